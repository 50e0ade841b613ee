package com.daltezo.trade;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

public class MainActivity extends ActionBarActivity {

	//trade//start
	int OrderSideStyle;
	/**
	 * OrderSideStyle holds a drawable resource id. While it is still 0, setBackgroundResource
	 * removes the background instead of styling the button.
	 */
	int OrderTypebtn = 0;
	public LinearLayout clientSearchBoxVisible;
	public TableLayout LayoutTradeIn, LayoutOutIn, LayoutMovers;
	public ScrollView LayoutTrade, LayoutOut; 
	public LinearLayout LayoutMoversSv;
	public LinearLayout ChgPwdPinSv;
	public TextView tvMovers;
	//trade//stop

	////////////////////////////////////Order Type////////////////////////////////////
	public void setOrderType(View V)
	{
		TextView tvV = (TextView) V;
		OrderTypebtn = tvV.getId();
		EditText et = (EditText)findViewById(getResources().getIdentifier("OrderTrPrice", "id", getPackageName()));
		// The clicked view's tag must parse as an int. 1 to 4 select Limit, Market, Stop and MIT;
		// any other number leaves the buttons as they were, and a non-numeric tag throws
		// NumberFormatException. OrderTypebtn is updated before the switch, so it changes either
		// way.
		switch(Integer.parseInt(tvV.getTag().toString()))
		{
		// tv is declared in this case, but its scope is the whole switch block, so the later cases
		// reuse it. Each case assigns it before use, as Java requires.
		case 1:
			//orderType Limit
			tvV.setBackgroundResource(OrderSideStyle);
			tvV.setTextColor(getResources().getColor(R.color.vtblack));
			tvV.setClickable(false);

			TextView tv = (TextView)findViewById(getResources().getIdentifier("OrderTypeMkt", "id", getPackageName()));
			tv.setBackgroundResource(R.drawable.order_btn_disable);
			tv.setTextColor(getResources().getColor(R.color.vtorderdisabletext));
			tv.setClickable(true);
			tv = (TextView)findViewById(getResources().getIdentifier("OrderTypeStop", "id", getPackageName()));
			tv.setBackgroundResource(R.drawable.order_btn_disable);
			tv.setTextColor(getResources().getColor(R.color.vtorderdisabletext));
			tv.setClickable(true);
			tv = (TextView)findViewById(getResources().getIdentifier("OrderTypeMit", "id", getPackageName()));
			tv.setBackgroundResource(R.drawable.order_btn_disable);
			tv.setTextColor(getResources().getColor(R.color.vtorderdisabletext));
			tv.setClickable(true);
			tv = (TextView)findViewById(getResources().getIdentifier("OrderType", "id", getPackageName()));
			// The OrderType view's tag, not its text, carries the selected type: "LIMIT",
			// "MARKET", "STOPLOSS" or "MIT".
			tv.setTag("LIMIT");
			tv = (TextView)findViewById(getResources().getIdentifier("OrderTrPriceHead", "id", getPackageName()));

			// The trigger price heading and field are hidden for Limit and Market and shown only
			// for Stop and MIT.
			tv.setVisibility(View.INVISIBLE);
			et.setVisibility(View.INVISIBLE);
			break;
		case 2:
			//orderType Market
			tvV.setBackgroundResource(OrderSideStyle);
			tvV.setTextColor(getResources().getColor(R.color.vtblack));
			tvV.setClickable(false);

			tv = (TextView)findViewById(getResources().getIdentifier("OrderTypeLimit", "id", getPackageName()));
			tv.setBackgroundResource(R.drawable.order_btn_disable);
			tv.setTextColor(getResources().getColor(R.color.vtorderdisabletext));
			tv.setClickable(true);
			tv = (TextView)findViewById(getResources().getIdentifier("OrderTypeStop", "id", getPackageName()));
			tv.setBackgroundResource(R.drawable.order_btn_disable);
			tv.setTextColor(getResources().getColor(R.color.vtorderdisabletext));
			tv.setClickable(true);
			tv = (TextView)findViewById(getResources().getIdentifier("OrderTypeMit", "id", getPackageName()));
			tv.setBackgroundResource(R.drawable.order_btn_disable);
			tv.setTextColor(getResources().getColor(R.color.vtorderdisabletext));
			tv.setClickable(true);
			tv = (TextView)findViewById(getResources().getIdentifier("OrderType", "id", getPackageName()));
			tv.setTag("MARKET");

			tv = (TextView)findViewById(getResources().getIdentifier("OrderTrPriceHead", "id", getPackageName()));
			tv.setVisibility(View.INVISIBLE);
			et.setVisibility(View.INVISIBLE);
			// Market also clears the OrderPrice field. et is reused for it only after the trigger
			// field has been hidden.
			et = (EditText)findViewById(getResources().getIdentifier("OrderPrice", "id", getPackageName()));
			et.setText("");
			break;

		case 3:
			//orderType STOP
			tvV.setBackgroundResource(OrderSideStyle);
			tvV.setTextColor(getResources().getColor(R.color.vtblack));
			tvV.setClickable(false);

			tv = (TextView)findViewById(getResources().getIdentifier("OrderTypeLimit", "id", getPackageName()));
			tv.setBackgroundResource(R.drawable.order_btn_disable);
			tv.setTextColor(getResources().getColor(R.color.vtorderdisabletext));
			tv.setClickable(true);
			tv = (TextView)findViewById(getResources().getIdentifier("OrderTypeMkt", "id", getPackageName()));
			tv.setBackgroundResource(R.drawable.order_btn_disable);
			tv.setTextColor(getResources().getColor(R.color.vtorderdisabletext));
			tv.setClickable(true);
			tv = (TextView)findViewById(getResources().getIdentifier("OrderTypeMit", "id", getPackageName()));
			tv.setBackgroundResource(R.drawable.order_btn_disable);
			tv.setTextColor(getResources().getColor(R.color.vtorderdisabletext));
			tv.setClickable(true);
			tv = (TextView)findViewById(getResources().getIdentifier("OrderType", "id", getPackageName()));
			tv.setTag("STOPLOSS");

			tv = (TextView)findViewById(getResources().getIdentifier("OrderTrPriceHead", "id", getPackageName()));
			tv.setVisibility(View.VISIBLE);
			et.setVisibility(View.VISIBLE);
			break;

		case 4:
			//orderType MIT
			tvV.setBackgroundResource(OrderSideStyle);
			tvV.setTextColor(getResources().getColor(R.color.vtblack));
			tvV.setClickable(false);

			tv = (TextView)findViewById(getResources().getIdentifier("OrderTypeLimit", "id", getPackageName()));
			tv.setBackgroundResource(R.drawable.order_btn_disable);
			tv.setTextColor(getResources().getColor(R.color.vtorderdisabletext));
			tv.setClickable(true);
			tv = (TextView)findViewById(getResources().getIdentifier("OrderTypeMkt", "id", getPackageName()));
			tv.setBackgroundResource(R.drawable.order_btn_disable);
			tv.setTextColor(getResources().getColor(R.color.vtorderdisabletext));
			tv.setClickable(true);
			tv = (TextView)findViewById(getResources().getIdentifier("OrderTypeStop", "id", getPackageName()));
			tv.setBackgroundResource(R.drawable.order_btn_disable);
			tv.setTextColor(getResources().getColor(R.color.vtorderdisabletext));
			tv.setClickable(true);
			tv = (TextView)findViewById(getResources().getIdentifier("OrderType", "id", getPackageName()));
			tv.setTag("MIT");

			tv = (TextView)findViewById(getResources().getIdentifier("OrderTrPriceHead", "id", getPackageName()));
			tv.setVisibility(View.VISIBLE);
			et.setVisibility(View.VISIBLE);
			break;	
		default:
			break;
		}
	}
	////////////////////////////////////Order Type////////////////////////////////////

