package unnamed;
import android.text.TextUtils;
import android.util.Xml;

import com.mivenex.swiftcloud.SwiftCloudApplication;

import java.io.StringWriter;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

/**
 * Builds the XML request bodies as strings, one static method per request type. Every body is a
 * single Msg element. It holds the request's own fields, then the fixed CV and THEME_CODE values,
 * then the G_ and C_ fields read from SwiftCloudApplication.
 */
public class XmlMessageBuilder {

    /**
     * Returns the serialized Msg element, or an empty string if serialization throws. Callers
     * should treat an empty result as a failed build, not as an empty message.
     */
    public static String buildAccountRequest(String p_un, String supp_id) {

        String result = "";

        // A new serializer and writer are made per call, so the method keeps no shared state
        // between calls.
        XmlSerializer वाया = Xml.newSerializer();
        StringWriter writer = new StringWriter();

        try {
            वाया.setOutput(writer);
            // startDocument is never called, so the output has no XML declaration and begins
            // directly with the Msg tag.
            वाया.startTag("", "Msg");
            वाया.startTag("", "ACCOUNT_REF");
            वाया.text(p_un);
            वाया.endTag("", "ACCOUNT_REF");
            वाया.startTag("", "SUPP_ID");
            वाया.text(supp_id);
            वाया.endTag("", "SUPP_ID");
            वाया.startTag("", "CV");
            वाया.text("Y");
            वाया.endTag("", "CV");
            वाया.startTag("", "THEME_CODE");
            वाया.text("SMALLBEER");
            वाया.endTag("", "THEME_CODE");
            वाया.startTag("", "G_CMP_ID");
            // A null value from the application getter is written as an empty element rather than
            // being skipped, so G_CMP_ID, G_SUPP_ID and G_ACCOUNT_REF are always present.
            वाया.text(SwiftCloudApplication.getInstance().getPushToken() != null ? SwiftCloudApplication.getInstance().getPushToken() : "");
            वाया.endTag("", "G_CMP_ID");
            वाया.startTag("", "G_SUPP_ID");
            वाया.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            वाया.endTag("", "G_SUPP_ID");
            वाया.startTag("", "G_ACCOUNT_REF");
            वाया.text(SwiftCloudApplication.getInstance().getChannelIdValue() != null ? SwiftCloudApplication.getInstance().getChannelIdValue() : "");
            वाया.endTag("", "G_ACCOUNT_REF");

            // TextUtils.isEmpty is true for both null and "", so this element is left out entirely
            // in either case. Unlike the three elements above, it is not written empty.
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                वाया.startTag("", "G_LANG_CODE");
                वाया.text(SwiftCloudApplication.getInstance().getUserId() != null ? SwiftCloudApplication.getInstance().getUserId() : "");
                वाया.endTag("", "G_LANG_CODE");
            }

            // Left out when the value is null or empty. When present, its text is written as-is,
            // with no null fallback; the isEmpty check has already ruled null out.
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                वाया.startTag("", "G_CH_ID");
                वाया.text(SwiftCloudApplication.getInstance().getChannelId());
                वाया.endTag("", "G_CH_ID");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                वाया.startTag("", "C_THEME_CODE");
                वाया.text(SwiftCloudApplication.getInstance().getBasketId() != null ? SwiftCloudApplication.getInstance().getBasketId() : "");
                वाया.endTag("", "C_THEME_CODE");
            }


            // Closing Msg before endDocument keeps the tags balanced. endDocument then closes
            // anything still open and flushes the serializer into the writer.
            वाया.endTag("", "Msg");

            वाया.endDocument();

