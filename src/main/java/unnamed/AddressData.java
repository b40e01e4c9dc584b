package unnamed;

/**
 * A delivery address.
 */
public class AddressData {
}
