/*
 * Drives the logged-in app through its report screens (trade log, net equity, portfolio with its
 * pie chart, and top movers) and reads the built rows back as text and colours. Each test starts
 * from the login in logIn. The order helper places trades one at a time and waits for
 * server.nextOrder to move before returning, so a report opened afterwards includes every trade.
 * Replies arrive asynchronously, so assertions wait with idleUntil, and server.received shows
 * which request string each screen sent. The last test passes reply strings straight to
 * setTradeLog, setPortfolio and setMover to check the arithmetic without the network.
 */
package com.daltezo.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Trade log, net equity, portfolio with its pie chart, movers, for C1001 against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest extends AppHarness {
	/**
	 * Replaced by logIn before every test, so no state carries over between tests.
	 */
	MainActivity app;

	@Before
	public void logIn() throws Exception {
		// Waiting for the market watch means each test begins on the panel that a finished login
		// leads to, not while the login reply is still pending.
		app = AppHarness.login("C1001", "abc123");
		assertTrue(AppHarness.idleUntil(() -> app.LayoutMktWatch.getVisibility() == View.VISIBLE));
	}

	/** Adds the symbol to the grid if needed, presses Buy or Sell on its row, fills the order window and confirms. */
	static void order(MainActivity app, TradeServer server, String symbol, boolean buy, String qty, String price) throws Exception {
		// Grid rows carry their symbol as the view tag. Typing the symbol and pressing Add creates
		// the row, and this check keeps a second order for the same symbol from adding it again.
		if (app.LayoutMarket.findViewWithTag(symbol) == null) {
			((EditText) app.findViewById(R.id.symbolListView)).setText(symbol);
			app.findViewById(R.id.btnAddSymbol).performClick();
		}
		// The row's Buy and Sell buttons are found by fixed offsets from the id of the tagged
		// view, so this helper breaks if MainActivity changes how it numbers a row's views.
		int row = app.LayoutMarket.findViewWithTag(symbol).getId() - 320;
		app.findViewById(row + (buy ? 9060 : 9080)).performClick();
		((EditText) app.findViewById(R.id.OrderVolume)).setText(qty);
		((EditText) app.findViewById(R.id.OrderPrice)).setText(price);
		((EditText) app.findViewById(R.id.OrderPin)).setText("1234");
		// Read before submitting, so the wait below can tell that this order, not an earlier one,
		// reached the server.
		int placed = server.nextOrder;
		app.findViewById(R.id.submitOrder).performClick();
		// Submit only raises the confirm dialog; the order goes out when its positive button is
		// pressed.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(AppHarness.idleUntil(() -> server.nextOrder > placed));
	}

	/** The texts of every TextView under the view, in tree order, space-separated. */
	static String texts(View v) {
		// A TextView gives its text, and a ViewGroup joins its children's results with single
		// spaces. Any other view gives an empty string, which leaves a doubled space inside the
		// result because trim only strips the ends.
		if (v instanceof TextView) return ((TextView) v).getText().toString();
		List<String> parts = new ArrayList<>();
		// The instanceof test sits in the loop condition, so a view that is not a group runs zero
		// iterations.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) parts.add(texts(((ViewGroup) v).getChildAt(i)));
		return String.join(" ", parts).trim();
	}

	static TextView tv(View root, int id) {
		return (TextView) root.findViewById(id);
	}

	TextView tv(int id) {
		return (TextView) app.findViewById(id);
	}

	int color(int id) {
		return app.getResources().getColor(id);
	}

	/**
	 * A press and a release at the same point, sent straight to the view itself, so the parent's
	 * hit testing plays no part.
	 */
	static void tap(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void tradeLogGroupsTradesBySymbolWithTotals() throws Exception {
		// All three orders end up as trades, numbered 5001 to 5003 in placement order, as the rows
		// below expect.
		order(app, server, "OGDC", true, "100", "111.90");
		order(app, server, "OGDC", false, "40", "111.75");
		order(app, server, "PSO", false, "20", "380");
		app.findViewById(R.id.mnuTradelog).performClick();
		assertTrue(AppHarness.idleUntil(() -> app.LayoutTradeIn.getChildCount() == 2));
		assertEquals(View.VISIBLE, app.LayoutTrade.getVisibility());
		assertTrue(server.received.contains("~TLOG|0|C1001|"));
		ViewGroup ogdc = app.LayoutTradeIn.getChildAt(0).findViewById(R.id.tradelog_content);
		ViewGroup pso = app.LayoutTradeIn.getChildAt(1).findViewById(R.id.tradelog_content);
		// OGDC's group holds a header, its two trades and a total.
		assertEquals(4, ogdc.getChildCount());
		assertEquals("OGDC REG C1001", texts(ogdc.getChildAt(0)));
		assertTrue(texts(ogdc.getChildAt(1)).matches("BUY 100 111\\.90 5001 \\d\\d:\\d\\d:\\d\\d"));
		assertTrue(texts(ogdc.getChildAt(2)).matches("SELL 40 111\\.75 5002 \\d\\d:\\d\\d:\\d\\d"));
		// 100 × 111.90 = 11,190.00 and 40 × 111.75 = 4,470.00; each side shows its quantity,
		// average rate and value.
		assertEquals("TOTAL (2) 100 111.90 11,190.00 40 111.75 4,470.00", texts(ogdc.getChildAt(3)));
		assertEquals(4, pso.getChildCount());
		assertTrue(texts(pso.getChildAt(1)).startsWith("SELL 20 380.00 5003"));
		// A side with no trades shows 0, 0.00 and 0.00.
		assertEquals("TOTAL (1) 0 0.00 0.00 20 380.00 7,600.00", texts(pso.getChildAt(2)));
		// The grand total sits only in the last group, after that group's own total. Sells are 60
		// shares for 4,470 + 7,600 = 12,070.00, an average of 12,070 / 60 = 201.1667, shown as
		// 201.17.
		assertEquals("G.TOTAL(3) 100 111.90 11,190.00 60 201.17 12,070.00", texts(pso.getChildAt(3)));
	}

	@Test
	public void netEquityShowsFiguresColouredWithPolicies() throws Exception {
		order(app, server, "TRG", true, "10", "104"); // rests: TRG has no ask
		app.findViewById(R.id.mnuNetEq).performClick();
		// Waits until a figure has been filled, since the panel shows before its reply arrives.
		assertTrue(AppHarness.idleUntil(() -> tv(R.id.NetEqReg).getText().length() > 0));
		assertEquals(View.VISIBLE, app.LayoutNetEq.getVisibility());
		// The expected figures hang together. 198,900 × 0.8 = 159,120, and 500,000 + 100,000 +
		// 159,120 = 759,120. TrLimitFut is 759,120 / 0.30 = 2,530,400. TrLimitReg is 759,120 /
		// 0.25 = 3,036,480, less the 1,040 exposure of the resting 10 × 104, giving 3,035,440.
		String[][] expected = {{"accBal", "500,000"}, {"crLimit", "100,000"}, {"secMktVal", "198,900"}, {"secMarginValReg", "159,120"},
				{"NetEqReg", "759,120"}, {"NetEqFut", "759,120"}, {"TrLimitCash", "600,000"}, {"TrLimitReg", "3,035,440"},
				{"TrLimitFut", "2,530,400"}, {"holdSold", "0"}, {"ProLosReg", "0"}, {"ExpoReg", "(1,040)"}, {"ExpoCash", "(0)"}};
		for (String[] e : expected) {
			// Each view is looked up by the resource name in e[0], so a renamed id fails here at
			// run time rather than at compile time.
			TextView v = tv(app.getResources().getIdentifier(e[0], "id", app.getPackageName()));
			assertEquals(e[0], e[1], v.getText().toString());
			// Bracketed figures are red, a plain 0 is blue, anything else is green. "(0)" starts
			// with a bracket, so it counts as red.
			assertEquals(e[0], color(e[1].startsWith("(") ? R.color.vtred : e[1].equals("0") ? R.color.vtblue : R.color.vtgreen), v.getCurrentTextColor());
		}
		assertEquals("Cash or Sec", tv(R.id.MarPolReg).getText().toString());
		assertEquals("Cash & Sec", tv(R.id.MarPolFut).getText().toString());
		assertEquals("Cash@100% Reg@25% Fut@30%", tv(R.id.trLimitCash).getText() + " " + tv(R.id.trLimitReg).getText() + " " + tv(R.id.trLimitFut).getText());
	}

	@Test
	public void portfolioRowsAndPieChartWithSliceDetails() throws Exception {
		order(app, server, "OGDC", true, "100", "111.90");
		order(app, server, "OGDC", false, "100", "111.75"); // taken from the holding
		order(app, server, "TRG", true, "10", "104"); // pending buy
		order(app, server, "PSO", false, "30", "390"); // pending sell of the holding
		app.findViewById(R.id.mnuPortfolio).performClick();
		// One row per symbol, in the order OGDC, PSO, TRG.
		assertTrue(AppHarness.idleUntil(() -> app.LayoutPortfolio.getChildCount() == 3));
		assertTrue(server.received.contains("~HOLDING|C1001|"));
		View ogdc = app.LayoutPortfolio.getChildAt(0), pso = app.LayoutPortfolio.getChildAt(1), trg = app.LayoutPortfolio.getChildAt(2);
		int[] ids = {R.id.psymbol, R.id.sbuy, R.id.sbuyrate, R.id.ssell, R.id.snet, R.id.snetrate, R.id.sessionrpnl, R.id.sessionurpnl,
				R.id.holding, R.id.sholdingrate, R.id.hsell, R.id.hsellrate, R.id.hnet, R.id.holdingrpnl, R.id.holdingurpnl, R.id.portfoliomktprice};
		StringBuilder row = new StringBuilder();
		for (int id : ids) row.append(tv(ogdc, id).getText()).append(' ');
		// For OGDC, the session buy of 100 @ 111.90 against a market of 111.75 gives 100 × −0.15 =
		// −15.00. The holding of 500 @ 105.20, with 100 sold at 111.75, gives a realised 100 ×
		// 6.55 = 655.00, and the 400 left carry an unrealised 400 × 6.55 = 2,620.00.
		assertEquals("OGDC 100 111.90 0 100 111.90 0.00 -15.00 500 105.20 100 111.75 400 655.00 2,620.00 Market Price: 111.75 ", row.toString());
		// The negative session figure is red and the positive realised one is green.
		assertEquals(color(R.color.vtred), tv(ogdc, R.id.sessionurpnl).getCurrentTextColor());
		assertEquals(color(R.color.vtgreen), tv(ogdc, R.id.holdingrpnl).getCurrentTextColor());
		assertEquals("-3,000.00", tv(pso, R.id.holdingurpnl).getText().toString());
		assertEquals(color(R.color.vtred), tv(pso, R.id.holdingurpnl).getCurrentTextColor());
		// The resting sell of 30 @ 390 shows as a negative pending net, −30 at 390.00.
		assertEquals("30 390.00 -30 390.00", tv(pso, R.id.portfolioPendingSell).getText() + " " + tv(pso, R.id.pendingsellrate).getText()
				+ " " + tv(pso, R.id.netpendingbuy).getText() + " " + tv(pso, R.id.pendingnetrate).getText());
		assertEquals("10 104.00 10 104.00", tv(trg, R.id.portfolioPendingBuy).getText() + " " + tv(trg, R.id.pendingbuyrate).getText()
				+ " " + tv(trg, R.id.netpendingbuy).getText() + " " + tv(trg, R.id.pendingnetrate).getText());

		app.findViewById(R.id.btnPortfolioGraph).performClick();
		assertEquals(View.VISIBLE, app.PortfolioChart.getVisibility());
		assertEquals(View.GONE, app.PortfolioTab.getVisibility());
		// long positions by market value: 500 x 111.75, 100 x 380, 1000 x 105 of 198,875
		assertEquals(List.of("OGDC", "PSO", "TRG"), app.data.getXVals());
		// 55,875 / 198,875 = 28.0955%, 38,000 / 198,875 = 19.1075% and 105,000 / 198,875 =
		// 52.7970%. The pending orders change none of the values.
		float[] percent = {28.0955f, 19.1075f, 52.7970f};
		for (int i = 0; i < 3; i++) assertEquals(percent[i], app.data.getDataSet().getEntries().get(i).getVal(), 0.001f);
		// Not asserted: it only waits for layout, because a tap on a zero-sized chart would land
		// at the origin.
		AppHarness.idleUntil(() -> app.pieChart.getWidth() > 0);
		// left of the centre: 270 degrees clockwise from the top, inside TRG's slice (170 to 360)
		tap(app.pieChart, app.pieChart.getWidth() / 2f - app.pieChart.getWidth() / 4f, app.pieChart.getHeight() / 2f);
		View head = app.PortfolioChart;
		// The head describes the tapped slice: 1,000 × 105.00 = 105,000.00, beside the total of
		// 198,875.00.
		assertEquals("TRG 1,000 105.00 105,000.00 198,875.00", tv(head, R.id.PorfolioGraphHeadSymbol).getText() + " " + tv(head, R.id.PorfolioGraphHeadNos).getText()
				+ " " + tv(head, R.id.PorfolioGraphHeadRate).getText() + " " + tv(head, R.id.PorfolioGraphHeadValue).getText() + " " + tv(head, R.id.PorfolioGraphHeadTValue).getText());
		assertEquals(color(R.color.pccolor3), tv(head, R.id.PorfolioGraphHeadTValue).getCurrentTextColor());

		// The tab button swaps back, showing the rows and hiding the chart.
		app.findViewById(R.id.btnPortfolioTab).performClick();
		assertEquals(View.VISIBLE, app.PortfolioTab.getVisibility());
		assertEquals(View.GONE, app.PortfolioChart.getVisibility());
	}

	@Test
	public void moversShowEachTabAndReopenTheLastOne() throws Exception {
		app.findViewById(R.id.mnuMovers).performClick();
		// Movers opens on the volume list, which the server fills with six rows.
		assertTrue(AppHarness.idleUntil(() -> app.LayoutMovers.getChildCount() == 6));
		assertTrue(server.received.contains("~T25|VOLUME|"));
		View trg = app.LayoutMovers.getChildAt(0), pso = app.LayoutMovers.getChildAt(2);
		// A volume above one million shows in millions (2.30 M), and a rise shows an up arrow.
		assertEquals("TRG 105.00 \u2191 5.00 2.30 M", texts(trg));
		assertEquals(color(R.color.vtgreen), tv(trg, R.id.movervol).getCurrentTextColor());
		assertEquals("PSO 380.00 \u2193 20.00 850,000", texts(pso));
		assertEquals(color(R.color.vtred), tv(pso, R.id.moverprice).getCurrentTextColor());
		// Each entry gives the button's id name, the request word it must send and the symbol
		// expected first.
		String[][] tabs = {{"btnMoversGainers", "GAINERS", "TRG"}, {"btnUpperLockMovers", "UPPER", "TRG"}, {"btnLowerLockMovers", "LOWER", "PSO"}, {"btnMoversLosers", "LOSERS", "PSO"}};
		for (String[] tab : tabs) {
			app.findViewById(app.getResources().getIdentifier(tab[0], "id", app.getPackageName())).performClick();
			// tab[1] names the failing tab in the assertion message.
			assertTrue(tab[1], AppHarness.idleUntil(() -> app.LayoutMovers.getChildCount() > 0));
			assertTrue(server.received.contains("~T25|" + tab[1] + "|"));
			assertEquals(tab[2], tv(app.LayoutMovers.getChildAt(0), R.id.moversymbol).getText().toString());
		}
		assertEquals(2, app.LayoutMovers.getChildCount()); // losers: PSO, ENGRO
		app.findViewById(R.id.mnuTradelog).performClick();
		assertTrue(AppHarness.idleUntil(() -> server.received.contains("~TLOG|0|C1001|")));
		// Marks where new requests start, so the check below sees the first one movers sends on
		// reopening.
		int before = server.received.size();
		app.findViewById(R.id.mnuMovers).performClick();
		assertTrue(AppHarness.idleUntil(() -> app.LayoutMovers.getChildCount() == 2));
		// Reopening movers asks again for the last tab shown, LOSERS, not for the volume list.
		assertEquals("~T25|LOSERS|", server.received.get(before));
		// The selected tab's text takes the background colour, while the others are white.
		assertEquals(color(R.color.vtbackgroundcolor), tv(R.id.btnMoversLosers).getCurrentTextColor());
		assertEquals(color(R.color.vtwhite), tv(R.id.btnMoversLeader).getCurrentTextColor());
	}

	/** The arithmetic behind the screens, on rows the stand-in would not send this way. */
	@Test
	public void totalsProfitsAndMoverRules() throws Exception {
		// groups break on each change of symbol; LBUY counts as a buy, SHORT as a sell; a side with no trades averages 0.00
		app.setTradeLog("C1|AAA|100|10.00|BUY|10:00:00|REG|1*C1|AAA|300|12|LBUY|10:00:01|REG|2*C1|BBB|50|20|SHORT|10:00:02|REG|3*"
				+ "C1|CCC|10|5.5|SELL|10:00:03|REG|4*$", app.LayoutTradeIn);
		assertEquals(3, app.LayoutTradeIn.getChildCount());
		ViewGroup aaa = (ViewGroup) app.LayoutTradeIn.getChildAt(0).findViewById(R.id.tradelog_content);
		ViewGroup bbb = (ViewGroup) app.LayoutTradeIn.getChildAt(1).findViewById(R.id.tradelog_content);
		ViewGroup ccc = (ViewGroup) app.LayoutTradeIn.getChildAt(2).findViewById(R.id.tradelog_content);
		// AAA: 100 × 10 + 300 × 12 = 4,600.00 over 400 shares, an average of 11.50.
		assertEquals("TOTAL (2) 400 11.50 4,600.00 0 0.00 0.00", texts(aaa.getChildAt(3)));
		// BBB's SHORT of 50 × 20 = 1,000.00 lands on the sell side.
		assertEquals("TOTAL (1) 0 0.00 0.00 50 20.00 1,000.00", texts(bbb.getChildAt(2)));
		// Sells are 50 × 20 + 10 × 5.5 = 1,055.00 over 60 shares, an average of 17.583, shown as
		// 17.58. The grand total follows CCC's own total in the last group.
		assertEquals("G.TOTAL(4) 400 11.50 4,600.00 60 17.58 1,055.00", texts(ccc.getChildAt(3)));

		// short session (net rate is the sell rate), a partly closed buy, a negative holding; only long positions enter the pie
		app.setPortfolio("C1|SHT|0|50|0.00|20.00|REG|0|0|0|0.00|0|0.00|0|0.00|0.00|18.00*"
				+ "C1|LNG|100|60|10.00|12.00|REG|0|0|0|0.00|0|0.00|0|0.00|0.00|11.00*"
				+ "C1|NEG|0|0|0.00|0.00|REG|-30|0|0|10.00|0|0.00|0|0.00|0.00|12.00*"
				+ "C1|HLD|0|0|0.00|0.00|REG|330|0|0|4.00|0|0.00|0|0.00|0.00|4.00*$", app.LayoutPortfolio);
		View sht = app.LayoutPortfolio.getChildAt(0), lng = app.LayoutPortfolio.getChildAt(1), neg = app.LayoutPortfolio.getChildAt(2);
		// SHT sold 50 @ 20 against a market of 18. Net is −50 at the sell rate, nothing is
		// realised, and the unrealised figure is 50 × (20 − 18) = 100.00.
		assertEquals("-50 20.00 0.00 100.00", tv(sht, R.id.snet).getText() + " " + tv(sht, R.id.snetrate).getText() + " "
				+ tv(sht, R.id.sessionrpnl).getText() + " " + tv(sht, R.id.sessionurpnl).getText());
		// LNG bought 100 @ 10 and sold 60 @ 12, with a market of 11. Realised is 60 × 2 = 120.00,
		// and the 40 left at 10.00 carry an unrealised 40 × 1 = 40.00.
		assertEquals("40 10.00 120.00 40.00", tv(lng, R.id.snet).getText() + " " + tv(lng, R.id.snetrate).getText() + " "
				+ tv(lng, R.id.sessionrpnl).getText() + " " + tv(lng, R.id.sessionurpnl).getText());
		// NEG's holding of −30 at 10.00 shows as 0 held and 30 sold, net −30, with an unrealised
		// −30 × (12 − 10) = −60.00.
		assertEquals("0 30 10.00 -30 -60.00", tv(neg, R.id.holding).getText() + " " + tv(neg, R.id.hsell).getText() + " "
				+ tv(neg, R.id.hsellrate).getText() + " " + tv(neg, R.id.hnet).getText() + " " + tv(neg, R.id.holdingurpnl).getText());
		// SHT and NEG, both short, stay out of the pie. HLD adds 330 × 4.00 = 1,320 to LNG's 440.
		assertEquals(List.of("LNG", "HLD"), app.xVals);
		assertEquals(25f, app.yvalues.get(0).getVal(), 0.0001f); // 40 x 11 = 440 of 1,760
		assertEquals(75f, app.yvalues.get(1).getVal(), 0.0001f);

		// unchanged spellings show a blue square; volumes above (not at) one million in millions
		app.LayoutMovers.removeAllViews();
		// The layout was cleared just before this, so the rows at 0 to 2 can only be the three set
		// here.
		app.setMover("AAA|-0.00|0.00|10.00|1000000*BBB|0.0|0.00|12.50|999*CCC|-1.5|-1.00|148.50|1000001*$", app.LayoutMovers);
		// A volume of exactly 1,000,000 keeps all its digits, while CCC's 1,000,001 below becomes
		// 1.00 M.
		assertEquals("AAA 10.00 \u25A0 0.00 1,000,000", texts(app.LayoutMovers.getChildAt(0)));
		assertEquals(color(R.color.vtblue), tv(app.LayoutMovers.getChildAt(0), R.id.movervol).getCurrentTextColor());
		assertEquals("BBB 12.50 \u25A0 0.0 999", texts(app.LayoutMovers.getChildAt(1)));
		// A change of −1.5 shows as a down arrow and 1.50, the size given to two places.
		assertEquals("CCC 148.50 \u2193 1.50 1.00 M", texts(app.LayoutMovers.getChildAt(2)));
	}
}
