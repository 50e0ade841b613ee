/*
 * Drives the depth panel and the candlestick price graph for a logged-in customer with
 * Robolectric, checking both the cells the app draws and the request lines TradeServer records in
 * its received list. Each test logs in fresh after emptying the static graph cache. Helpers read a
 * depth row from numeric view ids, type a symbol and press search, wait out the send thread's
 * polling, and read private chart fields by reflection. Several checks take the size of
 * server.received before an action and compare it after, to prove the app sent nothing.
 */
package com.daltezo.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.github.mikephil.charting.charts.CandleStickChart;
import com.github.mikephil.charting.data.CandleData;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Market depth and price graph, for C1001 against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DepthGraphTest extends AppHarness {
	MainActivity app;

	@Before
	public void logIn() throws Exception {
		MainActivity.graphData.clear(); // static: a graph cached by an earlier test would make this one send nothing
		app = AppHarness.login("C1001", "abc123");
		// AppHarness.login only waits for the login panel to hide, so this wait confirms the
		// session actually reached market watch and not some other panel.
		assertTrue(AppHarness.idleUntil(() -> app.LayoutMktWatch.getVisibility() == View.VISIBLE));
	}

	/** A depth row as "count price volume | count price volume" (buy side | sell side), row 0 to 9. */
	String depth(int row) {
		StringBuilder s = new StringBuilder();
		// Cell ids are side base + row * 10 + column: 57000 for the buy side, 58000 for the sell
		// side, columns 1 to 3 for count, price and volume, so row 2's sell volume is 58000 + 20 +
		// 3 = 58023. Empty cells still get their separators, which is why a blank row reads as
		// three spaces, a bar and three spaces.
		for (int side = 57000; side <= 58000; side += 1000)
			for (int col = 1; col <= 3; col++) s.append(((TextView) app.findViewById(side + row * 10 + col)).getText()).append(col < 3 ? " " : side == 57000 ? " | " : "");
		return s.toString();
	}

	void search(String symbol) {
		((EditText) app.findViewById(R.id.btnSymbolMBOMBP)).setText(symbol);
		app.findViewById(R.id.srchMboBtn).performClick();
	}

	/** Lets the app's send thread pass on anything queued (it polls every 100 ms). */
	static void settle() throws InterruptedException {
		// A fixed 400 ms covers several polls of the send loop, while idleUntil keeps running the
		// main looper so any replies posted to it are handled too.
		long end = System.currentTimeMillis() + 400;
		AppHarness.idleUntil(() -> System.currentTimeMillis() > end);
	}

	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		// Needed because the fields read this way are not public.
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void depthFromMenuAndOrderWindow() throws Exception {
		// The menu opens the panel with no symbol, so the first search below is what sends the
		// REG/MBO request.
		app.findViewById(R.id.mnuMBOMBP).performClick();
		assertEquals(View.VISIBLE, app.layoutMBOMBPMaster.getVisibility());
		search("OGDC");
		assertTrue(AppHarness.idleUntil(() -> depth(0).startsWith("1 111.75")));
		assertTrue(server.received.contains("~1MBO|OGDC|REG|MBO|"));
		// One order of 5,000 at 111.75 on the bid and one of 3,000 at 111.90 on the ask, with
		// volumes shown with thousands separators.
		assertEquals("1 111.75 5,000 | 1 111.90 3,000", depth(0));
		assertEquals("   |   ", depth(1));

		settle();
		// Counted only after settling, so that anything still queued from the OGDC search is
		// already included.
		int sent = server.received.size();
		search("XYZ1");
		settle();
		assertEquals("Invalid Symbol", ShadowToast.getTextOfLatestToast());
		// The unknown symbol is refused in the app with a toast; if requests were sent anyway, the
		// assertion message lists them.
		assertEquals(server.received.subList(sent, server.received.size()).toString(), sent, server.received.size());

		ReportTest.order(app, server, "OGDC", true, "10", "111.75"); // rests beside the quote at the best bid
		// The order window's depth button reopens the panel with the order's symbol filled in and
		// asks for the MBP view.
		app.findViewById(R.id.OrderFormMbp).performClick();
		assertEquals(View.VISIBLE, app.layoutMBOMBPMaster.getVisibility());
		assertEquals("OGDC", ((TextView) app.findViewById(R.id.btnSymbolMBOMBP)).getText().toString());
		// MBP merges the level: the quote and the new order give a count of 2 and a volume of
		// 5,000 + 10 = 5,010.
		assertTrue(AppHarness.idleUntil(() -> depth(0).startsWith("2 111.75 5,010")));
		assertTrue(server.received.contains("~1MBO|OGDC|REG|MBP|"));
		assertEquals("   |   ", depth(1));

		// In MBO each order has its own row, so the quote stays in row 0 and the 10-share order
		// follows in row 1 at the same price.
		app.findViewById(R.id.btnMBO).performClick();
		assertTrue(AppHarness.idleUntil(() -> depth(1).startsWith("1 111.75 10 ")));
		assertEquals("1 111.75 5,000 | 1 111.90 3,000", depth(0));
		assertEquals("   |   ", depth(2));

		// The market button toggles REG to ODL and asks again for depth, this time from the
		// odd-lot book.
		app.findViewById(R.id.mktMBOMBP).performClick();
		assertEquals("ODL", ((TextView) app.findViewById(R.id.mktMBOMBP)).getText().toString());
		assertTrue(AppHarness.idleUntil(() -> depth(0).startsWith("1 111.00")));
		assertTrue(server.received.contains("~1MBO|OGDC|ODL|MBO|"));
		assertEquals("1 111.00 40 | 1 112.00 25", depth(0));
		assertEquals("   |   ", depth(1));
	}

	@Test
	public void graphFromRowCachedWithMarkerAndSeekBars() throws Exception {
		((EditText) app.findViewById(R.id.symbolListView)).setText("OGDC");
		app.findViewById(R.id.btnAddSymbol).performClick();
		// findViewWithTag returns the cell tagged with the symbol at row id + 320, so subtracting
		// 320 gives the row id.
		int row = app.LayoutMarket.findViewWithTag("OGDC").getId() - 320;
		app.findViewById(row + 80).performClick(); // the price cell
		assertTrue(AppHarness.idleUntil(() -> app.LayoutGraph.getVisibility() == View.VISIBLE));
		assertTrue(server.received.contains("~HGRAPH|OGDC|"));
		CandleStickChart chart = (CandleStickChart) app.findViewById(R.id.chart1);
		CandleData data = (CandleData) field(chart, "mData");
		assertEquals("OGDC", data.getDataSet().getLabel());
		// Six candles are expected, and the last label is today's date with its dashes turned into
		// slashes.
		assertEquals(6, data.getDataSet().getEntries().size()); // five days and today's trading
		assertEquals("2024/01/08", data.getXVals().get(0));
		assertEquals(LocalDate.now().toString().replace("-", "/"), data.getXVals().get(5));

		// The tap position below depends on the chart's size, so the test waits until layout has
		// given it a width.
		AppHarness.idleUntil(() -> chart.getWidth() > 0);
		// Six candles split the width into six slots, and width / 12 is the middle of the first
		// one.
		ReportTest.tap(chart, chart.getWidth() / 12f, chart.getHeight() / 2f); // the first of six candles
		View marker = (View) field(chart, "mMarker");
		assertTrue(marker instanceof MainActivity.CustomMarkerView);
		assertEquals("Open: 107.19 High: 107.53 Low: 106.02 Close: 106.79", ReportTest.texts(marker));

		app.findViewById(R.id.mnuHome).performClick();
		assertEquals(View.GONE, app.LayoutGraph.getVisibility());
		// OGDC's graph is already in MainActivity.graphData, so opening it again must not send a
		// second HGRAPH request, as the count of one below confirms.
		app.findViewById(row + 120).performClick(); // the change cell: cached, nothing sent
		settle();
		assertEquals(View.VISIBLE, app.LayoutGraph.getVisibility());
		assertEquals(1, server.received.stream().filter(r -> r.startsWith("~HGRAPH")).count());
		assertEquals("OGDC", ((CandleData) field(chart, "mData")).getDataSet().getLabel());

		app.mSeekBarX.setProgress(4); // each bar redraws on its own: progress + 1 candles, labelled from 1990
		data = (CandleData) field(chart, "mData");
		// tvX reads progress + 1 = 5, while tvY still shows the Y bar's untouched value of 0.
		assertEquals("5 0", app.tvX.getText() + " " + app.tvY.getText());
		assertEquals(List.of("1990", "1991", "1992", "1993", "1994"), data.getXVals());
		assertEquals(5, data.getDataSet().getEntries().size());
		app.mSeekBarY.setProgress(3);
		assertEquals("5 3", app.tvX.getText() + " " + app.tvY.getText());
		// Moving the Y bar rebuilds the chart data, so mData now holds a new object.
		assertTrue(data != field(chart, "mData"));
	}

	/** setMbo_Mbp_in_table: a full book fills all ten rows, an empty side blanks them, a reply for another symbol is not drawn. */
	@Test
	public void depthRowsFillAndBlank() throws Exception {
		app.findViewById(R.id.mnuMBOMBP).performClick();
		search("OGDC");
		assertTrue(AppHarness.idleUntil(() -> depth(0).startsWith("1 111.75")));
		StringBuilder levels = new StringBuilder();
		// Level i has i + 1 orders, volume 100 * (i + 1) and price "11" + i + ".50", so level 0 is
		// 1, 100, 110.50 and level 9 is 10, 1000, 119.50.
		for (int i = 0; i < 10; i++) levels.append(i + 1).append(',').append(100 * (i + 1)).append(",11").append(i).append(".50|");
		// An unrequested MBP reply with ten buy levels and an empty sell side, pushed to the app.
		server.broadcast("~MBP|OGDC;REG;10;" + levels + ";0;0");
		assertTrue(AppHarness.idleUntil(() -> depth(9).startsWith("10 119.50 1,000 ")));
		assertEquals("1 110.50 100 |   ", depth(0));
		// A reply for HBL while OGDC is shown must leave the grid exactly as it was.
		server.broadcast("~MBO|HBL;REG;1;144.50,2000,1|;1;145.50,1500,1|");
		settle();
		assertEquals("1 110.50 100 |   ", depth(0));
		// A one-level reply must blank rows 1 to 9 rather than leave the ten-level book behind.
		server.broadcast("~MBO|OGDC;REG;1;111.10,7,1|;0;0");
		assertTrue(AppHarness.idleUntil(() -> depth(0).startsWith("1 111.10 7 ")));
		for (int i = 1; i < 10; i++) assertEquals("   |   ", depth(i));
	}
}
