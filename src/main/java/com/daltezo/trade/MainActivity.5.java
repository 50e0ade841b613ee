package com.daltezo.trade;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CandleStickChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Single activity that swaps between screens by toggling the visibility of its layouts; setAllGone
 * hides them all before one is shown.
 */
public class MainActivity extends ActionBarActivity {

    public TableLayout LayoutLogin;
    public ScrollView LayoutOrderMessageSv;
    public ScrollView LayoutTrade;
    public ScrollView LayoutOut;
    public LinearLayout LayoutGraph;
    public TableLayout LayoutOrder;
    public TableLayout LayoutOutIn;
    public TableLayout LayoutTradeIn;
    public TableLayout LayoutSlp;
    public TableLayout LayoutPortfolio;
    public LinearLayout LayoutNetEq;
    public LinearLayout LayoutPortfolioSv;
    public CandleStickChart mChart;
    public LinearLayout LayoutHeader;
    public HorizontalScrollView LayoutBaseMenu;
    public LinearLayout LayoutMktWatch;
    public ScrollView LayoutIndicesSv;
    public LinearLayout LayoutMoversSv;

    AsyncCallSoap newAsyncCallSoap;
    Socket oSocket;
    public ArrayList<PortfolioSymbol> portfolioSymbols;
    public final CharSequence name;

    public static Hashtable<String, String> graphData = new Hashtable<String, String>();
    public LinearLayout ChgPwdPinSv;
    public LinearLayout clientSearchBoxVisible;
    ViewGroup.LayoutParams ClientSearchBoxParams;
    public ArrayList<String> xVals;
    public ArrayList<Entry> yvalues;

    public LinearLayout layoutMBOMBPMaster;

    public static int NotificationCount = 0;

    public NotificationManager mNotific;

    /**
     * Asks before quitting; "No" only dismisses the dialog, "Yes" tears down the connection and
     * ends the activity.
     */
    public void exitApplicationwithConfirmation(View V) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage("Do you want to Exit?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Clears the running flag and drops the reference before the socket is closed, so
                // the task sees the stop request first.
                if (MainActivity.this.newAsyncCallSoap != null) {
                    MainActivity.this.newAsyncCallSoap.running = false;
                    MainActivity.this.newAsyncCallSoap = null;
                }
                // The half-second pause runs before the socket closes; any exception from the
                // pause or the close is swallowed, so exit still goes ahead.
                try {
                    Thread.sleep(500);
                    if (MainActivity.this.oSocket != null && MainActivity.this.oSocket.isConnected()) {
                        MainActivity.this.oSocket.close();
                        MainActivity.this.oSocket=null;
                    }
                } catch (Exception e) {
                }
                // An empty SessionId is what onNewIntent reads as logged out.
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
     * Posts a plain notification that opens this activity; the fixed id 1 means each call replaces
     * the previous one.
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

        // Or-ing keeps the bits the builder already set and only adds auto-cancel and the default
        // sound.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        notification.defaults |= Notification.DEFAULT_SOUND;
        nm.notify(1, notification);
    }

    public int bundleNotificationId;
    int imp;
    private NotificationManager mNotificationManager;
    public int singleNotificationId;
    public Notification.Builder summaryNotificationBuilder;

    /**
     * On API 26 and later the channel is registered on every call before posting; older versions
     * build a notification with sound instead.
     */
    private void addNotification(String title, String message) {
        // The id of the channel.
        String id = "vtrade_notification_channel_01";

        Notification notification;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel mChannel = new NotificationChannel(id, name, imp);
            mChannel.setLightColor(Color.CYAN);
            mChannel.canShowBadge();
            mChannel.setShowBadge(true);
            mNotific.createNotificationChannel(mChannel);


            notification = new Notification.Builder(this, id)
                    .setContentTitle(getPackageName())
                    .setContentText(message)
                    .setBadgeIconType(R.drawable.vtrade64)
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
        // Same fixed id 1 on both branches, so only the latest message stays visible.
        mNotific.notify(1, notification);

    }

    // On Oreo and later the message is posted together with a group summary notification;
    // older versions get a plain notification.
    public void createNotification(String title, String message) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // Group key comes from bundleNotificationId, e.g. 100 gives
                // "bundle_notification_100"; child and summary share it so they stack together.
                String bundle_notification_id = "bundle_notification_" + bundleNotificationId;

                Intent resultIntent;
                PendingIntent resultPendingIntent;
                resultIntent = new Intent(
                        getApplicationContext(),
                        MainActivity.class);


                resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Request code 0 with FLAG_UPDATE_CURRENT; both intents built here map to the same
                // PendingIntent.
                resultPendingIntent = PendingIntent.getActivity(
                        this,
                        0,
                        resultIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Channels are created only while fewer than two exist, so later calls reuse
                    // "bundle_channel_id" and "channel_id".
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
                // Keeps the child id off the summary id: with both at 0 the child becomes 1, then
                // 2, 3 and so on.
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


                // Child is posted before its summary; any failure here is swallowed and nothing is
                // shown.
                mNotificationManager.notify(singleNotificationId, notification.build());
                mNotificationManager.notify(bundleNotificationId, summaryNotificationBuilder.build());
            } catch (Exception ae) {

            }
        } else {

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
        // Counted on every call, including when posting failed.
        NotificationCount++;
    }
    @Override
    protected void onNewIntent(Intent intent) {
        // Reopening from a notification lands on login when no session exists, otherwise on the
        // order message screen.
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

    @Override
    public void onBackPressed() {
        // From market watch, login or the slp screen Back offers to exit; from any other screen it
        // returns to market watch.
        if (LayoutMktWatch.getVisibility() == View.VISIBLE || LayoutLogin.getVisibility() == View.VISIBLE
                || LayoutSlp.getVisibility() == View.VISIBLE) {
            exitApplicationwithConfirmation(findViewById(R.id.mnuExit));
        } else {
            setAllGone();
            LayoutMktWatch.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides every screen and resets shared state; callers then make exactly one screen visible.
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

        // Restores the full height that showClientSearch shrinks while the search box is open.
        ClientSearchBoxParams.height = this.getResources().getDimensionPixelSize(R.dimen.exchnge_main_watch_layout3);

        // Resets the symbol value to its starting ",".
        OrderChgSymbol = ",";
    }

    /**
     * Login types D, M and N pick a client first; every other type is served straight away for its
     * own Login.Id.
     */
    public void showClientSearch() {
        if (Login.Type.equals("D") || Login.Type.equals("M") || Login.Type.equals("N")) {
            clientSearchBoxVisible.setVisibility(View.VISIBLE);
            ClientSearchBoxParams.height = this.getResources().getDimensionPixelSize(R.dimen.mktwatch_layout_shrink);
        } else {
            doRequestClient();
        }
    }


    public void mnuNetEq_Click(View V) {
        setAllGone();
        clientSearchBoxVisible.setTag("3");
        showClientSearch();
        LayoutNetEq.setVisibility(View.VISIBLE);
    }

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
     * The box tag chosen by the menu handler selects the request: "1" outstanding, "2" trade log,
     * "3" equation, "4" holding. Callers must set the tag before calling.
     */
    public void doRequestClient() {
        if (clientSearchBoxVisible.getTag().toString().equalsIgnoreCase("1")) {
            // Messages use the form "~COMMAND|fields|$".
            send("~OUTSTANDING|ALL||" + Login.Id + "|||||||$");
        } else if (clientSearchBoxVisible.getTag().toString().equalsIgnoreCase("2")) {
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
     * Same requests as above, but for the client typed into the search box.
     */
    public void doRequestClient(View V) {
        AutoCompleteTextView acv = (AutoCompleteTextView) findViewById(R.id.clientListView);
        String client = acv.getText().toString().toUpperCase();

        Matcher matcher = pattern.matcher(client);

        // Needs at least three characters of letters, digits or hyphens; an empty box matches the
        // pattern but fails the length check.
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

    /**
     * Lowercase is accepted here, though input is already upper-cased before matching.
     */
    Pattern pattern = Pattern.compile("^[a-zA-Z0-9-]*$");

    public void mnuMBOMBP_Click(View V) {
        setAllGone();
        layoutMBOMBPMaster.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the static cache when the symbol is already there; otherwise asks the server with
     * "~HGRAPH|symbol|$".
     */
    public void reqGraphData(String symbol) {
        if (graphData.containsKey(symbol)) {
            ShowGraph(graphData.get(symbol), symbol);
        } else {
            send("~HGRAPH|" + symbol + "|$");
        }
    }

    /**
     * Expects rows of "label,open,high,low,close"; a row with fewer than five fields or a
     * non-number throws, and so does an empty gData, because it yields one empty row.
     */
    public void ShowGraph(String gData, String sSymbol) {
        setAllGone();
        // The bracket is a character class, so '/' and '*' both end a row; a label must therefore
        // use '-', never '/'.
        String[] row = gData.split("[//*]");
        int prog = row.length;
        String[] col;
        mChart = (CandleStickChart) findViewById(R.id.chart1);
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
        // Lets the price axis fit the candle range instead of starting at zero.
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
        // Index i is both the candle's x position and its slot in xVals, keeping labels aligned
        // with candles.
        for (int i = 0; i < prog; i++) {
            col = row[i].split("[//,]");

            high = Float.parseFloat(col[2]);
            low = Float.parseFloat(col[3]);
            open = Float.parseFloat(col[1]);
            close = Float.parseFloat(col[4]);

            // Field order differs from the input: e.g. "A-B,10,12,9,11" gives high 12, low 9, open
            // 10, close 11, labelled "A/B".
            yVals1.add(new CandleEntry(i, high, low, open, close));

            xVals.add(col[0].replace("-", "/"));
        }

        // create a dataset and give it a type
        CandleDataSet set1 = new CandleDataSet(yVals1, sSymbol);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setShadowColor(Color.DKGRAY);
        set1.setShadowWidth(0.7f);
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

    int OrderTypebtn;
    int OrderSideStyle;
    String OrderChgSymbol = ",";

    public void showOrderWindow(String OrderSide, String Symbol, String Volume, String Price, String Mkt) {

        // Volume "AABBCC" together with Price "CCDDEE" keeps the current order type and volume;
        // any other pair resets the type to limit.
        if (!(Volume.equalsIgnoreCase("AABBCC") && Price.equalsIgnoreCase("CCDDEE"))) {
            OrderTypebtn = getResources().getIdentifier("OrderTypeLimit", "id", getPackageName());
        }
        // Any side other than BUY, SELL or SHORT falls back to the OrderSideLBuy button.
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

        if (!(Volume.equalsIgnoreCase("AABBCC") && Price.equalsIgnoreCase("CCDDEE"))) {
            TextView tv = (TextView) findViewById(OrderTypebtn);
            this.setOrderType(tv);
        }

        // The side is applied above before OrderSideStyle is read for these buttons.
        TextView tv = (TextView) findViewById(getResources().getIdentifier("OrderMkt", "id", getPackageName()));
        tv.setBackgroundResource(OrderSideStyle);

        tv = (TextView) findViewById(getResources().getIdentifier("submitOrder", "id", getPackageName()));
        tv.setBackgroundResource(OrderSideStyle);

        tv = (TextView) findViewById(getResources().getIdentifier("OrderFormMbo", "id", getPackageName()));
        tv.setBackgroundResource(OrderSideStyle);
        tv = (TextView) findViewById(getResources().getIdentifier("OrderFormMbp", "id", getPackageName()));
        tv.setBackgroundResource(OrderSideStyle);

        // Length 6 gives 15, above 7 gives 13; 5 or fewer and exactly 7 keep 16.
        Float txtSize = 16f;
        if (Symbol.length() > 5 && Symbol.length() < 7)
            txtSize = 15f;
        else if (Symbol.length() > 7)
            txtSize = 13f;


        tv = (TextView) findViewById(getResources().getIdentifier("orderWindowSymbol", "id", getPackageName()));
        tv.setText(Symbol);
        tv.setTextSize(txtSize);
        tv = (TextView) findViewById(getResources().getIdentifier("orderWindowMkt", "id", getPackageName()));
        tv.setText(Mkt);
        TextView tv8 = (TextView) findViewById(getResources().getIdentifier("RemPinCode", "id", getPackageName()));
        // Tag "0" on RemPinCode means the PIN is not kept, so the field is cleared each time.
        if (tv8.getTag().toString().equalsIgnoreCase("0")) {
            tv8.setBackgroundResource(OrderSideStyle);
            EditText et = (EditText) findViewById(getResources().getIdentifier("OrderPin", "id", getPackageName()));
            et.setText("");
        }


        EditText et = (EditText) findViewById(getResources().getIdentifier("OrderSymbol", "id", getPackageName()));
        et.setText(Symbol);
        et = (EditText) findViewById(getResources().getIdentifier("OrderPrice", "id", getPackageName()));
        et.setText("");
        tv = (TextView) findViewById(getResources().getIdentifier("OrderMkt", "id", getPackageName()));
        // A symbol containing '-' is always sent to the FUT market, whatever Mkt was passed.
        if (Symbol.contains("-")) {
            tv.setText("FUT");
            tv.setTag("FUT");
        } else {
            tv.setText(Mkt);
            tv.setTag(Mkt);
        }

        // Volume is cleared and focused only for a fresh order, not for the sentinel pair.
        if (!(Volume.equalsIgnoreCase("AABBCC") && Price.equalsIgnoreCase("CCDDEE"))) {
            et = (EditText) findViewById(getResources().getIdentifier("OrderVolume", "id", getPackageName()));
            et.setText("");
            et.requestFocus();
        }
    }
}
