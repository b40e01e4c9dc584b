package unnamed;

/**
 * SAX handler for SuppliersYouMayKnow when the supplier list asks: the Suppliers of the reply.
 */
public class YouMayKnowSuppliersListParser extends SupplierSearchParser {
}
