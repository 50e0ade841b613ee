/*
 * Runs every screen of a trading client inside one activity: market-watch grid, order form,
 * message log, market depth, indices, movers, portfolio, outstanding orders, trade log, net equity
 * and password changes, each a layout shown after setAllGone hides the rest. Requests are text
 * commands with "|" between fields and "$" at the end, handed to send, which only queues them.
 * Replies go to setter methods such as setOutStanding, which split them into rows and fields and
 * rebuild views. Grid cell ids are a row number plus fixed offsets, so handlers find cells by
 * arithmetic. The static Login fields, the "Profile1" file and idForMenu carry state between
 * methods.
 */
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
import android.content.ClipData;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.app.Activity;
import android.graphics.Color;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.Menu;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import android.text.Html;
import android.text.SpannableString;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.github.mikephil.charting.components.MarkerView;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Every view reference is a field filled in onCreate, so all other methods assume onCreate
 * finished its lookups. init also reads Login.GridRowCount, Login.Id and Login.ClientTitle, so
 * those must be set before it runs.
 */
public class MainActivity extends ActionBarActivity {
	
	/**
	 * LayoutHeader and clientSearchBoxHeight are looked up from the same id and refer to one
	 * layout. clientSearchBoxVisible is the inner client search row, and its tag ("1" to "4")
	 * tells doRequestClient which report to ask for.
	 */
	public LinearLayout LayoutMktWatch,LayoutNetEq, LayoutHeader,clientSearchBoxHeight,clientSearchBoxVisible;
	public Button cmdLogin;	
	public ScrollView LayoutIndicesSv;
	public LinearLayout LayoutPortfolioSv,LayoutGraph,LayoutSearchBox,LayoutMoversSv,PortfolioHead,PortfolioTab,PortfolioChart,ChgPwdPinSv,layoutMBOMBPMaster;
	public TableLayout LayoutLogin,LayoutMessageOrder,LayoutSlp,LayoutOrderMessage,LayoutMBOMBP;
	public TableLayout LayoutMovers,LayoutMarket,LayoutOrder,LayoutPortfolio,LayoutOutIn,LayoutTradeIn,ChgPwdPinSvE;
	public HorizontalScrollView LayoutBaseMenu;
	public int menuWidth;
	public ScrollView LayoutOut,LayoutTrade,LayoutOrderMessageSv;
	/**
	 * Id of the order type button that is currently selected. It starts at 0 and is set by
	 * showOrderWindow (to the Limit button) or by setOrderType. setOrderWindowSide repaints
	 * findViewById(OrderTypebtn), so this must hold a real id before a side is picked.
	 */
	int OrderTypebtn = 0;
	/**
	 * Drawable id of the selected side's button style: the buy style for BUY, LBUY and LBUY-MF,
	 * the sell style for SELL and SHORT. setOrderType, SetPinRemember and showOrderWindow paint
	 * buttons with whatever value it holds at that moment.
	 */
	int OrderSideStyle;
	public AES aes;
	public TextView updateTime,tvMovers;
	public TableRow ExchRow1Drag,ExchRow2Drag,ExchRow3Drag;
	/**
	 * Background task started by startAsyncTaskMethod. Exit, log out and reconnect stop it by
	 * setting its running flag to false and then drop the reference.
	 */
	AsyncCallSoap newAsyncCallSoap;
	/**
	 * Layout params object of the header, taken once in onCreate. setAllGone and showClientSearch
	 * change its height field in place to shrink or grow the header.
	 */
	ViewGroup.LayoutParams ClientSearchBoxParams;
	/**
	 * Number of order rows built by the last setOutStanding call. It numbers the cancel images
	 * (7000, 7001, ...) and decides where the cancel-all batches split.
	 */
	int outStandingCount;
	/**
	 * Index of the dragged row inside LayoutMarket. showPopUpMenu captures it when a drag starts,
	 * and on drop it is used to remove the row from its old place.
	 */
	int dragIndx;
	/**
	 * The row being dragged; the drag listener re-inserts it at the drop position.
	 */
	TableRow tblRowMove;
	/**
	 * Holdings kept in the same order as xVals and yvalues. setPortfolio builds all three lists,
	 * mnuPortfolio_Click resets them to null, and setPortfolioGraph draws only when none of them
	 * is null.
	 */
	public ArrayList<PortfolioSymbol> portfolioSymbols;

	public PieChart pieChart;
	public PieData data;
	public PieDataSet dataSet;
	/**
	 * Chart labels (symbols) and slice entries. Index i in xVals, yvalues and portfolioSymbols
	 * describes the same holding, and the chart selection listener relies on that.
	 */
	public ArrayList<String> xVals;
	public ArrayList<Entry> yvalues;

	/**
	 * Login id read from the "UserNameID" file in onCreate; reConnect and cmdMnuLogOut put it back
	 * into the user name box.
	 */
	public String ClientUserID;
	/**
	 * Read only by reConnect, which puts it into the password box before logging in again.
	 */
	public String ClientUserPassword;
	/**
	 * Cache of raw graph text per symbol, shared by all instances. reqGraphData draws a cached
	 * entry directly and sends a request only when the symbol is missing.
	 */
	public static Hashtable<String,String> graphData=new Hashtable<String,String>();
	/**
	 * Notification manager from the application context, used by createNotification. mNotific,
	 * taken from the activity, is used by addNotification.
	 */
	private NotificationManager mNotificationManager;
	public static final String NOTIFICATION_CHANNEL_ID = "10001";
	public static Boolean LoggedInResponseReceived=false;
	private Notification.Builder mBuilder;
	/**
	 * Counts every createNotification call, whichever Android branch ran.
	 */
	public static int NotificationCount = 0;
	public NotificationManager mNotific;
	/**
	 * Comma-separated symbols in grid order, for example ",ABC,XYZ,", and "," for an empty grid.
	 * SendSymbolList sends it and saves it as "Profile1", and init reads it back to rebuild the
	 * grid.
	 */
	String SymbolList = ",";
    /**
     * One extra symbol plus a comma, set when the order window symbol changes, so that
     * SendSymbolList also subscribes to it. "," means none, and setAllGone puts it back to ",".
     */
    String OrderChgSymbol = ",";
	/**
	 * Allows only letters, digits and hyphens. It also matches an empty string, which is why every
	 * caller also requires more than two characters.
	 */
	Pattern pattern=Pattern.compile("^[a-zA-Z0-9-]*$");
	/**
	 * Row number, as text, of the grid row last long-pressed or tapped. Listeners set it before
	 * calling showPopUpMenu or showHideOHLC, and the drag listener reads it again when the drag
	 * ends, so it must still name the dragged row at that point.
	 */
	String idForMenu = "";
	String[] indexNames = {"KSE100", "ALLSHR", "KSE30", "KMI30"};
	
	public CandleStickChart mChart;
	
	public TextView tvX, tvY;
	public SeekBar mSeekBarX, mSeekBarY;
	
	Socket oSocket;
	PrintWriter oPrintWriter;
   
	/**
	 * Outgoing commands. send holds this queue's lock while adding each command, so concurrent
	 * adds do not interleave.
	 */
	public Queue1 SendQueue = new Queue1();
    /**
     * Computes price lock limits per market for getUpperLock and getLowerLock.
     */
    public LockHandler lockHandler = new LockHandler();
    /**
     * Two decimals with grouping: 1234.5 becomes "1,234.50". Used for prices and amounts.
     */
    public DecimalFormat tswd = new DecimalFormat("#,##0.00");
    /**
     * Whole numbers with grouping and rounding: 1234567.8 becomes "1,234,568". Used for quantities
     * and volumes.
     */
    public DecimalFormat ts = new DecimalFormat("#,###");
    
    public ImageView showPassword;
    public ImageView orderCancelImage;
    
    public Notification.Builder summaryNotificationBuilder;
    
    /**
     * Channel id, name and importance, used only by addNotification on Android 8 and later.
     */
    public final String ChannelID ="vtrade_notification_channel_01";
    public final CharSequence name = "Vtrade";
    int importance = NotificationManager.IMPORTANCE_HIGH;
    /**
     * Fourteen colour resource ids, not colour values. setColors(int[], Context) resolves them for
     * the slices, and the selection listener resolves the same entries with getColor, so each
     * header matches its slice.
     */
    public int[] pieColors = new int[]{R.color.pccolor1, R.color.pccolor2, R.color.pccolor3, R.color.pccolor4, R.color.pccolor5,
            R.color.pccolor6, R.color.pccolor7, R.color.pccolor8, R.color.pccolor9, R.color.pccolor10,
            R.color.pccolor11, R.color.pccolor12, R.color.pccolor13, R.color.pccolor14};
    /**
     * Both ids start at 100. The group summary always posts under bundleNotificationId.
     * createNotification moves singleNotificationId to 101 on its first call and up by one on each
     * later call, so every message gets its own id and never replaces the summary.
     */
    public int bundleNotificationId = 100;
    public int singleNotificationId = 100;

    /**
     * Writes a fixed text into the update label; it does not read the clock.
     */
    public void updateTime(){
    	updateTime.setText("Last Update Time 12:00:45");
    }
    