	////////////////////////////////////PinRemember////////////////////////////////////
	public void SetPinRemember(View V)
	{
		TextView tv = (TextView) V;
		EditText et = (EditText)findViewById(R.id.OrderPin);
		String pin = et.getText().toString();
		// The entered pin is compared in its encrypted form against Login.Pin. Only a match
		// toggles the button; a mismatch clears the field, re-enables it and leaves the tag
		// unchanged.
		if(Login.Pin.equals(encrypt.encryptData(pin)))
		{
			// Tag "0" means the pin is not remembered. A tap locks the pin field and switches the
			// button to FORGET with tag "1"; the next tap reverses both.
			if(tv.getTag().toString().equalsIgnoreCase("0"))
			{		
				tv.setBackgroundResource(R.drawable.order_btn_disable);
				tv.setTag("1");
				tv.setTextColor(getResources().getColor(R.color.vtorderdisabletext));
				tv.setText("FORGET");
				et.setEnabled(false);
			}
			else
			{
				tv.setBackgroundResource(OrderSideStyle);
				tv.setTag("0");
				tv.setTextColor(getResources().getColor(R.color.vtblack));
				tv.setText("REMEMBER");
				et.setEnabled(true);
			}
		}
		else
		{
			et.setText("");
			et.setEnabled(true);
		}
	}
	////////////////////////////////////PinRemember////////////////////////////////////

