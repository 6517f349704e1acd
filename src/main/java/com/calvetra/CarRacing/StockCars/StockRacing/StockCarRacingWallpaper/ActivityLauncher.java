/*
 * Starts the given intent from the given activity, adding no checks or flags.
 */
package com.calvetra.CarRacing.StockCars.StockRacing.StockCarRacingWallpaper;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {

	public static void start(final Activity activity, final Intent intent) {
		activity.startActivity(intent);
	}
}
