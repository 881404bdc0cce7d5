package com.briretra.baseproject.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that may be moved by translation; calculatedPosition keeps it inside its parent.
 */
public class MoveImageView extends AppCompatImageView {

    public MoveImageView(Context context) {
        super(context);
    }

    public MoveImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoveImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Moves the view back within its parent's bounds if a translation took it past an edge.
     */
    public void calculatedPosition() {
        if (!(getParent() instanceof View)) {
            return;
        }
        View parent = (View) getParent();
        float x = Math.max(0, Math.min(getX(), parent.getWidth() - getWidth()));
        float y = Math.max(0, Math.min(getY(), parent.getHeight() - getHeight()));
        setTranslationX(getTranslationX() + x - getX());
        setTranslationY(getTranslationY() + y - getY());
    }
}
