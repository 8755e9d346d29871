/*
 * A ViewPager that adds only a package-visible field; both constructors pass straight to
 * ViewPager, and the AttributeSet one is what layout inflation calls.
 */
package com.mivorio.dev224097.app281539;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The viewer's pager (id pager in photo_main).
 */
public class PhotoViewPager extends ViewPager {
    /**
     * Cleared by the viewer whenever a page is selected.
     */
    Object e;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
