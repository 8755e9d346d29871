/*
 * Shared Robolectric helpers. idleUntil drives the main looper while background work finishes.
 * loadedThumbnails and the page helpers read the index grid and the viewer pager. The two assert
 * helpers check the share chooser and the wallpaper entry for either screen.
 */
package com.mivorio.dev224097.app281539;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.fakes.RoboMenuItem;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: waits for work that ends on background threads, reads the screens, and checks
 * a share and the wallpaper entry.
 */
final class Screens {
    private Screens() {
    }

    /**
     * Runs the main looper until the condition holds, for five seconds at most.
     */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of idling plus a 10 ms sleep give about five seconds. On timeout it returns
        // without failing, so the caller's own assertions report the problem.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives worker threads time to post their results to the main looper.
            Thread.sleep(10);
        }
    }

    static int loadedThumbnails(RecyclerView grid) {
        int loaded = 0;
        // Only children currently attached to the RecyclerView are counted.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() != null) {
                loaded++;
            }
        }
        return loaded;
    }

    /** The page fragment that the viewer's adapter holds, or makes, for a position. */
    static Fragment page(Gallery65176_Content viewer, int position) {
        // instantiateItem returns the fragment already held for that position, or makes one.
        return (Fragment) viewer.pagerAdapter.instantiateItem(viewer.pager, position);
    }

    static String pageText(Gallery65176_Content viewer, int position, int viewId) {
        return ((TextView) page(viewer, position).getView().findViewById(viewId)).getText().toString();
    }

    /** A chooser titled share_using around ACTION_SEND of that photo, through the asset provider. */
    static void assertSharesPhoto(Intent chooser, String file) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Compared with the English text of share_using.
        assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The stream URI is the provider authority, followed by the asset folder path and the file
        // name.
        assertEquals(Uri.parse("content://com.mivorio.dev224097.app281539.provider.FileAssetProvider/Gallery65176/gallery_281539_224097_65176/" + file),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** Choosing a wallpaper entry (context group 1) asks for no permission and starts nothing. */
    static void assertWallpaperEntryDoesNothing(Activity activity) {
        RoboMenuItem wallpaperEntry = new RoboMenuItem(0);
        // Only the group id is set, with item id 0, and onContextItemSelected must still return
        // true.
        wallpaperEntry.setGroupId(1);
        assertTrue(activity.onContextItemSelected(wallpaperEntry));
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
