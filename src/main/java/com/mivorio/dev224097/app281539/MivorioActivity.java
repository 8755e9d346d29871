/*
 * Base activity for the screens. onCreate applies the detail overrides before the window is built,
 * lets the subclass set its layout, installs the toolbar with Up shown when a parent is reachable,
 * and posts the delayed ad hook. Up handling and ReachabilityChecker both resolve the parent
 * through findParentClass.
 */
package com.mivorio.dev224097.app281539;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * The base of the app's screens: the detail theme overrides, the layout, the toolbar with its Up
 * button, and the delayed ad hook.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Answers whether an activity can go Up: its parent, the first class of its
     * getParentClassNamesArray() that loads, must exist and be another screen.
     */
    public static class ReachabilityChecker {
        /**
         * The theme variant does not change the answer.
         */
        public boolean isReachable(MivorioActivity activity, String themeVariant) {
            Class<?> parentClass = activity.findParentClass();
            // An activity whose parent names all fail to load, or that names itself, counts as
            // unreachable.
            return parentClass != null && parentClass != activity.getClass();
        }
    }

    protected abstract void setContentView();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isParentReachable();

    public abstract String[] getParentClassNamesArray();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isDetailActivity()) {
            // The style must be on the theme before super.onCreate and the layout inflate, or
            // views keep the old attributes; true lets it replace values the theme already sets.
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();
        if (isToolbarEnabled()) {
            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
            // getSupportActionBar is non-null here because setSupportActionBar has just run.
            getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }
        // A view's posted action runs once the window has been attached and first laid out.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                // Posted once per onCreate, so later layout passes do not run the hook again.
                onDelayedAdLoad();
            }
        });
    }

    /**
     * Called once, after the screen is first laid out.
     */
    public void onDelayedAdLoad() {
    }

    protected void setToolbarTitle(int titleResId) {
        ActionBar actionBar = getSupportActionBar();
        // Null when isToolbarEnabled returned false, and the title is then dropped.
        if (actionBar != null) {
            actionBar.setTitle(titleResId);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Class<?> parentClass = findParentClass();
            if (parentClass != null) {
                // CLEAR_TOP closes the screens above an existing parent instance in the task
                // instead of stacking another copy.
                NavigationHelper.startActivity(this, new Intent(this, parentClass).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                return true;
            }
        }
        // With no loadable parent, home falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    Class<?> findParentClass() {
        // Names are tried in order and the first that loads wins; an empty array, or one where no
        // name loads, gives null.
        for (String className : getParentClassNamesArray()) {
            try {
                return Class.forName(className);
            }
            catch (ClassNotFoundException e) {
            }
        }
        return null;
    }
}
