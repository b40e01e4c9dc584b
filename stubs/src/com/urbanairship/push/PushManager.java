/*
 * Stand-in for the Urban Airship SDK's push manager (not served): it keeps the listener and the
 * enabled flag the app sets.
 */
package com.urbanairship.push;

public class PushManager {

    private NotificationListener notificationListener;
    private boolean userNotificationsEnabled;

    /** Sets the listener told of notifications. */
    public void V(NotificationListener listener) {
        notificationListener = listener;
    }

    /** Turns user notifications on or off. */
    public void W(boolean enabled) {
        userNotificationsEnabled = enabled;
    }
}
