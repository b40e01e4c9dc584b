/*
 * Checks, on Robolectric's test application, that starting SwiftCloudApplication makes it the
 * shared instance, initialises the ImageLoader singleton, builds display options and a load
 * listener, computes a positive header height, and installs its crash reporter as the default
 * uncaught exception handler.
 */
package com.mivenex.swiftcloud;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;


import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CrashReporter;

@RunWith(RobolectricTestRunner.class)
public class SwiftCloudApplicationTest {

    @Test
    public void startSetsUpImageLoaderCrashReporterAndDisplayOptions() {
        SwiftCloudApplication app = (SwiftCloudApplication) RuntimeEnvironment.getApplication();
        assertSame(app, SwiftCloudApplication.getInstance());
        assertTrue(ImageLoader.getInstance().isInited());
        assertNotNull(app.getDisplayOptions());
        assertNotNull(app.getLoadListener());
        assertTrue(app.getHeaderHeight() > 0);
        assertSame(CrashReporter.getInstance(app), Thread.getDefaultUncaughtExceptionHandler());
    }
}
