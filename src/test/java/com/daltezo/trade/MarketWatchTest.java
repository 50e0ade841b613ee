/*
 * Tests the market watch grid and the index panels with Robolectric. Each test starts its own
 * TradeServer, some from an edited copy of the data file, and stops it in @After through
 * AppHarness.stop. Grid rows are children of LayoutMarket, and each cell's id is the row id plus a
 * fixed offset, so the helpers find cells by offset rather than by position. Drags are replayed by
 * calling each view's registered OnDragListener directly with built DragEvents, in the order
 * Android delivers them. Worked numbers below show that each row's lock prices match a percentage
 * band around the previous close, which is the last price minus the change.
 */
package com.daltezo.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.DragEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerGlobal;
import org.robolectric.util.ReflectionHelpers;

/** Market watch and indices against the server stand-in. Grid cells sit at row id + a fixed offset. */
@RunWith(RobolectricTestRunner.class)
public class MarketWatchTest {
	/**
	 * Kept here rather than inherited from AppHarness because each test picks its own data file
	 * and so starts the server itself.
	 */
	TradeServer server;

	@After
	public void stop() throws Exception {
		// AppHarness.stop skips a null server, which covers a test that failed before starting
		// one.
		AppHarness.stop(server);
	}

	@Test
	public void marketWatchAddsFeedsExpandsAndSwitchesBook() throws Exception {
		server = AppHarness.startServer();
		MainActivity app = AppHarness.login("C1001", "abc123");
		AutoCompleteTextView box = (AutoCompleteTextView) app.findViewById(R.id.symbolListView);
		assertTrue(AppHarness.idleUntil(() -> box.getAdapter() != null));
		box.setText("OG");
		// Typing OG narrows the suggestions to two entries.
		assertTrue(AppHarness.idleUntil(() -> box.getAdapter().getCount() == 2));
		assertEquals(List.of("OGDC", "OGDC-JAN"), items(box.getAdapter()));

		// The symbol is typed in lower case but the row shows OGDC, as checked below.
		add(app, "ogdc");
		add(app, "OGDC-JAN");
		assertEquals(2, app.LayoutMarket.getChildCount());
		// Rows are children in the order they were added.
		View row = app.LayoutMarket.getChildAt(0), fut = app.LayoutMarket.getChildAt(1);
		// HFEED and FEED find the row through the first view tagged with the symbol: the upper lock, at row + 320.
		assertEquals(row.getId() + 320, app.LayoutMarket.findViewWithTag("OGDC").getId());
		assertEquals(fut.getId() + 320, app.LayoutMarket.findViewWithTag("OGDC-JAN").getId());
		// Cell +20 shows the row's book: REG for OGDC and FUT for OGDC-JAN.
		assertEquals("REG", text(app, row, 20));
		assertEquals("OGDC", text(app, row, 40));
		assertEquals("FUT", text(app, fut, 20));
		// Waits until both rows have a last price at +100 before checking the other cells.
		assertTrue(AppHarness.idleUntil(() -> text(app, row, 100).equals("111.80") && text(app, fut, 100).equals("112.20")));
		// Each add sends the whole profile list wrapped in commas, followed by a one-symbol
		// request naming its book.
		assertTrue(AppHarness.idleUntil(() -> server.received.containsAll(
				List.of("SYMBOLREQ|,OGDC,|", "1SREQ|OGDC|REG|", "SYMBOLREQ|,OGDC,OGDC-JAN,|", "1SREQ|OGDC-JAN|FUT|"))));
		// The offsets are 140/160 for bid volume and bid, 180/200 for ask and ask volume, 120 for
		// volume, 80/360 for change and percent, 380 for time and 320/340 for the locks. A change
		// of 1.30 on 111.80 means a close of 110.50, and 1.30 / 110.50 = 1.18%. The locks fit a 5%
		// band: 110.50 * 1.05 = 116.025 rounded down to 116.02, and 110.50 * 0.95 = 104.975
		// rounded up to 104.98.
		assertCells(app, row, 140, "5,000", 160, "111.75", 180, "111.90", 200, "3,000", 120, "1.25 M", 80, "\u2191 1.30",
				360, "1.18%", 220, "Open: 111.00", 240, "High: 112.40", 260, "Low: 110.20", 280, "Avg: 111.35",
				380, "10:15:32", 320, "116.02", 340, "104.98");
		int green = app.getResources().getColor(R.color.vtgreen);
		// A rise colours both the change cell and the percent cell green.
		assertEquals(green, cell(app, row, 80).getCurrentTextColor());
		assertEquals(green, cell(app, row, 360).getCurrentTextColor());
		// 116.55 and 105.45 fit the same 5% band around 111.00.
		assertCells(app, fut, 320, "116.55", 340, "105.45");

		// Only the best bid and ask change; a book the row does not show is left alone.
		server.broadcast("~HFEED|OGDC|ODL|1|1.00|2.00|1");
		server.broadcast("~HFEED|OGDC|REG|7000|111.80|111.95|2500");
		// The ODL update for a row showing REG changes nothing; the REG one replaces bid volume,
		// bid, ask and ask volume.
		assertTrue(AppHarness.idleUntil(() -> text(app, row, 160).equals("111.80")));
		assertCells(app, row, 140, "7,000", 180, "111.95", 200, "2,500");

		// The symbol, price and lock cells expand and collapse the row's details.
		View details = app.LayoutMarket.findViewById(row.getId() + 400), frame = app.LayoutMarket.findViewById(row.getId() + 9000);
		// The details sit at row + 400 and the row frame at row + 9000, whose height switches
		// between these two dimension resources.
		int expand = app.getResources().getDimensionPixelSize(R.dimen.mktwatch_layout_expand);
		int shrink = app.getResources().getDimensionPixelSize(R.dimen.mktwatch_layout_shrink);
		// Each click toggles the details, so the four cells open, close, open and close them in
		// turn, and the frame height follows.
		for (int offset : new int[] {40, 100, 320, 340}) {
			boolean opens = details.getVisibility() != View.VISIBLE;
			cell(app, row, offset).performClick();
			assertEquals(opens ? View.VISIBLE : View.GONE, details.getVisibility());
			assertEquals(opens ? expand : shrink, frame.getLayoutParams().height);
		}

		// The market label switches to the odd-lot book, which the feed then fills, and back.
		cell(app, row, 20).performClick();
		// Switching the book asks for ODL data for the row.
		assertEquals("ODL", text(app, row, 20));
		assertTrue(AppHarness.idleUntil(() -> server.received.contains("ONESYMBOLREQ|OGDC|ODL|") && text(app, row, 100).equals("111.50")));
		// The ODL locks fit a 10% band on 110.50: 110.50 + 11.05 = 121.55 and 110.50 - 11.05 =
		// 99.45.
		assertCells(app, row, 160, "111.00", 180, "112.00", 320, "121.55", 340, "99.45");
		cell(app, row, 20).performClick();
		assertEquals("REG", text(app, row, 20));
		assertTrue(AppHarness.idleUntil(() -> server.received.contains("ONESYMBOLREQ|OGDC|REG|") && text(app, row, 100).equals("111.80")));
		// The FUT label does not toggle when clicked.
		cell(app, fut, 20).performClick();
		assertEquals("FUT", text(app, fut, 20));
	}

