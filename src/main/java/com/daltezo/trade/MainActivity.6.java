package com.daltezo.trade;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Order entry screen with the side buttons, the market toggle and order submission.
 */
public class MainActivity extends ActionBarActivity {

	/**
	 * Drawable of the chosen side's button, reused to colour the other order form controls.
	 */
	int OrderSideStyle ;
	/**
	 * View id of the order type button. It must name a view in this layout before a side is
	 * chosen, because setOrderWindowSide looks it up and restyles it.
	 */
	int OrderTypebtn ;

	/**
	 * Checks the form in a fixed order: trigger price, symbol, qty, price, client, pin. The first
	 * failure focuses its field, shows a toast and returns without sending. Views are found by
	 * name through getIdentifier, which gives 0 for an unknown name, and findViewById then returns
	 * null.
	 */
	public void SubmitOrder(View V)
	{
		String TrPrice = "0" ;
		String s1 = Login.Id;
		TextView tv = (TextView) findViewById(getResources().getIdentifier("OrderSide", "id", getPackageName()));
		// Side and market are read from the tags of these views, not their text.
		// setOrderWindowSide writes the OrderSide tag.
		String Side = tv.getTag().toString() ;
		TextView tv1 = (TextView) findViewById(getResources().getIdentifier("OrderMkt", "id", getPackageName()));
		String mkt = tv1.getTag().toString() ;

		TextView tv2 = (TextView) findViewById(getResources().getIdentifier("OrderType", "id", getPackageName()));
		String OrderType = tv2.getTag().toString() ;
		// Only STOPLOSS and MIT need a trigger price, and "0" is refused the same as an empty
		// field. Every other order type sends TrPrice as "0".
		if (OrderType.equalsIgnoreCase("STOPLOSS") || OrderType.equalsIgnoreCase("MIT"))
		{
			EditText et = (EditText)findViewById(getResources().getIdentifier("OrderTrPrice", "id", getPackageName()));
			TrPrice = et.getText().toString();
			if (TrPrice.equalsIgnoreCase("") || TrPrice.equalsIgnoreCase("0"))
			{
				et.requestFocus();
				Toast.makeText(getApplicationContext(), "Please Insert Trigger Price", Toast.LENGTH_LONG).show();	
				return ;
			}
		}

		EditText etSymbol = (EditText)findViewById(getResources().getIdentifier("OrderSymbol", "id", getPackageName()));
		String Symbol = etSymbol.getText().toString();
        if (Symbol.equalsIgnoreCase(""))
        {
			etSymbol.requestFocus();
			Toast.makeText(getApplicationContext(), "Please Insert Symbol", Toast.LENGTH_LONG).show();	
			return ;
        }

		EditText etVol = (EditText)findViewById(getResources().getIdentifier("OrderVolume", "id", getPackageName()));
		String Qty = etVol.getText().toString();
        // Only emptiness is checked here; the quantity is sent exactly as typed.
        if (Qty.equalsIgnoreCase(""))
        {
			etVol.requestFocus();
			Toast.makeText(getApplicationContext(), "Please Insert Qty", Toast.LENGTH_LONG).show();	
			return ;
        }
        
		EditText etPrice = (EditText)findViewById(getResources().getIdentifier("OrderPrice", "id", getPackageName()));
		String Price = etPrice.getText().toString();
        // MARKET orders may leave the price blank, and any price typed for them is replaced by "0"
        // below.
        if (Price.equalsIgnoreCase("") && !OrderType.equalsIgnoreCase("MARKET"))
        {
			etPrice.requestFocus();
			Toast.makeText(getApplicationContext(), "Please Insert Price", Toast.LENGTH_LONG).show();	
			return ;
        }
        if (OrderType.equalsIgnoreCase("MARKET"))
        {
        	Price="0";
        }
        
		EditText etClient = (EditText)findViewById(getResources().getIdentifier("OrderClient", "id", getPackageName()));
		String OrderClient = etClient.getText().toString();
        // An empty client is always refused. Login type "C" accepts any non-empty code; every
        // other type must use a code in Login.oClientList.
        if (OrderClient.equalsIgnoreCase(""))
        {
			etClient.requestFocus();
			Toast.makeText(getApplicationContext(), "Please Insert Client", Toast.LENGTH_LONG).show();	
			return ;
        }
        else if (Login.Type.equals("C") || Login.oClientList.contains(OrderClient))
        {
        	// client accepted
        }
        else
        {
			etClient.requestFocus();
			Toast.makeText(getApplicationContext(), "Invalid Client Code", Toast.LENGTH_LONG).show();	
			return ;
        }
        
		EditText etRemarks = (EditText)findViewById(getResources().getIdentifier("OrderRemarks", "id", getPackageName()));
		String OrderRemarks = etRemarks.getText().toString();
		
		EditText etPinCode = (EditText)findViewById(getResources().getIdentifier("OrderPin", "id", getPackageName()));
        // The typed pin is compared only after passing through encrypt.encryptData, against the
        // stored Login.Pin.
        if (Login.Pin.equalsIgnoreCase(encrypt.encryptData(etPinCode.getText().toString())))
        {
        	// pin matches
        }
        else
        {
			etPinCode.requestFocus();
			// On a mismatch the pin field is emptied, so the next attempt starts from blank.
			etPinCode.setText("");
			Toast.makeText(getApplicationContext(), "Invalid Pin Code", Toast.LENGTH_LONG).show();	
			return ;
        }
	
		// Fields are positional and separated by "|", so adding, removing or reordering one shifts
		// every later field, and the empty slots must stay. For a market buy it looks like
		// "~EODR|<session>|D|BUY|REG|100|ABC|0|C1|0||note|<id>|MARKET|||$". It is final because
		// the Yes listener sends it after this method has returned.
		final String Order = "~EODR|"+Login.SessionId+"|D|"+Side+"|"+mkt+"|"+Qty+"|"+Symbol+"|"+Price+"|"+OrderClient+"|"+TrPrice+"||"+OrderRemarks+"|"+Login.Id+"|"+OrderType+"|||$";			

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Order Confirmation")
               .setMessage("Place Order of "+Symbol+" Qty: "+Qty+" @ "+Price+"?")
               .setIcon(android.R.drawable.ic_dialog_alert)
               .setPositiveButton("Yes", new DialogInterface.OnClickListener()
               {
            	   @Override
            	   public void onClick(DialogInterface dialog, int which)
            	   {
            		   // Any exception from send is caught here, so the success toast shows only
            		   // when send returns normally.
            		   try
            		   {
            			   send(Order);
            			   Toast.makeText(getApplicationContext(), "Order has been sent", Toast.LENGTH_LONG).show();
            		   }
            		   catch (Exception e)
            		   {
    		
            		   }
            	   } 
               })
               .setNegativeButton("No", new DialogInterface.OnClickListener()
               {
            	   @Override
            	   public void onClick(DialogInterface dialog, int which)
            	   {
	    		
            	   }
               })
               .show();
		
        // show() returns without waiting for an answer, so these fields are cleared while the
        // dialog is still open. Yes sends the Order string built above, so this reset does not
        // change it.
        etVol.setText("");
        etPrice.setText("");
        // Only types D, M and N have the client cleared after an order; other types keep the last
        // client for the next order.
        if (Login.Type.equals("D") || Login.Type.equals("M") || Login.Type.equals("N"))
        {
        	etClient.setText("");
        }
        etRemarks.setText("");
        TextView tvrem = (TextView) findViewById(getResources().getIdentifier("RemPinCode", "id", getPackageName()));
	    // A RemPinCode tag of "0" clears the pin after each order; any other tag leaves it filled
	    // in.
	    if (tvrem.getTag().toString().equalsIgnoreCase("0"))
	    {
	    	etPinCode.setText("");
	    }
        EditText et = (EditText)findViewById(getResources().getIdentifier("OrderTrPrice", "id", getPackageName()));
       	et.setText("");
	}
	
	
	/**
	 * Toggles between REG and ODL, keeping the tapped view's text and tag and orderWindowMkt in
	 * step. It then passes the current symbol and the new market to SendOneSymbol. A tag other
	 * than REG or ODL leaves everything unchanged.
	 */
	public void SetOrderMkt(View V)
	{
		
		TextView tv = (TextView) V;

		TextView orderMkt =  (TextView) findViewById(R.id.orderWindowMkt);
		TextView orderSymbol = (TextView) findViewById(R.id.orderWindowSymbol);
		String Symbol = orderSymbol.getText().toString();
        
		if (tv.getTag().toString().equalsIgnoreCase("REG"))
		{
			// The tag, not the text, decides the next toggle, so both must be changed together.
			tv.setText("ODL");
			tv.setTag("ODL");
			orderMkt.setText("ODL");
			SendOneSymbol(Symbol,"ODL");
		}
		else if (tv.getTag().toString().equalsIgnoreCase("ODL"))
		{
			tv.setText("REG");
			tv.setTag("REG");
			orderMkt.setText("REG");
			SendOneSymbol(Symbol,"REG");
		} 
	}
	
