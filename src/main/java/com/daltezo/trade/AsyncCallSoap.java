/*
 * Runs one client session against a line-based trading server. doInBackground picks up to three
 * server addresses (cached, looked up over HTTP, or typed in) and connects on port 5003. It then
 * reads newline-terminated lines and passes each one through publishProgress to onProgressUpdate,
 * which dispatches on the first field and updates MainActivity's views and the static Login state.
 * A sender thread started in the constructor moves requests from _MainActivity.SendQueue into
 * _MainActivity.oPrintWriter and sends a heartbeat when the link is idle. Both loops stop once the
 * shared running flag goes false, and onPostExecute then closes a connected socket and shows the
 * login layout again.
 */
package com.daltezo.trade;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.text.DecimalFormat;
import java.util.Date;

/**
 * The task parameters are never read. Progress values are either raw server lines or internal
 * strings tagged LMESSAGE, PROGRESS or ENDPROGRESS. Every path through doInBackground returns the
 * result "END".
 */
public class AsyncCallSoap extends AsyncTask<String,String,String> {
	
	
	/**
	 * Sender thread, started in the constructor. It checks running on each pass and sleeps 100 ms
	 * between passes, so it ends within about one pass after running is cleared.
	 */
	Thread th;                   
	static final String oServer="192.168.10.2";       
	static final int oPort=5003;                             
	/**
	 * Owner of the socket, the writer, the send queue and every view touched here. Every method in
	 * this class works through its fields.
	 */
	MainActivity _MainActivity;               
	/**
	 * Shared by the reader loop and the sender thread. It is cleared by end of stream, a read
	 * error, ~LOGINFAIL, or the end of doInBackground. It is set again on ~LOGINSUCCESS. Once it
	 * is false, both loops exit at their next check.
	 */
	public boolean running=true;
	/**
	 * Time of the sender thread's last write or heartbeat. The same value drives both the 3-second
	 * window for repeated requests and the 30-second idle check.
	 */
	Date LastDateTime;
	
	/**
	 * Connecting dialog: shown when PROGRESS arrives and dismissed when ENDPROGRESS arrives.
	 * doInBackground always publishes them in that order, so it exists by the time it is
	 * dismissed.
	 */
	ProgressDialog progress;
	/**
	 * Client-list dialog for login types D, M and N. It is dismissed on ~TRADERLISTCOMP.
	 */
	ProgressDialog progress2;
	
	/**
	 * Stays true until progress2 has been shown once. This stops a second dialog from stacking,
	 * and ~TRADERLISTCOMP dismisses progress2 only once the flag is false.
	 */
	boolean progressFlag=true;
	
	
	/**
	 * Set true on ~LOGINSUCCESS; this class never reads it.
	 */
	public boolean autoConnect=false;
		
	/**
	 * The sender thread compares each request it dequeues with LastDataRequest, the last one it
	 * actually wrote, to drop quick repeats.
	 */
	public String CurrentDataRequest="";
	public String LastDataRequest="";
	
	/**
	 * tswd formats to two decimals with grouping, e.g. 1234.5 gives "1,234.50". ts formats whole
	 * numbers with grouping, e.g. 1234567 gives "1,234,567". The feed handlers compare these
	 * formatted strings with the text already on screen to decide whether to update and blink.
	 */
	DecimalFormat tswd=new DecimalFormat("#,##0.00");
	DecimalFormat ts=new DecimalFormat("#,###");
	
	/**
	 * Stores the activity and starts the sender thread at once. The thread is therefore already
	 * polling SendQueue while doInBackground is still connecting and oPrintWriter is not yet set.
	 */
	AsyncCallSoap(MainActivity _Activity)
	 {
		 
		  
		_MainActivity=_Activity;
		
		running=true;
		  th = new Thread(new sendFunction4Thread());
		  th.start();
	 }
	 
	/**
	 * Runs off the UI thread. It reads the credentials and the server name, connects to the first
	 * reachable address, then turns every non-empty line from the server into a progress update
	 * until the stream ends or fails. Login messages and dialogs are driven only through
	 * publishProgress strings, which onProgressUpdate handles on the UI thread.
	 */
	@Override
	protected String doInBackground(String... params) 
	{
		
		try
		 {
				// Login.Id is uppercased and trimmed, but ClientUserID is only uppercased. For
				// example, " ab1 " gives Login.Id "AB1" and ClientUserID " AB1 ".
				EditText etLogin=(EditText)_MainActivity.findViewById(R.id.txtUserName);
				Login.Id=etLogin.getText().toString().toUpperCase().trim();
				_MainActivity.ClientUserID=etLogin.getText().toString().toUpperCase();
				
				EditText etPwd=(EditText)_MainActivity.findViewById(R.id.txtPassword);
				_MainActivity.ClientUserPassword=etPwd.getText().toString();
				
				// Shows the connecting dialog before any network work. It stays up until
				// ENDPROGRESS, after all connect attempts have finished.
				this.publishProgress("PROGRESS|Connecting");
				
				EditText etServer=(EditText)_MainActivity.findViewById(R.id.txtServer);
				String ServerName=etServer.getText().toString();
				
				
				// The previous name must be read before the save below overwrites it. Saving first
				// would make the comparison always true.
				String ServerName2 = _MainActivity.read("ServerName");
				
				_MainActivity.save("ServerName", ServerName);
				
				boolean isconnected = false;
				
				// For the same server name, ignoring case, the cached ip1 to ip3 are reused if ip1
				// is a valid address. Otherwise the name is looked up again over HTTP.
				if(ServerName.toString().equalsIgnoreCase(ServerName2.toString())) 
				{
					if(Login.validateIp(_MainActivity.read("ip1"))) 
					{
						Login.ServerIp[0] = _MainActivity.read("ip1");
						Login.ServerIp[1] = _MainActivity.read("ip2");
						Login.ServerIp[2] = _MainActivity.read("ip3");
						
						int Scount=0;
						// Tries each of the three slots once, with a 5000 ms connect timeout. The
						// first success breaks out of the loop, so a fully unreachable set can
						// take about 15 seconds.
						while(Scount < Login.ServerIp.length) 
						{
							
							try
							{  
									this.publishProgress("LMESSAGE|"+"Connecting to Server "+(Scount+1));
									// A new Socket is made for each attempt, so a failed attempt's
									// socket is never reused. The last one made becomes
									// _MainActivity.oSocket.
									_MainActivity.oSocket=new java.net.Socket();
									_MainActivity.oSocket.connect(new InetSocketAddress(Login.ServerIp[Scount], oPort), 5000);
									
									this.publishProgress("LMESSAGE|"+"Connected");
									
									isconnected=true;
									break;
							} 
							catch(Exception e) 
							{
								// On the cached-address path, each failure's exception text
								// becomes the login message. The trailing "|1" becomes a third
								// field, which the LMESSAGE branch ignores.
								this.publishProgress("LMESSAGE|"+e+"|1");
								Scount++;
							}
						}
					}
					else 
					{
						
						//IP ADDRESS OR CHECK IN WEB
						String serverInfo = Login.httpToRecieveData(ServerName);
						// The raw lookup reply is shown as the login message before it is parsed.
						this.publishProgress("LMESSAGE|"+serverInfo);
						
						
						// A reply longer than 5 characters is taken as an address list of
						// CRLF-separated lines, and only the first three are used. For example,
						// "a\r\nb\r\nc" fills the slots with a, b and c. A reply with fewer than
						// three lines throws, and the outer catch shows the press-login-again
						// message. A reply of 5 characters or fewer leaves isconnected false.
						if(serverInfo.length() > 5) {
							
							//IP ADDRESS FOUND
							String[] records = serverInfo.split("\r\n");
							Login.ServerIp[0] = records[0].trim();
							Login.ServerIp[1] = records[1].trim();
							Login.ServerIp[2] = records[2].trim();
							
							
							int Scount=0;
							while(Scount < Login.ServerIp.length)
							{
								
								try
								{ 
										this.publishProgress("LMESSAGE|"+"Connecting to Server "+(Scount+1));
										_MainActivity.oSocket=new java.net.Socket();
										_MainActivity.oSocket.connect(new InetSocketAddress(Login.ServerIp[Scount], oPort), 5000);
										
										this.publishProgress("LMESSAGE|"+"Connected");
										
										isconnected=true;
										break;
								} 
								catch(Exception e) 
								{
									// Unlike the cached path, a failure here only moves on to the
									// next slot and publishes no message.
									Scount++;
								}
							}
						}
					}
					
				}
				else 
				{
					
					
					_MainActivity.save("ServerName", ServerName);
					
					

					// A new name that is itself a valid address fills all three slots with it. The
					// loop then makes up to three attempts at the same host.
					if(Login.validateIp(ServerName)) 
					{
						Login.ServerIp[0] = ServerName;
						Login.ServerIp[1] = ServerName;
						Login.ServerIp[2] = ServerName;
						
						int Scount=0;
						while(Scount < Login.ServerIp.length) 
						{
							
							try
							{ 
									this.publishProgress("LMESSAGE|"+"Connecting to Server "+(Scount+1));
									_MainActivity.oSocket=new java.net.Socket();
									_MainActivity.oSocket.connect(new InetSocketAddress(Login.ServerIp[Scount], oPort), 5000);
									
									this.publishProgress("LMESSAGE|"+"Connected");
									
									isconnected=true;
									break;
							}
							catch(Exception e) 
							{
								Scount++;
							}
						}
					}
					else 
					{
						
						//IP ADDRESS OR CHECK IN WEB
						String serverInfo = Login.httpToRecieveData(ServerName);
						this.publishProgress("LMESSAGE|"+serverInfo);
						
						
						if(serverInfo.length() > 5 ) {

							//IP ADDRESS FOUND
							String[] records = serverInfo.split("\r\n");
							Login.ServerIp[0] = records[0].trim();
							Login.ServerIp[1] = records[1].trim();
							Login.ServerIp[2] = records[2].trim();
							
							
							int Scount=0;
							while(Scount < Login.ServerIp.length) 
							{
								
								try
								{ 
										this.publishProgress("LMESSAGE|"+"Connecting to Server "+(Scount+1));
										_MainActivity.oSocket=new java.net.Socket();
										_MainActivity.oSocket.connect(new InetSocketAddress(Login.ServerIp[Scount], oPort), 5000);
										
										
										isconnected=true;
										break;
								} 
								catch(Exception e) 
								{
									Scount++;
								}
							}
						}
					}
				}
				
				// The slots are saved whether or not any connect succeeded. The next login with
				// the same name tries them directly, as long as ip1 validates.
				_MainActivity.save("ip1", Login.ServerIp[0]);
				_MainActivity.save("ip2", Login.ServerIp[1]);
				_MainActivity.save("ip3", Login.ServerIp[2]);
				
				
				// Closes the connecting dialog before authentication, so it is gone on both the
				// connected and the failed path.
				this.publishProgress("ENDPROGRESS|"+"END");
				
			
				if(isconnected) {
					// Autoflush is on for this writer, but the sender thread uses write() and
					// flushes explicitly. This writer is the only output path to the server.
					_MainActivity.oPrintWriter=new PrintWriter(_MainActivity.oSocket.getOutputStream(),true);
					
					Thread.sleep(100);
					

					// Credentials are not sent here. They go out only when the server sends an
					// A|HB line, which onProgressUpdate answers.
					this.publishProgress("LMESSAGE|"+"Authenticating");
					
					InputStreamReader inputStreamReader=new InputStreamReader(_MainActivity.oSocket.getInputStream()); 
					BufferedReader bufferedReader=new BufferedReader(inputStreamReader);
					String message ="";
					// readLine blocks until a full line arrives. A null result means the server
					// closed the stream and clears running. Empty lines are skipped, and each
					// other line is published unchanged. Any exception ends the loop, including
					// the one thrown when ~LOGINFAIL closes the socket from the UI thread.
					while(running)
					{
						
						try
						{
							message=bufferedReader.readLine();
							if(message==null) running=false;
							if(message!=null && message.length()!=0)
							{
								this.publishProgress(message);
							}
							Thread.sleep(10);
						}
						catch(Exception e) {
							running=false;
							break;
						}
					}
				
					// Only the reader is closed here. The socket itself is closed in
					// onPostExecute.
					inputStreamReader.close();
					return "END";
				}
				else {
					this.publishProgress("LMESSAGE|"+"Unable to Connect");
				}
				
		 }
		 catch(Exception e) 
		 {
			 // Any failure during setup lands here, such as a missing view, a short address list,
			 // or a failure while creating the streams.
			 this.publishProgress("LMESSAGE|Please press Login Button again, as can't connect to server");
		 }
		running=false;
		return "END";
	}
	
