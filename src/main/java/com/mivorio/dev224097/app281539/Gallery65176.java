/*
 * Shows the gallery's photos, stored as APK assets, as a thumbnail grid. A tap opens a detail
 * screen at that position. A long-press opens a context menu whose item id carries the adapter
 * position and whose group id picks the action (1 wallpaper, 3 share), and onContextItemSelected
 * decodes both. Setting a wallpaper needs the storage write permission, so the position waits in
 * selectedPosition until onRequestPermissionsResult resumes under request code 2. Sharing sends a
 * content URI that FileAssetProvider maps back to the asset, and WallpaperReceiver, registered in
 * onCreate and unregistered in onDestroy, shares the wallpaperPending flag.
 */
package com.mivorio.dev224097.app281539;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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
 * Photo Gallery List Screen
 *
 */
public class Gallery65176 extends MivorioActivity implements ItemClickListener {
	/**
	 * Static, so one checker serves every instance of this screen; isParentReachable queries it
	 * with the "material" key.
	 */
	private static MivorioActivity.ReachabilityChecker parentChecker = new MivorioActivity.ReachabilityChecker();
	PhotoAdapter photoAdapter;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	/**
	 * -1 means no session id has been fetched yet; onCreate fills it in once from SessionTracker.
	 */
	int sessionId = -1;
	private int pendingIndex = -1;
	/**
	 * Raised just before this screen writes the wallpaper itself, and cleared on failure or after
	 * WallpaperReceiver has shown its toast. Only change broadcasts that arrive while it is raised
	 * are announced.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	private int columnWidth = 0;
	/**
	 * Both are computed in onCreate from the display size; spanCount is the number of grid
	 * columns.
	 */
	private int spanCount = 0;
	/**
	 * 0 selects a linear list and 1 a grid with spacing decoration; any other value falls back to
	 * the linear list.
	 */
	private int layoutStyle = 1;
	/**
	 * Request code that PermissionRationaleListener uses when it asks again. onContextItemSelected
	 * sets it to 2 so the result lands in case 2 of onRequestPermissionsResult.
	 */
	int permissionRequest;
	/**
	 * Photo position kept across the asynchronous permission request, so setAsWallpaper can be
	 * called with it once access is granted.
	 */
	private int selectedPosition;
	/**
	 * Evaluated once when the class loads. When false, the wallpaper menu entry is never added and
	 * setAsWallpaper does nothing.
	 */
	private static boolean canSetWallpaper = !LicenseCheck.isRestricted();
	/**
	 * Always true here; it gates the share menu entry and its handling.
	 */
	private static boolean canShare = true;

