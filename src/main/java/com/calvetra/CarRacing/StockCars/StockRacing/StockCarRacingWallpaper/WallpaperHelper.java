/*
 * Fixed switches for the wallpaper flow, both off, plus a fallback that starts the platform's
 * set-wallpaper intent with no extras.
 */
package com.calvetra.CarRacing.StockCars.StockRacing.StockCarRacingWallpaper;

import android.app.Activity;
import android.content.Intent;

public final class WallpaperHelper {

	public static boolean prefersChooser() {
		return false;
	}

	public static boolean hasFallback() {
		return false;
	}

	//// Opens the system's wallpaper picker
	public static void applyFallback(final Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
