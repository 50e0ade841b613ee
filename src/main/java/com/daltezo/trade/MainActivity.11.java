package com.daltezo.trade;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.v7.app.ActionBarActivity;
import android.view.DragEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.Socket;
import java.text.DecimalFormat;

public class MainActivity extends ActionBarActivity {
	public TableLayout LayoutLogin, LayoutMarket, LayoutSlp;
	TableRow tblRowMove;
	public HorizontalScrollView LayoutBaseMenu;
	public LinearLayout LayoutSearchBox, LayoutMktWatch, LayoutNetEq, LayoutHeader;
	Socket oSocket;
	public TableRow ExchRow1Drag, ExchRow2Drag, ExchRow3Drag;
	public String ClientUserID, ClientUserPassword;
	AsyncCallSoap newAsyncCallSoap;

	public Button cmdLogin;
	int dragIndx;
	String SymbolList = ",";
	String idForMenu = "";
	public DecimalFormat ts = new DecimalFormat("#,###");

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	// ///////Saving
	// Method//////////////////////////////////////////////////////////////
	public void save(String fileName, String value) {
		try {

			FileOutputStream fOut = openFileOutput(fileName,
					MODE_PRIVATE);
			fOut.write(value.getBytes());

			fOut.flush();
			fOut.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ////////////Reading Method////////////////////////////////////////////
	public String read(String fileName) {
		String results = "";
		try {
			FileInputStream fin = openFileInput(fileName);
			int c;

			while ((c = fin.read()) != -1) {
				results = results + Character.toString((char) c);
			}
		} catch (Exception e) {
			results = "";
		}
		return results;
	}

	public void showNetEquity(String netEqStr) {

		try {
			String[] neVal;
			DecimalFormat ts = new DecimalFormat("#,###");

			// The regex is a character class, so fields are split on either '/' or '|'. Indices up
			// to 19 are read, so at least 20 fields are needed. A short or non-numeric input
			// throws, the catch below swallows it, and fields set before the failure keep their
			// new text.
			neVal = netEqStr.split("[//|]");

			// Shows field 1 minus field 19, rounded to whole units by "#,###". For example, 50000
			// and 12000 show as "38,000".
			setTextViewNe("accBal", ts.format(Double.parseDouble(neVal[1].toString()) - Double.parseDouble(neVal[19].toString())));
			setTextViewNe("holdSold", ts.format(Double.parseDouble(neVal[19].toString())));
			setTextViewNe("crLimit", ts.format(Double.parseDouble(neVal[2].toString())));
			setTextViewNe("secMktVal", ts.format(Double.parseDouble(neVal[8].toString())));

			setTextViewNe("secMarginValReg", ts.format(Double.parseDouble(neVal[9].toString())));
			setTextViewNe("secMarginValFut", ts.format(Double.parseDouble(neVal[10].toString())));
			setTextViewNe("ProLosReg", ts.format(Double.parseDouble(neVal[6].toString())));
			setTextViewNe("ProLosFut", ts.format(Double.parseDouble(neVal[7].toString())));
			// Net equity is fields 1 + 2 + 6 + 9; the futures line uses fields 7 and 10 instead.
			setTextViewNe("NetEqReg", ts.format(Double.parseDouble(neVal[1].toString()) +Double.parseDouble(neVal[2].toString())+Double.parseDouble(neVal[6].toString())+Double.parseDouble(neVal[9].toString())));
			setTextViewNe("NetEqFut", ts.format(Double.parseDouble(neVal[1].toString()) +Double.parseDouble(neVal[2].toString())+Double.parseDouble(neVal[7].toString())+Double.parseDouble(neVal[10].toString())));
			setTextView("MarPolReg", Login.getMarginType(neVal[13].toString()));
			setTextView("MarPolFut", Login.getMarginType(neVal[14].toString()));
			setTextView("trLimitCash", "Cash@100%");
			setTextView("trLimitReg", "Reg@" + neVal[11].toString() + "%");
			setTextView("trLimitFut", "Fut@" + neVal[12].toString() + "%");
			// The forced "-" prefix makes setTextViewNe show exposure red and in parentheses, such
			// as "(1,250)".
			setTextViewNe("ExpoCash", "-"
					+ ts.format(Double.parseDouble(neVal[3]
							.toString())));
			setTextViewNe("ExpoReg", "-"
					+ ts.format(Double.parseDouble(neVal[4]
							.toString())));
			setTextViewNe("ExpoFut", "-"
					+ ts.format(Double.parseDouble(neVal[5]
							.toString())));
			setTextViewNe("TrLimitCash", ts.format(Double.parseDouble(neVal[15]
					.toString())));
			setTextViewNe("TrLimitReg", ts.format(Double.parseDouble(neVal[16]
					.toString())));
			setTextViewNe("TrLimitFut", ts.format(Double.parseDouble(neVal[17]
					.toString())));

		} catch (Exception ignored) {

		}

	}

	/**
	 * Only the text is cleared; colours set by setTextViewNe stay as they were.
	 */
	public void clearNetEquity() {
		setTextView("accBal", "");
		setTextView("holdSold", "");
		setTextView("crLimit", "");
		setTextView("secMktVal", "");
		setTextView("secMarginValReg", "");
		setTextView("secMarginValFut", "");
		setTextView("ProLosReg", "");
		setTextView("ProLosFut", "");
		setTextView("NetEqReg", "");
		setTextView("NetEqFut", "");
		setTextView("MarPolReg", "");
		setTextView("MarPolFut", "");
		setTextView("trLimitCash", "");
		setTextView("trLimitReg", "");
		setTextView("trLimitFut", "");
		setTextView("ExpoCash", "");
		setTextView("ExpoReg", "");
		setTextView("ExpoFut", "");
		setTextView("TrLimitCash", "");
		setTextView("TrLimitReg", "");
		setTextView("TrLimitFut", "");

	}

	/**
	 * Looks the view up by its resource name. An unknown name yields id 0, a null view and a
	 * NullPointerException on setText.
	 */
	public void setTextView(String ViewName, CharSequence Value) {

		TextView tv = (TextView) findViewById(getResources().getIdentifier(
				ViewName, "id", getPackageName()));

		tv.setText(Value);

	}

	public void reConnect(View V) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setMessage("Do you want to Reconnect?");
		builder.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// cancel the asynctask
						if (newAsyncCallSoap != null) {
							// Clearing the running flag and dropping the reference stops the old
							// task from being reused before logging in again.
							newAsyncCallSoap.running = false;
							newAsyncCallSoap = null;
						}

						try {

							// This sleeps on the UI thread, freezing the screen for half a second.
							Thread.sleep(500);

							TextView MessageBar = (TextView) findViewById(R.id.txtMessage);
							MessageBar.setText("Please Wait! Reinitializing connection");

						} catch (Exception ignored) {

						}

						// The session id is cleared before cmd1_click so the login starts a fresh
						// session with the stored credentials.
						Login.SessionId = "";

						EditText txtServer = (EditText) findViewById(R.id.txtServer);
						txtServer.setText(read("ServerName"));
						EditText txtUserName = (EditText) findViewById(R.id.txtUserName);
						txtUserName.setText(ClientUserID);
						EditText txtPassword = (EditText) findViewById(R.id.txtPassword);
						txtPassword.setText(ClientUserPassword);
						LayoutLogin.setVisibility(View.VISIBLE);
						LayoutSlp.setVisibility(View.GONE);
						LayoutMktWatch.setVisibility(View.GONE);
						LayoutBaseMenu.setVisibility(View.GONE);
						LayoutHeader.setVisibility(View.GONE);
						cmd1_click(findViewById(R.id.cmdLogin));

					}
				});
		builder.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		final AlertDialog alert = builder.create();
		alert.show();

	}

	public void cmdMnuLogOut(View V) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setMessage("Do you want to Log Out?");
		builder.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						if (newAsyncCallSoap != null) {
							newAsyncCallSoap.running = false;
							newAsyncCallSoap = null;
						}

						try {

							Thread.sleep(500);
							// If oSocket is null, or close throws, the catch skips the null
							// assignment and carries on with the logout.
							if (oSocket.isConnected())
								oSocket.close();
							oSocket = null;
						} catch (Exception ignored) {
						}

						Login.SessionId = "";

						EditText txtServer = (EditText) findViewById(R.id.txtServer);
						txtServer.setText(read("ServerName"));
						EditText txtUserName = (EditText) findViewById(R.id.txtUserName);
						txtUserName.setText(ClientUserID);
						EditText txtPassword = (EditText) findViewById(R.id.txtPassword);
						// Unlike reConnect, logout blanks the password so it must be typed again.
						txtPassword.setText("");
						LayoutLogin.setVisibility(View.VISIBLE);
						LayoutSlp.setVisibility(View.GONE);
						LayoutMktWatch.setVisibility(View.GONE);
						LayoutBaseMenu.setVisibility(View.GONE);
						LayoutHeader.setVisibility(View.GONE);

						findViewById(R.id.cmdExit).setEnabled(true);

					}
				});
		builder.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		final AlertDialog alert = builder.create();
		alert.show();
	}

	public void setTextViewNe(String ViewName, String Value) {
		TextView tv = (TextView) findViewById(getResources().getIdentifier(
				ViewName, "id", getPackageName()));

		// Any '-' in the text gives red and parentheses, and every '-' is stripped. So "--5" from
		// a negative exposure also shows "(5)".
		if (Value.contains("-")) {
			tv.setTextColor(getResources().getColor(R.color.vtred));
			tv.setText("(" + Value.replace("-", "") + ")");
		} else if (Value.equals("0") || Value.equals("0.00")
				|| Value.equals("0.0") || Value.equals("00")) {

			tv.setTextColor(getResources().getColor(R.color.vtblue));
			tv.setText(Value);

		} else {

			tv.setTextColor(getResources().getColor(R.color.vtgreen));
			tv.setText(Value);

		}

	}

	public void setClientDetailsInNetEquity(String ClientCode,
			String ClientTitle) {

		TextView tv = (TextView) LayoutNetEq.findViewById(R.id.ClientCodeNe);
		tv.setText(ClientCode);

		TextView tv1 = (TextView) LayoutNetEq
				.findViewById(R.id.ClientTitleNe);
		tv1.setText(ClientTitle);

	}

	/**
	 * Rows with no tag are market rows and valid reorder targets. A tag of "DELETEROWFROMDRAG"
	 * marks the delete bin.
	 */
	class MyDragListener implements View.OnDragListener {
		Drawable enterShape = getResources().getDrawable(
				R.drawable.shape_droptarget);
		Drawable normalShape = getResources()
				.getDrawable(R.drawable.mkt_row_bg_white);

		@Override
		public boolean onDrag(View v, DragEvent event) {
			int action = event.getAction();
			switch (event.getAction()) {

			case DragEvent.ACTION_DRAG_ENTERED:
				if (v.getTag() == null) {
					v.setBackgroundDrawable(enterShape);
				} else {
					if (v.getTag().toString()
							.equalsIgnoreCase("DELETEROWFROMDRAG")) {
						v.setBackgroundColor(getResources().getColor(
								R.color.vtwhite));
						ImageView imgDrag = (ImageView) v
								.findViewById(R.id.deleteRowDragImg);
						imgDrag.setImageResource(R.drawable.deletebin3);
					}
				}

				break;
			case DragEvent.ACTION_DRAG_EXITED:

				if (v.getTag() == null) {
					v.setBackgroundDrawable(normalShape);
				} else {
					if (v.getTag().toString()
							.equalsIgnoreCase("DELETEROWFROMDRAG")) {
						v.setBackgroundColor(getResources().getColor(
								R.color.vtred));
						ImageView imgDrag = (ImageView) v
								.findViewById(R.id.deleteRowDragImg);
						imgDrag.setImageResource(R.drawable.deletebin2);
					}
				}

				break;

			case DragEvent.ACTION_DROP:

				if (v.getTag() == null) {
					TableRow container = (TableRow) v;
					TextView SymbolId;
					TextView SymbolText;
					int pos = LayoutMarket.indexOfChild(container);
					if (dragIndx != pos) {
						// The dragged row is removed before being inserted at the target index, so
						// the child count stays unchanged.
						LayoutMarket.removeViewAt(dragIndx);
						LayoutMarket.addView(tblRowMove, pos);
						// re-Order Symbols and save the order received
						SymbolList = "";
						for (int i = 0; i < LayoutMarket.getChildCount(); i++) {
							// Each row's symbol TextView has the row id plus 40. The list is
							// rebuilt with a trailing comma, such as "ABC,XYZ,".
							SymbolId = (TextView) LayoutMarket
									.getChildAt(i).findViewById(
											LayoutMarket
													.getChildAt(i)
													.getId() + 40);
							SymbolText = SymbolId;
							SymbolList = SymbolList + SymbolText.getText() + ",";
						}
						save("Profile1", SymbolList);
					}

					// idForMenu must hold a numeric row id here; the empty string it starts with
					// makes parseInt throw. The row's menu layout has that id plus 9000.
					LinearLayout TempLinearLayout = (LinearLayout) LayoutMarket
							.findViewById(Integer.parseInt(idForMenu) + 9000);
					TempLinearLayout.setVisibility(View.VISIBLE);
				} else {
					if (v.getTag().toString().equalsIgnoreCase("DELETEROWFROMDRAG")) {
						int add2Queue = Integer.parseInt(idForMenu);
						// The view with row id plus 320 carries the symbol in its tag, which is
						// then removed from SymbolList along with its comma.
						View V = findViewById(add2Queue + 320);
						SymbolList = SymbolList.replace(V.getTag().toString() + ",", "");

						TableRow RemTr = (TableRow) findViewById(add2Queue);
						LayoutMarket.removeView(RemTr);
						// The row id goes back into the queue so a later symbol can reuse it.
						Login.SymbolQueue.enqueue(add2Queue);
						SendSymbolList();
						LayoutSearchBox.setVisibility(View.VISIBLE);
					}
				}

				break;

			case DragEvent.ACTION_DRAG_ENDED:
				// ACTION_DRAG_ENDED reaches every listening view, so every target restores its
				// normal look here.
				if (dropEventNotHandled(event)) {
					LinearLayout TempLinearLayout = (LinearLayout) LayoutMarket
							.findViewById(Integer.parseInt(idForMenu) + 9000);
					TempLinearLayout.setVisibility(View.VISIBLE);
				}

				if (v.getTag() == null) {
					v.setBackgroundDrawable(normalShape);

				} else {
					if (v.getTag().toString()
							.equalsIgnoreCase("DELETEROWFROMDRAG")) {
						v.setBackgroundColor(getResources().getColor(
								R.color.vtred));
						ImageView imgDrag = (ImageView) v
								.findViewById(R.id.deleteRowDragImg);
						imgDrag.setImageResource(R.drawable.deletebin2);

					}
				}
				// Display the Exchange Filters
				ExchRow1Drag.setVisibility(View.VISIBLE);
				ExchRow2Drag.setVisibility(View.VISIBLE);
				ExchRow3Drag.setVisibility(View.GONE);

				break;
			default:
				break;
			}
			// Returning true, including for ACTION_DRAG_STARTED, keeps this view receiving the
			// later events of the drag.
			return true;
		}
	}

	public class CustomMarkerView extends MarkerView {


		private TextView tvOpen,tvHigh,tvLow,tvClose;

		public CustomMarkerView(Context context, int layoutResource) {
			super(context, layoutResource);

			tvOpen = (TextView) findViewById(R.id.tvOpen);
			tvHigh = (TextView) findViewById(R.id.tvHigh);
			tvLow = (TextView) findViewById(R.id.tvLow);
			tvClose = (TextView) findViewById(R.id.tvClose);

		}

		@Override
		public void refreshContent(Entry e, Highlight highlight) {


			// This marker works only with candle data; any other Entry type throws
			// ClassCastException.
			CandleEntry ee=(CandleEntry)e;

			tvOpen.setText("Open: " + ee.getOpen());
			tvHigh.setText("High: " + ee.getHigh());
			tvLow.setText("Low: " + ee.getLow());
			tvClose.setText("Close: " + ee.getClose());
		}

		@Override
		public int getXOffset(float xpos) {
			// this will center the marker-view horizontally
			return -(getWidth() / 2);
		}

		@Override
		public int getYOffset(float ypos) {
			// this will cause the marker-view to be above the selected value
			return -getHeight();
		}
	}

private class MyCustomWebViewClient extends WebViewClient {

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Every link loads inside the same WebView, and returning true tells the system the load
		// is already handled.
		view.loadUrl(url);
		return true;
	}

}
}
