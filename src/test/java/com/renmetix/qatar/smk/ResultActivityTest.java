/*
 * Checks the results history screen. Rows for yesterday and today by the server clock are written
 * under control_data, the list is read cell by cell, and the masking of today's unreached slots,
 * live updates, listener counts and closing are asserted. twoDays must run after the clock is set,
 * because it dates the rows by the offset that clock stores.
 */
package com.renmetix.qatar.smk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest extends Screens {

	/**
	 * The date first, then the six results, in the order rows prints them.
	 */
	private static final int[] CELLS = {R.id.txtDate, R.id.result1, R.id.result2, R.id.result3, R.id.result4, R.id.result5, R.id.result6};

	private ResultActivity history;
	private String yesterday;

	/** Yesterday's and today's rows, by the server clock; today's slots: 5 PM, 6 PM, blank, bad time, noon, no time. */
	private void twoDays() {
		// Steps the server clock back one day only to format yesterday's date, then restores it.
		offset -= DAY;
		yesterday = today("dd-MM-yyyy");
		offset += DAY;
		HashMap<String, Object> before = slots("050000PM", "21", "060000PM", "58", "070000PM", "04");
		before.put("Date", yesterday);
		// Today's slots are 5 PM with 47, 6 PM with 12, 7 PM empty, an unreadable time with 30,
		// noon with 66, and 09 with no time.
		HashMap<String, Object> day = slots("050000PM", "47", "060000PM", "12", "070000PM", "", "bad", "30", "120000PM", "66", null, "09");
		day.put("Date", today("dd-MM-yyyy"));
		// Yesterday goes under a and today under b.
		write("control_data/a", before);
		write("control_data/b", day);
	}

	/** Each row's date and six results, as the list shows them, newest first. */
	private String rows() {
		ListView list = history.findViewById(R.id.listview1);
		ListAdapter adapter = list.getAdapter();
		StringBuilder shown = new StringBuilder();
		for (int row = 0; row < adapter.getCount(); row++) {
			View view = adapter.getView(row, null, list);
			for (int id : CELLS) shown.append('[').append(((TextView) view.findViewById(id)).getText()).append(']');
			shown.append('\n');
		}
		return shown.toString();
	}

	@Test
	public void historyListsNewestFirstWithTodayMaskedUntilEachSlot() {
		clock(at(17, 30, 0));
		twoDays();
		history = launch(ResultActivity.class);
		// At 17:30 today shows 47 and noon's 66, masks 6 PM's 12 as -, and leaves the empty,
		// bad-time and untimed slots blank. Yesterday shows all three of its results.
		assertEquals("[" + today("dd-MM-yyyy") + "][47][-][][][66][]\n[" + yesterday + "][21][58][04][][][]\n", rows());
		View row = ((ListView) history.findViewById(R.id.listview1)).getAdapter().getView(0, null, history.findViewById(R.id.listview1));
		TextView date = row.findViewById(R.id.txtDate);
		// Colour and typeface are set only once fonts/ttff.ttf has loaded.
		assertEquals(0xFF000000, date.getCurrentTextColor());
		assertEquals(0xFF880E4F, ((TextView) row.findViewById(R.id.result1)).getCurrentTextColor());
	}

	@Test
	public void todayIsMaskedByTheServerClockAfterAChangeToo() {
		// The device reads 23:00 and the server 17:30, an offset of -19,800,000 ms, so the 6 PM
		// slot stays masked only if the server clock is used.
		clock(at(23, 0, 0), at(17, 30, 0));
		twoDays();
		history = launch(ResultActivity.class);
		String first = rows();
		assertTrue(first, first.startsWith("[" + today("dd-MM-yyyy") + "][47][-]"));
		// Changes yesterday's Live3, so only [04] turns into [99] and today's masking stays the
		// same.
		write("control_data/a/Live3", "99");
		assertEquals(first.replace("[04]", "[99]"), rows());
	}

	@Test
	public void historyChangesKeepOneListenerAndClosingLetsGoOfThem() throws Exception {
		twoDays();
		int before = listeners();
		ActivityController<ResultActivity> screen = Robolectric.buildActivity(ResultActivity.class).setup();
		history = screen.get();
		// Counted after opening, so the writes below are compared against this screen's own
		// listeners.
		int open = listeners();
		write("control_data/a/Live3", "99");
		write("control_data/b/Live3", "98");
		assertEquals(open, listeners());
		assertTrue(rows(), rows().contains("[99]"));
		screen.pause().stop().destroy();
		assertEquals(before, listeners());
	}

	@Test
	public void backImageClosesTheHistory() {
		history = launch(ResultActivity.class);
		history.findViewById(R.id.imageview1).performClick();
		assertTrue(history.isFinishing());
	}

	@Test
	public void listview1AdapterInflatesHistoryRows() {
		history = launch(ResultActivity.class);
		// Builds the inner adapter on the open screen, with a single row.
		ResultActivity.Listview1Adapter adapter = history.new Listview1Adapter(new ArrayList<>(Arrays.asList(slots("050000PM", "47"))));
		View row = adapter.getView(0, null, history.findViewById(R.id.listview1));
		for (int id : CELLS) assertTrue(row.findViewById(id) instanceof TextView);
	}

	@Test
	public void helpersMeasureConvertAndToast() throws Exception {
		assertHelpers(launch(ResultActivity.class));
	}
}
