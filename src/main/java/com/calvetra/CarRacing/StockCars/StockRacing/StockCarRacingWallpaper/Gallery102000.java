/*
 * Shows the photos bundled in the app's assets as a grid of thumbnails and lets the user open,
 * share or set each one as wallpaper. Two string-array resources drive it: one lists the thumbnail
 * files the adapter shows, the other the full-size files that getPhotoPath looks up by the same
 * position. A tap opens the content activity at that position. A long-press menu starts sharing
 * through a content URI, or starts a wallpaper flow. The wallpaper flow checks the storage
 * permission (keeping pendingPosition for the permission callback), copies the asset to the public
 * Pictures folder, finds or adds its MediaStore row, and offers a chooser, falling back to
 * WallpaperManager. The wallpaperPending flag links setting the wallpaper to the broadcast
 * receiver that confirms it.
 */
package com.calvetra.CarRacing.StockCars.StockRacing.StockCarRacingWallpaper;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Not a top-level activity; its layout, theme and activity class list come from the overrides
 * below, and onCreate sizes the grid before it attaches the adapter.
 */
public class Gallery102000 extends AndromoActivity {
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter adapter;

	/**
	 * Set to 2 before any permission request, and read again when the dialog's OK button fires;
	 * onRequestPermissionsResult only resumes the wallpaper flow for code 2.
	 */
	int permissionRequestCode;

	/**
	 * Keeps the adapter position across the asynchronous permission request, so the granted
	 * callback sets the wallpaper for the same photo.
	 */
	private int pendingPosition;

	/**
	 * -1 means not yet resolved; onCreate fills it only while it still holds -1.
	 */
	int themeId = -1;

	/////////////////////////////////////////
	// Android Theme Helper Initialization //
	/////////////////////////////////////////
	private static ThemeHelper helper = new ThemeHelper();

	// Menu Identifiers
	private static final int MENU_WALLPAPER = Menu.FIRST;
	/**
	 * Menu.FIRST is 1, so the context menu groups are 1 for wallpaper and 3 for share;
	 * onContextItemSelected switches on these group ids.
	 */
	private static final int MENU_SHARE = Menu.FIRST + 2;
	private int pendingIndex = -1;

	/**
	 * Evaluated once when the activity is constructed; it gates both the wallpaper menu entry and
	 * setWallpaper.
	 */
	private boolean wallpaperSupported = !WallpaperSupport.isDisabled();
	/**
	 * Enable sharing feature
	 */
	private boolean shareSupported = true;

	/**
	 * Set true just before WallpaperManager.setStream, so the receiver shows its toast only for
	 * changes made here; cleared on receipt or on failure.
	 */
	private boolean wallpaperPending = false;

	/**
	 * Registered in onCreate and unregistered in onDestroy, so the pair must stay balanced.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

	/**
	 * thumbSize and columnCount are computed in onCreate and read by each PhotoViewHolder
	 * constructor, so they must be set before the adapter creates holders.
	 */
	private int thumbSize = 0;
	private int columnCount = 0;
	/**
	 * GridLayoutManager.VERTICAL is 1, which selects the grid branch in onCreate; 0 would give a
	 * plain list.
	 */
	private int layoutMode = GridLayoutManager.VERTICAL; //// Index Gallery Settings

	private final class WallpaperChangeReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(final Context context, final Intent intent) {
			// Wallpaper changes made by other apps also arrive here, but they show nothing because
			// the flag is false.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}

	}

