/*
 * Tests the XML message builder under Robolectric, using state set on the application singleton
 * before each build. The first test checks which application fields fill the company header tags.
 * The second test stores an order line without features, then builds a basket message and checks
 * that the line's own feature values and feature table code still appear in order.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import com.mivenex.swiftcloud.SwiftCloudApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MessageBuilderTest {

    @Test
    public void msgCarriesTheCompanySupplierAndAccountTheApplicationHolds() {
        SwiftCloudApplication app = SwiftCloudApplication.getInstance();
        // The expected tags show where each value comes from: 10 from the language and ACC1 from
        // the group id, while 7 is both the push token and the argument, so either could supply
        // CMP_ID.
        app.setPushToken("7");
        app.setLanguage("10");
        app.setGroupId("ACC1");
        // called through the other builder's name, as the screens do
        String msg = XmlMessageBuilder.buildCompanyRequest("7");
        assertTrue(msg, msg.startsWith("<Msg>"));
        assertTrue(msg, msg.contains("<G_CMP_ID>7</G_CMP_ID>"));
        assertTrue(msg, msg.contains("<G_SUPP_ID>10</G_SUPP_ID>"));
        assertTrue(msg, msg.contains("<G_ACCOUNT_REF>ACC1</G_ACCOUNT_REF>"));
    }

    @Test
    public void basketLineKeepsItsFeatureValuesWhenTheProductOrderedLastHadNone() {
        AccountInfo orderLine = new AccountInfo();
        orderLine.setHasFeatures(false);
        // Records the last ordered product as having no features, the shared state the test name
        // says must not drop this line's values.
        SwiftCloudApplication.getInstance().setOrderLine(orderLine);
        // One empty string fills every unused positional argument, so only the product code,
        // feature table code and value list vary.
        String e = "";
        String msg = XmlMessageBuilder.buildBasketMessage(null, true, e, e, e, e, e, e, e, e, e, e, e, e, e, e, e, e, "WINE-RED", e, e, e, e,
                e, e, e, e, e, e, e, e, e, e, e, e, e, "FT-WINE-RED", e, e, e, null, new ArrayList<>(Arrays.asList("75cl", "Gift box")));
        // Values are numbered from 1 in list order and followed directly by FTT_CODE.
        assertTrue(msg, msg.contains("<FTV_1>75cl</FTV_1><FTV_2>Gift box</FTV_2><FTT_CODE>FT-WINE-RED</FTT_CODE>"));
    }
}
