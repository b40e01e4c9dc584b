package unnamed;

/**
 * Told by the message and notification lists when the user reads a message or a notification;
 * also told of new messages from the poll, as an AnalyticsHelper.
 */
public interface NotificationListener extends AnalyticsHelper {
    void onChatMessageRead(ChatMessage chatMessage);

    /**
     * NotificationsAdapter calls this from a row's close button with that row's item.
     */
    void onNotificationRead(NotificationItem notification);
}
