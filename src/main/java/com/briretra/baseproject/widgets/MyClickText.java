package com.briretra.baseproject.widgets;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

/**
 * A clickable text span that calls its listener. Without colour it keeps the plain link look
 * (link colour, underlined); otherwise it is drawn in the given colour, underlined or not.
 */
public class MyClickText extends ClickableSpan {

    private final boolean mUnderline;
    private final Integer mColor;
    private final OnTextClickListener mListener;

    public MyClickText(Context context, OnTextClickListener listener) {
        mUnderline = true;
        mColor = null;
        mListener = listener;
    }

    public MyClickText(Context context, boolean underline, @ColorInt int color, OnTextClickListener listener) {
        mUnderline = underline;
        mColor = color;
        mListener = listener;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(mColor != null ? mColor : ds.linkColor);
        ds.setUnderlineText(mUnderline);
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (mListener != null) {
            mListener.onTextClick();
        }
    }

    public interface OnTextClickListener {
        void onTextClick();
    }
}
