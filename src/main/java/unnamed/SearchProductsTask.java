package unnamed;

import android.content.Context;

/**
 * One page of the search without signing in (ProductSearchNoLogin), answered by the
 * "com.swiftcloud.productsearchlogin" broadcast.
 */
public class SearchProductsTask extends ProductFetchTask {

    public SearchProductsTask(Context context, String userId, String pageNo, String pageSize, String search) {
        // Integer.parseInt throws NumberFormatException when pageNo or pageSize is not a plain
        // integer.
        super(context, "ProductSearchNoLogin", userId, XmlMessageBuilder.buildSearchMessage(search,
                Integer.parseInt(pageNo), Integer.parseInt(pageSize)), "com.swiftcloud.productsearchlogin");
    }
}
