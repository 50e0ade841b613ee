/*
 * Pairs a scroll view with the table inside it so both can be passed and kept as one value.
 */
package com.daltezo.trade;

import android.widget.ScrollView;
import android.widget.TableLayout;

public class Outstanding {
	public Outstanding(ScrollView Main,TableLayout Inner ) {
		LayoutOutIn = Inner;
		LayoutOut = Main;
	}
	public TableLayout LayoutOutIn;
	public ScrollView LayoutOut;
}
