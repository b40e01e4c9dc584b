/*
 * Stand-in for the Urban Airship SDK's channel (not served): it keeps the listeners the app adds.
 */
package com.urbanairship.channel;

import java.util.ArrayList;
import java.util.List;

public class AirshipChannel {

    private final List<AirshipChannelListener> listeners = new ArrayList<>();

    /** Adds a listener told when the channel is created or updated. */
    public void x(AirshipChannelListener listener) {
        listeners.add(listener);
    }
}
