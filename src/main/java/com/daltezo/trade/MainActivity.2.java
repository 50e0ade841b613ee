package com.daltezo.trade;

import android.content.ClipData;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v7.app.ActionBarActivity;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.github.mikephil.charting.data.PieData;

public class MainActivity extends ActionBarActivity {
	public TableLayout LayoutMarket;
	public LinearLayout LayoutSearchBox;
	public TableRow ExchRow1Drag;
	public TableRow ExchRow2Drag;
	public TableRow ExchRow3Drag;
	public PieData data;
	int dragIndx;
	TableRow tblRowMove;
	String idForMenu = "";
	
	public void addSymboltoGridNew(String symbol) {
		int rowNo = Integer.parseInt(Login.SymbolQueue.dequeue().toString());

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		TableRow tr = (TableRow) inflater.inflate(R.layout.market_row_white,	null);

		// Every id in this row is rowNo plus a fixed offset, and handlers subtract that offset to
		// get rowNo back into idForMenu. Offsets sit 20 apart, so ids stay distinct across rows
		// only while all row numbers fall within a span of fewer than 20. For example, rowNo 3
		// gives the symbol cell 43 and the height layout 9003.
		tr.setId(rowNo);

		TextView tv1 = (TextView) tr.findViewById(R.id.teexxtts1);
		TextView tv2 = (TextView) tr.findViewById(R.id.teexxtts2);
		tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimension(R.dimen.font_size_i));

		// A symbol of length 6 gets font_size_h and one of 8 or more gets font_size_f. Lengths up
		// to 5, and exactly 7, keep font_size_i.
		if (symbol.length() > 5 && symbol.length() < 7)
			tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources().getDimension(R.dimen.font_size_h));

		else if (symbol.length() > 7)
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
		ll.setId(rowNo + 400);

		LinearLayout ll1 = (LinearLayout) tr.findViewById(R.id.hghtLayout);
		ll1.setId(rowNo + 9000);

		tv1.setId(rowNo + 20);

		// A hyphen in the symbol marks it as FUT; anything else is REG.
		if (symbol.contains("-"))
			tv1.setText("FUT");
		else
			tv1.setText("REG");

		tv1.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View view) {

				// Subtracting the +20 offset recovers the row id, which is the id of the TableRow
				// itself.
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

				int ss = view.getId() - 40;

				idForMenu = ss + "";
				showPopUpMenu(view);
				return true;
			}
		});

		tv4.setId(rowNo + 80);
		tv4.setTag(symbol);

		tv4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				reqGraphData(v.getTag().toString());
			}
		});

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
		// These cells carry rowNo in their tag, so their long-click handlers read it directly
		// instead of subtracting an offset.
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

		feedFlag.setId(rowNo + 9020);

		ivBs.setId(rowNo + 9060);
		ivBs.setTag(rowNo + "");

		ivSs.setId(rowNo + 9080);
		ivSs.setTag(rowNo + "");
		tv2.setText(symbol.toUpperCase());
		tv2.setTag(symbol);

		// view-only users get no order actions on the row cells
		if (Login.Type.equals("V")) {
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

		tr.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {

				// The row's own id is rowNo, so no offset is removed here.
				idForMenu = view.getId() + "";
				showPopUpMenu(view);
				return true;
			}
		});

		tr.setOnDragListener(new MyDragListener());

		LayoutMarket.addView(tr);

		// Once no row numbers remain in the queue, the search box is cleared and hidden.
		if (Login.SymbolQueue.isEmpty()) {
			AutoCompleteTextView acv = (AutoCompleteTextView) findViewById(R.id.symbolListView);
			acv.setText("");
			LayoutSearchBox.setVisibility(View.GONE);

		}

	}

	private boolean dropEventNotHandled(DragEvent dragEvent) {
		// True when the drop was not accepted by any target.
		return !dragEvent.getResult();
	}

	public Animation getBlinkAnimation() {
		Animation animation = new ScaleAnimation(0.80f, 1f, 0.80f, 1f,
				Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF,
				.5f);
		animation.setDuration(200);
		animation.setInterpolator(new LinearInterpolator());
		// Three reversed repeats give four 200 ms runs, 800 ms of pulsing between 80% and full
		// size around the centre.
		animation.setRepeatCount(3);
		animation.setRepeatMode(Animation.REVERSE);

		return animation;
	}

	// starts dragging the row selected by idForMenu so it can be moved in the grid
	public void showPopUpMenu(View view) {

		try {
			// During a drag only the third exchange drag row is shown.
			ExchRow1Drag.setVisibility(TextView.GONE);
			ExchRow2Drag.setVisibility(TextView.GONE);
			ExchRow3Drag.setVisibility(TextView.VISIBLE);

			TableRow tblRow = (TableRow) LayoutMarket.findViewById(Integer
					.parseInt(idForMenu));
			LinearLayout ll = (LinearLayout) LayoutMarket.findViewById(Integer
					.parseInt(idForMenu) + 9000);

			// dragIndx and tblRowMove keep the source row's position and view for use after the
			// drop.
			dragIndx = LayoutMarket.indexOfChild(tblRow);
			tblRowMove = tblRow;
			// The drag carries no clip data; the row is known from the fields set above and from
			// the local-state view.
			ClipData data = ClipData.newPlainText("", "");

			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
					ll);

			ll.startDrag(data, shadowBuilder, view, 0);

			// The shadow is built from ll before it is hidden. The layout then stays invisible
			// until other code shows it again.
			ll.setVisibility(View.INVISIBLE);

		} catch (Exception e) {

		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
	    super.onConfigurationChanged(newConfig);
	    // Both orientations request portrait, so the screen stays locked to portrait.
	    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
	    	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  
	   }
	    else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
	    {
	    	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  
	    }
	}

	public void showHideOHLC(View V) {

		try {
			// Removing 40 assumes V is the symbol cell (rowNo + 40). Other cells would resolve to
			// the wrong row.
			int id = V.getId() - 40;
			LinearLayout ll1 = (LinearLayout) LayoutMarket
					.findViewById(id + 9000);
			LinearLayout ll = (LinearLayout) LayoutMarket.findViewById(id + 400);

			ViewGroup.LayoutParams params = ll1.getLayoutParams();

			// The tag "0"/"1" on the row's layout records whether it is collapsed or expanded. A
			// missing tag throws, and the catch below swallows it.
			if (ll.getTag().equals("0")) {
				ll.setTag("1");
				ll.setVisibility(View.VISIBLE);

				// At density 2.0 this is 70 * 2 + 0.5, truncated to 140 pixels.
				params.height = PixelsToDp(70);

			} else {
				ll.setTag("0");
				ll.setVisibility(View.GONE);
				params.height = PixelsToDp(56);
			}
		} catch (Exception e) {
		}
	}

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
	 * Multiplies by screen density and rounds to nearest. For example, 56 at density 1.5 gives 84.
	 */
	private int PixelsToDp(int pixels) {
		final float scale = getResources().getDisplayMetrics().density;
		int valueInPixels = (int) (pixels * scale + 0.5f);

		return valueInPixels;
	}
}
