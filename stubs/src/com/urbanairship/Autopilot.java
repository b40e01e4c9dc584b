/*
 * Stand-in for the Urban Airship SDK's Autopilot (not served): the hooks an app overrides to
 * configure Airship when it starts.
 */
package com.urbanairship;

import android.content.Context;

public abstract class Autopilot {

    /** Called once Airship is ready. */
    public void a(UAirship airship) {
    }

    /** Supplies the configuration. */
    public AirshipConfigOptions f(Context context) {
        return null;
    }
}
