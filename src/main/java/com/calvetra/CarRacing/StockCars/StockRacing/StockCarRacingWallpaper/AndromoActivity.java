package com.calvetra.CarRacing.StockCars.StockRacing.StockCarRacingWallpaper;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's activities: loads the theme before the activity is
 * created and gives activities that are not top level an Up arrow.
 */
public abstract class AndromoActivity extends AppCompatActivity {

	protected abstract boolean isTopLevelActivity();

	public abstract String[] getActivityClasses();

	protected abstract boolean loadTheme();

	protected abstract void setContentLayout();

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// Runs before super.onCreate so the theme is in place when AppCompat sets up the window.
		// The result is not used.
		loadTheme();
		super.onCreate(savedInstanceState);
	}

	protected void initializeLayout() {
		// With no action bar, as under a NoActionBar theme, no Up arrow is shown.
		setContentLayout();

		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null && !isTopLevelActivity()) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Up acts as Back, so it returns to whichever screen started this one rather than to a
		// fixed parent.
		if (item.getItemId() == android.R.id.home) {
			//// Up goes back
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
