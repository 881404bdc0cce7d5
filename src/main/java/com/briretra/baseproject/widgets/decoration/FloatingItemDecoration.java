/*
 * Draws section headers for a vertical RecyclerView whose keys map adapter positions to titles,
 * each key starting a group that runs until the next key. getItemOffsets reserves mTitleHeight
 * above key positions and dividerHeight above the others. onDraw fills that space with a white
 * titled band or the divider drawable. onDrawOver paints a sticky header at the top for the group
 * of the first visible item and pushes it up as the next group's header arrives. mTitleHeight
 * starts at 0, so headers get no room until setmTitleHeight is called.
 */
package com.briretra.baseproject.widgets.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briretra.libs_base.R;

import java.util.HashMap;
import java.util.Map;

public class FloatingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Attribute list for obtainStyledAttributes; index 0 reads the theme's list divider drawable.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private static final String TAG = "FloatingItemDecoration";
    private Context mContext;
    private Paint mBackgroundPaint, mTextPaint;
    private int mPaddingRight, mTitleHeight;
    private float mTextHeight, mTextBaselineOffset;
    private Drawable mDivider;
    private int dividerHeight, dividerWidth;
    /**
     * Adapter position to header title; setKeys fills it with a copy, so later edits to the
     * caller's map have no effect here.
     */
    private Map<Integer, String> keys = new HashMap<>();
    /**
     * When false, onDrawOver draws nothing and only the in-list headers from onDraw remain.
     */
    private boolean showFloatingHeaderOnScrolling = true;


    public FloatingItemDecoration(Context context) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
        // The drawable's intrinsic height becomes the gap reserved above each non-header item.
        dividerHeight = mDivider.getIntrinsicHeight();
        dividerWidth = mDivider.getIntrinsicWidth();
        init(context);
    }

    public FloatingItemDecoration(Context context, @DrawableRes int drawableId) {
        mDivider = ContextCompat.getDrawable(context, drawableId);
        dividerHeight = mDivider.getIntrinsicHeight();
        dividerWidth = mDivider.getIntrinsicWidth();
        init(context);
    }

    /**
     * @param context
     * @param bgColor
     * @param mDividerWidth  dp单位
     * @param mDividerHeight dp单位
     */
    public FloatingItemDecoration(Context context, @ColorInt int bgColor, float mDividerWidth, float mDividerHeight) {
        mDivider = new ColorDrawable(bgColor);
        // A ColorDrawable has no intrinsic size, so the size is given in dp and converted here;
        // the cast truncates, e.g. 0.5dp at density 3 gives 1.5, stored as 1 px.
        dividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mDividerWidth, context.getResources().getDisplayMetrics());
        dividerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mDividerHeight, context.getResources().getDisplayMetrics());
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, context.getResources().getDisplayMetrics()));
        mTextPaint.setColor(ContextCompat.getColor(context, R.color.color_font_999));
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        // mTextHeight is the full line height; mTextBaselineOffset is the descent below the
        // baseline, subtracted later to turn a bottom edge into a baseline y.
        mTextHeight = fontMetrics.bottom - fontMetrics.top;
        mTextBaselineOffset = fontMetrics.bottom;
        mBackgroundPaint = new Paint();
        mBackgroundPaint.setAntiAlias(true);
        mBackgroundPaint.setColor(ContextCompat.getColor(context, R.color.color_white));
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        drawVertical(c, parent);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if (!showFloatingHeaderOnScrolling) {
            return;
        }
        // The cast requires a LinearLayoutManager or subclass; any other layout manager throws
        // ClassCastException here.
        final int position = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) return;
        // getTitle walks back to the nearest key, so this is the title of the group the top
        // visible item belongs to; null or empty means no group above, and nothing is drawn.
        String title = getTitle(position);
        if (TextUtils.isEmpty(title)) {
            return;
        }
        View child = null;
        boolean flag = false;
        // If the next item starts another group, the top item is the last of its group; once its
        // bottom rises above mTitleHeight the canvas shifts up by the difference, e.g.
        // mTitleHeight 40 and child bottom 25 shift by -15, so the incoming header pushes this one
        // out.
        if (getTitle(position + 1) != null && !title.equals(getTitle(position + 1))) {
                child = parent.findViewHolderForAdapterPosition(position).itemView;
                if (child.getTop() + child.getMeasuredHeight() < mTitleHeight) {
                    //进行了Y轴画布的位置移动，因此下面绘制操作的坐标需要偏移mTitleHeight，否则就画出界了或者说本身这里child.getTop() + child.getMeasuredHeight() - this.mTitleHeight就算负了。
                    //c.save();与c.restore();相对应
                    c.save();
                    // Records that save() was called so restore() runs only in that case.
                    flag = true;
                    c.translate(0, child.getTop() + child.getMeasuredHeight() - mTitleHeight);
                }
        }
        //求出背景位置
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight() - mPaddingRight;
        final int top = parent.getPaddingTop();
        final int bottom = top + mTitleHeight;

        c.drawRect(left, top, right, bottom, mBackgroundPaint);
        // Title text starts 15dp from the canvas's left edge, not from the parent's padding.
        float margionLeft = (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, mContext.getResources().getDisplayMetrics()));
        // Centers the text: bottom minus half the spare height gives the line's bottom, minus the
        // descent gives the baseline; with mTitleHeight 40 and mTextHeight 20 the line bottom sits
        // 10 px above the band's bottom.
        float y = bottom - (mTitleHeight - mTextHeight) / 2f - mTextBaselineOffset;
        c.drawText(title, margionLeft, y, mTextPaint);
        if (flag) {
            c.restore();
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // onDraw later paints into exactly this reserved band above each child.
        int position = parent.getChildViewHolder(view).getAdapterPosition();
        if (keys.containsKey(position)) {
            outRect.set(0, mTitleHeight, 0, 0);
        } else {
            outRect.set(0, dividerHeight, 0, 0);
        }

    }

    /**
     * Scans down from position to 0 and returns the closest key at or above it, or null if none;
     * with keys {0, 5}, position 3 gives the title at 0 and position 7 the title at 5.
     */
    private String getTitle(int position) {
        String title = null;
        while (position >= 0) {
            if (keys.containsKey(position)) {
                title = keys.get(position);
                break;
            }
            position--;
        }
        return title;
    }

    /**
     * For each attached child, paints the gap getItemOffsets reserved above it, using the child's
     * top minus its top margin as the lower edge.
     */
    private void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            int position1 = params.getViewLayoutPosition();

            if (!keys.containsKey(position1)) {
                final int top = child.getTop() - params.topMargin;
                // The divider lies above the child, so bottom is the smaller y and the bounds are
                // passed as (left, bottom, right, top) to keep them ordered.
                final int bottom = top - dividerHeight;
                mDivider.setBounds(left, bottom, right, top);
                mDivider.draw(c);
                continue;
            }
            final int top = child.getTop() - params.topMargin;
            //求出背景位置
            final int titleLeft = parent.getPaddingLeft();
            final int titleRight = parent.getWidth() - parent.getPaddingRight();
            // The header band extends mTitleHeight upward from the child's top.
            final int titleTop = top - mTitleHeight;
            final int titleBottom = top;
            c.drawRect(titleLeft, titleTop, titleRight, titleBottom, mBackgroundPaint);
            float margionLeft = (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, mContext.getResources().getDisplayMetrics()));
            float y = titleBottom - (mTitleHeight - mTextHeight) / 2f - mTextBaselineOffset;
            c.drawText(keys.get(params.getViewLayoutPosition()), margionLeft, y, mTextPaint);
        }
    }


    public void setShowFloatingHeaderOnScrolling(boolean showFloatingHeaderOnScrolling) {
        this.showFloatingHeaderOnScrolling = showFloatingHeaderOnScrolling;
    }


    /**
     * Replaces all keys at once; nothing here requests a relayout or redraw, so offsets only
     * change on the RecyclerView's next layout pass.
     */
    public void setKeys(Map<Integer, String> keys) {
        this.keys.clear();
        this.keys.putAll(keys);
    }

    /**
     * Header height in pixels, used for the offsets, the in-list bands and the sticky header.
     */
    public void setmTitleHeight(int mTitleHeight) {
        this.mTitleHeight = mTitleHeight;
    }
}
