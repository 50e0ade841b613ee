package com.daltezo.trade;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.ActionBarActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.github.mikephil.charting.data.Entry;
import java.text.DecimalFormat;
import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class MainActivity extends ActionBarActivity {
	  
	 public ArrayList<String> xVals;
     public ArrayList<Entry> yvalues;
	 public   ArrayList<PortfolioSymbol> portfolioSymbols;
	 public TableLayout LayoutOutIn,LayoutPortfolio;
	 public ScrollView LayoutOut;
	 public ImageView orderCancelImage;
	 public   void setMover(String tlString,TableLayout MoversTable){
		 try{
			 String [] rows=tlString.split("[//*]");
			 DecimalFormat tswd = new DecimalFormat("#,##0.00");
 	         DecimalFormat ts =new DecimalFormat("#,###");
 	         LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	         for (int i=0;i<rows.length-1;i++){
	        	// Columns are split on '/' or '|'. Column 0 is the symbol, 1 the change, 3 the
	        	// price and 4 the volume.
	        	String [] cols=rows[i].split("[//|]");
                TableRow tr = (TableRow)inflater.inflate(R.layout.movers_row2, MoversTable, false);
     	        LinearLayout llout=(LinearLayout)tr.findViewById(R.id.movers_data_content);
     	        TextView tv = (TextView)llout.findViewById(R.id.moversymbol);
     	        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_h));
     	        // A 6-character symbol gets font g and one of 8 or more gets font f. Every other
     	        // length, including exactly 7, keeps font h.
     	        if(cols[0].length()>5 && cols[0].length()<7){
     	        	tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_g));
     	        }else if(cols[0].length()>7){
     	        	tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_f));
     	        }
     	        tv.setText(cols[0]);
     	        tv = (TextView)llout.findViewById(R.id.moverchg);
     	        if(cols[1].contains("-")){
     	        	
     	        	 // These negative-zero spellings count as unchanged and are shown as a blue "■
     	        	 // 0.00" rather than a red down arrow.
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
    									 String s=cols[4];
											// Volumes above one million are shown in millions, so
											// 2,500,000 becomes "2.50 M". Exactly 1,000,000 stays
											// "1,000,000".
											if (Volume>1000000.00){
												 Volume1=Volume/1000000.00;
												 tv.setText(tswd.format(Volume1)+" M");
											}else{
												tv.setText(ts.format(Volume));
											}

    								}
    								
    	        	 }else{
    	        		 // The sign is stripped because the arrow carries the direction, so "-1.5"
    	        		 // shows as "↓ 1.50".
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
									 String s=cols[4];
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
 					// Zero spellings are shown as received, so "0.0" shows as "■ 0.0" and is not
 					// reformatted.
 					if(cols[1].equals("0") || cols[1].equals("0.00") || cols[1].equals("0.0") || cols[1].equals("00")){						
						tv.setTextColor(getResources().getColor(R.color.vtblue));
			        	tv.setText("\u25A0 "+cols[1]);
							
							TextView tv1 = (TextView)llout.findViewById(R.id.moverprice);
							tv1.setText(tswd.format(Double.parseDouble( cols[3])));
							tv1.setTextColor(getResources().getColor(R.color.vtblue));
							tv=(TextView)llout.findViewById(R.id.movervol);
							tv.setTextColor(getResources().getColor(R.color.vtblue));
							{
								double Volume,Volume1;
								 Volume=Double.parseDouble(cols[4]);
								 String s=cols[4];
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
					String s=cols[4];
					if (Volume>1000000.00){
						Volume1=Volume/1000000.00;
						  tv.setText(tswd.format(Volume1)+" M");
					}else{
						tv.setText(ts.format(Volume));
					}							
			      }
 				}
 				// The row is added only after every column has parsed. An exception ends the loop,
 				// leaving earlier rows in place.
 				MoversTable.addView(tr);
	         }

		 }catch(Exception e){
			
		 }

	 }
	 /**
	  * The methods above and below declare locals with the same names, which shadow these fields
	  * inside them.
	  */
	 public DecimalFormat tswd = new DecimalFormat("#,##0.00");
     public DecimalFormat ts =new DecimalFormat("#,###");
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

	    	        	// The tag holds several cancel messages separated by '/' or '@'. Each one
	    	        	// is sent on its own.
	    	        	String [] col=OrderCancelString.split("[//@]");
	    	      		for(int i=0;i<col.length;i++){
	    	      			// Adjacent separators produce empty pieces, and these are skipped so
	    	      			// no empty message is sent.
	    	      			if(col[i].length()>0){
	    	      				send(col[i]);
	    	      			}
	    	      		}
	    	        	LayoutOutIn.removeAllViews();
	                  	setAllGone();
	                  	LayoutOut.setVisibility(View.VISIBLE);

	                	// This blocks the UI thread for 100 ms between the cancel sends and the
	                	// outstanding request.
	                	try { Thread.sleep(100); } catch (Exception e) { }
	 					send("~OUTSTANDING|ALL|||||||||$");//Get Outstanding after cancel order

	    	        	}catch(Exception  ex){}
	    	        }
	    	     })
	    	    .setNegativeButton("No", new DialogInterface.OnClickListener() {
	    	        public void onClick(DialogInterface dialog, int which) {
	    	            try{
	    	            	// This clears whatever order image CancelOrder last stored.
	    	            	orderCancelImage=null;
	    	            }catch(Exception ex){}
	    	        }
	    	     })
	    	    .show();

				
			 }catch(Exception e){

				
			 }

    }
     public void CancelOrder(View V){
     	try{
			 final String OrderCancelString=V.getTag().toString();
			 // The clicked view must be an ImageView, or the cast throws and no dialog appears.
			 orderCancelImage=(ImageView)V;
			 // The tag needs at least 8 fields because index 7 is read. A shorter tag throws
			 // before the dialog is built.
			 String [] cols=OrderCancelString.split("[//|]");
			 new AlertDialog.Builder(this)
	    	    .setTitle("Order Cancel Confirmation")
	    	    .setMessage("Sure! Cancel "+cols[3]+" Order of "+cols[6]+" Qty: "+cols[5]+" Rate: "+cols[7]+"?")
	    	    .setIcon(android.R.drawable.ic_dialog_alert)
	    	    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	    	        public void onClick(DialogInterface dialog, int which) {
	    	        try{
	    	        	// The whole tag string is sent unchanged as the cancel message.
	    	        	send(OrderCancelString);
	    	        	LayoutOutIn.removeAllViews();
	                  	setAllGone();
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
    
	 public   void setPortfolio(String portFolioString,TableLayout portFolioTable){
	            
		 try{
			 	// This always clears LayoutPortfolio, whichever table is passed in.
			 	LayoutPortfolio.removeAllViews();
			 	 
			 	 String [] rows=portFolioString.split("[//*]");
				 // With one element or none, nothing is drawn and the chart lists keep their
				 // previous contents.
				 if(rows.length>1){
					 DecimalFormat tswd = new DecimalFormat("#,##0.00");
					DecimalFormat ts =new DecimalFormat("#,###");
					LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					double totalValue=0;
					ArrayList<Double> symbolValues=new ArrayList<Double>();
					// The chart lists are replaced before parsing, so a failure partway leaves
					// them partly filled.
					xVals=new ArrayList<String>();
					yvalues=new ArrayList<Entry>();
		            portfolioSymbols=new   ArrayList<PortfolioSymbol>();
	             int count=0;
	            for (int i=0;i<rows.length-1;i++){
					String [] cols=rows[i].split("[//|]");
					
					TableRow tr = (TableRow)inflater.inflate(R.layout.portfolio_row2, portFolioTable, false);
					 // Quantities go through Integer.parseInt, so a decimal quantity throws and
					 // ends the loop.
					 int  buyQty=Integer.parseInt( cols[2].toString());
					 int SellQty=Integer.parseInt( cols[3].toString());
					 double buyRate=Double.parseDouble(cols[4].toString());
					 double SellRate=Double.parseDouble(cols[5].toString());
					 double netQty= buyQty-SellQty;
					 double netRate=0;
					 // The net rate is the buy rate when long and the sell rate when short. A flat
					 // position leaves it at 0.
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
					 // A negative holding is treated as a holding sell of that size. For example,
					 // -50 at 10 becomes a sell of 50 at 10 and a holding of 0.
					 if(holdingQty<0){
						 holdingSellQty=holdingQty*-1;
						 holdingSellRate=holdingRate;
						 holdingQty=0;
						 holdingRate=0;
					}
					 
					 double pendingBuyQty=Double.parseDouble(cols[8].toString());
					 double pendingSellQty=Double.parseDouble(cols[9].toString());
					 double holdingpendingSellQty=Double.parseDouble(cols[13].toString());
					 // For example, a pending buy of 100, pending sell of 30 and holding pending
					 // sell of 20 give a pending net of 50.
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
					// For example, a holding net of 50 with a market of 12 and a rate of 10 gives
					// 50*(12-10) = 100.
					hunsettlePnl=(hnetQty)*(mkt-hnetRate);
					// For example, buy 100@10 and sell 60@12 leave net 40@10, so 720 - 1000 + 400
					// = 120, which equals (12-10)*60.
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
					// For example, net 40 at a rate of 10 with a market of 11 gives 40.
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
					// The pending net rate is written only when the pending net is non-zero. At
					// zero the layout text stays.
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
					
					// Because settlePnl is reset to 0 here, the hnetrate text always gets the blue
					// colour below.
					settlePnl=0;
					
					if(settlePnl>0){
						tv.setTextColor(getResources().getColor(R.color.vtgreen));
					}else if(settlePnl<0){
						tv.setTextColor(getResources().getColor(R.color.vtred));
					}else{
						tv.setTextColor(getResources().getColor(R.color.vtblue));
					}
					// holdingrpnl is written only when there are holding sells. For example, a
					// sell of 20 at 15 against a rate of 10 gives 100.
					if(holdingSellQty>0){						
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
					// Only positive combined positions enter the chart, though every row is still
					// shown. The quantity cast to int truncates.
					if(hnetQty+netQty>0){
						xVals.add(cols[1].toString());
						portfolioSymbols.add(new PortfolioSymbol(cols[1].toString(),(int)(hnetQty+netQty),(float) mkt,0));
						symbolValues.add( (hnetQty+netQty)*mkt);
						totalValue = totalValue + (hnetQty+netQty)*mkt;
						count++;
					}
					portFolioTable.addView(tr);
					
	            }
	           // count restarts as an index because symbolValues and portfolioSymbols were
	           // appended in step.
	           count=0;
	           for(double weight:symbolValues){
	        	// Each value becomes its percentage of totalValue, so 300 of 1200 gives 25.
	        	yvalues.add(new Entry((float) ((weight/totalValue)*100), count));
	        	 PortfolioSymbol ps=portfolioSymbols.get(count);
	        	 ps.setTotalValue( totalValue,(float) ((weight/totalValue)*100) );
	                count++;
	                
	            }
	

	        }
		 }catch(Exception e){
				
			 }
	 }  
     

}