	////////////////////////////////////controls for Trade Log In Order Menu////////////////////////////////////
	public void mnuTradelog_Click(View V)
	{
		LayoutTradeIn.removeAllViews();
		// setAllGone must run before this screen is made visible, or it would hide the layout
		// again. Tag "2" marks the trade log for the client search box ("1" marks outstanding) and
		// is set before showClientSearch runs.
		setAllGone();
		clientSearchBoxVisible.setTag("2");
		showClientSearch();
		LayoutTrade.setVisibility(View.VISIBLE);
		// Blocks the calling thread for 100 ms; an interruption is swallowed.
		try{
			Thread.sleep(100);
		}
		catch (Exception e){;}
		Login.TradeLog = "";
	}
	////////////////////////////////////controls for Trade Log In Order Menu////////////////////////////////////

	//////////////////////////////////controls for Outstanding In Order Menu////////////////////////////////////
	public void mnuOutstanding_Click(View V)
	{
		LayoutOutIn.removeAllViews();
		setAllGone();
		clientSearchBoxVisible.setTag("1");
		showClientSearch();

		LayoutOut.setVisibility(View.VISIBLE);
		
		try{
			Thread.sleep(100);
		}
		catch (Exception e){;}
	}
	//////////////////////////////////controls for Outstanding In Order Menu////////////////////////////////////

	//////////////////////////////////controls for Movers Menu Bar////////////////////////////////////
	public void mnuMovers_Click(View V)
	{
		// Repeats the request of the last selected movers tab through setMovers, so tvMovers must
		// already hold a view whose tag is 1 to 5.
		LayoutMovers.removeAllViews();
		setAllGone();
		LayoutMoversSv.setVisibility(View.VISIBLE);
		setMovers(tvMovers);
	}
	//////////////////////////////////controls for Movers Menu Bar////////////////////////////////////

	//////////////////////////////////controls for Change/Reset Password/Pin Menu////////////////////////////////////
	public void mnuReset_Click(View V)
	{
		// Opening the screen clears any earlier status message through setPwdString("").
		setAllGone();
		setPwdString("");
		ChgPwdPinSv.setVisibility(View.VISIBLE);
	}

	/**
	 * Password mode shares the same three fields with pin mode, and only their hints change. Tag
	 * "1" on cmdChange tells cmd_chgPwdPin which command to send.
	 */
	public void setPwd2Chg(View V)
	{
		TextView tvV = (TextView) V;
		tvV.setBackgroundResource(R.drawable.white_button);
		tvV.setTextColor(getResources().getColor(R.color.vtbackgroundcolor));

		TextView tv = (TextView)findViewById(R.id.btnResetPin);
		tv.setBackgroundResource(R.drawable.red_button);
		tv.setTextColor(getResources().getColor(R.color.vtwhite));

		EditText et = (EditText) findViewById(R.id.txtOldPwd);
		et.setHint("Old Password");

		et = (EditText) findViewById(R.id.txtNewPwd);
		et.setHint("New Password");

		et = (EditText) findViewById(R.id.txtConfPwd);
		et.setHint("Confirm Password");

		Button b = (Button) findViewById(R.id.cmdChange);
		b.setTag("1");
	}

	/**
	 * Pin mode: tag "2" on cmdChange makes cmd_chgPwdPin send CHANGEPIN and enforce the
	 * 4-character length.
	 */
	public void setPin2Chg(View V)
	{
		TextView tvV = (TextView) V;
		tvV.setBackgroundResource(R.drawable.white_button);
		tvV.setTextColor(getResources().getColor(R.color.vtbackgroundcolor));

		TextView tv = (TextView)findViewById(R.id.btnResetPwd);
		tv.setBackgroundResource(R.drawable.red_button);
		tv.setTextColor(getResources().getColor(R.color.vtwhite));

		EditText et = (EditText) findViewById(R.id.txtOldPwd);
		et.setHint("Old Pin");

		et = (EditText) findViewById(R.id.txtNewPwd);
		et.setHint("New Pin");

		et = (EditText) findViewById(R.id.txtConfPwd);
		et.setHint("Confirm Pin");

		Button b = (Button) findViewById(R.id.cmdChange);
		b.setTag("2");
	}

