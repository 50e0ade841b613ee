package com.daltezo.trade;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does, from the manifest's launcher intent, and waits on its looper. Test
 * classes that extend it get a fresh server stand-in for each test.
 */
abstract class AppHarness {
	TradeServer server;

	@Before
	public void startServerStandIn() throws Exception {
		server = startServer();
	}

	@After
	public void stopServerStandIn() throws Exception {
		stop(server);
	}

	static MainActivity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		ResolveInfo info = context.getPackageManager().resolveActivity(main, 0);
		main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		return (MainActivity) Robolectric.buildActivity(type, main).setup().get();
	}

	static TradeServer startServer() throws Exception {
		return TradeServer.start("stubs/server/server-data.txt", true);
	}

	/** Stops the stand-in and lets the app's reading tasks end within this test, so that none of their replies reach the next one. */
	static void stop(TradeServer server) throws InterruptedException {
		if (server != null) server.stop();
		idleUntil(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
	}

	/** Types the credentials on the login panel and presses Login; returns once the login panel is gone or ten seconds pass. */
	static MainActivity login(String id, String password) throws Exception {
		MainActivity app = launch();
		((EditText) app.findViewById(R.id.txtUserName)).setText(id);
		((EditText) app.findViewById(R.id.txtPassword)).setText(password);
		app.findViewById(R.id.cmdLogin).performClick();
		idleUntil(() -> app.LayoutLogin.getVisibility() != View.VISIBLE);
		return app;
	}

	/** Runs the main looper until the condition holds or ten seconds pass; returns the condition. */
	static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return condition.getAsBoolean();
	}
}
