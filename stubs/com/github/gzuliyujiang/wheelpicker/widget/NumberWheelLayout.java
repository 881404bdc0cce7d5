// Stand-in for AndroidPicker's NumberWheelLayout: one wheel of the numbers min..max by step.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.github.gzuliyujiang.wheelpicker.contract.OnNumberSelectedListener;
import com.github.gzuliyujiang.wheelview.contract.OnWheelChangedListener;
import com.github.gzuliyujiang.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

/** The range comes from the layout: app:wheel_minNumber, app:wheel_maxNumber, app:wheel_stepNumber (defaults 0, 10, 1). */
public class NumberWheelLayout extends LinearLayout implements OnWheelChangedListener {

    private final WheelView wheelView;
    private final List<Integer> numbers = new ArrayList<>();
    private OnNumberSelectedListener onNumberSelectedListener;

    public NumberWheelLayout(Context context) {
        this(context, null);
    }

    public NumberWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int min = intAttr(context, attrs, "wheel_minNumber", 0);
        int max = intAttr(context, attrs, "wheel_maxNumber", 10);
        int step = Math.max(1, intAttr(context, attrs, "wheel_stepNumber", 1));
        for (int n = min; n <= max; n += step) numbers.add(n);
        wheelView = new WheelView(context);
        wheelView.setData(numbers);
        wheelView.setOnWheelChangedListener(this);
        addView(wheelView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public WheelView getWheelView() {
        return wheelView;
    }

    public void setOnNumberSelectedListener(OnNumberSelectedListener listener) {
        onNumberSelectedListener = listener;
    }

    public void setDefaultValue(Object value) {
        wheelView.setDefaultValue(value);
    }

    @Override
    public void onWheelSelected(WheelView view, int position) {
        if (onNumberSelectedListener != null) onNumberSelectedListener.onNumberSelected(position, numbers.get(position));
    }

    @Override
    public void onWheelScrolled(WheelView view, int offset) {
    }

    @Override
    public void onWheelScrollStateChanged(WheelView view, int state) {
    }

    @Override
    public void onWheelLoopFinished(WheelView view) {
    }

    private static int intAttr(Context context, AttributeSet attrs, String name, int def) {
        int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        if (attrs == null || id == 0) return def;
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{id});
        int value = a.getInt(0, def);
        a.recycle();
        return value;
    }
}
