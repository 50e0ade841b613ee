/*
 * Checks how the server's order replies appear after a login. Each reply becomes a coloured row on
 * top of the message window's table, and order replies also go to the order panel's table. Each
 * reply is also posted as a notification, and tapping it routes to a window. The outstanding list
 * sends single and all-order cancels. Orders and cancels are driven through OrderTest's static
 * helpers, and injected lines go through the shared server. The app field links each test to the
 * @After logout.
 */
package com.daltezo.trade;

import static com.daltezo.trade.OrderTest.addSymbol;
import static com.daltezo.trade.OrderTest.answer;
import static com.daltezo.trade.OrderTest.logOut;
import static com.daltezo.trade.OrderTest.pause;
import static com.daltezo.trade.OrderTest.placeOrder;
import static com.daltezo.trade.OrderTest.sent;
import static com.daltezo.trade.OrderTest.text;
import static com.daltezo.trade.OrderTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The server's order messages as coloured rows and notifications; outstanding orders and their cancels. */
@RunWith(RobolectricTestRunner.class)
public class OrderMessageTest extends AppHarness {
	MainActivity app;

	@After
	public void logOutAtEnd() throws Exception {
		logOut(app);
	}

	/** Logs in as C1001 and opens the buy window from the OGDC row. */
	void openBuyWindow() throws Exception {
		app = AppHarness.login("C1001", "abc123");
		// addSymbol returns the row number, and that number plus 9060 is the id of the row's
		// control that opens the order window with side BUY.
		app.LayoutMarket.findViewById(addSymbol(app, "OGDC") + 9060).performClick();
	}

	/** Waits for the table to hold the count of rows, then checks the top one's text and colours. */
	static void assertTopRow(TableLayout table, int count, String message, String textColour, String background) throws Exception {
		// Waits for at least count rows and then demands exactly count, so a stray extra row fails
		// too; the message doubles as the failure label.
		assertTrue(message, AppHarness.idleUntil(() -> table.getChildCount() >= count));
		assertEquals(count, table.getChildCount());
		// Row 0 is the newest message, since every new reply is expected on top.
		View row = table.getChildAt(0);
		TextView text = row.findViewById(R.id.oMessage);
		assertEquals(message, text.getText().toString());
		assertEquals(message, Color.parseColor(textColour), text.getCurrentTextColor());
		// The row and its text view must both carry a plain ColorDrawable of the same colour; any
		// other background fails the cast.
		assertEquals(message, Color.parseColor(background), ((ColorDrawable) row.getBackground()).getColor());
		assertEquals(message, Color.parseColor(background), ((ColorDrawable) text.getBackground()).getColor());
	}

	static String time(TableLayout table) {
		// The top row's time cell; the tests expect HH:mm:ss.
		return text(table.getChildAt(0), R.id.tTime);
	}

	NotificationManager notifications() {
		return app.getSystemService(NotificationManager.class);
	}

	/** The order messages posted, without the group summary. */
	long posted() {
		// Group summaries are filtered out by flag, so the count is one per message posted.
		return shadowOf(notifications()).getAllNotifications().stream().filter(n -> (n.flags & Notification.FLAG_GROUP_SUMMARY) == 0).count();
	}

