/*
 * Holds the price lists in a list created up front, so parsers can append at once.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The price lists (ListPriceListCodes).
 */
public class PriceListResponse {
    public ArrayList<PriceList> priceLists = new ArrayList<PriceList>();

    public ArrayList<PriceList> getPriceLists() {
        return this.priceLists;
    }
}
