/*
 * Spreads horizontal gaps across a grid of `column` columns: every item gets `space` on top, and
 * the left and right offsets are chosen per column so that each column gives up the same total
 * width.
 */
package com.briretra.baseproject.widgets.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ItemDecoration实现类
 */

public class VideoChooseDecoration extends RecyclerView.ItemDecoration {

    private int space;
    private int column = 1;

    public VideoChooseDecoration() {
    }

    public VideoChooseDecoration(int space, int column) {
        this.space = space;
        this.column = column;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // childWidth is each item's total horizontal offset; with space 10 and column 3 it is 13
        // after integer division, giving left/right of 10/3, 7/6 and 4/9 for columns 0, 1 and 2.
        int childWidth = (column + 1) * space / column;
        outRect.left = space * (position % column + 1) - (position % column) * childWidth;
        outRect.right = (position % column + 1) * childWidth - (space * (position % column + 1));

        outRect.top = space;
    }

}
