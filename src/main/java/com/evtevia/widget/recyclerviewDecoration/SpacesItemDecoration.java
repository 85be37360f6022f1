package com.evtevia.widget.recyclerviewDecoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts half of each space on both sides of every item, so neighbouring items end up
 * {@code horizontalSpace} / {@code verticalSpace} pixels apart.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpace;
    private final int verticalSpace;

    public SpacesItemDecoration(int horizontalSpace, int verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // An odd space splits unevenly. For example, 5 gives 2 before and 3 after, so neighbours
        // are still 5 apart.
        int h = horizontalSpace / 2;
        int v = verticalSpace / 2;
        outRect.set(h, v, horizontalSpace - h, verticalSpace - v);
    }
}