	String lastNotification() {
		// Messages are all read back under one id, so this returns the text of the latest one.
		return shadowOf(notifications()).getNotification(app.singleNotificationId).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	@Test
	public void queuedAndFilledOrdersShowAsRowsAndNotifications() throws Exception {
		openBuyWindow();
		type(app, R.id.OrderRemarks, "hedge");
		placeOrder(app, "100", "111.00", "1234");
		// The remark is appended after two spaces, as the double space before "Remarked" shows.
		String queued = "Buy Order # 1001 of 100 OGDC Queued @ 111.00 for account # C1001  Remarked hedge";
		assertTopRow(app.LayoutOrderMessage, 1, queued, "#0A5173", "#F5F5F5");
		assertTopRow(app.LayoutMessageOrder, 1, queued, "#0A5173", "#F5F5F5");
		assertTrue(time(app.LayoutOrderMessage).matches("\\d\\d:\\d\\d:\\d\\d"));
		assertEquals(1, posted());
		assertEquals(queued, lastNotification());

		// a buy at the ask fills at once: queued, then filled on top
		placeOrder(app, "50", "111.90", "1234");
		// A buy at 111.90 meets the ask, so two more rows come in: the queued reply and then this
		// fill. That gives 3 rows and 3 notifications.
		String filled = "Buy Order # 1002 of 50 OGDC filled  @ 111.90 - Remaining 0 for account # C1001 ";
		assertTopRow(app.LayoutOrderMessage, 3, filled, "#0D5173", "#A7DCF6");
		assertTopRow(app.LayoutMessageOrder, 3, filled, "#0D5173", "#A7DCF6");
		assertEquals(3, posted());
		assertEquals(filled, lastNotification());

		// The message menu swaps the order window for the message window's scroll view.
		app.findViewById(R.id.mnuMessage).performClick();
		assertEquals(View.VISIBLE, app.LayoutOrderMessageSv.getVisibility());
		assertEquals(View.GONE, app.LayoutOrder.getVisibility());
	}

	@Test
	public void eachMessageKindHasItsTextAndColours() throws Exception {
		openBuyWindow();
		TableLayout messages = app.LayoutOrderMessage, panel = app.LayoutMessageOrder;

		// Client C1004 is refused by the server, and the rejection shows black on light blue.
		type(app, R.id.OrderClient, "C1004");
		placeOrder(app, "100", "111.00", "1234");
		String rejected = "Buy Order # 1001 of 100 OGDC @ 111.00 Rejected for account # C1004  Due to (Invalid Client)";
		assertTopRow(messages, 1, rejected, "#000000", "#F0F8FF");
		assertTopRow(panel, 1, rejected, "#000000", "#F0F8FF");
		// Restores the valid client so the later orders are accepted.
		type(app, R.id.OrderClient, "C1001");

		app.findViewById(R.id.OrderSideSell).performClick();
		placeOrder(app, "100", "113.00", "1234");
		assertTopRow(messages, 2, "Sell Order # 1002 of 100 OGDC Queued @ 113.00 for account # C1001 ", "#A5820E", "#F5F5F5");
		// A sell of 20 at 111.75 meets the bid and fills, adding queued and filled rows: 2 + 2 =
		// 4.
		placeOrder(app, "20", "111.75", "1234");
		String sold = "Sell Order # 1003 of 20 OGDC filled  @ 111.75 - Remaining 0 for account # C1001 ";
		assertTopRow(messages, 4, sold, "#594B1D", "#E3D3A2");
		assertTopRow(panel, 4, sold, "#594B1D", "#E3D3A2");

		app.findViewById(R.id.OrderSideShort).performClick();
		placeOrder(app, "100", "113.50", "1234");
		assertTopRow(messages, 5, "Short Sell Order # 1004 of 100 OGDC Queued @ 113.50 for account # C1001 ", "#A5820E", "#F5F5F5");
		app.findViewById(R.id.OrderSideLBuy).performClick();
		placeOrder(app, "100", "110.00", "1234");
		assertTopRow(messages, 6, "Leverage Buy Order # 1005 of 100 OGDC Queued @ 110.00 for account # C1001 ", "#0A5173", "#F5F5F5");
		// the fifth side button's orders come back as leverage buys
		app.findViewById(R.id.OrderSideLBuyMT).performClick();
		placeOrder(app, "100", "110.50", "1234");
		// The request carries the side LBUY-MF, yet the reply row below reads as a plain leverage
		// buy with the same colours.
		assertTrue(sent(server, "~EODR|" + Login.SessionId + "|D|LBUY-MF|REG|100|OGDC|110.50|C1001|"));
		String mf = "Leverage Buy Order # 1006 of 100 OGDC Queued @ 110.50 for account # C1001 ";
		assertTopRow(messages, 7, mf, "#0A5173", "#F5F5F5");
		assertTopRow(panel, 7, mf, "#0A5173", "#F5F5F5");

		// the short forms: a refused cancel (message window only) and a plain rejection, each at its GMT time plus five hours
		server.broadcast("~OrderPlace|C1001|RCX|C1001|LIMIT|Cancel Order Requested|1002|20240112-05:30:00.000|Order not found or already executed");
		assertTopRow(messages, 8, "Cancellation / Change of Order # 1002, has been Rejected as, Order not found or already executed", "#FFFFFF", "#FF0000");
		assertEquals("10:30:00", time(messages));
		// Here 21:00 plus five hours wraps past midnight to 02:00:00.
		server.broadcast("~OrderPlace|C1001|R|C1001|LIMIT|Order Entry|1009|20240112-21:00:00.000|Exchange is closed");
		String refused = " Order # 1009 Due to (Exchange is closed)";
		assertTopRow(messages, 9, refused, "#000000", "#F0F8FF");
		assertEquals("02:00:00", time(messages));
		// The panel stood at 7 rows and gains only this R row, which confirms that the RCX row was
		// skipped there.
		assertTopRow(panel, 8, refused, "#000000", "#F0F8FF");
	}

	@Test
	public void marketStatusShowsTheStateOtherStatusAndVenueLinesNothing() throws Exception {
		app = AppHarness.login("C1001", "abc123");
		TableLayout messages = app.LayoutOrderMessage;
		// SUSPENDED is shown as the closed state, yellow on dark blue.
		server.setMarketState("SUSPENDED");
		assertTopRow(messages, 1, "The Market is in Closed State", "#E1E100", "#24537D");
		server.setMarketState("PRE_OPEN");
		assertTopRow(messages, 2, "The Market is in Pre-Open State", "#E1E100", "#24537D");
		server.broadcast("~OrderPlace|REG|S|40100.50|40220.75|Index dissemination delayed");
		server.broadcast("~OrderPlace|C1001|I|C1001|LIMIT|100|111.00|100|0|0.00|0|1001|OGDC|20240112-05:30:00.000|queued at venue|BUY|REG|0.00|10:30:00");
		server.setMarketState("OPENED");
		assertTopRow(messages, 3, "The Market is in Opened State", "#E1E100", "#24537D");
		// Market states reach the message window only, never the order panel.
		assertEquals(0, app.LayoutMessageOrder.getChildCount());
		// One notification per state change: 3, and the latest is the open state.
		assertEquals(3, posted());
		assertEquals("The Market is in Opened State", lastNotification());
	}

	@Test
	public void notificationOpensMessageWindowWhenLoggedInElseLogin() throws Exception {
		app = AppHarness.login("C1001", "abc123");
		server.setMarketState("PRE_OPEN");
		assertTrue(AppHarness.idleUntil(() -> posted() == 1));
		// The shadowed PendingIntent yields the intent that a tap would deliver.
		Intent tap = shadowOf(shadowOf(notifications()).getNotification(app.singleNotificationId).contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());

		// While logged in, the tap shows the message window and hides market watch and login.
		app.onNewIntent(tap);
		assertEquals(List.of(View.VISIBLE, View.GONE, View.GONE),
				List.of(app.LayoutOrderMessageSv.getVisibility(), app.LayoutMktWatch.getVisibility(), app.LayoutLogin.getVisibility()));

		logOut(app);
		// After logout the same tap shows the login and hides the message window, the menu and the
		// header.
		app.onNewIntent(tap);
		assertEquals(List.of(View.VISIBLE, View.GONE, View.GONE, View.GONE), List.of(app.LayoutLogin.getVisibility(),
				app.LayoutOrderMessageSv.getVisibility(), app.LayoutBaseMenu.getVisibility(), app.LayoutHeader.getVisibility()));
		// Already logged out, so the @After step must not log out a second time.
		app = null;
	}

	@Test
	public void outstandingListsOrdersCancelsOneAndAll() throws Exception {
		openBuyWindow();
		// None of the three prices meets the quote (ask 111.90, bid 111.75), so all stay queued as
		// orders 1001 to 1003.
		placeOrder(app, "100", "111.00", "1234");
		app.findViewById(R.id.OrderSideSell).performClick();
		placeOrder(app, "200", "113.00", "1234");
		app.findViewById(R.id.OrderSideBuy).performClick();
		placeOrder(app, "50", "110.00", "1234");
		assertTrue(AppHarness.idleUntil(() -> app.LayoutOrderMessage.getChildCount() == 3));

		app.findViewById(R.id.mnuOutstanding).performClick();
		assertEquals(View.VISIBLE, app.LayoutOut.getVisibility());
		// The first outstanding request names the logged-in client.
		assertTrue(sent(server, "~OUTSTANDING|ALL||C1001|||||||"));
		TableLayout list = app.LayoutOutIn;
		// One header row plus one row for each order: 1 + 3 = 4.
		assertTrue(AppHarness.idleUntil(() -> list.getChildCount() == 4));
		assertEquals("Cancel All Orders", text(list.getChildAt(0), 19731));
		View buy = list.getChildAt(1), sell = list.getChildAt(2);
		assertEquals("OGDC REG BUY 100 111.00 C1001", String.join(" ", text(buy, R.id.BuySymbol), text(buy, R.id.BuyMkt),
				text(buy, R.id.BuyType), text(buy, R.id.BuyVol), text(buy, R.id.BuyRate), text(buy, R.id.BuyAccount)));
		assertEquals("OGDC REG SELL 200 113.00 C1001", String.join(" ", text(sell, R.id.SellSymbol), text(sell, R.id.SellMkt),
				text(sell, R.id.SellType), text(sell, R.id.SellVol), text(sell, R.id.SellRate), text(sell, R.id.SellAccount)));
		assertEquals("BUY", text(list.getChildAt(3), R.id.BuyType));

		// No leaves them
		list.findViewById(7000).performClick();
		assertEquals("Sure! Cancel BUY Order of OGDC Qty: 100 Rate: 111.00?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		answer(false);
		list.findViewById(19731).performClick();
		assertEquals("Sure! Cancel all Orders", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		answer(false);
		// Gives any queued request time to reach the server before asserting that no ~ORDER was
		// sent.
		pause();
		assertFalse(sent(server).stream().anyMatch(r -> r.startsWith("~ORDER|")));
		assertEquals(4, list.getChildCount());

		// cancel one: its cancel goes out, the message shows and the list comes back without it
		list.findViewById(7000).performClick();
		answer(true);
		// The cancel repeats the order's fields and its number 1001 with side code F.
		assertTrue(sent(server, "~ORDER|" + Login.SessionId + "|F|BUY|REG|100|OGDC|111.00|C1001||||C1001|1001|LIMIT|"));
		assertTopRow(app.LayoutOrderMessage, 4, "Buy Order # 1001 of 100 OGDC @ 111.00 has been canceled for account # C1001", "#0D5173", "#FDD0E0");
		// Cancel replies are not added to the panel, so it keeps its 3 queued rows.
		assertEquals(3, app.LayoutMessageOrder.getChildCount());
		// The refresh after a cancel leaves the client field empty, unlike the first request.
		assertTrue(sent(server, "~OUTSTANDING|ALL|||||||||"));
		assertTrue(AppHarness.idleUntil(() -> list.getChildCount() == 3));
		assertEquals("SELL", text(list.getChildAt(1), R.id.SellType));
		assertEquals("50", text(list.getChildAt(2), R.id.BuyVol));

		// cancel all: every order's cancel goes out and the list empties
		int requests = sent(server).size();
		list.findViewById(19732).performClick();
		answer(true);
		assertTrue(sent(server, "~ORDER|" + Login.SessionId + "|F|SELL|REG|200|OGDC|113.00|C1001||||C1001|1002|LIMIT|"));
		assertTrue(sent(server, "~ORDER|" + Login.SessionId + "|F|BUY|REG|50|OGDC|110.00|C1001||||C1001|1003|LIMIT|"));
		// Two cancel rows bring the count to 6, with 1003 on top because its reply comes after the
		// one for 1002.
		assertTopRow(app.LayoutOrderMessage, 6, "Buy Order # 1003 of 50 OGDC @ 110.00 has been canceled for account # C1001", "#0D5173", "#FDD0E0");
		assertEquals("Sell Order # 1002 of 200 OGDC @ 113.00 has been canceled for account # C1001",
				text(app.LayoutOrderMessage.getChildAt(1), R.id.oMessage));
		assertTrue(AppHarness.idleUntil(() -> sent(server).subList(requests, sent(server).size()).contains("~OUTSTANDING|ALL|||||||||")));
		pause();
		// Once the refresh is answered the list is empty, header included, while the outstanding
		// window stays open.
		assertEquals(0, list.getChildCount());
		assertEquals(View.VISIBLE, app.LayoutOut.getVisibility());
	}
}
