/*
 * Checks the home screen under Robolectric by steering the device zone and the in-memory
 * database's server offset, writing slot data before or after launch, then reading the shown
 * texts, visibilities and animations. Each test sets the clock through clock or
 * zoneWhereThursdayIs before launching, and Screens puts the zone back after each test. Writes
 * made after launch are followed by tick, so the one-second timers pick them up and the work they
 * post to the main looper runs. The home field holds the open screen that results and the
 * assertions read.
 */
package com.renmetix.qatar.smk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends Screens {

	/**
	 * The six result views, slot 1 to slot 6, in the order results brackets them.
	 */
	private static final int[] RESULTS = {R.id.result1, R.id.result2, R.id.result3, R.id.result4, R.id.result5, R.id.result6};

	private HomeActivity home;

	/**
	 * Sets the device and server clocks to the given second of today, then opens the screen and
	 * keeps it in home; for example, at(17, 0, 30) is 61230 s, half a minute past 5 PM.
	 */
	private HomeActivity home(int second) {
		clock(second);
		return home = launch(HomeActivity.class);
	}

	/**
	 * Brackets each text so that empty slots stay visible, e.g. [47][][85][][][] when only slots 1
	 * and 3 show.
	 */
	private String results() {
		StringBuilder shown = new StringBuilder();
		for (int id : RESULTS) shown.append('[').append(text(home, id)).append(']');
		return shown.toString();
	}

	/** Moves the zone so that the device's local day is Thursday when wanted, or not; false if no zone can. */
	private static boolean zoneWhereThursdayIs(boolean thursday) {
		// Tries each whole-hour offset from UTC-12 to UTC+14 and stops at the first whose local
		// weekday matches. When Thursday is sought but not found, the zone is left at +14, which
		// is then not Thursday.
		for (int hour = -12; hour <= 14; hour++) {
			TimeZone.setDefault(new SimpleTimeZone(hour * 3_600_000, "Test"));
			if ((Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) == thursday) return true;
		}
		return false;
	}

	@Test
	public void launcherStartsHomeWithEveryViewStyledAndTheLiveHeader() {
		// The offsets span 26 hours, so their local dates always cover at least two days, and at
		// least one of those is not Thursday.
		assertTrue(zoneWhereThursdayIs(false));
		// Resolves the intent a device launcher would use, so the manifest's launcher entry is
		// checked as well.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertEquals(HomeActivity.class.getName(), launcher.getComponent().getClassName());
		// Built directly rather than through launch, so no tick runs before the first checks.
		home = Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
		assertEquals("Live", text(home, R.id.textview3));
		assertEquals(View.VISIBLE, home.findViewById(R.id.linear4).getVisibility());
		assertTrue(home.findViewById(R.id.textview3).getBackground() instanceof GradientDrawable);
		assertTrue(home.findViewById(R.id.result6).getBackground() instanceof GradientDrawable);
	}

	@Test
	public void thursdayHidesTheLiveSectionBehindTheClosedText() {
		// On some dates no zone reaches Thursday, so the expected state follows whichever day the
		// zone ended on.
		boolean thursday = zoneWhereThursdayIs(true);
		home = launch(HomeActivity.class);
		assertEquals(thursday, !"Live".equals(text(home, R.id.textview3)));
		assertEquals(thursday ? View.GONE : View.VISIBLE, home.findViewById(R.id.linear4).getVisibility());
	}

	@Test
	public void liveNumberChecksTheDatabaseUntilThereIsData() {
		// The database was emptied before the test, so there is no live slot to show.
		home(at(17, 0, 30));
		assertEquals("Checking Database...", text(home, R.id.textview4));
		assertEquals("", text(home, R.id.textview_live));
	}

	@Test
	public void liveNumberShowsTheSlotResultOnceItsTimeHasCome() {
		// Time1 is 5 PM with 47 and Time2 is 6 PM with 12; at 17:00:30 the first slot's time has
		// passed and the second's has not.
		write("db_control/live", slots("050000PM", "47", "060000PM", "12"));
		home(at(17, 0, 30));
		assertEquals("47", text(home, R.id.textview_live));
		assertEquals("\u2714", text(home, R.id.textview_tg));
		// Set and Value end in the number's first and second digits: 4 and 7 for 47.
		assertTrue(text(home, R.id.Set).endsWith(".4"));
		assertTrue(text(home, R.id.Value).endsWith(".7"));
		// The stored 050000PM is shown as 05:00:00 PM, after today's date by the server clock.
		assertEquals("Updated : " + today("yyyy-MM-dd") + " 05:00:00 PM", text(home, R.id.textview4));
	}

	@Test
	public void liveNumberShowsTheResultWithoutTickJustBeforeItsSlot() {
		// The slot time is written with colons here, so this form is read as well.
		write("db_control/live", slots("05:00:00 PM", "47"));
		// Ten seconds before 5 PM the number is already shown, but without the tick mark.
		home(at(16, 59, 50));
		assertEquals("47", text(home, R.id.textview_live));
		assertEquals("", text(home, R.id.textview_tg));
	}

	@Test
	public void liveNumberWaitsWithATwoDigitNumberBetweenSlots() {
		write("db_control/live", slots("050000PM", "47"));
		// At 16:30 no slot has come yet, and only the form of the number is fixed, so the test
		// reads it back and checks its digits against Set and Value.
		home(at(16, 30, 0));
		String number = text(home, R.id.textview_live);
		assertTrue(number, number.matches("[0-9]{2}"));
		assertTrue(text(home, R.id.Set).endsWith("." + number.charAt(0)));
		assertTrue(text(home, R.id.Value).endsWith("." + number.charAt(1)));
		assertEquals("", text(home, R.id.textview_tg));
	}

	@Test
	public void liveNumberShowsLive6OfTheLastChangedChildOutsideLiveHours() {
		write("db_control/a", slots("050000PM", "47", null, "", null, "", null, "", null, "", "100000PM", "09"));
		// At 11 PM live hours are over, so Live6 of child a shows.
		home(at(23, 0, 0));
		assertEquals("09", text(home, R.id.textview_live));
		// Child b becomes the last changed child, so its Live6 of 55 replaces 09.
		write("db_control/b", slots(null, "", null, "", null, "", null, "", null, "", "100000PM", "55"));
		// Waits over a second, so the one-second timer runs at least once.
		tick(1100);
		assertEquals("55", text(home, R.id.textview_live));
	}

	@Test
	public void dailyResultsInLiveHoursShowOnlyFromTheirSlotTime() {
		// At 17:30 slots 1 and 3 (5 PM, in either time form) have come and slots 2 and 4 (6 PM)
		// have not. Slot 5 holds only a space and slot 6 has no time, so both show empty.
		write("Daily/Daily", slots("050000PM", "47", "060000PM", "12", "05:00:00 PM", "85", "06:00:00 PM", "30", "050000PM", " ", null, "09"));
		home(at(17, 30, 0));
		assertEquals("[47][][85][][][]", results());
	}

	@Test
	public void dailyResultsOutsideLiveHoursShowAllAndFollowWrites() {
		// At 11 PM every timed slot shows, but the blank slot 5 and the untimed slot 6 still show
		// empty.
		write("Daily/Daily", slots("050000PM", "47", "060000PM", "12", "070000PM", "85", "080000PM", "30", "090000PM", " ", null, "09"));
		home(at(23, 0, 0));
		assertEquals("[47][12][85][30][][]", results());
		write("Daily/Daily", slots("050000PM", "11", "060000PM", "22", "070000PM", "33", "080000PM", "44", "090000PM", "55", "100000PM", "66"));
		tick(1100);
		assertEquals("[11][22][33][44][55][66]", results());
	}

	@Test
	public void liveFieldsBlinkFromFourToTenButNotInEachHoursFirstTenMinutes() {
		home(at(16, 30, 0));
		// 16:30 and 17:30 blink. 17:05 falls in the hour's first ten minutes, 22:30 is past ten
		// and 15:30 is before four, so these do not blink.
		int[][] blinks = {{at(16, 30, 0), 1}, {at(17, 5, 0), 0}, {at(17, 30, 0), 1}, {at(22, 30, 0), 0}, {at(15, 30, 0), 0}};
		for (int[] blink : blinks) {
			clock(blink[0]);
			// Runs main-looper work due within a second, so the screen acts on the new time before
			// the three fields are checked.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			for (int id : new int[] {R.id.textview_live, R.id.Set, R.id.Value}) {
				assertEquals("second " + blink[0], blink[1] == 1, home.findViewById(id).getAnimation() != null);
			}
		}
	}

	@Test
	public void dailyChangesKeepOneListenerAndClosingHomeStopsTimersBlinkAndListeners() throws Exception {
		write("Daily/Daily", slots("050000PM", "47"));
		// 16:30 is inside blink hours, so a timer still running would bring back the animation
		// cleared below.
		clock(at(16, 30, 0));
		// Counted before opening, since the database keeps the listeners of every screen opened so
		// far.
		int before = listeners();
		ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
		home = screen.get();
		tick(200);
		int open = listeners();
		write("Daily/Daily", slots("050000PM", "11"));
		write("Daily/Daily", slots("050000PM", "22"));
		// Two changes to Daily/Daily must not register any more listeners.
		assertEquals(open, listeners());
		screen.pause().stop().destroy();
		assertEquals(before, listeners());
		TextView live = home.findViewById(R.id.textview_live);
		// The animation is cleared and the text overwritten, so a timer still running after
		// destroy would show itself by changing them back.
		live.clearAnimation();
		live.setText("closed");
		tick(1100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("closed", live.getText().toString());
		assertNull(live.getAnimation());
	}

	@Test
	public void tappingTheResultsImageOpensTheHistory() {
		home = launch(HomeActivity.class);
		home.findViewById(R.id.circleimageview2).performClick();
		assertEquals(ResultActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void fadesRunSideBySideWithTheAnimatorsTheyAreGiven() {
		home = launch(HomeActivity.class);
		TextView[] views = {home.findViewById(R.id.textview1), home.findViewById(R.id.textview17), home.findViewById(R.id.result7)};
		ObjectAnimator[] animators = {new ObjectAnimator(), new ObjectAnimator(), new ObjectAnimator()};
		home._Animator1(animators[0], views[0]);
		home._Animation2(animators[1], views[1]);
		home._Animation3(animators[2], views[2]);
		for (int i = 0; i < 3; i++) {
			// Each helper starts the animator it was given on the view it was given, so the three
			// fades run at once.
			assertTrue(animators[i].isStarted());
			assertEquals(views[i], animators[i].getTarget());
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// After one second each fade has ended at full opacity.
		for (TextView view : views) assertEquals(1f, view.getAlpha(), 0f);
	}

	@Test
	public void helpersMeasureConvertAndToast() throws Exception {
		assertHelpers(launch(HomeActivity.class));
	}
}
