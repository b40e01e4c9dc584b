package unnamed;

import static org.junit.Assert.assertTrue;

import com.mivenex.swiftcloud.SwiftCloudApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageBuilderTest {

    @Test
    public void msgCarriesTheCompanySupplierAndAccountTheApplicationHolds() {
        SwiftCloudApplication app = SwiftCloudApplication.getInstance();
        // Push token and request argument are both 7, so G_CMP_ID cannot show which of the two the
        // builder uses.
        app.setPushToken("7");
        app.setLanguage("10");
        app.setGroupId("ACC1");
        // called through the other builder's name, as the screens do
        String msg = XmlMessageBuilder.buildCompanyRequest("7");
        assertTrue(msg, msg.startsWith("<Msg>"));
        assertTrue(msg, msg.contains("<G_CMP_ID>7</G_CMP_ID>"));
        // G_SUPP_ID is expected to carry the value given to setLanguage.
        assertTrue(msg, msg.contains("<G_SUPP_ID>10</G_SUPP_ID>"));
        assertTrue(msg, msg.contains("<G_ACCOUNT_REF>ACC1</G_ACCOUNT_REF>"));
    }
}