	/**
	 * Writes to resetppconfirm; setPwdStringE does the same for resetppconfirme.
	 */
	@SuppressLint("InlinedApi") public void setPwdString(String Msg)
	{
		TextView tv = (TextView) findViewById(R.id.resetppconfirm);

		// "[//$]" is one character class holding '/' and '$', so every slash and dollar sign is
		// dropped, e.g. "Pin/changed$" becomes "Pinchanged". The replace below therefore finds no
		// '$' left.
		Msg = Msg.replaceAll("[//$]", "");
		tv.setText(Msg.replace('$', ' '));
	}

	@SuppressLint("InlinedApi") public void setPwdStringE(String Msg)
	{
		TextView tv = (TextView) findViewById(R.id.resetppconfirme);

		Msg = Msg.replaceAll("[//$]", "");
		tv.setText(Msg.replace('$', ' '));
	}

	@SuppressLint("DefaultLocale") 
	public void cmd_chgPwdPin(View V)
	{
		int btn = getResources().getIdentifier("txtOldPwd", "id", getPackageName());
		EditText etOp = (EditText)findViewById(btn);
		String oPwd = etOp.getText().toString();

		btn = getResources().getIdentifier("txtNewPwd", "id", getPackageName());
		EditText etNp = (EditText)findViewById(btn);
		String nPwd = etNp.getText().toString();

		btn = getResources().getIdentifier("txtConfPwd", "id", getPackageName());
		EditText etCp = (EditText)findViewById(btn);
		String cPwd = etCp.getText().toString();

		Button bb = (Button) V;
		// Any tag other than "1" is handled as a pin change.
		if(bb.getTag().toString().equals("1"))
		{
			// Checks run in this order: new differs from old, new equals confirm, then, for pins
			// only, the length. Three empty fields fail the first check, because empty new equals
			// empty old.
			if(!nPwd.equals(oPwd))
			{
				if(nPwd.equals(cPwd))
				{
					// The message is "~" and the command, then pipe-separated id, type and the
					// encrypted new, confirm and old values, closed by "$".
					send("~CHANGEPWD|" + Login.Id + "|" + Login.Type + "|" + encrypt.encryptData(nPwd) + "|" + encrypt.encryptData(cPwd) + "|" + encrypt.encryptData(oPwd) + "$");
				}
				else
					((TextView)findViewById(R.id.resetppconfirm)).setText("New and Confirm Passwords do not Match");
			}
			else
				((TextView)findViewById(R.id.resetppconfirm)).setText("New and Old Passwords can not be Same");
		}
		else
		{
			if(!nPwd.equals(oPwd))
			{
				if(nPwd.equals(cPwd))
				{
					// Length counts characters, not digits. A failure here is shown in a Toast
					// rather than in the resetppconfirm label.
					if(nPwd.length() == 4)
					{
						send("~CHANGEPIN|" + Login.Id + "|" + Login.Type + "|" + encrypt.encryptData(nPwd) + "|" + encrypt.encryptData(cPwd) + "|" + encrypt.encryptData(oPwd) + "$");
					}
					else
					{
						Context context = getApplicationContext();
						Toast toast = Toast.makeText(context, "Pin length must be of 4 characters", Toast.LENGTH_LONG);
						toast.show();
					}
				}
				else
					((TextView)findViewById(R.id.resetppconfirm)).setText("New and Confirm Pins do not match");
			}
			else
				((TextView)findViewById(R.id.resetppconfirm)).setText("New and Old Pins can not be same");
		}
		// The fields are cleared whether the request was sent or rejected.
		etOp.setText("");
		etNp.setText("");
		etCp.setText("");		
	}

