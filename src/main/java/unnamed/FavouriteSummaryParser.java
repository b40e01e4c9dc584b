package unnamed;

/**
 * SAX handler for FavouriteSummary: the same reply as FavouriteDetail, a list of FavouriteItem.
 */
public class FavouriteSummaryParser extends FavouriteDetailParser {
}
