/*
 * Stand-in for the Urban Airship SDK's notification listener type (not served).
 */
package com.urbanairship.push;

public interface NotificationListener {
}
