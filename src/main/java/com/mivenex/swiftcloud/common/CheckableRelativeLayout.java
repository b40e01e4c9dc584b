/*
 * A RelativeLayout that keeps a checked flag and adds android's state_checked to its drawable
 * state while the flag is set. Selectors in its background can then draw a checked row.
 * setChecked, and toggle through it, refresh the drawable state only when the flag changes, and
 * onCreateDrawableState adds the extra state.
 */
package com.mivenex.swiftcloud.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;

/**
 * Relative layout that can be checked, as a list row, and shows the checked state to its drawables.
 */
public class CheckableRelativeLayout extends RelativeLayout implements Checkable {

    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private boolean checked;

    public CheckableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Redrawing only on a real change avoids needless drawable refreshes when a list sets the
        // same state again.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asking for one more slot leaves room for the merged checked state. mergeDrawableStates
        // writes into this array, and without the spare slot the array could be too small.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (checked)
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        return drawableState;
    }
}
