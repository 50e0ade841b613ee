/*
 * Checks account housekeeping in the running app: the change password/PIN panel, a dealer's client
 * search, reconnect, log out, exit, the idle heartbeat and the options menu. Tests log in through
 * loggedIn, act through views, and answer confirm dialogs with answer. That helper also idles the
 * main looper, so the click's effect has run before the next assertion. Requests are checked by
 * counting strings in server.received with LoginTest.count. age winds the request task's
 * LastDateTime back, so time-based sends happen without real waiting.
 */
package com.daltezo.trade;

import static com.daltezo.trade.LoginTest.count;
import static com.daltezo.trade.LoginTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.PopupMenu;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Change password/PIN, dealer client search, session, options menu. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest extends AppHarness {
	static MainActivity loggedIn(String id, String password) throws Exception {
		MainActivity app = AppHarness.login(id, password);
		// Waiting for the market watch means the login reply has been handled before the caller
		// acts.
		assertTrue(AppHarness.idleUntil(() -> app.LayoutMktWatch.getVisibility() == View.VISIBLE));
		return app;
	}

	static void change(MainActivity app, String old, String fresh, String confirm) {
		((EditText) app.findViewById(R.id.txtOldPwd)).setText(old);
		((EditText) app.findViewById(R.id.txtNewPwd)).setText(fresh);
		((EditText) app.findViewById(R.id.txtConfPwd)).setText(confirm);
		// The panel's mode comes from the tag on cmdChange, so the caller sets password or PIN
		// mode before calling this.
		app.findViewById(R.id.cmdChange).performClick();
	}

	static AlertDialog answer(String message, int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The message is checked before clicking, so an unexpected dialog fails here instead of
		// being answered.
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	/** Sets the task's clock of the last request back, as if that many seconds had passed. */
	static void age(MainActivity app, int seconds) {
		// The write happens under the SendQueue monitor. In the tests below, going back 4 seconds
		// lets a repeat request through, and going back 31 seconds brings a heartbeat.
		synchronized (app.SendQueue) {
			app.newAsyncCallSoap.LastDateTime = new Date(System.currentTimeMillis() - seconds * 1000L);
		}
	}

	@Test
	public void changePanelChecksBeforeSending() throws Exception {
		MainActivity app = loggedIn("C1001", "abc123");
		app.findViewById(R.id.mnuReset).performClick();
		assertEquals(View.VISIBLE, app.ChgPwdPinSv.getVisibility());
		assertEquals(View.GONE, app.LayoutMktWatch.getVisibility());
		EditText old = (EditText) app.findViewById(R.id.txtOldPwd);

		// PIN mode switches the hints to Pin wording and tags cmdChange "2"; password mode below
		// tags it "1".
		app.findViewById(R.id.btnResetPin).performClick();
		assertEquals("Old Pin", old.getHint().toString());
		assertEquals("Confirm Pin", ((EditText) app.findViewById(R.id.txtConfPwd)).getHint().toString());
		assertEquals("2", app.findViewById(R.id.cmdChange).getTag());
		// The local checks run in this order: same old and new, new and confirm mismatched, then a
		// length of exactly 4. The length failure shows a toast instead of the inline message.
		change(app, "1234", "1234", "1234");
		assertEquals("New and Old Pins can not be same", text(app, R.id.resetppconfirm));
		change(app, "1234", "5678", "5679");
		assertEquals("New and Confirm Pins do not match", text(app, R.id.resetppconfirm));
		change(app, "1234", "567", "567");
		assertEquals("Pin length must be of 4 characters", ShadowToast.getTextOfLatestToast());
		// A failed length check empties the old field too.
		assertEquals("", old.getText().toString());

		app.findViewById(R.id.btnResetPwd).performClick();
		assertEquals("Old Password", old.getHint().toString());
		assertEquals("1", app.findViewById(R.id.cmdChange).getTag());
		change(app, "abc123", "abc123", "abc123");
		assertEquals("New and Old Passwords can not be Same", text(app, R.id.resetppconfirm));
		change(app, "abc123", "xyz789", "xyz788");
		assertEquals("New and Confirm Passwords do not Match", text(app, R.id.resetppconfirm));
		// Gives any wrongly queued request time to reach the server before asserting that none
		// did.
		Thread.sleep(300);
		assertEquals(0, count(server, "~CHANGEP"));

		// Only an entry that passes the local checks is sent, and the wrong old password is
		// reported back from the server.
		change(app, "wrong1", "xyz789", "xyz789");
		assertTrue(AppHarness.idleUntil(() -> text(app, R.id.resetppconfirm).equals("Old Password is not correct")));
	}

	@Test
	public void changedPasswordAndPinWorkAtTheNextLogin() throws Exception {
		MainActivity app = loggedIn("C1001", "abc123");
		app.findViewById(R.id.mnuReset).performClick();
		change(app, "abc123", "xyz789", "xyz789");
		assertTrue(AppHarness.idleUntil(() -> text(app, R.id.resetppconfirm).equals("Password has been changed successfully")));
		app.findViewById(R.id.btnResetPin).performClick();
		change(app, "1234", "9876", "9876");
		assertTrue(AppHarness.idleUntil(() -> text(app, R.id.resetppconfirm).equals("Pin has been changed successfully")));

		// Log out keeps the user name, as the reconnect test shows, so only the password is
		// retyped.
		LoginTest.logOut(app);
		((EditText) app.findViewById(R.id.txtPassword)).setText("xyz789");
		app.findViewById(R.id.cmdLogin).performClick();
		assertTrue(AppHarness.idleUntil(() -> app.LayoutMktWatch.getVisibility() == View.VISIBLE));

		((EditText) app.findViewById(R.id.OrderSymbol)).setText("OGDC");
		((EditText) app.findViewById(R.id.OrderVolume)).setText("100");
		((EditText) app.findViewById(R.id.OrderPrice)).setText("111.90");
		EditText pin = (EditText) app.findViewById(R.id.OrderPin);
		pin.setText("1234");
		app.findViewById(R.id.submitOrder).performClick();
		// The old PIN is now refused before any confirm dialog, and the PIN field is cleared.
		assertEquals("Invalid Pin Code", ShadowToast.getTextOfLatestToast());
		assertEquals("", pin.getText().toString());
		pin.setText("9876");
		app.findViewById(R.id.submitOrder).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Place Order of OGDC Qty: 100 @ 111.90?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Exactly one order request goes out, carrying the current Login.SessionId with the
		// entered side, volume, symbol, price and client code.
		assertTrue(AppHarness.idleUntil(() -> count(server, "~EODR|" + Login.SessionId + "|D|BUY|REG|100|OGDC|111.90|C1001|") == 1));
	}

	@Test
	public void dealerSearchesClients() throws Exception {
		MainActivity app = loggedIn("D2001", "deal111");
		AutoCompleteTextView box = (AutoCompleteTextView) app.findViewById(R.id.clientListView);
		ListAdapter adapter = box.getAdapter();
		box.setText("c1002");
		// The lower-case input still finds C1002, so the search ignores case. "C10" below matches
		// three clients.
		assertTrue(AppHarness.idleUntil(() -> adapter.getCount() == 1));
		assertEquals("C1002", ((Client) adapter.getItem(0)).getClientCode());
		// A null convertView makes the adapter build a fresh row, and the FrameLayout only serves
		// as its parent.
		View row = adapter.getView(0, null, new FrameLayout(app));
		assertEquals("C1002", ((TextView) row.findViewById(R.id.clientCode)).getText().toString());
		assertEquals("Sara Ahmed", ((TextView) row.findViewById(R.id.clientName)).getText().toString());
		box.setText("C10");
		assertTrue(AppHarness.idleUntil(() -> adapter.getCount() == 3));

		app.findViewById(R.id.mnuNetEq).performClick();
		// For a dealer, the report panels show the client search box.
		assertEquals(View.VISIBLE, app.clientSearchBoxVisible.getVisibility());
		box.setText("C1001");
		app.findViewById(R.id.btnSearchClient).performClick();
		assertTrue(AppHarness.idleUntil(() -> !text(app, R.id.accBal).isEmpty()));
		box.setText("C100");
		// Editing the client code after a search empties the figures already shown.
		assertEquals("", text(app, R.id.accBal));
		assertEquals("", text(app, R.id.NetEqReg));

		// Neither the "C1" search nor the menu clicks send anything. The list after this mark must
		// hold exactly the three requests for C1002, which is sent upper-cased though typed as
		// c1002.
		int mark = server.received.size();
		box.setText("C1");
		app.findViewById(R.id.btnSearchClient).performClick();
		int[] menus = {R.id.mnuOutstanding, R.id.mnuTradelog, R.id.mnuPortfolio};
		for (int menu : menus) {
			app.findViewById(menu).performClick();
			box.setText("c1002");
			app.findViewById(R.id.btnSearchClient).performClick();
		}
		List<String> expected = List.of("~OUTSTANDING|ALL||C1002|||||||", "~TLOG|0|C1002|", "~HOLDING|C1002|");
		assertTrue(AppHarness.idleUntil(() -> server.received.size() >= mark + 3));
		// Waits past the third request, so a late fourth would show up in the list.
		Thread.sleep(300);
		assertEquals(expected, new ArrayList<>(server.received.subList(mark, server.received.size())));
	}

	@Test
	public void reconnectAndLogOutAskFirst() throws Exception {
		MainActivity app = loggedIn("C1001", "abc123");
		// Kept to watch the first request task finish once the reconnect replaces it.
		AsyncTask<?, ?, ?> first = app.newAsyncCallSoap;
		app.findViewById(R.id.mnuReconnect).performClick();
		answer("Do you want to Reconnect?", AlertDialog.BUTTON_NEGATIVE);
		assertEquals(View.VISIBLE, app.LayoutMktWatch.getVisibility());
		app.findViewById(R.id.mnuReconnect).performClick();
		// On a device the main thread ends the old task (onPostExecute) before the new task connects;
		// here a gate queued between the two tasks lets the test idle the main looper first.
		CountDownLatch gate = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs its tasks one at a time in submission order, so a task started with
		// execute after this queues behind the gate. The 10 second timeout frees the executor if
		// the test fails first.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				gate.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
		});
		answer("Do you want to Reconnect?", AlertDialog.BUTTON_POSITIVE);
		// The old task ends at the next line the server sends (a live server streams its feed).
		server.setMarketState("OPENED");
		assertTrue(AppHarness.idleUntil(() -> first.getStatus() == AsyncTask.Status.FINISHED));
		gate.countDown();
		// The login request appears twice, once for the first login and once for the reconnect.
		assertTrue(AppHarness.idleUntil(() -> count(server, "~@@@|") == 2 && app.LayoutMktWatch.getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, app.LayoutLogin.getVisibility());

		app.findViewById(R.id.mnuLogOut).performClick();
		answer("Do you want to Log Out?", AlertDialog.BUTTON_POSITIVE);
		assertEquals(View.VISIBLE, app.LayoutLogin.getVisibility());
		assertEquals(View.GONE, app.LayoutMktWatch.getVisibility());
		assertEquals(View.GONE, app.LayoutBaseMenu.getVisibility());
		assertEquals("", text(app, R.id.txtPassword));
		assertEquals("C1001", text(app, R.id.txtUserName));
		// Log out drops the socket, and the server side sees every session close.
		assertNull(app.oSocket);
		assertTrue(AppHarness.idleUntil(() -> server.sessions.isEmpty()));
	}

	@Test
	public void exitAsksAndBackElsewhereReturnsToMarketWatch() throws Exception {
		MainActivity bare = AppHarness.launch();
		// On the login panel, back asks to exit rather than closing at once.
		bare.onBackPressed();
		answer("Do you want to Exit?", AlertDialog.BUTTON_NEGATIVE);
		assertFalse(bare.isFinishing());
		bare.findViewById(R.id.cmdExit).performClick();
		answer("Do you want to Exit?", AlertDialog.BUTTON_POSITIVE);
		assertTrue(bare.isFinishing());

		MainActivity app = loggedIn("C1001", "abc123");
		app.findViewById(R.id.mnuNetEq).performClick();
		assertEquals(View.VISIBLE, app.LayoutNetEq.getVisibility());
		// Back from another panel returns to market watch with no dialog; only back on market
		// watch asks to exit.
		app.onBackPressed();
		assertEquals(View.VISIBLE, app.LayoutMktWatch.getVisibility());
		assertEquals(View.GONE, app.LayoutNetEq.getVisibility());
		app.onBackPressed();
		answer("Do you want to Exit?", AlertDialog.BUTTON_NEGATIVE);
		assertFalse(app.isFinishing());
		app.findViewById(R.id.mnuExit).performClick();
		answer("Do you want to Exit?", AlertDialog.BUTTON_POSITIVE);
		assertTrue(app.isFinishing());
		// Exiting also clears the session id.
		assertEquals("", Login.SessionId);
	}

	@Test
	public void idleSendsHeartbeatRepeatsWaitAndDropReturnsToLogin() throws Exception {
		MainActivity app = loggedIn("C1001", "abc123");
		String equation = "~EQUATION|C1001|";
		app.findViewById(R.id.mnuNetEq).performClick();
		// Two quick clicks send one request, and the 400 ms sleep confirms no second one follows.
		app.findViewById(R.id.mnuNetEq).performClick();
		assertTrue(AppHarness.idleUntil(() -> count(server, equation) == 1));
		Thread.sleep(400);
		assertEquals(1, count(server, equation));
		// Once the last request is 4 seconds old, the same click sends again.
		age(app, 4);
		app.findViewById(R.id.mnuNetEq).performClick();
		assertTrue(AppHarness.idleUntil(() -> count(server, equation) == 2));

		assertEquals(0, count(server, "~HB|"));
		// No heartbeat goes out while requests are recent; 31 seconds of quiet brings exactly one.
		age(app, 31);
		assertTrue(AppHarness.idleUntil(() -> count(server, "~HB|") == 1));

		// Closing every server session drops the connection. The app falls back to login and hides
		// the market watch and menu.
		for (TradeServer.Session s : server.sessions) server.close(s);
		assertTrue(AppHarness.idleUntil(() -> app.LayoutLogin.getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, app.LayoutMktWatch.getVisibility());
		assertEquals(View.GONE, app.LayoutBaseMenu.getVisibility());
	}

	@Test
	public void optionsMenuHoldsSettingsAndHandlesIt() throws Exception {
		MainActivity app = AppHarness.launch();
		// The PopupMenu only supplies an empty Menu for onCreateOptionsMenu to fill.
		Menu menu = new PopupMenu(app, app.cmdLogin).getMenu();
		assertTrue(app.onCreateOptionsMenu(menu));
		assertEquals(1, menu.size());
		assertEquals(R.id.action_settings, menu.getItem(0).getItemId());
		// Settings is handled and returns true; an id that is not in the options menu returns
		// false.
		assertTrue(shadowOf(app).clickMenuItem(R.id.action_settings));
		assertFalse(shadowOf(app).clickMenuItem(R.id.mnuHome));
	}
}
