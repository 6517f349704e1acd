package com.calvetra.CarRacing.StockCars.StockRacing.StockCarRacingWallpaper;

import android.content.Context;

public final class StyleResolver {

	/**
	 * Returns the theme resource id that the manifest gives the app.
	 */
	public static int getThemeId(final Context context) {
		// Zero when the manifest's application element names no theme.
		return context.getApplicationInfo().theme;
	}
}
