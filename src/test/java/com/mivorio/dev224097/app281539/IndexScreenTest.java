/*
 * Tests the index screen Gallery65176. They cover thumbnails decoded by ImageLoadTask, the grid's
 * teardown, tapping to open the viewer at a position, long-press sharing, the restricted wallpaper
 * menu, and the base activity's Up flag and delayed ad hook. Work that ends on AsyncTask threads
 * is awaited with Screens.idleUntil before anything is asserted.
 */
package com.mivorio.dev224097.app281539;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode gives decoded bitmaps real pixels, which the colour checks read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IndexScreenTest {
    private static final String FOLDER = "Gallery65176/gallery_281539_224097_65176/";

    @Test
    public void launcherShowsEachThumbnailDecodedFromItsAsset() throws Exception {
        Gallery65176 activity = Robolectric.buildActivity(Gallery65176.class).setup().get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        int entries = activity.getResources().getStringArray(R.array.Gallery65176_photo_index_files).length;
        // Thumbnails decode on AsyncTask threads and reach the views through the main looper, so
        // the test idles until every entry has a drawable.
        Screens.idleUntil(() -> Screens.loadedThumbnails(grid) == entries);

        assertEquals(entries, grid.getAdapter().getItemCount());
        assertEquals(entries, Screens.loadedThumbnails(grid));
        // The check assumes exactly three entries, in the order red, green, blue.
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < entries; i++) {
            ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
            int pixel = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(10, 10);
            assertEquals("thumbnail " + i, colours[i], strongestChannel(pixel));
            // The tag is expected to be cleared, which onPostExecute does once it has set the
            // image.
            assertNull(thumbnail.getTag());
        }
    }

    @Test
    public void gridLetsGoOfItsAdapterWhenTheScreenIsDestroyed() {
        ActivityController<Gallery65176> controller = Robolectric.buildActivity(Gallery65176.class).setup();
        RecyclerView grid = (RecyclerView) controller.get().findViewById(R.id.recycler);
        assertNotNull(grid.getAdapter());
        // After destroy the grid must hold no adapter and no child views from the dead screen.
        controller.pause().stop().destroy();
        assertNull(grid.getAdapter());
        assertEquals(0, grid.getChildCount());
    }

    @Test
    public void loadTaskLeavesAViewThatWaitsForAnotherPath() throws Exception {
        ImageView recycled = new ImageView(RuntimeEnvironment.getApplication());
        // The view waits for green while the task loads blue, as a recycled row would.
        recycled.setTag(FOLDER + "green_thumb.jpg");
        ImageCache cache = ImageCache.getInstance(recycled.getContext());
        ImageLoadTask task = new ImageLoadTask(recycled, FOLDER + "blue_thumb.jpg");
        task.execute();
        Screens.idleUntil(() -> task.getStatus() == android.os.AsyncTask.Status.FINISHED);

        assertNull(recycled.getDrawable());
        assertEquals(FOLDER + "green_thumb.jpg", recycled.getTag());
        // Blue was cached by the background step even though the view was skipped; because this is
        // a hit, the null task is never run.
        assertNotNull(cache.getBitmap(FOLDER + "blue_thumb.jpg", null));
    }

    @Test
    public void tappingAThumbnailOpensTheViewerOnThatPhoto() {
        Gallery65176 index = Robolectric.buildActivity(Gallery65176.class).setup().get();
        ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(2).performClick();
        Intent opened = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery65176_Content.class.getName(), opened.getComponent().getClassName());
        // index_position carries the tapped row, here 2.
        assertEquals(2, opened.getIntExtra("index_position", -1));

        Gallery65176_Content viewer = Robolectric.buildActivity(Gallery65176_Content.class, opened).setup().get();
        // A viewer built from that same intent opens on page 2, whose texts are those of the third
        // photo.
        assertEquals(2, viewer.pager.getCurrentItem());
        assertEquals("Blue", Screens.pageText(viewer, 2, R.id.title));
        assertEquals("A plain blue placeholder photo.", Screens.pageText(viewer, 2, R.id.caption));
    }

    @Test
    public void longPressSharesThePhotoThroughTheAssetProvider() {
        Gallery65176 index = Robolectric.buildActivity(Gallery65176.class).setup().get();
        ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(1).performLongClick();
        ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(index.getString(R.string.photo_context_menu_title), menu.getTitle());
        assertEquals(index.getString(R.string.photo_context_menu_share), ((MenuItem) menu.getAdapter().getItem(0)).getTitle());
        menu.clickOnItem(0);
        // Row 1 is green, so the share must carry green.jpg through the provider URI.
        Screens.assertSharesPhoto(shadowOf(index).getNextStartedActivity(), "green.jpg");
    }

    @Test
    public void wallpaperEntryStaysBehindTheLicenceCheck() {
        // The licence check must report restricted, and the long-press menu must then offer a
        // single entry.
        assertTrue(LicenseCheck.isRestricted());
        Gallery65176 index = Robolectric.buildActivity(Gallery65176.class).setup().get();
        ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(0).performLongClick();
        assertEquals(1, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getAdapter().getCount());

        Screens.assertWallpaperEntryDoesNothing(index);
        // The wallpaper entry must leave no saved copy in the public Pictures folder.
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Imagenes para tu Messenger").exists());
    }

    @Test
    public void indexShowsNoUpAndRunsItsDelayedAdLoadOnceAfterLayout() {
        Gallery65176 index = Robolectric.buildActivity(Gallery65176.class).setup().get();
        // The index has no reachable parent, so the Up flag stays off.
        assertEquals(0, index.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        ActivityController<CountingIndex> controller = Robolectric.buildActivity(CountingIndex.class).create();
        // create alone has run onCreate, but the posted hook waits until the window is attached
        // and laid out.
        assertEquals(0, controller.get().delayedLoads);
        controller.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        // Once the activity is visible and the looper idled, the hook has run exactly once.
        assertEquals(1, controller.get().delayedLoads);
        controller.get().getWindow().getDecorView().requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        // A later layout pass does not run it again.
        assertEquals(1, controller.get().delayedLoads);
    }

    /** The index, counting the base's calls of its delayed ad hook. */
    public static class CountingIndex extends Gallery65176 {
        /**
         * Incremented after the base hook has run.
         */
        int delayedLoads;

        @Override
        public void onDelayedAdLoad() {
            super.onDelayedAdLoad();
            delayedLoads++;
        }
    }

    /** Color.RED, GREEN or BLUE: whichever channel of the pixel is strongest. */
    private static int strongestChannel(int pixel) {
        int r = Color.red(pixel), g = Color.green(pixel), b = Color.blue(pixel);
        // For example, red 200, green 30, blue 20 gives Color.RED. Ties fall through, so equal
        // green and blue give Color.BLUE.
        return r > g && r > b ? Color.RED : g > b ? Color.GREEN : Color.BLUE;
    }
}
