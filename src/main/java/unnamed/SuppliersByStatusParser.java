package unnamed;

/**
 * SAX handler for ListSuppliersByStatus: the same Suppliers reply as SearchSupplier.
 */
public class SuppliersByStatusParser extends SupplierSearchParser {
}