	/**
	 * Copies the photo asset into the public Pictures folder under a name no existing file uses,
	 * asks the media scanner to index it, and returns its file URI; null when the position maps to
	 * no file or the copy fails.
	 */
	private Uri exportPhoto(final int position, final boolean forWallpaper) {
		final String filePath = photoPath(position);
		if (filePath != "") {
			Uri assetUri = Uri.parse(filePath);
			if (assetUri != null) {
				String outputFileBase;
				String outputExtension;
				Uri fileUri = null;
				String lastSegment = assetUri.getLastPathSegment();
				String segmentExtension = lastSegment.substring(lastSegment.lastIndexOf("."));
				// For a wallpaper the base name is always wallpaper plus the asset's extension:
				// sunset.jpg gives wallpaper.jpg, or wallpaper1.jpg once that file exists.
				if (forWallpaper) {
					if (lastSegment != null && !"".equals(lastSegment)) {
						outputExtension = lastSegment.substring(lastSegment.lastIndexOf("."));
						outputFileBase = "wallpaper";
					}
					else {
						outputFileBase = "wallpaper";
						outputExtension = ".jpg";
					}
				}
				else {
					// Outside the wallpaper case, the base is the asset's full last segment and
					// the extension is taken from it; image.jpg is used when there is no segment.
					if (lastSegment == null || "".equals(lastSegment)) {
						outputFileBase = "image";
						outputExtension = ".jpg";
					}
					else {
						outputFileBase = lastSegment;
						outputExtension = segmentExtension;
					}
				}
				// From FROYO on, the folder sits under the shared Pictures directory from
				// getExternalStoragePublicDirectory; older releases build a Pictures path under
				// the external storage root by hand. The folder is created when missing.
				File directory = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Imagenes para tu Messenger") : new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Imagenes para tu Messenger");
				if (!directory.exists())
					directory.mkdirs();
				String path = directory.getAbsolutePath();
				if (path != null) {
					path = uniqueFileUri(path, outputFileBase, outputExtension);
				}
				if (path != null)
				{
					// fileUri uses the file scheme, so its getPath is the absolute path of the
					// output file.
					fileUri = Uri.parse(path);
					File outputFile = null;
					if (fileUri != null) {
						outputFile = new File(fileUri.getPath());
					}
					if (outputFile != null)	{
						try {
							// openFd reads the asset in place, which only works for assets stored
							// uncompressed. A compressed asset throws IOException, and the method
							// then returns null.
							AssetFileDescriptor assetFd = getResources().getAssets().openFd(filePath);
							copyAsset(assetFd, outputFile);
							// Asks the media scanner to index the new file so it enters the media
							// store, where setAsWallpaper later looks it up by path.
							sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
						}
						catch (IOException e) {
							e.printStackTrace();
							return null;
						}
					}
				}
				return fileUri;
			}
		}
		return null;
	}

	private static String uniqueFileUri(final String path, final String fileName, final String extension) {
		String fullName = fileName + extension;
		File test = new File(path, fullName);
		int index = 0;
		while (test.exists()) {
			index++;
			fullName = fileName + index + extension;
			test = new File(path, fullName);
		}
		return ContentResolver.SCHEME_FILE + "://" + path + File.separator + fullName;
	}

	/**
	 * Streams the asset into outputFile in 8 KB chunks through buffered streams and closes both in
	 * the finally block. FileOutputStream replaces any earlier content. Each IOException is logged
	 * and rethrown, so exportPhoto returns null.
	 */
	private static void copyAsset(final AssetFileDescriptor assetFd, final File outputFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			byte[] buffer = new byte[8192];
			in = new BufferedInputStream(assetFd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(outputFile));
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		}
		catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			}
			catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Maps a list position to a path under the assets root by prefixing the gallery's asset folder
	 * to that index's entry in the photo_files array. The index must lie within that array, and
	 * because the thumbnails come from the separate photo_index_files array, the two arrays need
	 * the same order.
	 */
	private String photoPath(final int index) {
		String[] photoFiles = getResources().getStringArray(R.array.Gallery65176_photo_files);
		if (photoFiles[index] != "") {
			return "Gallery65176/gallery_281539_224097_65176/" + photoFiles[index];
		}
		return "";
	}

	/**
	 * Takes one of two routes. On GINGERBREAD and later, or when WallpaperHelper prefers a
	 * chooser, the photo is exported to a file, given a MediaStore content URI and offered to
	 * other apps through a set-as chooser. Otherwise the asset stream is written straight to
	 * WallpaperManager.
	 */
	private void setAsWallpaper(int position) {
		if (canSetWallpaper) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.preferChooser()) {
				if (canSetWallpaper) {
					String filePath = photoPath(position);
					if (filePath != "") {
						// canSetWallpaper is true on this path, so the export is named as a
						// wallpaper file; null means the copy failed.
						Uri fileUri = exportPhoto(position, canSetWallpaper);
						if (fileUri == null) {
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							return;
						}
						Uri contentUri = null;
						File newFile = new File(fileUri.getPath());
						String path = newFile.getAbsolutePath();
						// Find the media URI for the file
						ContentResolver resolver = Gallery65176.this.getContentResolver();
						// Matches the exported file's absolute path against the DATA column to
						// obtain a content URI that other apps can open.
						Cursor c = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
								new String[] { path }, null);
						if (c != null && c.moveToFirst()) {
							int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
							contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
						}
						// If there is not media URI, add a new entry
						else if (newFile.exists()) {
							// The scan requested in exportPhoto need not have finished yet, so
							// when no row matches, the path is inserted directly, provided the
							// file exists.
							ContentValues cv = new ContentValues();
							cv.put(MediaStore.MediaColumns.DATA, path);
							contentUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
						}
						if (c != null) {
							c.close();
						}

						if (contentUri != null) {
							Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(contentUri, "image/*");
							intent.putExtra("mimeType", "image/*");
							// ACTION_ATTACH_DATA with an image type offers the picture to apps
							// that can use it, for example as wallpaper. The flags grant read and
							// write access to the content URI.
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

							Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
							chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivityTitleForAnalytics();
							try {
								startActivity(chooserIntent);
							}
							catch (ActivityNotFoundException e) {
								// With no app for the chooser, WallpaperHelper's own picker is
								// tried first; only when there is none is the wallpaper written
								// directly from the asset.
								if (WallpaperHelper.hasAlternativePicker())
								{
									WallpaperHelper.showAlternativePicker(this);
								}
								else { // Otherwise, set the wallpaper directly from the asset
									try {
										if (filePath != "") {
											try {
												// Raised before setStream so the wallpaper-changed
												// broadcast that follows is toasted as success, and
												// reset on IOException so only the failure toast
												// appears.
												wallpaperPending = true;
												try (InputStream is = getResources().getAssets().open(filePath)) {
													WallpaperManager.getInstance(this).setStream(is);
												}
												getActivityTitleForAnalytics();
											}
											catch (IOException e2) {
												wallpaperPending = false;
												Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
										}
									}
									catch (NullPointerException e2) {
									}
								}
							}
						}
					}
				}
			}
			else {
				// Older releases without a chooser preference write the asset straight to the
				// wallpaper, handling the pending flag the same way as above.
				String filePath = photoPath(position);
				if (filePath != "") {
					try {
						wallpaperPending = true;
						try (InputStream is = getResources().getAssets().open(filePath)) {
							WallpaperManager.getInstance(this).setStream(is);
						}
						getActivityTitleForAnalytics();
					}
					catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	@Override
	public final void onItemClick(final int position) {
		// The detail screen is resolved by class name at run time; if the class is absent, the
		// exception is swallowed and the tap does nothing.
		try {
			Class<?> detailActivityClass = Class.forName("com.mivorio.dev224097.app281539.Gallery65176_Content");
			Intent itemIntent = new Intent(this, detailActivityClass);
			// CLEAR_TOP brings an existing detail instance in the task forward by finishing the
			// activities above it; the position travels in the index_position extra.
			itemIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			itemIntent.putExtra("index_position", position);
			NavigationHelper.startActivity(this, itemIntent);
		}
		catch (ClassNotFoundException e) {
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery65176_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		// Item ids are the adapter positions set in ThumbnailHolder.onCreateContextMenu.
		// getAdapterPosition gives -1 for a holder that is no longer bound, and that case falls
		// through to the superclass.
		int position = item.getItemId();
		if (position != -1) {
			switch (item.getGroupId()) {
				case 1: {
					if (canSetWallpaper) {
						// 2 is both the code passed to requestPermissions below and the value
						// PermissionRationaleListener reads, so any grant reaches case 2 of
						// onRequestPermissionsResult.
						permissionRequest = 2;
						selectedPosition = position;
						// Without the write permission the wallpaper is deferred: the method
						// returns at once, and setAsWallpaper runs later with selectedPosition
						// only if the user grants access.
						if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
							// Should we show an explanation?
							if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								// Show an explanation to the user *asynchronously* -- don't block
								// this thread waiting for the user's response! After the user
								// sees the explanation, try again to request the permission.
								String message = getString(R.string.file_save_permission_request);
								// When the user confirms the explanation, the listener requests
								// the permission again under permissionRequest.
								PermissionRationaleListener listener = new PermissionRationaleListener(this);
								new AlertDialog.Builder(this)
										.setMessage(message)
										.setPositiveButton(android.R.string.ok, listener)
										.setNegativeButton(android.R.string.cancel, listener)
										.create()
										.show();
							}
							else {
								// No explanation needed, we can request the permission.
								ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
							}
							return true;
						}
						// The permission is already held, so the wallpaper is set straight away.
						setAsWallpaper(selectedPosition);
					}
					return true;
				}
				// onCreateContextMenu never adds group 2; it is consumed without action.
				case 2: {
					return true;
				}
				case 3: {
					Intent shareIntent = null;
					if (canShare) {
						shareIntent = null;
						if (canShare) {
							Intent intent = new Intent(Intent.ACTION_SEND);
							intent.setType("image/jpeg");
							String filePath = photoPath(position);
							if (filePath != "") {
								// The URI is the provider authority followed by the asset path.
								// FileAssetProvider drops the URI path's leading slash and gets
								// back exactly the path openFd expects, and image/jpeg matches the
								// type the provider reports.
								intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + "com.mivorio.dev224097.app281539.provider.FileAssetProvider" + "/" + filePath));
								shareIntent = Intent.createChooser(intent, getString(R.string.share_using));
							}
						}
					}
					if (shareIntent != null) {
						startActivity(shareIntent);
					}
					return true;
				}
			}
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle saved) {
		super.onCreate(saved);
		// Registered here and unregistered in onDestroy. The two calls must stay paired, since
		// unregistering a receiver that is not registered throws IllegalArgumentException.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);
		if (sessionId == -1) {
			sessionId = SessionTracker.getSessionId(this);
		}
		setToolbarTitle(R.string.Gallery65176_activity_title);
		final Display display;
		int measuredWidth;
		int measuredHeight;
		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		if (recyclerView != null) {
			recyclerView.setHasFixedSize(true);
			display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
			measuredWidth = display.getWidth();
			measuredHeight = display.getHeight();
			// The target cell size is a third of the shorter display side, so at least three
			// columns fit; spanCount is the width divided by that size, rounded up. At 1080x1920:
			// min(360, 640) = 360 and 1080/360 = 3 columns. At 1000x2000: min(333, 666) = 333 and
			// 1000/333 ≈ 3.003, which rounds up to 4 columns of 250.
			final int evaluatedRequestedSize = Math.min(measuredWidth / 3, measuredHeight / 3);
			spanCount = (int) ((double) measuredWidth / evaluatedRequestedSize);
			if (spanCount < (double) measuredWidth / evaluatedRequestedSize) {
				spanCount++;
			}
			columnWidth = measuredWidth / spanCount;
			switch (layoutStyle) {
				case 0: {
					layoutManager = new LinearLayoutManager(this);
					break;
				}
				case 1: {
					layoutManager = new GridLayoutManager(this, spanCount);
					break;
				}
				default: {
					layoutManager = new LinearLayoutManager(this);
					break;
				}
			}
			recyclerView.setLayoutManager(layoutManager);
			// Thumbnails are squares with the column's width, the same value as columnWidth.
			photoAdapter = new PhotoAdapter(this, measuredWidth / spanCount, this);
			if (layoutStyle == 1) {
				// Spacing is added only for the grid style.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
			}
			recyclerView.setAdapter(photoAdapter);
		}
		AdBannerLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdBannerLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Resumes the wallpaper action deferred in onContextItemSelected with the
					// stored position; a denial ends here with no message.
					setAsWallpaper(selectedPosition);
				}
				break;
			}
			default: {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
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

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	/**
	 * Binds one thumbnail per entry of the photo_index_files array. Each image is requested from
	 * ImageCache and shown as a thumbSize square, and taps are handed to the ItemClickListener.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {
		private ImageCache imageLoader;
		int photoArrayRes;
		String[] photoFiles;
		private final LayoutInflater inflater;
		Resources resources;
		private int thumbSize;

		public PhotoAdapter(final Context context, final int thumbSize, final ItemClickListener clickListener) {
			this.photoArrayRes = R.array.Gallery65176_photo_index_files;
			this.inflater = LayoutInflater.from(context);
			this.imageLoader = ImageCache.getInstance(context);
			this.resources = context.getResources();
			this.photoFiles = this.resources.getStringArray(this.photoArrayRes);
			this.thumbSize = thumbSize;
			this.clickListener = clickListener;
		}

		private ItemClickListener clickListener;

		@Override
		public final int getItemCount() {
			// The count equals the length of the thumbnail array read once in the constructor.
			return this.photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			final ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
			if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
				final String filePath = "Gallery65176/gallery_281539_224097_65176" + "/" + this.photoFiles[position];
				final ImageLoadTask task = new ImageLoadTask(thumbnailHolder.thumbnail, filePath);
				// The path is stored as the view's tag before the cache lookup. A cached bitmap is
				// applied at once and the tag cleared; otherwise the tag keeps the path that was
				// given to the ImageLoadTask.
				thumbnailHolder.thumbnail.setTag(filePath);
				BitmapDrawable value = this.imageLoader.getBitmap(filePath, task);
				if (value != null) {
					thumbnailHolder.thumbnail.setImageDrawable(value);
					thumbnailHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int n) {
			// Inflated against the parent to get its layout params but not attached, since
			// RecyclerView adds item views itself.
			final View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
			return new ThumbnailHolder(inflate, this.thumbSize, this.clickListener);
		}

		/**
		 * Forwards taps to the listener and builds the long-press menu. The menu listener is only
		 * set when at least one menu action is allowed.
		 */
		public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			private ItemClickListener listener;
			ImageView thumbnail = null;

			public ThumbnailHolder(final View view, final int thumbSize, final ItemClickListener listener) {
				super(view);
				this.listener = listener;
				view.setOnClickListener(this);
				if (canSetWallpaper || canShare) {
					view.setOnCreateContextMenuListener(this);
				}
				this.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
				if (this.thumbnail != null) {
					// Forces the thumbnail into a thumbSize square.
					this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
				}
			}

			@Override
			public final void onClick(final View view) {
				// getAdapterPosition can be -1 if the item changed before the click was handled;
				// the value is passed on unchanged.
				if (this.listener != null) {
					this.listener.onItemClick(this.getAdapterPosition());
				}
			}

			@Override
			public final void onCreateContextMenu(final ContextMenu contextMenu, final View view, final ContextMenu.ContextMenuInfo contextMenuInfo) {
				// Each menu item takes the adapter position as its id and the action as its group,
				// 1 for wallpaper and 3 for share, so onContextItemSelected can tell which photo
				// and which action were chosen.
				final int adapterPosition = this.getAdapterPosition();
				contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
				if (canSetWallpaper) {
					contextMenu.add(1, adapterPosition, 0, R.string.photo_context_menu_wallpaper);
				}

				if (canShare) {
					contextMenu.add(3, adapterPosition, 0, R.string.photo_context_menu_share);
				}
			}
		}
	}

	/**
	 * As an inner class it reads and clears the activity's wallpaperPending flag; wallpaper
	 * changes that arrive when no direct write is pending show nothing.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(final Context context, final Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
}
