package com.daltezo.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J2: log in against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	TradeServer server;

	@Before
	public void start() throws Exception {
		server = AppHarness.startServer();
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void customerLogsInToMarketWatch() throws Exception {
		MainActivity app = AppHarness.login("C1001", "abc123");
		assertTrue(AppHarness.idleUntil(() -> app.LayoutMktWatch.getVisibility() == View.VISIBLE));
		assertEquals(View.VISIBLE, app.LayoutBaseMenu.getVisibility());
		assertTrue(server.received.contains("LOOKUP|SOAP|pearl"));
	}
}