	/**
	 * Runs on the UI thread in publish order, once per line. The first field picks the handler. An
	 * exception anywhere, from a short line, a non-numeric field or a missing view, is swallowed
	 * at the end and skips the rest of that line's handling.
	 */
	protected void onProgressUpdate(String... values) 
	{
		super.onProgressUpdate(values);
		 try
		 { 
			String MboMbp;
			// MboMbp keeps the line as received, before the rewrites below, because the ~MBO and
			// ~MBP handlers take the original text.
			MboMbp=values[0];
			
			// Empty fields become "0": "X;;5" becomes "X;0;5", and "X; ;5" also becomes "X;0;5".
			// Slashes become "^^" so they survive the split. Handlers that show text turn "^^"
			// back into "/".
			values[0]=values[0].replace(";;", ";0;");
			values[0]=values[0].replace("; ;", ";0;");
			values[0]=values[0].replace("/", "^^");
			 // The character class splits on '/', ';', '|' and '$'. For example, "~LOGINFAIL|Bad
			 // user$" gives ["~LOGINFAIL", "Bad user"], because String.split drops the trailing
			 // empty piece.
			 String[] col=values[0].split("[//;|$]");
			 
			 // Internal status text from doInBackground. It re-enables Login and Exit so the user
			 // can retry. A second field of exactly "bbaa" is not shown.
			 if(col[0].startsWith("LMESSAGE"))
			 {
				_MainActivity.cmdLogin.setEnabled(true);
				
				Button cmdExit = (Button)_MainActivity.findViewById(R.id.cmdExit);
   				cmdExit.setEnabled(true);
				
   				if(!col[1].equals("bbaa"))
   					setLoginMessage(col[1]);
			 }
			 else if(col[0].equals("PROGRESS"))
			 {
				   progress=ProgressDialog.show(_MainActivity, "Connecting","Wait ...", true);
			 }
			 else if(col[0].equals("ENDPROGRESS"))
			 {
				   progress.dismiss();
			 }
			 
			 
			// The server's A|HB line triggers the credential send. The password is read again from
			// the field at this moment.
			if(col[0].equals("A") && col[1].equals("HB"))
			{
				 	EditText etPwd=(EditText)_MainActivity.findViewById(R.id.txtPassword);
				 	_MainActivity.ClientUserPassword=etPwd.getText().toString();
					if(col.length > 2 )
					{
						// With "E" as the third field, the string "id|encryptedPassword|MOBV1" is
						// encrypted with _MainActivity.aes and sent as "~@@@|cipher|$". A third
						// field other than "E" sends nothing. With only two fields, the plain
						// "~@@|...|MOBV1$" form is sent.
						if(col[2].equalsIgnoreCase("E"))
						{
							String login=_MainActivity.aes.encrypt(String.format("%1$s|%2$s|MOBV1", Login.Id,encrypt.encryptData(etPwd.getText().toString())));
							String request=String.format("~@@@|%1$s|$", login);
							_MainActivity.send(request);
						}
					}
					else
					{
						_MainActivity.send(String.format("~@@|%1$s|%2$s|MOBV1$", Login.Id,encrypt.encryptData(etPwd.getText().toString())));
					}
			}
			else if(col[0].startsWith("~LOGINFAIL"))
			{  
				TextView tvMessage =(TextView)_MainActivity.findViewById(R.id.txtMessage);
				tvMessage.setText(col[1].replace("^^", "/"));
				running=false;
				_MainActivity.oSocket.close();
				_MainActivity.cmdLogin.setEnabled(true);
				Button cmdExit = (Button)_MainActivity.findViewById(R.id.cmdExit);
   				cmdExit.setEnabled(true);
   		    }
            else if(col[0].startsWith("~LOGINSUCCESS"))
            {
			      // The default lock settings for REG, FUT and ODL are installed before any field
			      // is read. A later ~CAPSPARA line passes its own rows to the same addLocksofMkt
			      // call.
			      autoConnect=true;
			      
			      
			      // ADD LOCKS
			      _MainActivity.lockHandler.addLocksofMkt("REG", "5", "5", "1");  // REG 
			      _MainActivity.lockHandler.addLocksofMkt("FUT", "5", "5", "1");  // FUT
			      
			      _MainActivity.lockHandler.addLocksofMkt("ODL","10", "10", "2");
				 
			      // Fields by position: 1 is Type, 2 is title, 3 is member info, 4 is Pin, 6 is
			      // SessionId, 7 is the expiry flag, 10 is the second-level flag, and the optional
			      // 14 sets the order-side layout. A line with fewer than 11 fields throws here,
			      // after the locks are set, and the rest of this branch is skipped.
			      Login.SessionId=col[6];
				  Login.isExpired=col[7];
				  Login.Type=col[1];
				  Login.Pin=col[4];
				  Login.Slp=col[10];
				  
				  _MainActivity.save("UserNameID", Login.Id);						
			      // Emptied before the ~TRADERLIST chunks arrive and refill it.
			      Login.ClientsLists.clear();
			      
			      _MainActivity.showMemberInfo(col[3]);
			      Login.ClientTitle=col[2].replace("^^","/" );
			    
			      // init runs before SendSymbolList, so the activity is set up before the symbol
			      // list is requested.
			      _MainActivity.init();
				  
				  // Set again so both loops keep running for the session.
				  running=true;
	   		    Button cmdExit = (Button)_MainActivity.findViewById(R.id.cmdExit);
	   			cmdExit.setEnabled(true);	
	   			
	   			_MainActivity.SendSymbolList();
	   			
	   			
	   			// Type V hides the message, net equity, outstanding, portfolio and trade-log menu
	   			// buttons, then shows the market watch at once without waiting for a client list.
	   			if(Login.Type.equals("V"))
				   {
				   
						Button oButton=(Button)_MainActivity.findViewById(R.id.mnuMessage);  
						oButton.setVisibility(View.GONE);
						
						oButton=(Button)_MainActivity.findViewById(R.id.mnuNetEq);  
						oButton.setVisibility(View.GONE);  
						
						oButton=(Button)_MainActivity.findViewById(R.id.mnuOutstanding);  
						oButton.setVisibility(View.GONE);
						
						oButton=(Button)_MainActivity.findViewById(R.id.mnuPortfolio);  
						oButton.setVisibility(View.GONE);
						
						oButton=(Button)_MainActivity.findViewById(R.id.mnuTradelog);  
						oButton.setVisibility(View.GONE);
						
						
						
						TextView tvMessage =(TextView)_MainActivity.findViewById(R.id.txtMessage);
						tvMessage.setText("");
						
						_MainActivity.LayoutLogin.setVisibility(LinearLayout.GONE); 
						
						// This sleep blocks the UI thread for 200 ms between hiding the login
						// layout and showing the market watch.
						Thread.sleep(200);
						
						_MainActivity.LayoutMktWatch.setVisibility(LinearLayout.VISIBLE);
						_MainActivity.LayoutBaseMenu.setVisibility(LinearLayout.VISIBLE);
						_MainActivity.LayoutHeader.setVisibility(LinearLayout.VISIBLE);
						
				   }
	   			
	   			// Types D, M and N go to the password-change panel when expired. Otherwise they
	   			// get an editable client field, the shrunk layout margins and the client-list
	   			// dialog. The market watch for them appears only on ~TRADERLISTCOMP.
	   			if(Login.Type.equals("D") || Login.Type.equals("M") || Login.Type.equals("N"))
	   			{
	   				if(Login.isExpired.equalsIgnoreCase("Y"))
					{
						TextView tvMessage =(TextView)_MainActivity.findViewById(R.id.txtMessage);
						tvMessage.setText("");

						_MainActivity.LayoutLogin.setVisibility(LinearLayout.GONE); 
						_MainActivity.ChgPwdPinSvE.setVisibility(LinearLayout.VISIBLE);
					}
					else
					{
						EditText etClient=(EditText)_MainActivity.findViewById(R.id.OrderClient);
						etClient.setFocusable(true);
						etClient.setFocusableInTouchMode(true);
						
						etClient.setEnabled(true);
						
						
						
						// Out, PortfolioSv and Trade each get a top margin of
						// mktwatch_layout_shrink and a bottom margin of basemenu_height. NetEq
						// gets the dealer bottom margin instead.
						RelativeLayout.LayoutParams lp= (RelativeLayout.LayoutParams)_MainActivity.LayoutOut.getLayoutParams();
						
						lp.topMargin=_MainActivity.getResources().getDimensionPixelSize(R.dimen.mktwatch_layout_shrink);
						
						lp.setMargins(0, _MainActivity.getResources().getDimensionPixelSize(R.dimen.mktwatch_layout_shrink),0,_MainActivity.getResources().getDimensionPixelSize(R.dimen.basemenu_height));
						_MainActivity.LayoutOut.setLayoutParams(lp);
						
						RelativeLayout.LayoutParams lpPortfolioSv= (RelativeLayout.LayoutParams)_MainActivity.LayoutPortfolioSv.getLayoutParams();
						lpPortfolioSv.topMargin=_MainActivity.getResources().getDimensionPixelSize(R.dimen.mktwatch_layout_shrink);
						lpPortfolioSv.setMargins(0, _MainActivity.getResources().getDimensionPixelSize(R.dimen.mktwatch_layout_shrink),0,_MainActivity.getResources().getDimensionPixelSize(R.dimen.basemenu_height));
						_MainActivity.LayoutPortfolioSv.setLayoutParams(lpPortfolioSv);
						
						MarginLayoutParams lpnet= (MarginLayoutParams)_MainActivity.LayoutNetEq.getLayoutParams();
						lpnet.topMargin=_MainActivity.getResources().getDimensionPixelSize(R.dimen.mktwatch_layout_shrink);
						lpnet.bottomMargin=_MainActivity.getResources().getDimensionPixelSize(R.dimen.netequity_bottom_margin_dealer);
						if(progressFlag) {
							progress2 =	ProgressDialog.show(_MainActivity, "Updating Client List","Updating Clients ...", true);
							progressFlag=false;
						}
						
						RelativeLayout.LayoutParams lptrade= (RelativeLayout.LayoutParams)_MainActivity.LayoutTrade.getLayoutParams();
						lptrade.topMargin=_MainActivity.getResources().getDimensionPixelSize(R.dimen.mktwatch_layout_shrink);
						lptrade.setMargins(0, _MainActivity.getResources().getDimensionPixelSize(R.dimen.mktwatch_layout_shrink),0,_MainActivity.getResources().getDimensionPixelSize(R.dimen.basemenu_height));
						_MainActivity.LayoutTrade.setLayoutParams(lptrade);

					}
					
				}
   				
   				// Type C goes to the second-level password panel when col[10] is "Y", or else to
   				// the password-change panel when expired. Otherwise the client field is fixed to
   				// the user's own id and disabled, the exchnge_main_watch_layout3 margins are used,
   				// and the market watch is shown at once. Any Type other than V, D, M, N or C
   				// changes no layout here.
   				if(Login.Type.equals("C"))
	   			{
	   				TextView tvMessage =(TextView)_MainActivity.findViewById(R.id.txtMessage);
					tvMessage.setText("");
					
					_MainActivity.LayoutLogin.setVisibility(LinearLayout.GONE); 
					Thread.sleep(200);
					
					if(Login.Slp.equals("Y"))
					{
						 _MainActivity.LayoutSlp.setVisibility(LinearLayout.VISIBLE);	
					}
					else
					{
					
						if(Login.isExpired.equalsIgnoreCase("Y"))
						{
							_MainActivity.ChgPwdPinSvE.setVisibility(LinearLayout.VISIBLE);
							
						}
						else
						{
							EditText etClient=(EditText)_MainActivity.findViewById(R.id.OrderClient);
							
						
							etClient.setEnabled(false);
							etClient.setText(Login.Id);
							
							RelativeLayout.LayoutParams lp= (RelativeLayout.LayoutParams)_MainActivity.LayoutOut.getLayoutParams();
							
							lp.topMargin=_MainActivity.getResources().getDimensionPixelSize(R.dimen.exchnge_main_watch_layout3);
							
							lp.setMargins(0, _MainActivity.getResources().getDimensionPixelSize(R.dimen.exchnge_main_watch_layout3),0,_MainActivity.getResources().getDimensionPixelSize(R.dimen.basemenu_height));
							_MainActivity.LayoutOut.setLayoutParams(lp);
							
							RelativeLayout.LayoutParams lpPortfolioSv= (RelativeLayout.LayoutParams)_MainActivity.LayoutPortfolioSv.getLayoutParams();
							lpPortfolioSv.topMargin=_MainActivity.getResources().getDimensionPixelSize(R.dimen.exchnge_main_watch_layout3);
							lpPortfolioSv.setMargins(0, _MainActivity.getResources().getDimensionPixelSize(R.dimen.exchnge_main_watch_layout3),0,_MainActivity.getResources().getDimensionPixelSize(R.dimen.basemenu_height));
							_MainActivity.LayoutPortfolioSv.setLayoutParams(lpPortfolioSv);
							
							MarginLayoutParams lpnet= (MarginLayoutParams)_MainActivity.LayoutNetEq.getLayoutParams();
							lpnet.topMargin=_MainActivity.getResources().getDimensionPixelSize(R.dimen.exchnge_main_watch_layout3);
							lpnet.bottomMargin=_MainActivity.getResources().getDimensionPixelSize(R.dimen.netequity_bottom_margin);
							
							RelativeLayout.LayoutParams lptrade= (RelativeLayout.LayoutParams)_MainActivity.LayoutTrade.getLayoutParams();
							lptrade.topMargin=_MainActivity.getResources().getDimensionPixelSize(R.dimen.exchnge_main_watch_layout3);
							lptrade.setMargins(0, _MainActivity.getResources().getDimensionPixelSize(R.dimen.exchnge_main_watch_layout3),0,_MainActivity.getResources().getDimensionPixelSize(R.dimen.basemenu_height));
							_MainActivity.LayoutTrade.setLayoutParams(lptrade);
							
							_MainActivity.LayoutMktWatch.setVisibility(LinearLayout.VISIBLE);
							_MainActivity.LayoutBaseMenu.setVisibility(LinearLayout.VISIBLE);
							_MainActivity.LayoutHeader.setVisibility(LinearLayout.VISIBLE);
							
							
						}
					}
					
				}	 
				
				
				
				// A "1" in field 14 narrows all five order-side views to weight 0.82 and shows the
				// LBuyMT view. Any other value, or a line with 14 or fewer fields, uses weight
				// 1.025 and hides LBuyMT.
				if(col.length > 14) {
					 if(col[14].equalsIgnoreCase("1")) {
						
						
							TextView sideBuy = (TextView)_MainActivity.findViewById(R.id.OrderSideBuy);
							LinearLayout.LayoutParams sideBuyParams= (LinearLayout.LayoutParams)sideBuy.getLayoutParams();
							sideBuyParams.weight = 0.82f;
							sideBuy.setLayoutParams(sideBuyParams);
							
							TextView sideLBuy = (TextView)_MainActivity.findViewById(R.id.OrderSideLBuy);
							LinearLayout.LayoutParams sideLBuyParams= (LinearLayout.LayoutParams)sideLBuy.getLayoutParams();
							sideLBuyParams.weight = 0.82f;
							sideLBuy.setLayoutParams(sideLBuyParams);
							
							TextView sideLBuyMT = (TextView)_MainActivity.findViewById(R.id.OrderSideLBuyMT);
							sideLBuyMT.setVisibility(View.VISIBLE);
							LinearLayout.LayoutParams sideLBuyMTParams= (LinearLayout.LayoutParams)sideLBuyMT.getLayoutParams();
							sideLBuyMTParams.weight = 0.82f;
							sideLBuyMT.setLayoutParams(sideLBuyMTParams);
							
							TextView sideSell = (TextView)_MainActivity.findViewById(R.id.OrderSideSell);
							LinearLayout.LayoutParams sideSellParams= (LinearLayout.LayoutParams)sideSell.getLayoutParams();
							sideSellParams.weight = 0.82f;
							sideSell.setLayoutParams(sideSellParams);
							
							TextView sideShort = (TextView)_MainActivity.findViewById(R.id.OrderSideShort);
							LinearLayout.LayoutParams sideShortParams= (LinearLayout.LayoutParams)sideShort.getLayoutParams();
							sideShortParams.weight = 0.82f;
							sideShort.setLayoutParams(sideShortParams);
							
											
					 } else {
						 
						 TextView sideBuy = (TextView)_MainActivity.findViewById(R.id.OrderSideBuy);
							LinearLayout.LayoutParams sideBuyParams= (LinearLayout.LayoutParams)sideBuy.getLayoutParams();
							sideBuyParams.weight = 1.025f;
							sideBuy.setLayoutParams(sideBuyParams);
							
							TextView sideLBuy = (TextView)_MainActivity.findViewById(R.id.OrderSideLBuy);
							LinearLayout.LayoutParams sideLBuyParams= (LinearLayout.LayoutParams)sideLBuy.getLayoutParams();
							sideLBuyParams.weight = 1.025f;
							sideLBuy.setLayoutParams(sideLBuyParams);
							
							TextView sideLBuyMT = (TextView)_MainActivity.findViewById(R.id.OrderSideLBuyMT);
							sideLBuyMT.setVisibility(View.GONE);
							
							TextView sideSell = (TextView)_MainActivity.findViewById(R.id.OrderSideSell);
							LinearLayout.LayoutParams sideSellParams= (LinearLayout.LayoutParams)sideSell.getLayoutParams();
							sideSellParams.weight = 1.025f;
							sideSell.setLayoutParams(sideSellParams);
							
							TextView sideShort = (TextView)_MainActivity.findViewById(R.id.OrderSideShort);
							LinearLayout.LayoutParams sideShortParams= (LinearLayout.LayoutParams)sideShort.getLayoutParams();
							sideShortParams.weight = 1.025f;
							sideShort.setLayoutParams(sideShortParams);
						 
					 }
				} else {
					
				
				
					TextView sideBuy = (TextView)_MainActivity.findViewById(R.id.OrderSideBuy);
					LinearLayout.LayoutParams sideBuyParams= (LinearLayout.LayoutParams)sideBuy.getLayoutParams();
					sideBuyParams.weight = 1.025f;
					sideBuy.setLayoutParams(sideBuyParams);
					
					TextView sideLBuy = (TextView)_MainActivity.findViewById(R.id.OrderSideLBuy);
					LinearLayout.LayoutParams sideLBuyParams= (LinearLayout.LayoutParams)sideLBuy.getLayoutParams();
					sideLBuyParams.weight = 1.025f;
					sideLBuy.setLayoutParams(sideLBuyParams);
					
					TextView sideLBuyMT = (TextView)_MainActivity.findViewById(R.id.OrderSideLBuyMT);
					sideLBuyMT.setVisibility(View.GONE);
					
					TextView sideSell = (TextView)_MainActivity.findViewById(R.id.OrderSideSell);
					LinearLayout.LayoutParams sideSellParams= (LinearLayout.LayoutParams)sideSell.getLayoutParams();
					sideSellParams.weight = 1.025f;
					sideSell.setLayoutParams(sideSellParams);
					
					TextView sideShort = (TextView)_MainActivity.findViewById(R.id.OrderSideShort);
					LinearLayout.LayoutParams sideShortParams= (LinearLayout.LayoutParams)sideShort.getLayoutParams();
					sideShortParams.weight = 1.025f;
					sideShort.setLayoutParams(sideShortParams);
				
				}
						
			}
			else if(col[0].startsWith("~EQUATION"))
			{
				 // The "|" in the pattern also matches the empty string, which replaces nothing,
				 // so the call only removes the tag text. substring(1) then drops the separator
				 // after it. For example, "~EQUATION|x$" becomes "|x$" and then "x$". The later
				 // handlers strip their tags the same way, working on the rewritten values[0].
				 String netEqStr=values[0].replaceAll("~EQUATION|", "");
				 netEqStr = netEqStr.substring(1);
				 _MainActivity.showNetEquity(netEqStr);
			}
			
			else if(col[0].startsWith("~CHANGEPWD"))
			{
				// Splits on '/' and '|' only, so semicolons stay inside fields. Field 2 is the
				// status and field 3 is the message text.
				String[]   row=values[0].split("[//|]");
				
				
				
				// While the password is expired, "SUCCESS" clears the flag, hides the change panel
				// and applies either the client layout (type C) or the dealer layout. Any other
				// status shows field 3 through setPwdStringE. When the password is not expired,
				// field 3 always goes to setPwdString.
				if(Login.isExpired.equalsIgnoreCase("Y"))
	   		    {
				   
				
				
					if(row[2].toString().equalsIgnoreCase("SUCCESS"))
					{
						 Login.isExpired="N";
						  _MainActivity.ChgPwdPinSvE.setVisibility(LinearLayout.GONE);
						  
						  
						  
						  	if(Login.Type.equals("C"))
						  	{
						  		EditText etClient=(EditText)_MainActivity.findViewById(R.id.OrderClient);
								etClient.setText(Login.Id);
								
								RelativeLayout.LayoutParams lp= (RelativeLayout.LayoutParams)_MainActivity.LayoutOut.getLayoutParams();
								
								lp.topMargin=_MainActivity.getResources().getDimensionPixelSize(R.dimen.exchnge_main_watch_layout3);
								
								lp.setMargins(0, _MainActivity.getResources().getDimensionPixelSize(R.dimen.exchnge_main_watch_layout3),0,_MainActivity.getResources().getDimensionPixelSize(R.dimen.basemenu_height));
								_MainActivity.LayoutOut.setLayoutParams(lp);
								
								RelativeLayout.LayoutParams lpPortfolioSv= (RelativeLayout.LayoutParams)_MainActivity.LayoutPortfolioSv.getLayoutParams();
								lpPortfolioSv.topMargin=_MainActivity.getResources().getDimensionPixelSize(R.dimen.exchnge_main_watch_layout3);
								lpPortfolioSv.setMargins(0, _MainActivity.getResources().getDimensionPixelSize(R.dimen.exchnge_main_watch_layout3),0,_MainActivity.getResources().getDimensionPixelSize(R.dimen.basemenu_height));
								_MainActivity.LayoutPortfolioSv.setLayoutParams(lpPortfolioSv);
								
								MarginLayoutParams lpnet= (MarginLayoutParams)_MainActivity.LayoutNetEq.getLayoutParams();
								lpnet.topMargin=_MainActivity.getResources().getDimensionPixelSize(R.dimen.exchnge_main_watch_layout3);
								lpnet.bottomMargin=_MainActivity.getResources().getDimensionPixelSize(R.dimen.netequity_bottom_margin);
								
								RelativeLayout.LayoutParams lptrade= (RelativeLayout.LayoutParams)_MainActivity.LayoutTrade.getLayoutParams();
								lptrade.topMargin=_MainActivity.getResources().getDimensionPixelSize(R.dimen.exchnge_main_watch_layout3);
								lptrade.setMargins(0, _MainActivity.getResources().getDimensionPixelSize(R.dimen.exchnge_main_watch_layout3),0,_MainActivity.getResources().getDimensionPixelSize(R.dimen.basemenu_height));
								_MainActivity.LayoutTrade.setLayoutParams(lptrade);
								
								_MainActivity.LayoutMktWatch.setVisibility(LinearLayout.VISIBLE);
								_MainActivity.LayoutBaseMenu.setVisibility(LinearLayout.VISIBLE);
								_MainActivity.LayoutHeader.setVisibility(LinearLayout.VISIBLE);
						  	}
						  	else 
						  	{
						  		EditText etClient=(EditText)_MainActivity.findViewById(R.id.OrderClient);
								etClient.setFocusable(true);
								etClient.setFocusableInTouchMode(true);
								
								etClient.setEnabled(true);
								
								
								
								RelativeLayout.LayoutParams lp= (RelativeLayout.LayoutParams)_MainActivity.LayoutOut.getLayoutParams();
								
								lp.topMargin=_MainActivity.getResources().getDimensionPixelSize(R.dimen.mktwatch_layout_shrink);
								
								lp.setMargins(0, _MainActivity.getResources().getDimensionPixelSize(R.dimen.mktwatch_layout_shrink),0,_MainActivity.getResources().getDimensionPixelSize(R.dimen.basemenu_height));
								_MainActivity.LayoutOut.setLayoutParams(lp);
								
								RelativeLayout.LayoutParams lpPortfolioSv= (RelativeLayout.LayoutParams)_MainActivity.LayoutPortfolioSv.getLayoutParams();
								lpPortfolioSv.topMargin=_MainActivity.getResources().getDimensionPixelSize(R.dimen.mktwatch_layout_shrink);
								lpPortfolioSv.setMargins(0, _MainActivity.getResources().getDimensionPixelSize(R.dimen.mktwatch_layout_shrink),0,_MainActivity.getResources().getDimensionPixelSize(R.dimen.basemenu_height));
								_MainActivity.LayoutPortfolioSv.setLayoutParams(lpPortfolioSv);
								
								MarginLayoutParams lpnet= (MarginLayoutParams)_MainActivity.LayoutNetEq.getLayoutParams();
								lpnet.topMargin=_MainActivity.getResources().getDimensionPixelSize(R.dimen.mktwatch_layout_shrink);
								lpnet.bottomMargin=_MainActivity.getResources().getDimensionPixelSize(R.dimen.netequity_bottom_margin_dealer);
								
								RelativeLayout.LayoutParams lptrade= (RelativeLayout.LayoutParams)_MainActivity.LayoutTrade.getLayoutParams();
								lptrade.topMargin=_MainActivity.getResources().getDimensionPixelSize(R.dimen.mktwatch_layout_shrink);
								lptrade.setMargins(0, _MainActivity.getResources().getDimensionPixelSize(R.dimen.mktwatch_layout_shrink),0,_MainActivity.getResources().getDimensionPixelSize(R.dimen.basemenu_height));
								_MainActivity.LayoutTrade.setLayoutParams(lptrade);
								
								_MainActivity.LayoutMktWatch.setVisibility(LinearLayout.VISIBLE);
								_MainActivity.LayoutBaseMenu.setVisibility(LinearLayout.VISIBLE);
								_MainActivity.LayoutHeader.setVisibility(LinearLayout.VISIBLE);
						  	}
						  
						  
					}
					else
					{
						_MainActivity.setPwdStringE(row[3].toString());
					}
	     		}
				else
				{
					_MainActivity.setPwdString(row[3].toString());
				}
				
			}
			else if(col[0].startsWith("~SL02"))
			{ 

				// Field 1 is the mobile number and field 2 is the email address; both are placed
				// into the confirmation text.
				TextView txtBox2 = (TextView)_MainActivity.findViewById(R.id.txtSlpConfirmation);
				txtBox2.setText("Second Level Password has been generated successfully and has been emailed at "+col[2]+" as well as forwarded at your registered mobile number "+col[1]+". Furthermore, your Second Level Password has been generated for 45 Days. You can use the same password for Next 45 Days");
			}
			else if(col[0].startsWith("~SL01"))
			{
				// "00" in field 1 reports an invalid second-level password. Any other value hides
				// that panel, fixes the client to the user's own id, applies the client layout and
				// shows the market watch.
				if(col[1].equals("00"))
				{
					_MainActivity.invalidSlpPwd(); 
				}
				else
				{
					_MainActivity.LayoutSlp.setVisibility(LinearLayout.GONE);
					EditText etClient=(EditText)_MainActivity.findViewById(R.id.OrderClient);
					etClient.setText(Login.Id);
					
					RelativeLayout.LayoutParams lp= (RelativeLayout.LayoutParams)_MainActivity.LayoutOut.getLayoutParams();
					
					lp.topMargin=_MainActivity.getResources().getDimensionPixelSize(R.dimen.exchnge_main_watch_layout3);
					
					lp.setMargins(0, _MainActivity.getResources().getDimensionPixelSize(R.dimen.exchnge_main_watch_layout3),0,_MainActivity.getResources().getDimensionPixelSize(R.dimen.basemenu_height));
					_MainActivity.LayoutOut.setLayoutParams(lp);
					
					RelativeLayout.LayoutParams lpPortfolioSv= (RelativeLayout.LayoutParams)_MainActivity.LayoutPortfolioSv.getLayoutParams();
					lpPortfolioSv.topMargin=_MainActivity.getResources().getDimensionPixelSize(R.dimen.exchnge_main_watch_layout3);
					lpPortfolioSv.setMargins(0, _MainActivity.getResources().getDimensionPixelSize(R.dimen.exchnge_main_watch_layout3),0,_MainActivity.getResources().getDimensionPixelSize(R.dimen.basemenu_height));
					_MainActivity.LayoutPortfolioSv.setLayoutParams(lpPortfolioSv);
					
					MarginLayoutParams lpnet= (MarginLayoutParams)_MainActivity.LayoutNetEq.getLayoutParams();
					lpnet.topMargin=_MainActivity.getResources().getDimensionPixelSize(R.dimen.exchnge_main_watch_layout3);
					lpnet.bottomMargin=_MainActivity.getResources().getDimensionPixelSize(R.dimen.netequity_bottom_margin);
					
					RelativeLayout.LayoutParams lptrade= (RelativeLayout.LayoutParams)_MainActivity.LayoutTrade.getLayoutParams();
					lptrade.topMargin=_MainActivity.getResources().getDimensionPixelSize(R.dimen.exchnge_main_watch_layout3);
					lptrade.setMargins(0, _MainActivity.getResources().getDimensionPixelSize(R.dimen.exchnge_main_watch_layout3),0,_MainActivity.getResources().getDimensionPixelSize(R.dimen.basemenu_height));
					_MainActivity.LayoutTrade.setLayoutParams(lptrade);
					
					_MainActivity.LayoutMktWatch.setVisibility(LinearLayout.VISIBLE);
					_MainActivity.LayoutBaseMenu.setVisibility(LinearLayout.VISIBLE);
					_MainActivity.LayoutHeader.setVisibility(LinearLayout.VISIBLE);
				}
				
			}
			
			// From here on, each tag test is a separate if, so one line can match several blocks
			// when one tag is a prefix of another. Trade-log chunks are appended to
			// Login.TradeLog, and ~TLOGCMP draws the accumulated text.
			if(col[0].startsWith("~TRADELOG"))
			{
				 String Tradelog=values[0].replaceAll("~TRADELOG|", "");
				 Tradelog = Tradelog.substring(1);
				 Login.TradeLog=Login.TradeLog+Tradelog;
			}
			if(col[0].startsWith("~TLOGCMP"))
			{
				_MainActivity.setTradeLog(Login.TradeLog, _MainActivity.LayoutTradeIn);
			}
			if(col[0].startsWith("~~COMPANYINFO"))
			{
				String MemInfo=values[0].replaceAll("~~COMPANYINFO|", "");
				MemInfo.substring(1);
			}
			// Updates only symbols already present in Login.htSymbolDetail; unknown symbols are
			// ignored.
			if(col[0].startsWith("~SYMDET"))
			{
				if(Login.htSymbolDetail.containsKey(col[1]))
				{
					Login.htSymbolDetail.put(col[1], col[2]);
				}
			}
			// Records are separated by '*' and fields by '|'. For example,
			// "~TRADERLIST|C1|N1*C2|N2*$" strips to "C1|N1*C2|N2*$" and splits into three pieces.
			// The loop stops before the last piece, so two clients are added. oClientList gets
			// each code at most once. "~TRADERLISTCOMP" also starts with this tag; without a '*'
			// in it, the loop runs zero times.
			if(col[0].startsWith("~TRADERLIST"))
			{
				String data=values[0].replaceAll("~TRADERLIST|", "");
				data=data.substring(1);
				
				 String[] row =data.split("[//*]");
				 for(int i=0;i<row.length-1;i++)
				  {
					   String[] row2=row[i].split("[//|]");
					   Login.ClientsLists.add(new Client(row2[0], row2[1]));
					   if (!Login.oClientList.contains(row2[0]))
					     Login.oClientList.add(row2[0]);
				  }  
			}
			
			// Fills the client autocomplete. When not expired, it closes the client-list dialog if
			// it was shown, then swaps the login layout for the market watch. When expired, the
			// password panel already shown stays in place.
			if(col[0].startsWith("~TRADERLISTCOMP"))
			{
				_MainActivity.setClientAutoCompList();
				if(Login.isExpired.equalsIgnoreCase("Y"))
				{
					
				}
				else
				{
					if(!progressFlag)
					progress2.dismiss();
					
					
					TextView tvMessage =(TextView)_MainActivity.findViewById(R.id.txtMessage);
					tvMessage.setText("");
					
					_MainActivity.LayoutLogin.setVisibility(LinearLayout.GONE); 
					Thread.sleep(200);
					
					_MainActivity.LayoutMktWatch.setVisibility(LinearLayout.VISIBLE);
					_MainActivity.LayoutBaseMenu.setVisibility(LinearLayout.VISIBLE);
					_MainActivity.LayoutHeader.setVisibility(LinearLayout.VISIBLE);
				}
				
				
			}
			// Adds each '|'-separated symbol not already in Login.oSymbolList, then refreshes the
			// list after every chunk.
			if(col[0].startsWith("~CSLST"))
			{
				String data=values[0].replaceAll("~CSLST|", "");
				data=data.substring(1);
				
				 String[] row =data.split("[//|]");
				 for(int i=0;i<row.length;i++)
				  {
					
					   if (!Login.oSymbolList.contains(row[i]))
					     Login.oSymbolList.add(row[i]); 
				  }  
				  _MainActivity.setSymbolList();
			}
			// After the symbol data is complete, the list is refreshed once more and company info
			// is requested.
			if(col[0].startsWith("~SYMDATACOMP"))
			{
				_MainActivity.setSymbolList();
				_MainActivity.send("~COMPANYINFO|$");
			}
			 
			 // ~OUTSTANDING, ~HOLDING, ~OrderPlace and ~T25 each pass the text after the tag to
			 // their own render method together with the target layout. The outstanding view also
			 // receives the session id and the user id.
			 if(col[0].startsWith("~OUTSTANDING"))
			 {
				 String outstanding=values[0].replaceAll("~OUTSTANDING|", "");
				 outstanding = outstanding.substring(1);
				 _MainActivity.setOutStanding(outstanding,Login.SessionId,Login.Id,_MainActivity.LayoutOutIn);
			 }
			 if(col[0].startsWith("~HOLDING"))
				{
				 	 String portFolioString=values[0].replaceAll("~HOLDING|", "");
				 	 portFolioString = portFolioString.substring(1);
				 	_MainActivity.setPortfolio(portFolioString,_MainActivity.LayoutPortfolio);
				}
			 if(col[0].startsWith("~OrderPlace"))
				{
				 String orderMessageWindow=values[0].replaceAll("~OrderPlace|", "");
				 orderMessageWindow= orderMessageWindow.substring(1);
				 	_MainActivity.SetOrderMessage(orderMessageWindow,_MainActivity.LayoutOrderMessage);
				}
			 if(col[0].startsWith("~T25"))
			 {
				 String top25=values[0].replaceAll("~T25|", "");
				 top25 = top25.substring(1);
				 _MainActivity.setMover(top25,_MainActivity.LayoutMovers);
			 }
			 // Restores "/" from "^^", removes every "$", drops the separator and decompresses.
			 // Then "/" becomes "-", and the text is split on '|'. Piece 0 is the key and piece 5
			 // is the data, stored in MainActivity.graphData and drawn. An IOException from
			 // decompress is ignored. Other failures reach the outer catch.
			 if(col[0].startsWith("~HGRAPH"))
			 {
				 String graph=values[0].replaceAll("~HGRAPH|", "");
				 graph=graph.replace("^^","/" );
				 graph=graph.replace("$","" );
				 
				 
				 graph = graph.substring(1);
				 try
				 {
					  String graphText = Login.decompress(graph);
					 
					  graphText=graphText.replace("/", "-");
					  String[] rows=graphText.split("[//|]");
					  
					  MainActivity.graphData.put(rows[0], rows[5]); 
					  
					  _MainActivity.ShowGraph(rows[5],rows[0]);
				 }catch(IOException io)
				 {
					 io.toString();
				 }
			 }
			 // The rows separated by '*' each hold market, two lock values and a third value, and
			 // are passed straight to addLocksofMkt.
			 if(col[0].startsWith("~CAPSPARA"))
			 {
				 //~CAPSPARA|REG|5|5|1*
				 String data=values[0].replaceAll("~CAPSPARA|", "");
				 data = data.substring(1);
				 
				 String[] row =data.split("[//*]");
				 // The last piece is skipped as the terminator. For example,
				 // "REG|5|5|1*FUT|5|5|1*$" splits into three pieces, and two lock rows are
				 // applied.
				 for(int i=0;i<row.length-1;i++)
				  {
					   String[] row2=row[i].split("[//|]");
					   _MainActivity.lockHandler.addLocksofMkt(row2[0],row2[1] , row2[2],row2[3]);
				  }
			 }
			 
			 
			// Both order-book tags receive the line exactly as received, not the rewritten one.
			if(col[0].startsWith("~MBO"))
			{
				_MainActivity.setMbo_Mbp_in_table(MboMbp);
			}
			
			
			if(col[0].startsWith("~MBP"))
			{
				_MainActivity.setMbo_Mbp_in_table(MboMbp);
			}
			
			
			
			// Splits the rewritten line on '/', ';' and '|'. Fields 1 to 3 are shown as adv with
			// an up arrow, eq with a square and dec with a down arrow. The whole line is then
			// passed to setExchStat.
			if(col[0].startsWith("~EXG-STAT"))
			{
				String volCol[]=values[0].split("[//;|]");
				String adv=volCol[1];
				String dec=volCol[2];
				String eq=volCol[3];
				
				TextView txtBox = (TextView)_MainActivity.findViewById(R.id.txtAdv);
				txtBox.setText("\u2191"+" "+adv);

				TextView txtBox1 = (TextView)_MainActivity.findViewById(R.id.txtEq);
				txtBox1.setText("\u25A0"+" "+eq);

				TextView txtBox2 = (TextView)_MainActivity.findViewById(R.id.txtDec);
				txtBox2.setText("\u2193"+" "+dec);  
				
				_MainActivity.setExchStat(values[0]);
				
			}
			if(col[0].startsWith("~HFEED"))
			{
				/*
				 * col[1] symbol
				 * col[2] market
				 * col[3] BVOL
				 * col[4] BPRICE
				 * col[5] APRICE
				 * col[6] AVOL
				 * 
				*/ 
			 
				TextView txtVw = (TextView)_MainActivity.LayoutMarket.findViewWithTag(col[1]);
				// The market-watch row is found by a tag equal to the symbol. The other cells are
				// found by fixed id offsets from base = tag id − 320, and the row's market text is
				// at base+20. When the symbol is not in the watch, the row update is skipped.
				if(txtVw!=null)
				{
					int id=txtVw.getId()-320;
					String Mkt=((TextView) _MainActivity.LayoutMarket.findViewById(id+20)).getText().toString();
					if(Mkt.equals(col[2]))
					{ 
						TextView bvol =   (TextView) _MainActivity.LayoutMarket.findViewById(id+140); 
						TextView bprice = (TextView) _MainActivity.LayoutMarket.findViewById(id+160);
						TextView aprice = (TextView) _MainActivity.LayoutMarket.findViewById(id+180);
						TextView avol =   (TextView) _MainActivity.LayoutMarket.findViewById(id+200); 
						
						
						
						// Updates and blinks only when the formatted value differs from the
						// screen. For example, a screen bid volume of "1,500" and a field of
						// "1500" format equal, so there is no blink unless the bid price also
						// changed.
						if(!ts.format(Double.parseDouble(col[3].toString())).equals(bvol.getText().toString()) || !tswd.format(Double.parseDouble(col[4].toString())).equals(bprice.getText().toString()))
						{
							 bvol.setText(ts.format(Double.parseDouble(col[3].toString()))); 
							 bprice.setText(tswd.format(Double.parseDouble(col[4].toString())));
							 bvol.startAnimation(_MainActivity.getBlinkAnimation());
							 bprice.startAnimation(_MainActivity.getBlinkAnimation());
							 TextView bprice1 = (TextView)_MainActivity.LayoutMarket.findViewById(id+9060);
							 bprice1.startAnimation(_MainActivity.getBlinkAnimation());
						}
						
						
						if(!tswd.format(Double.parseDouble(col[5].toString())).equals(aprice.getText().toString()) || !ts.format(Double.parseDouble(col[6].toString())).equals(avol.getText().toString()))
						{
							 aprice.setText(tswd.format(Double.parseDouble(col[5].toString()))); 
							 avol.setText(ts.format(Double.parseDouble(col[6].toString())));
							 aprice.startAnimation(_MainActivity.getBlinkAnimation());
							 avol.startAnimation(_MainActivity.getBlinkAnimation());
							 TextView aprice1 = (TextView)_MainActivity.LayoutMarket.findViewById(id+9080);
							 aprice1.startAnimation(_MainActivity.getBlinkAnimation());
						}
						 
						
					}
				}
				
				/*------------------------------Order WIndow-----------------------------------------*/
				
				TextView OrderWindowSymbol = (TextView)_MainActivity.findViewById(R.id.orderWindowSymbol);
				
				TextView OrderWindowMkt = (TextView)_MainActivity.findViewById(R.id.orderWindowMkt);
				
				// The order window's views may be missing from the current layout. If either is
				// null, only the market row is updated.
				if(OrderWindowSymbol == null || OrderWindowMkt==null)
				{}
				else {
					String OrderSymbol = OrderWindowSymbol.getText().toString();
					
					// Unlike the market row, the order window is rewritten and blinked on every
					// matching feed, without comparing values.
					if(OrderSymbol.equalsIgnoreCase(col[1]) && OrderWindowMkt.getText().toString().equalsIgnoreCase(col[2]))
					{ 
						TextView bvol =   (TextView) _MainActivity.findViewById(R.id.orderWindowBVol); 
						TextView bprice = (TextView) _MainActivity.findViewById(R.id.orderWindowBPrice);
						TextView aprice = (TextView) _MainActivity.findViewById(R.id.orderWindowAPrice);
						TextView avol =   (TextView) _MainActivity.findViewById(R.id.orderWindowAVol); 
						 
						bvol.setText(ts.format(Double.parseDouble(col[3].toString()))); 
						bvol.startAnimation(_MainActivity.getBlinkAnimation());
							 
						bprice.setText(tswd.format(Double.parseDouble(col[4].toString())));
						bprice.startAnimation(_MainActivity.getBlinkAnimation());
						
						aprice.setText(tswd.format(Double.parseDouble(col[5].toString())));
						aprice.startAnimation(_MainActivity.getBlinkAnimation());
						
						avol.setText(ts.format(Double.parseDouble(col[6].toString())));
						avol.startAnimation(_MainActivity.getBlinkAnimation());
					}
				}
				
				
				/*-----------------------------------------------------------------------------------*/	 
				 
			}
			// One feed line updates up to three places: the order window, the MBO/MBP window and
			// the market-watch row. Each is updated only when its symbol and market match the
			// line, ignoring case.
			if(col[0].startsWith("~FEED"))
			{
				/*
				 * col[1] symbol
				 * col[2] market
				 * col[4] flag
				 * col[5] BVOL
				 * col[6] BPRICE
				 * col[7] APRICE
				 * col[8] AVOL
				 * col[9] LTP
				 * col[11] last trade time
				 * col[12] close price
				 * col[14] AVG
				 * col[15] HIGH
				 * col[16] LOW
				 * col[17] points change in price
				 * col[18] volume
				 * col[20] OPEN
				 * 
				*/ 
			 
				TextView txtVw = (TextView)_MainActivity.LayoutMarket.findViewWithTag(col[1]);
				
				String OrderSymbol = ((TextView)_MainActivity.findViewById(R.id.orderWindowSymbol)).getText().toString();
				
				if(OrderSymbol.equalsIgnoreCase(col[1]))
				{
					String Mkt=((TextView) _MainActivity.findViewById(R.id.orderWindowMkt)).getText().toString();
					
					if(Mkt.equalsIgnoreCase(col[2]))
					{ 
						
						TextView tv =  (TextView) _MainActivity.findViewById(R.id.orderWindowChange);
						TextView tvchgper =  (TextView) _MainActivity.findViewById(R.id.orderwindowchgper);
						
						
						// The sign is taken from a "-" in the change text, and the percent is
						// change / close × ±100. For example, "-2.5" with a close of "50" shows "↓
						// 2.5" and "5.00%" in red. Zero written as "0", "00", "0.0" or "0.00"
						// shows a blue square and "0%". Anything else shows green with an up
						// arrow.
						if(col[17].contains("-"))
						{
							tv.setTextColor(_MainActivity.getResources().getColor(R.color.vtred));
							tv.setText("\u2193"+col[17].replace("-"," "));
							
							tvchgper.setTextColor(_MainActivity.getResources().getColor(R.color.vtred));
							tvchgper.setText(tswd.format(Double.parseDouble(col[17].toString())/Double.parseDouble(col[12].toString())*-100)+"%");
						}
						  else if(col[17].equals("0") || col[17].equals("0.00") || col[17].equals("0.0") || col[17].equals("00") )
						  {
							  tv.setTextColor(_MainActivity.getResources().getColor(R.color.vtblue));
							  tv.setText("\u25A0"+" "+col[17]);
							
							  tvchgper.setTextColor(_MainActivity.getResources().getColor(R.color.vtblue));
							  tvchgper.setText("0%");
							  					  }
						  else
						  {
						  	  tv.setTextColor(_MainActivity.getResources().getColor(R.color.vtgreen));
						  	  tv.setText("\u2191"+" "+col[17]);
						  	  
						  	  tvchgper.setTextColor(_MainActivity.getResources().getColor(R.color.vtgreen));
							  tvchgper.setText(tswd.format(Double.parseDouble(col[17].toString())/Double.parseDouble(col[12].toString())*100)+"%");
						  	  
						  }
						  
						  TextView bvol =   (TextView) _MainActivity.findViewById(R.id.orderWindowBVol); 
							TextView bprice = (TextView) _MainActivity.findViewById(R.id.orderWindowBPrice);
							TextView aprice = (TextView) _MainActivity.findViewById(R.id.orderWindowAPrice);
							TextView avol =   (TextView) _MainActivity.findViewById(R.id.orderWindowAVol); 
							 
							bvol.setText(ts.format(Double.parseDouble(col[5].toString()))); 
							bvol.startAnimation(_MainActivity.getBlinkAnimation());
								 
							bprice.setText(tswd.format(Double.parseDouble(col[6].toString())));
							bprice.startAnimation(_MainActivity.getBlinkAnimation());
							
							aprice.setText(tswd.format(Double.parseDouble(col[7].toString())));
							aprice.startAnimation(_MainActivity.getBlinkAnimation());
							
							avol.setText(ts.format(Double.parseDouble(col[8].toString())));
							avol.startAnimation(_MainActivity.getBlinkAnimation());
						  
						  TextView ltp =  (TextView) _MainActivity.findViewById(R.id.orderWindowPrice);
						  TextView ltv =  (TextView) _MainActivity.findViewById(R.id.orderWindowVol);
						  
						  
						  
						  // A zero last price, in the same four spellings, shows the close price
						  // exactly as received. Otherwise the last price text is shown as is.
						  if (col[9].equals("0") || col[9].equals("0.00") || col[9].equals("00") || col[9].equals("0.0") ) 
						  {
							  ltp.setText(col[12]);   // CLOSE PRICE
						  }
						  else
						    ltp.setText(col[9]);
						  
						  
						  // Volumes above 1,000,000 are shown in millions, e.g. 2500000 gives
						  // "2.50 M". Exactly 1,000,000 still gives "1,000,000".
						  Double Volume =Double.parseDouble(col[18]); 
						  String Vol=col[18];
				  			if(Volume>1000000)
				  			{
				  				Vol=tswd.format(Volume/1000000)+" M";
				  			}
				  			else
				  			{
				  				Vol=ts.format(Volume);
				  			}
				  			
				  		ltv.setText(Vol);  
						
						  TextView tv1 =  (TextView) _MainActivity.findViewById(R.id.orderWindowFlag);
						  
						  // A flag of "0" leaves the previous flag text in place.
						  if(!col[4].toString().equalsIgnoreCase("0"))
						  {
							  tv1.setText(col[4].toString());
						  }
					    
						  tv = (TextView) _MainActivity.findViewById(R.id.orderWindowltrtime);
						  // A time of "0" shows "00:00:00".
						  if(col[11].toString().equals("0"))
						  {
							  tv.setText("00:00:00");
						  }
						  else
						  {
							  tv.setText(col[11].toString());
						  }
						  
						  TextView tv2 =  (TextView) _MainActivity.findViewById(R.id.orderWindowOpen);
						  tv2.setText("Open: "+tswd.format(Double.parseDouble(col[20].toString())));
						  
						  TextView tv3 =  (TextView) _MainActivity.findViewById(R.id.orderWindowHigh);
						  tv3.setText("High: "+tswd.format(Double.parseDouble(col[15].toString())));
						  
						  TextView tv4 =  (TextView) _MainActivity.findViewById(R.id.orderWindowLow);
						  tv4.setText("Low: "+tswd.format(Double.parseDouble(col[16].toString())));
						  
						  TextView tv5 =  (TextView) _MainActivity.findViewById(R.id.orderWindowAvg);
						  tv5.setText("Avg: "+tswd.format(Double.parseDouble(col[14].toString())));
						  
						    // The upper and lower lock prices come from the close price and the
						    // market code in field 2.
						    Double closePrice=Double.parseDouble(col[12].toString());

						    TextView low =  (TextView) _MainActivity.findViewById(R.id.orderwindowlowerlock);
							TextView high =  (TextView) _MainActivity.findViewById(R.id.orderwindowupperlock);
							
							high.setText(tswd.format(_MainActivity.getUpperLock(closePrice, col[2])));
							low.setText(tswd.format(_MainActivity.getLowerLock(closePrice, col[2])));
					}
				}
				/*-------------------------------------------------------------------------------------------*/
				 
				/*-----------------------------mbo Window----------------------------------------------------*/
				
				 OrderSymbol = ((TextView)_MainActivity.findViewById(R.id.mbompbSymbolWindowSymbol)).getText().toString();
				
				// The same fields and rules as the order window, applied to the MBO/MBP window's
				// views.
				if(OrderSymbol.equalsIgnoreCase(col[1]))
				{
					String Mkt=((TextView) _MainActivity.findViewById(R.id.mbompbSymbolWindowMkt)).getText().toString();
					
					if(Mkt.equalsIgnoreCase(col[2]))
					{ 
						
						TextView tv =  (TextView) _MainActivity.findViewById(R.id.mbompbSymbolWindowChange);
						TextView tvchgper =  (TextView) _MainActivity.findViewById(R.id.mbompbSymbolwindowchgper);
						
						
						if(col[17].contains("-"))
						{
							tv.setTextColor(_MainActivity.getResources().getColor(R.color.vtred));
							tv.setText("\u2193"+col[17].replace("-"," "));
							
							tvchgper.setTextColor(_MainActivity.getResources().getColor(R.color.vtred));
							tvchgper.setText(tswd.format(Double.parseDouble(col[17].toString())/Double.parseDouble(col[12].toString())*-100)+"%");
						}
						  else if(col[17].equals("0") || col[17].equals("0.00") || col[17].equals("0.0") || col[17].equals("00") )
						  {
							  tv.setTextColor(_MainActivity.getResources().getColor(R.color.vtblue));
							  tv.setText("\u25A0"+" "+col[17]);
							
							  tvchgper.setTextColor(_MainActivity.getResources().getColor(R.color.vtblue));
							  tvchgper.setText("0%");
							  					  }
						  else
						  {
						  	  tv.setTextColor(_MainActivity.getResources().getColor(R.color.vtgreen));
						  	  tv.setText("\u2191"+" "+col[17]);
						  	  
						  	  tvchgper.setTextColor(_MainActivity.getResources().getColor(R.color.vtgreen));
							  tvchgper.setText(tswd.format(Double.parseDouble(col[17].toString())/Double.parseDouble(col[12].toString())*100)+"%");
						  	  
						  }
						  
						  TextView bvol =   (TextView) _MainActivity.findViewById(R.id.mbompbSymbolWindowBVol); 
							TextView bprice = (TextView) _MainActivity.findViewById(R.id.mbompbSymbolWindowBPrice);
							TextView aprice = (TextView) _MainActivity.findViewById(R.id.mbompbSymbolWindowAPrice);
							TextView avol =   (TextView) _MainActivity.findViewById(R.id.mbompbSymbolWindowAVol); 
							 
							bvol.setText(ts.format(Double.parseDouble(col[5].toString()))); 
							bvol.startAnimation(_MainActivity.getBlinkAnimation());
								 
							bprice.setText(tswd.format(Double.parseDouble(col[6].toString())));
							bprice.startAnimation(_MainActivity.getBlinkAnimation());
							
							aprice.setText(tswd.format(Double.parseDouble(col[7].toString())));
							aprice.startAnimation(_MainActivity.getBlinkAnimation());
							
							avol.setText(ts.format(Double.parseDouble(col[8].toString())));
							avol.startAnimation(_MainActivity.getBlinkAnimation());
						  
						  TextView ltp =  (TextView) _MainActivity.findViewById(R.id.mbompbSymbolWindowPrice);
						  TextView ltv =  (TextView) _MainActivity.findViewById(R.id.mbompbSymbolWindowVol);
						  
						  
						  
						  if (col[9].equals("0") || col[9].equals("0.00") || col[9].equals("00") || col[9].equals("0.0") ) 
						  {
							  ltp.setText(col[12]);   // CLOSE PRICE
						  }
						  else
						    ltp.setText(col[9]);
						  
						  
						  Double Volume =Double.parseDouble(col[18]); 
						  String Vol=col[18];
				  			if(Volume>1000000)
				  			{
				  				Vol=tswd.format(Volume/1000000)+" M";
				  			}
				  			else
				  			{
				  				Vol=ts.format(Volume);
				  			}
				  			
				  		ltv.setText(Vol);  
						
						  TextView tv1 =  (TextView) _MainActivity.findViewById(R.id.mbompbSymbolWindowFlag);
						  
						  if(!col[4].toString().equalsIgnoreCase("0"))
						  {
							  tv1.setText(col[4].toString());
						  }
					    
						  tv = (TextView) _MainActivity.findViewById(R.id.mbompbSymbolWindowltrtime);
						  if(col[11].toString().equals("0"))
						  {
							  tv.setText("00:00:00");
						  }
						  else
						  {
							  tv.setText(col[11].toString());
						  }
						  
						  TextView tv2 =  (TextView) _MainActivity.findViewById(R.id.mbompbSymbolWindowOpen);
						  tv2.setText("Open: "+tswd.format(Double.parseDouble(col[20].toString())));
						  
						  TextView tv3 =  (TextView) _MainActivity.findViewById(R.id.mbompbSymbolWindowHigh);
						  tv3.setText("High: "+tswd.format(Double.parseDouble(col[15].toString())));
						  
						  TextView tv4 =  (TextView) _MainActivity.findViewById(R.id.mbompbSymbolWindowLow);
						  tv4.setText("Low: "+tswd.format(Double.parseDouble(col[16].toString())));
						  
						  TextView tv5 =  (TextView) _MainActivity.findViewById(R.id.mbompbSymbolWindowAvg);
						  tv5.setText("Avg: "+tswd.format(Double.parseDouble(col[14].toString())));
						  
						    Double closePrice=Double.parseDouble(col[12].toString());

						    TextView low =  (TextView) _MainActivity.findViewById(R.id.mbompbSymbolwindowlowerlock);
							TextView high =  (TextView) _MainActivity.findViewById(R.id.mbompbSymbolwindowupperlock);
							
							high.setText(tswd.format(_MainActivity.getUpperLock(closePrice, col[2])));
							low.setText(tswd.format(_MainActivity.getLowerLock(closePrice, col[2])));
					}
				}
				/*-------------------------------------------------------------------------------------------*/
				
				if(txtVw!=null)
				{
					
					int id=txtVw.getId()-320;
					String Mkt=((TextView) _MainActivity.LayoutMarket.findViewById(id+20)).getText().toString();
					
					if(Mkt.equalsIgnoreCase(col[2]))
					{ 
						
						// Within the row, the change cell is at base+80 and the percent cell at
						// base+360. They use the same sign and zero rules as the windows.
						TextView tv =  (TextView) _MainActivity.LayoutMarket.findViewById(id+80);
						TextView tvchgper =  (TextView) _MainActivity.LayoutMarket.findViewById(id+360);
						
						
						if(col[17].contains("-"))
						{
							tv.setTextColor(_MainActivity.getResources().getColor(R.color.vtred));
							tv.setText("\u2193"+col[17].replace("-"," "));
							
							tvchgper.setTextColor(_MainActivity.getResources().getColor(R.color.vtred));
							
							tvchgper.setText(tswd.format(Double.parseDouble(col[17].toString())/Double.parseDouble(col[12].toString())*-100)+"%");
							
						}
						  else if(col[17].equals("0") || col[17].equals("0.00") || col[17].equals("0.0") || col[17].equals("00") )
						  {
							  tv.setTextColor(_MainActivity.getResources().getColor(R.color.vtblue));
							  tv.setText("\u25A0"+" "+col[17]);
							
							  tvchgper.setTextColor(_MainActivity.getResources().getColor(R.color.vtblue));
							  tvchgper.setText("0%");
							  					  }
						  else
						  {
						  	  tv.setTextColor(_MainActivity.getResources().getColor(R.color.vtgreen));
						  	  tv.setText("\u2191"+" "+col[17]);
						  	
						  	  tvchgper.setTextColor(_MainActivity.getResources().getColor(R.color.vtgreen));
							  tvchgper.setText(tswd.format(Double.parseDouble(col[17].toString())/Double.parseDouble(col[12].toString())*100)+"%");
							  
						  }
						 					  
						  TextView bvol =   (TextView) _MainActivity.LayoutMarket.findViewById(id+140); 
						  TextView bprice = (TextView) _MainActivity.LayoutMarket.findViewById(id+160);
						  TextView aprice = (TextView) _MainActivity.LayoutMarket.findViewById(id+180);
						  TextView avol =   (TextView) _MainActivity.LayoutMarket.findViewById(id+200); 
						  
						  // A bid or ask above 1000 switches both price cells to the smaller
						  // font_size_e size.
						  if(Double.parseDouble(col[6].toString()) > 1000 || Double.parseDouble(col[7].toString()) > 1000 )
						  {
							  bprice.setTextSize(TypedValue.COMPLEX_UNIT_PX,_MainActivity.getResources().getDimension(R.dimen.font_size_e));
							  aprice.setTextSize(TypedValue.COMPLEX_UNIT_PX,_MainActivity.getResources().getDimension(R.dimen.font_size_e));
						  }
						  
						  // Bid cells blink only when the formatted volume or price changed.
						  // base+9060 and base+9080 are extra cells that blink along with the bid
						  // and the ask.
						  if(!ts.format(Double.parseDouble(col[5].toString())).equals(bvol.getText().toString()) || !tswd.format(Double.parseDouble(col[6].toString())).equals(bprice.getText().toString()))
						  {
							  bvol.setText(ts.format(Double.parseDouble(col[5].toString()))); 
							  
							  bprice.setText(tswd.format(Double.parseDouble(col[6].toString())));
							  bvol.startAnimation(_MainActivity.getBlinkAnimation()); 
							  
							  
							 
							  bprice.startAnimation(_MainActivity.getBlinkAnimation());
							  TextView bprice1 = (TextView)_MainActivity.LayoutMarket.findViewById(id+9060);
							  bprice1.startAnimation(_MainActivity.getBlinkAnimation());
						  }
						  
						  if(!tswd.format(Double.parseDouble(col[7].toString())).equals(aprice.getText().toString()) || !ts.format(Double.parseDouble(col[8].toString())).equals(avol.getText().toString()))
						  {
							  avol.setText(ts.format(Double.parseDouble(col[8].toString())));
							  aprice.setText(tswd.format(Double.parseDouble(col[7].toString())));
							  
							  avol.startAnimation(_MainActivity.getBlinkAnimation());
							  aprice.startAnimation(_MainActivity.getBlinkAnimation());
							  TextView aprice1 = (TextView)_MainActivity.LayoutMarket.findViewById(id+9080);
							  aprice1.startAnimation(_MainActivity.getBlinkAnimation());
						  }
						 
						  
						  TextView ltp =  (TextView) _MainActivity.LayoutMarket.findViewById(id+100);
						  TextView ltv =  (TextView) _MainActivity.LayoutMarket.findViewById(id+120);
						  TextView open =  (TextView) _MainActivity.LayoutMarket.findViewById(id+220);
						  TextView high =  (TextView) _MainActivity.LayoutMarket.findViewById(id+240);
						  TextView low =  (TextView) _MainActivity.LayoutMarket.findViewById(id+260);
						  TextView avg =  (TextView) _MainActivity.LayoutMarket.findViewById(id+280);
						  TextView ltrtime =  (TextView) _MainActivity.LayoutMarket.findViewById(id+380);
						  
						  TextView  feedFlag=(TextView) _MainActivity.LayoutMarket.findViewById(id+9020);  
						  // A flag of "0" keeps the old flag text, as in the windows.
						  if(!col[4].toString().equalsIgnoreCase("0"))
						  {
							  feedFlag.setText(col[4].toString());
						  }
						  
						  open.setText("Open: "+tswd.format(Double.parseDouble(col[20].toString())));
						  high.setText("High: "+tswd.format(Double.parseDouble(col[15].toString())));
						  low.setText("Low: "+tswd.format(Double.parseDouble(col[16].toString())));
						  avg.setText("Avg: "+tswd.format(Double.parseDouble(col[14].toString())));
						
						  // Changes only when the time text differs. "0" shows "00:00:00" without
						  // a blink; any other value blinks.
						  if(!col[11].equals(ltrtime.getText().toString()))
						  {
							  if(col[11].toString().equals("0"))
							  {
								  ltrtime.setText("00:00:00");
							  }
							  else
							  {
								  ltrtime.setText(col[11].toString());
								  ltrtime.startAnimation(_MainActivity.getBlinkAnimation());
							  }
						  }
						  
						  
						  // A zero last price shows the raw close price. Otherwise the formatted
						  // last price replaces the cell and blinks only when it changed.
						  if (col[9].equals("0") || col[9].equals("0.00") || col[9].equals("00") || col[9].equals("0.0") ) 
						  {
							  ltp.setText(col[12]);   // CLOSE PRICE
						  }
						  else
						  {
							  if(!tswd.format(Double.parseDouble(col[9].toString())).equals(ltp.getText().toString()))
							  {
								  ltp.setText(tswd.format(Double.parseDouble(col[9].toString())));
								  ltp.startAnimation(_MainActivity.getBlinkAnimation());
							  }
						  }
						  
								
						    
						    double Volume =Double.parseDouble(col[18]); 
			    			String Vol=col[18];
			    			if(Volume>1000000)
			    			{
			    				Vol=tswd.format(Volume/1000000)+" M";
			    			}
			    			else
			    			{
			    				Vol=ts.format(Volume);
			    			}
			    			
			    			ltv.setText(Vol);
			    			
			    			// base+320 is the id of txtVw itself, so the upper lock text goes into
			    			// the view that was found by the symbol tag. The lower lock goes to
			    			// base+340.
			    			Double closePrice=Double.parseDouble(col[12].toString());
			    			TextView low1 =  (TextView) _MainActivity.LayoutMarket.findViewById(id+340);
				    	    TextView high1 =  (TextView) _MainActivity.LayoutMarket.findViewById(id+320);
				    	    
				    	    high1.setText(tswd.format(_MainActivity.getUpperLock(closePrice, col[2])));
				    	    low1.setText(tswd.format(_MainActivity.getLowerLock(closePrice, col[2])));
					}
						  
				}
			}
			
	 }catch(Exception e)
	 {e.toString();}
	}
	
