package com.mivenex.swiftcloud.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.CheckBox;

/**
 * Check box that shows a state set in code and ignores touches and keys, so a click reaches the
 * row around it.
 */
public class InertCheckBox extends CheckBox {

    public InertCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning false leaves the touch unhandled, so it reaches the parent row, which sets the
     * state.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * Key presses are left to the parent in the same way.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }
}
