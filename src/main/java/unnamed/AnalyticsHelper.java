package unnamed;

import java.util.ArrayList;

/**
 * Told when the message poll brings new messages.
 */
public interface AnalyticsHelper {
    /**
     * This is given the list the poll produced as NotificationItem entries.
     */
    void onNotificationsUpdated(ArrayList<NotificationItem> notifications);
}
