/*
 * Launches the app twice to check a cold start. The first run stores a server name and user id
 * with save, and the second must show them in the login fields. It also asserts that every public
 * View field of MainActivity is bound, apart from four named ones, and that no panel but login can
 * be seen. Pressing the eye must unmask the password, and releasing it must mask it again.
 */
package com.daltezo.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app opens on the login panel with the saved server and user, and the eye shows the password. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void opensOnLoginWithSavedNamesAndEyeShowsPassword() throws Exception {
		MainActivity first = AppHarness.launch();
		first.save("ServerName", "pearl");
		first.save("UserNameID", "TRADER1");
		first.finish();

		MainActivity app = AppHarness.launch();
		// onCreate swallows its exceptions: every view it looks up must have been found.
		for (Field field : MainActivity.class.getFields()) {
			// Only View fields declared by MainActivity itself count, and the four names excluded
			// may stay null after onCreate.
			if (View.class.isAssignableFrom(field.getType()) && field.getDeclaringClass() == MainActivity.class
					&& !field.getName().equals("updateTime") && !field.getName().equals("pieChart")
					&& !field.getName().equals("mChart") && !field.getName().equals("orderCancelImage")) {
				assertNotNull(field.getName(), field.get(app));
			}
		}
		assertEquals(View.VISIBLE, app.LayoutLogin.getVisibility());
		for (View panel : new View[] {app.LayoutMktWatch, app.LayoutBaseMenu, app.LayoutHeader, app.LayoutSlp,
				app.LayoutOrder, app.LayoutNetEq, app.LayoutPortfolioSv, app.LayoutMoversSv, app.LayoutIndicesSv,
				app.LayoutGraph, app.layoutMBOMBPMaster, app.ChgPwdPinSv, app.ChgPwdPinSvE, app.LayoutOut,
				app.LayoutTrade, app.LayoutOrderMessageSv}) {
			// A panel passes if it is hidden itself or sits inside a hidden parent, since isShown
			// checks every ancestor.
			assertTrue(panel.getVisibility() != View.VISIBLE || !panel.isShown());
		}
		assertEquals("pearl", ((EditText) app.findViewById(R.id.txtServer)).getText().toString());
		assertEquals("TRADER1", ((EditText) app.findViewById(R.id.txtUserName)).getText().toString());

		EditText password = (EditText) app.findViewById(R.id.txtPassword);
		// A press removes the password masking, and the release below restores it.
		app.showPassword.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(!(password.getTransformationMethod() instanceof PasswordTransformationMethod));
		app.showPassword.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
	}
}