	@Test
	public void refusalsFullGridAndBinDropFreeingItsSlot() throws Exception {
		StringBuilder more = new StringBuilder();
		// Appends fourteen plain REG quotes, S01 to S14, to the data file, enough to fill the
		// grid.
		for (int i = 1; i <= 14; i++) more.append(String.format("BOOK|S%02d|REG|50.00|50.00|51.00|49.00|50.50|10|10:00:00|1000|50.20|10|50.40|50.60|10|0%n", i));
		server = TradeServer.start(dataFile(more.toString()), true);
		MainActivity app = AppHarness.login("C1001", "abc123");
		// The symbol list is complete once the app asks for the company info.
		assertTrue(AppHarness.idleUntil(() -> server.received.contains("~COMPANYINFO|")));
		// An unknown symbol, a partial one, and entries with a space or a sign are all refused
		// with the same toast.
		for (String bad : new String[] {"ABCD", "OG", "OG DC", "OGDC$"}) {
			add(app, bad);
			assertEquals(bad, "Invalid Symbol", ShadowToast.getTextOfLatestToast());
		}
		add(app, "OGDC");
		// Duplicates are found regardless of case; the box is cleared, and the grid still has one
		// row.
		add(app, "ogdc");
		assertEquals("Symbol already in your Profile", ShadowToast.getTextOfLatestToast());
		assertEquals(1, app.LayoutMarket.getChildCount());
		assertEquals("", ((TextView) app.findViewById(R.id.symbolListView)).getText().toString());

		for (String symbol : new String[] {"HBL", "PSO", "TRG", "LUCK", "ENGRO", "OGDC-JAN"}) add(app, symbol);
		// Seven rows exist here, and the 13 added in this loop make 20; the box stays visible
		// before each add and hides once the grid is full.
		for (int i = 1; i <= 13; i++) {
			assertEquals(View.VISIBLE, app.LayoutSearchBox.getVisibility());
			add(app, String.format("S%02d", i));
		}
		assertEquals(20, app.LayoutMarket.getChildCount());
		assertEquals(View.GONE, app.LayoutSearchBox.getVisibility());
		// A 21st symbol is refused even when typed by other means, and the grid stays at 20 rows.
		add(app, "S14");
		assertEquals("You can't Add more than 20 Symbols", ShadowToast.getTextOfLatestToast());
		assertEquals(20, app.LayoutMarket.getChildCount());

		// Dropping PSO's row on the bin frees its slot: the box comes back and S14 takes that row.
		View pso = app.LayoutMarket.findViewWithTag("PSO"), bin = app.ExchRow3Drag;
		// The tagged cell sits at row id + 320, so this gives PSO's row id.
		int psoRow = pso.getId() - 320;
		// Dropping the row on the bin removes the row together with its tag.
		drag(app, app.LayoutMarket.findViewById(psoRow), bin, true);
		assertEquals(19, app.LayoutMarket.getChildCount());
		assertNull(app.LayoutMarket.findViewWithTag("PSO"));
		assertEquals(View.VISIBLE, app.LayoutSearchBox.getVisibility());
		// Both the saved profile and the new SYMBOLREQ keep the remaining order without PSO,
		// wrapped in commas.
		String list = ",OGDC,HBL,TRG,LUCK,ENGRO,OGDC-JAN,S01,S02,S03,S04,S05,S06,S07,S08,S09,S10,S11,S12,S13,";
		assertTrue(AppHarness.idleUntil(() -> server.received.contains("SYMBOLREQ|" + list + "|")));
		assertEquals(list, app.read("Profile1"));
		add(app, "S14");
		// S14 takes PSO's old row id, so a freed row id is used again.
		assertEquals(psoRow + 320, app.LayoutMarket.findViewWithTag("S14").getId());
		assertTrue(AppHarness.idleUntil(() -> text(app, app.LayoutMarket.findViewById(psoRow), 100).equals("50.50")));
	}

