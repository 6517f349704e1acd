/*
 * Drives the launcher gallery under Robolectric: each test starts it through Start.launch, which
 * clears the thumbnail cache and waits for all thumbnails, then acts on grid cells by position.
 * Long presses are simulated by building a context menu from a cell and selecting items by group
 * id. Wallpaper tests register a content provider under the media store authority that records
 * inserted file paths and answers lookups by path, then read started intents, broadcasts, dialogs
 * and toasts from Robolectric shadows.
 */
package com.calvetra.CarRacing.StockCars.StockRacing.StockCarRacingWallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
	/**
	 * Holds both the thumbnails and the full photos; Gallery102000_Content opens its photos under
	 * the same prefix.
	 */
	private static final String FOLDER = "Gallery102000/gallery_664283_627311_102000/";
	/**
	 * Wallpaper tests either grant this up front or leave it for the app to request.
	 */
	private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
	/**
	 * Group ids, not positions, of the context menu items: the menu shows wallpaper at index 0 and
	 * share at index 1, and choose matches on the group.
	 */
	private static final int MENU_WALLPAPER = 1;
	private static final int MENU_SHARE = 3;

	/**
	 * Stands in for the device's media store: keeps each inserted _data and
	 * finds its row by it.
	 */
	public static final class MediaStoreStandIn extends ContentProvider {
		/**
		 * Row ids are list index plus one, so the first insert gets id 1 and the second id 2;
		 * tests read this list to see which files were recorded.
		 */
		final List<String> paths = new ArrayList<String>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(final Uri uri, final String[] projection, final String selection,
				final String[] selectionArgs, final String sortOrder) {
			// The row holds one value, so the caller's projection must name exactly one column, or
			// addRow throws.
			final MatrixCursor cursor = new MatrixCursor(projection);
			// The first selection argument is the file path looked up: a recorded path yields its
			// row id, any other path an empty cursor.
			if (paths.contains(selectionArgs[0])) {
				cursor.addRow(new Object[] { paths.indexOf(selectionArgs[0]) + 1 });
			}
			return cursor;
		}

		@Override
		public Uri insert(final Uri uri, final ContentValues values) {
			paths.add(values.getAsString(Images.Media.DATA));
			// Appends the new list size as id, matching the ids that query returns for the same
			// path.
			return ContentUris.withAppendedId(uri, paths.size());
		}

		@Override
		public String getType(final Uri uri) {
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

	private static Gallery102000 startGallery() throws Exception {
		// The launcher activity must be Gallery102000, or the cast throws.
		return (Gallery102000) Start.launch();
	}

	private static View cell(final Gallery102000 gallery, final int position) {
		// Returns null for a position that is not laid out; the tests use only positions 0 to 2.
		return ((RecyclerView) gallery.findViewById(R.id.recycler)).getLayoutManager().findViewByPosition(position);
	}

	private static ContextMenuBuilder longPress(final Gallery102000 gallery, final int position) {
		final ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
		// Asks the cell to fill the menu as a real long press would, which runs the cell's
		// context-menu creation.
		cell(gallery, position).createContextMenu(menu);
		return menu;
	}

	private static void choose(final Gallery102000 gallery, final int position, final int group) {
		final ContextMenuBuilder menu = longPress(gallery, position);
		// Every item of the group is selected in order; if none matches, nothing is selected.
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getGroupId() == group) {
				gallery.onContextItemSelected(menu.getItem(i));
			}
		}
	}

	private static byte[] asset(final String name) throws IOException {
		// Raw bytes, for byte-for-byte comparison with saved copies and shared streams.
		return RuntimeEnvironment.getApplication().getAssets().open(FOLDER + name).readAllBytes();
	}

	private static int width(final ImageView view) {
		// Assumes the view holds a BitmapDrawable; a missing or different drawable throws.
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
	}

	private static int assetWidth(final String name) throws IOException {
		// Width serves as a quick check that a view shows the intended asset.
		final byte[] bytes = asset(name);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getWidth();
	}

	private static MediaStoreStandIn mediaStore() {
		final MediaStoreStandIn media = new MediaStoreStandIn();
		// Calls from the app's content resolver to media store URIs now reach this instance, whose
		// paths list the test inspects.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
		return media;
	}

	private static Gallery102000_Content openPhoto(final int position) throws Exception {
		final Gallery102000 gallery = startGallery();
		// The tap must start Gallery102000_Content with the tapped position as extra; that same
		// intent then builds and sets up the activity, so it reads the extra as on a device.
		cell(gallery, position).performClick();
		final Intent intent = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Gallery102000_Content.class.getName(), intent.getComponent().getClassName());
		assertEquals(position, intent.getIntExtra("index_position", -1));
		return Robolectric.buildActivity(Gallery102000_Content.class, intent).setup().get();
	}

	//// Asserts that the "Set as" chooser was started for the copy at the given media row
	private static void assertSetAsStarted(final Gallery102000 gallery, final int row) {
		// Pops the oldest started intent not yet read; the chooser must carry an
		// ACTION_ATTACH_DATA intent whose data is the media URI ending in the row id, e.g. 2 for
		// the second copy.
		final Intent chooser = shadowOf(gallery).getNextStartedActivity();
		final Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertEquals(ContentUris.withAppendedId(Images.Media.EXTERNAL_CONTENT_URI, row), attach.getData());
	}

	@Test
	public void galleryShowsEachThumbnailFromItsAsset() throws Exception {
		final Gallery102000 gallery = startGallery();
		final String[] thumbnails = gallery.getResources().getStringArray(R.array.Gallery102000_photo_index_files);
		// Three laid-out cells, one per thumbnail.
		assertEquals(3, ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildCount());
		for (int i = 0; i < thumbnails.length; i++) {
			final ImageView thumbnail = cell(gallery, i).findViewById(R.id.thumbnail);
			assertEquals(assetWidth(thumbnails[i]), width(thumbnail));
			// A cleared tag shows the load task reached this view and set its drawable.
			assertNull(thumbnail.getTag());
		}
	}

	@Test
	public void tapOpensThatPhoto() throws Exception {
		// Position 1 is the second cell, so the photo must be photo_02.jpg.
		final ImageView photo = openPhoto(1).findViewById(R.id.photo);
		assertEquals(assetWidth("photo_02.jpg"), width(photo));
	}

	@Test
	public void upLeavesThePhoto() throws Exception {
		final Gallery102000_Content content = openPhoto(0);
		// The content activity is not top level, so the Up flag is set; tapping home leads to
		// onBackPressed, which finishes it.
		assertTrue((content.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		shadowOf(content).clickMenuItem(android.R.id.home);
		assertTrue(content.isFinishing());
	}

	@Test
	public void longPressOffersWallpaperAndShare() throws Exception {
		final Gallery102000 gallery = startGallery();
		// Position 2 is the last cell; the header and both titles come from string resources,
		// wallpaper first.
		final ContextMenuBuilder menu = longPress(gallery, 2);
		assertEquals(gallery.getString(R.string.photo_context_menu_title), menu.getHeaderTitle().toString());
		assertEquals(2, menu.size());
		assertEquals(gallery.getString(R.string.photo_context_menu_wallpaper), menu.getItem(0).getTitle().toString());
		assertEquals(gallery.getString(R.string.photo_context_menu_share), menu.getItem(1).getTitle().toString());
	}

	@Test
	public void setAsWallpaperCopiesThePhotoAndOffersSetAs() throws Exception {
		final MediaStoreStandIn media = mediaStore();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		final Gallery102000 gallery = startGallery();
		final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Stock Car Racing Wallpaper");
		// A second pass on the same photo must keep the first copy and write wallpaper1.jpg.
		final String[] copies = { "wallpaper.jpg", "wallpaper1.jpg" };
		for (int i = 0; i < copies.length; i++) {
			choose(gallery, 1, MENU_WALLPAPER);
			final File copy = new File(folder, copies[i]);
			assertArrayEquals(asset("photo_02.jpg"), Files.readAllBytes(copy.toPath()));
			// Pass i records its copy as list entry i, so its media row is i + 1, which the
			// chooser must point at.
			assertEquals(copy.getAbsolutePath(), media.paths.get(i));
			final List<Intent> broadcasts = shadowOf(gallery).getBroadcastIntents();
			// Only the latest broadcast is checked, the scan request for this pass's copy.
			final Intent scan = broadcasts.get(broadcasts.size() - 1);
			assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
			assertEquals(copy.getAbsolutePath(), scan.getData().getPath());
			assertSetAsStarted(gallery, i + 1);
		}
	}

	@Test
	public void withNothingToSetAsTheAssetBecomesTheWallpaper() throws Exception {
		mediaStore();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		final Gallery102000 gallery = startGallery();
		// Set after launch so only later starts are checked: startActivity then throws
		// ActivityNotFoundException for an intent nothing resolves, and the photo must instead
		// become the system wallpaper.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		choose(gallery, 2, MENU_WALLPAPER);
		assertEquals(assetWidth("photo_03.jpg"),
				shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
		// The test sends the change broadcast itself and idles the main looper so the app's
		// receiver runs and shows the success toast.
		gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutPermissionTheRationaleAsksAndAGrantSetsTheWallpaper() throws Exception {
		mediaStore();
		final Gallery102000 gallery = startGallery();
		// No permission is granted, and the rationale flag makes the app explain first in a
		// dialog.
		shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
		choose(gallery, 0, MENU_WALLPAPER);
		final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(gallery.getString(R.string.file_save_permission_request),
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		// Accepting the dialog must lead to a request for storage alone, with request code 2.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
		assertEquals(2, request.requestCode);
		assertArrayEquals(new String[] { STORAGE }, request.requestedPermissions);

		// Drops earlier started intents so the next one read comes from the grant; the grant's
		// copy is the first insert, hence row 1.
		shadowOf(gallery).clearNextStartedActivities();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		gallery.onRequestPermissionsResult(2, request.requestedPermissions,
				new int[] { PackageManager.PERMISSION_GRANTED });
		assertSetAsStarted(gallery, 1);
	}

	@Test
	public void withoutRationaleThePermissionIsAskedAndARefusalDoesNothing() throws Exception {
		// No media provider is registered: the permission is never granted, so nothing may be
		// copied.
		final Gallery102000 gallery = startGallery();
		choose(gallery, 0, MENU_WALLPAPER);
		// Without the rationale flag no dialog appears, and the request goes out at once.
		assertNull(ShadowDialog.getLatestDialog());
		final PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
		assertEquals(2, request.requestCode);

		shadowOf(gallery).clearNextStartedActivities();
		gallery.onRequestPermissionsResult(2, request.requestedPermissions,
				new int[] { PackageManager.PERMISSION_DENIED });
		// An empty result, as the platform delivers when the request is cancelled, must start
		// nothing, like a denial.
		gallery.onRequestPermissionsResult(2, new String[0], new int[0]);
		assertNull(shadowOf(gallery).getNextStartedActivity());
	}

	@Test
	public void shareSendsThePhotosBytes() throws Exception {
		final Gallery102000 gallery = startGallery();
		choose(gallery, 1, MENU_SHARE);
		// Share goes through a chooser wrapping ACTION_SEND with the photo as EXTRA_STREAM.
		final Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		final Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The stream URI must resolve to type image/jpeg and to the exact asset bytes, not a
		// re-encoded image.
		assertEquals("image/jpeg", gallery.getContentResolver().getType(stream));
		try (InputStream shared = gallery.getContentResolver().openInputStream(stream)) {
			assertArrayEquals(asset("photo_02.jpg"), shared.readAllBytes());
		}
	}
}
