package unnamed;
import android.text.TextUtils;
import android.util.Xml;

import com.mivenex.swiftcloud.SwiftCloudApplication;

import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * Static helpers that each build one flat XML message with a root Msg element and return it as a
 * String. Every builder writes its own fields plus the same block of values read from
 * SwiftCloudApplication. Any exception during building makes the method return an empty string
 * rather than a partial document, so callers must treat "" as failure.
 */
public class MessageBuilder {

    /**
     * Element order is ORDER_NO, CV, THEME_CODE, then the shared application block. Keep it in
     * step with the other builders if the receiver depends on position.
     */
    public static String buildOrderXml(String orderNo) {

        try {
            // A new serializer and writer are made on every call, so nothing is shared between
            // calls or threads here.
            XmlSerializer xml = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            // No startDocument call is made, so the output has no XML declaration and starts
            // directly at the Msg tag.
            xml.setOutput(writer);
            xml.startTag("", "Msg");
            xml.startTag("", "ORDER_NO");
            // orderNo goes in unchecked. If text rejects it, for example when it is null, the
            // catch below returns "".
            xml.text(orderNo);
            xml.endTag("", "ORDER_NO");
            xml.startTag("", "CV");
            xml.text("Y");
            xml.endTag("", "CV");
            xml.startTag("", "THEME_CODE");
            xml.text("SMALLBEER");
            xml.endTag("", "THEME_CODE");
            xml.startTag("", "G_CMP_ID");
            // Missing application values become empty elements rather than being left out.
            // G_CMP_ID, G_SUPP_ID and G_ACCOUNT_REF are therefore always present, even when empty.
            String pToken = SwiftCloudApplication.getInstance().getPushToken();
            xml.text(pToken!=null ? pToken : "");
            xml.endTag("", "G_CMP_ID");
            xml.startTag("", "G_SUPP_ID");
            String lang = SwiftCloudApplication.getInstance().getLanguage();
            xml.text(lang!=null ? lang : "");
            xml.endTag("", "G_SUPP_ID");
            xml.startTag("", "G_ACCOUNT_REF");
            String ch = SwiftCloudApplication.getInstance().getChannelIdValue();
            xml.text(ch!=null ? ch : "");
            xml.endTag("", "G_ACCOUNT_REF");
            // Unlike the three elements above, this one is left out entirely when getUserId is
            // null or empty. getUserId is read again inside, so the null fallback there only
            // matters if the value changes between the two reads.
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                xml.startTag("", "G_LANG_CODE");
                String uid = SwiftCloudApplication.getInstance().getUserId();
                xml.text(uid != null ? uid : "");
                xml.endTag("", "G_LANG_CODE");
            }
            // Written only when getChannelId is non-empty. The value is read a second time for the
            // text with no null fallback, which relies on it staying the same since the check.
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                xml.startTag("", "G_CH_ID");
                xml.text(SwiftCloudApplication.getInstance().getChannelId());
                xml.endTag("", "G_CH_ID");
            }