	@Test
	public void binDropKeepsASymbolThatEndsWithTheDroppedOne() throws Exception {
		server = TradeServer.start(dataFile("BOOK|BAHL|REG|60.00|60.00|61.00|59.00|60.50|10|10:00:00|1000|60.20|10|60.40|60.60|10|0\n"
				+ "BOOK|AHL|REG|50.00|50.00|51.00|49.00|50.50|10|10:00:00|1000|50.20|10|50.40|50.60|10|0\n"), true);
		MainActivity app = AppHarness.login("C1001", "abc123");
		assertTrue(AppHarness.idleUntil(() -> server.received.contains("~COMPANYINFO|")));
		add(app, "BAHL");
		add(app, "AHL");
		drag(app, app.LayoutMarket.findViewById(app.LayoutMarket.findViewWithTag("AHL").getId() - 320), app.ExchRow3Drag, true);
		// Removing AHL must leave BAHL, so the profile edit matches whole entries rather than a
		// suffix of one.
		assertEquals(",BAHL,", app.read("Profile1"));
	}

	@Test
	public void dragReordersSavesAndTheProfileComesBackAtTheNextLogin() throws Exception {
		server = AppHarness.startServer();
		MainActivity app = AppHarness.login("C1001", "abc123");
		for (String symbol : new String[] {"OGDC", "PSO", "HBL"}) add(app, symbol);
		View ogdc = app.LayoutMarket.getChildAt(0), pso = app.LayoutMarket.getChildAt(1), hbl = app.LayoutMarket.getChildAt(2);

		// A long press starts the drag of the row: its frame hides and the bin shows in place of the index rows.
		ShadowWindowManagerGlobal.clearLastDragClipData();
		// A long press starts the system drag, which ShadowWindowManagerGlobal records.
		ogdc.performLongClick();
		assertNotNull(ShadowWindowManagerGlobal.getLastDragClipData());
		assertEquals(View.INVISIBLE, app.LayoutMarket.findViewById(ogdc.getId() + 9000).getVisibility());
		assertEquals(View.VISIBLE, app.ExchRow3Drag.getVisibility());
		assertEquals(View.GONE, app.ExchRow1Drag.getVisibility());
		// Dropped on the last row, it moves there and the new order is saved.
		drop(app, ogdc, hbl, true);
		// A row dropped on a lower row moves to after it.
		assertEquals(List.of(pso, hbl, ogdc), rows(app));
		// The new order is saved as a list ending in a comma.
		assertEquals("PSO,HBL,OGDC,", app.read("Profile1"));
		assertEquals(View.VISIBLE, app.LayoutMarket.findViewById(ogdc.getId() + 9000).getVisibility());
		assertEquals(View.GONE, app.ExchRow3Drag.getVisibility());
		assertEquals(View.VISIBLE, app.ExchRow1Drag.getVisibility());
		// Dropped on itself, nothing moves and the row shows again.
		drag(app, hbl, hbl, true);
		assertEquals(List.of(pso, hbl, ogdc), rows(app));
		assertEquals(View.VISIBLE, app.LayoutMarket.findViewById(hbl.getId() + 9000).getVisibility());
		// Upwards: OGDC onto the first row.
		drag(app, ogdc, pso, true);
		// A row dropped on a higher row moves to before it, and that order is saved.
		assertEquals(List.of(ogdc, pso, hbl), rows(app));
		assertEquals("OGDC,PSO,HBL,", app.read("Profile1"));
		// A long press on any cell drags its own row; dropped nowhere, the row shows again.
		for (int offset : new int[] {20, 40, 100, 140, 160, 180, 200, 320, 340, 380, 9060, 9080}) {
			app.LayoutMarket.findViewById(pso.getId() + offset).performLongClick();
			assertEquals("cell +" + offset, View.INVISIBLE, app.LayoutMarket.findViewById(pso.getId() + 9000).getVisibility());
			drop(app, pso, null, false);
			assertEquals(View.VISIBLE, app.LayoutMarket.findViewById(pso.getId() + 9000).getVisibility());
		}

		// Log out, log in again: the saved grid comes back in its order and is fed.
		app.findViewById(R.id.mnuLogOut).performClick();
		// Presses Yes on the log-out confirmation.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The closed connection ends the session task, which clears the grid.
		assertTrue(AppHarness.idleUntil(() -> app.LayoutMarket.getChildCount() == 0));
		((EditText) app.findViewById(R.id.txtPassword)).setText("abc123");
		app.cmdLogin.performClick();
		// At the next login the saved profile comes back: three rows in the saved order.
		assertTrue(AppHarness.idleUntil(() -> app.LayoutMktWatch.getVisibility() == View.VISIBLE && app.LayoutMarket.getChildCount() == 3));
		List<String> symbols = new ArrayList<>();
		for (View row : rows(app)) symbols.add(text(app, row, 40));
		assertEquals(List.of("OGDC", "PSO", "HBL"), symbols);
		assertTrue(AppHarness.idleUntil(() -> text(app, app.LayoutMarket.getChildAt(0), 100).equals("111.80")));
		// The first SYMBOLREQ after login carries the saved profile string unchanged.
		assertTrue(server.received.contains("SYMBOLREQ|OGDC,PSO,HBL,|"));
	}

