package com.renmetix.qatar.smk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** What the screen tests share: a clean database, a steered clock and the timers' ticks. */
abstract class Screens {

	static final int DAY = 86_400_000;

	private final TimeZone zone = TimeZone.getDefault();
	/** The milliseconds that .info/serverTimeOffset holds. */
	long offset;

	@Before
	public void emptyDatabase() {
		FirebaseDatabase.getInstance().getReference("/").setValue(null);
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	static void write(String path, Object value) {
		FirebaseDatabase.getInstance().getReference(path).setValue(value);
	}

	/** The device clock (default zone) reads deviceSecond of the day, the server clock serverSecond. */
	void clock(int deviceSecond, int serverSecond) {
		int shift = (int) Math.floorMod(deviceSecond * 1000L - System.currentTimeMillis(), (long) DAY);
		TimeZone.setDefault(new SimpleTimeZone(shift >= DAY / 2 ? shift - DAY : shift, "Test"));
		offset = (serverSecond - deviceSecond) * 1000L;
		write(".info/serverTimeOffset", offset);
	}

	void clock(int second) {
		clock(second, second);
	}

	static int at(int hour, int minute, int second) {
		return hour * 3600 + minute * 60 + second;
	}

	/** Today by the server clock, in the given pattern. */
	String today(String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(System.currentTimeMillis() + offset));
	}

	/** How many listeners the stand-in database holds for all the screens opened so far. */
	static int listeners() throws Exception {
		Field listeners = FirebaseDatabase.class.getDeclaredField("listeners");
		listeners.setAccessible(true);
		return ((List<?>) listeners.get(FirebaseDatabase.getInstance())).size();
	}

	/** Time1/Live1 … from pairs of a time and a result; a null time leaves that slot's time out. */
	static HashMap<String, Object> slots(String... timesAndResults) {
		HashMap<String, Object> slots = new HashMap<>();
		for (int i = 0; i < timesAndResults.length / 2; i++) {
			if (timesAndResults[2 * i] != null) slots.put("Time" + (i + 1), timesAndResults[2 * i]);
			slots.put("Live" + (i + 1), timesAndResults[2 * i + 1]);
		}
		return slots;
	}

	static <T extends Activity> T launch(Class<T> type) {
		T activity = Robolectric.buildActivity(type).setup().get();
		tick(200);
		return activity;
	}

	/** Waits for the one-second timers and runs what they posted to the main thread. */
	static void tick(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The helpers that both activities carry, called by name. */
	static void assertHelpers(Activity activity) throws Exception {
		call(activity, "showMessage", "hello");
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		assertEquals(16 * metrics.density, (float) call(activity, "getDip", 16), 0.001f);
		assertEquals(metrics.widthPixels, call(activity, "getDisplayWidthPixels"));
		assertEquals(metrics.heightPixels, call(activity, "getDisplayHeightPixels"));
		int random = (int) call(activity, "getRandom", 3, 4);
		assertTrue(random == 3 || random == 4);
		View view = activity.findViewById(R.id.textview1);
		int[] location = new int[2];
		view.getLocationInWindow(location);
		assertEquals(location[0], call(activity, "getLocationX", view));
		assertEquals(location[1], call(activity, "getLocationY", view));
		ListView list = new ListView(activity);
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[] {"a", "b", "c"}));
		list.setItemChecked(0, true);
		list.setItemChecked(2, true);
		list.setItemChecked(0, false);
		assertEquals(Arrays.asList(2.0), call(activity, "getCheckedItemPositionsToArray", list));
	}

	private static Object call(Activity activity, String name, Object... arguments) throws Exception {
		for (Method method : activity.getClass().getMethods()) {
			if (method.getName().equals(name)) return method.invoke(activity, arguments);
		}
		throw new NoSuchMethodException(name);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