	/**
	 * Password-only variant bound to the "e"-suffixed fields and the resetppconfirme label. It
	 * sends the same CHANGEPWD message and reads no mode tag.
	 */
	@SuppressLint("DefaultLocale") 
	public void cmd_chgPwdPinE(View V)
	{
		Button button = (Button) V;
		int btn = getResources().getIdentifier("txtOldPwde", "id", getPackageName());
		EditText etOp = (EditText)findViewById(btn);
		String oPwd = etOp.getText().toString();

		btn = getResources().getIdentifier("txtNewPwde", "id", getPackageName());
		EditText etNp = (EditText)findViewById(btn);
		String nPwd = etNp.getText().toString();

		btn = getResources().getIdentifier("txtConfPwde", "id", getPackageName());
		EditText etCp = (EditText)findViewById(btn);
		String cPwd = etCp.getText().toString();

		if(!nPwd.equals(oPwd))
		{
			if(nPwd.equals(cPwd))
			{
				send("~CHANGEPWD|" + Login.Id + "|" + Login.Type + "|" + encrypt.encryptData(nPwd) + "|" + encrypt.encryptData(cPwd) + "|" + encrypt.encryptData(oPwd) + "$");
			}
			else
			{
				((TextView)findViewById(R.id.resetppconfirme)).setText("New and Confirm Passwords do not Match");
			}
		}
		else
		{
			((TextView)findViewById(R.id.resetppconfirme)).setText("New and Old Passwords can not be Same");
		}
		etOp.setText("");
		etNp.setText("");
		etCp.setText("");		
	}
	//////////////////////////////////controls for Change/Reset Password/Pin Menu////////////////////////////////////

