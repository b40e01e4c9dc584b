/*
 * Stand-in for the Urban Airship SDK, which is not served from a package registry. It only keeps
 * what the application hands it so that the app's set-up code compiles and runs; no push service
 * is contacted. Member names are the ones the app's code calls.
 */
package com.urbanairship;

import android.app.Application;

import com.urbanairship.channel.AirshipChannel;
import com.urbanairship.push.PushManager;

public class UAirship {

    private static UAirship shared;

    private final PushManager pushManager = new PushManager();
    private final AirshipChannel channel = new AirshipChannel();

    /** Takes off: creates the shared instance for the application. */
    public static void M(Application application) {
        shared = new UAirship();
    }

    /** The shared instance, or null before take-off. */
    public static UAirship L() {
        return shared;
    }

    /** The push manager. */
    public PushManager A() {
        return pushManager;
    }

    /** The channel. */
    public AirshipChannel m() {
        return channel;
    }
}
