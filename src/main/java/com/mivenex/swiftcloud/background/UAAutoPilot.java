/*
 * Subclasses the Airship Autopilot. One override passes true to a call on the object returned by
 * the UAirship's A(). The other builds AirshipConfigOptions with the launcher icon, the name
 * "customChannel" and the string "EU".
 */
package com.mivenex.swiftcloud.background;

import android.content.Context;

import com.mivenex.smallbeer.R;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.Autopilot;
import com.urbanairship.UAirship;

public class UAAutoPilot extends Autopilot {

    @Override
    public void a( UAirship airship) {
        airship.A().W(true);
    }

    @Override
    public AirshipConfigOptions f( Context context) {
        AirshipConfigOptions.Builder builder = new AirshipConfigOptions.Builder();
        builder.d0("");
        builder.e0("");

        builder.p0("");
        builder.q0("");

        builder.j0(true);
        builder.n0(R.mipmap.ic_launcher);
        builder.m0("customChannel");
        builder.u0("EU");



        return builder.M();
    }
}
