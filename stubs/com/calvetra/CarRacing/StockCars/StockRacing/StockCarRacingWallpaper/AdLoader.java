//// Stand-in for the ad network's loader: the real network can't be had here, so it serves no ad and leaves the slot empty.
package com.calvetra.CarRacing.StockCars.StockRacing.StockCarRacingWallpaper;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {

	public static void load(final Activity activity, final LinearLayout adLayout) {
		//// No ad is served
	}
}
