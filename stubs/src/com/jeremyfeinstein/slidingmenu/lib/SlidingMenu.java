/*
 * Stand-in for jfeinstein10's SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib), which is
 * not served from a package registry. It has no dragging or animation: attachToActivity lays the
 * menu over the activity's content, hidden, and showMenu/toggle show or hide it and tell the
 * listeners. Member names are the library's, limited to the ones the app's code calls.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int RIGHT = 1;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int SLIDING_CONTENT = 1;

    /** Told when the menu has been shown. */
    public interface OnOpenedListener {
        void onOpened();
    }

    /** Told when the menu has been hidden. */
    public interface OnClosedListener {
        void onClosed();
    }

    private OnOpenedListener openedListener;
    private OnClosedListener closedListener;

    public SlidingMenu(Activity activity) {
        super(activity);
        setVisibility(View.GONE);
        // Taps on the shown menu must not fall through to the content below it.
        setClickable(true);
    }

    /**
     * Ignored here, as are the other setters below; the library applies them to the menu.
     */
    public void setMode(int mode) {
    }

    public void setTouchModeAbove(int touchMode) {
    }

    public void setShadowWidthRes(int resId) {
    }

    public void setShadowDrawable(int resId) {
    }

    public void setBehindOffsetRes(int resId) {
    }

    public void setFadeDegree(float degree) {
    }

    /** Lays the (hidden) menu over the activity's content view. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Inflates the menu layout into this view, so findViewById finds the menu's views. */
    public void setMenu(int layoutResId) {
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, this, true);
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        openedListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        closedListener = listener;
    }

    /** Only the library's swipe gesture depends on this; the stand-in has no gesture. */
    public void setSlidingEnabled(boolean enabled) {
    }

    public boolean isMenuShowing() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * animate is ignored here; the library slides the menu in when it is true.
     */
    public void showMenu(boolean animate) {
        if (isMenuShowing()) {
            return;
        }
        setVisibility(View.VISIBLE);
        bringToFront();
        if (openedListener != null) {
            openedListener.onOpened();
        }
    }

    /** Hides the menu when it is showing, shows it otherwise. */
    public void toggle() {
        if (!isMenuShowing()) {
            showMenu(true);
            return;
        }
        setVisibility(View.GONE);
        if (closedListener != null) {
            closedListener.onClosed();
        }
    }
}
