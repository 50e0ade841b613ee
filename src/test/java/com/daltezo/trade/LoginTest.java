/*
 * Exercises the login paths with Robolectric against TradeServer: customer, dealer and viewer
 * logins, refusals, the plain greeting, the second-level password panel and the forced change of
 * an expired password. Helpers press Login without waiting, read a view's text, log out through
 * the confirmation dialog, and count recorded requests by prefix. Each test gets a new server from
 * AppHarness. The tests that stop it leave a running server in the field before they end, so the
 * inherited @After step always has a server to stop.
 */
package com.daltezo.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in, second-level password, expired password, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppHarness {
	/** Launches, types the credentials and presses Login without waiting. */
	static MainActivity press(String id, String password) throws Exception {
		// Unlike AppHarness.login this does not wait, so a test can check what the click does on
		// its own, before any reply comes back.
		MainActivity app = AppHarness.launch();
		((EditText) app.findViewById(R.id.txtUserName)).setText(id);
		((EditText) app.findViewById(R.id.txtPassword)).setText(password);
		app.findViewById(R.id.cmdLogin).performClick();
		return app;
	}

	static String text(MainActivity app, int id) {
		return ((TextView) app.findViewById(id)).getText().toString();
	}

	/** Log Out from the menu, Yes, then waits until the closed session's task has ended. */
	static void logOut(MainActivity app) throws Exception {
		// The task object is kept before logging out, so the wait below follows this session's
		// task even if the field is set again later.
		AsyncTask<?, ?, ?> task = app.newAsyncCallSoap;
		app.findViewById(R.id.mnuLogOut).performClick();
		// Presses Yes on the newest dialog, which is assumed to be the log-out confirmation.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(AppHarness.idleUntil(() -> task.getStatus() == AsyncTask.Status.FINISHED));
	}

	static long count(TradeServer server, String prefix) {
		// Iterates while holding the list's monitor, so a writer that synchronizes on the same
		// list cannot add an entry mid-count.
		synchronized (server.received) {
			return server.received.stream().filter(r -> r.startsWith(prefix)).count();
		}
	}

	@Test
	public void customerLogsInToMarketWatchAndSecondLoginUsesSavedAddresses() throws Exception {
		MainActivity app = AppHarness.login("C1001", "abc123");
		assertTrue(AppHarness.idleUntil(() -> app.LayoutMktWatch.getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, app.LayoutLogin.getVisibility());
		assertEquals(View.VISIBLE, app.LayoutBaseMenu.getVisibility());
		assertEquals(View.VISIBLE, app.LayoutHeader.getVisibility());
		// The first login does exactly one address lookup, and the address it finds is saved under
		// ip1.
		assertEquals(1, count(server, "LOOKUP|SOAP|pearl"));
		assertEquals("127.0.0.1", app.read("ip1"));
		AutoCompleteTextView symbols = (AutoCompleteTextView) app.findViewById(R.id.symbolListView);
		// The list is static: a test with more symbols may have run before this one.
		assertTrue(AppHarness.idleUntil(() -> symbols.getAdapter() != null && symbols.getAdapter().getCount() >= 7));
		List<Object> listed = new ArrayList<>();
		for (int i = 0; i < symbols.getAdapter().getCount(); i++) listed.add(symbols.getAdapter().getItem(i));
		assertTrue(listed.containsAll(List.of("OGDC", "HBL", "PSO", "TRG", "LUCK", "ENGRO", "OGDC-JAN")));
		// The two layouts must each have their own LayoutParams object rather than share one.
		assertNotSame(app.LayoutOut.getLayoutParams(), app.LayoutTrade.getLayoutParams());
		// A customer's order ticket is filled with the customer's own code.
		assertEquals("C1001", text(app, R.id.OrderClient));

		// An AES object made with another key leaves the app's own key as it was.
		new AES("98765432109876543210987654321098");
		logOut(app);
		((EditText) app.findViewById(R.id.txtPassword)).setText("abc123");
		// The user name is still in its field from the first login, so only the password is typed
		// again.
		app.findViewById(R.id.cmdLogin).performClick();
		assertTrue(AppHarness.idleUntil(() -> app.LayoutMktWatch.getVisibility() == View.VISIBLE));
		// Two login requests over both sessions but still a single LOOKUP, so the second login
		// used the saved address.
		assertEquals(2, count(server, "~@@@|"));
		assertEquals(1, count(server, "LOOKUP|"));
	}

	@Test
	public void dealerGetsClientListThenMarketWatchAndViewerHasNoOrderMenus() throws Exception {
		MainActivity dealer = AppHarness.login("D2001", "deal111");
		assertTrue(AppHarness.idleUntil(() -> dealer.LayoutMktWatch.getVisibility() == View.VISIBLE));
		List<String> codes = new ArrayList<>();
		// Login.ClientsLists is static and filled from the dealer's client list; the test expects
		// the server's order.
		for (Client c : Login.ClientsLists) codes.add(c.getClientCode());
		assertEquals(List.of("C1001", "C1002", "C1003"), codes);
		assertTrue(((AutoCompleteTextView) dealer.findViewById(R.id.clientListView)).getAdapter() instanceof ItemAdapter);
		// A dealer can edit the client on the order ticket.
		assertTrue(dealer.findViewById(R.id.OrderClient).isEnabled());

		// Logging out waits for the dealer session's task to end, so none of its replies reach the
		// viewer's session.
		logOut(dealer);
		MainActivity viewer = AppHarness.login("V4001", "view000");
		assertTrue(AppHarness.idleUntil(() -> viewer.LayoutMktWatch.getVisibility() == View.VISIBLE));
		assertEquals(View.VISIBLE, viewer.LayoutBaseMenu.getVisibility());
		// A viewer loses these five order and account menus but keeps Movers.
		for (int menu : new int[] {R.id.mnuMessage, R.id.mnuNetEq, R.id.mnuOutstanding, R.id.mnuPortfolio, R.id.mnuTradelog})
			assertEquals(View.GONE, viewer.findViewById(menu).getVisibility());
		assertEquals(View.VISIBLE, viewer.findViewById(R.id.mnuMovers).getVisibility());
	}

	@Test
	public void refusalsShowTheirMessages() throws Exception {
		// An empty password is refused before any network work: no task is created, nothing
		// reaches the server and Login stays enabled.
		MainActivity empty = press("C1001", "");
		assertEquals("Please insert complete credentials", text(empty, R.id.txtMessage));
		assertNull(empty.newAsyncCallSoap);
		assertTrue(server.received.isEmpty());
		assertTrue(empty.cmdLogin.isEnabled());

		// A wrong password keeps the login panel up and enables the button again for another try.
		MainActivity wrong = press("C1001", "nope");
		assertTrue(AppHarness.idleUntil(() -> text(wrong, R.id.txtMessage).equals("Invalid User ID or Password")));
		assertEquals(View.VISIBLE, wrong.LayoutLogin.getVisibility());
		assertTrue(wrong.cmdLogin.isEnabled());

		// With no server listening the connection fails, and the message reads Unable to Connect.
		server.stop();
		MainActivity none = press("C1001", "abc123");
		assertTrue(AppHarness.idleUntil(() -> text(none, R.id.txtMessage).equals("Unable to Connect")));
		assertEquals(View.VISIBLE, none.LayoutLogin.getVisibility());
		// the failed attempt's sender thread ends with it
		assertTrue(AppHarness.idleUntil(() -> !none.newAsyncCallSoap.th.isAlive()));
		// A running server again, for the inherited @After step to stop.
		server = AppHarness.startServer();
	}

	@Test
	public void plainGreetingLogsInWithPlainLogin() throws Exception {
		server.stop();
		// Restarts the server with its second argument false, which the test expects to lead to
		// the plain login line.
		server = TradeServer.start("stubs/server/server-data.txt", false);
		MainActivity app = AppHarness.login("C1001", "abc123");
		assertTrue(AppHarness.idleUntil(() -> app.LayoutMktWatch.getVisibility() == View.VISIBLE));
		// The plain login line carries the user id, TradeServer.xor of the password and MOBV1, and
		// no ~@@@ line is sent.
		assertTrue(server.received.contains("~@@|C1001|" + TradeServer.xor("abc123") + "|MOBV1"));
		assertEquals(0, count(server, "~@@@"));
	}

	@Test
	public void secondLevelPasswordIsAskedForAndChecked() throws Exception {
		// This account needs a second-level password, so login stops at that panel instead of
		// reaching market watch.
		MainActivity app = AppHarness.login("C1002", "slp2222");
		assertTrue(AppHarness.idleUntil(() -> app.LayoutSlp.getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, app.LayoutMktWatch.getVisibility());

		// Back on this panel asks about exiting, and No keeps the app where it was.
		app.onBackPressed();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to Exit?", shadowOf(exit).getMessage().toString());
		exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

		// Get hides the password row and shows a confirmation row, which fills with the contact
		// details from the server's reply.
		app.findViewById(R.id.btnGetSlp).performClick();
		assertEquals(View.GONE, app.findViewById(R.id.rowSlpPwd).getVisibility());
		assertEquals(View.VISIBLE, app.findViewById(R.id.rowSlpGotIt).getVisibility());
		assertTrue(AppHarness.idleUntil(() -> text(app, R.id.txtSlpConfirmation).contains("03007654321")));
		assertTrue(text(app, R.id.txtSlpConfirmation).contains("sara.ahmed@example.com"));
		// Got It swaps the two rows back so the password can be typed.
		app.findViewById(R.id.btnSlpGotIt).performClick();
		assertEquals(View.VISIBLE, app.findViewById(R.id.rowSlpPwd).getVisibility());
		assertEquals(View.GONE, app.findViewById(R.id.rowSlpGotIt).getVisibility());

		EditText slp = (EditText) app.findViewById(R.id.txtSlpPassword);
		// The five-character entry is refused in the app: a toast appears, the field is cleared
		// and nothing is sent.
		slp.setText("ABC12");
		app.findViewById(R.id.btnSendSlp).performClick();
		assertEquals("Invalid Second Level Password", ShadowToast.getTextOfLatestToast());
		assertEquals("", slp.getText().toString());
		String right = server.secondLevelPassword("C1002");
		// Picks a six-letter wrong password that is sure to differ from the right one.
		slp.setText(right.equals("ZZZZZZ") ? "YYYYYY" : "ZZZZZZ");
		// Clears the earlier toast, which has the same text, so the wait below can only pass on
		// this attempt's own toast.
		ShadowToast.reset();
		app.findViewById(R.id.btnSendSlp).performClick();
		assertTrue(AppHarness.idleUntil(() -> "Invalid Second Level Password".equals(ShadowToast.getTextOfLatestToast())));
		// Only the six-letter attempt reached the server, which confirms the five-character one
		// was stopped locally.
		assertEquals(1, count(server, "~SL01|"));
		assertEquals(View.VISIBLE, app.LayoutSlp.getVisibility());

		// The right password leads on to market watch, with the order ticket set to this client.
		slp.setText(right);
		app.findViewById(R.id.btnSendSlp).performClick();
		assertTrue(AppHarness.idleUntil(() -> app.LayoutMktWatch.getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, app.LayoutSlp.getVisibility());
		assertEquals("C1002", text(app, R.id.OrderClient));
	}

	@Test
	public void expiredAccountMustChangeItsPassword() throws Exception {
		// An expired account opens the change-password panel instead of market watch.
		MainActivity app = AppHarness.login("C1003", "old333");
		assertTrue(AppHarness.idleUntil(() -> app.ChgPwdPinSvE.getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, app.LayoutMktWatch.getVisibility());
		View change = app.findViewById(R.id.cmdChangeE);
		// Mismatched new and confirm passwords are caught locally.
		setPasswords(app, "old333", "new333", "other3");
		change.performClick();
		assertEquals("New and Confirm Passwords do not Match", text(app, R.id.resetppconfirme));
		// A new password equal to the old one is refused as well.
		setPasswords(app, "old333", "old333", "old333");
		change.performClick();
		assertEquals("New and Old Passwords can not be Same", text(app, R.id.resetppconfirme));
		// Neither local refusal sent a CHANGEPWD request.
		assertEquals(0, count(server, "~CHANGEPWD"));
		// A wrong old password passes the local checks, and only the server's reply refuses it, so
		// the test waits for the message.
		setPasswords(app, "bad333", "new333", "new333");
		change.performClick();
		assertTrue(AppHarness.idleUntil(() -> text(app, R.id.resetppconfirme).equals("Old Password is not correct")));
		assertEquals(View.VISIBLE, app.ChgPwdPinSvE.getVisibility());

		// A valid change leads on to market watch and resets Login.isExpired to "N".
		setPasswords(app, "old333", "new333", "new333");
		change.performClick();
		assertTrue(AppHarness.idleUntil(() -> app.LayoutMktWatch.getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, app.ChgPwdPinSvE.getVisibility());
		assertEquals(View.VISIBLE, app.LayoutBaseMenu.getVisibility());
		assertEquals("N", Login.isExpired);
	}

	/**
	 * Fills the old, new and confirm fields of the expired-password panel.
	 */
	static void setPasswords(MainActivity app, String old, String fresh, String confirm) {
		((EditText) app.findViewById(R.id.txtOldPwde)).setText(old);
		((EditText) app.findViewById(R.id.txtNewPwde)).setText(fresh);
		((EditText) app.findViewById(R.id.txtConfPwde)).setText(confirm);
	}
}