	@Test
	public void feedBranchesAndLockPricesFromTheServersParameters() throws Exception {
		// Swaps the REG band from 5 to 7.5 and ODL's last value from 2 to 20, so the band and
		// least-difference rules can be seen apart.
		server = TradeServer.start(dataFile("", "LOCK|REG|5|5|1", "LOCK|REG|7.5|7.5|1", "LOCK|ODL|10|10|2", "LOCK|ODL|10|10|20"), true);
		MainActivity app = AppHarness.login("C1001", "abc123");
		for (String symbol : new String[] {"OGDC", "PSO", "HBL", "LUCK"}) add(app, symbol);
		View ogdc = app.LayoutMarket.getChildAt(0), pso = app.LayoutMarket.getChildAt(1), hbl = app.LayoutMarket.getChildAt(2);
		View luck = app.LayoutMarket.getChildAt(3);
		// LUCK is the last row added, so once it is fed the others are too.
		assertTrue(AppHarness.idleUntil(() -> text(app, luck, 100).equals("655.25")));
		// REG at 7.5 %: the upper lock rounds down and the lower one up to the cent, staying inside the band.
		assertCells(app, ogdc, 320, "118.78", 340, "102.22");
		// A fall of 20.00 from a close of 400 is 5.00%, and 400 ± 7.5% = 430 and 370.
		assertCells(app, pso, 80, "↓ 20.00", 360, "5.00%", 320, "430.00", 340, "370.00");
		int red = app.getResources().getColor(R.color.vtred), blue = app.getResources().getColor(R.color.vtblue);
		assertEquals(red, cell(app, pso, 80).getCurrentTextColor());
		assertEquals(red, cell(app, pso, 360).getCurrentTextColor());
		// No trade yet: the close stands for the last price, the change is flat, the time empty.
		assertCells(app, hbl, 100, "145.00", 80, "■ 0.00", 360, "0%", 380, "00:00:00", 320, "155.87", 340, "134.13");
		assertEquals(blue, cell(app, hbl, 80).getCurrentTextColor());
		// Cell +9020 shows the XD that LUCK's data carries.
		assertCells(app, luck, 9020, "XD");
		// ODL's least difference of 20 rupees outweighs its 10 %.
		cell(app, ogdc, 20).performClick();
		assertTrue(AppHarness.idleUntil(() -> text(app, ogdc, 100).equals("111.50")));
		// 10% of 110.50 is 11.05, which is less than 20, so the locks are 110.50 ± 20 = 130.50 and
		// 90.50.
		assertCells(app, ogdc, 320, "130.50", 340, "90.50");
	}

