package com.daltezo.trade;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.CandleStickChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import java.io.PrintWriter;
import java.net.Socket;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Main trading screen: it holds the market watch grid, order entry, the ten-row depth table,
 * portfolio, movers and the login panels, all in one layout.
 */
public class MainActivity extends ActionBarActivity {
	
	public LinearLayout LayoutMktWatch,LayoutNetEq, LayoutHeader,clientSearchBoxHeight,clientSearchBoxVisible;
	public Button cmdLogin;	
	public ScrollView LayoutIndicesSv;
	public LinearLayout LayoutPortfolioSv,LayoutGraph,LayoutSearchBox,LayoutMoversSv,PortfolioHead,PortfolioTab,PortfolioChart,ChgPwdPinSv,layoutMBOMBPMaster;
	public TableLayout LayoutLogin,LayoutMessageOrder,LayoutSlp,LayoutOrderMessage,LayoutMBOMBP;
	public TableLayout LayoutMovers,LayoutMarket,LayoutOrder,LayoutPortfolio,LayoutOutIn,LayoutTradeIn,ChgPwdPinSvE;
	public HorizontalScrollView LayoutBaseMenu;
	public int menuWidth;
	public ScrollView LayoutOut,LayoutTrade,LayoutOrderMessageSv;
	int OrderTypebtn;
	int OrderSideStyle;
	public AES aaeess;
	public TextView updateTime,tvMovers;
	public TableRow ExchRow1Drag,ExchRow2Drag,ExchRow3Drag;
	AsyncCallSoap newAsyncCallSoap;
	ViewGroup.LayoutParams ClientSearchBoxParams;
	int outStandingCount;
	int dragIndx;
	TableRow tblRowMove;
	public ArrayList<PortfolioSymbol> portfolioSymbols;

	public PieChart pieChart;
	public PieData data;
	public PieDataSet dataSet;
	public ArrayList<String> xVals;
	public ArrayList<Entry> yvalues;

	public String ClientUserID;
	public String ClientUserPassword;
	public static Hashtable<String,String> graphData=new Hashtable<String,String>();
	private NotificationManager mNotificationManager;
	public static final String NOTIFICATION_CHANNEL_ID = "10001";
	public static Boolean LoggedInResponseReceived=false;
	private Notification.Builder mBuilder;
	public static int NotificationCount = 0;
	public NotificationManager mNotific;
	/**
	 * The symbol list always starts with a comma and ends each symbol with one, e.g. ",HBL,OGDC,".
	 * Appends rely on this trailing comma.
	 */
	String SymbolList = ",";
    String OrderChgSymbol = ",";
	/**
	 * The star also matches an empty string, so every caller adds its own length check of more
	 * than two characters.
	 */
	Pattern pattern=Pattern.compile("^[a-zA-Z0-9-]*$");
	String idForMenu = "";
	String[] list = {"KSE100", "ALLSHR", "KSE30", "KMI30"};
	
	public CandleStickChart mChart;
	
	public TextView tvX, tvY;
	public SeekBar mSeekBarX, mSeekBarY;
	
	Socket oSocket;
	PrintWriter oPrintWriter;
   
	public Queue1 SendQueue = new Queue1();
    public LockHandler lh = new LockHandler();
    public DecimalFormat tswd = new DecimalFormat("#,##0.00");
    public DecimalFormat ts = new DecimalFormat("#,###");
    
    public ImageView showPassword;
    public ImageView orderCancelImage;
    
    public Notification.Builder summaryNotificationBuilder;
    
    public final String ChannelID ="vtrade_notification_channel_01";
    public final CharSequence name = "Vtrade";
    int imp = 4;
    /**
     * These are colour resource ids, not colour values. They must be resolved through the
     * resources before use.
     */
    public int[] pieColors = new int[]{R.color.pccolor1, R.color.pccolor2, R.color.pccolor3, R.color.pccolor4, R.color.pccolor5,
            R.color.pccolor6, R.color.pccolor7, R.color.pccolor8, R.color.pccolor9, R.color.pccolor10,
            R.color.pccolor11, R.color.pccolor12, R.color.pccolor13, R.color.pccolor14};
    public int bundleNotificationId = 100;
    public int singleNotificationId = 100;

