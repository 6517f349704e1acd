package com.calvetra.CarRacing.StockCars.StockRacing.StockCarRacingWallpaper;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a thumbnail asset off the main thread, caches it and shows it in
 * its view unless the view has since been bound to another path.
 */
public class ThumbnailLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
	private final ImageView imageView;
	private final String path;

	public ThumbnailLoadTask(final ImageView imageView, final String path) {
		this.imageView = imageView;
		this.path = path;
	}

	@Override
	protected BitmapDrawable doInBackground(final Void... params) {
		// Runs off the main thread. The path is relative to the assets folder.
		try (InputStream stream = imageView.getContext().getAssets().open(path)) {
			return new BitmapDrawable(imageView.getResources(), BitmapFactory.decodeStream(stream));

		} catch (final IOException e) {
			e.printStackTrace();
			// A null result skips both caching and display.
			return null;
		}
	}

	@Override
	protected void onPostExecute(final BitmapDrawable drawable) {
		if (drawable != null) {
			// Cached even if the view has moved on, so the next bind of this path finds it.
			ThumbnailCache.getInstance(imageView.getContext()).putThumbnail(path, drawable);

			// The tag holds the path the view was last bound to. A recycled view tagged with
			// another path keeps its image. The tag is cleared once the thumbnail is shown.
			if (path.equals(imageView.getTag())) {
				imageView.setImageDrawable(drawable);
				imageView.setTag(null);
			}
		}
	}
}