	@Test
	public void indicesFromExchangeState() throws Exception {
		server = AppHarness.startServer();
		MainActivity app = AppHarness.login("C1001", "abc123");
		// kmiall is filled last, so once it shows a value the whole index panel has been drawn.
		assertTrue(AppHarness.idleUntil(() -> textOf(app, "kmiallCurr").equals("19,850.30")));
		assertEquals("↑ 4", textOf(app, "txtAdv"));
		assertEquals("↓ 2", textOf(app, "txtDec"));
		assertEquals("■ 1", textOf(app, "txtEq"));
		// The headline value and change match kse100's row, and the headline volume matches
		// allshr's.
		assertEquals("40,100.50", textOf(app, "txtCurrent"));
		assertEquals("↓ 120.25", textOf(app, "txtChg"));
		assertEquals("High: 40,250.10", textOf(app, "txtH"));
		assertEquals("Low: 39,950.30", textOf(app, "txtL"));
		assertEquals("310,000,000", textOf(app, "txtVol"));
		int red = app.getResources().getColor(R.color.vtred), green = app.getResources().getColor(R.color.vtgreen);
		int blue = app.getResources().getColor(R.color.vtblue);
		// The first entry is the id prefix; each later one is the expected text of prefix + the
		// suffix at the same place in fields. Previous plus change gives current: 40,220.75 -
		// 120.25 = 40,100.50.
		String[][] rows = {
				{"kse100", "40,100.50", "↓ 120.25", "P: 40,220.75", "H: 40,250.10", "L: 39,950.30", "Volume: 185,000,000", "Value: 8,500,000,000.00"},
				{"allshr", "27,450.20", "↑ 35.60", "P: 27,414.60", "H: 27,520.00", "L: 27,390.40", "Volume: 310,000,000", "Value: 12,400,000,000.00"},
				{"kse30", "14,210.75", "↓ 42.10", "P: 14,252.85", "H: 14,290.00", "L: 14,180.10", "Volume: 95,000,000", "Value: 5,100,000,000.00"},
				{"kmi30", "68,950.40", "■ 0.00", "P: 68,950.40", "H: 69,100.00", "L: 68,800.20", "Volume: 72,000,000", "Value: 3,900,000,000.00"},
				{"ogti", "12,500.00", "↑ 15.25", "P: 12,484.75", "H: 12,560.30", "L: 12,460.80", "Volume: 30,000,000", "Value: 1,500,000,000.00"},
				{"bkti", "9,800.60", "↓ 8.40", "P: 9,809.00", "H: 9,850.00", "L: 9,780.10", "Volume: 25,000,000", "Value: 1,200,000,000.00"},
				{"kmiall", "19,850.30", "↑ 22.75", "P: 19,827.55", "H: 19,900.00", "L: 19,800.50", "Volume: 150,000,000", "Value: 6,100,000,000.00"}};
		String[] fields = {"Curr", "Chg", "Pre", "High", "Low", "Vol", "Val"};
		for (String[] row : rows) {
			for (int i = 0; i < fields.length; i++) assertEquals(row[0] + fields[i], row[i + 1], textOf(app, row[0] + fields[i]));
			// A falling arrow means red, a rising arrow green, and the flat mark blue, for both
			// the change and the current value.
			int colour = row[2].startsWith("↓") ? red : row[2].startsWith("↑") ? green : blue;
			assertEquals(row[0], colour, view(app, row[0] + "Chg").getCurrentTextColor());
			assertEquals(row[0], colour, view(app, row[0] + "Curr").getCurrentTextColor());
		}
		assertEquals(View.VISIBLE, app.findViewById(R.id.kmiall).getVisibility());

		// The indices menu swaps market watch for the full indices panel.
		app.findViewById(R.id.mnuIndices).performClick();
		assertEquals(View.VISIBLE, app.LayoutIndicesSv.getVisibility());
		assertEquals(View.GONE, app.LayoutMktWatch.getVisibility());
	}

