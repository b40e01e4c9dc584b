/*
 * Opens a spinner's dropdown when its surrounding row is tapped, after hiding the soft keyboard of
 * the Order screen held by the owning ExtraSpinnerResponse.
 */
package com.mivenex.swiftcloud;

import android.view.View;

import com.mivenex.swiftcloud.common.MySpinner;

import unnamed.AppUtils;

public class ExtraSpinnerClickListener implements View.OnClickListener {

    public final ExtraSpinnerResponse response;

    public final MySpinner spinner;

    public ExtraSpinnerClickListener(final ExtraSpinnerResponse response,
                                     final MySpinner spinner) {
        super();

        this.response = response;
        this.spinner = spinner;
    }

    @Override
    public void onClick(final View _v) {
        AppUtils.hideActivityKeyboard(this.response.order);
        this.spinner.performClick();
    }
}
