package com.calvetra.CarRacing.StockCars.StockRacing.StockCarRacingWallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import java.lang.reflect.Field;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric as the launcher does and prints its
 * first screen: run with mvn test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	//// Starts the manifest's launcher activity and lets its thumbnails load
	static Activity launch() throws Exception {
		//// A new process starts with no thumbnails cached
		final Field cache = ThumbnailCache.class.getDeclaredField("instance");
		cache.setAccessible(true);
		// Tests share one JVM. Without this reset, a cache filled by an earlier test would show
		// thumbnails with no load.
		cache.set(null, null);

		final Context context = RuntimeEnvironment.getApplication();
		// Follows the manifest's launcher activity, so a change of entry screen needs no edit
		// here.
		final Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		final Activity activity = Robolectric
				.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
				.setup().get();

		//// The thumbnail tasks run one after another: once this one has run, all have
		final FutureTask<Void> loaded = new FutureTask<Void>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(loaded);
		// Blocks until the marker has run, which is after every task queued before it.
		loaded.get();
		// Each onPostExecute is posted to the main looper. Idling runs them, putting the
		// thumbnails in their views.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void start() throws Exception {
		final Activity activity = launch();
		final RecyclerView recycler = activity.findViewById(R.id.recycler);
		System.out.println(activity.getClass().getSimpleName() + ": " + activity.getTitle());
		System.out.println("columns: " + ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
		for (int i = 0; i < recycler.getChildCount(); i++) {
			final ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
			// Throws if a cell does not yet hold a bitmap drawable.
			final Bitmap bitmap = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
			System.out.println("cell " + i + ": " + bitmap.getWidth() + "x" + bitmap.getHeight() + " thumbnail");
		}
	}
}
