/*
 * Every RecyclerView item gets a bottom gap of mSpaceDp converted to pixels, and the item at
 * adapter position 0 also gets the same gap on top, so the list begins with a gap as well.
 */
package com.briretra.baseproject.widgets.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.briretra.baseproject.utils.DisplayUtil;

/**
 * ItemDecoration实现类
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Gap size in dp; DisplayUtil.dip2px turns it into pixels each time offsets are queried.
     */
    private int mSpaceDp;

    public DividerItemDecoration(int spaceDp) {
        mSpaceDp = spaceDp;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // 为最顶上的部分留空
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = DisplayUtil.dip2px(parent.getContext(), mSpaceDp);
        }
        outRect.bottom = DisplayUtil.dip2px(parent.getContext(), mSpaceDp);
    }

}
