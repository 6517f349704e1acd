package com.calvetra.CarRacing.StockCars.StockRacing.StockCarRacingWallpaper;

public final class WallpaperSupport {

	//// The wallpaper feature is on
	public static boolean isDisabled() {
		// Fixed false: nothing turns the feature off.
		return false;
	}
}