	/**
	 * Shows Message in the login screen's message view. The LMESSAGE branch calls it on the UI
	 * thread.
	 */
	void setLoginMessage(String Message)
	{
		TextView tvMessage =(TextView)_MainActivity.findViewById(R.id.txtMessage);
		tvMessage.setText(Message);
	}
	/**
	 * Above 1,000,000 this returns millions with two decimals, e.g. "2500000" gives "2.50 M".
	 * Otherwise it returns the input string unchanged. A non-numeric string throws
	 * NumberFormatException.
	 */
	public String returnVolume(String StrVolume) {
		double Volume = Double.parseDouble(StrVolume);
		String Vol = StrVolume;
		DecimalFormat dFormat = new DecimalFormat("###0.00");
		if (Volume > 1000000) {
			Vol = dFormat.format(Volume / 1000000) + " M";
		}		
		return Vol;
	}
	/**
	 * Runs on the UI thread after doInBackground returns "END", on both failure and disconnect. It
	 * tears the session view down to the login layout.
	 */
	protected void onPostExecute(String result) 
	{
	   super.onPostExecute(result);
	   try
	   {
		   // The socket is closed and cleared only when it is connected. A socket whose connect
		   // failed is left in oSocket.
		   if(_MainActivity.oSocket!=null)
		   {
			   if(_MainActivity.oSocket.isConnected())
			   {
				   _MainActivity.oSocket.close();
				   _MainActivity.oSocket=null;
			   }
		   }
		   
		   
			_MainActivity.setAllGone();
			
			_MainActivity.LayoutBaseMenu.setVisibility(LinearLayout.GONE);
			_MainActivity.LayoutHeader.setVisibility(LinearLayout.GONE);
			_MainActivity.LayoutSlp.setVisibility(LinearLayout.GONE);
			_MainActivity.LayoutLogin.setVisibility(LinearLayout.VISIBLE);
   	  
			// Removes every market-watch row, so the next login starts from an empty watch.
			_MainActivity.LayoutMarket.removeAllViews();
		
	   }catch(Exception e)
	   {
		   e.toString();
	   }
   	   // This runs outside the try, so Login is re-enabled even if the layout reset throws.
   	   Button cmdLogin = (Button)_MainActivity.findViewById(R.id.cmdLogin);
	   cmdLogin.setEnabled(true);
	}
	
