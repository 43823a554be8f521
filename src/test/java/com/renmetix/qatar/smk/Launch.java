/*
 * Walks through the app in one run. The launcher intent opens the home screen, whose visible named
 * texts are printed and whose picture is saved. Tapping circleimageview2 opens the next screen,
 * whose list rows are printed as a date and six results. Then the back image is tapped and whether
 * that screen is finishing is printed. start resolves each intent's class, builds the activity and
 * lets the timers run; print walks the view tree; save draws the window into a PNG.
 */
package com.renmetix.qatar.smk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start: launches the manifest's MAIN/LAUNCHER activity as a device launcher would, on
 * the data that the Firebase stand-in loads from -Dfirebase.data, and prints both screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void launch() throws Exception {
		String name = RuntimeEnvironment.getApplication().getPackageName();
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(name);
		Activity home = start(launcher);
		System.out.println("== Home screen");
		print(home.getWindow().getDecorView());
		save(home, "target/home.png");

		home.findViewById(R.id.circleimageview2).performClick();
		Activity results = start(shadowOf(home).getNextStartedActivity());
		System.out.println("== Results history");
		ListView list = results.findViewById(R.id.listview1);
		ListAdapter rows = list.getAdapter();
		// A list with no adapter prints no rows.
		for (int row = 0; rows != null && row < rows.getCount(); row++) {
			// A null convertView makes the adapter build a fresh row for each position.
			View view = rows.getView(row, null, list);
			StringBuilder line = new StringBuilder(((TextView) view.findViewById(R.id.txtDate)).getText());
			for (int id : new int[] {R.id.result1, R.id.result2, R.id.result3, R.id.result4, R.id.result5, R.id.result6}) {
				line.append("  ").append(((TextView) view.findViewById(id)).getText());
			}
			System.out.println(line);
		}
		save(results, "target/results.png");

		results.findViewById(R.id.imageview1).performClick();
		System.out.println("== Back tapped: history finished = " + results.isFinishing());
	}

	private static Activity start(Intent intent) throws Exception {
		// The intent needs an explicit component, and its class must be an Activity.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		// Lets the one-second timers run a few times.
		for (int second = 0; second < 3; second++) Screens.tick(1000);
		return activity;
	}

	private static void print(View view) {
		// A hidden view with an id is printed as hidden and its children are skipped. A hidden
		// view without an id is still walked.
		if (view.getVisibility() != View.VISIBLE && view.getId() != View.NO_ID) {
			System.out.println(view.getResources().getResourceEntryName(view.getId()) + " (hidden)");
			return;
		}
		// Only TextViews that have an id are printed, under their resource entry name.
		if (view instanceof TextView && view.getId() != View.NO_ID) {
			System.out.println(view.getResources().getResourceEntryName(view.getId()) + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
		}
	}

	private static void save(Activity activity, String file) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The bitmap is sized to the laid-out window, and the native graphics mode set on the
		// class makes the drawing produce real pixels.
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so a quality of 100 has no effect.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + file);
	}
}
