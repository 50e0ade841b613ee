package com.daltezo.trade;
import android.content.Context;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import java.text.DecimalFormat;

public class MainActivity extends ActionBarActivity {
    
	String SymbolList = ",";
	String OrderChgSymbol = ",";
	
	public Queue1 SendQueue = new Queue1();
	AsyncCallSoap newAsyncCallSoap;
	int outStandingCount;
	
	public LinearLayout LayoutMktWatch;
	public TableLayout LayoutOutIn;
	
	public DecimalFormat tswd = new DecimalFormat("#,##0.00");
	public DecimalFormat ts = new DecimalFormat("#,###");
    
    public void setOutStanding(String otStngString,String SessionKey,String orderPlacer, TableLayout OutStandingTable)
    {
    	try
    	{
    		// Only LayoutOutIn is cleared here. Rows go to OutStandingTable, which this method
    		// never empties, so repeated calls on the same table append.
    		LayoutOutIn.removeAllViews();
    		
    		// Rows are split on '*' or '/', and fields below on '|' or '/', so a '/' inside any
    		// field also splits it. The last piece is treated as the terminator and is never
    		// shown, and a string with no separator shows nothing.
    		String[] rows=otStngString.split("[//*]");
    		outStandingCount = 0;
    		
    		if (rows.length > 1){
    		TableRow tr;
    		String multipleCancel = "";
    		
    		// These locals shadow the fields of the same name and use the same patterns.
    		DecimalFormat tswd = new DecimalFormat("#,##0.00");
    		DecimalFormat ts = new DecimalFormat("#,###");
    		 
    		LayoutInflater inflater =(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    		
    		   for(int i=0; i<rows.length-1; i++)
    		   {
     			    // Each row needs at least 13 fields because cols[12] is read. A short row, or
     			    // a non-numeric volume or rate, throws into the empty catch. Rows already
     			    // added stay, and the cancel-all row is not added.
     			    final String[] cols = rows[i].split("[//|]");
     			    
     			    		TextView Symbol,Mkt,Vol,Rate,Account,Type;
     			    		ImageView OrderNo;
     			    		// Only BUY and LBUY, in any case, get the buy layout. Every other side
     			    		// value, including an empty one, is drawn as a sell.
     			    		if(cols[6].equalsIgnoreCase("BUY") || cols[6].equalsIgnoreCase("LBUY"))
     			    		{
     			    		tr = (TableRow)inflater.inflate(R.layout.outstanding_buy_row, null);
     			    		Symbol = (TextView)tr.findViewById(R.id.BuySymbol);
     			    		Mkt = (TextView)tr.findViewById(R.id.BuyMkt);
     			    		Vol =  (TextView)tr.findViewById(R.id.BuyVol);
     			    		Rate =  (TextView)tr.findViewById(R.id.BuyRate);
     			    		Account = (TextView)tr.findViewById(R.id.BuyAccount);
     			    		Type = (TextView)tr.findViewById(R.id.BuyType);
     			    		OrderNo = (ImageView)tr.findViewById(R.id.BuyOrderNo);
     			    		
     			    		}
     			    		else
     			    		{
     			    		tr = (TableRow)inflater.inflate(R.layout.outstanding_sell_row, null);
     			    		Symbol = (TextView)tr.findViewById(R.id.SellSymbol);
     			    		Mkt = (TextView)tr.findViewById(R.id.SellMkt);
     			    		Vol =  (TextView)tr.findViewById(R.id.SellVol);
     			    		Rate =  (TextView)tr.findViewById(R.id.SellRate);
     			    		Account = (TextView)tr.findViewById(R.id.SellAccount);
     			    		Type = (TextView)tr.findViewById(R.id.SellType);
     			    		OrderNo = (ImageView)tr.findViewById(R.id.SellOrderNo);
     			    		
     			    		}
     			    	
	    	        Symbol.setText(cols[0].toString());
	    	        Mkt.setText(cols[1].toString());
	    	        Vol.setText(ts.format(Integer.parseInt(cols[3].toString())));
	    	        Rate.setText(tswd.format(Double.parseDouble(cols[2].toString())));
	    	        Account.setText(cols[4].toString());
	    	        Type.setText(cols[6].toString());
	    	        // This tag is the cancel message for this one order. It must keep the same
	    	        // field order as the entry appended to multipleCancel below.
	    	        OrderNo.setTag("~ORDER|"+SessionKey+"|F|"+cols[6]+"|"+cols[1]+"|"+cols[3]+"|"+cols[0]+"|"+cols[2]+"|"+cols[4]+"||||"+orderPlacer+"|"+cols[12]+"|"+cols[5]+"|"+cols[10]+"|$");
	    	        // Order images get ids 7000, 7001, ... in row order. The count is reset to
	    	        // zero above, so ids repeat on each refresh.
	    	        OrderNo.setId(outStandingCount+7000);
	    	        
		    	        outStandingCount++;
		  				
		    	        // every fifth order starts a new batch, separated by '@'
		    	        if (outStandingCount%5==0)
		    	        	multipleCancel += "@";
		    	        
		    	        multipleCancel += "~ORDER|"+SessionKey+"|F|"+cols[6]+"|"+cols[1]+"|"+cols[3]+"|"+cols[0]+"|"+cols[2]+"|"+cols[4]+"||||"+orderPlacer+"|"+cols[12]+"|"+cols[5]+"|"+cols[10]+"|$";
		    	        
						OutStandingTable.addView(tr);
    		}
    		
	    		// The cancel-all row is built after the loop, so its tag holds every order. It is
	    		// inserted at index 0 to sit above the order rows, and ids 19731 and 19732 are
	    		// fixed.
	    		tr = (TableRow)inflater.inflate(R.layout.outstanding_cancel_all_orders, null);
	    		TextView Symbol = (TextView)tr.findViewById(R.id.CancelAll);
	    		Symbol.setTag(multipleCancel);
 			    Symbol.setId(19731);
 			    ImageView OrderNo = (ImageView)tr.findViewById(R.id.CancelAllImg);
 			    OrderNo.setId(19732);
 			    OrderNo.setTag(multipleCancel);
				OutStandingTable.addView(tr,0);
    		}
    	}
    	catch (Exception ex)
    	{
    		
    	}
    }
    
    public void setTradeLog(String tlString,TableLayout TradeLogTable)
    {
    	try
    	{
    		// Same split rules as the outstanding list: '*' or '/' between rows, '|' or '/'
    		// between fields, and the last piece is skipped. Each row needs at least 8 fields.
    		String[] rows=tlString.split("[//*]");
    		
    		if (rows.length > 1){
    		
    		DecimalFormat tswd = new DecimalFormat("#,##0.00");
    		DecimalFormat ts = new DecimalFormat("#,###");
    		 
    		LayoutInflater inflater =(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    		
    		int buyVol = 0, sellVol = 0;
    		double buyAmount = 0.00, sellAmount = 0.00;
    		int GbuyVol = 0, GsellVol = 0;
    		double GbuyAmount = 0.00, GsellAmount = 0.00;
    		int symbolTradeCount = 0,GsymbolTradeCount =0;
    		
    		TableRow tr; 
    		
    		// The first group header is built from rows[0] before the loop. That way the first
    		// iteration matches prevSymbol and does not emit an empty total.
    		final String[] cols = rows[0].split("[//|]");
    		String prevSymbol = cols[1].toString();
            tr = (TableRow)inflater.inflate(R.layout.tradelog_row, TradeLogTable,false);
            LinearLayout llout= (LinearLayout)tr.findViewById(R.id.tradelog_content);
            
            TextView symbol=(TextView)llout.findViewById(R.id.symbol);
            symbol.setText(prevSymbol);
            TextView mkt=(TextView)llout.findViewById(R.id.mkt);
            mkt.setText(cols[6].toString());
            TextView account=(TextView)llout.findViewById(R.id.account);
            account.setText(cols[0].toString());
            
    		for(int i=0; i<rows.length-1; i++)
    		{
    			final String[] cols1 = rows[i].split("[//|]");
    			LinearLayout llsub;
    			
    			// Groups break only when cols1[1] changes from the previous row. Rows must arrive
    			// ordered by symbol, or a symbol that reappears later gets a second group.
    			if (!prevSymbol.equalsIgnoreCase(cols1[1].toString()))
    			{
    		            // adding the total row
    		            LinearLayout lltotal = (LinearLayout) inflater.inflate(R.layout.tradelog_total_row, llout, false);
    		            TextView TotalTrade = (TextView) lltotal.findViewById(R.id.totalrow);
    		            TotalTrade.setText("TOTAL ("+ ts.format(symbolTradeCount) + ")");
    		            TextView BuyVol = (TextView) lltotal.findViewById(R.id.buyvol);
    		            BuyVol.setText(ts.format(buyVol));
    		            TextView BuyAmountTotalRun = (TextView) lltotal.findViewById(R.id.buytotalamountrun);
    		            BuyAmountTotalRun.setText(tswd.format(buyAmount));
    		            TextView BuyAmount = (TextView) lltotal.findViewById(R.id.buyamount);
    		            // The shown rate is the volume-weighted average. For example, 100 at 10.00
    		            // and 300 at 12.00 give 4600 / 400 = 11.50. With no volume the amount is
    		            // 0, so 0.00 is shown.
    		            if(buyVol>0)
    		            BuyAmount.setText(tswd.format(buyAmount/buyVol));
    		            else
    		            BuyAmount.setText(tswd.format(buyAmount));
    		            TextView SellVol = (TextView) lltotal.findViewById(R.id.sellvol);
    		            SellVol.setText(ts.format(sellVol));
    		            TextView SellAmountTotalRun = (TextView) lltotal.findViewById(R.id.selltotalamountrun);
    		            SellAmountTotalRun.setText(tswd.format(sellAmount));
    		            TextView SellAmount = (TextView) lltotal.findViewById(R.id.sellamount);
    		            if(sellVol>0)
    		            SellAmount.setText(tswd.format(sellAmount/sellVol));
    		            else
    		            SellAmount.setText(tswd.format(sellAmount));
						llout.addView(lltotal);
						
						// adding the finished trade log row
						TradeLogTable.addView(tr);
						
						//GBuy and Sell Calc
						GbuyVol+=buyVol;GbuyAmount+=buyAmount;
						GsellVol+=sellVol;GsellAmount+=sellAmount;
			    		GsymbolTradeCount+=symbolTradeCount;
						
			    		// reseting.
			    		buyVol = 0; sellVol = 0;symbolTradeCount=0;
			            buyAmount = 0.00; sellAmount = 0.00;
			            
        // starting a new trade log row
        tr = (TableRow)inflater.inflate(R.layout.tradelog_row, TradeLogTable,false);

        // getting its content layout
		llout= (LinearLayout)tr.findViewById(R.id.tradelog_content);
		
			     prevSymbol = cols1[1].toString();
			     symbol=(TextView)llout.findViewById(R.id.symbol);
			     symbol.setText(prevSymbol);
			     mkt=(TextView)llout.findViewById(R.id.mkt);
			     mkt.setText(cols1[6].toString());
			     account=(TextView)llout.findViewById(R.id.account);
			     account.setText(cols1[0].toString());
    			}
    			
    			if(cols1[4].toString().equalsIgnoreCase("BUY") || cols1[4].toString().equalsIgnoreCase("LBUY"))
    			{
    				llsub = (LinearLayout) inflater.inflate(R.layout.tradelog_buy_row, llout, false);;
    				
    				TextView qty =(TextView)llsub.findViewById(R.id.buyqty);
    				qty.setText(ts.format(Integer.parseInt(cols1[2].toString())));
    				TextView rate =(TextView)llsub.findViewById(R.id.buyrate);
    				rate.setText(tswd.format(Double.parseDouble(cols1[3].toString())));
    				TextView side =(TextView)llsub.findViewById(R.id.buyside);
    				side.setText(cols1[4].toString());
    				TextView ticket =(TextView)llsub.findViewById(R.id.buyticket);
    				ticket.setText(cols1[7].toString());
    				TextView time =(TextView)llsub.findViewById(R.id.buytime);
    				time.setText(cols1[5].toString());
    				
    				llout.addView(llsub);
    				
    				buyVol=buyVol+Integer.parseInt(cols1[2].toString());
    				// Each trade's amount is quantity times rate. Volumes are summed as int while
    				// amounts are summed as double.
    				buyAmount=buyAmount+(Integer.parseInt(cols1[2].toString())*Double.parseDouble(cols1[3].toString()));
    			}
    			else
    			{
    				llsub = (LinearLayout) inflater.inflate(R.layout.tradelog_sell_row, llout,false);
    				
    				TextView qty =(TextView)llsub.findViewById(R.id.sellqty);
    				qty.setText(ts.format(Integer.parseInt(cols1[2].toString())));
    				TextView rate =(TextView)llsub.findViewById(R.id.sellrate);
    				rate.setText(tswd.format(Double.parseDouble(cols1[3].toString())));
    				TextView side =(TextView)llsub.findViewById(R.id.sellside);
    				side.setText(cols1[4].toString());
    				TextView ticket =(TextView)llsub.findViewById(R.id.sellticket);
    				ticket.setText(cols1[7].toString());
    				TextView time =(TextView)llsub.findViewById(R.id.selltime);
    				time.setText(cols1[5].toString());
    				
    				llout.addView(llsub);
    				
    				sellVol=sellVol+Integer.parseInt(cols1[2].toString());
    				sellAmount=sellAmount+(Integer.parseInt(cols1[2].toString())*Double.parseDouble(cols1[3].toString()));
    			}
    			symbolTradeCount++;
    		}
    		
    		 // adding the total row
            LinearLayout lltotal = (LinearLayout) inflater.inflate(R.layout.tradelog_total_row, llout, false);
            TextView TotalTrade = (TextView) lltotal.findViewById(R.id.totalrow);
            TotalTrade.setText("TOTAL ("+ ts.format(symbolTradeCount) + ")");
            TextView BuyVol = (TextView) lltotal.findViewById(R.id.buyvol);
            BuyVol.setText(ts.format(buyVol));
            TextView BuyAmount = (TextView) lltotal.findViewById(R.id.buyamount);
            if(buyVol>0)
            BuyAmount.setText(tswd.format(buyAmount/buyVol));
            else
            BuyAmount.setText(tswd.format(buyAmount));
            TextView SellVol = (TextView) lltotal.findViewById(R.id.sellvol);
            SellVol.setText(ts.format(sellVol));
            TextView SellAmount = (TextView) lltotal.findViewById(R.id.sellamount);
            if(sellVol>0)
            SellAmount.setText(tswd.format(sellAmount/sellVol));
            else
            SellAmount.setText(tswd.format(sellAmount));
            TextView BuyAmountTotalRun = (TextView) lltotal.findViewById(R.id.buytotalamountrun);
            BuyAmountTotalRun.setText(tswd.format(buyAmount));
            TextView SellAmountTotalRun = (TextView) lltotal.findViewById(R.id.selltotalamountrun);
            SellAmountTotalRun.setText(tswd.format(sellAmount));
			llout.addView(lltotal);

            //GBuy and Sell Calc
			GbuyVol+=buyVol;GbuyAmount+=buyAmount;
			GsellVol+=sellVol;GsellAmount+=sellAmount;
    		GsymbolTradeCount+=symbolTradeCount;
    		// Adding the grand total
            LinearLayout lltotal1 = (LinearLayout) inflater.inflate(R.layout.tradelog_g_total_row, llout, false);
            TextView TotalTrade1 = (TextView) lltotal1.findViewById(R.id.totalrow);
            TotalTrade1.setText("G.TOTAL("+ ts.format(GsymbolTradeCount) + ")");
            TextView BuyVol1 = (TextView) lltotal1.findViewById(R.id.buyvol);
            BuyVol1.setText(ts.format(GbuyVol));
            BuyAmount = (TextView) lltotal1.findViewById(R.id.buyamount);
            if(GbuyVol>0)
            BuyAmount.setText(tswd.format(GbuyAmount/GbuyVol));
            else
            BuyAmount.setText(tswd.format(GbuyAmount));
            SellVol = (TextView) lltotal1.findViewById(R.id.sellvol);
            SellVol.setText(ts.format(GsellVol));
            SellAmount = (TextView) lltotal1.findViewById(R.id.sellamount);
            if(GsellVol>0)
            SellAmount.setText(tswd.format(GsellAmount/GsellVol));
            else
            SellAmount.setText(tswd.format(GsellAmount));
            TextView BuyAmountTotalRun1 = (TextView) lltotal1.findViewById(R.id.buygtotalamountrun);
            BuyAmountTotalRun1.setText(tswd.format(GbuyAmount));
            TextView SellAmountTotalRun1 = (TextView) lltotal1.findViewById(R.id.sellgtotalamountrun);
            SellAmountTotalRun1.setText(tswd.format(GsellAmount));
			llout.addView(lltotal1);
    		
			// adding the last row of the trade log
			TradeLogTable.addView(tr);
    		}
    	}
    	catch (Exception ex)
    	{
    		
    	}
    }
    
    public void mkt_click(View V)
    {
    	try{
    	// The row is three levels above the clicked view. The market label has id row+20, and the
    	// symbol is the tag of the view with id row+40.
    	TableRow tr = (TableRow) V.getParent().getParent().getParent();
		int id=tr.getId();
		TextView tv= (TextView)findViewById(id+20);
		String Mkt=tv.getText().toString();
		String symbol = findViewById(id + 40).getTag().toString();
    	
    	// Only REG and ODL toggle. Any other label leaves the view unchanged and sends nothing.
    	if (Mkt.equals("REG"))
    	{
    		tv.setText("ODL");
    		SendOneSymbol(symbol,"ODL");
    	}
    	else if(Mkt.equals("ODL"))
    	{
    		tv.setText("REG");
    		SendOneSymbol(symbol,"REG");
    	}
    	}catch(Exception ex){}	
    }
    
    public void mnuHome_Click(View V)
    {
    	setAllGone();
    	LayoutMktWatch.setVisibility(View.VISIBLE);
    }
    
    public void send(String data)
    {
    	// All outgoing messages pass through here. The lock on SendQueue orders this enqueue with
    	// any other code that locks the same object.
    	synchronized (SendQueue)
    	{
    		SendQueue.enqueue(data);
    	}
    }
    
    public void SendSymbolList()
    {
    	StringBuilder sb = new StringBuilder();
    	sb.append("SYMBOLREQ|");
    	sb.append(SymbolList);
    	
    	// OrderChgSymbol starts as ",", so it is appended only once something has been added to
    	// it. Only SymbolList is saved to the profile.
    	if(!OrderChgSymbol.equals(","))
    	{
    		sb.append(OrderChgSymbol);
    	}
    	
    	sb.append("|$");
    	send(sb.toString());

    	save("Profile1", SymbolList);
    }
    
    
    private void SendOneSymbol(String symbol)
    {
    	try
    	{
	    	StringBuilder sb = new StringBuilder();
	        sb.append("1SREQ|");
	        sb.append(symbol);
	        
	        // A symbol containing '-' is requested on the FUT book, and all others on REG.
	        if(symbol.contains("-"))
	        	sb.append("|FUT|$");
	        else
	        	sb.append("|REG|$");
	        
	        send(sb.toString());
    	}catch(Exception ex){}
    }
    
    private void SendOneSymbol(String symbol,String book)
    {
    	try
    	{
    	StringBuilder sb = new StringBuilder();
        sb.append("ONESYMBOLREQ|");
        sb.append(symbol);
        sb.append("|");
        sb.append(book);
        sb.append("|$");
        
        send(sb.toString());
    	}catch(Exception ex){}
    }
    
    public void sendSlpPwd(View V)
    {
    	EditText txtSlpPwd = (EditText)findViewById(getResources().
                getIdentifier("txtSlpPassword","id", getPackageName()));
    	
    	// Exactly six characters are accepted. Anything else clears the field and shows a toast
    	// without sending.
    	if(txtSlpPwd.getText().length() == 6)
    		send("~SL01|" + Login.SessionId +"|"+ Login.Id +"|" + Login.Type +"|"+ encrypt.encryptData(txtSlpPwd.getText().toString()) +"|$");
    	else
    		invalidSlpPwd();
    }
    
    public void invalidSlpPwd()
    {
    	EditText txtSlpPwd = (EditText)findViewById(getResources().
                getIdentifier("txtSlpPassword","id", getPackageName()));
    	
    	txtSlpPwd.setText("");
        Toast.makeText(getApplicationContext(), "Invalid Second Level Password", Toast.LENGTH_LONG).show();
    }
    
    public void getSlpPwd(View V)
    {
    	// The entry rows are hidden and the confirmation rows shown. showSlpScreen reverses this.
    	send("~SL02|45$");
    	
    	TableRow tr = (TableRow)findViewById(R.id.rowSlpPwdDesc);
        tr.setVisibility(View.GONE);
        
        tr = (TableRow)findViewById(R.id.rowSlpPwd);
        tr.setVisibility(View.GONE);
        
        tr = (TableRow)findViewById(R.id.rowGetSlpPwd);
        tr.setVisibility(View.GONE);
        
        tr = (TableRow)findViewById(R.id.rowSlpPwdDesc2);
        tr.setVisibility(View.VISIBLE);
        
        tr = (TableRow)findViewById(R.id.rowSlpGotIt);
        tr.setVisibility(View.VISIBLE);
        
        TextView txtConf = (TextView)findViewById(R.id.txtSlpConfirmation);
        txtConf.setText("");
    }
    
    public void showSlpScreen(View V)
    {
    	TableRow tr = (TableRow)findViewById(R.id.rowSlpPwdDesc2);
        tr.setVisibility(View.GONE);
        
        tr = (TableRow)findViewById(R.id.rowSlpGotIt);
        tr.setVisibility(View.GONE);
        
        tr = (TableRow)findViewById(R.id.rowSlpPwdDesc);
        tr.setVisibility(View.VISIBLE);
        
        tr = (TableRow)findViewById(R.id.rowSlpPwd);
        tr.setVisibility(View.VISIBLE);
        
        tr = (TableRow)findViewById(R.id.rowGetSlpPwd);
        tr.setVisibility(View.VISIBLE);
    }
    
    public void cmd1_click(View V)
    {
    	// Login and exit are disabled to block a second login while one is running. Here they are
    	// re-enabled only when a credential is empty.
    	V.setEnabled(false);
    	
    	Button bb = (Button)findViewById(R.id.cmdExit);
    	bb.setEnabled(false);
		
		try{
		// Kept in its own try because getCurrentFocus can be null when no view has focus. Login
		// must still go ahead in that case.
		InputMethodManager inputManager = (InputMethodManager)
                                            getSystemService(INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
        InputMethodManager.HIDE_NOT_ALWAYS);
		}catch(Exception ex){}
		
    	try{
			EditText etLogin = (EditText)findViewById(R.id.txtUserName);
			EditText etPwd = (EditText)findViewById(R.id.txtPassword);

			EditText etServer = (EditText)findViewById(R.id.txtServer);
			
			if(etLogin.getText().toString().equalsIgnoreCase("") || etPwd.getText().toString().equalsIgnoreCase("") )
			{
				TextView txtMessage = (TextView)findViewById(R.id.txtMessage);
				txtMessage.setText("Please insert complete credentials");
				V.setEnabled(true);
				 bb.setEnabled(true);
			}
			else
			{
				// The server field is overwritten before the task starts, whatever the user typed.
				etServer.setText("pearl");
		    	startAsyncTaskMethod();
			}
			}catch(Exception ex)
			{
				
			}
    }
    
    private void startAsyncTaskMethod()
    {
    	   // Both branches create a new task because an AsyncTask instance can be executed only
    	   // once.
    	   if (newAsyncCallSoap != null)
           {
			newAsyncCallSoap = new AsyncCallSoap(this);
			newAsyncCallSoap.execute();
   		   }
   	    else 
   	    {
   	       	newAsyncCallSoap = null;
   	       	newAsyncCallSoap = new AsyncCallSoap(this);
   	   		newAsyncCallSoap.execute();
   	    }
    }
    
    public void setGrid(int Row,String Column, String Data)
    {
    		// The view id is looked up by name as Column followed by Row, so "Bid" and 3 give
    		// "Bid3". A name with no matching id throws in these grid methods, and nothing here
    		// catches it.
    		int id10=getResources().
                                getIdentifier(Column+Row,"id", getPackageName());
    		TextView tr = (TextView) findViewById(id10);
			tr.setText(Data);
    }
    
    public void setGridHtml(int Row,String Column, String Data)
    {
    		int id10=getResources().
                                getIdentifier(Column+Row,"id", getPackageName());
    		TextView tr = (TextView) findViewById(id10);
			tr.setText(Html.fromHtml(Data));
    }
    
    public void setGridSS(int Row,String Column, SpannableString ss)
    {
    		int id10=getResources().
                                getIdentifier(Column+Row,"id", getPackageName());
    		TextView tr = (TextView) findViewById(id10);
			tr.setText(ss);
    }
    
    public void setGridColor(int Row,String Column, int cColor)
    {
    		int id10=getResources().
                                getIdentifier(Column+Row,"id", getPackageName());
    		TextView tr = (TextView) findViewById(id10);
			tr.setTextColor(cColor);
    }
    
    public String getGrid(int Row,String Column)
    {
    		int id10=getResources().
                                getIdentifier(Column+Row,"id", getPackageName());
    		TextView tr = (TextView) findViewById(id10);
			return tr.getText().toString();
    }
    
    

}
