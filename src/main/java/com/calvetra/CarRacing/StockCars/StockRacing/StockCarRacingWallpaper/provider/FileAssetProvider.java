/*
 * Opens assets for content URIs and guesses their MIME type from the file name; the other provider
 * operations change nothing and return no data.
 */
package com.calvetra.CarRacing.StockCars.StockRacing.StockCarRacingWallpaper.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;

/**
 * Serves the app's assets read-only to other apps: the URI's path is the
 * asset's path.
 */
public class FileAssetProvider extends ContentProvider {

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public AssetFileDescriptor openAssetFile(final Uri uri, final String mode) throws FileNotFoundException {
		try {
			// The URI path starts with a slash, which is dropped: /Gallery/photo.jpg becomes
			// Gallery/photo.jpg. The mode is ignored, and openFd needs the asset stored
			// uncompressed.
			return getContext().getAssets().openFd(uri.getPath().substring(1));

		} catch (final IOException e) {
			// The provider contract allows only FileNotFoundException here, so any asset failure
			// is reported that way, carrying the URI.
			throw new FileNotFoundException(uri.toString());
		}
	}

	@Override
	public String getType(final Uri uri) {
		// Based on the extension alone, e.g. .jpg gives image/jpeg; an unknown extension yields
		// null.
		return URLConnection.guessContentTypeFromName(uri.getPath());
	}

	@Override
	public Cursor query(final Uri uri, final String[] projection, final String selection,
			final String[] selectionArgs, final String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(final Uri uri, final ContentValues values) {
		return null;
	}

	@Override
	public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(final Uri uri, final ContentValues values, final String selection,
			final String[] selectionArgs) {
		return 0;
	}
}
