// Stand-in for BubbleSeekBar (com.xw.repo): a horizontal seek bar showing its value in a bubble over the thumb.
package com.xw.repo;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

/**
 * Layout attrs: app:bsb_min, app:bsb_max, app:bsb_progress (floats, defaults 0, 100, min) and app:bsb_is_float
 * (true: the value moves freely and reads with one decimal; false: whole steps).
 */
public class BubbleSeekBar extends View {

    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    private static final int ACCENT = 0xFF0256FF;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    float min;
    float max;
    float progress;
    boolean isFloat;
    private boolean dragging;
    private OnProgressChangedListener listener;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    /**
     * Only bsb_min, bsb_max, bsb_progress and bsb_is_float are read here; the library's other bsb_
     * attributes, such as track colors and section counts, have no effect.
     */
    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        min = floatAttr(context, attrs, "bsb_min", 0);
        max = floatAttr(context, attrs, "bsb_max", 100);
        progress = Math.max(min, Math.min(max, floatAttr(context, attrs, "bsb_progress", min)));
        int id = context.getResources().getIdentifier("bsb_is_float", "attr", context.getPackageName());
        if (attrs != null && id != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{id});
            isFloat = a.getBoolean(0, false);
            a.recycle();
        }
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public BubbleConfigBuilder getConfigBuilder() {
        return new BubbleConfigBuilder(this);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    void config(float min, float max, float progress) {
        this.min = min;
        this.max = max;
        this.progress = Math.max(min, Math.min(max, progress));
        invalidate();
        if (listener != null) listener.onProgressChanged(this, getProgress(), getProgressFloat(), false);
    }

    /**
     * Private in this stub, while the library's BubbleSeekBar offers getProgress() and
     * getProgressFloat() as public methods.
     */
    private int getProgress() {
        return Math.round(progress);
    }

    private float getProgressFloat() {
        return isFloat ? Math.round(progress * 10) / 10f : getProgress();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (200 * density), widthMeasureSpec),
                resolveSize((int) (48 * density), heightMeasureSpec));
    }

    /**
     * The value is always drawn as text over the thumb inside this view, whereas the library shows
     * its bubble in a separate floating view, by default only while the thumb is pressed.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float radius = 8 * density;
        float left = getPaddingLeft() + radius;
        float right = getWidth() - getPaddingRight() - radius;
        float y = getHeight() - getPaddingBottom() - radius - 4 * density;
        float x = left + (right - left) * fraction();
        paint.setStrokeWidth(3 * density);
        paint.setColor(0xFFDDDDDD);
        canvas.drawLine(x, y, right, y, paint);
        paint.setColor(ACCENT);
        canvas.drawLine(left, y, x, y, paint);
        canvas.drawCircle(x, y, dragging ? radius * 1.3f : radius, paint);
        String label = isFloat ? String.format(Locale.US, "%.1f", getProgressFloat()) : String.valueOf(getProgress());
        canvas.drawText(label, x, y - radius * 1.8f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                dragging = true;
                // fall through
            case MotionEvent.ACTION_MOVE:
                float radius = 8 * density;
                float left = getPaddingLeft() + radius;
                float right = getWidth() - getPaddingRight() - radius;
                float f = right > left ? Math.max(0, Math.min(1, (event.getX() - left) / (right - left))) : 0;
                float value = min + (max - min) * f;
                progress = isFloat ? value : Math.round(value);
                invalidate();
                if (listener != null) listener.onProgressChanged(this, getProgress(), getProgressFloat(), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                invalidate();
                if (listener != null) {
                    listener.getProgressOnActionUp(this, getProgress(), getProgressFloat());
                    listener.getProgressOnFinally(this, getProgress(), getProgressFloat(), true);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private float fraction() {
        return max > min ? (progress - min) / (max - min) : 0;
    }

    private static float floatAttr(Context context, AttributeSet attrs, String name, float def) {
        int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        if (attrs == null || id == 0) return def;
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{id});
        float value = a.getFloat(0, def);
        a.recycle();
        return value;
    }
}