	/**
	 * Looks up every view, restores the server and user name from files, wires the password eye
	 * and the drag target, and builds the ten market depth rows with fixed ids.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before any findViewById call, or every lookup below returns null.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// All setup runs in one try block. An exception stops the remaining lookups silently and
		// leaves the later fields unset.
		try{	
			
			// Keeps the display on while this window is visible.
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
			aes = new AES("12345678912345678912345678912345");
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
			// Row 3 is the drop target. It is visible only while a grid row is dragged:
			// showPopUpMenu shows it and ACTION_DRAG_ENDED hides it. The listener treats a view
			// tagged DELETEROWFROMDRAG as the delete bin.
			ExchRow3Drag.setOnDragListener(new MyDragListener());
			
			clientSearchBoxHeight= (LinearLayout) this.findViewById(R.id.clientSearchBox);
			clientSearchBoxVisible= (LinearLayout) this.findViewById(R.id.clientsearchlayout);
			// Kept as a shared object: later code edits its height field instead of setting new
			// params.
			ClientSearchBoxParams = clientSearchBoxHeight.getLayoutParams();
			EditText etServer=(EditText)findViewById(R.id.txtServer);
			// read returns an empty string when the file does not exist yet, so a first start
			// shows blank server and user boxes.
			etServer.setText(read("ServerName"));
			EditText etLogin=(EditText)findViewById(R.id.txtUserName);
			ClientUserID =read("UserNameID");
			etLogin.setText(ClientUserID);
			
			// getIdentifier resolves an id from its name at run time. tvMovers starts as the
			// leaders button, and mnuMovers_Click reapplies whichever button it holds.
			tvMovers=(TextView)findViewById(getResources().getIdentifier("btnMoversLeader", "id", getPackageName()));
			mSeekBarX=(SeekBar)findViewById(R.id.seekBar1);
			mSeekBarY=(SeekBar)findViewById(R.id.seekBar2);
			tvX=(TextView)findViewById(R.id.tvXMax);
			tvY=(TextView)findViewById(R.id.tvYMax);
			// Each seek bar gets its own listener of the same class, bound to this activity.
			mSeekBarX.setOnSeekBarChangeListener(new drawCandleStickChartListener(this));
			mSeekBarY.setOnSeekBarChangeListener(new drawCandleStickChartListener(this));
			
			// Clears the depth table before the ten rows are built, so each fixed id below exists
			// only once.
			LayoutMBOMBP.removeAllViews();
			showPassword=(ImageView)this.findViewById(getResources().getIdentifier("imgShowPassword", "id", getPackageName()));
			// Shows the password in clear text only while the eye image is pressed and masks it
			// again on release. Returning false leaves the touch for other handlers.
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
		            return false;
		        }
		    });
			
			
			// Depth rows get fixed cell ids: 57xxx for the buy side, 58xxx for the sell side
			for(int i=0;i<10;i++){	
				LayoutInflater inflater = (LayoutInflater) MainActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				TableRow tr = (TableRow) inflater.inflate(R.layout.mbo_mbp_row2, null);	
				
				TextView tv= (TextView) tr.findViewById(R.id.mop_buy_flag);
				// Example for i = 3: the buy cells get ids 57031, 57032 and 57033, and the sell
				// cells 58031, 58032 and 58033. setMbo_Mbp_in_table finds each level with the same
				// sums.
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
			// Two managers are kept: mNotific for addNotification and mNotificationManager for
			// createNotification.
			mNotific = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
			
		}catch(Exception e){}
	}

	/**
	 * Rebuilds the market grid from scratch. It empties the free-row queue and the grid, refills
	 * the queue with row numbers 0 to GridRowCount - 1, then adds each saved symbol, each taking
	 * the next free number. It also wires the order symbol box and widens the bottom menu.
	 */
	public void init(){
		
		// Clearing first keeps row numbers unique when init runs again.
		Login.SymbolQueue.clear();
		LayoutMarket.removeAllViews();
		
		for(int i=0;i<Login.GridRowCount;i++){
			Login.SymbolQueue.enqueue(i);
		}
		
		// Splits on "/" or "," and skips pieces of two characters or fewer, which also drops the
		// empty piece before the leading comma. Example: ",ABC,XYZ," gives "", "ABC" and "XYZ", so
		// two rows are added. A missing or too-short profile leaves the list as ",".
		SymbolList = read("Profile1");
		if(SymbolList.length()>2){
			String[] symbols = SymbolList.split("[//,]");
			for (int i = 0; i < symbols.length; i++) {
				if(symbols[i].length()>2)
					addSymboltoGridNew(symbols[i]);
			}
		}else
			SymbolList = ",";

		setClientDetailsInNetEquity(Login.Id, Login.ClientTitle);
		 EditText txtEdit=(EditText) findViewById(R.id.OrderSymbol);
		 // When focus leaves the order symbol box, the text is upper-cased and, if valid, a market
		 // is chosen. A hyphen means FUT; otherwise the current market is kept unless it is FUT,
		 // which falls back to REG. Example: "abc-x" becomes "ABC-X" on FUT.
		 txtEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		        public void onFocusChange(View v, boolean hasFocus) {
		        	EditText tE= (EditText) v;
		         	if (!hasFocus) {
		         		String symbol=tE.getText().toString().toUpperCase();
		         		tE.setText(symbol);
		         		Matcher matcher = pattern.matcher(symbol);
		         		if(symbol.length()>2 && matcher.matches()){
			        		TextView tv= (TextView) findViewById(getResources().getIdentifier("OrderSide", "id", getPackageName()));
			        		String Side = tv.getTag().toString();
			        		TextView tv1= (TextView) findViewById(getResources().getIdentifier("OrderMkt", "id", getPackageName()));
			        		String mkt;
			        		if (symbol.contains("-")) {
			        			mkt="FUT";
			        		}else{
			        			if (tv1.getText().toString().equalsIgnoreCase("FUT"))
                                    mkt =  "REG";
			        			else
			        				mkt =  tv1.getText().toString();
			        		}
			        		// Set before SendSymbolList so that the list request also subscribes
			        		// to this symbol.
			        		OrderChgSymbol = symbol + ",";
			        		SendOneSymbol(symbol, mkt);
			         		// The "AABBCC"/"CCDDEE" pair is a marker. It tells showOrderWindow to
			         		// keep the current order type and volume and only clear the price.
			         		showOrderWindow(Side,symbol,"AABBCC","CCDDEE",mkt);
			         		SendSymbolList();
		         		}
		         	}
		        }
		    });
		 
	    // Makes the bottom menu at least one screen wide, so its horizontal scroll view is always
	    // filled.
	    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		int screenWidthInPixels = displayMetrics.widthPixels;
		LinearLayout ll1= (LinearLayout) findViewById(R.id.bottomMenuLayout);			
        ll1.setMinimumWidth(screenWidthInPixels);
	}
	
	/**
	 * Sets the header text; any failure, such as a missing view, is ignored.
	 */
	public void showMemberInfo(String memberDetails){
		try{
			TextView tv= (TextView) LayoutHeader.findViewById(R.id.memberhead);
			tv.setText(memberDetails);
		}catch(Exception e){}
	}
	
	
	/**
	 * Both symbol boxes share one adapter over Login.oSymbolList. A threshold of 1 starts
	 * suggestions after the first typed character.
	 */
	public void setSymbolList() {
	    final ArrayAdapter<String> adapter = new ArrayAdapter<String>
        	(this, R.layout.auto_complete_item, Login.oSymbolList);
	    
		AutoCompleteTextView actv = (AutoCompleteTextView) findViewById(R.id.symbolListView);
    
	    actv.setThreshold(1);
	    actv.setAdapter(adapter);
	    
	    AutoCompleteTextView actv2 = (AutoCompleteTextView) findViewById(R.id.btnSymbolMBOMBP);
	    actv2.setThreshold(1);
	    actv2.setAdapter(adapter);
	}
	
	/**
	 * Only user types D, M and N pick clients; these are the same types for which showClientSearch
	 * shows the client box. Other types get no client suggestions.
	 */
	public void setClientAutoCompList() {
		
		if (Login.Type.equals("D")	|| Login.Type.equals("M") || Login.Type.equals("N")) {
			
			AutoCompleteTextView txtSearch = (AutoCompleteTextView) findViewById(R.id.clientListView);
			
			txtSearch.setThreshold(1);
			
			ArrayAdapter<Client> adapter = new ItemAdapter(this,R.layout.activity_main,R.id.clientCode, Login.ClientsLists);
			
			txtSearch.setAdapter(adapter);

			
			
			// Any edit to the client box clears the net equity figures, so the previous client's
			// numbers are not shown next to a new name.
			txtSearch.addTextChangedListener(new TextWatcher() {

				public void onTextChanged(CharSequence s, int start,int before, int count) {
					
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
	

	/**
	 * Adds the typed symbol to the grid after four checks in order: a free row number exists, no
	 * grid cell already carries the symbol as its tag, the text passes the pattern with more than
	 * two characters, and the symbol is in the server's symbol list. Only then is SymbolList
	 * extended, the row built, the list sent and saved, and a quote requested.
	 */
	public void onAddRow(View V) {
		try {
			AutoCompleteTextView acv = (AutoCompleteTextView) findViewById(R.id.symbolListView);
			if(!Login.SymbolQueue.isEmpty()){
				String symbol = acv.getText().toString().toUpperCase();
				// Several cells of each row carry the symbol as their tag, so a match on any of
				// them means the symbol is already shown.
				TextView txtVw = (TextView) LayoutMarket.findViewWithTag(symbol);
				if (txtVw == null) {
					Matcher matcher = pattern.matcher(symbol);
					if (symbol.length() > 2 && matcher.matches()) {
						if (Login.oSymbolList.contains(symbol)) {
							// Appended before SendSymbolList, which also saves the list, so the
							// new symbol survives a restart.
							SymbolList = SymbolList + symbol + ',';
							addSymboltoGridNew(symbol);
							SendSymbolList();
							// The one-argument form sends a 1SREQ request, with FUT or REG picked
							// from the hyphen.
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
				// The box is emptied whatever the outcome.
				acv.setText("");
			}else{
				// An empty queue means every row number is in use, so the grid is full.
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
		// The tapped view's tag must hold a row number as text. Example: row 3 reads the price
		// from cell 183, the symbol from cell 43 and the market from cell 23.
		int id = Integer.parseInt(V.getTag().toString());
		TextView aprice= (TextView) LayoutMarket.findViewById(id+180);
		TextView bSymbol=(TextView) LayoutMarket.findViewById(id+40);
		TextView bMkt=(TextView) LayoutMarket.findViewById(id+20);

		// Hides every screen first, so only the order form is visible afterwards.
		setAllGone();
		showOrderWindow("BUY",bSymbol.getText().toString(),"",aprice.getText().toString(),bMkt.getText().toString());
	    LayoutOrder.setVisibility(View.VISIBLE);
		// Requests the symbol on the row's current market so the order form gets live prices.
		SendOneSymbol(bSymbol.getText().toString(),bMkt.getText().toString());
	    
	}
	
	
	/**
	 * Same as buyOrderPlace, but reads the price from the row's +160 cell and opens the form on
	 * the SELL side.
	 */
	public void sellOrderPlace(View V){
		int id = Integer.parseInt(V.getTag().toString());
		TextView bprice= (TextView) LayoutMarket.findViewById(id+160);
		TextView bSymbol=(TextView) LayoutMarket.findViewById(id+40);
		TextView bMkt=(TextView) LayoutMarket.findViewById(id+20);
		
		setAllGone();
		showOrderWindow("SELL",bSymbol.getText().toString(),"",bprice.getText().toString(),bMkt.getText().toString());
		LayoutOrder.setVisibility(View.VISIBLE);
		SendOneSymbol(bSymbol.getText().toString(),bMkt.getText().toString());
		
	}
	

	/**
	 * Builds one grid row for a symbol using the next free row number. Each cell id is the row
	 * number plus a fixed offset (20 market, 40 symbol, 80 up to 380 in steps of 20, 400 details,
	 * 9000 body, 9020, 9060, 9080), so handlers recover the row by subtracting. Offsets step by
	 * 20, so ids stay distinct only while row numbers stay below 20.
	 */
	public void addSymboltoGridNew(String symbol) {
		// Takes the next free row number from Login.SymbolQueue; the delete path puts numbers
		// back.
		int rowNo = Integer.parseInt(Login.SymbolQueue.dequeue().toString());

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		TableRow tr = (TableRow) inflater.inflate(R.layout.market_row_white,	null);

		// The row id is the bare row number, which long press and the drag listener use directly.
		tr.setId(rowNo);

		TextView tv1 = (TextView) tr.findViewById(R.id.teexxtts1);
		TextView tv2 = (TextView) tr.findViewById(R.id.teexxtts2);
		tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimension(R.dimen.font_size_i));

		// A symbol of length 6 gets font_size_h and one of 7 or more gets font_size_f. Lengths up
		// to 5 keep font_size_i.
		if (symbol.length() > 5 && symbol.length() < 7)
			tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources().getDimension(R.dimen.font_size_h));

		else if (symbol.length() > 6)
			tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources().getDimension(R.dimen.font_size_f));

		TextView tv4 = (TextView) tr.findViewById(R.id.teexxtts5);
		TextView tv5 = (TextView) tr.findViewById(R.id.teexxtts7);
		TextView tv6 = (TextView) tr.findViewById(R.id.teexxtts8);
		TextView tv7 = (TextView) tr.findViewById(R.id.teexxtts9);
		TextView tv8 = (TextView) tr.findViewById(R.id.teexxtts10);
		TextView tv9 = (TextView) tr.findViewById(R.id.teexxtts11);
		TextView tv10 = (TextView) tr.findViewById(R.id.teexxtts12);
		TextView tv11 = (TextView) tr.findViewById(R.id.teexxtts13);
		TextView tv12 = (TextView) tr.findViewById(R.id.teexxtts14);
		TextView tv13 = (TextView) tr.findViewById(R.id.teexxtts15);
		TextView tv14 = (TextView) tr.findViewById(R.id.teexxtts16);
		TextView upLock = (TextView) tr.findViewById(R.id.upperlock);
		TextView lowLock = (TextView) tr.findViewById(R.id.lowerlock);
		TextView lasttrtime = (TextView) tr.findViewById(R.id.ltrtime);

		TextView feedFlag = (TextView) tr.findViewById(R.id.teexxtts33);

		TextView ivBs = (TextView) tr.findViewById(R.id.buyhead);
		TextView ivSs = (TextView) tr.findViewById(R.id.sellhead);
		TextView chgp = (TextView) tr.findViewById(R.id.chgper);

		LinearLayout ll = (LinearLayout) tr.findViewById(R.id.shhdrow);
		// Details area at +400. showHideOHLC toggles it and records the state in its tag as "0" or
		// "1".
		ll.setId(rowNo + 400);

		LinearLayout ll1 = (LinearLayout) tr.findViewById(R.id.hghtLayout);
		// Main body at +9000. It is drawn as the drag shadow, is hidden while dragging, and
		// showHideOHLC changes its height.
		ll1.setId(rowNo + 9000);

		tv1.setId(rowNo + 20);

		// Hyphenated symbols are futures. mkt_click later switches non-futures between REG and
		// ODL.
		if (symbol.contains("-"))
			tv1.setText("FUT");
		else
			tv1.setText("REG");

		tv1.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View view) {

				// Subtracting the offset gives the row number back: a cell id of 23 gives row 3,
				// which the menu and drag code use to find the row.
				int ss = view.getId() - 20;

				idForMenu = ss + "";
				showPopUpMenu(view);
				return true;
			}
		});

		tv2.setId(rowNo + 40);
		
		tv2.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View view) {

				// Same recovery with this cell's offset of 40: id 43 gives row 3.
				int ss = view.getId() - 40;

				idForMenu = ss + "";
				showPopUpMenu(view);
				return true;
			}
		});

		tv4.setId(rowNo + 80);
		// Tagged with the symbol so a tap can request its candle chart.
		tv4.setTag(symbol);

		tv4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				reqGraphData(v.getTag().toString());
			}
		});

		// A tap toggles the details area; a long press starts a drag.
		tv5.setId(rowNo + 100);

		tv5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				idForMenu = (v.getId() - 100) + "";
				showHideOHLC();
			}
		});

		tv5.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View view) {
				idForMenu = (view.getId() - 100) + "";
				showPopUpMenu(view);
				return true;
			}
		});

		tv6.setId(rowNo + 120);
		tv6.setTag(symbol);

		tv6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				reqGraphData(v.getTag().toString());
			}
		});

		tv7.setId(rowNo + 140);
		// Price and quote cells carry the row number in their tag. A long press copies it straight
		// into idForMenu, and any handler that parses a cell tag as a row number, as buyOrderPlace
		// and sellOrderPlace do, gets it directly.
		tv7.setTag(rowNo + "");

		tv8.setId(rowNo + 160);
		tv8.setTag(rowNo + "");

		tv9.setId(rowNo + 180);
		tv9.setTag(rowNo + "");

		tv10.setId(rowNo + 200);
		tv10.setTag(rowNo + "");

		tv11.setId(rowNo + 220);
		tv12.setId(rowNo + 240);
		tv13.setId(rowNo + 260);
		tv14.setId(rowNo + 280);

		upLock.setId(rowNo + 320);
		// The upper lock cell carries the symbol in its tag. The delete drop reads this tag at row
		// + 320 to remove the symbol from SymbolList, so it must match the row's symbol.
		upLock.setTag(symbol);

		upLock.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				idForMenu = (v.getId() - 320) + "";
				showHideOHLC();
			}
		});

		upLock.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View view) {
				idForMenu = (view.getId() - 320) + "";
				showPopUpMenu(view);
				return true;
			}
		});

		lowLock.setId(rowNo + 340);

		lowLock.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				idForMenu = (v.getId() - 340) + "";
				showHideOHLC();
			}
		});

		lowLock.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View view) {
				idForMenu = (view.getId() - 340) + "";
				showPopUpMenu(view);
				return true;
			}
		});

		// A tap on the change-percent cell also requests the graph.
		chgp.setId(rowNo + 360);
		chgp.setTag(symbol);

		chgp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				reqGraphData(v.getTag().toString());
			}
		});

		lasttrtime.setId(rowNo + 380);

		lasttrtime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				idForMenu = (v.getId() - 380) + "";
				showHideOHLC();
			}
		});

		lasttrtime.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View view) {
				idForMenu = (view.getId() - 380) + "";
				showPopUpMenu(view);
				return true;
			}
		});

		// Feed flag cell at +9020; it has no listener.
		feedFlag.setId(rowNo + 9020);

		ivBs.setId(rowNo + 9060);
		ivBs.setTag(rowNo + "");

		ivSs.setId(rowNo + 9080);
		ivSs.setTag(rowNo + "");
		// mkt_click reads this tag at row + 40 to request quotes again.
		tv2.setText(symbol.toUpperCase());
		tv2.setTag(symbol);

		// view-only users get no order actions on the row cells
		if (Login.Type.equals("V")) {
			// Setting clickable to false also blocks any click handler the layout gives these
			// cells, so view-only users cannot open orders from them.
			ivBs.setClickable(false);
			ivSs.setClickable(false);
			tv7.setClickable(false);
			tv8.setClickable(false);
			tv9.setClickable(false);
			tv10.setClickable(false);
			tv14.setClickable(false);
		}
		else {
			tv7.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View view) {
					idForMenu = view.getTag().toString();
					showPopUpMenu(view);
					return true;
				}
			});

			tv8.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View view) {
					idForMenu = view.getTag().toString();
					showPopUpMenu(view);
					return true;
				}
			});

			tv9.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View view) {
					idForMenu = view.getTag().toString();
					showPopUpMenu(view);
					return true;
				}
			});

			tv10.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View view) {
					idForMenu = view.getTag().toString();
					showPopUpMenu(view);
					return true;
				}
			});

			ivSs.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View view) {
					idForMenu = view.getTag().toString();
					showPopUpMenu(view);
					return true;
				}
			});

			ivBs.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View view) {
					idForMenu = view.getTag().toString();
					showPopUpMenu(view);
					return true;
				}
			});

		}

		// A long press on the row itself uses the row id, which is already the row number.
		tr.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {

				idForMenu = view.getId() + "";
				showPopUpMenu(view);
				return true;
			}
		});

		// Every row is also a drop target; the listener reorders the grid when the target view has
		// no tag.
		tr.setOnDragListener(new MyDragListener());

		LayoutMarket.addView(tr);

		// Once the last free number is used, the search box closes because no more symbols fit.
		if (Login.SymbolQueue.isEmpty()) {
			AutoCompleteTextView acv = (AutoCompleteTextView) findViewById(R.id.symbolListView);
			acv.setText("");
			LayoutSearchBox.setVisibility(View.GONE);

		}

	}

	/**
	 * True when no target accepted the drop, for example when the row is released outside every
	 * target.
	 */
	private boolean dropEventNotHandled(DragEvent dragEvent) {
		return !dragEvent.getResult();
	}

	/**
	 * Builds a pulse that scales from 80% to 100% around the view's centre in 200 ms and repeats
	 * three more times in reverse, so four passes take 800 ms in all.
	 */
	public Animation getBlinkAnimation() {
		Animation animation = new ScaleAnimation(0.80f, 1f, 0.80f, 1f,
				Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF,
				.5f);
		animation.setDuration(200);
		animation.setInterpolator(new LinearInterpolator());
		animation.setRepeatCount(3);
		animation.setRepeatMode(Animation.REVERSE);

		return animation;
	}

	// starts dragging the row selected by idForMenu so it can be moved in the grid
	public void showPopUpMenu(View view) {

		// Swaps the exchange filter rows for the delete row while the drag runs; ACTION_DRAG_ENDED
		// swaps them back.
		try {
			ExchRow1Drag.setVisibility(TextView.GONE);
			ExchRow2Drag.setVisibility(TextView.GONE);
			ExchRow3Drag.setVisibility(TextView.VISIBLE);

			// An empty or non-numeric idForMenu throws here, and the catch ends the method before
			// any drag starts.
			TableRow tblRow = (TableRow) LayoutMarket.findViewById(Integer
					.parseInt(idForMenu));
			LinearLayout ll = (LinearLayout) LayoutMarket.findViewById(Integer
					.parseInt(idForMenu) + 9000);

			// The index and the row are saved for ACTION_DROP, which moves this row to the
			// target's index.
			dragIndx = LayoutMarket.indexOfChild(tblRow);
			tblRowMove = tblRow;
			ClipData data = ClipData.newPlainText("", "");

			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					ll);

			// The touched view is passed as local state. The shadow is drawn from the row body,
			// which is then hidden so the row looks lifted out; the drop and drag-end handlers
			// make it visible again.
			ll.startDrag(data, shadowBuilder, view, 0);

			ll.setVisibility(View.INVISIBLE);

		} catch (Exception e) {

		}
	}
	
	/**
	 * Both branches request portrait, so rotating the device only leads back to portrait.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
	    super.onConfigurationChanged(newConfig);
	    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
	    	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  
	   }
	    else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
	    {
	    	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  
	    }
	}

	/**
	 * Toggles a row's details area from its symbol cell, whose id minus 40 gives the row. Tag "0"
	 * shows the details and sets the body height to 70 dp; otherwise the details are hidden and
	 * the height is set to 56 dp.
	 */
	public void showHideOHLC(View V) {

		try {
			int id = V.getId() - 40;
			LinearLayout ll1 = (LinearLayout) LayoutMarket
					.findViewById(id + 9000);
			LinearLayout ll = (LinearLayout) LayoutMarket.findViewById(id + 400);

			ViewGroup.LayoutParams params = ll1.getLayoutParams();

			if (ll.getTag().equals("0")) {
				ll.setTag("1");
				ll.setVisibility(View.VISIBLE);

				params.height = DpToPixels(70);

			} else {
				ll.setTag("0");
				ll.setVisibility(View.GONE);
				params.height = DpToPixels(56);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Same toggle as the View version, but it takes the row from idForMenu and the heights from
	 * the expand and shrink dimension resources.
	 */
	public void showHideOHLC() {

		try {

			int id = Integer.parseInt(idForMenu);
			LinearLayout ll1 = (LinearLayout) LayoutMarket
					.findViewById(id + 9000);

			LinearLayout ll = (LinearLayout) LayoutMarket.findViewById(id + 400);

			ViewGroup.LayoutParams params = ll1.getLayoutParams();

			if (ll.getTag().equals("0")) {
				ll.setTag("1");
				ll.setVisibility(View.VISIBLE);

				params.height = getResources().getDimensionPixelSize(R.dimen.mktwatch_layout_expand);

			} else {
				ll.setTag("0");
				ll.setVisibility(View.GONE);
				params.height = getResources().getDimensionPixelSize(R.dimen.mktwatch_layout_shrink);
			}
		} catch (Exception e) {
		}
	}


	/**
	 * Converts dp to pixels, rounding to the nearest pixel. At density 1.5, 56 dp gives 84.5,
	 * truncated to 84; at density 2, 70 dp gives 140.5, truncated to 140.
	 */
	private int DpToPixels(int dp) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * Turns one server message into a coloured row at the top of oMessTable plus a notification.
	 * Fields are split on "|" and also on "/", so a slash inside any field shifts every field
	 * after it. Three shapes are handled: market status (second field S), short messages with
	 * fewer than 14 fields, and full order reports. Rejections, fills and queued orders also get a
	 * copy in LayoutMessageOrder.
	 */
	public void SetOrderMessage(String OrderText, TableLayout oMessTable){
    	try {
    		// Each case picks a text and background pair from these hex colours for
    		// Color.parseColor.
    		String BuyTextColor = "#0D5173"; //blue
			String BuyBgColor = "#A7DCF6";
			// Set only for fills, queued orders and rejections; it adds a second copy of the row
			// to the order panel.
			Boolean showInOrderPanel=false;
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
				// 1 for buy sides, 2 for sell sides and 0 for any other side. The branches below
				// test only for 1, so 0 gets the sell colours.
				int buysellchk = 0;
	        	int length = col.length;
				
				// Status messages: only text containing "Regular market" is shown, and PRE_OPEN,
				// OPENED and SUSPENDED become fixed sentences. Example: "Regular market is
				// SUSPENDED" becomes "The Market is in Closed State". Other "Regular market" text
				// is shown unchanged.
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
						// Status text about anything else returns before any row or notification
						// is made.
						return;
					}
	        		
	        	}
	        	else if(length < 14)
				{
					dt = getTimeForOrderMessage(col[6]);
					TextColor = RejTextColor;
					BgColor = RejBgColor;
					// Rejections of a cancel or change get white on red and stay out of the order
					// panel; other short messages are shown there.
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
						showInOrderPanel=true;
					}
				}
				else
				{
					// Field 14 holds the side. It is replaced by a readable word, which the
					// sentences below use.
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
					// Field 37 adds a remark only when the message has more than 37 fields and
					// that field is not empty.
					if ( length > 37  && col[37].length() > 0) {
						remarks = " Remarked " + col[37];
					}
		        	
		        	// A missing or zero time in field 12 shows as 00:00:00 instead of being
		        	// parsed.
		        	if(col[12].equalsIgnoreCase("") || col[12].equalsIgnoreCase("0"))
					{
						dt = "00:00:00";
					}
					else
					{
						dt = getTimeForOrderMessage(col[12]);
					}
		
					// I, E and P reports are told apart by the status word in field 13, matched
					// case-sensitively in lower case. If more than one word matches, the later
					// block wins. If none matches, the message text stays empty but a row is still
					// added.
					if (col[1].equalsIgnoreCase("I") || col[1].equalsIgnoreCase("E") || col[1].equalsIgnoreCase("P")) {
						if (col[13].contains("filled")) {
							col2 = col[14] + " Order # " + col[10] + " of " + col[7]
									+ " " + col[11] + " filled  @ " + col[8] + " - Remaining " + col[6] + " for account # " + col[0]
									+ " " + remarks;
							showInOrderPanel=true;
						}
						// Queued orders use the lighter queue colours; fills keep the side colours
						// chosen above.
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
							showInOrderPanel=true;
						}
						// A change is not copied to LayoutMessageOrder because showInOrderPanel is not
						// set here.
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
						// R is a rejection, with field 13 as the reason; it is also shown in the
						// order panel.
						col2 = col[14] + " Order # " + col[10] + " of " + col[4]
								+ " " + col[11] + " @ " + col[5] + " Rejected for account # " + col[0]  + "  Due to (" + col[13]  + ")";
						TextColor = RejTextColor;
						BgColor = RejBgColor;
						showInOrderPanel=true;
					}
					else if (col[1].equalsIgnoreCase("C")) {
						// C is a cancellation. It gets the cancel colours but is not shown in the
						// order panel.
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
        	
				// Every shown message becomes a row inserted at index 0, so the newest is on top.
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
				// Called for every message that gets a row, market status included.
				createNotification("Vtrade", col2);
				oMess.setBackgroundColor(Color.parseColor(BgColor));
				oMessTable.addView(tr,0);
				

				// selected messages are also added to the order message layout
				if(showInOrderPanel)
				{
					// A separate row is inflated because one view cannot sit in two parents.
					TableRow orderTr = (TableRow) inflater.inflate(R.layout.order_message_row, null);
					orderTr.setBackgroundColor(Color.parseColor(BgColor));
					TextView orderTime = (TextView) orderTr.findViewById(R.id.tTime);
					orderTime.setTextColor(Color.parseColor(TextColor));
					orderTime.setBackgroundColor(Color.parseColor(BgColor));
					orderTime.setText(dt);
					TextView orderMess = (TextView) orderTr.findViewById(R.id.oMessage);
					orderMess.setTextColor(Color.parseColor(TextColor));
					orderMess.setText(col2);
					orderMess.setBackgroundColor(Color.parseColor(BgColor));
					LayoutMessageOrder.addView(orderTr,0);
				}
			}
		} catch (Exception ex) {
			
		}
	}

	/**
	 * Passes the market first and the price second, the reverse of this method's own argument
	 * order.
	 */
	public double getUpperLock(double closePrice,String mkt)
	{
		return lockHandler.getUpperLock(mkt,closePrice);
	}
	public double getLowerLock(double closePrice,String mkt)
	{
		return lockHandler.getLowerLock(mkt,closePrice);
	}
    
    /**
     * Variant of SetOrderMessage that shows every status message as received. It has no venue
     * filter, no changed-order case and no order panel copy, and it leaves remarks off fill
     * messages.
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
			// Splits on "|" or "/", like SetOrderMessage.
			String[] col = OrderText.split("[//|]");
			int buysellchk = 0;
        	int length = col.length;
        	if(col[1].equalsIgnoreCase("S"))
        	{
        		dt = getTimeForOrderMessage("NOW");
        		TextColor = MktTextColor;
				BgColor = MktBgColor;
	        	// Status text is shown exactly as sent, with no mapping.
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
					// Same remark rule as SetOrderMessage, but labelled " Remark ".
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
     * Returns HH:mm:ss for a message time. "NOW" gives the current local time. Any other value is
     * parsed as yyyyMMdd-HH:mm:ss.SSS and moved five hours forward, so an input time of 21:10:05
     * gives 02:10:05. A value that does not parse gives 00:00:00.
     */
    public String getTimeForOrderMessage(String StrGMTDateTime){
		 String retDate = "00:00:00";
		 try{
			 SimpleDateFormat forInput = new SimpleDateFormat("yyyyMMdd-HH:mm:ss.SSS");
			 SimpleDateFormat forOutput = new SimpleDateFormat("HH:mm:ss");
			 if(StrGMTDateTime.equalsIgnoreCase("NOW"))
			 {
				 Calendar c = Calendar.getInstance(Locale.getDefault());
				 retDate =  forOutput.format(c.getTime());
			 }
			 else
			 {
				 // Parsing and formatting both use the device's default time zone, so the five
				 // hours are added whatever zone the device is in.
				 Date date = forInput.parse(StrGMTDateTime);
				 Calendar cal = Calendar.getInstance();
				 cal.setTime(date);
				 // GMT to local time, five hours ahead
				 cal.add(Calendar.HOUR_OF_DAY,5);
				 retDate =  forOutput.format(cal.getTime());
			 }

		 }catch(Exception e){

		 }
		 return retDate;
	 }

	/**
	 * Fills the index panels from one update. "@" is removed and "$$" becomes "$" before splitting
	 * on ";" or "/". Records start at field 4 and repeat every seven fields (name, current,
	 * volume, value, high, low, change), and each known index name fills its own views, found by
	 * name prefix. Unknown names are skipped.
	 */
	public void setExchStat(String ExchStr) {
        String[] cols;
        try {
			ExchStr=ExchStr.replace("@","");
	        ExchStr=ExchStr.replace("$$", "$");
	        cols = ExchStr.split("[//;]");
	        
            TableRow trLay1 = (TableRow)findViewById(getResources().getIdentifier("kmiall", "id", getPackageName()));
            // The row for the KMIALLSHR index is made visible on every update.
            trLay1.setVisibility(View.VISIBLE);
            
        	TextView tv1,tv2,tv3,tv4,tv5,tv6;
			
			// Example: with 25 fields, records start at 4, 11 and 18.
			if (cols.length > 5) {
				// These local formats shadow the fields with the same patterns.
				DecimalFormat tswd = new DecimalFormat("#,##0.00");
				DecimalFormat ts = new DecimalFormat("#,###");
				// Records of 7 fields: name, current, volume, value, high, low, change
				for (int col = 4; col < cols.length - 5; col += 7) {
					if (cols[col].equalsIgnoreCase("KSE100")) {
	                    tv1 = (TextView) findViewById(getResources().getIdentifier("kse100Chg", "id", getPackageName()));
	                    tv5 = (TextView) findViewById(getResources().getIdentifier("kse100Curr", "id", getPackageName()));
	                    
	                    // KSE100 also fills the summary boxes txtCurrent, txtChg, txtH and txtL.
	                    final TextView txtBox = (TextView) findViewById(R.id.txtCurrent);
	                    txtBox.setText(tswd.format(Double.parseDouble(cols[col + 1].toString())));
	                    final TextView txtBox6 = (TextView) findViewById(R.id.txtChg);
	                    // A change containing "-" is shown red with a down arrow and the sign
	                    // removed, except the negative-zero spellings, which show blue "■ 0.00".
	                    // An unsigned zero spelling shows blue, and anything else green with an up
	                    // arrow. Example: "-12.5" shows "↓ 12.50".
	                    if (cols[col + 6].contains("-")) {
	                        if (cols[col + 6].equals("-0") || cols[col + 6].equals("-0.00") || cols[col + 6].equals("-0.0") || cols[col + 6].equals("-00")) {
	                            tv1.setTextColor(getResources().getColor(R.color.vtblue));
	                            tv5.setTextColor(getResources().getColor(R.color.vtblue));
	                            tv1.setText("■ 0.00");
	                            txtBox6.setTextColor(getResources().getColor(R.color.vtblue));
	                            txtBox6.setText("■ 0.00");
	                        } else {
	                            tv1.setTextColor(getResources().getColor(R.color.vtred));
	                            tv5.setTextColor(getResources().getColor(R.color.vtred));
	                            tv1.setText("↓ " + tswd.format(Double.parseDouble(cols[col + 6].toString().replace("-",""))));
	                            txtBox6.setTextColor(getResources().getColor(R.color.vtred));
	                            txtBox6.setText("↓ " + tswd.format(Double.parseDouble(cols[col + 6].toString().replace("-", ""))));
	                        }
	                    } else if (cols[col + 6].equals("0") || cols[col + 6].equals("0.00") || cols[col + 6].equals("0.0") || cols[col + 6].equals("00")) {
	                        tv1.setTextColor(getResources().getColor(R.color.vtblue));
	                        tv5.setTextColor(getResources().getColor(R.color.vtblue));
	                        tv1.setText("■ " + tswd.format(Double.parseDouble(cols[col + 6].toString())));
	                        txtBox6.setTextColor(getResources().getColor(R.color.vtblue));
	                        txtBox6.setText("■ 0.00");
	                    } else {
	                        tv1.setTextColor(getResources().getColor(R.color.vtgreen));
	                        tv5.setTextColor(getResources().getColor(R.color.vtgreen));
	                        tv1.setText("↑ " + tswd.format(Double.parseDouble(cols[col + 6].toString())));
	                        txtBox6.setTextColor(getResources().getColor(R.color.vtgreen));
	                        txtBox6.setText("↑ " + tswd.format(Double.parseDouble(cols[col + 6].toString())));
	                    }
	                    tv5.setText(tswd.format(Double.parseDouble(cols[col + 1].toString())));
	                    tv2 = (TextView) findViewById(getResources().getIdentifier("kse100High", "id", getPackageName()));
	                    tv2.setText("H: " + tswd.format(Double.parseDouble(cols[col + 4].toString())));
	                    tv4 = (TextView) findViewById(getResources().getIdentifier("kse100Low", "id", getPackageName()));
	                    tv4.setText("L: " + tswd.format(Double.parseDouble(cols[col + 5].toString())));
	                    
	                    final TextView txtBox2 = (TextView) findViewById(R.id.txtH);
	                    txtBox2.setText("High: " + tswd.format(Double.parseDouble(cols[col + 4].toString())));
	                    final TextView txtBox4 = (TextView) findViewById(R.id.txtL);
	                    txtBox4.setText("Low: " + tswd.format(Double.parseDouble(cols[col + 5].toString())));
	                    
	                    tv3 = (TextView) findViewById(getResources().getIdentifier("kse100Pre", "id", getPackageName()));
	                    // The previous close is current minus change: a current value of 1000.50
	                    // and a change of -10.25 give "P: 1,010.75".
	                    tv3.setText("P: " + tswd.format(Double.parseDouble(cols[col + 1].toString()) - Double.parseDouble(cols[col + 6].toString())));
	                    tv6 = (TextView) findViewById(getResources().getIdentifier("kse100Vol", "id", getPackageName()));
	                    tv6.setText("Volume: " + ts.format(Double.parseDouble(cols[col + 2].toString())));
	                    tv3 = (TextView) findViewById(getResources().getIdentifier("kse100Val", "id", getPackageName()));
	                    tv3.setText("Value: " + tswd.format(Double.parseDouble(cols[col + 3].toString())));
	                } else if (cols[col].equalsIgnoreCase("ALLSHR")) {
	                    tv1 = (TextView) findViewById(getResources().getIdentifier("allshrChg", "id", getPackageName()));
	                    tv5 = (TextView) findViewById(getResources().getIdentifier("allshrCurr", "id", getPackageName()));
	                    if (cols[col + 6].contains("-")) {
	                        if (cols[col + 6].equals("-0") || cols[col + 6].equals("-0.00") || cols[col + 6].equals("-0.0") || cols[col + 6].equals("-00")) {
	                            tv1.setTextColor(getResources().getColor(R.color.vtblue));
	                            tv5.setTextColor(getResources().getColor(R.color.vtblue));
	                            tv1.setText("■ 0.00");
	                        } else {
	                            tv1.setTextColor(getResources().getColor(R.color.vtred));
	                            tv5.setTextColor(getResources().getColor(R.color.vtred));
	                            tv1.setText("↓ " + tswd.format(Double.parseDouble(cols[col + 6].toString().replace("-", ""))));
	                        }
	                    } else if (cols[col + 6].equals("0") || cols[col + 6].equals("0.00") || cols[col + 6].equals("0.0") || cols[col + 6].equals("00")) {
	                        tv1.setTextColor(getResources().getColor(R.color.vtblue));
	                        tv5.setTextColor(getResources().getColor(R.color.vtblue));
	                        tv1.setText("■ " + tswd.format(Double.parseDouble(cols[col + 6].toString())));
	                    } else {
	                        tv1.setTextColor(getResources().getColor(R.color.vtgreen));
	                        tv5.setTextColor(getResources().getColor(R.color.vtgreen));
	                        tv1.setText("↑ " + tswd.format(Double.parseDouble(cols[col + 6].toString())));
	                    }
	                    tv5.setText(tswd.format(Double.parseDouble(cols[col + 1].toString())));
	                    tv2 = (TextView) findViewById(getResources().getIdentifier("allshrHigh", "id", getPackageName()));
	                    tv2.setText("H: " + tswd.format(Double.parseDouble(cols[col + 4].toString())));
	                    tv4 = (TextView) findViewById(getResources().getIdentifier("allshrLow", "id", getPackageName()));
	                    tv4.setText("L: " + tswd.format(Double.parseDouble(cols[col + 5].toString())));
	                    tv3 = (TextView) findViewById(getResources().getIdentifier("allshrPre", "id", getPackageName()));
	                    tv3.setText("P: " + tswd.format(Double.parseDouble(cols[col + 1].toString()) - Double.parseDouble(cols[col + 6].toString())));
	                    tv6 = (TextView) findViewById(getResources().getIdentifier("allshrVol", "id", getPackageName()));
	                    tv6.setText("Volume: " + ts.format(Double.parseDouble(cols[col + 2].toString())));
	                    // Only the ALLSHR record fills the summary volume box.
	                    final TextView txtBox = (TextView) findViewById(R.id.txtVol);
	                    txtBox.setText(ts.format(Double.parseDouble(cols[col + 2].toString())));
	                    tv3 = (TextView) findViewById(getResources().getIdentifier("allshrVal", "id", getPackageName()));
	                    tv3.setText("Value: " + tswd.format(Double.parseDouble(cols[col + 3].toString())));
	                } else if (cols[col].equalsIgnoreCase("KSE30")) {
	                    tv1 = (TextView) findViewById(getResources().getIdentifier("kse30Chg", "id", getPackageName()));
	                    tv5 = (TextView) findViewById(getResources().getIdentifier("kse30Curr", "id", getPackageName()));
	                    if (cols[col + 6].contains("-")) {
	                        if (cols[col + 6].equals("-0") || cols[col + 6].equals("-0.00") || cols[col + 6].equals("-0.0") || cols[col + 6].equals("-00")) {
	                            tv1.setTextColor(getResources().getColor(R.color.vtblue));
	                            tv5.setTextColor(getResources().getColor(R.color.vtblue));
	                            tv1.setText("■ 0.00");
	                        } else {
	                            tv1.setTextColor(getResources().getColor(R.color.vtred));
	                            tv5.setTextColor(getResources().getColor(R.color.vtred));
	                            tv1.setText("↓ " + tswd.format(Double.parseDouble(cols[col + 6].toString().replace("-", ""))));
	                        }
	                    } else if (cols[col + 6].equals("0") || cols[col + 6].equals("0.00") || cols[col + 6].equals("0.0") || cols[col + 6].equals("00")) {
	                        tv1.setTextColor(getResources().getColor(R.color.vtblue));
	                        tv5.setTextColor(getResources().getColor(R.color.vtblue));
	                        tv1.setText("■ " + tswd.format(Double.parseDouble(cols[col + 6].toString())));
	                    } else {
	                        tv1.setTextColor(getResources().getColor(R.color.vtgreen));
	                        tv5.setTextColor(getResources().getColor(R.color.vtgreen));
	                        tv1.setText("↑ " + tswd.format(Double.parseDouble(cols[col + 6].toString())));
	                    }
	                    tv5.setText(tswd.format(Double.parseDouble(cols[col + 1].toString())));
	                    tv2 = (TextView) findViewById(getResources().getIdentifier("kse30High", "id", getPackageName()));
	                    tv2.setText("H: " + tswd.format(Double.parseDouble(cols[col + 4].toString())));
	                    tv4 = (TextView) findViewById(getResources().getIdentifier("kse30Low", "id", getPackageName()));
	                    tv4.setText("L: " + tswd.format(Double.parseDouble(cols[col + 5].toString())));
	                    tv3 = (TextView) findViewById(getResources().getIdentifier("kse30Pre", "id", getPackageName()));
	                    tv3.setText("P: " + tswd.format(Double.parseDouble(cols[col + 1].toString()) - Double.parseDouble(cols[col + 6].toString())));
	                    tv6 = (TextView) findViewById(getResources().getIdentifier("kse30Vol", "id", getPackageName()));
	                    tv6.setText("Volume: " + ts.format(Double.parseDouble(cols[col + 2].toString())));
	                    tv3 = (TextView) findViewById(getResources().getIdentifier("kse30Val", "id", getPackageName()));
	                    tv3.setText("Value: " + tswd.format(Double.parseDouble(cols[col + 3].toString())));
	                } else if (cols[col].equalsIgnoreCase("KMI30")) {
	                    tv1 = (TextView) findViewById(getResources().getIdentifier("kmi30Chg", "id", getPackageName()));
	                    tv5 = (TextView) findViewById(getResources().getIdentifier("kmi30Curr", "id", getPackageName()));
	                    if (cols[col + 6].contains("-")) {
	                        if (cols[col + 6].equals("-0") || cols[col + 6].equals("-0.00") || cols[col + 6].equals("-0.0") || cols[col + 6].equals("-00")) {
	                            tv1.setTextColor(getResources().getColor(R.color.vtblue));
	                            tv5.setTextColor(getResources().getColor(R.color.vtblue));
	                            tv1.setText("■ 0.00");
	                        } else {
	                            tv1.setTextColor(getResources().getColor(R.color.vtred));
	                            tv5.setTextColor(getResources().getColor(R.color.vtred));
	                            tv1.setText("↓ " + tswd.format(Double.parseDouble(cols[col + 6].toString().replace("-", ""))));
	                        }
	                    } else if (cols[col + 6].equals("0") || cols[col + 6].equals("0.00") || cols[col + 6].equals("0.0") || cols[col + 6].equals("00")) {
	                        tv1.setTextColor(getResources().getColor(R.color.vtblue));
	                        tv5.setTextColor(getResources().getColor(R.color.vtblue));
	                        tv1.setText("■ " + tswd.format(Double.parseDouble(cols[col + 6].toString())));
	                    } else {
	                        tv1.setTextColor(getResources().getColor(R.color.vtgreen));
	                        tv5.setTextColor(getResources().getColor(R.color.vtgreen));
	                        tv1.setText("↑ " + tswd.format(Double.parseDouble(cols[col + 6].toString())));
	                    }
	                    tv5.setText(tswd.format(Double.parseDouble(cols[col + 1].toString())));
	                    tv2 = (TextView) findViewById(getResources().getIdentifier("kmi30High", "id", getPackageName()));
	                    tv2.setText("H: " + tswd.format(Double.parseDouble(cols[col + 4].toString())));
	                    tv4 = (TextView) findViewById(getResources().getIdentifier("kmi30Low", "id", getPackageName()));
	                    tv4.setText("L: " + tswd.format(Double.parseDouble(cols[col + 5].toString())));
	                    tv3 = (TextView) findViewById(getResources().getIdentifier("kmi30Pre", "id", getPackageName()));
	                    tv3.setText("P: " + tswd.format(Double.parseDouble(cols[col + 1].toString()) - Double.parseDouble(cols[col + 6].toString())));
	                    tv6 = (TextView) findViewById(getResources().getIdentifier("kmi30Vol", "id", getPackageName()));
	                    tv6.setText("Volume: " + ts.format(Double.parseDouble(cols[col + 2].toString())));
	                    tv3 = (TextView) findViewById(getResources().getIdentifier("kmi30Val", "id", getPackageName()));
	                    tv3.setText("Value: " + tswd.format(Double.parseDouble(cols[col + 3].toString())));
	                } else if (cols[col].equalsIgnoreCase("OGTi")) {
	                    tv1 = (TextView) findViewById(getResources().getIdentifier("ogtiChg", "id", getPackageName()));
	                    tv5 = (TextView) findViewById(getResources().getIdentifier("ogtiCurr", "id", getPackageName()));
	                    if (cols[col + 6].contains("-")) {
	                        if (cols[col + 6].equals("-0") || cols[col + 6].equals("-0.00") || cols[col + 6].equals("-0.0") || cols[col + 6].equals("-00")) {
	                            tv1.setTextColor(getResources().getColor(R.color.vtblue));
	                            tv5.setTextColor(getResources().getColor(R.color.vtblue));
	                            tv1.setText("■ 0.00");
	                        } else {
	                            tv1.setTextColor(getResources().getColor(R.color.vtred));
	                            tv5.setTextColor(getResources().getColor(R.color.vtred));
	                            tv1.setText("↓ " + tswd.format(Double.parseDouble(cols[col + 6].toString().replace("-", ""))));
	                        }
	                    } else if (cols[col + 6].equals("0") || cols[col + 6].equals("0.00") || cols[col + 6].equals("0.0") || cols[col + 6].equals("00")) {
	                        tv1.setTextColor(getResources().getColor(R.color.vtblue));
	                        tv5.setTextColor(getResources().getColor(R.color.vtblue));
	                        tv1.setText("■ " + tswd.format(Double.parseDouble(cols[col + 6].toString())));
	                    } else {
	                        tv1.setTextColor(getResources().getColor(R.color.vtgreen));
	                        tv5.setTextColor(getResources().getColor(R.color.vtgreen));
	                        tv1.setText("↑ " + tswd.format(Double.parseDouble(cols[col + 6].toString())));
	                    }
	                    tv5.setText(tswd.format(Double.parseDouble(cols[col + 1].toString())));
	                    tv2 = (TextView) findViewById(getResources().getIdentifier("ogtiHigh", "id", getPackageName()));
	                    tv2.setText("H: " + tswd.format(Double.parseDouble(cols[col + 4].toString())));
	                    tv4 = (TextView) findViewById(getResources().getIdentifier("ogtiLow", "id", getPackageName()));
	                    tv4.setText("L: " + tswd.format(Double.parseDouble(cols[col + 5].toString())));
	                    tv3 = (TextView) findViewById(getResources().getIdentifier("ogtiPre", "id", getPackageName()));
	                    tv3.setText("P: " + tswd.format(Double.parseDouble(cols[col + 1].toString()) - Double.parseDouble(cols[col + 6].toString())));
	                    tv6 = (TextView) findViewById(getResources().getIdentifier("ogtiVol", "id", getPackageName()));
	                    tv6.setText("Volume: " + ts.format(Double.parseDouble(cols[col + 2].toString())));
	                    tv3 = (TextView) findViewById(getResources().getIdentifier("ogtiVal", "id", getPackageName()));
	                    tv3.setText("Value: " + tswd.format(Double.parseDouble(cols[col + 3].toString())));
	                } else if (cols[col].equalsIgnoreCase("BKTi")) {
	                    tv1 = (TextView) findViewById(getResources().getIdentifier("bktiChg", "id", getPackageName()));
	                    tv5 = (TextView) findViewById(getResources().getIdentifier("bktiCurr", "id", getPackageName()));
	                    if (cols[col + 6].contains("-")) {
	                        if (cols[col + 6].equals("-0") || cols[col + 6].equals("-0.00") || cols[col + 6].equals("-0.0") || cols[col + 6].equals("-00")) {
	                            tv1.setTextColor(getResources().getColor(R.color.vtblue));
	                            tv5.setTextColor(getResources().getColor(R.color.vtblue));
	                            tv1.setText("■ 0.00");
	                        } else {
	                            tv1.setTextColor(getResources().getColor(R.color.vtred));
	                            tv5.setTextColor(getResources().getColor(R.color.vtred));
	                            tv1.setText("↓ " + tswd.format(Double.parseDouble(cols[col + 6].toString().replace("-", ""))));
	                        }
	                    } else if (cols[col + 6].equals("0") || cols[col + 6].equals("0.00") || cols[col + 6].equals("0.0") || cols[col + 6].equals("00")) {
	                        tv1.setTextColor(getResources().getColor(R.color.vtblue));
	                        tv5.setTextColor(getResources().getColor(R.color.vtblue));
	                        tv1.setText("■ " + tswd.format(Double.parseDouble(cols[col + 6].toString())));
	                    } else {
	                        tv1.setTextColor(getResources().getColor(R.color.vtgreen));
	                        tv5.setTextColor(getResources().getColor(R.color.vtgreen));
	                        tv1.setText("↑ " + tswd.format(Double.parseDouble(cols[col + 6].toString())));
	                    }
	                    tv5.setText(tswd.format(Double.parseDouble(cols[col + 1].toString())));
	                    tv2 = (TextView) findViewById(getResources().getIdentifier("bktiHigh", "id", getPackageName()));
	                    tv2.setText("H: " + tswd.format(Double.parseDouble(cols[col + 4].toString())));
	                    tv4 = (TextView) findViewById(getResources().getIdentifier("bktiLow", "id", getPackageName()));
	                    tv4.setText("L: " + tswd.format(Double.parseDouble(cols[col + 5].toString())));
	                    tv3 = (TextView) findViewById(getResources().getIdentifier("bktiPre", "id", getPackageName()));
	                    tv3.setText("P: " + tswd.format(Double.parseDouble(cols[col + 1].toString()) - Double.parseDouble(cols[col + 6].toString())));
	                    tv6 = (TextView) findViewById(getResources().getIdentifier("bktiVol", "id", getPackageName()));
	                    tv6.setText("Volume: " + ts.format(Double.parseDouble(cols[col + 2].toString())));
	                    tv3 = (TextView) findViewById(getResources().getIdentifier("bktiVal", "id", getPackageName()));
	                    tv3.setText("Value: " + tswd.format(Double.parseDouble(cols[col + 3].toString())));
	                } else if (cols[col].equalsIgnoreCase("KMIALLSHR")) {
	                    tv1 = (TextView) findViewById(getResources().getIdentifier("kmiallChg", "id", getPackageName()));
	                    tv5 = (TextView) findViewById(getResources().getIdentifier("kmiallCurr", "id", getPackageName()));
	                    if (cols[col + 6].contains("-")) {
	                        if (cols[col + 6].equals("-0") || cols[col + 6].equals("-0.00") || cols[col + 6].equals("-0.0") || cols[col + 6].equals("-00")) {
	                            tv1.setTextColor(getResources().getColor(R.color.vtblue));
	                            tv5.setTextColor(getResources().getColor(R.color.vtblue));
	                            tv1.setText("■ 0.00");
	                        } else {
	                            tv1.setTextColor(getResources().getColor(R.color.vtred));
	                            tv5.setTextColor(getResources().getColor(R.color.vtred));
	                            tv1.setText("↓ " + tswd.format(Double.parseDouble(cols[col + 6].toString().replace("-", ""))));
	                        }
	                    } else if (cols[col + 6].equals("0") || cols[col + 6].equals("0.00") || cols[col + 6].equals("0.0") || cols[col + 6].equals("00")) {
	                        tv1.setTextColor(getResources().getColor(R.color.vtblue));
	                        tv5.setTextColor(getResources().getColor(R.color.vtblue));
	                        tv1.setText("■ " + tswd.format(Double.parseDouble(cols[col + 6].toString())));
	                    } else {
	                        tv1.setTextColor(getResources().getColor(R.color.vtgreen));
	                        tv5.setTextColor(getResources().getColor(R.color.vtgreen));
	                        tv1.setText("↑ " + tswd.format(Double.parseDouble(cols[col + 6].toString())));
	                    }
	                    tv5.setText(tswd.format(Double.parseDouble(cols[col + 1].toString())));
	                    tv2 = (TextView) findViewById(getResources().getIdentifier("kmiallHigh", "id", getPackageName()));
	                    tv2.setText("H: " + tswd.format(Double.parseDouble(cols[col + 4].toString())));
	                    tv4 = (TextView) findViewById(getResources().getIdentifier("kmiallLow", "id", getPackageName()));
	                    tv4.setText("L: " + tswd.format(Double.parseDouble(cols[col + 5].toString())));
	                    tv3 = (TextView) findViewById(getResources().getIdentifier("kmiallPre", "id", getPackageName()));
	                    tv3.setText("P: " + tswd.format(Double.parseDouble(cols[col + 1].toString()) - Double.parseDouble(cols[col + 6].toString())));
	                    tv6 = (TextView) findViewById(getResources().getIdentifier("kmiallVol", "id", getPackageName()));
	                    tv6.setText("Volume: " + ts.format(Double.parseDouble(cols[col + 2].toString())));
	                    tv3 = (TextView) findViewById(getResources().getIdentifier("kmiallVal", "id", getPackageName()));
	                    tv3.setText("Value: " + tswd.format(Double.parseDouble(cols[col + 3].toString())));
	                }
	            }
			}
			
		} catch (Exception e) {
			// Malformed exchange data is ignored
		}
        
    }

    /**
     * Asks before closing. Yes stops the background task through its running flag, waits 500 ms on
     * the UI thread, closes the socket if it is connected, clears the session id and finishes the
     * activity; No only closes the dialog. With setCancelable(false), back or an outside tap
     * cannot dismiss the dialog.
     */
    public void exitApplicationwithConfirmation(View V) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage("Do you want to Exit?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                if (MainActivity.this.newAsyncCallSoap != null) {
                    MainActivity.this.newAsyncCallSoap.running = false;
                    MainActivity.this.newAsyncCallSoap = null;
                }
                try {
                    Thread.sleep(500);
                    if (MainActivity.this.oSocket != null && MainActivity.this.oSocket.isConnected()) {
                        MainActivity.this.oSocket.close();
                        MainActivity.this.oSocket=null;
                    }
                } catch (Exception e) {
                }
                Login.SessionId = "";
                finish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Action for "Cancel".
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Posts a notification under id 1, so each call replaces the previous one; tapping it opens
     * MainActivity. Sound comes from the default flags.
     */
    @SuppressLint("NewApi")
    public void Notify(String notificationTitle, String notificationMessage) {
        long when = System.currentTimeMillis();
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(getApplicationContext(),
                MainActivity.class);
        PendingIntent pending = PendingIntent.getActivity(
                getApplicationContext(), 0, intent, 0);

        Notification notification = new Notification.Builder(
                getApplicationContext()).setContentTitle(notificationTitle)
                .setContentText(notificationMessage)
                .setSmallIcon(R.drawable.pearl)
                .setContentIntent(pending).setWhen(when)
                .setAutoCancel(true).build();

        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        notification.defaults |= Notification.DEFAULT_SOUND;
        nm.notify(1, notification);
    }

    /**
     * On Android 8 and later it creates the channel on every call and posts with the package name
     * as the title and a fixed badge count of 5; the title argument is not used there. Earlier
     * versions post the title and message with sound. Both branches post under id 1, so each
     * notification replaces the last.
     */
    private void addNotification(String title, String message) {
        // The id of the channel.
        String id = ChannelID;

        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            mChannel.setLightColor(Color.CYAN);
            mChannel.canShowBadge();
            mChannel.setShowBadge(true);
            // Creating a channel whose id already exists does not add a second channel.
            mNotific.createNotificationChannel(mChannel);


            notification = new Notification.Builder(this, id)
                    .setContentTitle(getPackageName())
                    .setContentText(message)
                    .setBadgeIconType(Notification.BADGE_ICON_SMALL)
                    .setNumber(5)
                    .setSmallIcon(R.drawable.vtrade64)
                    .setAutoCancel(true).build();
        } else {
            long when = System.currentTimeMillis();

            Intent intent = new Intent(getApplicationContext(),
                    MainActivity.class);
            PendingIntent pending = PendingIntent.getActivity(
                    getApplicationContext(), 0, intent, 0);

            notification = new Notification.Builder(
                    getApplicationContext()).setContentTitle(title)
                    .setContentText(message)
                    .setSmallIcon(R.drawable.vtrade64)
                    .setContentIntent(pending).setWhen(when)
                    .setAutoCancel(true).build();

            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            notification.defaults |= Notification.DEFAULT_SOUND;
        }
        mNotific.notify(1, notification);

    }

    // On Oreo and later the message is posted together with a group summary notification;
    // older versions get a plain notification.
    public void createNotification(String title, String message) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // All messages share one group key built from bundleNotificationId, so the system
                // stacks them under the one summary.
                String bundle_notification_id = "bundle_notification_" + bundleNotificationId;

                Intent resultIntent;
                PendingIntent resultPendingIntent;
                resultIntent = new Intent(
                        getApplicationContext(),
                        MainActivity.class);


                resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                resultPendingIntent = PendingIntent.getActivity(
                        this,
                        0,
                        resultIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // The two channels are created only while the app has fewer than two channels.
                    // The summary uses the low-importance channel and each message the default
                    // one.
                    if (mNotificationManager.getNotificationChannels().size() < 2) {
                        NotificationChannel groupChannel = new NotificationChannel("bundle_channel_id",
                                "bundle_channel_name",
                                NotificationManager.IMPORTANCE_LOW);


                        mNotificationManager.createNotificationChannel(groupChannel);

                        NotificationChannel channel =
                                new NotificationChannel("channel_id", "channel_name", NotificationManager.IMPORTANCE_DEFAULT);
                        mNotificationManager.createNotificationChannel(channel);
                    }

                }

                summaryNotificationBuilder = new Notification.Builder(this, "bundle_channel_id")
                        .setGroup(bundle_notification_id)
                        .setGroupSummary(true).setContentTitle(title)
                        .setContentText(message).setSmallIcon(R.drawable.vtrade64)
                        .setContentIntent(resultPendingIntent);
                // On the first call the single id of 100 equals the bundle id and becomes 101;
                // later calls give 102, 103 and so on, so messages never overwrite the summary or
                // each other.
                if (singleNotificationId == bundleNotificationId) {
                    singleNotificationId = bundleNotificationId + 1;
                } else {
                    singleNotificationId++;
                }
                resultIntent = new Intent(
                        getApplicationContext(),
                        MainActivity.class);

                resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                resultPendingIntent = PendingIntent.getActivity(
                        this,
                        0,
                        resultIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
                Notification.Builder notification = new Notification.Builder(this, "channel_id")
                        .setGroup(bundle_notification_id)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setSmallIcon(R.drawable.vtrade64)
                        .setGroupSummary(false).setContentIntent(resultPendingIntent);


                // The message is posted before the summary; both carry the same group key.
                mNotificationManager.notify(singleNotificationId, notification.build());
                mNotificationManager.notify(bundleNotificationId, summaryNotificationBuilder.build());
            } catch (Exception ae) {

            }
        } else {

            // Before Android 8: a plain notification under id 1 with sound, replacing the previous
            // one.
            long when = System.currentTimeMillis();
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            Intent intent = new Intent(getApplicationContext(),
                    MainActivity.class);
            PendingIntent pending = PendingIntent.getActivity(
                    getApplicationContext(), 0, intent, 0);

            Notification notification = new Notification.Builder(
                    getApplicationContext()).setContentTitle(title)
                    .setContentText(message)
                    .setSmallIcon(R.drawable.vtrade64)
                    .setContentIntent(pending).setWhen(when)
                    .setAutoCancel(true).build();

            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            notification.defaults |= Notification.DEFAULT_SOUND;
            nm.notify(1, notification);
        }
        // Counted in both branches, even when the newer branch failed inside its catch.
        NotificationCount++;
    }
    /**
     * Runs when an intent, for example a tapped notification, brings the activity back. Without a
     * session only the login form is shown; with one, the message log is shown.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        setAllGone();
        if (Login.SessionId.equalsIgnoreCase("")) {
            LayoutBaseMenu.setVisibility(View.GONE);
            LayoutHeader.setVisibility(View.GONE);
            LayoutSlp.setVisibility(View.GONE);
            LayoutLogin.setVisibility(View.VISIBLE);
        } else {
            LayoutOrderMessageSv.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Back from the main watch, login or second-password screen asks to exit; from any other
     * screen it returns to the main watch.
     */
    @Override
    public void onBackPressed() {
        if (LayoutMktWatch.getVisibility() == View.VISIBLE || LayoutLogin.getVisibility() == View.VISIBLE
                || LayoutSlp.getVisibility() == View.VISIBLE) {
            exitApplicationwithConfirmation(findViewById(R.id.mnuExit));
        } else {
            setAllGone();
            LayoutMktWatch.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides every screen and resets shared bits. The portfolio goes back to its table tab, the
     * client box hides, the header returns to its default height, and OrderChgSymbol is reset so
     * the next symbol list request leaves out the order window's symbol. Every screen switch calls
     * this before showing one layout.
     */
    public void setAllGone() {
        setPortfolioTab();
        LayoutMktWatch.setVisibility(View.GONE);
        LayoutLogin.setVisibility(View.GONE);
        LayoutSlp.setVisibility(View.GONE);
        LayoutOut.setVisibility(View.GONE);
        LayoutTrade.setVisibility(View.GONE);
        LayoutOrder.setVisibility(View.GONE);
        LayoutNetEq.setVisibility(View.GONE);
        LayoutGraph.setVisibility(View.GONE);
        layoutMBOMBPMaster.setVisibility(View.GONE);
        LayoutPortfolioSv.setVisibility(View.GONE);
        LayoutOrderMessageSv.setVisibility(View.GONE);
        LayoutIndicesSv.setVisibility(View.GONE);
        LayoutMoversSv.setVisibility(View.GONE);
        ChgPwdPinSv.setVisibility(View.GONE);

        clientSearchBoxVisible.setVisibility(View.GONE);

        ClientSearchBoxParams.height = this.getResources().getDimensionPixelSize(R.dimen.exchnge_main_watch_layout3);

        OrderChgSymbol = ",";
    }

    /**
     * User types D, M and N choose a client in the search box. Other types request the report for
     * their own Login.Id at once, using the tag the caller set just before.
     */
    public void showClientSearch() {
        if (Login.Type.equals("D") || Login.Type.equals("M") || Login.Type.equals("N")) {
            clientSearchBoxVisible.setVisibility(View.VISIBLE);
            ClientSearchBoxParams.height = this.getResources().getDimensionPixelSize(R.dimen.mktwatch_layout_shrink);
        } else {
            doRequestClient();
        }
    }


    /**
     * Tag "3" selects net equity for the client search and doRequestClient.
     */
    public void mnuNetEq_Click(View V) {
        setAllGone();
        clientSearchBoxVisible.setTag("3");
        showClientSearch();
        LayoutNetEq.setVisibility(View.VISIBLE);
    }

    /**
     * Dropping the chart data keeps setPortfolioGraph from drawing the previous client's holdings
     * before new data arrives.
     */
    public void mnuPortfolio_Click(View V) {
        setAllGone();
        yvalues = null;
        xVals = null;
        portfolioSymbols = null;
        LayoutPortfolio.removeAllViews();
        clientSearchBoxVisible.setTag("4");
        showClientSearch();
        LayoutPortfolioSv.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the request chosen by the client box tag for the logged-in id: "1" outstanding orders,
     * "2" trade log, "3" net equity, "4" holdings.
     */
    public void doRequestClient() {
        if (clientSearchBoxVisible.getTag().toString().equalsIgnoreCase("1")) {
            send("~OUTSTANDING|ALL||" + Login.Id + "|||||||$");
        } else if (clientSearchBoxVisible.getTag().toString().equalsIgnoreCase("2")) {
            // The trade log table and Login.TradeLog are cleared before asking again.
            LayoutTradeIn.removeAllViews();
            Login.TradeLog = "";
            send("~TLOG|0|" + Login.Id + "|$");
        } else if (clientSearchBoxVisible.getTag().toString().equalsIgnoreCase("3")) {
            send("~EQUATION|" + Login.Id + "|$");
        } else if (clientSearchBoxVisible.getTag().toString().equalsIgnoreCase("4")) {
            LayoutPortfolio.removeAllViews();
            setPortfolioTab();
            send("~HOLDING|" + Login.Id + "|$");
        }
    }

    /**
     * Same four requests for the client typed in the box, after the pattern check and a length
     * above two; invalid text sends nothing. Each branch clears its own screen first.
     */
    public void doRequestClient(View V) {
        AutoCompleteTextView acv = (AutoCompleteTextView) findViewById(R.id.clientListView);
        String client = acv.getText().toString().toUpperCase();

        Matcher matcher = pattern.matcher(client);

        if (client.length() > 2 && matcher.matches()) {
            if (clientSearchBoxVisible.getTag().toString().equalsIgnoreCase("1")) {
                LayoutOutIn.removeAllViews();
                send("~OUTSTANDING|ALL||" + client + "|||||||$");
            } else if (clientSearchBoxVisible.getTag().toString().equalsIgnoreCase("2")) {
                LayoutTradeIn.removeAllViews();
                Login.TradeLog = "";
                send("~TLOG|0|" + client + "|$");
            } else if (clientSearchBoxVisible.getTag().toString().equalsIgnoreCase("3")) {
                clearNetEquity();
                send("~EQUATION|" + client + "|$");
            } else if (clientSearchBoxVisible.getTag().toString().equalsIgnoreCase("4")) {
                LayoutPortfolio.removeAllViews();
                setPortfolioTab();
                send("~HOLDING|" + client + "|$");
            }
        }
    }

    public void mnuMBOMBP_Click(View V) {
        setAllGone();
        layoutMBOMBPMaster.setVisibility(View.VISIBLE);
    }

    /**
     * Cached graph text is drawn at once; otherwise an HGRAPH request is queued.
     */
    public void reqGraphData(String symbol) {
        if (graphData.containsKey(symbol)) {
            ShowGraph(graphData.get(symbol), symbol);
        } else {
            send("~HGRAPH|" + symbol + "|$");
        }
    }

    /**
     * Draws a candle chart from graph text and shows the graph screen. Rows are split on "*" or
     * "/" and fields on "," or "/"; the fields are label, open, high, low and close. Example: row
     * "X,10,12,9,11" gives open 10, high 12, low 9 and close 11 at position i.
     */
    public void ShowGraph(String gData, String sSymbol) {
        setAllGone();
        String[] row = gData.split("[//*]");
        int prog = row.length;
        String[] col;
        mChart = (CandleStickChart) findViewById(R.id.chart1);
        // Clearing first drops the previous symbol's data.
        mChart.clear();

        mChart.setDescription("");
        mChart.setMaxVisibleValueCount(10);
        mChart.setPinchZoom(false);
        mChart.setDrawGridBackground(false);

        // Set the marker to the chart
        CustomMarkerView mv = new CustomMarkerView(this, R.layout.custommarkerview);
        mChart.setMarkerView(mv);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setSpaceBetweenLabels(2);
        xAxis.setDrawGridLines(true);
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setLabelCount(7, false);
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setStartAtZero(false);
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);
        Legend l = mChart.getLegend();
        l.setFormSize(10);
        l.setForm(Legend.LegendForm.CIRCLE);
        l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        l.setTextSize(12);
        l.setTextColor(Color.BLACK);
        l.setXEntrySpace(5f);
        l.setYEntrySpace(5f);

        mChart.resetTracking();

        ArrayList<String> xVals = new ArrayList<String>();

        ArrayList<CandleEntry> yVals1 = new ArrayList<CandleEntry>();
        // high,low,open,close
        float high, low, open, close;
        for (int i = 0; i < prog; i++) {
            col = row[i].split("[//,]");

            high = Float.parseFloat(col[2]);
            low = Float.parseFloat(col[3]);
            open = Float.parseFloat(col[1]);
            close = Float.parseFloat(col[4]);

            // The row index is the x position, so candles appear in the order the rows arrive.
            yVals1.add(new CandleEntry(i, high, low, open, close));

            // Hyphens in the label become slashes for display.
            xVals.add(col[0].replace("-", "/"));
        }

        // create a dataset and give it a type
        CandleDataSet set1 = new CandleDataSet(yVals1, sSymbol);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setShadowColor(Color.DKGRAY);
        set1.setShadowWidth(0.7f);
        // Candles that fall from open to close use vtred, and rising ones vtgreen.
        set1.setDecreasingColor(getResources().getColor(R.color.vtred));
        set1.setIncreasingColor(getResources().getColor(R.color.vtgreen));
        set1.setHighlightLineWidth(1f);

        // create a data object with the datasets
        CandleData data = new CandleData(xVals, set1);
        mChart.setData(data);

        // refresh
        mChart.invalidate();
        LayoutGraph.setVisibility(View.VISIBLE);
    }


    public void mnuMessageWindow_Click(View V) {
        setAllGone();
        LayoutOrderMessageSv.setVisibility(View.VISIBLE);
    }

    public void mnuIndices_Click(View V) {
        try {
            setAllGone();
            LayoutIndicesSv.setVisibility(View.VISIBLE);
        } catch (Exception e) {

        }
    }


    /**
     * Fills the order form. When Volume and Price are the marker pair "AABBCC"/"CCDDEE", sent
     * after the symbol box loses focus, the current order type and volume are kept and the price
     * box is cleared. Otherwise the type resets to Limit, the price box gets Price, and the volume
     * box is cleared and focused.
     */
    public void showOrderWindow(String OrderSide, String Symbol, String Volume, String Price, String Mkt) {

        if (!(Volume.equalsIgnoreCase("AABBCC") && Price.equalsIgnoreCase("CCDDEE"))) {
            // Set before setOrderWindowSide, which repaints the button with this id.
            OrderTypebtn = getResources().getIdentifier("OrderTypeLimit", "id", getPackageName());
        }
        // BUY, SELL and SHORT pick their own buttons; any other side, including LBUY, picks the
        // leverage buy button.
        if (OrderSide.equalsIgnoreCase("BUY")) {
            TextView tv = (TextView) findViewById(getResources().getIdentifier("OrderSideBuy", "id", getPackageName()));
            this.setOrderWindowSide(tv);
        } else if (OrderSide.equalsIgnoreCase("SELL")) {
            TextView tv = (TextView) findViewById(getResources().getIdentifier("OrderSideSell", "id", getPackageName()));
            this.setOrderWindowSide(tv);
        } else if (OrderSide.equalsIgnoreCase("SHORT")) {
            TextView tv = (TextView) findViewById(getResources().getIdentifier("OrderSideShort", "id", getPackageName()));
            this.setOrderWindowSide(tv);
        } else {
            TextView tv = (TextView) findViewById(getResources().getIdentifier("OrderSideLBuy", "id", getPackageName()));
            this.setOrderWindowSide(tv);
        }

        // Runs after the side is set, so the type button takes the side's style.
        if (!(Volume.equalsIgnoreCase("AABBCC") && Price.equalsIgnoreCase("CCDDEE"))) {
            TextView tv = (TextView) findViewById(OrderTypebtn);
            this.setOrderType(tv);
        }

        TextView tv = (TextView) findViewById(getResources().getIdentifier("OrderMkt", "id", getPackageName()));
        tv.setBackgroundResource(OrderSideStyle);

        tv = (TextView) findViewById(getResources().getIdentifier("submitOrder", "id", getPackageName()));
        tv.setBackgroundResource(OrderSideStyle);

        tv = (TextView) findViewById(getResources().getIdentifier("OrderFormMbo", "id", getPackageName()));
        tv.setBackgroundResource(OrderSideStyle);
        tv = (TextView) findViewById(getResources().getIdentifier("OrderFormMbp", "id", getPackageName()));
        tv.setBackgroundResource(OrderSideStyle);

        // Length 6 gives 15, 7 or more gives 13; 5 or fewer keep 16.
        Float txtSize = 16f;
        if (Symbol.length() > 5 && Symbol.length() < 7)
            txtSize = 15f;
        else if (Symbol.length() > 6)
            txtSize = 13f;


        tv = (TextView) findViewById(getResources().getIdentifier("orderWindowSymbol", "id", getPackageName()));
        tv.setText(Symbol);
        tv.setTextSize(txtSize);
        tv = (TextView) findViewById(getResources().getIdentifier("orderWindowMkt", "id", getPackageName()));
        tv.setText(Mkt);
        TextView tv8 = (TextView) findViewById(getResources().getIdentifier("RemPinCode", "id", getPackageName()));
        // Tag "0" means the pin is not remembered, so its box is cleared and the REMEMBER button
        // takes the side style.
        if (tv8.getTag().toString().equalsIgnoreCase("0")) {
            tv8.setBackgroundResource(OrderSideStyle);
            EditText et = (EditText) findViewById(getResources().getIdentifier("OrderPin", "id", getPackageName()));
            et.setText("");
        }


        EditText et = (EditText) findViewById(getResources().getIdentifier("OrderSymbol", "id", getPackageName()));
        et.setText(Symbol);
        et = (EditText) findViewById(getResources().getIdentifier("OrderPrice", "id", getPackageName()));
        et.setText(Volume.equalsIgnoreCase("AABBCC") && Price.equalsIgnoreCase("CCDDEE") ? "" : Price);
        tv = (TextView) findViewById(getResources().getIdentifier("OrderMkt", "id", getPackageName()));
        // A hyphen forces FUT. The tag is what SubmitOrder sends as the market.
        if (Symbol.contains("-")) {
            tv.setText("FUT");
            tv.setTag("FUT");
        } else {
            tv.setText(Mkt);
            tv.setTag(Mkt);
        }

        if (!(Volume.equalsIgnoreCase("AABBCC") && Price.equalsIgnoreCase("CCDDEE"))) {
            et = (EditText) findViewById(getResources().getIdentifier("OrderVolume", "id", getPackageName()));
            et.setText("");
            et.requestFocus();
        }
    }

	/**
	 * Validates the form in order (trigger price for STOPLOSS and MIT, symbol, quantity, price
	 * unless MARKET, client, pin) and stops at the first failure with a toast and focus on that
	 * field. It then builds an EODR command and asks for confirmation; only Yes queues the
	 * command.
	 */
	public void SubmitOrder(View V)
	{
		// Stays "0" unless the order type needs a trigger price.
		String TrPrice = "0" ;
		TextView tv = (TextView) findViewById(getResources().getIdentifier("OrderSide", "id", getPackageName()));
		String Side = tv.getTag().toString() ;
		TextView tv1 = (TextView) findViewById(getResources().getIdentifier("OrderMkt", "id", getPackageName()));
		String mkt = tv1.getTag().toString() ;

		TextView tv2 = (TextView) findViewById(getResources().getIdentifier("OrderType", "id", getPackageName()));
		String OrderType = tv2.getTag().toString() ;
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
		// "|" and "$" separate the order's fields and end it, so typed text leaves them out
		String Symbol = etSymbol.getText().toString().replaceAll("[|$]", "");
        if (Symbol.equalsIgnoreCase(""))
        {
			etSymbol.requestFocus();
			Toast.makeText(getApplicationContext(), "Please Insert Symbol", Toast.LENGTH_LONG).show();	
			return ;
        }

		EditText etVol = (EditText)findViewById(getResources().getIdentifier("OrderVolume", "id", getPackageName()));
		String Qty = etVol.getText().toString();
        if (Qty.equalsIgnoreCase(""))
        {
			etVol.requestFocus();
			Toast.makeText(getApplicationContext(), "Please Insert Qty", Toast.LENGTH_LONG).show();	
			return ;
        }
        
		EditText etPrice = (EditText)findViewById(getResources().getIdentifier("OrderPrice", "id", getPackageName()));
		String Price = etPrice.getText().toString();
        // Market orders need no price and send "0".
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
        
		// "|" and "$" are removed from the client code for the same reason as from the symbol.
		EditText etClient = (EditText)findViewById(getResources().getIdentifier("OrderClient", "id", getPackageName()));
		String OrderClient = etClient.getText().toString().replaceAll("[|$]", "");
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
			// Reached when the user is not type C and the code is not in Login.oClientList; type C
			// users may enter any client code.
			etClient.requestFocus();
			Toast.makeText(getApplicationContext(), "Invalid Client Code", Toast.LENGTH_LONG).show();	
			return ;
        }
        
		EditText etRemarks = (EditText)findViewById(getResources().getIdentifier("OrderRemarks", "id", getPackageName()));
		String OrderRemarks = etRemarks.getText().toString().replaceAll("[|$]", "");
		
		EditText etPinCode = (EditText)findViewById(getResources().getIdentifier("OrderPin", "id", getPackageName()));
        // The typed pin goes through encrypt.encryptData and is compared with the stored
        // Login.Pin; on a mismatch the box is cleared.
        if (Login.Pin.equalsIgnoreCase(encrypt.encryptData(etPinCode.getText().toString())))
        {
        	// pin matches
        }
        else
        {
			etPinCode.requestFocus();
			etPinCode.setText("");
			Toast.makeText(getApplicationContext(), "Invalid Pin Code", Toast.LENGTH_LONG).show();	
			return ;
        }
	
		// Example with side BUY, market REG, quantity 100, symbol ABC, price 10.5, client C1 and a
		// limit order: "~EODR|<session>|D|BUY|REG|100|ABC|10.5|C1|0||<remarks>|<id>|LIMIT|||$".
		final String Order = "~EODR|"+Login.SessionId+"|D|"+Side+"|"+mkt+"|"+Qty+"|"+Symbol+"|"+Price+"|"+OrderClient+"|"+TrPrice+"||"+OrderRemarks+"|"+Login.Id+"|"+OrderType+"|||$";			

        // show() does not wait for the answer, so the clearing below runs while the dialog is
        // open; the final Order string is already fixed by then.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Order Confirmation")
               .setMessage("Place Order of "+Symbol+" Qty: "+Qty+" @ "+Price+"?")
               .setIcon(android.R.drawable.ic_dialog_alert)
               .setPositiveButton("Yes", new DialogInterface.OnClickListener()
               {
            	   @Override
            	   public void onClick(DialogInterface dialog, int which)
            	   {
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
		
        etVol.setText("");
        etPrice.setText("");
        // Only client-picking user types lose the client code; other types keep theirs for the
        // next order.
        if (Login.Type.equals("D") || Login.Type.equals("M") || Login.Type.equals("N"))
        {
        	etClient.setText("");
        }
        etRemarks.setText("");
        TextView tvrem = (TextView) findViewById(getResources().getIdentifier("RemPinCode", "id", getPackageName()));
	    // The pin is cleared unless it is remembered (tag "1").
	    if (tvrem.getTag().toString().equalsIgnoreCase("0"))
	    {
	    	etPinCode.setText("");
	    }
        EditText et = (EditText)findViewById(getResources().getIdentifier("OrderTrPrice", "id", getPackageName()));
       	et.setText("");
	}
	
	
	/**
	 * Switches the tapped market button between REG and ODL, updates the window label and requests
	 * the symbol's quotes for the new book. Any other tag, such as FUT, is left alone.
	 */
	public void SetOrderMkt(View V)
	{
		
		TextView tv = (TextView) V;

		TextView orderMkt =  (TextView) findViewById(R.id.orderWindowMkt);
		TextView orderSymbol = (TextView) findViewById(R.id.orderWindowSymbol);
		String Symbol = orderSymbol.getText().toString();
        
		if (tv.getTag().toString().equalsIgnoreCase("REG"))
		{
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
	 * Selects an order side from the tapped button's numeric tag: 1 BUY, 2 LBUY, 3 SELL, 4 SHORT,
	 * 5 LBUY-MF. The chosen button is highlighted and made unclickable, and the others are greyed
	 * and made clickable. The OrderSide tag gets the side text that SubmitOrder reads, and
	 * OrderSideStyle and the form buttons switch to buy or sell styling. A tag outside 1 to 5
	 * changes nothing.
	 */
	public void setOrderWindowSide(View V)
	{
		int trid = getResources().getIdentifier("orderwindow", "id", getPackageName());
	    LinearLayout tr = (LinearLayout) findViewById(trid);
	    TextView tvV = (TextView) V;

	        // The panel background takes the buy style for tags 1, 2 and 5 and the sell style for
	        // tags 3 and 4.
	        switch (Integer.parseInt(tvV.getTag().toString())){
	          case 1 :
	        	tr.setBackgroundResource(R.drawable.order_buy_bg);
  	            tvV.setBackgroundResource(R.drawable.order_buy_btn);
	            tvV.setTextColor(getResources().getColor(R.color.vtblack));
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
	    	    // The REMEMBER button follows the side style only while the pin is not remembered.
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

	////////////////////////////////////Order Type////////////////////////////////////
	public void setOrderType(View V)
	{
		// Selects the order type from the tapped button's tag: 1 LIMIT, 2 MARKET (which also
		// clears the price), 3 STOPLOSS and 4 MIT (both show the trigger price field). It records
		// the button id in OrderTypebtn and paints it with the current side style, so the side
		// should be set first.
		TextView tvV = (TextView) V;
		OrderTypebtn = tvV.getId();
		EditText et = (EditText)findViewById(getResources().getIdentifier("OrderTrPrice", "id", getPackageName()));
		switch(Integer.parseInt(tvV.getTag().toString()))
		{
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
			tv.setTag("LIMIT");
			tv = (TextView)findViewById(getResources().getIdentifier("OrderTrPriceHead", "id", getPackageName()));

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
		// Toggles remembering the pin, but only when the typed pin matches Login.Pin after
		// encryptData. Tag "0" becomes "1", which locks the box and labels the button FORGET; "1"
		// goes back to "0" and unlocks it. A wrong pin is cleared and the tag is left as it was.
		TextView tv = (TextView) V;
		EditText et = (EditText)findViewById(R.id.OrderPin);
		String pin = et.getText().toString();
		if(Login.Pin.equals(encrypt.encryptData(pin)))
		{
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
		// Opens the trade log: clears its table, sets tag "2", and either shows the client box or
		// requests the user's own log at once. The 100 ms sleep blocks the UI thread.
		LayoutTradeIn.removeAllViews();
		setAllGone();
		clientSearchBoxVisible.setTag("2");
		showClientSearch();
		LayoutTrade.setVisibility(View.VISIBLE);
		try{
			Thread.sleep(100);
		}
		catch (Exception e){}
		// Reset after showClientSearch, which for non-picking user types has already reset it and
		// sent the request.
		Login.TradeLog = "";
	}
	////////////////////////////////////controls for Trade Log In Order Menu////////////////////////////////////

	//////////////////////////////////controls for Outstanding In Order Menu////////////////////////////////////
	public void mnuOutstanding_Click(View V)
	{
		// Opens outstanding orders with tag "1", in the same way as the trade log.
		LayoutOutIn.removeAllViews();
		setAllGone();
		clientSearchBoxVisible.setTag("1");
		showClientSearch();

		LayoutOut.setVisibility(View.VISIBLE);
		
		try{
			Thread.sleep(100);
		}
		catch (Exception e){}
	}
	//////////////////////////////////controls for Outstanding In Order Menu////////////////////////////////////

	//////////////////////////////////controls for Movers Menu Bar////////////////////////////////////
	public void mnuMovers_Click(View V)
	{
		// Reopens movers on the last chosen tab; setMovers sends that tab's request.
		LayoutMovers.removeAllViews();
		setAllGone();
		LayoutMoversSv.setVisibility(View.VISIBLE);
		setMovers(tvMovers);
	}
	//////////////////////////////////controls for Movers Menu Bar////////////////////////////////////

	//////////////////////////////////controls for Change/Reset Password/Pin Menu////////////////////////////////////
	public void mnuReset_Click(View V)
	{
		// Clears the confirmation text before showing the change screen.
		setAllGone();
		setPwdString("");
		ChgPwdPinSv.setVisibility(View.VISIBLE);
	}

	/**
	 * Highlights the password tab, sets password hints and tags cmdChange "1", which tells
	 * cmd_chgPwdPin to send a password change.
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
	 * Pin counterpart of setPwd2Chg: tag "2" makes cmd_chgPwdPin send a pin change.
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
	 * The class "[//$]" removes both "/" and "$", so "Changed$" shows as "Changed" and any slash
	 * in the message is dropped as well. The later replace finds no "$" left.
	 */
	@SuppressLint("InlinedApi") public void setPwdString(String Msg)
	{
		TextView tv = (TextView) findViewById(R.id.resetppconfirm);

		Msg = Msg.replaceAll("[//$]", "");
		tv.setText(Msg.replace('$', ' '));
	}

	@SuppressLint("InlinedApi") public void setPwdStringE(String Msg)
	{
		TextView tv = (TextView) findViewById(R.id.resetppconfirme);

		Msg = Msg.replaceAll("[//$]", "");
		tv.setText(Msg.replace('$', ' '));
	}

	/**
	 * Checks that the new value differs from the old one and matches the confirmation, and for
	 * pins that it has exactly 4 characters. It then sends the new, confirm and old values, each
	 * through encryptData. All three boxes are cleared in every outcome, failures included.
	 */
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

		Button cmdChange = (Button) V;
		if(cmdChange.getTag().toString().equals("1"))
		{
			if(!nPwd.equals(oPwd))
			{
				if(nPwd.equals(cPwd))
				{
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
					// Example: "12345" fails with a toast, while "1234" is sent.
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
		etOp.setText("");
		etNp.setText("");
		etCp.setText("");		
	}

	/**
	 * Password-only version of cmd_chgPwdPin for the boxes whose ids end in "e"; results go to
	 * resetppconfirme.
	 */
	@SuppressLint("DefaultLocale") 
	public void cmd_chgPwdPinE(View V)
	{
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
		// Highlights the tapped movers button, resets the other four to red, clears the table and
		// requests a list by tag: 1 VOLUME, 2 GAINERS, 3 LOSERS, 4 UPPER, 5 LOWER. The button is
		// kept in tvMovers for the next mnuMovers_Click.
		tvMovers = (TextView) V;
		tvMovers.setBackgroundResource(R.drawable.white_button);
		tvMovers.setTextColor(getResources().getColor(R.color.vtbackgroundcolor));
		TextView tv;
		LayoutMovers.removeAllViews();
		switch(Integer.parseInt(tvMovers.getTag().toString()))
		{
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
	public void setPortfolioTab(View V)
	{
		// Selects the table view of the portfolio: highlights the tapped tab, resets the graph
		// tab, shows the table and header and hides the chart.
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

	public void setPortfolioTab()
	{
		// Same as the View version but looks up the table tab itself. setAllGone calls it, so the
		// portfolio always reopens on the table.
		TextView tabvalue = (TextView) findViewById(this.getResources()
				.getIdentifier("btnPortfolioTab", "id",this.getPackageName()));
		tabvalue.setBackgroundResource(R.drawable.white_button);
		tabvalue.setTextColor(this.getResources().getColor(R.color.vtbackgroundcolor));
		
		tabvalue = (TextView) findViewById(this.getResources()
				.getIdentifier("btnPortfolioGraph", "id",this.getPackageName()));
		tabvalue.setBackgroundResource(R.drawable.red_button);
		tabvalue.setTextColor(this.getResources().getColor(R.color.vtwhite));
		
		PortfolioHead.setVisibility(View.VISIBLE);
		PortfolioTab.setVisibility(View.VISIBLE);
		PortfolioChart.setVisibility(View.GONE);
				
	}
	
      /**
       * Shows the pie chart of holdings. It draws only when setPortfolio has filled xVals, yvalues
       * and portfolioSymbols; otherwise the chart area is shown as it was. Slice values are
       * percentages that already sum to 100 and are shown with a percent sign.
       */
      public void setPortfolioGraph(View view)
	{
    	  
    	  TextView tabvalue = (TextView) view;
  		tabvalue.setBackgroundResource(R.drawable.white_button);
  		tabvalue.setTextColor(this.getResources().getColor(R.color.vtbackgroundcolor));
  		 tabvalue = (TextView) findViewById(this.getResources()
  				.getIdentifier("btnPortfolioTab", "id",this.getPackageName()));
  		tabvalue.setBackgroundResource(R.drawable.red_button);
  		tabvalue.setTextColor(this.getResources().getColor(R.color.vtwhite));
  		
  		PortfolioHead.setVisibility(View.GONE);
		PortfolioTab.setVisibility(View.GONE);
		PortfolioChart.setVisibility(View.VISIBLE);
		
		if(yvalues != null && xVals !=null && portfolioSymbols != null)
		{
		pieChart = (PieChart) findViewById(R.id.PieChart);
		// Percent mode makes the chart label each slice with its share.
		pieChart.setUsePercentValues(true);

		dataSet = new PieDataSet(yvalues,"");
		data = new PieData(xVals,dataSet);
		 
		 data.setValueFormatter(new PercentFormatter());
		 
		pieChart.setData(data);
		
		pieChart.setDescription("Portfolio Distribution w.r.t. Market Value");
		
		pieChart.setDrawHoleEnabled(true);
		pieChart.setHoleRadius(35);
		
		
		dataSet.setColors(pieColors, this.getApplicationContext());
		
		data.setValueTextSize(8.00f);
		data.setValueTextColor(Color.DKGRAY);
		
		pieChart.animateXY(1400, 1400);
		
		Legend legend = pieChart.getLegend();
		legend.setEnabled(false);
		
		pieChart.setTransparentCircleRadius(70);
		pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener(){
			@Override
			public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
				if(e!=null)
				{
					// Finds the holding whose symbol matches the touched slice's label and copies
					// its figures into the header in the slice's colour.
					for (PortfolioSymbol pf : portfolioSymbols)
					{
						if(pf.getSymbol().equalsIgnoreCase(xVals.get(e.getXIndex())))
						{
							// the chart cycles through the pieColors slice colours
							int colorIndex=e.getXIndex()%pieColors.length;
							// Example: with 14 colours, slice 15 uses colour 15 % 14 = 1.
							TextView tv = (TextView) PortfolioChart.findViewById(R.id.PorfolioGraphHeadSymbol);
							tv.setText(pf.getSymbol());
							// pieColors holds color resource ids, the same list the chart takes,
							// so the header color matches its slice.
							tv.setTextColor(getResources().getColor(pieColors[colorIndex]));
							tv = (TextView) PortfolioChart.findViewById(R.id.PorfolioGraphHeadNos);
							tv.setText(ts.format(pf.getNumberOfShares()));
							tv.setTextColor(getResources().getColor(pieColors[colorIndex]));
							tv = (TextView) PortfolioChart.findViewById(R.id.PorfolioGraphHeadRate);
							tv.setText(tswd.format(pf.getMktRate()));
							tv.setTextColor(getResources().getColor(pieColors[colorIndex]));
							tv = (TextView) PortfolioChart.findViewById(R.id.PorfolioGraphHeadValue);
							// The value is shares times rate: 200 shares at 12.50 give 2,500.00.
							tv.setText(tswd.format(pf.getNumberOfShares()*pf.getMktRate()));
							tv.setTextColor(getResources().getColor(pieColors[colorIndex]));
							tv = (TextView) PortfolioChart.findViewById(R.id.PorfolioGraphHeadTValue);
							tv.setText(tswd.format(pf.getTotalValue()));
							tv.setTextColor(getResources().getColor(pieColors[colorIndex]));
						}
					
					}
				}
			}
			@Override
			public void onNothingSelected() {
				
			}});
		
		}
	}

	/**
	 * Switches the depth screen's market between REG and ODL and asks again: MBO when the search
	 * button tag is "1", MBP otherwise. Other markets, such as FUT, do nothing.
	 */
	public void setMBOMBPMkt(View view)
	{
		TextView mktMBOMBP = (TextView) view;
		String Mkt=mktMBOMBP.getText().toString();
		AutoCompleteTextView etSymbol = (AutoCompleteTextView) findViewById(R.id.btnSymbolMBOMBP);
		String symbol = etSymbol.getText().toString().toUpperCase();
		
			if(Mkt.equals("REG"))
			{
				mktMBOMBP.setText("ODL");
				
				ImageView srchbtn = (ImageView) findViewById(R.id.srchMboBtn);
				if(srchbtn.getTag().toString().equals("1"))
				{
					send("~1MBO|"+symbol+"|ODL|MBO|$");
				}
				else
				{
					send("~1MBO|"+symbol+"|ODL|MBP|$");
				}
				
				SendOneSymbol(symbol, "ODL");
				setMboMbpMktScreen(symbol,"ODL");
			}
			else if(Mkt.equals("ODL"))
			{
				mktMBOMBP.setText("REG");
				ImageView srchbtn = (ImageView) findViewById(R.id.srchMboBtn);
				if(srchbtn.getTag().toString().equals("1"))
				{
					send("~1MBO|"+symbol+"|REG|MBO|$");
				}
				else
				{
					send("~1MBO|"+symbol+"|REG|MBP|$");
				}
				
				SendOneSymbol(symbol, "REG");
				setMboMbpMktScreen(symbol,"REG");
			}
					
		
	}
	
	/**
	 * Fills the depth table from a reply split on ";" or "/". Part 0 gives the request type and
	 * symbol, part 3 the bids and part 5 the offers; each side's levels are split by "|" and each
	 * level's fields by ",". The reply is used only if its symbol equals the one in the box.
	 * Levels not sent are blanked, so fewer levels never leave old numbers behind.
	 */
	public void setMbo_Mbp_in_table(String response)
	{
		String rsp[] = response.split("[//;]");
		
		String rsp1[] = rsp[0].split("[//|]");
		AutoCompleteTextView etSymbol = (AutoCompleteTextView) findViewById(R.id.btnSymbolMBOMBP);
		
		DecimalFormat tswd = new DecimalFormat("#,##0.00");
		DecimalFormat ts = new DecimalFormat("#,###");
		
		String op = rsp1[0];
		String symbol = rsp1[1];
		TextView tv;

		if(symbol.equals(etSymbol.getText().toString().toUpperCase()))
		{
			
			//bid
			if(rsp[3].contains("|"))
			{
				rsp1 = rsp[3].split("[//|]");
				int i;
				for (i = 0; i < rsp1.length; i++) 
				{
					String rsp2[] = rsp1[i].split("[//,]");
					
					// MBO levels are price, volume, flag; MBP levels are flag, volume, price.
					// Example: MBO level "10.5,1200,3" shows flag 3, price 10.50 and volume 1,200.
					if(op.contains("MBO"))
					{
						tv = (TextView) findViewById(57000+(i*10+1));
						tv.setText(rsp2[2]);
						tv=(TextView) findViewById(57000+(i*10+2));
						tv.setText(tswd.format(Double.parseDouble(rsp2[0])));
						tv = (TextView) findViewById(57000+(i*10+3));
						tv.setText(ts.format(Double.parseDouble(rsp2[1])));
						
					}
					else
					{
						tv = (TextView) findViewById(57000+(i*10+1));
						tv.setText(rsp2[0]);
						tv=(TextView) findViewById(57000+(i*10+2));
						tv.setText(tswd.format(Double.parseDouble(rsp2[2])));
						tv = (TextView) findViewById(57000+(i*10+3));
						tv.setText(ts.format(Double.parseDouble(rsp2[1])));
						
					}
				}
				// Example: 4 levels fill rows 0 to 3, and rows 4 to 9 are cleared.
				for(int j=i;j<10;j++)
				{
					tv = (TextView) findViewById(57000+(j*10+1));
					tv.setText("");
					tv=(TextView) findViewById(57000+(j*10+2));
					tv.setText("");
					tv = (TextView) findViewById(57000+(j*10+3));
					tv.setText("");
				}
			}
			else
			{
				for(int i=0;i<10;i++)
				{
					tv = (TextView) findViewById(57000+(i*10+1));
					tv.setText("");
					tv=(TextView) findViewById(57000+(i*10+2));
					tv.setText("");
					tv = (TextView) findViewById(57000+(i*10+3));
					tv.setText("");
				}
			}
			//offer
			if(rsp[5].contains("|"))
			{
				rsp1 = rsp[5].split("[//|]");
				int i;
				for (i = 0; i < rsp1.length; i++) 
				{
					String rsp2[] = rsp1[i].split("[//,]");
					
					if(op.contains("MBO"))
					{
						tv = (TextView) findViewById(58000+(i*10+1));
						tv.setText(rsp2[2]);
						tv=(TextView) findViewById(58000+(i*10+2));
						tv.setText(tswd.format(Double.parseDouble(rsp2[0])));
						tv = (TextView) findViewById(58000+(i*10+3));
						tv.setText(ts.format(Double.parseDouble(rsp2[1])));
						
					}
					else
					{
						tv = (TextView) findViewById(58000+(i*10+1));
						tv.setText(rsp2[0]);
						tv=(TextView) findViewById(58000+(i*10+2));
						tv.setText(tswd.format(Double.parseDouble(rsp2[2])));
						tv = (TextView) findViewById(58000+(i*10+3));
						tv.setText(ts.format(Double.parseDouble(rsp2[1])));
						
					}
				}
				for(int j=i;j<10;j++)
				{
					tv = (TextView) findViewById(58000+(j*10+1));
					tv.setText("");
					tv=(TextView) findViewById(58000+(j*10+2));
					tv.setText("");
					tv = (TextView) findViewById(58000+(j*10+3));
					tv.setText("");
				}
			}
			else
			{
				for(int i=0;i<10;i++)
				{
					tv = (TextView) findViewById(58000+(i*10+1));
					tv.setText("");
					tv=(TextView) findViewById(58000+(i*10+2));
					tv.setText("");
					tv = (TextView) findViewById(58000+(i*10+3));
					tv.setText("");
				}
			}
		}
		// Hides the keyboard and moves focus to the market button after the update.
		etSymbol.clearFocus();
		InputMethodManager imm = (InputMethodManager) etSymbol.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etSymbol.getWindowToken(), 0);
        TextView tmb = (TextView) findViewById(R.id.mktMBOMBP);
        tmb.requestFocus();
	}
	
	
	/**
	 * Search button handler. It validates the typed symbol (pattern, more than two characters,
	 * known symbol) and sets the market: FUT for hyphens, REG if the label was FUT and the symbol
	 * has no hyphen. It then requests depth and quotes and resets the header.
	 */
	public void GetMboMbpData(View view)
	{
		AutoCompleteTextView etSymbol = (AutoCompleteTextView) findViewById(R.id.btnSymbolMBOMBP);
		String symbol = etSymbol.getText().toString().toUpperCase();
		Matcher m = pattern.matcher(symbol);
		if (symbol.length() > 2 && m.matches()) 
		{
			if(Login.oSymbolList.contains(symbol))
			{
				InputMethodManager inputManager = (InputMethodManager)  this.getSystemService(Context.INPUT_METHOD_SERVICE);
			    View v = this.getCurrentFocus();
			    if (v != null) 
			    {
			    	inputManager.hideSoftInputFromWindow(v.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			    }
				
				TextView tmb = (TextView) findViewById(R.id.mktMBOMBP);
				if(symbol.contains("-"))
				{
					tmb.setText("FUT");
				}
				else
				{
					if(tmb.getText().toString().equals("FUT"))
					{
						tmb.setText("REG");
					}
				}
					
				 
				ImageView srchbtn = (ImageView) findViewById(R.id.srchMboBtn);
				if(srchbtn.getTag().toString().equals("1"))
				{
					send("~1MBO|"+symbol+"|"+tmb.getText().toString()+"|MBO|$");
				}
				else
				{
					send("~1MBO|"+symbol+"|"+tmb.getText().toString()+"|MBP|$");
				}
				SendOneSymbol(symbol, tmb.getText().toString());
				setMboMbpMktScreen(symbol,tmb.getText().toString());
			}
			else
			{
				Toast.makeText(getApplicationContext(), "Invalid Symbol", Toast.LENGTH_LONG).show();
			}
		}
		
	}
	
	/**
	 * Repeats the request for the symbol and market already shown, without validation; used after
	 * switching between MBO and MBP.
	 */
	public void GetMboMbpData() 
	{
		AutoCompleteTextView etSymbol = (AutoCompleteTextView) findViewById(R.id.btnSymbolMBOMBP);
		String symbol = etSymbol.getText().toString().toUpperCase();
		etSymbol.clearFocus();
		
		TextView mktMBOMBP = (TextView) findViewById(R.id.mktMBOMBP);
		
		ImageView srchbtn = (ImageView) findViewById(R.id.srchMboBtn);
		if(srchbtn.getTag().toString().equals("1"))
		{
			send("~1MBO|"+symbol+"|"+mktMBOMBP.getText().toString()+"|MBO|$");
		}
		else
		{
			send("~1MBO|"+symbol+"|"+mktMBOMBP.getText().toString()+"|MBP|$");
		}
		 
		SendOneSymbol(symbol, mktMBOMBP.getText().toString());
		setMboMbpMktScreen(symbol,mktMBOMBP.getText().toString());
	}
	
	/**
	 * Sets the symbol and market and blanks every other header figure until the next quote
	 * arrives.
	 */
	public void setMboMbpMktScreen(String symbol , String Mkt)
	{
		TextView tmb = (TextView) findViewById(R.id.mbompbSymbolWindowSymbol);
		tmb.setText(symbol);
        tmb = (TextView) findViewById(R.id.mbompbSymbolWindowMkt);
        tmb.setText(Mkt);
        
        tmb = (TextView) findViewById(R.id.mbompbSymbolWindowChange);
        tmb.setText("");
        tmb = (TextView) findViewById(R.id.mbompbSymbolwindowchgper);
        tmb.setText("");
        tmb = (TextView) findViewById(R.id.mbompbSymbolWindowBVol);
        tmb.setText("");
        
        tmb = (TextView) findViewById(R.id.mbompbSymbolWindowBPrice);
        tmb.setText("");
        tmb = (TextView) findViewById(R.id.mbompbSymbolWindowAPrice);
        tmb.setText("");
        tmb = (TextView) findViewById(R.id.mbompbSymbolWindowAVol);
        tmb.setText("");
        tmb = (TextView) findViewById(R.id.mbompbSymbolWindowPrice);
        tmb.setText("");
        tmb = (TextView) findViewById(R.id.mbompbSymbolWindowVol);
        tmb.setText("");
        tmb = (TextView) findViewById(R.id.mbompbSymbolWindowFlag);
        tmb.setText("");
        tmb = (TextView) findViewById(R.id.mbompbSymbolWindowltrtime);
        tmb.setText("");
        tmb = (TextView) findViewById(R.id.mbompbSymbolWindowOpen);
        tmb.setText("");
        tmb = (TextView) findViewById(R.id.mbompbSymbolWindowHigh);
        tmb.setText("");
        tmb = (TextView) findViewById(R.id.mbompbSymbolWindowLow);
        tmb.setText("");
        tmb = (TextView) findViewById(R.id.mbompbSymbolWindowAvg);
        tmb.setText("");
        tmb = (TextView) findViewById(R.id.mbompbSymbolwindowlowerlock);
        tmb.setText("");
        tmb = (TextView) findViewById(R.id.mbompbSymbolwindowupperlock);
        tmb.setText("");
	}
	
	
	
		/**
		 * Tab switch: tag 1 selects MBO and tag 2 MBP. The tapped tab is highlighted, the other
		 * reset, the search button tag set to "1" or "2", and the data requested again.
		 */
		public void setMBOMBP(View view)
	{
		ImageView srchbtn;
	
		
		TextView mboMbp = (TextView) view;
		mboMbp.setBackgroundResource(R.drawable.white_button);
		mboMbp.setTextColor(this.getResources().getColor(R.color.vtbackgroundcolor));
		srchbtn = (ImageView) findViewById(R.id.srchMboBtn);
		switch(Integer.parseInt(mboMbp.getTag().toString()))
		{
	
		case 1:		//MBO
		{
			TextView btnmbp = (TextView) findViewById(this
					.getResources().getIdentifier("btnMBP", "id",
							this.getPackageName()));
			btnmbp.setBackgroundResource(R.drawable.red_button);
			btnmbp.setTextColor(this.getResources().getColor(R.color.vtwhite));
			
			srchbtn.setTag("1");
			
			GetMboMbpData();
			
						
		}
			
			break;
		case 2:		//MBP
		{
			TextView btnmbo = (TextView) findViewById(this
					.getResources().getIdentifier("btnMBO", "id",
							this.getPackageName()));
			btnmbo.setBackgroundResource(R.drawable.red_button);
			btnmbo.setTextColor(this.getResources().getColor(R.color.vtwhite));
			
			srchbtn.setTag("2");
			
			GetMboMbpData();
			
		}
		
			break;
		
		}
	}
	
	/**
	 * Opens depth from the order form. It copies the form's symbol and market, selects MBO for tag
	 * 44 or MBP for tag 45, requests the data, then shows the depth screen.
	 */
	public void MboMbpFromOrder(View view)
		{
		TextView mktfrom = (TextView) findViewById(this.getResources()
				.getIdentifier("OrderMkt", "id", this.getPackageName()));
		String Mkt = mktfrom.getText().toString();
		
		TextView symbolfrom = (EditText) findViewById(this.getResources()
				.getIdentifier("OrderSymbol", "id", this.getPackageName()));
		AutoCompleteTextView mboMbpSymbol = (AutoCompleteTextView) findViewById(R.id.btnSymbolMBOMBP);
		mboMbpSymbol.setText(symbolfrom.getText().toString());
		String symbol = mboMbpSymbol.getText().toString().toUpperCase();
		
		TextView mktMBOMBP = (TextView) findViewById(R.id.mktMBOMBP);
		mktMBOMBP.setText(Mkt);
		
		
		
		TextView mboMbp = (TextView) view;
		ImageView srchbtn = (ImageView) findViewById(R.id.srchMboBtn);
		switch(Integer.parseInt(mboMbp.getTag().toString()))
		{
	
		case 44:		//MBO
		{
			TextView btnmbo = (TextView) findViewById(this
					.getResources().getIdentifier("btnMBO", "id",
							this.getPackageName()));
		
			srchbtn.setTag("1");
			setMBOMBP(btnmbo);
			GetMboMbpData();
			
						
		}
			
			break;
		case 45:		//MBP
		{
			TextView btnmbp = (TextView) findViewById(this
					.getResources().getIdentifier("btnMBP", "id",
							this.getPackageName()));
			
			srchbtn.setTag("2");
			setMBOMBP(btnmbp);
			GetMboMbpData();
			
		}
		
			break;
		
		}
		
		setAllGone();
		layoutMBOMBPMaster.setVisibility(View.VISIBLE);	
	}

	 /**
	  * Builds the movers table. Rows are split on "*" or "/" and fields on "|" or "/"; the fields
	  * used are 0 symbol, 1 change, 3 price and 4 volume. The loop stops one short of the row
	  * count, so the piece after the last "*" is never drawn. Colours follow the sign of the
	  * change, as in setExchStat.
	  */
	 public   void setMover(String tlString,TableLayout MoversTable){
		 try{
			 String [] rows=tlString.split("[//*]");
			 DecimalFormat tswd = new DecimalFormat("#,##0.00");
 	         DecimalFormat ts =new DecimalFormat("#,###");
 	         LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	         for (int i=0;i<rows.length-1;i++){
	        	String [] cols=rows[i].split("[//|]");
                TableRow tr = (TableRow)inflater.inflate(R.layout.movers_row2, MoversTable, false);
     	        LinearLayout llout=(LinearLayout)tr.findViewById(R.id.movers_data_content);
     	        TextView tv = (TextView)llout.findViewById(R.id.moversymbol);
     	        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_h));
     	        // A 6-character symbol gets font g and one of 7 or more gets font f. Every other
     	        // length keeps font h.
     	        if(cols[0].length()>5 && cols[0].length()<7){
     	        	tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_g));
     	        }else if(cols[0].length()>6){
     	        	tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_f));
     	        }
     	        tv.setText(cols[0]);
     	        tv = (TextView)llout.findViewById(R.id.moverchg);
     	        if(cols[1].contains("-")){
     	        	
     	        	 if(cols[1].equals("-0") || cols[1].equals("-0.00") || cols[1].equals("-0.0") || cols[1].equals("-00")){						
     							tv.setTextColor(getResources().getColor(R.color.vtblue));
     				        	tv.setText("\u25A0 0.00");
 									TextView tv1 = (TextView)llout.findViewById(R.id.moverprice);
    								tv1.setText(tswd.format(Double.parseDouble( cols[3])));
    								tv1.setTextColor(getResources().getColor(R.color.vtblue));
    								tv=(TextView)llout.findViewById(R.id.movervol);
    								tv.setTextColor(getResources().getColor(R.color.vtblue));
    								{
    									double Volume,Volume1;
    									 Volume=Double.parseDouble(cols[4]);
											// Volumes over one million show in millions: 2,500,000
											// shows as "2.50 M", while exactly 1,000,000 shows as
											// "1,000,000".
											if (Volume>1000000.00){
												 Volume1=Volume/1000000.00;
												 tv.setText(tswd.format(Volume1)+" M");
											}else{
												tv.setText(ts.format(Volume));
											}

    								}
    								
    	        	 }else{
    	        		 tv.setText("\u2193 "+tswd.format(Double.parseDouble(cols[1].replace("-", ""))));
      	        		
 						tv.setTextColor(getResources().getColor(R.color.vtred));
 						{
								
								TextView tv1 = (TextView)llout.findViewById(R.id.moverprice);
								tv1.setText(tswd.format(Double.parseDouble( cols[3])));
								tv1.setTextColor(getResources().getColor(R.color.vtred));
								tv=(TextView)llout.findViewById(R.id.movervol);
								tv.setTextColor(getResources().getColor(R.color.vtred));
								{
									double Volume,Volume1;
									 Volume=Double.parseDouble(cols[4]);
										if (Volume>1000000.00){
											 Volume1=Volume/1000000.00;
											 
											 tv.setText(tswd.format(Volume1)+" M");
										}else{
											tv.setText(ts.format(Volume));
										}

								}
								
						}

    	        	 } 
     	        	
 				}else{
 					if(cols[1].equals("0") || cols[1].equals("0.00") || cols[1].equals("0.0") || cols[1].equals("00")){						
						tv.setTextColor(getResources().getColor(R.color.vtblue));
			        	// An unsigned zero shows the text as sent, for example "■ 0.0", while a
			        	// negative zero shows "■ 0.00".
			        	tv.setText("\u25A0 "+cols[1]);
							
							TextView tv1 = (TextView)llout.findViewById(R.id.moverprice);
							tv1.setText(tswd.format(Double.parseDouble( cols[3])));
							tv1.setTextColor(getResources().getColor(R.color.vtblue));
							tv=(TextView)llout.findViewById(R.id.movervol);
							tv.setTextColor(getResources().getColor(R.color.vtblue));
							{
								double Volume,Volume1;
								 Volume=Double.parseDouble(cols[4]);
									if (Volume>1000000.00){
										 Volume1=Volume/1000000.00;
										 tv.setText(tswd.format(Volume1)+" M");
									}else{
										tv.setText(ts.format(Volume));
									}

							}
							
						
					}else{ 
						tv.setTextColor(getResources().getColor(R.color.vtgreen));
					
 					tv.setText("\u2191 "+tswd.format(Double.parseDouble(cols[1])));
					TextView tv1 = (TextView)llout.findViewById(R.id.moverprice);
					tv1.setText(tswd.format(Double.parseDouble( cols[3])));
					tv1.setTextColor(getResources().getColor(R.color.vtgreen));
					tv=(TextView)llout.findViewById(R.id.movervol);
					tv.setTextColor(getResources().getColor(R.color.vtgreen));
					double Volume,Volume1;
					Volume=Double.parseDouble(cols[4]);
					if (Volume>1000000.00){
						Volume1=Volume/1000000.00;
						  tv.setText(tswd.format(Volume1)+" M");
					}else{
						tv.setText(ts.format(Volume));
					}							
			      }
 				}
 				MoversTable.addView(tr);
	         }

		 }catch(Exception e){
			
		 }

	 }
    /**
     * Cancels every outstanding order after confirmation. The tag holds the batched text built by
     * setOutStanding, split on "@" (and "/"). Each non-empty batch is sent as one queued entry,
     * then the outstanding screen is cleared and requested again for all accounts.
     */
    public void CancelAllOrder(View V){
    	try{
			 final String OrderCancelString=V.getTag().toString();
			 new AlertDialog.Builder(this)
	    	    .setTitle("Order Cancel Confirmation")
	    	    .setMessage("Sure! Cancel all Orders")
	    	    .setIcon(android.R.drawable.ic_dialog_alert)
	    	    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	    	        public void onClick(DialogInterface dialog, int which) {
	    	        try{

	    	        	String [] col=OrderCancelString.split("[//@]");
	    	      		for(int i=0;i<col.length;i++){
	    	      			if(col[i].length()>0){
	    	      				send(col[i]);
	    	      			}
	    	      		}
	    	        	LayoutOutIn.removeAllViews();
	                  	setAllGone();
	                  	LayoutOut.setVisibility(View.VISIBLE);

	                	try { Thread.sleep(100); } catch (Exception e) { }
	 					send("~OUTSTANDING|ALL|||||||||$");//Get Outstanding after cancel order

	    	        	}catch(Exception  ex){}
	    	        }
	    	     })
	    	    .setNegativeButton("No", new DialogInterface.OnClickListener() {
	    	        public void onClick(DialogInterface dialog, int which) {
	    	            try{
	    	            	orderCancelImage=null;
	    	            }catch(Exception ex){}
	    	        }
	    	     })
	    	    .show();

				
			 }catch(Exception e){

				
			 }

    }
     /**
      * Cancels one order after confirmation. The tag is the command built by setOutStanding; split
      * on "|", field 3 is the side, 5 the quantity, 6 the symbol and 7 the rate, which fill the
      * question. Yes sends the command and refreshes the outstanding list.
      */
     public void CancelOrder(View V){
     	try{
			 final String OrderCancelString=V.getTag().toString();
			 orderCancelImage=(ImageView)V;
			 String [] cols=OrderCancelString.split("[//|]");
			 new AlertDialog.Builder(this)
	    	    .setTitle("Order Cancel Confirmation")
	    	    .setMessage("Sure! Cancel "+cols[3]+" Order of "+cols[6]+" Qty: "+cols[5]+" Rate: "+cols[7]+"?")
	    	    .setIcon(android.R.drawable.ic_dialog_alert)
	    	    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	    	        public void onClick(DialogInterface dialog, int which) {
	    	        try{
	    	        	send(OrderCancelString);
	    	        	LayoutOutIn.removeAllViews();
	                  	setAllGone();
 						// For non-picking user types this also sends the user's own outstanding
 						// request before the refresh below.
 						showClientSearch();
	                  	LayoutOut.setVisibility(View.VISIBLE);

	                	try { Thread.sleep(100); } catch (Exception e) { }

	 					send("~OUTSTANDING|ALL|||||||||$");//Get Outstanding after cancel order
	    	        	}catch(Exception  ex){}
	    	        }
	    	     })
	    	    .setNegativeButton("No", new DialogInterface.OnClickListener() {
	    	        public void onClick(DialogInterface dialog, int which) {
	    	            try{
	    	            	orderCancelImage=null;
	    	            }catch(Exception ex){}
	    	        }
	    	     })
	    	    .show();

				
			 }catch(Exception e){

				
			 } 	
     }
    
	 /**
	  * Builds one portfolio row per symbol plus the chart data. Rows are split on "*" or "/" and
	  * fields on "|" or "/", and the last piece is skipped. Session, holding and pending figures
	  * are computed per row, and symbols with a positive total position enter the chart lists. An
	  * exception stops the remaining rows and the chart weights.
	  */
	 public   void setPortfolio(String portFolioString,TableLayout portFolioTable){
	            
		 try{
			 	LayoutPortfolio.removeAllViews();
			 	 
			 	 String [] rows=portFolioString.split("[//*]");
				 if(rows.length>1){
					 DecimalFormat tswd = new DecimalFormat("#,##0.00");
					DecimalFormat ts =new DecimalFormat("#,###");
					LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					double totalValue=0;
					ArrayList<Double> symbolValues=new ArrayList<Double>();
					xVals=new ArrayList<String>();
					yvalues=new ArrayList<Entry>();
		            portfolioSymbols=new   ArrayList<PortfolioSymbol>();
	             int count=0;
	            for (int i=0;i<rows.length-1;i++){
					String [] cols=rows[i].split("[//|]");
					
					TableRow tr = (TableRow)inflater.inflate(R.layout.portfolio_row2, portFolioTable, false);
					 // Fields: 1 symbol, 2 and 3 buy and sell quantity, 4 and 5 their rates, 7
					 // holding quantity, 8 and 9 pending buy and sell, 10 holding rate, 11 and 12
					 // holding sell quantity and rate, 13 pending holding sell, 14 and 15 pending
					 // rates, 16 market price.
					 int  buyQty=Integer.parseInt( cols[2].toString());
					 int SellQty=Integer.parseInt( cols[3].toString());
					 double buyRate=Double.parseDouble(cols[4].toString());
					 double SellRate=Double.parseDouble(cols[5].toString());
					 double netQty= buyQty-SellQty;
					 double netRate=0;
					 // The net rate is the buy rate when the net position is long, the sell rate
					 // when it is short, and 0 when flat.
					 if(netQty>0){
						netRate=buyRate;
					}
					 if(netQty<0){
						netRate=SellRate;
					}
					 double holdingQty=Integer.parseInt( cols[7].toString());
					 double holdingRate=Double.parseDouble(cols[10].toString());
					 double holdingSellQty=Double.parseDouble(cols[11].toString());
					 double holdingSellRate=Double.parseDouble(cols[12].toString());
					 // A negative holding is moved to the sell side: -50 at 8.00 becomes a holding
					 // sell of 50 at 8.00 and a holding of 0.
					 if(holdingQty<0){
						 holdingSellQty=holdingQty*-1;
						 holdingSellRate=holdingRate;
						 holdingQty=0;
						 holdingRate=0;
					}
					 
					 double pendingBuyQty=Double.parseDouble(cols[8].toString());
					 double pendingSellQty=Double.parseDouble(cols[9].toString());
					 double holdingpendingSellQty=Double.parseDouble(cols[13].toString());
					 // Example: pending buy 100, pending sell 30 and pending holding sell 20 give
					 // a net pending of 50.
					 double pendingNetQty=pendingBuyQty-pendingSellQty-holdingpendingSellQty;
					 TextView tv = (TextView)tr.findViewById(R.id.portfolioPendingBuy);
						 tv.setText(ts.format( pendingBuyQty));
					 tv = (TextView)tr.findViewById(R.id.portfolioPendingSell);
					 tv.setText(ts.format(pendingSellQty+holdingpendingSellQty));
					 double mkt=Double.parseDouble(cols[16].toString());
					 
					 double settlePnl=0;
					 double hnetQty=holdingQty-holdingSellQty;
					 
					 double hnetRate=0;
					 double hunsettlePnl=0;
					 if(hnetQty>0){
						hnetRate=holdingRate;
					}
					 if(hnetQty<0){
						hnetRate=holdingSellRate;
					}
					// Holding unrealised P&L is net holding times (market price - holding rate):
					// 100 held at 8 with a market price of 9 gives 100.
					hunsettlePnl=(hnetQty)*(mkt-hnetRate);
					// Session realised P&L example: buy 100 at 10 and sell 60 at 12 leave a net of
					// 40 at 10, so 720 - 1000 + 400 = 120. With a market price of 11, the
					// unrealised figure below is 40 × (11 - 10) = 40.
					settlePnl=(SellQty*SellRate)-(buyQty*buyRate)+(netQty*netRate);
			        tv = (TextView)tr.findViewById(R.id.psymbol);
					tv.setText(cols[1].toString());
					
					tv = (TextView)tr.findViewById(R.id.sbuy);
					tv.setText(ts.format(Double.parseDouble( cols[2].toString())));
					
					tv = (TextView)tr.findViewById(R.id.sbuyrate);
					tv.setText(tswd.format(Double.parseDouble( cols[4].toString())));
					tv = (TextView)tr.findViewById(R.id.ssell);
					tv.setText( ts.format(Double.parseDouble( cols[3].toString())));
					
					tv = (TextView)tr.findViewById(R.id.ssellrate);
					tv.setText(tswd.format(Double.parseDouble( cols[5].toString())));
	
					tv = (TextView)tr.findViewById(R.id.snet);
					tv.setText(ts.format(netQty));
					tv = (TextView)tr.findViewById(R.id.snetrate);
					tv.setText(tswd.format(netRate));
	
					tv = (TextView)tr.findViewById(R.id.sessionrpnl);
					
					if(settlePnl>0){
						tv.setTextColor(getResources().getColor(R.color.vtgreen));
					}else if(settlePnl<0){
						tv.setTextColor(getResources().getColor(R.color.vtred));
					}else{
						tv.setTextColor(getResources().getColor(R.color.vtblue));
					}		
	
					tv.setText(tswd.format(settlePnl));
					double unsettlePnl=netQty*(mkt-netRate);
					tv = (TextView)tr.findViewById(R.id.sessionurpnl);
					
					if(unsettlePnl>0){
						tv.setTextColor(getResources().getColor(R.color.vtgreen));
					}else if(unsettlePnl<0){
						tv.setTextColor(getResources().getColor(R.color.vtred));
					}else{
						tv.setTextColor(getResources().getColor(R.color.vtblue));
					}
					tv.setText(tswd.format(unsettlePnl));
					
					tv = (TextView)tr.findViewById(R.id.holdingurpnl);
					
					if(hunsettlePnl>0){
						tv.setTextColor(getResources().getColor(R.color.vtgreen));
					}else if(hunsettlePnl<0){
						tv.setTextColor(getResources().getColor(R.color.vtred));
					}else{
						tv.setTextColor(getResources().getColor(R.color.vtblue));
					}		
	
					tv.setText(tswd.format(hunsettlePnl));
					tv = (TextView)tr.findViewById(R.id.holding);
					tv.setText(ts.format(holdingQty));
	
					tv = (TextView)tr.findViewById(R.id.sholdingrate);
					tv.setText(tswd.format(holdingRate));
	
					tv = (TextView)tr.findViewById(R.id.hsell);
					tv.setText(ts.format(holdingSellQty));
	
					tv = (TextView)tr.findViewById(R.id.hsellrate);
					tv.setText(tswd.format(holdingSellRate));
	
					tv = (TextView)tr.findViewById(R.id.hnet);
					tv.setText(ts.format(hnetQty));
					tv = (TextView)tr.findViewById(R.id.netpendingbuy);
					tv.setText(ts.format(pendingNetQty));
					// The net pending rate shows the pending buy rate for net buying and the
					// pending sell rate for net selling; a zero net leaves the cell untouched.
					if(pendingNetQty>0){
						tv = (TextView)tr.findViewById(R.id.pendingnetrate);
						tv.setText(tswd.format(Double.parseDouble( cols[14].toString())));
	
					}
					if(pendingNetQty<0){
	
						tv = (TextView)tr.findViewById(R.id.pendingnetrate);
						tv.setText(tswd.format(Double.parseDouble( cols[15].toString())));
					}
					
					tv = (TextView)tr.findViewById(R.id.pendingbuyrate);
					tv.setText(tswd.format(Double.parseDouble( cols[14].toString())));
					tv = (TextView)tr.findViewById(R.id.pendingsellrate);
					tv.setText(tswd.format(Double.parseDouble( cols[15].toString())));
					tv = (TextView)tr.findViewById(R.id.hnetrate);
					tv.setText(tswd.format(hnetRate));
					
					settlePnl=0;
					
					if(settlePnl>0){
						tv.setTextColor(getResources().getColor(R.color.vtgreen));
					}else if(settlePnl<0){
						tv.setTextColor(getResources().getColor(R.color.vtred));
					}else{
						tv.setTextColor(getResources().getColor(R.color.vtblue));
					}
					if(holdingSellQty>0){						
						 // Realised holding P&L: 50 sold at 9 against a holding rate of 8 gives
						 // 50.
						 settlePnl=  ((holdingSellRate-holdingRate) * holdingSellQty) ;
						tv = (TextView)tr.findViewById(R.id.holdingrpnl);
						
						if(settlePnl>0){
							tv.setTextColor(getResources().getColor(R.color.vtgreen));
						}else if(settlePnl<0){
							tv.setTextColor(getResources().getColor(R.color.vtred));
						}else{
							tv.setTextColor(getResources().getColor(R.color.vtblue));
						}		
						
						tv.setText(tswd.format(settlePnl));
	
					}
					tv = (TextView)tr.findViewById(R.id.portfoliomktprice);
					tv.setText( "Market Price: "+tswd.format(mkt));
					// Only symbols whose holding plus session net is positive enter the chart.
					if(hnetQty+netQty>0){
						xVals.add(cols[1].toString());
						portfolioSymbols.add(new PortfolioSymbol(cols[1].toString(),(int)(hnetQty+netQty),(float) mkt,0));
						symbolValues.add( (hnetQty+netQty)*mkt);
						totalValue = totalValue + (hnetQty+netQty)*mkt;
						count++;
					}
					portFolioTable.addView(tr);
					
	            }
	           count=0;
	           // Turns values into percentages of the total: 3,000 and 1,000 give 75 and 25. Entry
	           // x indexes match xVals and portfolioSymbols because all three lists grew together.
	           for(double weight:symbolValues){
	        	yvalues.add(new Entry((float) ((weight/totalValue)*100), count));
	        	 PortfolioSymbol ps=portfolioSymbols.get(count);
	        	 ps.setTotalValue( totalValue,(float) ((weight/totalValue)*100) );
	                count++;
	                
	            }
	

	        }
		 }catch(Exception e){
				
			 }
	 }

    /**
     * Rebuilds the outstanding orders table. Rows are split on "*" or "/" and fields on "|" or
     * "/", and the last piece is skipped. Each row's cancel image gets its ready cancel command as
     * its tag and id 7000 + n; a cancel-all row holding the batched commands is then put at the
     * top.
     */
    public void setOutStanding(String otStngString,String SessionKey,String orderPlacer, TableLayout OutStandingTable)
    {
    	try
    	{
    		LayoutOutIn.removeAllViews();
    		
    		String[] rows=otStngString.split("[//*]");
    		outStandingCount = 0;
    		
    		if (rows.length > 1){
    		TableRow tr;
    		String multipleCancel = "";
    		
    		DecimalFormat tswd = new DecimalFormat("#,##0.00");
    		DecimalFormat ts = new DecimalFormat("#,###");
    		 
    		LayoutInflater inflater =(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    		
    		   for(int i=0; i<rows.length-1; i++)
    		   {
     			    final String[] cols = rows[i].split("[//|]");
     			    
     			    		TextView Symbol,Mkt,Vol,Rate,Account,Type;
     			    		ImageView OrderNo;
     			    		// BUY and LBUY use the buy row layout; every other side uses the sell
     			    		// layout.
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
	    	        // Fields 0 symbol, 1 market, 2 rate, 3 quantity, 4 account and 6 side fill the
	    	        // row; together with fields 5, 10 and 12, SessionKey and orderPlacer they also
	    	        // form the cancel command.
	    	        OrderNo.setTag("~ORDER|"+SessionKey+"|F|"+cols[6]+"|"+cols[1]+"|"+cols[3]+"|"+cols[0]+"|"+cols[2]+"|"+cols[4]+"||||"+orderPlacer+"|"+cols[12]+"|"+cols[5]+"|"+cols[10]+"|$");
	    	        OrderNo.setId(outStandingCount+7000);
	    	        
		    	        outStandingCount++;
		  				
		    	        // every fifth order starts a new batch, separated by '@'
		    	        if (outStandingCount%5==0)
		    	        	multipleCancel += "@";
		    	        
		    	        // Counting before the check makes the first batch four commands. With 12
		    	        // orders the text is c1c2c3c4@c5…c9@c10c11c12, which gives CancelAllOrder
		    	        // three batches.
		    	        multipleCancel += "~ORDER|"+SessionKey+"|F|"+cols[6]+"|"+cols[1]+"|"+cols[3]+"|"+cols[0]+"|"+cols[2]+"|"+cols[4]+"||||"+orderPlacer+"|"+cols[12]+"|"+cols[5]+"|"+cols[10]+"|$";
		    	        
						OutStandingTable.addView(tr);
    		}
    		
	    		tr = (TableRow)inflater.inflate(R.layout.outstanding_cancel_all_orders, null);
	    		TextView Symbol = (TextView)tr.findViewById(R.id.CancelAll);
	    		Symbol.setTag(multipleCancel);
 			    // Fixed ids for the cancel-all views; each rebuild makes only one such row.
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
    
    /**
     * Builds the trade log as one block per run of consecutive trades in the same symbol, each
     * block ending in a total row, with a grand total in the last block. Rows are split on "*" or
     * "/" and fields on "|" or "/", and the last piece is skipped. Fields: 0 account, 1 symbol, 2
     * quantity, 3 rate, 4 side, 5 time, 6 market, 7 ticket.
     */
    public void setTradeLog(String tlString,TableLayout TradeLogTable)
    {
    	try
    	{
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
    		
    		// The first row only seeds the first block's header; the loop still processes it as a
    		// trade.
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
    			
    			// A new symbol closes the current block. Only consecutive rows group, so ABC, XYZ,
    			// ABC makes three blocks.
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
    		            // The average price is amount over volume: 100 at 10 and 50 at 13 give
    		            // 1,650 over 150, shown as 11.00. A zero volume shows the amount itself.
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
    			
    			// BUY and LBUY add to the buy totals; every other side counts as a sell.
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
            // The grand total is appended inside the last block, after that block's own total.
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
    
    /**
     * The tapped view sits three levels inside a grid row, whose id is the row number. The row's
     * +20 cell switches between REG and ODL, and the symbol tag at +40 is requested for the new
     * book. FUT stays as it is.
     */
    public void mkt_click(View V)
    {
    	try{
    	TableRow tr = (TableRow) V.getParent().getParent().getParent();
		int id=tr.getId();
		TextView tv= (TextView)findViewById(id+20);
		String Mkt=tv.getText().toString();
		String symbol = findViewById(id + 40).getTag().toString();
    	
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
    
    /**
     * Only queues the command; holding the lock on SendQueue keeps concurrent adds from
     * interleaving.
     */
    public void send(String data)
    {
    	synchronized (SendQueue)
    	{
    		SendQueue.enqueue(data);
    	}
    }
    
    /**
     * Sends the whole watch list, for example "SYMBOLREQ|,ABC,XYZ,|$", adding the order window's
     * symbol when one is set ("SYMBOLREQ|,ABC,XYZ,DEF,|$"). It then saves only SymbolList as
     * "Profile1".
     */
    public void SendSymbolList()
    {
    	StringBuilder sb = new StringBuilder();
    	sb.append("SYMBOLREQ|");
    	sb.append(SymbolList);
    	
    	if(!OrderChgSymbol.equals(","))
    	{
    		sb.append(OrderChgSymbol);
    	}
    	
    	sb.append("|$");
    	send(sb.toString());

    	save("Profile1", SymbolList);
    }
    
    
    /**
     * Example: "ABC" sends "1SREQ|ABC|REG|$" and "ABC-X" sends "1SREQ|ABC-X|FUT|$".
     */
    private void SendOneSymbol(String symbol)
    {
    	try
    	{
	    	StringBuilder sb = new StringBuilder();
	        sb.append("1SREQ|");
	        sb.append(symbol);
	        
	        if(symbol.contains("-"))
	        	sb.append("|FUT|$");
	        else
	        	sb.append("|REG|$");
	        
	        send(sb.toString());
    	}catch(Exception ex){}
    }
    
    /**
     * Book-specific request, for example "ONESYMBOLREQ|ABC|ODL|$".
     */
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
    
    /**
     * Only a six-character second-level password is sent; anything else clears the box and shows
     * an error.
     */
    public void sendSlpPwd(View V)
    {
    	EditText txtSlpPwd = (EditText)findViewById(getResources().
                getIdentifier("txtSlpPassword","id", getPackageName()));
    	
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
    
    /**
     * Asks the server for a second-level password and swaps the screen rows to the confirmation
     * message with its Got It row; showSlpScreen swaps them back.
     */
    public void getSlpPwd(View V)
    {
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
    
    /**
     * Login button handler. It disables login and exit so a second tap cannot start another login,
     * hides the keyboard, and starts the background task when both user name and password are
     * filled. Empty fields re-enable both buttons and show a message.
     */
    public void cmd1_click(View V)
    {
    	V.setEnabled(false);
    	
    	Button cmdExit = (Button)findViewById(R.id.cmdExit);
    	cmdExit.setEnabled(false);
		
		try{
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
				 cmdExit.setEnabled(true);
			}
			else
			{
				// The server box is overwritten with a fixed name before the task starts.
				etServer.setText("pearl");
		    	startAsyncTaskMethod();
			}
			}catch(Exception ex)
			{
				
			}
    }
    
    /**
     * Both branches build a new task object before calling execute, so no instance is executed
     * twice.
     */
    private void startAsyncTaskMethod()
    {
    	   if (newAsyncCallSoap != null)
           {
			newAsyncCallSoap = new AsyncCallSoap(this);
			newAsyncCallSoap.execute();
   		   }
   	    else 
   	    {
   	       	newAsyncCallSoap = new AsyncCallSoap(this);
   	   		newAsyncCallSoap.execute();
   	    }
    }
    
    /**
     * The view is found by the name Column followed by Row: Column "abc" with Row 3 looks up
     * "abc3".
     */
    public void setGrid(int Row,String Column, String Data)
    {
    		int id=getResources().
                                getIdentifier(Column+Row,"id", getPackageName());
    		TextView tv = (TextView) findViewById(id);
			tv.setText(Data);
    }
    
    /**
     * Same lookup as setGrid; Data is rendered as HTML.
     */
    public void setGridHtml(int Row,String Column, String Data)
    {
    		int id=getResources().
                                getIdentifier(Column+Row,"id", getPackageName());
    		TextView tv = (TextView) findViewById(id);
			tv.setText(Html.fromHtml(Data));
    }
    
    /**
     * Same lookup as setGrid; the styled text is set as given.
     */
    public void setGridSS(int Row,String Column, SpannableString ss)
    {
    		int id=getResources().
                                getIdentifier(Column+Row,"id", getPackageName());
    		TextView tv = (TextView) findViewById(id);
			tv.setText(ss);
    }
    
    /**
     * Same lookup as setGrid; only the text colour changes.
     */
    public void setGridColor(int Row,String Column, int cColor)
    {
    		int id=getResources().
                                getIdentifier(Column+Row,"id", getPackageName());
    		TextView tv = (TextView) findViewById(id);
			tv.setTextColor(cColor);
    }
    
    /**
     * Same lookup as setGrid; returns the cell's current text.
     */
    public String getGrid(int Row,String Column)
    {
    		int id=getResources().
                                getIdentifier(Column+Row,"id", getPackageName());
    		TextView tv = (TextView) findViewById(id);
			return tv.getText().toString();
    }

	/**
	 * The settings item is consumed without any action; other items go to the default handling.
	 */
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
		// Writes the value to a private app file, replacing any earlier content, using the
		// platform's default charset.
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
		// Reads a private file one byte at a time, each byte becoming one char, so only
		// single-byte text comes back unchanged. A missing or unreadable file gives an empty
		// string.
		String results = "";
		try {
			FileInputStream fin = openFileInput(fileName);
			int c;

			while ((c = fin.read()) != -1) {
				results = results + Character.toString((char) c);
			}
			fin.close();
		} catch (Exception e) {
			results = "";
		}
		return results;
	}

	/**
	 * Fills the net equity screen from fields split on "|" or "/". The account balance is field 1
	 * minus field 19. Each net equity is field 1 + field 2 + that market's P&L field + its margin
	 * field; for example 1000, 500, -200 and 300 give 1,600. Exposures get a "-" prefix so they
	 * show red in parentheses.
	 */
	public void showNetEquity(String netEqStr) {

		try {
			String[] neVal;
			DecimalFormat ts = new DecimalFormat("#,###");

			neVal = netEqStr.split("[//|]");

			setTextViewNe("accBal", ts.format(Double.parseDouble(neVal[1].toString()) - Double.parseDouble(neVal[19].toString())));
			setTextViewNe("holdSold", ts.format(Double.parseDouble(neVal[19].toString())));
			setTextViewNe("crLimit", ts.format(Double.parseDouble(neVal[2].toString())));
			setTextViewNe("secMktVal", ts.format(Double.parseDouble(neVal[8].toString())));

			setTextViewNe("secMarginValReg", ts.format(Double.parseDouble(neVal[9].toString())));
			setTextViewNe("secMarginValFut", ts.format(Double.parseDouble(neVal[10].toString())));
			setTextViewNe("ProLosReg", ts.format(Double.parseDouble(neVal[6].toString())));
			setTextViewNe("ProLosFut", ts.format(Double.parseDouble(neVal[7].toString())));
			setTextViewNe("NetEqReg", ts.format(Double.parseDouble(neVal[1].toString()) +Double.parseDouble(neVal[2].toString())+Double.parseDouble(neVal[6].toString())+Double.parseDouble(neVal[9].toString())));
			setTextViewNe("NetEqFut", ts.format(Double.parseDouble(neVal[1].toString()) +Double.parseDouble(neVal[2].toString())+Double.parseDouble(neVal[7].toString())+Double.parseDouble(neVal[10].toString())));
			setTextView("MarPolReg", Login.getMarginType(neVal[13].toString()));
			setTextView("MarPolFut", Login.getMarginType(neVal[14].toString()));
			setTextView("trLimitCash", "Cash@100%");
			setTextView("trLimitReg", "Reg@" + neVal[11].toString() + "%");
			setTextView("trLimitFut", "Fut@" + neVal[12].toString() + "%");
			// A zero exposure becomes "-0", which still shows red as "(0)".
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
	 * Blanks every figure; setTextView keeps the colours from the last display.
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
	 * Finds a view by its resource name and sets its text.
	 */
	public void setTextView(String ViewName, CharSequence Value) {

		TextView tv = (TextView) findViewById(getResources().getIdentifier(
				ViewName, "id", getPackageName()));

		tv.setText(Value);

	}

	/**
	 * Reconnects after confirmation. It stops the current task, waits 500 ms on the UI thread and
	 * clears the session. It refills the login form from the server file, ClientUserID and
	 * ClientUserPassword, shows the login screen and runs the login button handler.
	 */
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
							newAsyncCallSoap.running = false;
							newAsyncCallSoap = null;
						}

						try {

							Thread.sleep(500);

							TextView MessageBar = (TextView) findViewById(R.id.txtMessage);
							MessageBar.setText("Please Wait! Reinitializing connection");

						} catch (Exception ignored) {

						}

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

	/**
	 * Logs out after confirmation: stops the task, closes the socket, clears the session and the
	 * password, returns to the login screen and re-enables exit.
	 */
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

	/**
	 * Colours a figure by its text. Any "-" means red, with the minus removed and the number in
	 * parentheses ("-1,234" shows "(1,234)"). A zero spelling is blue, and anything else is green.
	 */
	public void setTextViewNe(String ViewName, String Value) {
		TextView tv = (TextView) findViewById(getResources().getIdentifier(
				ViewName, "id", getPackageName()));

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

	/**
	 * Shows the client's code and title on the net equity screen.
	 */
	public void setClientDetailsInNetEquity(String ClientCode,
			String ClientTitle) {

		TextView tv = (TextView) LayoutNetEq.findViewById(R.id.ClientCodeNe);
		tv.setText(ClientCode);

		TextView tv1 = (TextView) LayoutNetEq
				.findViewById(R.id.ClientTitleNe);
		tv1.setText(ClientTitle);

	}

	/**
	 * Handles drags over grid rows and the delete row. A view with no tag is treated as a grid
	 * row, which is highlighted and reorders the grid on drop. A view tagged DELETEROWFROMDRAG is
	 * the delete bin, which changes colour and removes the row on drop.
	 */
	class MyDragListener implements View.OnDragListener {
		/**
		 * Each listener instance loads its own pair of drawables, so every row has its own pair.
		 */
		Drawable enterShape = getResources().getDrawable(
				R.drawable.shape_droptarget);
		Drawable normalShape = getResources()
				.getDrawable(R.drawable.mkt_row_bg_white);

		@Override
		public boolean onDrag(View v, DragEvent event) {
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
					// Example: rows A, B, C; dragging A (index 0) onto C (index 2) removes index 0
					// and inserts at 2, giving B, C, A.
					int pos = LayoutMarket.indexOfChild(container);
					if (dragIndx != pos) {
						LayoutMarket.removeViewAt(dragIndx);
						LayoutMarket.addView(tblRowMove, pos);
						// re-Order Symbols and save the order received
						SymbolList = "";
						for (int i = 0; i < LayoutMarket.getChildCount(); i++) {
							SymbolId = (TextView) LayoutMarket
									.getChildAt(i).findViewById(
											LayoutMarket
													.getChildAt(i)
													.getId() + 40);
							// The rebuilt list has no leading comma, for example "B,C,A,"; it is
							// saved but not sent.
							SymbolList = SymbolList + SymbolId.getText() + ",";
						}
						save("Profile1", SymbolList);
					}

					// Shows the row body that showPopUpMenu hid.
					LinearLayout TempLinearLayout = (LinearLayout) LayoutMarket
							.findViewById(Integer.parseInt(idForMenu) + 9000);
					TempLinearLayout.setVisibility(View.VISIBLE);
				} else {
					if (v.getTag().toString().equalsIgnoreCase("DELETEROWFROMDRAG")) {
						int add2Queue = Integer.parseInt(idForMenu);
						// The view with row id plus 320 carries the symbol in its tag, which is
						// then removed from SymbolList along with its comma, as a whole entry only.
						View V = findViewById(add2Queue + 320);
						SymbolList = SymbolList.replaceAll("(^|,)" + Pattern.quote(V.getTag().toString()) + ",", "$1");

						// Example: removing ABC from ",ABC,ABCD," matches ",ABC," and keeps the
						// first comma, leaving ",ABCD,". The pattern also works on a list without
						// a leading comma.
						TableRow RemTr = (TableRow) findViewById(add2Queue);
						LayoutMarket.removeView(RemTr);
						// The freed row number goes back to the queue, and the search box reopens
						// because a row is free again.
						Login.SymbolQueue.enqueue(add2Queue);
						SendSymbolList();
						LayoutSearchBox.setVisibility(View.VISIBLE);
					}
				}

				break;

			case DragEvent.ACTION_DRAG_ENDED:
				// Every listening view gets DRAG_ENDED. If no target accepted the drop, the hidden
				// row body is shown again.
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
			// Returning true for every event, DRAG_STARTED included, keeps this view receiving the
			// rest of the drag.
			return true;
		}
	}

	/**
	 * Chart marker showing the open, high, low and close of the touched candle; the offsets place
	 * it centred above the point.
	 */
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

/**
 * Loads every link inside the same WebView and reports it as handled, so no outside browser opens.
 */
private class MyCustomWebViewClient extends WebViewClient {

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

}

}
