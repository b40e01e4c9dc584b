package unnamed;

import com.urbanairship.push.NotificationListener;

/**
 * The listener handed to the push manager for incoming notifications.
 */
public class AnalyticsDelegate implements NotificationListener {
}
