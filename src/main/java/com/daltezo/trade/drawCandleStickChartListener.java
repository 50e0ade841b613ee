/*
 * Redraws the activity's candlestick chart with random data each time a seek bar moves. It reads
 * both the X and Y seek bars from the activity rather than the bar passed in, so one listener can
 * serve either bar. X progress sets how many candles are drawn, Y progress sets their base level,
 * and each candle is labelled with a year counted from 1990.
 */
package com.daltezo.trade;

import android.graphics.Color;
import android.graphics.Paint;
import android.widget.SeekBar;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;

import java.util.ArrayList;

public class drawCandleStickChartListener implements SeekBar.OnSeekBarChangeListener {

	MainActivity _MainActivity = null;
	
	
	
	public drawCandleStickChartListener(MainActivity activity) {
		super();
		this._MainActivity = activity;
	}



	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	    	
		// Adding one means progress 0 still draws one candle; progress 9 draws 10.
		int prog = _MainActivity.mSeekBarX.getProgress() + 1;
		
	    _MainActivity.tvX.setText("" + (prog));
	    _MainActivity.tvY.setText("" + (_MainActivity.mSeekBarY.getProgress()));

	    _MainActivity.mChart.resetTracking();

	    ArrayList<CandleEntry> yVals1 = new ArrayList<CandleEntry>();

	    for (int i = 0; i < prog; i++) {
	        float mult = (_MainActivity.mSeekBarY.getProgress() + 1);
	        // mult is Y progress plus one, so each candle's centre val lies between mult and mult
	        // + 40.
	        float val = (float) (Math.random() * 40) + mult;

	        float high = (float) (Math.random() * 9) + 8f;
	        float low = (float) (Math.random() * 9) + 8f;

	        float open = (float) (Math.random() * 6) + 1f;
	        float close = (float) (Math.random() * 6) + 1f;

	        boolean even = i % 2 == 0;

	        // High lies 8 to 17 above val and low 8 to 17 below, while open and close stay within
	        // 1 to 7 of val, so both fall inside the high-low range. Even indexes open above close
	        // and draw as decreasing (red stroke); odd indexes draw as increasing (green fill).
	        yVals1.add(new CandleEntry(
	                i, val + high,
	                val - low,
	                even ? val + open : val - open,
	                even ? val - close : val + close
	        ));
	    }

	    ArrayList<String> xVals = new ArrayList<String>();
	    for (int i = 0; i < prog; i++) {
	        // For 10 candles the labels run from 1990 to 1999.
	        xVals.add((i + 1990) + "");
	    }

	    // create a dataset and give it a type
	    CandleDataSet set1 = new CandleDataSet(yVals1, "Data Set");
	    set1.setAxisDependency(YAxis.AxisDependency.LEFT);
	    set1.setShadowColor(Color.DKGRAY);
	    set1.setShadowWidth(0.7f);
	    set1.setDecreasingColor(Color.RED);
	    set1.setDecreasingPaintStyle(Paint.Style.STROKE);
	    set1.setIncreasingColor(Color.rgb(122, 242, 84));             // color is GREEN
	    set1.setIncreasingPaintStyle(Paint.Style.FILL);

	    CandleData data = new CandleData(xVals, set1);
	    _MainActivity.mChart.setData(data);
	    // Invalidating makes the chart redraw with the data just set.
	    _MainActivity.mChart.invalidate();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}

}
