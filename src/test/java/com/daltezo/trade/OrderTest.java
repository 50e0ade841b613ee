package com.daltezo.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Order entry from a grid row, the order window's buttons and the submit checks. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest extends AppHarness {
	MainActivity app;

	@After
	public void logOutAtEnd() throws Exception {
		logOut(app);
	}

	/** Logs out through the menu, which ends the app's reading task (the next test's login waits on it). */
	static void logOut(MainActivity app) {
		if (app == null) return;
		ShadowAlertDialog.reset();
		app.findViewById(R.id.mnuLogOut).performClick();
		answer(true);
	}

	/** Presses Yes or No on the latest dialog and runs the click, which the dialog posts to the main looper. */
	static void answer(boolean yes) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(yes ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.reset();
	}

	/** Logs in, adds the symbol as a user does (symbol box, add button) and waits for the feed to fill its row; returns the row number. */
	static int addSymbol(MainActivity app, String symbol) throws Exception {
		assertTrue(AppHarness.idleUntil(() -> app.LayoutMktWatch.getVisibility() == View.VISIBLE));
		ShadowAlertDialog.reset(); // forget the login's progress dialog
		((TextView) app.findViewById(R.id.symbolListView)).setText(symbol);
		app.findViewById(R.id.btnAddSymbol).performClick();
		int row = app.LayoutMarket.findViewWithTag(symbol).getId() - 320;
		assertTrue(AppHarness.idleUntil(() -> !text(app.LayoutMarket, row + 180).isEmpty()));
		return row;
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static String text(MainActivity app, int id) {
		return text(app.getWindow().getDecorView(), id);
	}

	static void type(MainActivity app, int id, String value) {
		((TextView) app.findViewById(id)).setText(value);
	}

	/** Fills quantity, price and PIN, presses Submit and answers the confirmation with Yes; returns the dialog's message. */
	static String placeOrder(MainActivity app, String qty, String price, String pin) throws Exception {
		type(app, R.id.OrderVolume, qty);
		type(app, R.id.OrderPrice, price);
		type(app, R.id.OrderPin, pin);
		app.findViewById(R.id.submitOrder).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(dialog).getMessage().toString();
		answer(true);
		return message;
	}

	static int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/** Idles the main looper for half a second, time enough for anything queued to reach the server. */
	static void pause() throws Exception {
		long end = System.currentTimeMillis() + 500;
		AppHarness.idleUntil(() -> System.currentTimeMillis() > end);
	}

	static boolean sent(TradeServer server, String prefix) throws Exception {
		return AppHarness.idleUntil(() -> sent(server).stream().anyMatch(r -> r.startsWith(prefix)));
	}

	/** A copy of the requests the server has received (the list is filled by its reader threads). */
	static List<String> sent(TradeServer server) {
		return new ArrayList<>(server.received);
	}

	@Test
	public void buyAndSellFromRowOpenPrefilledWindowAndYesSendsOrder() throws Exception {
		app = AppHarness.login("C1001", "abc123");
		int row = addSymbol(app, "OGDC");

		app.LayoutMarket.findViewById(row + 9080).performClick();
		assertEquals(View.VISIBLE, app.LayoutOrder.getVisibility());
		assertEquals(View.GONE, app.LayoutMktWatch.getVisibility());
		assertEquals("SELL", app.findViewById(R.id.OrderSide).getTag());
		assertEquals("111.75", text(app, R.id.OrderPrice));

		app.LayoutMarket.findViewById(row + 9060).performClick();
		assertEquals("BUY", app.findViewById(R.id.OrderSide).getTag());
		assertEquals("REG", app.findViewById(R.id.OrderMkt).getTag());
		assertEquals("OGDC OGDC REG 111.90 C1001", String.join(" ", text(app, R.id.orderWindowSymbol), text(app, R.id.OrderSymbol),
				text(app, R.id.orderWindowMkt), text(app, R.id.OrderPrice), text(app, R.id.OrderClient)));
		assertTrue(sent(server, "ONESYMBOLREQ|OGDC|REG|"));
		// the feed fills the window's quote
		assertTrue(AppHarness.idleUntil(() -> text(app, R.id.orderWindowAPrice).equals("111.90")));
		assertEquals("5,000 111.75 111.80", text(app, R.id.orderWindowBVol) + " " + text(app, R.id.orderWindowBPrice) + " " + text(app, R.id.orderWindowPrice));

		// the field separator typed in a remark is left out of the order
		type(app, R.id.OrderRemarks, "fir|st");
		assertEquals("Place Order of OGDC Qty: 100 @ 111.00?", placeOrder(app, "100", "111.00", "1234"));
		assertTrue(sent(server, "~EODR|" + Login.SessionId + "|D|BUY|REG|100|OGDC|111.00|C1001|0||first|C1001|LIMIT|||"));
		assertEquals("Order has been sent", ShadowToast.getTextOfLatestToast());
		// the form is cleared for the next order, the client of a type C account stays
		assertEquals("||C1001", text(app, R.id.OrderVolume) + "|" + text(app, R.id.OrderPin) + "|" + text(app, R.id.OrderClient));
	}

	@Test
	public void sideAndTypeButtonsRestyleTheWindow() throws Exception {
		app = AppHarness.login("C1001", "abc123");
		app.LayoutMarket.findViewById(addSymbol(app, "OGDC") + 9060).performClick();
		// an MF account sees the fifth side button
		assertEquals(View.VISIBLE, app.findViewById(R.id.OrderSideLBuyMT).getVisibility());

		int[] sides = {R.id.OrderSideBuy, R.id.OrderSideLBuy, R.id.OrderSideSell, R.id.OrderSideShort, R.id.OrderSideLBuyMT};
		String[] tags = {"BUY", "LBUY", "SELL", "SHORT", "LBUY-MF"};
		for (int i = 0; i < sides.length; i++) {
			app.findViewById(sides[i]).performClick();
			boolean buy = i != 2 && i != 3;
			int style = buy ? R.drawable.order_buy_btn : R.drawable.order_sell_btn;
			assertEquals(tags[i], app.findViewById(R.id.OrderSide).getTag());
			assertEquals(buy ? R.drawable.order_buy_bg : R.drawable.order_sell_bg, background(app.findViewById(R.id.orderwindow)));
			for (int other : sides) {
				View button = app.findViewById(other);
				assertEquals(tags[i], other == sides[i] ? style : R.drawable.order_btn_disable, background(button));
				assertEquals(other != sides[i], button.isClickable());
			}
			for (int id : new int[] {R.id.OrderTypeLimit, R.id.OrderMkt, R.id.submitOrder, R.id.OrderFormMbo, R.id.OrderFormMbp, R.id.RemPinCode})
				assertEquals(tags[i], style, background(app.findViewById(id)));
		}

		int[] types = {R.id.OrderTypeLimit, R.id.OrderTypeMkt, R.id.OrderTypeStop, R.id.OrderTypeMit};
		String[] typeTags = {"LIMIT", "MARKET", "STOPLOSS", "MIT"};
		app.findViewById(R.id.OrderSideSell).performClick();
		for (int i = types.length - 1; i >= 0; i--) {
			type(app, R.id.OrderPrice, "112.00");
			app.findViewById(types[i]).performClick();
			assertEquals(typeTags[i], app.findViewById(R.id.OrderType).getTag());
			for (int other : types) {
				assertEquals(typeTags[i], other == types[i] ? R.drawable.order_sell_btn : R.drawable.order_btn_disable,
						background(app.findViewById(other)));
				assertEquals(other != types[i], app.findViewById(other).isClickable());
			}
			int trigger = i >= 2 ? View.VISIBLE : View.INVISIBLE;
			assertEquals(typeTags[i], trigger, app.findViewById(R.id.OrderTrPrice).getVisibility());
			assertEquals(typeTags[i], trigger, app.findViewById(R.id.OrderTrPriceHead).getVisibility());
			// Market clears the price
			assertEquals(typeTags[i], i == 1 ? "" : "112.00", text(app, R.id.OrderPrice));
		}
	}

	@Test
	public void marketToggleRememberedPinAndTypedSymbol() throws Exception {
		app = AppHarness.login("C1001", "abc123");
		int row = addSymbol(app, "OGDC");
		app.LayoutMarket.findViewById(row + 9060).performClick();

		View market = app.findViewById(R.id.OrderMkt);
		market.performClick();
		assertEquals("ODL ODL ODL", market.getTag() + " " + text(app, R.id.OrderMkt) + " " + text(app, R.id.orderWindowMkt));
		assertTrue(sent(server, "ONESYMBOLREQ|OGDC|ODL|"));
		// the odd-lot book's quote fills the window
		assertTrue(AppHarness.idleUntil(() -> text(app, R.id.orderWindowAPrice).equals("112.00")));
		market.performClick();
		assertEquals("REG", market.getTag());
		assertEquals("REG", text(app, R.id.orderWindowMkt));

		// Remember keeps the PIN only after the right one
		View remember = app.findViewById(R.id.RemPinCode);
		type(app, R.id.OrderPin, "9999");
		remember.performClick();
		assertEquals("0", remember.getTag());
		assertEquals("", text(app, R.id.OrderPin));
		type(app, R.id.OrderPin, "1234");
		remember.performClick();
		assertEquals("1 FORGET", remember.getTag() + " " + text(app, R.id.RemPinCode));
		assertFalse(app.findViewById(R.id.OrderPin).isEnabled());
		app.LayoutMarket.findViewById(row + 9080).performClick();
		assertEquals("1234", text(app, R.id.OrderPin));
		placeOrder(app, "10", "113.00", "1234");
		assertEquals("1234", text(app, R.id.OrderPin));
		remember.performClick();
		assertEquals("0 REMEMBER", remember.getTag() + " " + text(app, R.id.RemPinCode));
		assertTrue(app.findViewById(R.id.OrderPin).isEnabled());
		app.LayoutMarket.findViewById(row + 9060).performClick();
		assertEquals("", text(app, R.id.OrderPin));

		// a symbol typed in the form opens the window for it when the field is left
		app.findViewById(R.id.OrderSymbol).requestFocus();
		type(app, R.id.OrderSymbol, "hbl");
		app.findViewById(R.id.OrderVolume).requestFocus();
		assertEquals("HBL REG", text(app, R.id.orderWindowSymbol) + " " + text(app, R.id.orderWindowMkt));
		assertEquals("BUY", app.findViewById(R.id.OrderSide).getTag());
		assertTrue(sent(server, "ONESYMBOLREQ|HBL|REG|"));
		assertTrue(sent(server, "SYMBOLREQ|,OGDC,HBL,|"));
		assertTrue(AppHarness.idleUntil(() -> text(app, R.id.orderWindowAPrice).equals("145.50")));
	}

	@Test
	public void submitChecksEachFieldInOrderAndSendsNothing() throws Exception {
		app = AppHarness.login("C1001", "abc123");
		app.LayoutMarket.findViewById(addSymbol(app, "OGDC") + 9060).performClick();
		app.findViewById(R.id.OrderTypeStop).performClick();
		for (int id : new int[] {R.id.OrderSymbol, R.id.OrderVolume, R.id.OrderPrice, R.id.OrderClient, R.id.OrderPin})
			type(app, id, "");
		View submit = app.findViewById(R.id.submitOrder);
		String[][] steps = {
				{"Please Insert Trigger Price", null, null},
				{"Please Insert Trigger Price", "OrderTrPrice", "0"},
				{"Please Insert Symbol", "OrderTrPrice", "110.00"},
				{"Please Insert Qty", "OrderSymbol", "OGDC"},
				{"Please Insert Price", "OrderVolume", "100"},
				{"Please Insert Client", "OrderPrice", "111.00"},
				{"Invalid Pin Code", "OrderClient", "C1004"},
				{"Invalid Pin Code", "OrderPin", "4321"}};
		for (String[] step : steps) {
			if (step[1] != null) type(app, app.getResources().getIdentifier(step[1], "id", app.getPackageName()), step[2]);
			int toasts = ShadowToast.shownToastCount();
			submit.performClick();
			assertEquals(toasts + 1, ShadowToast.shownToastCount());
			assertEquals(step[0], ShadowToast.getTextOfLatestToast());
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		}
		// a wrong PIN is cleared
		assertEquals("", text(app, R.id.OrderPin));
		// a market order needs no price; a type C account may name any client
		app.findViewById(R.id.OrderTypeMkt).performClick();
		type(app, R.id.OrderPrice, "");
		type(app, R.id.OrderPin, "1234");
		submit.performClick();
		assertEquals("Place Order of OGDC Qty: 100 @ 0?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		answer(false);
		pause();
		assertFalse(sent(server).stream().anyMatch(r -> r.startsWith("~EODR")));
	}

	@Test
	public void dealerMayOrderOnlyForItsClients() throws Exception {
		app = AppHarness.login("D2001", "deal111");
		app.LayoutMarket.findViewById(addSymbol(app, "OGDC") + 9060).performClick();
		type(app, R.id.OrderClient, "C1004");
		type(app, R.id.OrderVolume, "100");
		type(app, R.id.OrderPrice, "111.00");
		type(app, R.id.OrderPin, "1111");
		app.findViewById(R.id.submitOrder).performClick();
		assertEquals("Invalid Client Code", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		type(app, R.id.OrderClient, "C1002");
		placeOrder(app, "100", "111.00", "1111");
		assertTrue(sent(server, "~EODR|" + Login.SessionId + "|D|BUY|REG|100|OGDC|111.00|C1002|0|||D2001|LIMIT|||"));
		// a dealer's client is cleared after each order
		assertEquals("", text(app, R.id.OrderClient));
	}
}
