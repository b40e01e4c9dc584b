package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 * One page of the typed or scanned search (SearchAndOffer), narrowed by the filters when given;
 * answered like the browse search by the "com.swiftcloud.productsearch" broadcast.
 */
public class ProductSearchTask extends ProductFetchTask {

    public ProductSearchTask(Context context, String sessionId, String search, String pageNo, String rowsPerPage,
                             boolean fromBarcode, ArrayList<FilterGroup> filters) {
        // Typed and scanned terms both go to ProductSearch; fromBarcode and the filters go into
        // the request body.
        super(context, "ProductSearch", sessionId, XmlMessageBuilder.buildFilteredSearchRequest(search, pageNo,
                rowsPerPage, fromBarcode, filters), "com.swiftcloud.productsearch");
    }
}
