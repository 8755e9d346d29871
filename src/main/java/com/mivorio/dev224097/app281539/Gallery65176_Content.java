/*
 * Shows the bundled photos in a swipeable pager, with one PhotoViewerFragment per entry of the
 * photo file, title and caption string arrays. From here the user can toggle captions, share the
 * current photo, or set it as wallpaper. The adapter keeps weak references to the pages it has
 * built, so the caption toggle can reach pages that are off screen. The page-scroll callbacks push
 * the shared captionsVisible flag to each page as it comes into view. A wallpaper request runs
 * through checkStoragePermission, then setAsWallpaper. setAsWallpaper copies the asset to public
 * storage with savePhotoToGallery and hands it to another app, or writes it straight to
 * WallpaperManager. The wallpaperPending flag ties that direct write to the receiver that onCreate
 * registers and onDestroy unregisters.
 */
package com.mivorio.dev224097.app281539;

import android.Manifest;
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
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery65176_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so every instance of this activity shares one checker; only isParentReachable uses
     * it, with the key "material".
     */
    private static MivorioActivity.ReachabilityChecker parentChecker = new MivorioActivity.ReachabilityChecker();
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    private int permissionRequestCode;
    int selectedPosition = -1;
    /**
     * While true, onCreate moves the pager to the page given by the index_position intent extra.
     */
    private boolean restorePosition = true;
    /**
     * Fixed when the activity is constructed. When it is false, the wallpaper menu item and
     * context entry are left out, and setAsWallpaper returns at once.
     */
    private boolean wallpaperEnabled = !LicenseCheck.isRestricted();
    private boolean shareEnabled = true;
    private boolean captionsDefault = true;
    /**
     * Set to true just before WallpaperManager.setStream, and cleared either by
     * WallpaperSetReceiver or on an IOException.
     */
    private boolean wallpaperPending = false;
    /**
     * Only a starting value: onCreate and onRestoreInstanceState overwrite it from the
     * "CaptionState" entry of the saved bundle.
     */
    private boolean captionsVisible = captionsDefault;
    /**
     * Stays null until onCreate, which sets it before it creates the adapter, so every fragment
     * from getItem receives the cache.
     */
    private ImageCache imageCache = null;

    /**
     * Only the positive button asks for the permission. It reuses permissionRequestCode,
     * which checkStoragePermission sets to 2 before this dialog can appear.
     */
    class PermissionDialogListener implements DialogInterface.OnClickListener {

        PermissionDialogListener() {
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            if (i != DialogInterface.BUTTON_POSITIVE) {
                return;
            }
            ActivityCompat.requestPermissions(Gallery65176_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery65176_Content.this.permissionRequestCode);
        }
    }

    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Keyed by page index. An entry is cleared but never removed when its page is destroyed,
         * so get() on a stored reference can return null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs;

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            this.fragmentRefs = new HashMap<>();
        }

        @Override
        public final Fragment getItem(int i) {
            // The three arrays are indexed with the same i, so the title and caption arrays must
            // be at least as long as the file array that getCount measures. For example, with 10
            // files and 9 captions, position 9 throws.
            Resources resources = Gallery65176_Content.this.getResources();
            if (resources == null) {
                return null;
            }
            String[] photoFiles = resources.getStringArray(R.array.Gallery65176_photo_files);
            String[] photoTitles = resources.getStringArray(R.array.Gallery65176_photo_titles);
            String[] photoCaptions = resources.getStringArray(R.array.Gallery65176_photo_captions);
            if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                // Uses the same asset prefix as getPhotoPath, so the viewer, share and wallpaper
                // all resolve the same asset file.
                return PhotoViewerFragment.newInstance("Gallery65176/gallery_281539_224097_65176/" + photoFiles[i], photoTitles[i], photoCaptions[i], Gallery65176_Content.this.captionsVisible, Gallery65176_Content.this.imageCache);
            }
            return null;
        }

        @Override
        public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            super.destroyItem(viewGroup, i, obj);
            WeakReference<Fragment> weakReference = this.fragmentRefs.get(i);
            if (weakReference != null) {
                weakReference.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup viewGroup, int i) {
            // The superclass returns the fragment it already holds for i, or calls getItem to
            // build one. The cast below relies on getItem only ever producing a
            // PhotoViewerFragment.
            Object objInstantiateItem = super.instantiateItem(viewGroup, i);
            if (objInstantiateItem != null) {
                PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) objInstantiateItem;
                // Any older reference stored for this index is cleared before the new fragment
                // replaces it.
                WeakReference<Fragment> weakReference = this.fragmentRefs.get(i);
                if (weakReference != null) {
                    weakReference.clear();
                }
                this.fragmentRefs.put(i, new WeakReference<Fragment>(photoViewerFragment));
            }
            return objInstantiateItem;
        }

        @Override
        public final int getCount() {
            // Reads the resource array again on every call, including once per pass of the caption
            // loop in onOptionsItemSelected.
            return Gallery65176_Content.this.getResources().getStringArray(R.array.Gallery65176_photo_files).length;
        }
    }

    private final class WallpaperSetReceiver extends BroadcastReceiver {
      @Override
      public final void onReceive(Context context, Intent intent) {
        // Any wallpaper change is broadcast, including ones made by other apps, so the flag
        // filters them out.
        if (Gallery65176_Content.this.wallpaperPending) {
          Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
          Gallery65176_Content.this.wallpaperPending = false;
        }
      }
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Loads the banner into the same layout, with the same placement, as the last step of
        // onCreate.
        AdBannerLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery65176_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected int getDetailOverridesResId() {
        int detailOverridesResId = super.getDetailOverridesResId();
        // Turns the two unpinned detail styles into their pinned versions and passes any other
        // style through unchanged. For example, UnpinnedNoImage becomes PinnedNoImage.
        return detailOverridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage ? R.style.DetailOverrides_PinnedWithBackgroundImage : detailOverridesResId == R.style.DetailOverrides_UnpinnedNoImage ? R.style.DetailOverrides_PinnedNoImage : detailOverridesResId;
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setToolbarTitle(R.string.Gallery65176_activity_title);
        // A saved bundle wins over the default. If the bundle lacks the key, the value is true.
        this.captionsVisible = bundle != null ? bundle.getBoolean("CaptionState", true) : captionsDefault;
        this.imageCache = ImageCache.getInstance(this);
        // Paired with unregisterReceiver in onDestroy; if the two calls are not kept together, the
        // receiver outlives the activity or the unregister fails.
        registerReceiver(this.wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
        // The adapter is created after imageCache is set, because getItem reads the cache for each
        // new page.
        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.pager = (PhotoViewPager) findViewById(R.id.pager);
        // 16dp becomes 32px at density 2.0.
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setOnPageChangeListener(this);
        if (this.restorePosition) {
            Bundle extras = getIntent().getExtras();
            // A missing extras bundle or a missing key gives -1, which leaves the pager on page 0.
            // setCurrentItem with false jumps to the page without animating.
            int i = extras != null ? extras.getInt("index_position", -1) : -1;
            if (i != -1) {
                this.pager.setCurrentItem(i, false);
            }
        }
        AdBannerLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem menuItemAdd;
        // The inflated captions and set_as_wallpaper items are removed when their flags are off.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!this.captionsDefault) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        // Share is added in code rather than inflated, and always shown in the toolbar.
        if (this.shareEnabled && (menuItemAdd = menu.add(0, R.id.share, 0, R.string.options_menu_share)) != null) {
            menuItemAdd.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            if (menuItemAdd != null) {
                menuItemAdd.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                menuItemAdd.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // Setting the wallpaper waits on the storage permission; setAsWallpaper runs now or from
        // onRequestPermissionsResult.
        if (itemId == R.id.set_as_wallpaper) {
            checkStoragePermission();
            return true;
        }
        if (itemId == R.id.share) {
            startActivity(createShareIntent(this.pager.getCurrentItem()));
            return true;
        }
        if (itemId != R.id.captions) {
            return super.onOptionsItemSelected(menuItem);
        }
        // Only the visible page animates the change. The other pages still held in fragmentRefs
        // switch at once, and pages built later get the new flag through getItem.
        this.captionsVisible = !this.captionsVisible;
        int currentItem = this.pager.getCurrentItem();
        updateFragment(currentItem, this.captionsVisible, true);
        for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
            Fragment fragment = null;
            WeakReference<Fragment> weakReference = this.pagerAdapter.fragmentRefs.get(i);
            if (weakReference != null) {
                fragment = weakReference.get();
            }
            PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) fragment;
            if (i != currentItem && photoViewerFragment != null) {
                photoViewerFragment.setCaptionVisible(this.captionsVisible, false);
            }
        }
        return true;
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        int currentItem = this.pager.getCurrentItem();
        if (currentItem == -1) {
            return super.onContextItemSelected(menuItem);
        }
        // The group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share.
        // Group 2 is consumed without any action.
        switch (menuItem.getGroupId()) {
            case 1:
                if (this.wallpaperEnabled) {
                    checkStoragePermission();
                }
                return true;
            case 2:
                return true;
            case 3:
                if (this.shareEnabled) {
                    Intent shareIntent = createShareIntent(currentItem);
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                    return true;
                }
                return true;
            default:
                return super.onContextItemSelected(menuItem);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperEnabled) {
            // The action is keyed by group id rather than item id; every item id here is 0.
            contextMenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            contextMenu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public final void onPageScrolled(int i, float f, int pixels) {
        // While dragging, the page at i and the one to its right are both partly visible, so both
        // are updated. On the last of 10 pages, i + 1 = 10 fails the bounds check in
        // updateFragment, and that call does nothing.
        updateFragment(i, this.captionsVisible, false);
        updateFragment(i + 1, this.captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int i) {
        this.pager.e = null;
        updateFragment(i, this.captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] permissions, int[] grantResults) {
        // Request code 2 is the one checkStoragePermission and the rationale dialog use.
        if (i == 2) {
            // A denial or an empty result ends the request without any message.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setAsWallpaper(this.pager.getCurrentItem());
            }
        } else {
            super.onRequestPermissionsResult(i, permissions, grantResults);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (bundle != null) {
            // The same key is read back in onCreate and onRestoreInstanceState.
            bundle.putBoolean("CaptionState", this.captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        if (bundle != null) {
            // Without a saved value, captions default to shown.
            this.captionsVisible = bundle.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(bundle);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private String getPhotoPath(int i) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery65176_photo_files);
        // The empty string tells every caller that there is no photo. An index of -1 or of the
        // array length both give "".
        return (i < 0 || i >= photoFiles.length || photoFiles[i] == "") ? "" : "Gallery65176/gallery_281539_224097_65176/" + photoFiles[i];
    }

    private Intent createShareIntent(int i) {
        // Returns null when sharing is off or the page has no path; otherwise it returns a chooser
        // titled share_using.
        if (!this.shareEnabled) {
            return null;
        }
        Intent shareIntent = null;
        if (this.shareEnabled) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            String photoPath = getPhotoPath(i);
            if (photoPath != "") {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev224097.app281539.provider.FileAssetProvider/" + photoPath));
                shareIntent = intent;
            }
        }
        if (shareIntent != null) {
            return Intent.createChooser(shareIntent, getString(R.string.share_using));
        }
        return null;
    }

    private void checkStoragePermission() {
        // Set before any branch, so the rationale dialog's listener asks with the same code 2 that
        // onRequestPermissionsResult checks.
        this.permissionRequestCode = 2;
        // If the permission is already granted, the wallpaper is set at once; otherwise the
        // request result arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PermissionDialogListener listener = new PermissionDialogListener();
                // Both buttons share one listener, which only requests the permission on the
                // positive button.
                new AlertDialog.Builder(this).setMessage(getString(R.string.file_save_permission_request)).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                return;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                return;
            }
        }
        setAsWallpaper(this.pager.getCurrentItem());
    }

    private void setAsWallpaper(int i) {
        String photoPath;
        if (!this.wallpaperEnabled) {
            return;
        }
        // On GINGERBREAD and later, or when WallpaperHelper prefers a chooser, the photo is copied
        // out and offered to other apps; on older versions it is streamed straight from the
        // assets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.preferChooser()) {
            if (this.wallpaperEnabled && (photoPath = getPhotoPath(i)) != "") {
                // The asset is copied to public storage so that another app can read it. A null
                // result means the copy failed.
                Uri fileUri = savePhotoToGallery(i, this.wallpaperEnabled);
                if (fileUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                File file = new File(fileUri.getPath());
                String absolutePath = file.getAbsolutePath();
                // Looks for an existing MediaStore row whose DATA column equals the copied file's
                // path. If there is none and the file exists, a new row is inserted. Either way
                // the result is a content URI to hand out.
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + "=? ", new String[]{absolutePath}, null);
                Uri contentUri = null;
                if (cursor != null && cursor.moveToFirst()) {
                    contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID))));
                } else if (file.exists()) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.MediaColumns.DATA, absolutePath);
                    contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                }
                // The cursor is closed on both branches, whether or not a row was found.
                if (cursor != null) {
                    cursor.close();
                }
                if (contentUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(contentUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The chosen app gets both read and write URI permission.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooserIntent);
                        return;
                    } catch (ActivityNotFoundException unused) {
                        if (WallpaperHelper.hasAlternativePicker()) {
                            WallpaperHelper.showAlternativePicker(this);
                            return;
                        }
                        try {
                            if (photoPath != "") {
                                try {
                                    // Set before setStream so that the ACTION_WALLPAPER_CHANGED
                                    // broadcast this triggers shows the success toast. It is reset
                                    // if opening or writing fails.
                                    this.wallpaperPending = true;
                                    // try-with-resources closes the asset stream even when
                                    // setStream throws.
                                    try (InputStream inputStreamOpen = getResources().getAssets().open(photoPath)) {
                                        WallpaperManager.getInstance(this).setStream(inputStreamOpen);
                                    }
                                    getActivityTitleForAnalytics();
                                    return;
                                } catch (IOException unused2) {
                                    this.wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                            return;
                        } catch (NullPointerException unused3) {
                            return;
                        }
                    }
                }
                return;
            }
            return;
        }
        // The direct route: the asset stream is fed to WallpaperManager without first copying it
        // to storage.
        photoPath = getPhotoPath(i);
        if (photoPath != "") {
            try {
                this.wallpaperPending = true;
                try (InputStream inputStreamOpen2 = getResources().getAssets().open(photoPath)) {
                    WallpaperManager.getInstance(this).setStream(inputStreamOpen2);
                }
                getActivityTitleForAnalytics();
            } catch (IOException unused4) {
                this.wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    }

    private Uri savePhotoToGallery(int i, boolean forWallpaper) {
        File file;
        String photoPath = getPhotoPath(i);
        if (photoPath == "") {
            return null;
        }
        // The path is parsed only to take its last segment; for example, ".../beach.jpg" gives
        // "beach.jpg" and the extension ".jpg", dot included.
        Uri assetUri = Uri.parse(photoPath);
        if (assetUri == null) {
            return null;
        }
        String lastPathSegment = assetUri.getLastPathSegment();
        String extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
        String fileBase = "image";
        // Every wallpaper copy uses the base name "wallpaper", so uniqueFileUrl numbers the
        // repeats.
        if (forWallpaper) {
            if (lastPathSegment == null || "".equals(lastPathSegment)) {
                fileBase = "wallpaper";
                extension = ".jpg";
            } else {
                extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                fileBase = "wallpaper";
            }
        } else if (lastPathSegment == null || "".equals(lastPathSegment)) {
            extension = ".jpg";
        } else {
            fileBase = lastPathSegment;
        }
        // On FROYO and later the folder sits under the public Pictures directory; on older
        // versions the path is built by hand under the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Imagenes para tu Messenger");
        } else {
            file = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Imagenes para tu Messenger");
        }
        // The folder is created on first use.
        if (!file.exists()) {
            file.mkdirs();
        }
        String absolutePath = file.getAbsolutePath();
        String fileUrl = absolutePath != null ? uniqueFileUrl(absolutePath, fileBase, extension) : null;
        Uri fileUri = fileUrl != null ? Uri.parse(fileUrl) : null;
        File outputFile = fileUri != null ? new File(fileUri.getPath()) : null;
        if (outputFile != null) {
            try {
                copyAsset(getResources().getAssets().openFd(photoPath), outputFile);
                // The media scanner broadcast asks for the new file to be indexed. setAsWallpaper
                // then looks the file up in MediaStore, or inserts it itself.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                return fileUri;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return fileUri;
    }

    /**
     * Copies the asset in 8 KB chunks and closes both streams on success or failure. After a
     * failure the original Throwable is rethrown, unless closing a stream throws first, in which
     * case that IOException is thrown instead.
     */
    private static void copyAsset(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] bArr = new byte[8192];
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                // read returns -1 at end of stream; any other count is written out as it is.
                int i = inputStream.read(bArr);
                if (i == -1) {
                    break;
                }
                outputStream.write(bArr, 0, i);
            }
        } catch (Throwable th) {
            if (th instanceof IOException) {
                th.printStackTrace();
            }
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
                throw e2;
            }
            throw th;
        }
        try {
            inputStream.close();
            outputStream.close();
        } catch (IOException e3) {
            e3.printStackTrace();
            throw e3;
        }
    }

    private static String uniqueFileUrl(String path, String fileName, String extension) {
        String fullName = fileName + extension;
        int i = 0;
        File file = new File(path, fullName);
        while (file.exists()) {
            i++;
            fullName = fileName + i + extension;
            file = new File(path, fullName);
        }
        return "file://" + path + File.separator + fullName;
    }

    /**
     * Out-of-range indexes are ignored. instantiateItem returns the adapter's fragment for i and
     * creates it if none exists yet, so this call can build a page before the pager shows it.
     */
    private void updateFragment(int i, boolean captionVisible, boolean animate) {
        if (i < 0 || i >= this.pagerAdapter.getCount()) {
            return;
        }
        PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.pager, i);
        if (photoViewerFragment != null) {
            photoViewerFragment.setCaptionVisible(captionVisible, animate);
        }
    }
}
