// Stand-in for AndroidPicker's WheelView: a vertical wheel of items, dragged and snapped to one selected item.
package com.github.gzuliyujiang.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.gzuliyujiang.wheelview.contract.OnWheelChangedListener;
import com.github.gzuliyujiang.wheelview.contract.WheelFormatter;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    /**
     * Fixed at five rows in this stub, while the library lets the visible item count be set.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint curtainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int itemHeight;
    private List<?> data = new ArrayList<>();
    private int selected;
    private float offset;
    private float lastY;
    private int curtainCorner;
    private int curtainRadius;
    private WheelFormatter formatter;
    private OnWheelChangedListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    /**
     * Item height, text size and colours are fixed here and attrs are not read, unlike the
     * library's WheelView, which styles itself from XML attributes.
     */
    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        curtainPaint.setColor(0xFFF4F5F7);
    }

    public void setData(List<?> data) {
        this.data = data == null ? new ArrayList<>() : data;
        selected = 0;
        offset = 0;
        requestLayout();
        invalidate();
    }

    /** Selects the item equal to value, without reporting it; a value not in the data changes nothing. */
    public void setDefaultValue(Object value) {
        int index = data.indexOf(value);
        if (index >= 0) {
            selected = index;
            offset = 0;
            invalidate();
        }
    }

    public void setFormatter(WheelFormatter formatter) {
        this.formatter = formatter;
        invalidate();
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        this.listener = listener;
    }

    /** 0 draws the curtain behind the selected row square, any other value rounds it by curtainRadius. */
    public void setCurtainCorner(int corner) {
        curtainCorner = corner;
        invalidate();
    }

    public int getCurtainRadius() {
        return curtainRadius;
    }

    public void setCurtainRadius(int radius) {
        curtainRadius = radius;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = 0;
        for (int i = 0; i < data.size(); i++) width = Math.max(width, textPaint.measureText(format(i)));
        int w = (int) width + itemHeight + getPaddingLeft() + getPaddingRight();
        int h = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        RectF curtain = new RectF(0, centerY - itemHeight / 2f, getWidth(), centerY + itemHeight / 2f);
        float radius = curtainCorner == 0 ? 0 : curtainRadius;
        canvas.drawRoundRect(curtain, radius, radius, curtainPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baseline = -(fm.ascent + fm.descent) / 2;
        for (int i = 0; i < data.size(); i++) {
            float y = centerY + (i - selected) * itemHeight - offset;
            if (y < -itemHeight || y > getHeight() + itemHeight) continue;
            float distance = Math.min(1f, Math.abs(y - centerY) / (itemHeight * 2.5f));
            textPaint.setColor(Math.abs(y - centerY) < itemHeight / 2f ? 0xFF333333 : 0xFF999999);
            textPaint.setAlpha((int) (255 * (1 - 0.7f * distance)));
            canvas.drawText(format(i), getWidth() / 2f, y + baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onWheelScrollStateChanged(this, SCROLL_STATE_DRAGGING);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += lastY - event.getY();
                lastY = event.getY();
                offset = Math.max(-selected * itemHeight, Math.min((data.size() - 1 - selected) * itemHeight, offset));
                if (listener != null) listener.onWheelScrolled(this, (int) offset);
                invalidate();
                return true;
            // Lifting the finger snaps to the nearest item with no fling, where the library's
            // wheel keeps scrolling with the release speed.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int target = Math.max(0, Math.min(data.size() - 1, selected + Math.round(offset / itemHeight)));
                offset = 0;
                boolean changed = target != selected;
                selected = target;
                invalidate();
                if (listener != null) {
                    if (changed) listener.onWheelSelected(this, target);
                    listener.onWheelScrollStateChanged(this, SCROLL_STATE_IDLE);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private String format(int index) {
        Object item = data.get(index);
        return formatter != null ? formatter.formatItem(item) : String.valueOf(item);
    }
}