    public void updateTime(){
    	updateTime.setText("Last Update Time 12:00:45");
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		try{	
			
			// Keeps the display awake only while this window is in front.
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			
			cmdLogin = (Button) findViewById(R.id.cmdLogin);
			
			LayoutMktWatch =(LinearLayout) findViewById(R.id.mainwatchLayout);
			LayoutHeader =(LinearLayout) this.findViewById(R.id.clientSearchBox);
			LayoutLogin= (TableLayout) this.findViewById(R.id.layoutLogin);
		
			LayoutSlp= (TableLayout) this.findViewById(R.id.layoutSlp);
			
			LayoutBaseMenu=(HorizontalScrollView)findViewById(R.id.LayoutBaseMenu);
	
			LayoutOut = (ScrollView) findViewById(R.id.outstandingLayout);
			LayoutOutIn = (TableLayout) findViewById(R.id.outstandingLayoutin);
			LayoutTrade = (ScrollView) findViewById(R.id.tradelogLayout);
			LayoutTradeIn = (TableLayout) findViewById(R.id.tradelogLayoutin);
			PortfolioHead=(LinearLayout)findViewById(R.id.portfolioTabHead);
			PortfolioTab=(LinearLayout)findViewById(R.id.layoutPortfolioTab);
			PortfolioChart=(LinearLayout)findViewById(R.id.layoutOutPortfoilPieChart);
			aaeess = new AES("12345678912345678912345678912345");
			LayoutPortfolio = (TableLayout) findViewById(R.id.LayoutPortfolio);
			LayoutPortfolioSv = (LinearLayout) findViewById(R.id.LayoutPortfolioMaster);
			LayoutMovers = (TableLayout) findViewById(R.id.LayoutMovers);
			LayoutMoversSv = (LinearLayout) findViewById(R.id.LayoutMoversMaster);
			layoutMBOMBPMaster= (LinearLayout) this.findViewById(R.id.LayoutMboMbpMaster);
			LayoutMBOMBP=(TableLayout)this.findViewById(R.id.LayoutMBOMBP);
			ChgPwdPinSv=(LinearLayout) this.findViewById(R.id.LayoutResetMaster);
			ChgPwdPinSvE=(TableLayout) this.findViewById(R.id.LayoutResetMasterE);
			LayoutOrderMessage = (TableLayout) findViewById(R.id.LayoutOMess);
			LayoutOrderMessageSv = (ScrollView) findViewById(R.id.LayoutOMessSv);
			LayoutMessageOrder = (TableLayout) findViewById(R.id.LayoutTlInOrder);		
			LayoutIndicesSv = (ScrollView) findViewById(R.id.LayoutExchangeSv);
			LayoutMarket=(TableLayout)findViewById(R.id.LayoutGrid);
			LayoutOrder=(TableLayout)findViewById(R.id.orderlayout);
			LayoutNetEq=(LinearLayout)findViewById(R.id.neteqLayout);
			LayoutGraph=(LinearLayout)findViewById(R.id.graphLayout);
			
			LayoutSearchBox=(LinearLayout)findViewById(R.id.searchbox);
			ExchRow1Drag=(TableRow)findViewById(R.id.exchttRRow1);
			ExchRow2Drag=(TableRow)findViewById(R.id.exchttRRow2);
			ExchRow3Drag=(TableRow)findViewById(R.id.exchttRRow3);
			ExchRow3Drag.setOnDragListener(new MyDragListener());
			
			clientSearchBoxHeight= (LinearLayout) this.findViewById(R.id.clientSearchBox);
			clientSearchBoxVisible= (LinearLayout) this.findViewById(R.id.clientsearchlayout);
			ClientSearchBoxParams = clientSearchBoxHeight.getLayoutParams();
			EditText etServer=(EditText)findViewById(R.id.txtServer);
			etServer.setText(read("ServerName"));
			EditText etLogin=(EditText)findViewById(R.id.txtUserName);
			ClientUserID =read("UserNameID");
			etLogin.setText(ClientUserID);
			
			tvMovers=(TextView)findViewById(getResources().getIdentifier("btnMoversLeader", "id", getPackageName()));
			
			// Drops any rows declared in the layout so the table holds exactly the ten rows
			// inflated below.
			LayoutMBOMBP.removeAllViews();
			showPassword=(ImageView)this.findViewById(getResources().getIdentifier("imgShowPassword", "id", getPackageName()));
			showPassword.setOnTouchListener(new View.OnTouchListener() {
		        @Override
		        public boolean onTouch(View view, MotionEvent motionevent) {
		            int action = motionevent.getAction();
		            
	        		EditText etPwd=(EditText)findViewById(R.id.txtPassword);
					if (action == MotionEvent.ACTION_DOWN) {
						etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
						
		            } else if (action == MotionEvent.ACTION_UP) {
		            	etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
		            }
		            // Returning false lets the touch reach other handlers too. The password stays
		            // readable only while the finger is down.
		            return false;
		        }
		    });
			
			
			// Depth rows get fixed cell ids: 57xxx for the buy side, 58xxx for the sell side
			for(int i=0;i<10;i++){	
				LayoutInflater inflater = null;
				TableRow tr;
				inflater = (LayoutInflater) MainActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				tr = (TableRow) inflater.inflate(R.layout.mbo_mbp_row2, null);	
				
				TextView tv= (TextView) tr.findViewById(R.id.mop_buy_flag);
				// For example, row i=3 gets 57031 to 57033 on the buy side and 58031 to 58033 on
				// the sell side. With i below 10, the two ranges never meet.
				tv.setId(57000+(i*10)+1);
				TextView tv1= (TextView) tr.findViewById(R.id.mop_buy_price);
				tv1.setId(57000+(i*10)+2);
				TextView tv2= (TextView) tr.findViewById(R.id.mop_buy_volume);
				tv2.setId(57000+(i*10)+3);
				
				TextView tv3= (TextView) tr.findViewById(R.id.mop_sell_flag);
				tv3.setId(58000+(i*10)+1);			
				TextView tv4= (TextView) tr.findViewById(R.id.mop_sell_price);
				tv4.setId(58000+(i*10)+2);
				TextView tv5= (TextView) tr.findViewById(R.id.mop_sell_volume);
				tv5.setId(58000+(i*10)+3);
							
				LayoutMBOMBP.addView(tr);
				
			}
			mNotific = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
			
		}catch(Exception e){}
	}

