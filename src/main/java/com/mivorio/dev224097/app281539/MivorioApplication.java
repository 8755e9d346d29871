/*
 * Keeps the running Application in a static field, set in onCreate, so static helpers without a
 * Context can reach one.
 */
package com.mivorio.dev224097.app281539;

import android.app.Application;

/**
 * The app's Application; gives code without a Context of its own (FileAssetProvider's error
 * messages, WallpaperHelper) the running instance.
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        // Null until onCreate has run.
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
