package com.daltezo.trade;

import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;
import java.text.DecimalFormat;

public class MainActivity extends ActionBarActivity {

	// Formats for decimal values and whole-number volumes
	public DecimalFormat tswd = new DecimalFormat("#,##0.00");
	public DecimalFormat ts = new DecimalFormat("#,###");
	
	/**
	 * Fills the index rows from one raw exchange-status string. It writes to views, so it must run
	 * on the thread that owns this activity's views.
	 */
	public void setExchStat(String ExchStr) {
        String[] cols;
        // Any exception, including a null input, a non-numeric field or a view that cannot be
        // found, ends the whole update without reporting it. Views written before the failure keep
        // their new values, so one pass can leave some indices updated and others stale.
        try {
			// "@" is removed before "$$" is collapsed, so "$@$" first becomes "$$" and then "$".
			// Swapping these two lines would leave "$$" in that case.
			ExchStr=ExchStr.replace("@","");
	        // "$" is not a split delimiter, so any remaining "$" stays inside a field and would
	        // make Double.parseDouble fail on that field.
	        ExchStr=ExchStr.replace("$$", "$");
	        // The character class matches a single '/' or ';', and the doubled slash adds nothing.
	        // Adjacent delimiters give empty fields, so "a;b//c" splits to [a, b, "", c]. Trailing
	        // empty fields are dropped by split.
	        cols = ExchStr.split("[//;]");
	        
            // The row is resolved by resource name at runtime, so renaming "kmiall" in the layout
            // breaks this lookup without a compile error.
            TableRow trLay1 = (TableRow)findViewById(getResources().getIdentifier("kmiall", "id", getPackageName()));
            // The row is shown before any record is read, so it stays visible even when no
            // KMIALLSHR record arrives or parsing fails later.
            trLay1.setVisibility(View.VISIBLE);
            
        	// These holders are reassigned in every branch. tv3 is reused for both the previous
        	// and the value field.
        	TextView tv1,tv2,tv3,tv4,tv5,tv6;
			
			// With five or fewer fields there is no record to read, and every view is left as it
			// was.
			if (cols.length > 5) {
				// These locals shadow the fields of the same name. "#,##0.00" renders 1234.5 as
				// "1,234.50", with grouping and decimal marks taken from the default locale.
				DecimalFormat tswd = new DecimalFormat("#,##0.00");
				// "#,###" drops the fraction using DecimalFormat's default half-even rounding, so
				// 2.5 shows as "2" and 1234567.8 as "1,234,568".
				DecimalFormat ts = new DecimalFormat("#,###");
				// Records of 7 fields: name, current, volume, value, high, low, change
				for (int col = 4; col < cols.length - 5; col += 7) {
					// Names match case-insensitively. A record whose name matches none of the
					// branches is skipped without error.
					if (cols[col].equalsIgnoreCase("KSE100")) {
	                    tv1 = (TextView) findViewById(getResources().getIdentifier("kse100Chg", "id", getPackageName()));
	                    tv5 = (TextView) findViewById(getResources().getIdentifier("kse100Curr", "id", getPackageName()));
	                    
	                    // Only the KSE100 record also writes the fixed txtCurrent, txtChg, txtH
	                    // and txtL views.
	                    final TextView txtBox = (TextView) findViewById(R.id.txtCurrent);
	                    txtBox.setText(tswd.format(Double.parseDouble(cols[col + 1].toString())));
	                    final TextView txtBox6 = (TextView) findViewById(R.id.txtChg);
	                    // Any "-" in the change field sends it down the falling path. The
	                    // spellings of negative zero are caught first, so they show as unchanged
	                    // in blue rather than as a red fall of 0.00.
	                    if (cols[col + 6].contains("-")) {
	                        // Only these four exact spellings count as zero. A value like "-0.000"
	                        // goes to the red branch and shows "↓ 0.00".
	                        if (cols[col + 6].equals("-0") || cols[col + 6].equals("-0.00") || cols[col + 6].equals("-0.0") || cols[col + 6].equals("-00")) {
	                            tv1.setTextColor(getResources().getColor(R.color.vtblue));
	                            tv5.setTextColor(getResources().getColor(R.color.vtblue));
	                            tv1.setText("■ 0.00");
	                            txtBox6.setTextColor(getResources().getColor(R.color.vtblue));
	                            txtBox6.setText("■ 0.00");
	                        } else {
	                            tv1.setTextColor(getResources().getColor(R.color.vtred));
	                            tv5.setTextColor(getResources().getColor(R.color.vtred));
	                            // Every "-" is removed before parsing, so the arrow carries the
	                            // direction and the number is shown unsigned. For example, "-12.5"
	                            // shows as "↓ 12.50".
	                            tv1.setText("↓ " + tswd.format(Double.parseDouble(cols[col + 6].toString().replace("-",""))));
	                            txtBox6.setTextColor(getResources().getColor(R.color.vtred));
	                            txtBox6.setText("↓ " + tswd.format(Double.parseDouble(cols[col + 6].toString().replace("-", ""))));
	                        }
	                    } else if (cols[col + 6].equals("0") || cols[col + 6].equals("0.00") || cols[col + 6].equals("0.0") || cols[col + 6].equals("00")) {
	                        tv1.setTextColor(getResources().getColor(R.color.vtblue));
	                        tv5.setTextColor(getResources().getColor(R.color.vtblue));
	                        // Formatting a zero here always yields "■ 0.00", the same text that
	                        // txtChg gets directly.
	                        tv1.setText("■ " + tswd.format(Double.parseDouble(cols[col + 6].toString())));
	                        txtBox6.setTextColor(getResources().getColor(R.color.vtblue));
	                        txtBox6.setText("■ 0.00");
	                    } else {
	                        tv1.setTextColor(getResources().getColor(R.color.vtgreen));
	                        tv5.setTextColor(getResources().getColor(R.color.vtgreen));
	                        tv1.setTextColor(getResources().getColor(R.color.vtgreen));
	                        tv1.setText("↑ " + tswd.format(Double.parseDouble(cols[col + 6].toString())));
	                        txtBox6.setTextColor(getResources().getColor(R.color.vtgreen));
	                        txtBox6.setText("↑ " + tswd.format(Double.parseDouble(cols[col + 6].toString())));
	                    }
	                    // The current value is written after the colour branch, so it keeps the
	                    // colour chosen for the change.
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
	                    // The previous close is derived as current minus the signed change, parsed
	                    // without removing the "-". For example, current 40100.50 and change
	                    // -120.25 give "P: 40,220.75".
	                    tv3.setText("P: " + tswd.format(Double.parseDouble(cols[col + 1].toString()) - Double.parseDouble(cols[col + 6].toString())));
	                    tv6 = (TextView) findViewById(getResources().getIdentifier("kse100Vol", "id", getPackageName()));
	                    // Volume uses the whole-number format while value keeps two decimals.
	                    tv6.setText("Volume: " + ts.format(Double.parseDouble(cols[col + 2].toString())));
	                    tv3 = (TextView) findViewById(getResources().getIdentifier("kse100Val", "id", getPackageName()));
	                    tv3.setText("Value: " + tswd.format(Double.parseDouble(cols[col + 3].toString())));
	                } else if (cols[col].equalsIgnoreCase("ALLSHR")) {
	                    // ALLSHR follows the same colour and arrow rules as KSE100, but it writes
	                    // no fixed views apart from txtVol.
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
	                    // The ALLSHR volume is also written to txtVol without the "Volume: "
	                    // label, using the same whole-number format.
	                    final TextView txtBox = (TextView) findViewById(R.id.txtVol);
	                    txtBox.setText(ts.format(Double.parseDouble(cols[col + 2].toString())));
	                    tv3 = (TextView) findViewById(getResources().getIdentifier("allshrVal", "id", getPackageName()));
	                    tv3.setText("Value: " + tswd.format(Double.parseDouble(cols[col + 3].toString())));
	                } else if (cols[col].equalsIgnoreCase("KSE30")) {
	                    // KSE30 fills only its own name-resolved views, using the same offsets and
	                    // colour rules.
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
	                    // KMI30 fills only its own name-resolved views, using the same offsets and
	                    // colour rules.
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
	                    // OGTi fills only its own name-resolved views, using the same offsets and
	                    // colour rules.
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
	                    // BKTi fills only its own name-resolved views, using the same offsets and
	                    // colour rules.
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
	                    // KMIALLSHR writes into the kmiall views, whose row was made visible
	                    // before the loop whether or not this record is present.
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
}