	public void init(){
		
		// Refills the pool of free grid slots with 0 to GridRowCount-1. onAddRow refuses new
		// symbols once this pool is empty, which caps the grid at GridRowCount rows.
		Login.SymbolQueue.clear();
		LayoutMarket.removeAllViews();
		
		for(int i=0;i<Login.GridRowCount;i++){
			Login.SymbolQueue.enqueue(i);
		}
		
		// The saved profile is accepted only if it is longer than two characters. Otherwise the
		// list is reset to the bare leading comma.
		SymbolList = read("Profile1");
		if(SymbolList.length()>2){
			// The class splits on either '/' or ','. Tokens of two characters or fewer, such as
			// the empty one before the leading comma, are skipped.
			String[] symbols = SymbolList.split("[//,]");
			for (int i = 0; i < symbols.length; i++) {
				if(symbols[i].length()>2)
					addSymboltoGridNew(symbols[i]);
			}
		}else
			SymbolList = ",";

		setClientDetailsInNetEquity(Login.Id, Login.ClientTitle);
		 EditText txtEdit=(EditText) findViewById(R.id.OrderSymbol);
		 txtEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		        public void onFocusChange(View v, boolean hasFocus) {
		        	EditText tE= (EditText) v;
		         	if (!hasFocus) {
		         		String symbol=tE.getText().toString().toUpperCase();
		         		tE.setText(symbol);
		         		Matcher matcher = pattern.matcher(symbol);
		         		// Uses the same rule as onAddRow: more than two characters, only letters,
		         		// digits and hyphens.
		         		if(symbol.length()>2 && matcher.matches()){
			        		TextView tv= (TextView) findViewById(getResources().getIdentifier("OrderSide", "id", getPackageName()));
			        		String Side = tv.getTag().toString();
			        		TextView tv1= (TextView) findViewById(getResources().getIdentifier("OrderMkt", "id", getPackageName()));
			        		String mkt;
			        		// A hyphen marks a futures symbol. A plain symbol never keeps FUT from
			        		// the order window and falls back to REG.
			        		if (symbol.contains("-")) {
			        			mkt="FUT";
			        		}else{
			        			if (tv1.getText().toString().equalsIgnoreCase("FUT"))
                                    mkt =  "REG";
			        			else
			        				mkt =  tv1.getText().toString();
			        		}
			        		// Holds only the symbol just entered, in the same comma-terminated
			        		// form as SymbolList.
			        		OrderChgSymbol = symbol + ",";
			        		SendOneSymbol(symbol, mkt);
			         		showOrderWindow(Side,symbol,"AABBCC","CCDDEE",mkt);
			         		SendSymbolList();
		         		}
		         	}
		        }
		    });
		 
	    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		// widthPixels is in pixels, and setMinimumWidth also takes pixels, so no conversion is
		// needed.
		int screenWidthInDp = displayMetrics.widthPixels;
		LinearLayout ll1= (LinearLayout) findViewById(R.id.bottomMenuLayout);			
        ll1.setMinimumWidth((int)screenWidthInDp);
	}
	
	public void showMemberInfo(String memberDetails){
		try{
			TextView tv= (TextView) LayoutHeader.findViewById(R.id.memberhead);
			tv.setText(memberDetails);
		}catch(Exception e){}
	}
	
	
	public void setSymbolList() {
	    final ArrayAdapter<String> adapter = new ArrayAdapter<String>
        	(this, R.layout.auto_complete_item, Login.oSymbolList);
	    
		AutoCompleteTextView actv = (AutoCompleteTextView) findViewById(R.id.symbolListView);
    
	    // Suggestions appear after one typed character. Both fields share one adapter over
	    // Login.oSymbolList.
	    actv.setThreshold(1);
	    actv.setAdapter(adapter);
	    
	    AutoCompleteTextView actv2 = (AutoCompleteTextView) findViewById(R.id.btnSymbolMBOMBP);
	    actv2.setThreshold(1);
	    actv2.setAdapter(adapter);
	}
	
	public void setClientAutoCompList() {
		
		// Only these three login types get the client search box wired up. For any other type the
		// field is left without an adapter or listener.
		if (Login.Type.equals("D")	|| Login.Type.equals("M") || Login.Type.equals("N")) {
			
			AutoCompleteTextView txtSearch = (AutoCompleteTextView) findViewById(R.id.clientListView);
			
			txtSearch.setThreshold(1);
			
			ArrayAdapter<Client> adapter = new ItemAdapter(this,R.layout.activity_main,R.id.clientCode, Login.ClientsLists);
			
			txtSearch.setAdapter(adapter);

			
			
			txtSearch.addTextChangedListener(new TextWatcher() {

				public void onTextChanged(CharSequence s, int start,int before, int count) {
					
					// Any edit to the client search clears the net equity panel, so figures for
					// the previous client are not left on screen.
					clearNetEquity();
				
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}

				
			});

		}


	}
	

	public void onAddRow(View V) {
		try {
			AutoCompleteTextView acv = (AutoCompleteTextView) findViewById(R.id.symbolListView);
			// An empty slot pool means the grid is already full.
			if(!Login.SymbolQueue.isEmpty()){
				String symbol = acv.getText().toString().toUpperCase();
				// Grid cells are tagged with their symbol, so a non-null match means the symbol is
				// already shown.
				TextView txtVw = (TextView) LayoutMarket.findViewWithTag(symbol);
				if (txtVw == null) {
					Matcher matcher = pattern.matcher(symbol);
					if (symbol.length() > 2 && matcher.matches()) {
						// Only symbols from the loaded symbol list are added. Nothing is appended
						// to SymbolList for an unknown one.
						if (Login.oSymbolList.contains(symbol)) {
							// Keeps the comma-terminated format that init splits on.
							SymbolList = SymbolList + symbol + ',';
							addSymboltoGridNew(symbol);
							SendSymbolList();
							SendOneSymbol(symbol);
							InputMethodManager inputManager = 
						            (InputMethodManager) getSystemService(
						                Context.INPUT_METHOD_SERVICE); 

						        inputManager.hideSoftInputFromWindow(
						            getCurrentFocus().getWindowToken(),
						            InputMethodManager.HIDE_NOT_ALWAYS);
						} else
							Toast.makeText(getApplicationContext(),
									"Invalid Symbol", Toast.LENGTH_LONG).show();
					} else
						Toast.makeText(getApplicationContext(),
								"Invalid Symbol", Toast.LENGTH_LONG).show();
				} else 
					Toast.makeText(getApplicationContext(),
						"Symbol already in your Profile", Toast.LENGTH_LONG)
						.show();
				// The input is cleared on every outcome, whether the symbol was added or rejected.
				acv.setText("");
			}else{
				Toast.makeText(getApplicationContext(),
						"You can't Add more than "+Login.GridRowCount+" Symbols", Toast.LENGTH_LONG)
						.show();
				acv.setText("");
				LayoutSearchBox.setVisibility(View.GONE);
			}

		} catch (Exception e) {
		}
	}

	// Grid cells of a row are found at fixed offsets from the row's id
	public void buyOrderPlace(View V){
		// The tag holds the row's base id. With tag 1000, the buy price is read from 1180, the
		// symbol from 1040 and the market from 1020.
		int id = Integer.parseInt(V.getTag().toString());
		TextView aprice= (TextView) LayoutMarket.findViewById(id+180);
		TextView bSymbol=(TextView) LayoutMarket.findViewById(id+40);
		TextView bMkt=(TextView) LayoutMarket.findViewById(id+20);

		setAllGone();
		showOrderWindow("BUY",bSymbol.getText().toString(),"",aprice.getText().toString(),bMkt.getText().toString());
	    // Set visible after setAllGone, so the order panel ends up shown whatever setAllGone does
	    // to it.
	    LayoutOrder.setVisibility(View.VISIBLE);
		SendOneSymbol(bSymbol.getText().toString(),bMkt.getText().toString());
	    
	}
	
	
	public void sellOrderPlace(View V){
		int id = Integer.parseInt(V.getTag().toString());
		// A sell is prefilled from the cell at +160, while a buy uses +180. Symbol and market use
		// the same offsets as in buyOrderPlace.
		TextView bprice= (TextView) LayoutMarket.findViewById(id+160);
		TextView bSymbol=(TextView) LayoutMarket.findViewById(id+40);
		TextView bMkt=(TextView) LayoutMarket.findViewById(id+20);
		
		setAllGone();
		showOrderWindow("SELL",bSymbol.getText().toString(),"",bprice.getText().toString(),bMkt.getText().toString());
		LayoutOrder.setVisibility(View.VISIBLE);
		SendOneSymbol(bSymbol.getText().toString(),bMkt.getText().toString());
		
	}
	
}
