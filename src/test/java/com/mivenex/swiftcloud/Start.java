/*
 * Runs one JUnit test and prints what the app shows: main runs the class through JUnitCore, and
 * start passes a Splash activity built by Robolectric, with FirstImageUrl.class, to the inherited
 * next helper, prints the screen it returns, then prints the screen that the inherited launch
 * helper returns. show collects the text of visible TextViews by walking the window's view tree
 * depth-first.
 */
package com.mivenex.swiftcloud;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.robolectric.Robolectric;

/**
 * The program's start (README): runs the backend stand-in and the app from its launcher in
 * Robolectric, and prints each screen the app reaches, with the text it shows, up to the login screen.
 */
public class Start extends JobTest {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        // The exit status is 0 only when the test passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        System.out.println("Backend stand-in at " + backend.baseUrl());
        Activity screen = next(Robolectric.buildActivity(Splash.class).setup().get(), FirstImageUrl.class);
        show(screen);
        System.out.println("(swiping through the intro pages)");
        show(launch());
    }

    private static void show(Activity screen) {
        StringBuilder text = new StringBuilder();
        texts(screen.getWindow().getDecorView(), text);
        System.out.println("Screen: " + screen.getClass().getSimpleName() + "\n" + text);
    }

    private static void texts(View view, StringBuilder out) {
        // Returning here also skips the whole subtree, since the children of a hidden view are not
        // shown either.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
