/*
 * Finds the launch Intent that the package manager derives from the manifest and runs that
 * activity through setup. It idles until every grid item has a thumbnail, then reports and renders
 * the result. Nothing is asserted, so the test fails only on an exception.
 */
package com.mivorio.dev224097.app281539;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's start on its host here, Robolectric: launches the manifest's launcher activity, prints
 * what the screen shows and draws the window to target/screen.png. Run it with
 * {@code mvn -q test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // The launcher is expected to have a RecyclerView with id recycler, and the toolbar title
        // line casts it to AppCompatActivity.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        // Waits up to about five seconds; if thumbnails are still missing, the count printed next
        // shows it.
        Screens.idleUntil(() -> Screens.loadedThumbnails(grid) == grid.getAdapter().getItemCount());
        System.out.println("Launched " + launcher.getSimpleName() + ": toolbar title \""
                + ((AppCompatActivity) activity).getSupportActionBar().getTitle() + "\", "
                + Screens.loadedThumbnails(grid) + " thumbnails in the grid");
        View window = activity.getWindow().getDecorView();
        // The decor view's size comes from the layout done by setup; a zero width or height would
        // make createBitmap throw.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // The path is relative to the working directory, and the target folder must already exist
        // or FileOutputStream throws.
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value 100 has no effect.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Drew the screen to target/screen.png");
    }
}