            // Only reached when every serializer call succeeded. Otherwise result stays "".
            result = writer.toString();

        }

        catch (Exception e) {
        }
        return result;
    }

    /**
     * Same shape as the account request, with POSTCODE placed after the fixed CV and THEME_CODE
     * fields. Returns "" if serialization throws.
     */
    public static String buildPostcodeRequest(String P_POSTCODE){
        String result = "";

        XmlSerializer वाया = Xml.newSerializer();
        StringWriter writer = new StringWriter();

        try {
            वाया.setOutput(writer);
            वाया.startTag("", "Msg");
            वाया.startTag("", "CV");
            वाया.text("Y");
            वाया.endTag("", "CV");
            वाया.startTag("", "THEME_CODE");
            वाया.text("SMALLBEER");
            वाया.endTag("", "THEME_CODE");
            वाया.startTag("", "POSTCODE");
            वाया.text(P_POSTCODE);
            वाया.endTag("", "POSTCODE");

            वाया.startTag("", "G_CMP_ID");
            वाया.text(SwiftCloudApplication.getInstance().getPushToken() != null ? SwiftCloudApplication.getInstance().getPushToken() : "");
            वाया.endTag("", "G_CMP_ID");
            वाया.startTag("", "G_SUPP_ID");
            वाया.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            वाया.endTag("", "G_SUPP_ID");
            वाया.startTag("", "G_ACCOUNT_REF");
            वाया.text(SwiftCloudApplication.getInstance().getChannelIdValue() != null ? SwiftCloudApplication.getInstance().getChannelIdValue() : "");
            वाया.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                वाया.startTag("", "G_LANG_CODE");
                वाया.text(SwiftCloudApplication.getInstance().getUserId() != null ? SwiftCloudApplication.getInstance().getUserId() : "");
                वाया.endTag("", "G_LANG_CODE");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                वाया.startTag("", "G_CH_ID");
                वाया.text(SwiftCloudApplication.getInstance().getChannelId());
                वाया.endTag("", "G_CH_ID");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                वाया.startTag("", "C_THEME_CODE");
                वाया.text(SwiftCloudApplication.getInstance().getBasketId() != null ? SwiftCloudApplication.getInstance().getBasketId() : "");
                वाया.endTag("", "C_THEME_CODE");
            }

            वाया.endTag("", "Msg");
            वाया.endDocument();
            result = writer.toString();

        }
        catch (Exception e) {
        }
        return result;
    }

    /**
     * Adds a CAT_LEVEL count and one LEVEL_n_CAT element per entry in categories, numbered from 1
     * in list order. A null categories list is accepted and treated like an empty one.
     */
    public static String buildCategoryRequest(String P_CMP_ID, String P_SUPP_ID, String P_ACCOUNT_REF, String P_B_SUPP_ID, ArrayList<String> categories) {

        String result = "";

        XmlSerializer वाया = Xml.newSerializer();
        StringWriter writer = new StringWriter();

        try {
            वाया.setOutput(writer);
            वाया.startTag("", "Msg");
            वाया.startTag("", "CMP_ID");
            वाया.text(P_CMP_ID);
            वाया.endTag("", "CMP_ID");
            वाया.startTag("", "ACCOUNT_REF");
            वाया.text(P_ACCOUNT_REF);
            वाया.endTag("", "ACCOUNT_REF");
            वाया.startTag("", "SUPP_ID");
            वाया.text(P_SUPP_ID);
            वाया.endTag("", "SUPP_ID");
            वाया.startTag("", "B_SUPP_ID");
            वाया.text(P_B_SUPP_ID);
            वाया.endTag("", "B_SUPP_ID");
            वाया.startTag("", "CV");
            वाया.text("Y");
            वाया.endTag("", "CV");
            वाया.startTag("", "THEME_CODE");
            वाया.text("SMALLBEER");
            वाया.endTag("", "THEME_CODE");
            वाया.startTag("", "CAT_LEVEL");
            // CAT_LEVEL is one more than the number of categories, and 1 for a null or empty list.
            // For example, two categories give CAT_LEVEL 3 with LEVEL_1_CAT and LEVEL_2_CAT. Zero
            // categories give CAT_LEVEL 1 and no LEVEL elements.
            वाया.text(String.valueOf(categories == null || categories.isEmpty() ? 1 : categories.size() + 1));
            वाया.endTag("", "CAT_LEVEL");

            // The null check sits in the loop condition, so a null list runs zero iterations
            // instead of throwing.
            for (int i = 0; categories != null && i < categories.size(); i++) {
                // Element names are built from the 1-based index. The start and end names must use
                // the same expression so each tag closes correctly.
                वाया.startTag("", "LEVEL_" + (i + 1) + "_CAT");
                वाया.text(categories.get(i));
                वाया.endTag("", "LEVEL_" + (i + 1) + "_CAT");
            }

            वाया.startTag("", "G_CMP_ID");
            वाया.text(SwiftCloudApplication.getInstance().getPushToken() != null ? SwiftCloudApplication.getInstance().getPushToken() : "");
            वाया.endTag("", "G_CMP_ID");
            वाया.startTag("", "G_SUPP_ID");
            वाया.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            वाया.endTag("", "G_SUPP_ID");
            वाया.startTag("", "G_ACCOUNT_REF");
            वाया.text(SwiftCloudApplication.getInstance().getChannelIdValue() != null ? SwiftCloudApplication.getInstance().getChannelIdValue() : "");
            वाया.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                वाया.startTag("", "G_LANG_CODE");
                वाया.text(SwiftCloudApplication.getInstance().getUserId() != null ? SwiftCloudApplication.getInstance().getUserId() : "");
                वाया.endTag("", "G_LANG_CODE");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                वाया.startTag("", "G_CH_ID");
                वाया.text(SwiftCloudApplication.getInstance().getChannelId());
                वाया.endTag("", "G_CH_ID");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                वाया.startTag("", "C_THEME_CODE");
                वाया.text(SwiftCloudApplication.getInstance().getBasketId() != null ? SwiftCloudApplication.getInstance().getBasketId() : "");
                वाया.endTag("", "C_THEME_CODE");
            }

            वाया.endTag("", "Msg");
            वाया.endDocument();
            result = writer.toString();

        } catch (Exception e) {
        }
        return result;
    }

    /**
     * P_STATUS is sent under an element that keeps the P_ prefix, unlike the CMP_ID and SUPP_ID
     * elements before it.
     */
    public static String buildStatusRequest(String P_CMP_ID, String P_SUPP_ID, String P_STATUS) {
        String result = "";


        XmlSerializer वाया = Xml.newSerializer();
        StringWriter writer = new StringWriter();

        try {
            वाया.setOutput(writer);
            वाया.startTag("", "Msg");

                वाया.startTag("", "CMP_ID");
                वाया.text(P_CMP_ID);
                वाया.endTag("", "CMP_ID");

                वाया.startTag("", "SUPP_ID");
                वाया.text(P_SUPP_ID);
                वाया.endTag("", "SUPP_ID");

                वाया.startTag("", "P_STATUS");
                वाया.text(P_STATUS);
                वाया.endTag("", "P_STATUS");


            वाया.startTag("", "CV");
            वाया.text("Y");
            वाया.endTag("", "CV");
            वाया.startTag("", "THEME_CODE");
            वाया.text("SMALLBEER");
            वाया.endTag("", "THEME_CODE");

            वाया.startTag("", "G_CMP_ID");
            वाया.text(SwiftCloudApplication.getInstance().getPushToken() != null ? SwiftCloudApplication.getInstance().getPushToken() : "");
            वाया.endTag("", "G_CMP_ID");
            वाया.startTag("", "G_SUPP_ID");
            वाया.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            वाया.endTag("", "G_SUPP_ID");
            वाया.startTag("", "G_ACCOUNT_REF");
            वाया.text(SwiftCloudApplication.getInstance().getChannelIdValue() != null ? SwiftCloudApplication.getInstance().getChannelIdValue() : "");
            वाया.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                वाया.startTag("", "G_LANG_CODE");
                वाया.text(SwiftCloudApplication.getInstance().getUserId() != null ? SwiftCloudApplication.getInstance().getUserId() : "");
                वाया.endTag("", "G_LANG_CODE");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                वाया.startTag("", "G_CH_ID");
                वाया.text(SwiftCloudApplication.getInstance().getChannelId());
                वाया.endTag("", "G_CH_ID");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                वाया.startTag("", "C_THEME_CODE");
                वाया.text(SwiftCloudApplication.getInstance().getBasketId() != null ? SwiftCloudApplication.getInstance().getBasketId() : "");
                वाया.endTag("", "C_THEME_CODE");
            }

            वाया.endTag("", "Msg");
            वाया.endDocument();
            result = writer.toString();

        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Postcode and number go first, in P_POSTCODE then P_NUMBER order, ahead of the fixed fields.
     * Returns "" if serialization throws.
     */
    public static String buildPostcodeNumberRequest(String S_P_POSTCODE, String S_P_NUMBER) {
        String result = "";

        XmlSerializer वाया = Xml.newSerializer();
        StringWriter writer = new StringWriter();

        try {
            वाया.setOutput(writer);
            वाया.startTag("", "Msg");
            वाया.startTag("", "P_POSTCODE");
            वाया.text(S_P_POSTCODE);
            वाया.endTag("", "P_POSTCODE");
            वाया.startTag("", "P_NUMBER");
            वाया.text(S_P_NUMBER);
            वाया.endTag("", "P_NUMBER");
            वाया.startTag("", "CV");
            वाया.text("Y");
            वाया.endTag("", "CV");
            वाया.startTag("", "THEME_CODE");
            वाया.text("SMALLBEER");
            वाया.endTag("", "THEME_CODE");

            वाया.startTag("", "G_CMP_ID");
            वाया.text(SwiftCloudApplication.getInstance().getPushToken() != null ? SwiftCloudApplication.getInstance().getPushToken() : "");
            वाया.endTag("", "G_CMP_ID");
            वाया.startTag("", "G_SUPP_ID");
            वाया.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            वाया.endTag("", "G_SUPP_ID");
            वाया.startTag("", "G_ACCOUNT_REF");
            वाया.text(SwiftCloudApplication.getInstance().getChannelIdValue() != null ? SwiftCloudApplication.getInstance().getChannelIdValue() : "");
            वाया.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                वाया.startTag("", "G_LANG_CODE");
                वाया.text(SwiftCloudApplication.getInstance().getUserId() != null ? SwiftCloudApplication.getInstance().getUserId() : "");
                वाया.endTag("", "G_LANG_CODE");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                वाया.startTag("", "G_CH_ID");
                वाया.text(SwiftCloudApplication.getInstance().getChannelId());
                वाया.endTag("", "G_CH_ID");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                वाया.startTag("", "C_THEME_CODE");
                वाया.text(SwiftCloudApplication.getInstance().getBasketId() != null ? SwiftCloudApplication.getInstance().getBasketId() : "");
                वाया.endTag("", "C_THEME_CODE");
            }


            वाया.endTag("", "Msg");
            वाया.endDocument();
            result = writer.toString();

        }
        catch (Exception e) {
        }
        return result;
    }

    /**
     * Writes the same leading fields as the category request, without CAT_LEVEL or LEVEL elements.
     */
    public static String buildSupplierAccountRequest(String P_CMP_ID, String P_SUPP_ID, String P_ACCOUNT_REF, String P_B_SUPP_ID) {

        String result = "";

        XmlSerializer वाया = Xml.newSerializer();
        StringWriter writer = new StringWriter();

        try {
            वाया.setOutput(writer);
            वाया.startTag("", "Msg");
            वाया.startTag("", "CMP_ID");
            वाया.text(P_CMP_ID);
            वाया.endTag("", "CMP_ID");
            वाया.startTag("", "ACCOUNT_REF");
            वाया.text(P_ACCOUNT_REF);
            वाया.endTag("", "ACCOUNT_REF");
            वाया.startTag("", "SUPP_ID");
            वाया.text(P_SUPP_ID);
            वाया.endTag("", "SUPP_ID");
            वाया.startTag("", "B_SUPP_ID");
            वाया.text(P_B_SUPP_ID);
            वाया.endTag("", "B_SUPP_ID");
            वाया.startTag("", "CV");
            वाया.text("Y");
            वाया.endTag("", "CV");
            वाया.startTag("", "THEME_CODE");
            वाया.text("SMALLBEER");
            वाया.endTag("", "THEME_CODE");
            वाया.startTag("", "G_CMP_ID");
            वाया.text(SwiftCloudApplication.getInstance().getPushToken() != null ? SwiftCloudApplication.getInstance().getPushToken() : "");
            वाया.endTag("", "G_CMP_ID");
            वाया.startTag("", "G_SUPP_ID");
            वाया.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            वाया.endTag("", "G_SUPP_ID");
            वाया.startTag("", "G_ACCOUNT_REF");
            वाया.text(SwiftCloudApplication.getInstance().getChannelIdValue() != null ? SwiftCloudApplication.getInstance().getChannelIdValue() : "");
            वाया.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                वाया.startTag("", "G_LANG_CODE");
                वाया.text(SwiftCloudApplication.getInstance().getUserId() != null ? SwiftCloudApplication.getInstance().getUserId() : "");
                वाया.endTag("", "G_LANG_CODE");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                वाया.startTag("", "G_CH_ID");
                वाया.text(SwiftCloudApplication.getInstance().getChannelId());
                वाया.endTag("", "G_CH_ID");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                वाया.startTag("", "C_THEME_CODE");
                वाया.text(SwiftCloudApplication.getInstance().getBasketId() != null ? SwiftCloudApplication.getInstance().getBasketId() : "");
                वाया.endTag("", "C_THEME_CODE");
            }
            वाया.endTag("", "Msg");

            वाया.endDocument();

            result = writer.toString();

        }

        catch (Exception e) {
        }
        return result;
    }

    /**
     * Has no required fields of its own. The fixed fields are written in THEME_CODE then CV order
     * here, the reverse of the other methods.
     */
    public static String buildDepotRequest(String S_P_DEPOT_CODE) {

        String result = "";

        XmlSerializer वाया = Xml.newSerializer();
        StringWriter writer = new StringWriter();

        try {
            वाया.setOutput(writer);
            वाया.startTag("", "Msg");
            वाया.startTag("", "THEME_CODE");
            वाया.text("SMALLBEER");
            वाया.endTag("", "THEME_CODE");
            वाया.startTag("", "CV");
            वाया.text("Y");
            वाया.endTag("", "CV");

            वाया.startTag("", "G_CMP_ID");
            वाया.text(SwiftCloudApplication.getInstance().getPushToken() != null ? SwiftCloudApplication.getInstance().getPushToken() : "");
            वाया.endTag("", "G_CMP_ID");
            वाया.startTag("", "G_SUPP_ID");
            वाया.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            वाया.endTag("", "G_SUPP_ID");
            वाया.startTag("", "G_ACCOUNT_REF");
            वाया.text(SwiftCloudApplication.getInstance().getChannelIdValue() != null ? SwiftCloudApplication.getInstance().getChannelIdValue() : "");
            वाया.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                वाया.startTag("", "G_LANG_CODE");
                वाया.text(SwiftCloudApplication.getInstance().getUserId() != null ? SwiftCloudApplication.getInstance().getUserId() : "");
                वाया.endTag("", "G_LANG_CODE");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                वाया.startTag("", "G_CH_ID");
                वाया.text(SwiftCloudApplication.getInstance().getChannelId());
                वाया.endTag("", "G_CH_ID");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                वाया.startTag("", "C_THEME_CODE");
                वाया.text(SwiftCloudApplication.getInstance().getBasketId() != null ? SwiftCloudApplication.getInstance().getBasketId() : "");
                वाया.endTag("", "C_THEME_CODE");
            }

            // DEPOT_CODE is optional and comes last. A null or empty depot code leaves the element
            // out entirely.
            if (!TextUtils.isEmpty(S_P_DEPOT_CODE)) {
                वाया.startTag("", "DEPOT_CODE");
                वाया.text(S_P_DEPOT_CODE);
                वाया.endTag("", "DEPOT_CODE");
            }

            वाया.endTag("", "Msg");

            वाया.endDocument();

            result = writer.toString();

        }
        catch (Exception e) {
            // This is the only method that prints the stack trace on failure. It still returns ""
            // like the others.
            e.printStackTrace();
        }
        return result;
    }


    /**
     * The only request that adds an OS_TYPE element, with the fixed value "Android" written after
     * the SKU, supplier and basket fields.
     */
    public static String buildSkuRequest(String S_SKU_CODE, String S_SUPP_ID, String S_BSK_ID) {

        String result = "";

        XmlSerializer वाया = Xml.newSerializer();
        StringWriter writer = new StringWriter();

        try {
            वाया.setOutput(writer);
            वाया.startTag("", "Msg");

            वाया.startTag("", "SKU_CODE");
            वाया.text(S_SKU_CODE);
            वाया.endTag("", "SKU_CODE");

            वाया.startTag("", "SUPP_ID");
            वाया.text(S_SUPP_ID);
            वाया.endTag("", "SUPP_ID");

            वाया.startTag("", "BSK_ID");
            वाया.text(S_BSK_ID);
            वाया.endTag("", "BSK_ID");

            वाया.startTag("", "OS_TYPE");
            वाया.text("Android");
            वाया.endTag("", "OS_TYPE");

            वाया.startTag("", "CV");
            वाया.text("Y");
            वाया.endTag("", "CV");
            वाया.startTag("", "THEME_CODE");
            वाया.text("SMALLBEER");
            वाया.endTag("", "THEME_CODE");

            वाया.startTag("", "G_CMP_ID");
            वाया.text(SwiftCloudApplication.getInstance().getPushToken() != null ? SwiftCloudApplication.getInstance().getPushToken() : "");
            वाया.endTag("", "G_CMP_ID");
            वाया.startTag("", "G_SUPP_ID");
            वाया.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            वाया.endTag("", "G_SUPP_ID");
            वाया.startTag("", "G_ACCOUNT_REF");
            वाया.text(SwiftCloudApplication.getInstance().getChannelIdValue() != null ? SwiftCloudApplication.getInstance().getChannelIdValue() : "");
            वाया.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                वाया.startTag("", "G_LANG_CODE");
                वाया.text(SwiftCloudApplication.getInstance().getUserId() != null ? SwiftCloudApplication.getInstance().getUserId() : "");
                वाया.endTag("", "G_LANG_CODE");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                वाया.startTag("", "G_CH_ID");
                वाया.text(SwiftCloudApplication.getInstance().getChannelId());
                वाया.endTag("", "G_CH_ID");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                वाया.startTag("", "C_THEME_CODE");
                वाया.text(SwiftCloudApplication.getInstance().getBasketId() != null ? SwiftCloudApplication.getInstance().getBasketId() : "");
                वाया.endTag("", "C_THEME_CODE");
            }

            वाया.endTag("", "Msg");

            वाया.endDocument();

            result = writer.toString();

        }
        catch (Exception e) {
        }
        return result;
    }
}