	/**
	 * The tapped button's tag must parse as an integer: 1 BUY, 2 LBUY, 3 SELL, 4 SHORT, 5 LBUY-MF.
	 * That string goes into the OrderSide tag, where SubmitOrder reads it. A non-numeric tag
	 * throws NumberFormatException, and any other number changes nothing. Buy sides get the buy
	 * background, while SELL and SHORT get the sell background.
	 */
	public void setOrderWindowSide(View V)
	{
		int trid = getResources().getIdentifier("orderwindow", "id", getPackageName());
	    LinearLayout tr = (LinearLayout) findViewById(trid);
	    TextView tvV = (TextView) V;

	        switch (Integer.parseInt(tvV.getTag().toString())){
	          case 1 :
	        	tr.setBackgroundResource(R.drawable.order_buy_bg);
  	            tvV.setBackgroundResource(R.drawable.order_buy_btn);
	            tvV.setTextColor(getResources().getColor(R.color.vtblack));
	            // The chosen button becomes unclickable and the other four become clickable again,
	            // so tapping the current side again does nothing.
	            tvV.setClickable(false);

	            TextView tv = (TextView) findViewById(getResources().getIdentifier("OrderSideLBuy", "id", getPackageName()));
	            tv.setBackgroundResource(R.drawable.order_btn_disable);
	            tv.setTextColor(getResources().getColor(R.color.vtorderdisabletext));
	    		tv.setClickable(true);
	    		tv = (TextView) findViewById(getResources().getIdentifier("OrderSideSell", "id", getPackageName()));
	    		tv.setBackgroundResource(R.drawable.order_btn_disable);
	    		tv.setTextColor(getResources().getColor(R.color.vtorderdisabletext));
	    		tv.setClickable(true);
	       		tv = (TextView) findViewById(getResources().getIdentifier("OrderSideLBuyMT", "id", getPackageName()));
	    		tv.setBackgroundResource(R.drawable.order_btn_disable);
	    		tv.setTextColor(getResources().getColor(R.color.vtorderdisabletext));
	    		tv.setClickable(true);
	    		tv = (TextView) findViewById(getResources().getIdentifier("OrderSideShort", "id", getPackageName()));
	    		tv.setBackgroundResource(R.drawable.order_btn_disable);
	    		tv.setTextColor(getResources().getColor(R.color.vtorderdisabletext));
	    		tv.setClickable(true);
	    		
	    		tv = (TextView) findViewById(getResources().getIdentifier("OrderSide", "id", getPackageName()));
	    		tv.setTag("BUY");
	        	// Set before the buttons below are styled, because each of them takes this value.
	        	OrderSideStyle = R.drawable.order_buy_btn ;
	            tv = (TextView) findViewById(OrderTypebtn);
	            tv.setBackgroundResource(OrderSideStyle);

	            tv = (TextView) findViewById(getResources().getIdentifier("OrderMkt", "id", getPackageName()));
	            tv.setBackgroundResource(OrderSideStyle);
	            
	    		tv = (TextView) findViewById(getResources().getIdentifier("submitOrder", "id", getPackageName()));
	    		tv.setBackgroundResource(OrderSideStyle);
	    		
	    		tv = (TextView) findViewById(getResources().getIdentifier("OrderFormMbo", "id", getPackageName()));
	    		tv.setBackgroundResource(OrderSideStyle);

	    		tv = (TextView) findViewById(getResources().getIdentifier("OrderFormMbp", "id", getPackageName()));
	    		tv.setBackgroundResource(OrderSideStyle);
	    		
	    		tv = (TextView) findViewById(getResources().getIdentifier("RemPinCode", "id", getPackageName()));
	    	    // RemPinCode takes the side colour only while its tag is "0", the same tag
	    	    // SubmitOrder checks before clearing the pin.
	    	    if (tv.getTag().toString().equalsIgnoreCase("0"))
	    	    {
	    	    	tv.setBackgroundResource(OrderSideStyle);
	    	    }
	            
	          break;
			  case 2 :
			  	tr.setBackgroundResource(R.drawable.order_buy_bg);
	  	        tvV.setBackgroundResource(R.drawable.order_buy_btn);
	            tvV.setTextColor(getResources().getColor(R.color.vtblack));
	            tvV.setClickable(false);
		            
	            // This tv is the variable declared in case 1. A switch body is one scope, so
	            // moving that declaration into a block would stop the later cases from compiling.
	            tv = (TextView) findViewById(getResources().getIdentifier("OrderSideBuy", "id", getPackageName()));
	            tv.setBackgroundResource(R.drawable.order_btn_disable);
	            tv.setTextColor(getResources().getColor(R.color.vtorderdisabletext));
	    		tv.setClickable(true);
	    		tv = (TextView) findViewById(getResources().getIdentifier("OrderSideSell", "id", getPackageName()));
	    		tv.setBackgroundResource(R.drawable.order_btn_disable);
	    		tv.setTextColor(getResources().getColor(R.color.vtorderdisabletext));
	    		tv.setClickable(true);
	    		tv = (TextView) findViewById(getResources().getIdentifier("OrderSideLBuyMT", "id", getPackageName()));
	    		tv.setBackgroundResource(R.drawable.order_btn_disable);
	    		tv.setTextColor(getResources().getColor(R.color.vtorderdisabletext));
	    		tv.setClickable(true);
	    		tv = (TextView) findViewById(getResources().getIdentifier("OrderSideShort", "id", getPackageName()));
	    		tv.setBackgroundResource(R.drawable.order_btn_disable);
	    		tv.setTextColor(getResources().getColor(R.color.vtorderdisabletext));
	    		tv.setClickable(true);

	    		tv = (TextView) findViewById(getResources().getIdentifier("OrderSide", "id", getPackageName()));
	    		tv.setTag("LBUY");
	    		
	    		TextView tv2 = (TextView) findViewById(OrderTypebtn);
		        OrderSideStyle = R.drawable.order_buy_btn ;
	            tv2.setBackgroundResource(OrderSideStyle);

	            tv = (TextView) findViewById(getResources().getIdentifier("OrderMkt", "id", getPackageName()));
	            tv.setBackgroundResource(OrderSideStyle);
	            
	    		tv = (TextView) findViewById(getResources().getIdentifier("submitOrder", "id", getPackageName()));
	    		tv.setBackgroundResource(OrderSideStyle);
	    		
	    		tv = (TextView) findViewById(getResources().getIdentifier("OrderFormMbo", "id", getPackageName()));
	    		tv.setBackgroundResource(OrderSideStyle);

	    		tv = (TextView) findViewById(getResources().getIdentifier("OrderFormMbp", "id", getPackageName()));
	    		tv.setBackgroundResource(OrderSideStyle);

	    		tv = (TextView) findViewById(getResources().getIdentifier("RemPinCode", "id", getPackageName()));
	    	    if (tv.getTag().toString().equalsIgnoreCase("0"))
	    	    {
	    	    	tv.setBackgroundResource(OrderSideStyle);
	    	    }
	    	    
	          break;
		      case 3:
			  	tr.setBackgroundResource(R.drawable.order_sell_bg);
	  	        tvV.setBackgroundResource(R.drawable.order_sell_btn);
	            tvV.setTextColor(getResources().getColor(R.color.vtblack));
	            tvV.setClickable(false);
	            
	            tv = (TextView) findViewById(getResources().getIdentifier("OrderSideBuy", "id", getPackageName()));
	            tv.setBackgroundResource(R.drawable.order_btn_disable);
	            tv.setTextColor(getResources().getColor(R.color.vtorderdisabletext));
	    		tv.setClickable(true);
	    		tv = (TextView) findViewById(getResources().getIdentifier("OrderSideLBuy", "id", getPackageName()));
	    		tv.setBackgroundResource(R.drawable.order_btn_disable);
	    		tv.setTextColor(getResources().getColor(R.color.vtorderdisabletext));
	    		tv.setClickable(true);
	    		tv = (TextView) findViewById(getResources().getIdentifier("OrderSideShort", "id", getPackageName()));
	    		tv.setBackgroundResource(R.drawable.order_btn_disable);
	    		tv.setTextColor(getResources().getColor(R.color.vtorderdisabletext));
	    		tv.setClickable(true);
	       		tv = (TextView) findViewById(getResources().getIdentifier("OrderSideLBuyMT", "id", getPackageName()));
	    		tv.setBackgroundResource(R.drawable.order_btn_disable);
	    		tv.setTextColor(getResources().getColor(R.color.vtorderdisabletext));
	    		tv.setClickable(true);
	    		
	            tv = (TextView) findViewById(getResources().getIdentifier("OrderSide", "id", getPackageName()));
	            tv.setTag("SELL");
	            
	            // tv2 was declared in case 2 and is reused here and in cases 4 and 5 for the same
	            // scope reason.
	            tv2 = (TextView) findViewById(OrderTypebtn);
		        OrderSideStyle = R.drawable.order_sell_btn ;
	            tv2.setBackgroundResource(OrderSideStyle);

	            tv = (TextView) findViewById(getResources().getIdentifier("OrderMkt", "id", getPackageName()));
	            tv.setBackgroundResource(OrderSideStyle);

	    		tv = (TextView) findViewById(getResources().getIdentifier("submitOrder", "id", getPackageName()));
	    		tv.setBackgroundResource(OrderSideStyle);

	    		tv = (TextView) findViewById(getResources().getIdentifier("OrderFormMbo", "id", getPackageName()));
	    		tv.setBackgroundResource(OrderSideStyle);

	    		tv = (TextView) findViewById(getResources().getIdentifier("OrderFormMbp", "id", getPackageName()));
	    		tv.setBackgroundResource(OrderSideStyle);

	    		tv = (TextView) findViewById(getResources().getIdentifier("RemPinCode", "id", getPackageName()));
	    	    if (tv.getTag().toString().equalsIgnoreCase("0"))
	    	    {
	    	    	tv.setBackgroundResource(OrderSideStyle);
	    	    }
	 	         
	     	  break;
		    case 4:
		    	tr.setBackgroundResource(R.drawable.order_sell_bg);
			  	tvV.setBackgroundResource(R.drawable.order_sell_btn);
		        tvV.setTextColor(getResources().getColor(R.color.vtblack));
		        tvV.setClickable(false);
		        
		        tv = (TextView) findViewById(getResources().getIdentifier("OrderSideBuy", "id", getPackageName()));
		        tv.setBackgroundResource(R.drawable.order_btn_disable);
		        tv.setTextColor(getResources().getColor(R.color.vtorderdisabletext));
		    	tv.setClickable(true);
		    	tv = (TextView) findViewById(getResources().getIdentifier("OrderSideLBuy", "id", getPackageName()));
		    	tv.setBackgroundResource(R.drawable.order_btn_disable);
		    	tv.setTextColor(getResources().getColor(R.color.vtorderdisabletext));
		    	tv.setClickable(true);
		    	tv = (TextView) findViewById(getResources().getIdentifier("OrderSideSell", "id", getPackageName()));
		    	tv.setBackgroundResource(R.drawable.order_btn_disable);
		    	tv.setTextColor(getResources().getColor(R.color.vtorderdisabletext));
		    	tv.setClickable(true);
		    	tv = (TextView) findViewById(getResources().getIdentifier("OrderSideLBuyMT", "id", getPackageName()));
		    	tv.setBackgroundResource(R.drawable.order_btn_disable);
		    	tv.setTextColor(getResources().getColor(R.color.vtorderdisabletext));
		    	tv.setClickable(true);
		    		
		        tv = (TextView) findViewById(getResources().getIdentifier("OrderSide", "id", getPackageName()));
		        tv.setTag("SHORT");
		        
		        tv2 = (TextView) findViewById(OrderTypebtn);
		        OrderSideStyle = R.drawable.order_sell_btn ;
		        tv2.setBackgroundResource(OrderSideStyle);

		        tv = (TextView) findViewById(getResources().getIdentifier("OrderMkt", "id", getPackageName()));
		        tv.setBackgroundResource(OrderSideStyle);
		        
		    	tv = (TextView) findViewById(getResources().getIdentifier("submitOrder", "id", getPackageName()));
		    	tv.setBackgroundResource(OrderSideStyle);
		    		
		    	tv = (TextView) findViewById(getResources().getIdentifier("OrderFormMbo", "id", getPackageName()));
		    	tv.setBackgroundResource(OrderSideStyle);

		    	tv = (TextView) findViewById(getResources().getIdentifier("OrderFormMbp", "id", getPackageName()));
		    	tv.setBackgroundResource(OrderSideStyle);

		    	tv = (TextView) findViewById(getResources().getIdentifier("RemPinCode", "id", getPackageName()));
		    	if (tv.getTag().toString().equalsIgnoreCase("0"))
		    	{
		    		tv.setBackgroundResource(OrderSideStyle);
		    	}
		 	         
		    break;
		    case 5:
			  	tr.setBackgroundResource(R.drawable.order_buy_bg);
	  	        tvV.setBackgroundResource(R.drawable.order_buy_btn);
	            tvV.setTextColor(getResources().getColor(R.color.vtblack));
	            tvV.setClickable(false);
	            
	            tv = (TextView) findViewById(getResources().getIdentifier("OrderSideSell", "id", getPackageName()));
	            tv.setBackgroundResource(R.drawable.order_btn_disable);
	            tv.setTextColor(getResources().getColor(R.color.vtorderdisabletext));
	    		tv.setClickable(true);
	    		tv = (TextView) findViewById(getResources().getIdentifier("OrderSideBuy", "id", getPackageName()));
	    		tv.setBackgroundResource(R.drawable.order_btn_disable);
	    		tv.setTextColor(getResources().getColor(R.color.vtorderdisabletext));
	    		tv.setClickable(true);
	    		tv = (TextView) findViewById(getResources().getIdentifier("OrderSideLBuy", "id", getPackageName()));
	    		tv.setBackgroundResource(R.drawable.order_btn_disable);
	    		tv.setTextColor(getResources().getColor(R.color.vtorderdisabletext));
	    		tv.setClickable(true);
	       		tv = (TextView) findViewById(getResources().getIdentifier("OrderSideShort", "id", getPackageName()));
	    		tv.setBackgroundResource(R.drawable.order_btn_disable);
	    		tv.setTextColor(getResources().getColor(R.color.vtorderdisabletext));
	    		tv.setClickable(true);
	    		
	            tv = (TextView) findViewById(getResources().getIdentifier("OrderSide", "id", getPackageName()));
	            tv.setTag("LBUY-MF");
	            
	            tv2 = (TextView) findViewById(OrderTypebtn);
		        OrderSideStyle = R.drawable.order_buy_btn ;
	            tv2.setBackgroundResource(OrderSideStyle);

	            tv = (TextView) findViewById(getResources().getIdentifier("OrderMkt", "id", getPackageName()));
	            tv.setBackgroundResource(OrderSideStyle);

	    		tv = (TextView) findViewById(getResources().getIdentifier("submitOrder", "id", getPackageName()));
	    		tv.setBackgroundResource(OrderSideStyle);

	    		tv = (TextView) findViewById(getResources().getIdentifier("OrderFormMbo", "id", getPackageName()));
	    		tv.setBackgroundResource(OrderSideStyle);

	    		tv = (TextView) findViewById(getResources().getIdentifier("OrderFormMbp", "id", getPackageName()));
	    		tv.setBackgroundResource(OrderSideStyle);

	    		tv = (TextView) findViewById(getResources().getIdentifier("RemPinCode", "id", getPackageName()));
	    	    if (tv.getTag().toString().equalsIgnoreCase("0"))
	    	    {
	    	    	tv.setBackgroundResource(OrderSideStyle);
	    	    }
	 	         
	     	  break;
	        }
	     	

	}
}
