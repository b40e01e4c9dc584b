/*
 * Stand-in for the Urban Airship SDK's channel listener (not served).
 */
package com.urbanairship.channel;

public interface AirshipChannelListener {

    /** The channel was created. */
    void g(String channelId);

    /** The channel was updated. */
    void i(String channelId);
}
