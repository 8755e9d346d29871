package com.mivorio.dev224097.app281539;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: waits for work that ends on background threads, and reads the grid.
 */
final class Screens {
    private Screens() {
    }

    /**
     * Runs the main looper until the condition holds, for five seconds at most.
     */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static int loadedThumbnails(RecyclerView grid) {
        int loaded = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() != null) {
                loaded++;
            }
        }
        return loaded;
    }
}
