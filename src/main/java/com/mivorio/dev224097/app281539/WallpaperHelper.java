/*
 * Static wallpaper helpers: a fixed answer for the chooser preference, and a check-then-start pair
 * for the system ACTION_SET_WALLPAPER screen.
 */
package com.mivorio.dev224097.app281539;

import android.app.Activity;
import android.content.Intent;

/**
 * How a photo becomes the wallpaper when no app takes the ATTACH_DATA chooser.
 */
final class WallpaperHelper {
    private WallpaperHelper() {
    }

    /**
     * Asked only below API 9, where the photo is written straight to WallpaperManager instead.
     */
    static boolean preferChooser() {
        return false;
    }

    /**
     * True when an app handles the system's set-wallpaper screen.
     */
    static boolean hasAlternativePicker() {
        // Needs MivorioApplication to have run onCreate, since the package manager comes from that
        // instance.
        return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    static void showAlternativePicker(Activity activity) {
        // Call only after hasAlternativePicker returned true; startActivity throws
        // ActivityNotFoundException when nothing handles the intent.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