	/**
	 * Copies the photo asset at the given position into the public pictures
	 * directory and returns the file URI of the copy.
	 */
	private Uri resolveWallpaperUri(final int position, final boolean forWallpaper) {
		// An empty entry in the photo array makes this return null without touching storage.
		final String photoPath = getPhotoPath(position);

		if (photoPath != "") {
			final Uri fileAssetUri = Uri.parse(photoPath);

			if (fileAssetUri != null) {
				String wallpaperFilename;
				final String wallpaperFileExt;
				final String filename = fileAssetUri.getLastPathSegment();

				// Includes the dot, e.g. "car.jpg" gives ".jpg".
				final String fileExt = filename.substring(filename.lastIndexOf("."));

				// For wallpaper the copy is always named "wallpaper" plus the source extension,
				// e.g. "car.png" becomes "wallpaper.png" before buildUniqueFileUri adds any
				// counter.
				if (forWallpaper) {
					if (filename != null && !"".equals(filename)) {
						wallpaperFilename = "wallpaper";
						wallpaperFileExt = filename.substring(filename.lastIndexOf("."));

					} else {
						wallpaperFilename = "wallpaper";
						wallpaperFileExt = ".jpg";
					}

				} else {
					if (filename == null || "".equals(filename)) {
						wallpaperFilename = "image";
						wallpaperFileExt = ".jpg";

					} else {
						wallpaperFilename = filename;
						wallpaperFileExt = fileExt;
					}
				}

				final File wallpaperDir;

				//// Set destination directory
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					wallpaperDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							File.separator + "Stock Car Racing Wallpaper");

				} else {
					wallpaperDir = new File(Environment.getExternalStorageDirectory() + File.separator
							+ Environment.DIRECTORY_PICTURES + File.separator + "Stock Car Racing Wallpaper");
				}
				// mkdirs also creates missing parents; its result is not checked, so a failure
				// shows up later as an IOException during the copy.
				if (!wallpaperDir.exists()) {
					wallpaperDir.mkdirs();
				}

				final String wallpaperUri;
				final String destdir = wallpaperDir.getAbsolutePath();
				if (destdir != null) {
					wallpaperUri = buildUniqueFileUri(destdir, wallpaperFilename, wallpaperFileExt);
				} else {
					wallpaperUri = null;
				}

				Uri imageUri = null;

				if (wallpaperUri != null) {
					imageUri = Uri.parse(wallpaperUri);
				}

				File wallpaperFile = null;

				if (imageUri != null) {
					wallpaperFile = new File(imageUri.getPath());
				}

				if (wallpaperFile != null) {
					try {
						// After the copy, the scanner broadcast asks MediaStore to index the file;
						// the scan runs asynchronously, which is why setWallpaper inserts a row
						// itself when its query finds none.
						copyAssetToFile(getResources().getAssets().openFd(photoPath), wallpaperFile);

						//// Inform MediaStore of added content

						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));

					} catch (IOException e) {
						e.printStackTrace();
						// Removes the partly written file so that a later buildUniqueFileUri does
						// not skip over a broken copy.
						wallpaperFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
				// Returned even when the copy failed, because the catch only deletes the file and
				// shows a toast.
				return imageUri;
			}
		}
		return null;
	}

	/**
	 * Returns the relative asset path of the photo at the given position, or
	 * an empty string when the entry is empty.
	 */
	private String getPhotoPath(int position) {
		//// Relative Path
		String[] photoFiles = getResources().getStringArray(R.array.Gallery102000_photo_files);
		// Full path is a fixed asset folder prefix plus the array entry; position must lie within
		// the array, and an empty entry yields "", which every caller checks.
		return !"".equals(photoFiles[position]) ? "Gallery" + "102000" + "/gallery_" + "664283_627311" + "_" + "102000"
				+ "/" + photoFiles[position] : "";
	}

	/**
	 * Builds a file URI in the given directory whose name does not collide
	 * with an existing file, appending a counter when needed.
	 */
	private static String buildUniqueFileUri(final String directory, final String filename, final String fileExt) {
		// Tries the bare name first, then appends a counter: with "wallpaper.jpg" and
		// "wallpaper1.jpg" present, the result ends in "wallpaper2.jpg".
		String candidateName = filename + fileExt;
		File fileCheck = new File(directory, candidateName);

		int suffixCount = 0;
		while (fileCheck.exists()) {
			suffixCount++;
			candidateName = filename + suffixCount + fileExt;
			fileCheck = new File(directory, candidateName);
		}

		return "file://" + directory + File.separator + candidateName;
	}

	/**
	 * Streams the asset into the file in 8 KB chunks; IOExceptions are printed and rethrown so the
	 * caller can delete the file and report failure.
	 */
	private static void copyAssetToFile(final AssetFileDescriptor assetFd, final File destinationFile) throws IOException {
		InputStream inputStream = null;
		OutputStream outputStream = null;

		try {
			final byte[] transferBuffer = new byte[8192];

			inputStream = new BufferedInputStream(assetFd.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(destinationFile));

			int read;
			// read returns -1 at end of stream, and only the bytes actually read are written, so a
			// short final chunk is not padded.
			while ((read = inputStream.read(transferBuffer)) != -1) {
				outputStream.write(transferBuffer, 0, read);
			}

		} catch (IOException ioe) {
			ioe.printStackTrace();
			throw ioe;

		} finally {
			// Both streams are closed in finally, so the file handle is released even when the
			// copy loop throws.
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}

			} catch (IOException ioe) {
				ioe.printStackTrace();
				throw ioe;
			}
		}
	}

	/**
	 * Sets the photo at position as wallpaper, preferring a system "Set as" chooser over a content
	 * URI and falling back to writing the asset stream directly.
	 */
	@SuppressWarnings("deprecation")
	private void setWallpaper(final int position) {
		if (wallpaperSupported) {
			// GINGERBREAD and later, or a helper preference, take the chooser path; older builds
			// go straight to WallpaperManager below.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersChooser()) {
				if (wallpaperSupported) {
					final String photoPath = getPhotoPath(position);

					if (photoPath != "") {
						// wallpaperSupported is true on this path, so the copy is named as a
						// wallpaper file.
						final Uri imageUri = resolveWallpaperUri(position, wallpaperSupported);
						final File imageFile = new File(imageUri.getPath());
						final String filePath = imageFile.getAbsolutePath();
						// Looks for an existing MediaStore row whose DATA column equals the copy's
						// absolute path, so repeated use reuses the row instead of adding
						// duplicates.
						final Cursor cursor = getContentResolver().query(Images.Media.EXTERNAL_CONTENT_URI,
								new String[] { Images.Media._ID }, Images.Media.DATA + "=? ",
								new String[] { filePath }, null);

						Uri imageContentUri = null;

						if (cursor != null && cursor.moveToFirst()) {
							final int id = cursor.getInt(cursor.getColumnIndex(Images.Media._ID));
							imageContentUri = Uri.withAppendedPath(Images.Media.EXTERNAL_CONTENT_URI,
									String.valueOf(id));

						} else if (imageFile.exists()) {
							// No row yet (the scan may not have finished), so a row pointing at
							// the file is inserted and its content URI used.
							final ContentValues values = new ContentValues();
							values.put(Images.Media.DATA, filePath);
							imageContentUri = getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, values);
						}
						if (cursor != null) {
							cursor.close();
						}

						if (imageContentUri != null) {
							// ACTION_ATTACH_DATA with an image type lets the user choose which app
							// applies the image; the "mimeType" extra repeats the type for apps
							// that read it there.
							final Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
							wallpaperIntent.setDataAndType(imageContentUri, "image/*");
							wallpaperIntent.putExtra("mimeType", "image/*");
							final Intent chooser = Intent.createChooser(wallpaperIntent,
									getString(R.string.set_as_chooser_title));
							chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							try {
								startActivity(chooser);

							} catch (final ActivityNotFoundException anfe) {
								// Reached only when no app handles the chooser intent.
								if (WallpaperHelper.hasFallback()) {
									WallpaperHelper.applyFallback(Gallery102000.this);

								} else {
									try {
										if (photoPath != "") {
											try {
												final InputStream stream = getResources().getAssets().open(photoPath);
												// Set before setStream so that the WALLPAPER_CHANGED
												// broadcast finds the flag already true.
												wallpaperPending = true;
												WallpaperManager.getInstance(this).setStream(stream);
												stream.close();

											} catch (final IOException e) {
												//// Failed to set wallpaper.
												wallpaperPending = false;
												Toast.makeText(this, R.string.failed_to_set_wallpaper,
														Toast.LENGTH_LONG).show();
											}
										}

									} catch (final NullPointerException npe) {
									}
								}
							}
						}
					}
				}
			} else {

				final String photoPath = getPhotoPath(position);

				if (photoPath != "") {
					try {
						// Writes the bundled asset straight to the wallpaper, without copying it
						// to storage or querying MediaStore.
						final InputStream stream = getResources().getAssets().open(photoPath);
						wallpaperPending = true;
						WallpaperManager.getInstance(this).setStream(stream);
						stream.close();

					} catch (final IOException e) {
						//// Failed to set wallpaper.
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	@Override
	protected final boolean isTopLevelActivity() {
		// Marks this screen as a child screen for the base activity.
		return false;
	}

	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final boolean loadTheme() {
		//// Load theme based upon user setting
		return helper.applyTheme(this, "none");
	}

	@Override
	protected final void setContentLayout() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id carries the adapter position and the group id carries the action, as set in
		// onCreateContextMenu.
		final int position = item.getItemId();
		// -1 is RecyclerView.NO_POSITION, which getAdapterPosition returns for a holder no longer
		// bound.
		if (position != -1) {
			switch (item.getGroupId()) {
			case MENU_WALLPAPER:
				if (wallpaperSupported) {
					permissionRequestCode = 2;
					pendingPosition = position;
					final boolean hasPermissions = ContextCompat.checkSelfPermission(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
					// With the permission already granted, the wallpaper is set at once; otherwise
					// onRequestPermissionsResult resumes with pendingPosition.
					if (hasPermissions) {
						setWallpaper(pendingPosition);

					} else {
						// When a rationale is due, a dialog explains the request first; only OK
						// sends it, and Cancel leaves the flow ended.
						if (ActivityCompat.shouldShowRequestPermissionRationale(this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							final String message = getString(R.string.file_save_permission_request);
							final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
								@Override
								public final void onClick(final DialogInterface dialog, final int which) {
									switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Gallery102000.this,
												new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
												permissionRequestCode);
										break;

									default:
										break;
									}
								}
							};
							final AlertDialog.Builder builder = new AlertDialog.Builder(this);
							final AlertDialog dialog = builder.setMessage(message)
									.setPositiveButton(android.R.string.ok, listener)
									.setNegativeButton(android.R.string.cancel, listener).create();
							dialog.show();

						} else {
							ActivityCompat.requestPermissions(this,
									new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
						}
					}
				}
				break;

			// Group 2 is never added by onCreateContextMenu; this case only consumes it and
			// returns true.
			case 2:
				break;

			case MENU_SHARE:
				if (shareSupported) {
					Intent shareIntent = null;
					if (shareSupported) {
						shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/jpeg");
						final String photoPath = getPhotoPath(position);
						if (photoPath != "") {
							// Shares through a content URI built from the provider authority plus
							// the asset path, so no file copy or storage permission is needed; the
							// type is fixed to image/jpeg.
							shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(
									"content://com.calvetra.CarRacing.StockCars.StockRacing.StockCarRacingWallpaper.provider.FileAssetProvider/"
											+ photoPath));
							shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));

						} else {
							shareIntent = null;
						}
					}
					if (shareIntent != null) {
						startActivity(shareIntent);
					}
				}
				break;

			default:
				return super.onContextItemSelected(item);
			}
			// Every handled group returns true so the event is not passed on.
			return true;
		}

		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered before the layout is built; onDestroy unregisters it.
		registerReceiver(wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));

		//// Set theme
		if (themeId == -1) {
			themeId = StyleResolver.getThemeId(this);
		}

		initializeLayout();

		recyclerView = findViewById(R.id.recycler);

		if (recyclerView != null) {
			//// GridView Setup
			final Display defaultDisplay = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

			// Worked example: a 1000x1920 display gives min(333, 640) = 333, then 1000 / 333 = 3
			// columns; 3 < 3.003 so 4 columns, and thumbSize becomes 1000 / 4 = 250, filling the
			// width exactly.
			thumbSize = Math.min(defaultDisplay.getWidth() / 3, defaultDisplay.getHeight() / 3);
			columnCount = defaultDisplay.getWidth() / thumbSize;

			if (columnCount < ((double) defaultDisplay.getWidth() / thumbSize)) {
				columnCount = columnCount + 1;
			}
			//// Re-adjust thumb size
			thumbSize = defaultDisplay.getWidth() / columnCount;

			// Item size does not depend on adapter content, which lets RecyclerView skip relayout
			// of the whole list when items change.
			recyclerView.setHasFixedSize(true);

			switch (layoutMode) {
			case 0:
				layoutManager = new LinearLayoutManager(this);
				break;
			case GridLayoutManager.VERTICAL:
				layoutManager = new GridLayoutManager(this, columnCount);
				break;
			default:
				layoutManager = new LinearLayoutManager(this);
				break;
			}

			recyclerView.setLayoutManager(layoutManager);

			// Created after thumbSize is final, because each view holder reads it when it is
			// built.
			adapter = new PhotoAdapter(this);

			if (layoutMode == GridLayoutManager.VERTICAL) {
				// Spacing is added only in grid mode; the list layout has no decoration.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this));
			}
			recyclerView.setAdapter(adapter);
		}

		////////////////////
		// Ad Integration //
		////////////////////
		final LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
		// Passes the ad container from the layout to AdLoader.
		AdLoader.load(this, contentAdLayout);
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		//// Unregister receivers
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
			final int[] grantResults) {
		switch (requestCode) {
		case 2: {
			//// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				setWallpaper(pendingPosition);
			}
			return;
		}
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {

		super.onStop();
	}

	public final class PhotoAdapter extends RecyclerView.Adapter {

		/**
		 * Shared instance obtained from the context in the constructor.
		 */
		private ThumbnailCache thumbnailCache = null;

		private final LayoutInflater inflater;

		private Context context;

		//// Image Thumbnails List
		String[] photoNames = getResources().getStringArray(R.array.Gallery102000_photo_index_files);

		public PhotoAdapter(final Context context) {
			this.context = context;

			inflater = LayoutInflater.from(context);

			thumbnailCache = ThumbnailCache.getInstance(context);
		}

		@Override
		public final int getItemCount() {
			return photoNames.length;
		}

		/**
		 * Builds the thumbnail path for the bound position and shows the
		 * cached thumbnail, or leaves loading to the thumbnail task.
		 */
		@Override
		public final void onBindViewHolder(final RecyclerView.ViewHolder holder,
				final int position) {
			final PhotoViewHolder recycledViewHolder = (PhotoViewHolder) holder;

			if (recycledViewHolder != null) {
				if (recycledViewHolder.thumbnail != null) {
					// Same folder prefix as getPhotoPath, but built from the thumbnail file names.
					final String thumbPath = "Gallery" + "102000" + "/gallery_"
							+ "664283_627311" + "_" + "102000" + "/" + photoNames[position];

					final ThumbnailLoadTask thumbnailTask = new ThumbnailLoadTask(
							recycledViewHolder.thumbnail, thumbPath);

					// The tag records which path this recycled view now expects; it is cleared
					// again when the cache already holds the drawable.
					recycledViewHolder.thumbnail.setTag(thumbPath);

					final BitmapDrawable drawable = thumbnailCache.getThumbnail(thumbPath,
							thumbnailTask);
					if (drawable != null) {
						recycledViewHolder.thumbnail.setImageDrawable(drawable);
						recycledViewHolder.thumbnail.setTag(null);
					}
				}
			}

		}

		/**
		 * Here, we inflate our cells. We will pass this layout through a
		 * customised view holder, and pass that to the layout manager.
		 */
		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// attachToRoot is false because RecyclerView adds the view itself.
			final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry,
					parent, false);

			return new PhotoViewHolder(itemView);
		}

		/**
		 * Holds the thumbnail view of a cell and handles its clicks and
		 * context menu.
		 */
		public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
				View.OnCreateContextMenuListener {

			ImageView thumbnail = null;

			public PhotoViewHolder(View itemView) {
				super(itemView);

				itemView.setOnClickListener(this);

				// The context menu is only enabled when at least one of its actions is enabled.
				if (wallpaperSupported || shareSupported) {
					itemView.setOnCreateContextMenuListener(this);
				}

				thumbnail = itemView.findViewById(R.id.thumbnail);

				if (thumbnail != null) {
					// Square cells of the width computed in onCreate, so the columns fill the
					// screen width.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
				}
			}

			@Override
			public final void onClick(View v) {
				final int itemPosition = getAdapterPosition();
				try {
					@SuppressWarnings("unchecked")
					final Class<? extends Activity> targetClass = (Class<? extends Activity>) Class
							.forName("com.calvetra.CarRacing.StockCars.StockRacing.StockCarRacingWallpaper.Gallery102000_Content");
					final String indexPositionKey = "index_position";
					final Intent intent = new Intent(Gallery102000.this, targetClass);
					// CLEAR_TOP reuses an existing content activity in the task, and
					// "index_position" tells it which photo to show.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra(indexPositionKey, itemPosition);

					ActivityLauncher.start(Gallery102000.this, intent);

				} catch (final ClassNotFoundException cnfe) {

				}
			}

			@Override
			public final void onCreateContextMenu(final ContextMenu menu, final View v,
					final ContextMenu.ContextMenuInfo menuInfo) {
				final int itemPosition = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);

				if (wallpaperSupported) {
					// The group id picks the action and the item id carries the position, which
					// onContextItemSelected reads back.
					menu.add(MENU_WALLPAPER,// groupId
							itemPosition,// itemId
							0,// order
							R.string.photo_context_menu_wallpaper);
				}
				if (shareSupported) {
					menu.add(MENU_SHARE,// groupId
							itemPosition,// itemId
							0,// order
							R.string.photo_context_menu_share);
				}
			}

		}
	}

}
