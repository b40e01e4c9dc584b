/*
 * Posts one product search request as three form fields and parses the XML reply with
 * ProductSearchParser, on whatever thread calls run. The outcome, or null on any failure, is
 * stored on the application singleton before the broadcast goes out. A receiver that reads it on
 * the broadcast therefore sees this run's result.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.mivenex.swiftcloud.SwiftCloudApplication;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xml.sax.XMLReader;

/**
 * Fetches one page of a product search on its own thread, outside ApiRequestTask. The reply is
 * left in SwiftCloudApplication (getNetworkHelper, null when the request failed) and a broadcast
 * tells the screen: "com.swiftcloud.productsearch" for the browse search (ProductSearch).
 */
public class ProductFetchTask implements Runnable {

    public Context context;
    public List<NameValuePair> params = new ArrayList<NameValuePair>();
    public String broadcastAction;

    /**
     * Builds the search message from every filter value, then sends it as the ProductSearch module
     * with the product search broadcast action.
     */
    public ProductFetchTask(Context context, String sessionId, String pageNo, String rowsPerPage, String search,
                            String suppId, String category, String subCategory, String subCategory2, String subCategory3,
                            String range, String brand, String cmpId, String accountRef, String bSuppId,
                            ArrayList<FilterGroup> filters, ArrayList<String> levelCategory) {
        this(context, "ProductSearch", sessionId, XmlMessageBuilder.buildProductSearchXml(search, suppId, category,
                subCategory, subCategory2, subCategory3, range, brand, pageNo, rowsPerPage, cmpId, accountRef, bSuppId,
                filters, levelCategory), "com.swiftcloud.productsearch");
    }

    /**
     * module, sessionId and message become p_module, p_usr_id and p_msg, added in that order.
     */
    public ProductFetchTask(Context context, String module, String sessionId, String message, String broadcastAction) {
        this.context = context;
        this.broadcastAction = broadcastAction;
        params.add(new BasicNameValuePair("p_module", module));
        params.add(new BasicNameValuePair("p_usr_id", sessionId));
        params.add(new BasicNameValuePair("p_msg", message));
    }

    @Override
    public void run() {
        NoticeMessage result = null;
        // Any Throwable leaves result null instead of ending the thread, whether it comes from the
        // parser factory, the network or bad XML.
        try {
            XMLReader xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            ProductSearchParser parser = new ProductSearchParser();
            xr.setContentHandler(parser);
            xr.parse(AppUtils.postFormForSource(params));
            result = parser.getResult();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Stored and broadcast even on failure, so a listener always hears back and must treat
        // null as a failed search.
        SwiftCloudApplication.getInstance().setNoticeMessage(result);
        context.sendBroadcast(new Intent(broadcastAction));
    }
}