            // C_THEME_CODE carries getBasketId and is emitted only when that is non-empty. It is
            // distinct from THEME_CODE, which always holds the fixed literal.
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                xml.startTag("", "C_THEME_CODE");
                String themeCode = SwiftCloudApplication.getInstance().getBasketId();
                xml.text(themeCode != null ? themeCode : "");
                xml.endTag("", "C_THEME_CODE");
            }

            // All opened tags must be closed in reverse order before endDocument, or the
            // serializer throws and the method returns "".
            xml.endTag("", "Msg");
            // endDocument flushes the serializer into the StringWriter. Reading the writer before
            // this call could give incomplete output.
            xml.endDocument();

            return writer.toString();
        } catch (Exception e) {
            // Failures are swallowed with no logging here, so an empty result is the only sign
            // that building failed.
            return "";
        }

    }

    /**
     * Same shared block as buildOrderXml, but THEME_CODE comes before CV. EMAIL and FILENAME are
     * appended after the shared block instead of leading the message.
     */
    public static String buildFileEmailXml(String email, String filename) {

        try {
            XmlSerializer xml = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xml.setOutput(writer);
            xml.startTag("", "Msg");

            xml.startTag("", "THEME_CODE");
            xml.text("SMALLBEER");
            xml.endTag("", "THEME_CODE");

            xml.startTag("", "CV");
            xml.text("Y");
            xml.endTag("", "CV");

            xml.startTag("", "G_CMP_ID");
            String pToken = SwiftCloudApplication.getInstance().getPushToken();
            xml.text(pToken!=null ? pToken : "");
            xml.endTag("", "G_CMP_ID");
            xml.startTag("", "G_SUPP_ID");
            String lang = SwiftCloudApplication.getInstance().getLanguage();
            xml.text(lang!=null ? lang : "");
            xml.endTag("", "G_SUPP_ID");
            xml.startTag("", "G_ACCOUNT_REF");
            String ch = SwiftCloudApplication.getInstance().getChannelIdValue();
            xml.text(ch!=null ? ch : "");
            xml.endTag("", "G_ACCOUNT_REF");
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                xml.startTag("", "G_LANG_CODE");
                String uid = SwiftCloudApplication.getInstance().getUserId();
                xml.text(uid != null ? uid : "");
                xml.endTag("", "G_LANG_CODE");
            }
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                xml.startTag("", "G_CH_ID");
                xml.text(SwiftCloudApplication.getInstance().getChannelId());
                xml.endTag("", "G_CH_ID");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                xml.startTag("", "C_THEME_CODE");
                String themeCode = SwiftCloudApplication.getInstance().getBasketId();
                xml.text(themeCode != null ? themeCode : "");
                xml.endTag("", "C_THEME_CODE");
            }

            xml.startTag("", "EMAIL");
            // email and filename are written as given. A value the serializer rejects ends in the
            // catch and an empty result.
            xml.text(email);
            xml.endTag("", "EMAIL");

            xml.startTag("", "FILENAME");
            xml.text(filename);
            xml.endTag("", "FILENAME");

            xml.endTag("", "Msg");
            xml.endDocument();

            return writer.toString();
        } catch (Exception e) {
            // This builder logs the stack trace before returning "". Most of the other builders
            // stay silent.
            e.printStackTrace();
            return "";
        }

    }

    /**
     * The leading element here is ORDER_NUMBER, not the ORDER_NO tag used by buildOrderXml, so the
     * two are not interchangeable for the receiver.
     */
    public static String buildOrderNumberXml(String no) {

        try {
            XmlSerializer xml = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xml.setOutput(writer);
            xml.startTag("", "Msg");

            xml.startTag("", "ORDER_NUMBER");
            // no is written unchecked. A rejected value yields "".
            xml.text(no);
            xml.endTag("", "ORDER_NUMBER");

            xml.startTag("", "CV");
            xml.text("Y");
            xml.endTag("", "CV");

            xml.startTag("", "THEME_CODE");
            xml.text("SMALLBEER");
            xml.endTag("", "THEME_CODE");

            xml.startTag("", "G_CMP_ID");
            String pToken = SwiftCloudApplication.getInstance().getPushToken();
            xml.text(pToken!=null ? pToken : "");
            xml.endTag("", "G_CMP_ID");
            xml.startTag("", "G_SUPP_ID");
            String lang = SwiftCloudApplication.getInstance().getLanguage();
            xml.text(lang!=null ? lang : "");
            xml.endTag("", "G_SUPP_ID");
            xml.startTag("", "G_ACCOUNT_REF");
            String ch = SwiftCloudApplication.getInstance().getChannelIdValue();
            xml.text(ch!=null ? ch : "");
            xml.endTag("", "G_ACCOUNT_REF");
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                xml.startTag("", "G_LANG_CODE");
                String uid = SwiftCloudApplication.getInstance().getUserId();
                xml.text(uid != null ? uid : "");
                xml.endTag("", "G_LANG_CODE");
            }
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                xml.startTag("", "G_CH_ID");
                xml.text(SwiftCloudApplication.getInstance().getChannelId());
                xml.endTag("", "G_CH_ID");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                xml.startTag("", "C_THEME_CODE");
                String themeCode = SwiftCloudApplication.getInstance().getBasketId();
                xml.text(themeCode != null ? themeCode : "");
                xml.endTag("", "C_THEME_CODE");
            }

            xml.endTag("", "Msg");
            xml.endDocument();

            return writer.toString();
        } catch (Exception e) {
            return "";
        }

    }

    /**
     * Produces SUPP_ID followed by the shared block. The supplier here is the caller's argument,
     * separate from the G_SUPP_ID element, which is filled from getLanguage.
     */
    public static String buildSupplierXml(String supp) {

        try {
            XmlSerializer xml = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xml.setOutput(writer);
            xml.startTag("", "Msg");
            xml.startTag("", "SUPP_ID");
            xml.text(supp);
            xml.endTag("", "SUPP_ID");
            xml.startTag("", "CV");
            xml.text("Y");
            xml.endTag("", "CV");
            xml.startTag("", "THEME_CODE");
            xml.text("SMALLBEER");
            xml.endTag("", "THEME_CODE");
            xml.startTag("", "G_CMP_ID");
            String pToken = SwiftCloudApplication.getInstance().getPushToken();
            xml.text(pToken!=null ? pToken : "");
            xml.endTag("", "G_CMP_ID");
            xml.startTag("", "G_SUPP_ID");
            String lang = SwiftCloudApplication.getInstance().getLanguage();
            xml.text(lang!=null ? lang : "");
            xml.endTag("", "G_SUPP_ID");
            xml.startTag("", "G_ACCOUNT_REF");
            String ch = SwiftCloudApplication.getInstance().getChannelIdValue();
            xml.text(ch!=null ? ch : "");
            xml.endTag("", "G_ACCOUNT_REF");
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                xml.startTag("", "G_LANG_CODE");
                String uid = SwiftCloudApplication.getInstance().getUserId();
                xml.text(uid != null ? uid : "");
                xml.endTag("", "G_LANG_CODE");
            }
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                xml.startTag("", "G_CH_ID");
                xml.text(SwiftCloudApplication.getInstance().getChannelId());
                xml.endTag("", "G_CH_ID");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                xml.startTag("", "C_THEME_CODE");
                String themeCode = SwiftCloudApplication.getInstance().getBasketId();
                xml.text(themeCode != null ? themeCode : "");
                xml.endTag("", "C_THEME_CODE");
            }

            xml.endTag("", "Msg");
            xml.endDocument();

            return writer.toString();
        } catch (Exception e) {
            return "";
        }

    }

    /**
     * search is placed as element text. Characters such as < and & are escaped by the serializer,
     * so the caller passes the raw string.
     */
    public static String buildSearchXml(String search) {

        try {
            XmlSerializer xml = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xml.setOutput(writer);
            xml.startTag("", "Msg");

            xml.startTag("", "P_SEARCH");
            xml.text(search);
            xml.endTag("", "P_SEARCH");

            xml.startTag("", "CV");
            xml.text("Y");
            xml.endTag("", "CV");

            xml.startTag("", "THEME_CODE");
            xml.text("SMALLBEER");
            xml.endTag("", "THEME_CODE");

            xml.startTag("", "G_CMP_ID");
            String pToken = SwiftCloudApplication.getInstance().getPushToken();
            xml.text(pToken!=null ? pToken : "");
            xml.endTag("", "G_CMP_ID");
            xml.startTag("", "G_SUPP_ID");
            String lang = SwiftCloudApplication.getInstance().getLanguage();
            xml.text(lang!=null ? lang : "");
            xml.endTag("", "G_SUPP_ID");
            xml.startTag("", "G_ACCOUNT_REF");
            String ch = SwiftCloudApplication.getInstance().getChannelIdValue();
            xml.text(ch!=null ? ch : "");
            xml.endTag("", "G_ACCOUNT_REF");
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                xml.startTag("", "G_LANG_CODE");
                String uid = SwiftCloudApplication.getInstance().getUserId();
                xml.text(uid != null ? uid : "");
                xml.endTag("", "G_LANG_CODE");
            }
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                xml.startTag("", "G_CH_ID");
                xml.text(SwiftCloudApplication.getInstance().getChannelId());
                xml.endTag("", "G_CH_ID");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                xml.startTag("", "C_THEME_CODE");
                String themeCode = SwiftCloudApplication.getInstance().getBasketId();
                xml.text(themeCode != null ? themeCode : "");
                xml.endTag("", "C_THEME_CODE");
            }

            xml.endTag("", "Msg");
            xml.endDocument();

            return writer.toString();
        } catch (Exception e) {
            return "";
        }

    }

    /**
     * The caller supplies SKU_CODE, SUPP_ID, ACCOUNT_REF and CMP_ID. The G_-prefixed elements that
     * follow come from application state regardless of these arguments.
     */
    public static String buildSkuXml(String sku, String suppId, String accRef, String cmpId) {

        try {
            XmlSerializer xml = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xml.setOutput(writer);
            xml.startTag("", "Msg");
            xml.startTag("", "SKU_CODE");
            // Each of the four arguments is written without a null check. One rejected value makes
            // the whole message "".
            xml.text(sku);
            xml.endTag("", "SKU_CODE");
            xml.startTag("", "SUPP_ID");
            xml.text(suppId);
            xml.endTag("", "SUPP_ID");
            xml.startTag("", "ACCOUNT_REF");
            xml.text(accRef);
            xml.endTag("", "ACCOUNT_REF");
            xml.startTag("", "CMP_ID");
            xml.text(cmpId);
            xml.endTag("", "CMP_ID");
            xml.startTag("", "CV");
            xml.text("Y");
            xml.endTag("", "CV");
            xml.startTag("", "THEME_CODE");
            xml.text("SMALLBEER");
            xml.endTag("", "THEME_CODE");
            xml.startTag("", "G_CMP_ID");
            String pToken = SwiftCloudApplication.getInstance().getPushToken();
            xml.text(pToken!=null ? pToken : "");
            xml.endTag("", "G_CMP_ID");
            xml.startTag("", "G_SUPP_ID");
            String lang = SwiftCloudApplication.getInstance().getLanguage();
            xml.text(lang!=null ? lang : "");
            xml.endTag("", "G_SUPP_ID");
            xml.startTag("", "G_ACCOUNT_REF");
            String ch = SwiftCloudApplication.getInstance().getChannelIdValue();
            xml.text(ch!=null ? ch : "");
            xml.endTag("", "G_ACCOUNT_REF");
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                xml.startTag("", "G_LANG_CODE");
                String uid = SwiftCloudApplication.getInstance().getUserId();
                xml.text(uid != null ? uid : "");
                xml.endTag("", "G_LANG_CODE");
            }
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                xml.startTag("", "G_CH_ID");
                xml.text(SwiftCloudApplication.getInstance().getChannelId());
                xml.endTag("", "G_CH_ID");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                xml.startTag("", "C_THEME_CODE");
                String themeCode = SwiftCloudApplication.getInstance().getBasketId();
                xml.text(themeCode != null ? themeCode : "");
                xml.endTag("", "C_THEME_CODE");
            }

            xml.endTag("", "Msg");
            xml.endDocument();

            return writer.toString();
        } catch (Exception e) {
            return "";
        }

    }

    /**
     * EMAIL, FIRST_NAME and LAST_NAME lead the message and are all required. There is no empty or
     * null guard on any of them.
     */
    public static String buildUserXml(String email, String firstName, String lastName) {

        try {
            XmlSerializer xml = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xml.setOutput(writer);
            xml.startTag("", "Msg");
            xml.startTag("", "EMAIL");
            xml.text(email);
            xml.endTag("", "EMAIL");
            xml.startTag("", "FIRST_NAME");
            xml.text(firstName);
            xml.endTag("", "FIRST_NAME");
            xml.startTag("", "LAST_NAME");
            xml.text(lastName);
            xml.endTag("", "LAST_NAME");
            xml.startTag("", "CV");
            xml.text("Y");
            xml.endTag("", "CV");
            xml.startTag("", "THEME_CODE");
            xml.text("SMALLBEER");
            xml.endTag("", "THEME_CODE");
            xml.startTag("", "G_CMP_ID");
            String pToken = SwiftCloudApplication.getInstance().getPushToken();
            xml.text(pToken!=null ? pToken : "");
            xml.endTag("", "G_CMP_ID");
            xml.startTag("", "G_SUPP_ID");
            String lang = SwiftCloudApplication.getInstance().getLanguage();
            xml.text(lang!=null ? lang : "");
            xml.endTag("", "G_SUPP_ID");
            xml.startTag("", "G_ACCOUNT_REF");
            String ch = SwiftCloudApplication.getInstance().getChannelIdValue();
            xml.text(ch!=null ? ch : "");
            xml.endTag("", "G_ACCOUNT_REF");
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                xml.startTag("", "G_LANG_CODE");
                String uid = SwiftCloudApplication.getInstance().getUserId();
                xml.text(uid != null ? uid : "");
                xml.endTag("", "G_LANG_CODE");
            }
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                xml.startTag("", "G_CH_ID");
                xml.text(SwiftCloudApplication.getInstance().getChannelId());
                xml.endTag("", "G_CH_ID");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                xml.startTag("", "C_THEME_CODE");
                String themeCode = SwiftCloudApplication.getInstance().getBasketId();
                xml.text(themeCode != null ? themeCode : "");
                xml.endTag("", "C_THEME_CODE");
            }

            xml.endTag("", "Msg");
            xml.endDocument();

            return writer.toString();
        } catch (Exception e) {
            return "";
        }

    }

    /**
     * Unlike the other builders, this one puts CV and THEME_CODE first and the registration fields
     * after them. getDetails is called once per field, so it must return a non-null value or the
     * call fails into the catch.
     */
    public static String buildRegistrationXml(CustomerRegistration registration) {
        try {
            XmlSerializer xml = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xml.setOutput(writer);
            xml.startTag("", "Msg");

            xml.startTag("", "CV");
            xml.text("Y");
            xml.endTag("", "CV");

            xml.startTag("", "THEME_CODE");
            xml.text("SMALLBEER");
            xml.endTag("", "THEME_CODE");

            xml.startTag("", "FIRST_NAME");
            // The name, email, country code, address and postcode fields are written
            // unconditionally. Only COMPANY_NAME below is optional.
            xml.text(registration.getDetails().getFirstName());
            xml.endTag("", "FIRST_NAME");
            xml.startTag("", "LAST_NAME");
            xml.text(registration.getDetails().getLastName());
            xml.endTag("", "LAST_NAME");
            xml.startTag("", "EMAIL");
            xml.text(registration.getDetails().getEmail());
            xml.endTag("", "EMAIL");
            xml.startTag("", "COUNTRY_CODE");
            xml.text(registration.getCountryCode());
            xml.endTag("", "COUNTRY_CODE");
            // COMPANY_NAME is omitted rather than written empty when the company name is null or
            // empty.
            if (!TextUtils.isEmpty(registration.getDetails().getCompanyName())) {
                xml.startTag("", "COMPANY_NAME");
                xml.text(registration.getDetails().getCompanyName());
                xml.endTag("", "COMPANY_NAME");
            }
            xml.startTag("", "ADDRESS_LINE_1");
            xml.text(registration.getDetails().getAddressLine1());
            xml.endTag("", "ADDRESS_LINE_1");
            xml.startTag("", "ADDRESS_LINE_3");
            // ADDRESS_LINE_3 is read from the registration itself, not from getDetails like the
            // other address fields. No ADDRESS_LINE_2 element is written.
            xml.text(registration.getAddressLine3());
            xml.endTag("", "ADDRESS_LINE_3");
            xml.startTag("", "POSTCODE");
            xml.text(registration.getDetails().getPostcode());
            xml.endTag("", "POSTCODE");

            xml.startTag("", "G_CMP_ID");
            String pToken = SwiftCloudApplication.getInstance().getPushToken();
            xml.text(pToken!=null ? pToken : "");
            xml.endTag("", "G_CMP_ID");
            xml.startTag("", "G_SUPP_ID");
            String lang = SwiftCloudApplication.getInstance().getLanguage();
            xml.text(lang!=null ? lang : "");
            xml.endTag("", "G_SUPP_ID");
            xml.startTag("", "G_ACCOUNT_REF");
            String ch = SwiftCloudApplication.getInstance().getChannelIdValue();
            xml.text(ch!=null ? ch : "");
            xml.endTag("", "G_ACCOUNT_REF");
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                xml.startTag("", "G_LANG_CODE");
                String uid = SwiftCloudApplication.getInstance().getUserId();
                xml.text(uid != null ? uid : "");
                xml.endTag("", "G_LANG_CODE");
            }
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                xml.startTag("", "G_CH_ID");
                xml.text(SwiftCloudApplication.getInstance().getChannelId());
                xml.endTag("", "G_CH_ID");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                xml.startTag("", "C_THEME_CODE");
                String themeCode = SwiftCloudApplication.getInstance().getBasketId();
                xml.text(themeCode != null ? themeCode : "");
                xml.endTag("", "C_THEME_CODE");
            }

            xml.endTag("", "Msg");
            xml.endDocument();

            return writer.toString();
        } catch (Exception e) {
            // The failure is logged before the empty result is returned.
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Parameter order (cmp, sup, accRef, buyerId) differs from the element order written (CMP_ID,
     * ACCOUNT_REF, SUPP_ID, B_SUPP_ID). Callers must match arguments to parameters, not to tag
     * order.
     */
    public static String buildSupplierLinkXml(String cmp, String sup, String accRef, String buyerId) {

        try {
            XmlSerializer xml = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xml.setOutput(writer);
            xml.startTag("", "Msg");
            xml.startTag("", "CMP_ID");
            xml.text(cmp);
            xml.endTag("", "CMP_ID");
            xml.startTag("", "ACCOUNT_REF");
            xml.text(accRef);
            xml.endTag("", "ACCOUNT_REF");
            xml.startTag("", "SUPP_ID");
            xml.text(sup);
            xml.endTag("", "SUPP_ID");
            xml.startTag("", "B_SUPP_ID");
            // buyerId is written as B_SUPP_ID with no null guard. A rejected value yields "".
            xml.text(buyerId);
            xml.endTag("", "B_SUPP_ID");
            xml.startTag("", "CV");
            xml.text("Y");
            xml.endTag("", "CV");
            xml.startTag("", "THEME_CODE");
            xml.text("SMALLBEER");
            xml.endTag("", "THEME_CODE");
            xml.startTag("", "G_CMP_ID");
            String pToken = SwiftCloudApplication.getInstance().getPushToken();
            xml.text(pToken!=null ? pToken : "");
            xml.endTag("", "G_CMP_ID");
            xml.startTag("", "G_SUPP_ID");
            String lang = SwiftCloudApplication.getInstance().getLanguage();
            xml.text(lang!=null ? lang : "");
            xml.endTag("", "G_SUPP_ID");
            xml.startTag("", "G_ACCOUNT_REF");
            String ch = SwiftCloudApplication.getInstance().getChannelIdValue();
            xml.text(ch!=null ? ch : "");
            xml.endTag("", "G_ACCOUNT_REF");
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                xml.startTag("", "G_LANG_CODE");
                String uid = SwiftCloudApplication.getInstance().getUserId();
                xml.text(uid != null ? uid : "");
                xml.endTag("", "G_LANG_CODE");
            }
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                xml.startTag("", "G_CH_ID");
                xml.text(SwiftCloudApplication.getInstance().getChannelId());
                xml.endTag("", "G_CH_ID");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                xml.startTag("", "C_THEME_CODE");
                String themeCode = SwiftCloudApplication.getInstance().getBasketId();
                xml.text(themeCode != null ? themeCode : "");
                xml.endTag("", "C_THEME_CODE");
            }

            xml.endTag("", "Msg");
            xml.endDocument();

            return writer.toString();
        } catch (Exception e) {
            return "";
        }

    }
}
