package unnamed;

/**
 * The OrderAllMsg reply as the order history names it; the values are OrderMessage's.
 */
public class OrderAllMessage extends OrderMessage {
}
