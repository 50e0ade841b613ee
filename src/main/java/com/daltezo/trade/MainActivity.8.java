package com.daltezo.trade;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MainActivity extends ActionBarActivity {

	Pattern pattern = Pattern.compile("^[a-zA-Z0-9-]*$");
	
	/**
	 * tswd formats 1234.5 as "1,234.50", and ts formats 1234.7 as "1,235".
	 */
	public DecimalFormat tswd = new DecimalFormat("#,##0.00");
	public DecimalFormat ts = new DecimalFormat("#,###");
	
	public int[] pieColors;
	public PieChart pieChart;
	public PieDataSet dataSet;
	public PieData data;
	public  ArrayList<Entry> yvalues;
	public ArrayList<String> xVals;
	public ArrayList<PortfolioSymbol> portfolioSymbols;
	
	public LinearLayout layoutMBOMBPMaster,PortfolioHead,PortfolioTab,PortfolioChart;
	
	/**
	 * Highlights the portfolio table tab, dims the graph tab, and shows the table panels in place
	 * of the chart.
	 */
	public void setPortfolioTab()
	{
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
		
		// The chart is built only when all three portfolio lists exist. Otherwise only the visible
		// panels change.
		if(yvalues != null && xVals !=null && portfolioSymbols != null)
		{
		pieChart = (PieChart) findViewById(R.id.PieChart);
		// Each slice is shown as a percent of the total. For example, values 300 and 100 show as
		// 75% and 25%.
		pieChart.setUsePercentValues(true);

		dataSet = new PieDataSet(yvalues,"");
		data = new PieData(xVals,dataSet);
		 
		 data.setValueFormatter(new PercentFormatter());
		 
		pieChart.setData(data);
		
		pieChart.setDescription("Portfolio Distribution w.r.t. Market Value");
		
		pieChart.setDrawHoleEnabled(true);
		pieChart.setHoleRadius(35);
		
		
		// These are color resource ids, resolved through the context passed with them.
		dataSet.setColors(new int[] {R.color.pccolor1,R.color.pccolor2,
				R.color.pccolor3, R.color.pccolor4, R.color.pccolor5,
				R.color.pccolor6, R.color.pccolor7,R.color.pccolor8,R.color.pccolor9,
				R.color.pccolor10, R.color.pccolor11,R.color.pccolor12,R.color.pccolor13,
				R.color.pccolor14}, this.getApplicationContext());
		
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
					for (PortfolioSymbol pf : portfolioSymbols)
					{
						// The slice label is matched to a holding ignoring case. A label with no
						// matching holding leaves the header unchanged.
						if(pf.getSymbol().equalsIgnoreCase(xVals.get(e.getXIndex())))
						{
							// the chart cycles through 14 slice colours
							int iijj=e.getXIndex()%14;
							TextView tv = (TextView) PortfolioChart.findViewById(R.id.PorfolioGraphHeadSymbol);
							tv.setText(pf.getSymbol());
							// pieColors holds color resource ids and needs at least 14 entries, so
							// that the header color matches its slice.
							tv.setTextColor(getResources().getColor(pieColors[iijj]));
							tv = (TextView) PortfolioChart.findViewById(R.id.PorfolioGraphHeadNos);
							tv.setText(ts.format(pf.getNumberOfShares()));
							tv.setTextColor(getResources().getColor(pieColors[iijj]));
							tv = (TextView) PortfolioChart.findViewById(R.id.PorfolioGraphHeadRate);
							tv.setText(tswd.format(pf.getMktRate()));
							tv.setTextColor(getResources().getColor(pieColors[iijj]));
							tv = (TextView) PortfolioChart.findViewById(R.id.PorfolioGraphHeadValue);
							// The market value is shares times rate. For example, 150 × 12.5 is
							// shown as "1,875.00".
							tv.setText(tswd.format(pf.getNumberOfShares()*pf.getMktRate()));
							tv.setTextColor(getResources().getColor(pieColors[iijj]));
							tv = (TextView) PortfolioChart.findViewById(R.id.PorfolioGraphHeadTValue);
							tv.setText(tswd.format(pf.getTotalValue()));
							tv.setTextColor(getResources().getColor(pieColors[iijj]));
						}
					
					}
				}
			}
			@Override
			public void onNothingSelected() {
				
			}});
		
		}
	}

	public void setMBOMBPMkt(View view)
	{
		TextView mktMBOMBP = (TextView) view;
		String Mkt=mktMBOMBP.getText().toString();
		AutoCompleteTextView etSymbol = (AutoCompleteTextView) findViewById(R.id.btnSymbolMBOMBP);
		String symbol = etSymbol.getText().toString().toUpperCase();
		
			// Only REG and ODL toggle. Any other market text, such as FUT, leaves the screen and
			// request unchanged.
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
	
	public void setMbo_Mbp_in_table(String response)
	{
		// The reply is split on '/' or ';', so "MBO/X;a;b;bids;c;offers" gives bid levels at index
		// 3 and offer levels at index 5. Fewer than six parts throws
		// ArrayIndexOutOfBoundsException.
		String rsp[] = response.split("[//;]");
		
		// The header splits on '/' or '|': part 0 is the request type (MBO or MBP) and part 1 the
		// symbol.
		String rsp1[] = rsp[0].split("[//|]");
		AutoCompleteTextView etSymbol = (AutoCompleteTextView) findViewById(R.id.btnSymbolMBOMBP);
		
		DecimalFormat tswd = new DecimalFormat("#,##0.00");
		DecimalFormat ts = new DecimalFormat("#,###");
		
		String op = rsp1[0];
		String symbol = rsp1[1];
		TextView tv;

		// A reply for any symbol other than the one now typed is not drawn, so a late reply cannot
		// overwrite the current book. The keyboard is still hidden below.
		if(symbol.equals(etSymbol.getText().toString().toUpperCase()))
		{
			
			//bid
			if(rsp[3].contains("|"))
			{
				rsp1 = rsp[3].split("[//|]");
				int i;
				for (i = 0; i < rsp1.length; i++) 
				{
					// Fields split on '/' or ','. For MBO, field 2 fills column 1, field 0 is the
					// price and field 1 the quantity. For MBP, field 0 fills column 1 and field 2
					// is the price.
					String rsp2[] = rsp1[i].split("[//,]");
					
					if(op.contains("MBO"))
					{
						// Bid cells use the id 57000 + row*10 + column, with columns 1 to 3. Row
						// 2, column 3 is 57023.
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
				// Rows after the last level received are blanked up to row 9, so a shorter book
				// leaves no old levels behind.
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
						// Offer cells use the same layout based at 58000. Row 0, column 2 is
						// 58002.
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
		etSymbol.clearFocus();
		InputMethodManager imm = (InputMethodManager) etSymbol.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etSymbol.getWindowToken(), 0);
        TextView tmb = (TextView) findViewById(R.id.mktMBOMBP);
        tmb.requestFocus();
	}
	
	
	public void GetMboMbpData(View view)
	{
		AutoCompleteTextView etSymbol = (AutoCompleteTextView) findViewById(R.id.btnSymbolMBOMBP);
		String symbol = etSymbol.getText().toString().toUpperCase();
		Matcher m = pattern.matcher(symbol);
		// A symbol needs at least three characters from letters, digits and '-'. The pattern alone
		// would also accept an empty string.
		if (symbol.length() > 2 && m.matches()) 
		{
			// Only symbols in Login.oSymbolList are requested. Others get a toast and nothing is
			// sent.
			if(Login.oSymbolList.contains(symbol))
			{
				InputMethodManager inputManager = (InputMethodManager)  this.getSystemService(Context.INPUT_METHOD_SERVICE);
			    View v = this.getCurrentFocus();
			    if (v != null) 
			    {
			    	inputManager.hideSoftInputFromWindow(v.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			    }
				
				TextView tmb = (TextView) findViewById(R.id.mktMBOMBP);
				// A hyphen marks a futures symbol, so the market is forced to FUT. A plain symbol
				// leaves FUT and goes back to REG but keeps REG or ODL as it is.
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
				// The search button tag selects the book type: "1" asks for MBO and anything else
				// for MBP.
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
	 * Re-sends the request for the current symbol, market and tag without the length, pattern or
	 * symbol-list checks.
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
	 * Clears every quote field so values from the previous symbol or market do not show until new
	 * data arrives.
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
	
	
	
		public void setMBOMBP(View view)
	{
		ImageView srchbtn;
	
		
		TextView mboMbp = (TextView) view;
		mboMbp.setBackgroundResource(R.drawable.white_button);
		mboMbp.setTextColor(this.getResources().getColor(R.color.vtbackgroundcolor));
		srchbtn = (ImageView) findViewById(R.id.srchMboBtn);
		// Tag 1 selects MBO and tag 2 selects MBP. A tag that is not numeric throws
		// NumberFormatException.
		switch(Integer.parseInt(mboMbp.getTag().toString()))
		{
	
		case 1:		//MBO
		{
			TextView btnmbo = (TextView) findViewById(this
					.getResources().getIdentifier("btnMBP", "id",
							this.getPackageName()));
			btnmbo.setBackgroundResource(R.drawable.red_button);
			btnmbo.setTextColor(this.getResources().getColor(R.color.vtwhite));
			
			// The tag must be set before GetMboMbpData, which reads it to choose the request type.
			srchbtn.setTag("1");
			
			GetMboMbpData();
			
						
		}
			
			break;
		case 2:		//MBP
		{
			TextView btnmbp = (TextView) findViewById(this
					.getResources().getIdentifier("btnMBO", "id",
							this.getPackageName()));
			btnmbp.setBackgroundResource(R.drawable.red_button);
			btnmbp.setTextColor(this.getResources().getColor(R.color.vtwhite));
			
			srchbtn.setTag("2");
			
			GetMboMbpData();
			
		}
		
			break;
		
		}
	}
	
	/**
	 * Opens the MBO/MBP screen for the symbol and market shown on the order screen. The button tag
	 * picks the book type: 44 for MBO and 45 for MBP.
	 */
	public void MboMbpFromOrder(View view)
		{
		TextView mktfrom = (TextView) findViewById(this.getResources()
				.getIdentifier("OrderMkt", "id", this.getPackageName()));
		String Mkt = mktfrom.getText().toString();
		
		TextView symbolfrom = (EditText) findViewById(this.getResources()
				.getIdentifier("OrderSymbol", "id", this.getPackageName()));
		AutoCompleteTextView ainm = (AutoCompleteTextView) findViewById(R.id.btnSymbolMBOMBP);
		ainm.setText(symbolfrom.getText().toString());
		String symbol = ainm.getText().toString().toUpperCase();
		
		TextView mktMBOMBP = (TextView) findViewById(R.id.mktMBOMBP);
		// The market is set before any request is made, because GetMboMbpData reads it from this
		// view.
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
		
		// All other panels are hidden first, so only the MBO/MBP panel stays visible.
		setAllGone();
		layoutMBOMBPMaster.setVisibility(View.VISIBLE);	
	}

}
