/*
 * Wraps Activity.startActivity in one static call; the base activity's Up handling goes through
 * it.
 */
package com.mivorio.dev224097.app281539;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the screens that one screen opens from another.
 */
final class NavigationHelper {
    private NavigationHelper() {
    }

    static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
