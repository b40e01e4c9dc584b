package unnamed;

/**
 * SAX handler for OffersProduct: the same reply as DetailOffers, a list of products on offer.
 */
public class OffersProductParser extends DetailOffersParser {
}
