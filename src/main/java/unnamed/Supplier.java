package unnamed;

/**
 * A supplier.
 */
public class Supplier {
}
