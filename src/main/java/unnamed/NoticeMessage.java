package unnamed;

/**
 * A notice the server sends with a list.
 */
public class NoticeMessage {
}
