/*
 * Measures the view at the full width offered and derives the height from the drawable's intrinsic
 * aspect ratio. Without a usable drawable size it falls back to the normal ImageView measuring.
 */
package com.mivenex.swiftcloud.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view that takes the width it is given and a height that keeps the image's proportions.
 */
public class ScaleImageView extends ImageView {

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        // A missing drawable, or one with no intrinsic size (reported as -1 or 0), would make the
        // ratio meaningless or divide by zero, so ImageView measures instead.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer maths truncate the result. For example, width 1080 and a 400x300 image give
        // 1080*300/400 = 810. The height spec is ignored here.
        int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        setMeasuredDimension(width, height);
    }
}
