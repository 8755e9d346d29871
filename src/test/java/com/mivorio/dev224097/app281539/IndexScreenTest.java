package com.mivorio.dev224097.app281539;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IndexScreenTest {
    private static final String FOLDER = "Gallery65176/gallery_281539_224097_65176/";

    @Test
    public void launcherShowsEachThumbnailDecodedFromItsAsset() throws Exception {
        Gallery65176 activity = Robolectric.buildActivity(Gallery65176.class).setup().get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        int entries = activity.getResources().getStringArray(R.array.Gallery65176_photo_index_files).length;
        Screens.idleUntil(() -> Screens.loadedThumbnails(grid) == entries);

        assertEquals(entries, grid.getAdapter().getItemCount());
        assertEquals(entries, Screens.loadedThumbnails(grid));
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < entries; i++) {
            ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
            int pixel = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(10, 10);
            assertEquals("thumbnail " + i, colours[i], strongestChannel(pixel));
            assertNull(thumbnail.getTag());
        }
    }

    @Test
    public void gridLetsGoOfItsAdapterWhenTheScreenIsDestroyed() {
        ActivityController<Gallery65176> controller = Robolectric.buildActivity(Gallery65176.class).setup();
        RecyclerView grid = (RecyclerView) controller.get().findViewById(R.id.recycler);
        assertNotNull(grid.getAdapter());
        controller.pause().stop().destroy();
        assertNull(grid.getAdapter());
        assertEquals(0, grid.getChildCount());
    }

    @Test
    public void loadTaskLeavesAViewThatWaitsForAnotherPath() throws Exception {
        ImageView recycled = new ImageView(RuntimeEnvironment.getApplication());
        recycled.setTag(FOLDER + "green_thumb.jpg");
        ImageCache cache = ImageCache.getInstance(recycled.getContext());
        ImageLoadTask task = new ImageLoadTask(recycled, FOLDER + "blue_thumb.jpg");
        task.execute();
        Screens.idleUntil(() -> task.getStatus() == android.os.AsyncTask.Status.FINISHED);

        assertNull(recycled.getDrawable());
        assertEquals(FOLDER + "green_thumb.jpg", recycled.getTag());
        assertNotNull(cache.getBitmap(FOLDER + "blue_thumb.jpg", null));
    }

    /** Color.RED, GREEN or BLUE: whichever channel of the pixel is strongest. */
    private static int strongestChannel(int pixel) {
        int r = Color.red(pixel), g = Color.green(pixel), b = Color.blue(pixel);
        return r > g && r > b ? Color.RED : g > b ? Color.GREEN : Color.BLUE;
    }
}
