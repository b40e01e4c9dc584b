package unnamed;

/**
 * SAX handler for DisplayOffersBySupplier: the same reply as Summaryoffers, a list of OfferGroup.
 */
public class OffersBySupplierParser extends SummaryOffersParser {
}
