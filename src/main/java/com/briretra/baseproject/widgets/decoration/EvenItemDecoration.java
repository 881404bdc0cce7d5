/*
 * Sets grid item offsets: every item gets mSpace on the left and right, and the vertical spacing
 * depends on the constructor used. The three-argument constructor turns on a mode where the first
 * mColumn positions get mTopSpace above and every item gets mTopSpace below. In the default mode
 * only items past the first mColumn positions get mTopSpace above.
 */
package com.briretra.baseproject.widgets.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * ItemDecoration实现类
 */

public class EvenItemDecoration extends RecyclerView.ItemDecoration {

    private int mSpace = 10;
    private int mColumn = 3;
    private int mTopSpace = 10;
    private boolean isTopOpen = false;

    public EvenItemDecoration() {
    }

    public EvenItemDecoration(int space) {
        mSpace = space;
    }

    public EvenItemDecoration(int space, int column) {
        mSpace = space;
        mColumn = column;
        // The vertical gap is twice the horizontal one, e.g. space 10 gives 20 between rows;
        // isTopOpen stays false.
        mTopSpace = space * 2;
    }

    public EvenItemDecoration(int space, int topSpace, int column) {
        mSpace = space;
        mColumn = column;
        mTopSpace = topSpace;
        isTopOpen = true;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // A position below mColumn is taken as the first row, so items are assumed to fill rows
        // mColumn at a time; with mColumn 3, positions 0 to 2 count as the first row.
        int position = parent.getChildAdapterPosition(view);
        // 每个格子都设左右间距
        outRect.left = mSpace;
        outRect.right = mSpace;
        if (isTopOpen) {
            // 第一行之后的格子顶部间距为0
            if (position >= mColumn) {
                outRect.top = 0;
            } else {
                // 第一行设置顶部间距
                outRect.top = mTopSpace;
            }
            outRect.bottom = mTopSpace;
        } else {
            // 由于第一行都没有上边距，把顶部边距设为0
            if (position >= mColumn) {
                outRect.top = mTopSpace;
            } else {
                outRect.top = 0;
            }
        }
    }

}