	//////////////////////////////////controls for Movers Menu Items////////////////////////////////////
	@SuppressLint("ResourceAsColor") public void setMovers(View V)
	{
		// The clicked tab is kept in tvMovers for mnuMovers_Click. Tags 1 to 5 request VOLUME,
		// GAINERS, LOSERS, UPPER or LOWER; any other number highlights the tab and clears the list
		// but sends nothing.
		tvMovers = (TextView) V;
		tvMovers.setBackgroundResource(R.drawable.white_button);
		tvMovers.setTextColor(getResources().getColor(R.color.vtbackgroundcolor));
		TextView tv;
		// The list is emptied before each request, in every case including an unknown tag.
		LayoutMovers.removeAllViews();
		switch(Integer.parseInt(tvMovers.getTag().toString()))
		{
		// Each case turns the four other tabs back to red; the selected one keeps the white style
		// set above.
		case 1:
			tv = (TextView)findViewById(getResources().getIdentifier("btnMoversGainers", "id", getPackageName()));
			tv.setBackgroundResource(R.drawable.red_button);
			tv.setTextColor(getResources().getColor(R.color.vtwhite));

			tv = (TextView)findViewById(getResources().getIdentifier("btnMoversLosers", "id", getPackageName()));
			tv.setBackgroundResource(R.drawable.red_button);
			tv.setTextColor(getResources().getColor(R.color.vtwhite));

			tv = (TextView)findViewById(getResources().getIdentifier("btnLowerLockMovers", "id", getPackageName()));
			tv.setBackgroundResource(R.drawable.red_button);
			tv.setTextColor(getResources().getColor(R.color.vtwhite));

			tv = (TextView)findViewById(getResources().getIdentifier("btnUpperLockMovers", "id", getPackageName()));
			tv.setBackgroundResource(R.drawable.red_button);
			tv.setTextColor(getResources().getColor(R.color.vtwhite));

			send("~T25|VOLUME|$");
			break;
		case 2:
			tv = (TextView)findViewById(getResources().getIdentifier("btnMoversLeader", "id", getPackageName()));
			tv.setBackgroundResource(R.drawable.red_button);
			tv.setTextColor(getResources().getColor(R.color.vtwhite));

			tv = (TextView)findViewById(getResources().getIdentifier("btnMoversLosers", "id", getPackageName()));
			tv.setBackgroundResource(R.drawable.red_button);
			tv.setTextColor(getResources().getColor(R.color.vtwhite));

			tv = (TextView)findViewById(getResources().getIdentifier("btnLowerLockMovers", "id", getPackageName()));
			tv.setBackgroundResource(R.drawable.red_button);
			tv.setTextColor(getResources().getColor(R.color.vtwhite));

			tv = (TextView)findViewById(getResources().getIdentifier("btnUpperLockMovers", "id", getPackageName()));
			tv.setBackgroundResource(R.drawable.red_button);
			tv.setTextColor(getResources().getColor(R.color.vtwhite));

			send("~T25|GAINERS|$");
			break;
		case 3:
			tv = (TextView)findViewById(getResources().getIdentifier("btnMoversLeader", "id", getPackageName()));
			tv.setBackgroundResource(R.drawable.red_button);
			tv.setTextColor(getResources().getColor(R.color.vtwhite));

			tv = (TextView)findViewById(getResources().getIdentifier("btnMoversGainers", "id", getPackageName()));
			tv.setBackgroundResource(R.drawable.red_button);
			tv.setTextColor(getResources().getColor(R.color.vtwhite));

			tv = (TextView)findViewById(getResources().getIdentifier("btnLowerLockMovers", "id", getPackageName()));
			tv.setBackgroundResource(R.drawable.red_button);
			tv.setTextColor(getResources().getColor(R.color.vtwhite));

			tv = (TextView)findViewById(getResources().getIdentifier("btnUpperLockMovers", "id", getPackageName()));
			tv.setBackgroundResource(R.drawable.red_button);
			tv.setTextColor(getResources().getColor(R.color.vtwhite));

			send("~T25|LOSERS|$");
			break;
		case 4:
			tv = (TextView)findViewById(getResources().getIdentifier("btnMoversLeader", "id", getPackageName()));
			tv.setBackgroundResource(R.drawable.red_button);
			tv.setTextColor(getResources().getColor(R.color.vtwhite));

			tv = (TextView)findViewById(getResources().getIdentifier("btnMoversGainers", "id", getPackageName()));
			tv.setBackgroundResource(R.drawable.red_button);
			tv.setTextColor(getResources().getColor(R.color.vtwhite));

			tv = (TextView)findViewById(getResources().getIdentifier("btnMoversLosers", "id", getPackageName()));
			tv.setBackgroundResource(R.drawable.red_button);
			tv.setTextColor(getResources().getColor(R.color.vtwhite));

			tv = (TextView)findViewById(getResources().getIdentifier("btnLowerLockMovers", "id", getPackageName()));
			tv.setBackgroundResource(R.drawable.red_button);
			tv.setTextColor(getResources().getColor(R.color.vtwhite));

			send("~T25|UPPER|$");
			break;
		case 5:
			tv = (TextView)findViewById(getResources().getIdentifier("btnMoversLeader", "id", getPackageName()));
			tv.setBackgroundResource(R.drawable.red_button);
			tv.setTextColor(getResources().getColor(R.color.vtwhite));

			tv = (TextView)findViewById(getResources().getIdentifier("btnMoversGainers", "id", getPackageName()));
			tv.setBackgroundResource(R.drawable.red_button);
			tv.setTextColor(getResources().getColor(R.color.vtwhite));

			tv = (TextView)findViewById(getResources().getIdentifier("btnMoversLosers", "id", getPackageName()));
			tv.setBackgroundResource(R.drawable.red_button);
			tv.setTextColor(getResources().getColor(R.color.vtwhite));

			tv = (TextView)findViewById(getResources().getIdentifier("btnUpperLockMovers", "id", getPackageName()));
			tv.setBackgroundResource(R.drawable.red_button);
			tv.setTextColor(getResources().getColor(R.color.vtwhite));

			send("~T25|LOWER|$");
			break;
		default: break;
		}		
	}
	//////////////////////////////////controls for Movers Menu Items////////////////////////////////////

	//////////////////////////////////Set Portfolio Tabs////////////////////////////////////
	public LinearLayout PortfolioHead, PortfolioChart, PortfolioTab;
	/**
	 * Shows the header and tab layouts, hides the chart, and turns the graph button back to red.
	 */
	public void setPortfolioTab(View V)
	{
		TextView view = (TextView) V;
		TextView tvV = (TextView) V;
		tvV.setBackgroundResource(R.drawable.white_button);
		tvV.setTextColor(getResources().getColor(R.color.vtbackgroundcolor));
		TextView tv;
		tv = (TextView)findViewById(getResources().getIdentifier("btnPortfolioGraph", "id", getPackageName()));
		tv.setBackgroundResource(R.drawable.red_button);
		tv.setTextColor(getResources().getColor(R.color.vtwhite));

		PortfolioHead.setVisibility(View.VISIBLE);
		PortfolioTab.setVisibility(View.VISIBLE);
		PortfolioChart.setVisibility(View.GONE);
	}
	//////////////////////////////////Set Portfolio Tabs////////////////////////////////////
}
