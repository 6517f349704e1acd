package com.calvetra.CarRacing.StockCars.StockRacing.StockCarRacingWallpaper;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * Keeps the decoded thumbnails of the app in memory, an eighth of the
 * memory that the app may use.
 */
public final class ThumbnailCache {
	private static ThumbnailCache instance;

	private final LruCache<String, BitmapDrawable> cache;

	private ThumbnailCache(final int maxBytes) {
		cache = new LruCache<String, BitmapDrawable>(maxBytes) {
			@Override
			protected int sizeOf(final String path, final BitmapDrawable drawable) {
				// Sizes are counted in bytes, to match the byte budget given to the LruCache.
				return drawable.getBitmap().getByteCount();
			}
		};
	}

	/**
	 * Synchronized so two threads cannot each build a cache. The first caller's memory class fixes
	 * the size.
	 */
	public static synchronized ThumbnailCache getInstance(final Context context) {
		if (instance == null) {
			final int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
			// getMemoryClass is in megabytes: a class of 64 gives 8,388,608 bytes, which is 8 MB.
			instance = new ThumbnailCache(memoryClass * 1024 * 1024 / 8);
		}
		return instance;
	}

	/**
	 * Returns the cached thumbnail of the path, or starts the task that
	 * loads it and returns null.
	 */
	public BitmapDrawable getThumbnail(final String path, final ThumbnailLoadTask task) {
		final BitmapDrawable drawable = cache.get(path);
		if (drawable == null) {
			// Every miss executes the given task. An AsyncTask runs at most once, so each call
			// needs a new task.
			task.execute();
		}
		return drawable;
	}

	void putThumbnail(final String path, final BitmapDrawable drawable) {
		cache.put(path, drawable);
	}
}
