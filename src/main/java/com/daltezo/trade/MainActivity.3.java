package com.daltezo.trade;
import android.app.Activity;
import android.graphics.Color;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MainActivity extends ActionBarActivity {
	public TableLayout LayoutMessageOrder;
	public LockHandler lh = new LockHandler();
	/**
	 * Turns one pipe-delimited order feed line into a coloured row added at the top of oMessTable.
	 * Any exception, such as a missing column or an unparseable colour, is swallowed and no row is
	 * added.
	 */
	public void SetOrderMessage(String OrderText, TableLayout oMessTable){
    	try {
    		String BuyTextColor = "#0D5173"; //blue
			String BuyBgColor = "#A7DCF6";
			Boolean aa=false;
			String BuyQueTextColor = "#0A5173"; //blue
			String BuyQueBgColor = "#F5F5F5";
			String BuyCxlTextColor = "#0D5173"; //blue
			String BuyCxlBgColor = "#FDD0E0";
			String SellTextColor = "#594B1D"; //brown
			String SellBgColor = "#E3D3A2";
			String SellQueTextColor = "#A5820E";
			String SellQueBgColor = "#F5F5F5";
			String SellCxlTextColor = "#594B1D"; //brown
			String SellCxlBgColor = "#FDD0E0";
			String RejTextColor = "#000000"; 
			String RejBgColor = "#F0F8FF";
			String MktTextColor = "#E1E100";
			String MktBgColor = "#24537D";
			String RcxTextColor = "#FFFFFF";
			String RcxBgColor = "#FF0000";
			String BuyChgTextColor = "#0A5173"; //blue
			String BuyChgBgColor = "#C0C0C0";
			String SellChgTextColor = "#A5820E"; //brown
			String SellChgBgColor = "#C0C0C0";
			
    		String TextColor =  "";
			String BgColor =  "";
			String dt , col2 = "";
			// venue messages are not shown
			if(!OrderText.contains("venue"))
			{
				
				//11111106320689475|S|1732.95|1742.75|Regular market is SUSPENDED
				String[] col = OrderText.split("[//|]");
				// Set to 1 for buy sides and 2 for sell sides. If it stays 0, the queued, changed
				// and cancel branches fall through to the sell colours.
				int buysellchk = 0;
	        	int length = col.length;
				
				// Market status lines use the current device time. Only "Regular market" texts are
				// shown; any other status returns with no row and no notification.
				if(col[1].equalsIgnoreCase("S"))
	        	{
					dt = getTimeForOrderMessage("NOW");
					TextColor = MktTextColor;
					BgColor = MktBgColor;
					col2 = col[4];
					if(col2.contains("Regular market"))
					{
	        		if (col2.contains("PRE_OPEN"))
	        		{
	        			col2 = "The Market is in Pre-Open State";
	        		}
	        		else if(col2.contains("OPENED"))
	        		{
	        			col2 = "The Market is in Opened State";
	        		}
	        		else if(col2.contains("SUSPENDED"))
	        		{
	        			col2 = "The Market is in Closed State";
	        		}
					}
					else
					{
						// Returning here skips createNotification as well.
						return;
					}
	        		
	        	}
	        	else if(length < 14)
				{
					dt = getTimeForOrderMessage(col[6]);
					TextColor = RejTextColor;
					BgColor = RejBgColor;
					if(col[1].equalsIgnoreCase("RCX") || col[1].equalsIgnoreCase("RCH"))
						// 11112700220030934|RCH|12188277911|12190171173|Change Order Requested|Ent Prc Shd lst nt la|
					{
						col2 = "Cancellation / Change of Order # " + col[5] + ", has been Rejected as, " + col[7];
						TextColor = RcxTextColor;
						BgColor = RcxBgColor;
					}
					else
					{
						col2 = " Order # " + col[5] + " Due to (" + col[7] + ")";
						aa=true;
					}
				}
				else
				{
					// These checks are independent ifs, so only the last matching side sets the
					// colours. If no side matches, TextColor stays "" and Color.parseColor throws,
					// so nothing is shown.
					if (col[14].equalsIgnoreCase("BUY")) {
						col[14] = "Buy";
						TextColor = BuyTextColor;
						BgColor = BuyBgColor;
						buysellchk = 1;
					}
					if (col[14].equalsIgnoreCase("LBUY")) {
						col[14] = "Leverage Buy";
						TextColor = BuyTextColor;
						BgColor = BuyBgColor;
						buysellchk = 1;
					}
					if (col[14].equalsIgnoreCase("SELL")) {
						col[14] = "Sell";
						TextColor = SellTextColor;
						BgColor = SellBgColor;
						buysellchk = 2;
					}
					if (col[14].equalsIgnoreCase("SHORT")) {
						col[14] = "Short Sell";
						TextColor = SellTextColor;
						BgColor = SellBgColor;
						buysellchk = 2;
					}
		
					//11111073264158568|I||104||GLENMARK|198.6|Queued|0|198.85|0|004 - VOS BRK @ 198.85|0|0|F|1|1|107:0:||||||00101
					//11090273540184897|CX|1|0|0|0|0|0|0|0|0|0|0|4|||||||||||||BUY|||||||||||||||||||||
					String remarks = "";
					// The length check is needed because trailing empty fields are gone after
					// split. Index 37 exists only when some field at or after it is non-empty.
					if ( length > 37  && col[37].length() > 0) {
						remarks = " Remarked " + col[37];
					}
		        	
		        	// An empty or "0" time field shows the placeholder without calling the parser.
		        	if(col[12].equalsIgnoreCase("") || col[12].equalsIgnoreCase("0"))
					{
						dt = "00:00:00";
					}
					else
					{
						dt = getTimeForOrderMessage(col[12]);
					}
		
					if (col[1].equalsIgnoreCase("I") || col[1].equalsIgnoreCase("E") || col[1].equalsIgnoreCase("P")) {
						// These contains checks are case-sensitive and not exclusive. If several
						// words appear in col[13], the last matching block sets col2 and the
						// colours.
						if (col[13].contains("filled")) {
							col2 = col[14] + " Order # " + col[10] + " of " + col[7]
									+ " " + col[11] + " filled  @ " + col[8] + " - Remaining " + col[6] + " for account # " + col[0]
									+ " " + remarks;
							aa=true;
						}
						if (col[13].contains("queued")) {
							col2 = col[14] + " Order # " + col[10] + " of " + col[4]
									+ " " + col[11] + " Queued @ " + col[5] + " for account # " + col[0] + " " + remarks;
							if(buysellchk==1)
							{
								TextColor = BuyQueTextColor;
								BgColor = BuyQueBgColor;
							}
							else
							{
								TextColor = SellQueTextColor;
								BgColor = SellQueBgColor;							
							}
							aa=true;
						}
						// A change is not copied to LayoutMessageOrder because aa is not set here.
						if (col[13].contains("changed")) {
							if(buysellchk==1)
							{
								TextColor = BuyChgTextColor;
								BgColor = BuyChgBgColor;
							}
							else
							{
								TextColor = SellChgTextColor;
								BgColor = SellChgBgColor;							
							}
							col2 = col[14] + " Order # " + col[10] + " has been changed to " + col[4]
									+ " " + col[11] + " @ " + col[5] + " for account # " + col[0] + " " + remarks;
						}
					}
					else if (col[1].equalsIgnoreCase("R")) {
						col2 = col[14] + " Order # " + col[10] + " of " + col[4]
								+ " " + col[11] + " @ " + col[5] + " Rejected for account # " + col[0]  + "  Due to (" + col[13]  + ")";
						TextColor = RejTextColor;
						BgColor = RejBgColor;
						aa=true;
					}
					else if (col[1].equalsIgnoreCase("C")) {
						col2 = col[14] + " Order # " + col[10] + " of " + col[6]
								+ " " + col[11] + " @ " + col[5] + " has been canceled for account # " + col[0];
						if(buysellchk==1)
						{
							TextColor = BuyCxlTextColor;
							BgColor = BuyCxlBgColor;
						}
						else
						{
							TextColor = SellCxlTextColor;
							BgColor = SellCxlBgColor;							
						}
					}
					else if(col[1].equalsIgnoreCase("RCX") || col[1].equalsIgnoreCase("RCH"))
						// 11112700220030934|RCH|12188277911|12190171173|Change Order Requested|Ent Prc Shd lst nt la|
					{
						col2 = "Cancelation / Change of Order # " + col[5] + ", has been Rejected as, " + col[7];
						TextColor = RcxTextColor;
						BgColor = RcxBgColor;
					}
				}
        	
				// The row is inflated with a null parent, so it only gets layout params from the
				// table when it is added.
				LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				TableRow tr = (TableRow) inflater.inflate(R.layout.order_message_row, null);
				tr.setBackgroundColor(Color.parseColor(BgColor));
				TextView tTime = (TextView) tr.findViewById(R.id.tTime);
				tTime.setTextColor(Color.parseColor(TextColor));
				tTime.setBackgroundColor(Color.parseColor(BgColor));
				tTime.setText(dt);
				TextView oMess = (TextView) tr.findViewById(R.id.oMessage);
				oMess.setTextColor(Color.parseColor(TextColor));
				oMess.setText(col2);
				// The notification fires before the optional second row is built. An exception
				// after this point still leaves the notification posted.
				createNotification("Vtrade", col2);
				oMess.setBackgroundColor(Color.parseColor(BgColor));
				// Index 0 puts the newest message at the top.
				oMessTable.addView(tr,0);
				

				// selected messages are also added to the order message layout
				if(aa)
				{
					TableRow ttrrr = (TableRow) inflater.inflate(R.layout.order_message_row, null);
					ttrrr.setBackgroundColor(Color.parseColor(BgColor));
					TextView ttTime = (TextView) ttrrr.findViewById(R.id.tTime);
					ttTime.setTextColor(Color.parseColor(TextColor));
					ttTime.setBackgroundColor(Color.parseColor(BgColor));
					ttTime.setText(dt);
					TextView ooMess = (TextView) ttrrr.findViewById(R.id.oMessage);
					ooMess.setTextColor(Color.parseColor(TextColor));
					ooMess.setText(col2);
					ooMess.setBackgroundColor(Color.parseColor(BgColor));
					LayoutMessageOrder.addView(ttrrr,0);
				}
			}
		} catch (Exception ex) {
			
		}
	}

	public double getUpperLock(double closePrice,String mkt)
	{
		// LockHandler takes the market first, so the argument order is swapped here.
		return lh.getUpperLock(mkt,closePrice);
	}
	public double getLowerLock(double closePrice,String mkt)
	{
		return lh.getLowerLock(mkt,closePrice);
	}
    
    /**
     * This variant has no venue filter and shows any status text in col[4] as is. It has no
     * changed branch and never writes to LayoutMessageOrder.
     */
    public void SetOrderMessage1(String OrderText, TableLayout oMessTable){
    	try {
    		String BuyTextColor = "#0D5173"; //blue
			String BuyBgColor = "#A7DCF6";
			String BuyQueTextColor = "#0A5173"; //blue
			String BuyQueBgColor = "#F5F5F5";
			String BuyCxlTextColor = "#0D5173"; //blue
			String BuyCxlBgColor = "#FDD0E0";
			String SellTextColor = "#594B1D"; //brown
			String SellBgColor = "#E3D3A2";
			String SellQueTextColor = "#A5820E";
			String SellQueBgColor = "#F5F5F5";
			String SellCxlTextColor = "#594B1D"; //brown
			String SellCxlBgColor = "#FDD0E0";
			String RejTextColor = "#000000"; 
			String RejBgColor = "#F0F8FF";
			String MktTextColor = "#E1E100";
			String MktBgColor = "#24537D";
			String RcxTextColor = "#FFFFFF";
			String RcxBgColor = "#FF0000";
    		String TextColor =  "";
			String BgColor =  "";
			String dt , col2 = "";
			String[] col = OrderText.split("[//|]");
			int buysellchk = 0;
        	int length = col.length;
        	if(col[1].equalsIgnoreCase("S"))
        	{
        		dt = getTimeForOrderMessage("NOW");
        		TextColor = MktTextColor;
				BgColor = MktBgColor;
	        	col2 = col[4];
        	}
        	else if(length < 14)
			{
				dt = getTimeForOrderMessage(col[6]);
				TextColor = RejTextColor;
				BgColor = RejBgColor;
				if(col[1].equalsIgnoreCase("RCX") || col[1].equalsIgnoreCase("RCH"))
					// 11112700220030934|RCH|12188277911|12190171173|Change Order Requested|Ent Prc Shd lst nt la|
				{
					col2 = "Cancellation / Change of Order # " + col[5] + ", has been Rejected as, " + col[7];
					TextColor = RcxTextColor;
					BgColor = RcxBgColor;
				}
				else
				{
					col2 = " Order # " + col[5] + " Due to (" + col[7] + ")";
				}
			}
			else
			{
				if (col[14].equalsIgnoreCase("BUY")) {
					col[14] = "Buy";
					TextColor = BuyTextColor;
					BgColor = BuyBgColor;
					buysellchk = 1;
				}
				if (col[14].equalsIgnoreCase("LBUY")) {
					col[14] = "Leverage Buy";
					TextColor = BuyTextColor;
					BgColor = BuyBgColor;
					buysellchk = 1;
				}
				if (col[14].equalsIgnoreCase("SELL")) {
					col[14] = "Sell";
					TextColor = SellTextColor;
					BgColor = SellBgColor;
					buysellchk = 2;
				}
				if (col[14].equalsIgnoreCase("SHORT")) {
					col[14] = "Short Sell";
					TextColor = SellTextColor;
					BgColor = SellBgColor;
					buysellchk = 2;
				}
	
				//11111073264158568|I||104||GLENMARK|198.6|Queued|0|198.85|0|004 - VOS BRK @ 198.85|0|0|F|1|1|107:0:||||||00101
				//11090273540184897|CX|1|0|0|0|0|0|0|0|0|0|0|4|||||||||||||BUY|||||||||||||||||||||
				String remarks = "";
				if ( length > 37  && col[37].length() > 0) {
					remarks = " Remark " + col[37];
				}
	        	
	        	if(col[12].equalsIgnoreCase("") || col[12].equalsIgnoreCase("0"))
				{
					dt = "00:00:00";
				}
				else
				{
					dt = getTimeForOrderMessage(col[12]);
				}
	
				if (col[1].equalsIgnoreCase("I") || col[1].equalsIgnoreCase("E") || col[1].equalsIgnoreCase("P")) {
					if (col[13].contains("filled")) {
						// Fill text here carries no remarks.
						col2 = col[14] + " Order # " + col[10] + " of " + col[7]
								+ " " + col[11] + " filled  @ " + col[8] + " - Remaining " + col[6] + " for account # " + col[0];
					}
					if (col[13].contains("queued")) {
						col2 = col[14] + " Order # " + col[10] + " of " + col[4]
								+ " " + col[11] + " Queued @ " + col[5] + " for account # " + col[0] + " " + remarks;
						if(buysellchk==1)
						{
							TextColor = BuyQueTextColor;
							BgColor = BuyQueBgColor;
						}
						else
						{
							TextColor = SellQueTextColor;
							BgColor = SellQueBgColor;							
						}
					}
					if (col[13].contains("queued")) {
						col2 = col[14] + " Order # " + col[10] + " of " + col[4]
								+ " " + col[11] + " Queued @ " + col[5] + " for account # " + col[0] + " " + remarks;
						if(buysellchk==1)
						{
							TextColor = BuyQueTextColor;
							BgColor = BuyQueBgColor;
						}
						else
						{
							TextColor = SellQueTextColor;
							BgColor = SellQueBgColor;							
						}
					}
					
					
				}
				else if (col[1].equalsIgnoreCase("R")) {
					col2 = col[14] + " Order # " + col[10] + " of " + col[4]
							+ " " + col[11] + " @ " + col[5] + " Rejected for account # " + col[0]  + "  Due to (" + col[13]  + ")";
					TextColor = RejTextColor;
					BgColor = RejBgColor;
				}
				else if (col[1].equalsIgnoreCase("C")) {
					col2 = col[14] + " Order # " + col[10] + " of " + col[6]
							+ " " + col[11] + " @ " + col[5] + " has been canceled for account # " + col[0];
					if(buysellchk==1)
					{
						TextColor = BuyCxlTextColor;
						BgColor = BuyCxlBgColor;
					}
					else
					{
						TextColor = SellCxlTextColor;
						BgColor = SellCxlBgColor;							
					}
				}
				else if(col[1].equalsIgnoreCase("RCX") || col[1].equalsIgnoreCase("RCH"))
					// 11112700220030934|RCH|12188277911|12190171173|Change Order Requested|Ent Prc Shd lst nt la|
				{
					col2 = "Cancelation / Change of Order # " + col[5] + ", has been Rejected as, " + col[7];
					TextColor = RcxTextColor;
					BgColor = RcxBgColor;
				}
			}
        	
			LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			TableRow tr = (TableRow) inflater.inflate(R.layout.order_message_row, null);
			tr.setBackgroundColor(Color.parseColor(BgColor));
			TextView tTime = (TextView) tr.findViewById(R.id.tTime);
			tTime.setBackgroundColor(Color.parseColor(BgColor));
			tTime.setTextColor(Color.parseColor(TextColor));
			tTime.setText(dt);
			TextView oMess = (TextView) tr.findViewById(R.id.oMessage);
			oMess.setTextColor(Color.parseColor(TextColor));
			oMess.setText(col2);
			createNotification("Vtrade", col2);
			oMess.setBackgroundColor(Color.parseColor(BgColor));
			oMessTable.addView(tr,0);
		} catch (Exception ex) {
			
		}
	}
    
    /**
     * Returns "HH:mm:ss", or "00:00:00" when the input is null or does not parse. "NOW" gives the
     * current device time with no offset added.
     */
    public String getTimeForOrderMessage(String StrGMTDateTime){
		 String retDate = "00:00:00";
		 try{
			 // Input must look like "20111127-09:30:00.000". The pattern is parsed in the default
			 // time zone before the fixed shift.
			 SimpleDateFormat forInput = new SimpleDateFormat("yyyyMMdd-HH:mm:ss.SSS");
			 SimpleDateFormat forOutput = new SimpleDateFormat("HH:mm:ss");
			 if(StrGMTDateTime.equalsIgnoreCase("NOW"))
			 {
				 Calendar c = Calendar.getInstance(Locale.getDefault());
				 retDate =  forOutput.format(c.getTime());
			 }
			 else
			 {
				 Date date = forInput.parse(StrGMTDateTime);
				 Calendar cal = Calendar.getInstance();
				 cal.setTime(date);
				 // GMT to local time, five hours ahead
				 cal.add(Calendar.HOUR_OF_DAY,5);
				 // With the five-hour shift, "20111127-09:30:00.000" gives "14:30:00", and
				 // "20111127-21:00:00.000" wraps to "02:00:00". The date part is dropped.
				 retDate =  forOutput.format(cal.getTime());
			 }

		 }catch(Exception e){

		 }
		 return retDate;
	 }
}
