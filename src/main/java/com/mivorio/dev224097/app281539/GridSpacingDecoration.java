/*
 * Gives every RecyclerView item the same inset on all four sides: half of a gap given in dp. Two
 * neighbouring cells therefore sit a whole gap apart, while the outer edge gets only half.
 */
package com.mivorio.dev224097.app281539;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Spaces grid cells: each cell gets half the gap on every side, so neighbours end up one whole gap
 * apart.
 */
final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    GridSpacingDecoration(Context context, float spacingDp) {
        float spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp, context.getResources().getDisplayMetrics());
        // Rounding the half can shift the gap. For example, 3dp at density 1.5 is 4.5px, and its
        // half, 2.25, rounds to 2, so cells end up 4px apart.
        this.halfSpacing = Math.round(spacing / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
