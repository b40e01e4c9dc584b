/*
 * Extends TextView, not Button, and sets its typeface on construction: HELVETICANEUE.TTF from the
 * application's assets when AppUtils.isLollipopOrLater() is true, otherwise the system default.
 */
package com.mivenex.swiftcloud.common;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mivenex.swiftcloud.SwiftCloudApplication;

import unnamed.AppUtils;

public class MyButton extends TextView {

    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(AppUtils.isLollipopOrLater()
                ? Typeface.createFromAsset(SwiftCloudApplication.getInstance().getAssets(), "HELVETICANEUE.TTF")
                : Typeface.DEFAULT);
    }
}
