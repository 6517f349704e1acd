package com.calvetra.CarRacing.StockCars.StockRacing.StockCarRacingWallpaper;

import android.app.Activity;

public class ThemeHelper {

	/**
	 * Sets the style of the given name on the activity; "none" keeps the
	 * manifest's theme. Returns whether a theme was set.
	 */
	public boolean applyTheme(final Activity activity, final String name) {
		if ("none".equals(name)) {
			return false;
		}
		// An unknown name gives id 0 from getIdentifier. That 0 is still passed to setTheme and
		// true is returned.
		activity.setTheme(activity.getResources().getIdentifier(name, "style", activity.getPackageName()));
		return true;
	}
}
