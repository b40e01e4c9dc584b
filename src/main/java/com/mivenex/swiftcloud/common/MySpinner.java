package com.mivenex.swiftcloud.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * Spinner that records whether its selection was set on purpose (setSpinnerTouched) before the
 * code selects an item. Its callers set a new adapter first, so the selection listener is told of
 * that selection by the Spinner itself.
 */
public class MySpinner extends Spinner {

    private boolean spinnerTouched;

    public MySpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Call this before setting a new adapter, so the flag is in place when the Spinner reports
     * that selection.
     */
    public void setSpinnerTouched(boolean spinnerTouched) {
        this.spinnerTouched = spinnerTouched;
    }
}