	/** A drag as Android delivers it: long press on the row, start to every listener, enter and drop on the target, end to all. */
	static void drag(MainActivity app, View row, View target, boolean dropped) {
		// The long press sets up the app's drag state before any drag event is delivered.
		row.performLongClick();
		drop(app, row, target, dropped);
	}

	static void drop(MainActivity app, View row, View target, boolean dropped) {
		// Every grid row plus the bin have drag listeners, so all of them receive the start and
		// end events.
		List<View> listeners = new ArrayList<>(rows(app));
		listeners.add(app.ExchRow3Drag);
		for (View v : listeners) deliver(v, DragEvent.ACTION_DRAG_STARTED, row, false);
		if (target != null) {
			// Only the target gets the enter and drop events.
			deliver(target, DragEvent.ACTION_DRAG_ENTERED, row, false);
			deliver(target, DragEvent.ACTION_DROP, row, false);
		}
		// The end result tells each listener whether a drop happened; false leaves the row to be
		// restored.
		for (View v : listeners) deliver(v, DragEvent.ACTION_DRAG_ENDED, row, dropped);
		// Runs any work the listeners posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void deliver(View v, int action, View dragged, boolean result) {
		// View has no getter for its drag listener, so the one stored by setOnDragListener is read
		// from private fields.
		Object info = ReflectionHelpers.getField(v, "mListenerInfo");
		View.OnDragListener listener = ReflectionHelpers.getField(info, "mOnDragListener");
		listener.onDrag(v, DragEventBuilder.newBuilder().setAction(action).setLocalState(dragged).setResult(result).build());
	}