	/**
	 * Polls the activity's send queue while running is true. Queued requests are written in order,
	 * and a heartbeat is sent after 30 seconds without a write.
	 */
	class sendFunction4Thread implements Runnable
    {
        public void run()
        {  
        	// Set when the thread starts, so the first heartbeat comes at least 30 seconds later.
        	LastDateTime = new Date();    
            while(running)
            {
            try
            {
            	 
                // The queue's monitor is held across the empty check, the dequeue and the write,
                // so the write happens while the lock is held.
                synchronized (_MainActivity.SendQueue)
                {
                    if(!_MainActivity.SendQueue.isEmpty())
                    {
                    	Date d1 = new Date();  
                    	// Whole seconds by integer division, e.g. 2999 ms gives 2, so a repeat
                    	// that arrives 2.999 s later is still dropped.
                    	long elapsedSeconds=(d1.getTime()-LastDateTime.getTime())/(1000);
                      	
                    	// The request is removed from the queue whether it is then written or
                    	// skipped as a repeat.
                    	CurrentDataRequest=_MainActivity.SendQueue.dequeue().toString();
                    	
                    	// skip a request identical to the previous one unless 3 seconds have passed
                    	if((!CurrentDataRequest.equalsIgnoreCase(LastDataRequest)) || elapsedSeconds >=3 ) {
                    		
                    		// write() adds no newline, so each request must carry its own
                    		// terminator. PrintWriter autoflush covers only println, printf and
                    		// format, so the explicit flush is what pushes the bytes out.
                    		_MainActivity.oPrintWriter.write(CurrentDataRequest);
    						  _MainActivity.oPrintWriter.flush();
    						  LastDateTime = new Date();
    						  LastDataRequest=CurrentDataRequest;
                    		
                    	} 
				  
				  }
				  else {
					  Date d1 = new Date();  
					  long elapsedSeconds=(d1.getTime()-LastDateTime.getTime())/(1000);
					  // After 30 idle seconds, "~HB|$" goes through the activity's send. The timer
					  // is reset so the next heartbeat is 30 seconds later.
					  if(elapsedSeconds>=30) {
						  _MainActivity.send("~HB|$");
						  LastDateTime = new Date();

					  }
				  }
			}
                // The 100 ms sleep is inside the try. An exception from any step, such as a write
                // failure, is swallowed, and the loop continues while running is true.
                Thread.sleep(100);
            }catch(Exception ee){ee.toString();}
              
            }
        }
    }
}
