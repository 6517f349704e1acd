/*
 * Shows one gallery photo full screen. It reads the index extra, looks up that index in the photo
 * file array and decodes the matching asset into the photo view. The theme stays the manifest's,
 * and the base class adds an Up arrow because the activity is not top level.
 */
package com.calvetra.CarRacing.StockCars.StockRacing.StockCarRacingWallpaper;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the photo at the gallery position given as extra index_position.
 */
public class Gallery102000_Content extends AndromoActivity {
	private static ThemeHelper helper = new ThemeHelper();

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before findViewById, which needs the layout that setContentLayout sets inside
		// initializeLayout.
		initializeLayout();

		// A missing extra falls back to index 0, the first photo; the index must lie within the
		// file array.
		final int position = getIntent().getIntExtra("index_position", 0);
		final String[] photoFiles = getResources().getStringArray(R.array.Gallery102000_photo_files);
		final ImageView photo = findViewById(R.id.photo);

		try (InputStream stream = getAssets().open("Gallery102000/gallery_664283_627311_102000/" + photoFiles[position])) {
			photo.setImageBitmap(BitmapFactory.decodeStream(stream));

		} catch (final IOException e) {
			// A missing or unreadable asset leaves the photo view empty, with only the stack trace
			// logged.
			e.printStackTrace();
		}
	}

	@Override
	protected final boolean isTopLevelActivity() {
		return false;
	}

	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final boolean loadTheme() {
		return helper.applyTheme(this, "none");
	}

	@Override
	protected final void setContentLayout() {
		setContentView(R.layout.photo_content_main);
	}
}