	/** The stand-in's data file with some lines replaced (pairs of old, new) and others added. */
	static String dataFile(String extra, String... replace) throws Exception {
		// Read relative to the working directory, the same path AppHarness.startServer uses.
		String data = Files.readString(Path.of("stubs/server/server-data.txt"));
		// Each pair is a plain-text replace of every match, so "LOCK|ODL|10|10|2" turns into
		// "LOCK|ODL|10|10|20" wherever it appears.
		for (int i = 0; i < replace.length; i += 2) data = data.replace(replace[i], replace[i + 1]);
		File file = File.createTempFile("server-data", ".txt");
		file.deleteOnExit();
		// The extra lines go after the whole, already edited, file.
		Files.writeString(file.toPath(), data + extra);
		return file.getPath();
	}

	static List<View> rows(MainActivity app) {
		List<View> list = new ArrayList<>();
		for (int i = 0; i < app.LayoutMarket.getChildCount(); i++) list.add(app.LayoutMarket.getChildAt(i));
		return list;
	}

	static TextView view(MainActivity app, String name) {
		// getIdentifier looks up the view id by its resource name at run time.
		return (TextView) app.findViewById(app.getResources().getIdentifier(name, "id", app.getPackageName()));
	}

	static String textOf(MainActivity app, String name) {
		return view(app, name).getText().toString();
	}

	static void add(MainActivity app, String symbol) {
		((TextView) app.findViewById(R.id.symbolListView)).setText(symbol);
		app.findViewById(R.id.btnAddSymbol).performClick();
		// Running the looper lets the add's posted work finish before the test checks anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static TextView cell(MainActivity app, View row, int offset) {
		// Searched only within LayoutMarket, so an offset id can only match a grid cell.
		return (TextView) app.LayoutMarket.findViewById(row.getId() + offset);
	}

	static String text(MainActivity app, View row, int offset) {
		return cell(app, row, offset).getText().toString();
	}

	/** Pairs of offset and expected text. */
	static void assertCells(MainActivity app, View row, Object... pairs) {
		// Offsets must be int literals for the cast, and each failure message names the offset.
		for (int i = 0; i < pairs.length; i += 2) assertEquals("cell +" + pairs[i], pairs[i + 1], text(app, row, (Integer) pairs[i]));
	}

	static List<String> items(ListAdapter adapter) {
		List<String> list = new ArrayList<>();
		// String.valueOf turns each adapter item into text for comparison.
		for (int i = 0; i < adapter.getCount(); i++) list.add(String.valueOf(adapter.getItem(i)));
		return list;
	}
}
