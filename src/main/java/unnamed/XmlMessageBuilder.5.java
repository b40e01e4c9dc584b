package unnamed;
import android.text.TextUtils;
import android.util.Xml;

import com.mivenex.swiftcloud.SwiftCloudApplication;

import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * Builds the XML bodies for outgoing messages. Every builder wraps its fields in a single Msg
 * root. After its own fields, each builder appends the same block of values read from
 * SwiftCloudApplication at call time. The output has no XML declaration, because startDocument is
 * never called, so each result starts directly with "<Msg>".
 */
public class XmlMessageBuilder {

    /**
     * Returns the serialized registration message, or "" if any serializer call throws. Callers
     * must treat "" as failure, because no exception reaches them. NAME, EMAIL and USER_PASSWORD
     * are always written. P_LOC_SUPP_ID and UDEF1 appear only when location and statusMessage are
     * non-empty.
     */
    public static String buildRegistrationXml(String reserved, String name, String email, String password, String
            location, String statusMessage) {
        try {
            // A new serializer and writer are created on each call, so the builders share no state
            // and can be called from separate threads without interfering with each other's
            // output.
            XmlSerializer xml = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xml.setOutput(writer);
            xml.startTag("", "Msg");
            xml.startTag("", "NAME");
            xml.text(name);
            xml.endTag("", "NAME");
            xml.startTag("", "EMAIL");
            xml.text(email);
            xml.endTag("", "EMAIL");
            xml.startTag("", "USER_PASSWORD");
            xml.text(password);
            xml.endTag("", "USER_PASSWORD");
            // TextUtils.isEmpty is true for both null and "", so an optional field is either
            // written with content or not written at all.
            if (!TextUtils.isEmpty(location)) {
                xml.startTag("", "P_LOC_SUPP_ID");
                xml.text(location);
                xml.endTag("", "P_LOC_SUPP_ID");
            }
            if (!TextUtils.isEmpty(statusMessage)) {
                xml.startTag("", "UDEF1");
                xml.text(statusMessage);
                xml.endTag("", "UDEF1");
            }

            // CV and THEME_CODE carry the same fixed values in every builder that writes them.
            // Changing them in one place changes only that message type.
            xml.startTag("", "CV");
            xml.text("Y");
            xml.endTag("", "CV");
            xml.startTag("", "THEME_CODE");
            xml.text("SMALLBEER");
            xml.endTag("", "THEME_CODE");
            // These three application values are always emitted. A null value becomes an empty
            // element such as <G_CMP_ID />, so the element is present even when the value is
            // unknown.
            xml.startTag("", "G_CMP_ID");
            xml.text(SwiftCloudApplication.getInstance().getPushToken()!=null
                    ?SwiftCloudApplication.getInstance().getPushToken():"");
            xml.endTag("", "G_CMP_ID");
            xml.startTag("", "G_SUPP_ID");
            xml.text(SwiftCloudApplication.getInstance().getLanguage()!=null
                    ?SwiftCloudApplication.getInstance().getLanguage():"");
            xml.endTag("", "G_SUPP_ID");
            xml.startTag("", "G_ACCOUNT_REF");
            xml.text(SwiftCloudApplication.getInstance().getChannelIdValue()!=null
                    ?SwiftCloudApplication.getInstance().getChannelIdValue():"");
            xml.endTag("", "G_ACCOUNT_REF");
            // These three elements are emitted only when the application value is non-empty. Their
            // absence is therefore meaningful, unlike the three always-present elements above.
            if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())){
                xml.startTag("", "G_LANG_CODE");
                xml.text(SwiftCloudApplication.getInstance().getUserId()!=null?SwiftCloudApplication.getInstance().getUserId():"");
                xml.endTag("", "G_LANG_CODE");
            }
            if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())){
                xml.startTag("", "G_CH_ID");
                xml.text(SwiftCloudApplication.getInstance().getChannelId());
                xml.endTag("", "G_CH_ID");
            }
            if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())){
                xml.startTag("", "C_THEME_CODE");
                xml.text(SwiftCloudApplication.getInstance().getBasketId()!=null?SwiftCloudApplication.getInstance().getBasketId():"");
                xml.endTag("", "C_THEME_CODE");
            }
            // endDocument closes any tags still open and flushes the serializer into the writer.
            // Reading the writer before this call could return truncated output.
            xml.endTag("", "Msg");
            xml.endDocument();
            return writer.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns the company message, or "" on any exception. All thirteen fields are written
     * unconditionally and in this order. Empty strings give empty elements, whereas the address
     * and registration builders skip empty optional fields.
     */
    public static String buildCompanyXml(String companyName, String regNo, String taxNo, String telephone1, String
            telephone2, String fax, String addressLine1, String addressLine2, String addressLine3, String addressLine4, String
                                                 postcode, String email, String webUrl) {
        try {
            XmlSerializer xml = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xml.setOutput(writer);
            xml.startTag("", "Msg");
            xml.startTag("", "COMPANY_NAME");
            xml.text(companyName);
            xml.endTag("", "COMPANY_NAME");
            xml.startTag("", "COMPANY_REG_NO");
            xml.text(regNo);
            xml.endTag("", "COMPANY_REG_NO");
            xml.startTag("", "COMPANY_TAX_NO");
            xml.text(taxNo);
            xml.endTag("", "COMPANY_TAX_NO");
            xml.startTag("", "TELEPHONE_1");
            xml.text(telephone1);
            xml.endTag("", "TELEPHONE_1");
            xml.startTag("", "TELEPHONE_2");
            xml.text(telephone2);
            xml.endTag("", "TELEPHONE_2");
            xml.startTag("", "FAX");
            xml.text(fax);
            xml.endTag("", "FAX");
            xml.startTag("", "ADDRESS_LINE_1");
            xml.text(addressLine1);
            xml.endTag("", "ADDRESS_LINE_1");
            xml.startTag("", "ADDRESS_LINE_2");
            xml.text(addressLine2);
            xml.endTag("", "ADDRESS_LINE_2");
            xml.startTag("", "ADDRESS_LINE_3");
            xml.text(addressLine3);
            xml.endTag("", "ADDRESS_LINE_3");
            xml.startTag("", "ADDRESS_LINE_4");
            xml.text(addressLine4);
            xml.endTag("", "ADDRESS_LINE_4");
            xml.startTag("", "POSTCODE");
            xml.text(postcode);
            xml.endTag("", "POSTCODE");
            xml.startTag("", "EMAIL");
            xml.text(email);
            xml.endTag("", "EMAIL");
            xml.startTag("", "WEB_URL");
            xml.text(webUrl);
            xml.endTag("", "WEB_URL");
            xml.startTag("", "CV");
            xml.text("Y");
            xml.endTag("", "CV");
            xml.startTag("", "THEME_CODE");
            xml.text("SMALLBEER");
            xml.endTag("", "THEME_CODE");
            xml.startTag("", "G_CMP_ID");
            xml.text(SwiftCloudApplication.getInstance().getPushToken()!=null
                    ?SwiftCloudApplication.getInstance().getPushToken():"");
            xml.endTag("", "G_CMP_ID");
            xml.startTag("", "G_SUPP_ID");
            xml.text(SwiftCloudApplication.getInstance().getLanguage()!=null
                    ?SwiftCloudApplication.getInstance().getLanguage():"");
            xml.endTag("", "G_SUPP_ID");
            xml.startTag("", "G_ACCOUNT_REF");
            xml.text(SwiftCloudApplication.getInstance().getChannelIdValue()!=null
                    ?SwiftCloudApplication.getInstance().getChannelIdValue():"");
            xml.endTag("", "G_ACCOUNT_REF");
            if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())){
                xml.startTag("", "G_LANG_CODE");
                xml.text(SwiftCloudApplication.getInstance().getUserId()!=null?SwiftCloudApplication.getInstance().getUserId():"");
                xml.endTag("", "G_LANG_CODE");
            }
            if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())){
                xml.startTag("", "G_CH_ID");
                xml.text(SwiftCloudApplication.getInstance().getChannelId());
                xml.endTag("", "G_CH_ID");
            }
            if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())){
                xml.startTag("", "C_THEME_CODE");
                xml.text(SwiftCloudApplication.getInstance().getBasketId()!=null?SwiftCloudApplication.getInstance().getBasketId():"");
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
     * Returns the supplier message, or "" on any exception. CMP_ID, SUPPLIER_NAME, COMPANY_REG_NO,
     * COMPANY_TAX_NO and WEB_URL are always written, followed by the shared CV, THEME_CODE and
     * application-value block.
     */
    public static String buildSupplierXml(String cmpId, String supplierName, String regNo, String taxNo, String webUrl) {
        try {
            XmlSerializer xml = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xml.setOutput(writer);
            xml.startTag("", "Msg");
            xml.startTag("", "CMP_ID");
            xml.text(cmpId);
            xml.endTag("", "CMP_ID");
            xml.startTag("", "SUPPLIER_NAME");
            xml.text(supplierName);
            xml.endTag("", "SUPPLIER_NAME");
            xml.startTag("", "COMPANY_REG_NO");
            xml.text(regNo);
            xml.endTag("", "COMPANY_REG_NO");
            xml.startTag("", "COMPANY_TAX_NO");
            xml.text(taxNo);
            xml.endTag("", "COMPANY_TAX_NO");

            xml.startTag("", "WEB_URL");
            xml.text(webUrl);
            xml.endTag("", "WEB_URL");
            xml.startTag("", "CV");
            xml.text("Y");
            xml.endTag("", "CV");
            xml.startTag("", "THEME_CODE");
            xml.text("SMALLBEER");
            xml.endTag("", "THEME_CODE");
            xml.startTag("", "G_CMP_ID");
            xml.text(SwiftCloudApplication.getInstance().getPushToken()!=null
                    ?SwiftCloudApplication.getInstance().getPushToken():"");
            xml.endTag("", "G_CMP_ID");
            xml.startTag("", "G_SUPP_ID");
            xml.text(SwiftCloudApplication.getInstance().getLanguage()!=null
                    ?SwiftCloudApplication.getInstance().getLanguage():"");
            xml.endTag("", "G_SUPP_ID");
            xml.startTag("", "G_ACCOUNT_REF");
            xml.text(SwiftCloudApplication.getInstance().getChannelIdValue()!=null
                    ?SwiftCloudApplication.getInstance().getChannelIdValue():"");
            xml.endTag("", "G_ACCOUNT_REF");
            if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())){
                xml.startTag("", "G_LANG_CODE");
                xml.text(SwiftCloudApplication.getInstance().getUserId()!=null?SwiftCloudApplication.getInstance().getUserId():"");
                xml.endTag("", "G_LANG_CODE");
            }
            if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())){
                xml.startTag("", "G_CH_ID");
                xml.text(SwiftCloudApplication.getInstance().getChannelId());
                xml.endTag("", "G_CH_ID");
            }
            if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())){
                xml.startTag("", "C_THEME_CODE");
                xml.text(SwiftCloudApplication.getInstance().getBasketId()!=null?SwiftCloudApplication.getInstance().getBasketId():"");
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
     * For isDeleteAddress true the message carries COLLECTION_FLAG "N" and DEL_METHOD "D"; for
     * false it carries "Y" and "C". Address fields that are null or empty are left out entirely
     * rather than sent as empty elements, so the receiver sees absence, not blank text.
     */
    public static String buildAddressXml(String addressLine1, String addressLine2, String town, String
            county, String postcode, boolean isDeleteAddress) {
        try {
            XmlSerializer xml = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xml.setOutput(writer);
            xml.startTag("", "Msg");
            // Here CV and THEME_CODE come before the address fields, while most other builders put
            // them after their own fields. Keep the emitted order if the receiver depends on
            // element position.
            xml.startTag("", "CV");
            xml.text("Y");
            xml.endTag("", "CV");
            xml.startTag("", "THEME_CODE");
            xml.text("SMALLBEER");
            xml.endTag("", "THEME_CODE");

            if (!TextUtils.isEmpty(addressLine1)) {
                xml.startTag("", "ADDRESS_LINE_1");
                xml.text(addressLine1);
                xml.endTag("", "ADDRESS_LINE_1");
            }
            if (!TextUtils.isEmpty(addressLine2)) {
                xml.startTag("", "ADDRESS_LINE_2");
                xml.text(addressLine2);
                xml.endTag("", "ADDRESS_LINE_2");
            }
            if (!TextUtils.isEmpty(town)) {
                xml.startTag("", "TOWN");
                xml.text(town);
                xml.endTag("", "TOWN");
            }
            if (!TextUtils.isEmpty(county)) {
                xml.startTag("", "COUNTY");
                xml.text(county);
                xml.endTag("", "COUNTY");
            }

            if (!TextUtils.isEmpty(postcode)) {
                xml.startTag("", "POSTCODE");
                xml.text(postcode);
                xml.endTag("", "POSTCODE");
            }

            // The two flags always move together from the one boolean. Change them as a pair, or
            // the message can carry a combination that no caller can produce today.
            xml.startTag("", "COLLECTION_FLAG");
            xml.text(isDeleteAddress ? "N" : "Y");
            xml.endTag("", "COLLECTION_FLAG");

            xml.startTag("", "DEL_METHOD");
            xml.text(isDeleteAddress ? "D" : "C");
            xml.endTag("", "DEL_METHOD");

            xml.startTag("", "G_CMP_ID");
            xml.text(SwiftCloudApplication.getInstance().getPushToken()!=null
                    ?SwiftCloudApplication.getInstance().getPushToken():"");
            xml.endTag("", "G_CMP_ID");
            xml.startTag("", "G_SUPP_ID");
            xml.text(SwiftCloudApplication.getInstance().getLanguage()!=null
                    ?SwiftCloudApplication.getInstance().getLanguage():"");
            xml.endTag("", "G_SUPP_ID");
            xml.startTag("", "G_ACCOUNT_REF");
            xml.text(SwiftCloudApplication.getInstance().getChannelIdValue()!=null
                    ?SwiftCloudApplication.getInstance().getChannelIdValue():"");
            xml.endTag("", "G_ACCOUNT_REF");
            if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())){
                xml.startTag("", "G_LANG_CODE");
                xml.text(SwiftCloudApplication.getInstance().getUserId()!=null?SwiftCloudApplication.getInstance().getUserId():"");
                xml.endTag("", "G_LANG_CODE");
            }
            if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())){
                xml.startTag("", "G_CH_ID");
                xml.text(SwiftCloudApplication.getInstance().getChannelId());
                xml.endTag("", "G_CH_ID");
            }
            if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())){
                xml.startTag("", "C_THEME_CODE");
                xml.text(SwiftCloudApplication.getInstance().getBasketId()!=null?SwiftCloudApplication.getInstance().getBasketId():"");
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
     * Returns a message whose only caller-supplied value, USR_ID, is written last, after the
     * shared application block. THEME_CODE precedes CV here, which is the reverse of the other
     * builders. This is the only builder that prints the stack trace before returning "".
     */
    public static String buildUserIdXml(String userId) {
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
            xml.text(SwiftCloudApplication.getInstance().getPushToken()!=null
                    ?SwiftCloudApplication.getInstance().getPushToken():"");
            xml.endTag("", "G_CMP_ID");
            xml.startTag("", "G_SUPP_ID");
            xml.text(SwiftCloudApplication.getInstance().getLanguage()!=null
                    ?SwiftCloudApplication.getInstance().getLanguage():"");
            xml.endTag("", "G_SUPP_ID");
            xml.startTag("", "G_ACCOUNT_REF");
            xml.text(SwiftCloudApplication.getInstance().getChannelIdValue()!=null
                    ?SwiftCloudApplication.getInstance().getChannelIdValue():"");
            xml.endTag("", "G_ACCOUNT_REF");
            // The application's getUserId value goes into G_LANG_CODE. The caller's userId
            // argument goes separately into USR_ID below, so the two can differ within one
            // message.
            if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())){
                xml.startTag("", "G_LANG_CODE");
                xml.text(SwiftCloudApplication.getInstance().getUserId()!=null?SwiftCloudApplication.getInstance().getUserId():"");
                xml.endTag("", "G_LANG_CODE");
            }
            if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())){
                xml.startTag("", "G_CH_ID");
                xml.text(SwiftCloudApplication.getInstance().getChannelId());
                xml.endTag("", "G_CH_ID");
            }
            if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())){
                xml.startTag("", "C_THEME_CODE");
                xml.text(SwiftCloudApplication.getInstance().getBasketId()!=null?SwiftCloudApplication.getInstance().getBasketId():"");
                xml.endTag("", "C_THEME_CODE");
            }
            xml.startTag("", "USR_ID");
            xml.text(userId);
            xml.endTag("", "USR_ID");
            xml.endTag("", "Msg");
            xml.endDocument();
            return writer.toString();
        } catch (Exception e) {
            // Printing the stack trace is the only trace of the failure; the caller still just
            // receives "".
            e.printStackTrace();
            return "";
        }
    }


    /**
     * Returns the account-reference message, or "" on any exception. The caller's cmpId, suppId
     * and accountRef fill CMP_ID, SUPP_ID and ACCOUNT_REF. The G_-prefixed elements are still
     * filled from application state, so both sets travel side by side.
     */
    public static String buildAccountRefXml(String cmpId, String suppId, String accountRef) {
        try {
            XmlSerializer xml = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xml.setOutput(writer);
            xml.startTag("", "Msg");
            xml.startTag("", "CMP_ID");
            xml.text(cmpId);
            xml.endTag("", "CMP_ID");
            xml.startTag("", "SUPP_ID");
            xml.text(suppId);
            xml.endTag("", "SUPP_ID");
            xml.startTag("", "ACCOUNT_REF");
            xml.text(accountRef);
            xml.endTag("", "ACCOUNT_REF");
            xml.startTag("", "CV");
            xml.text("Y");
            xml.endTag("", "CV");
            xml.startTag("", "THEME_CODE");
            xml.text("SMALLBEER");
            xml.endTag("", "THEME_CODE");
            xml.startTag("", "G_CMP_ID");
            xml.text(SwiftCloudApplication.getInstance().getPushToken()!=null
                    ?SwiftCloudApplication.getInstance().getPushToken():"");
            xml.endTag("", "G_CMP_ID");
            xml.startTag("", "G_SUPP_ID");
            xml.text(SwiftCloudApplication.getInstance().getLanguage()!=null
                    ?SwiftCloudApplication.getInstance().getLanguage():"");
            xml.endTag("", "G_SUPP_ID");
            xml.startTag("", "G_ACCOUNT_REF");
            xml.text(SwiftCloudApplication.getInstance().getChannelIdValue()!=null
                    ?SwiftCloudApplication.getInstance().getChannelIdValue():"");
            xml.endTag("", "G_ACCOUNT_REF");
            if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())){
                xml.startTag("", "G_LANG_CODE");
                xml.text(SwiftCloudApplication.getInstance().getUserId()!=null?SwiftCloudApplication.getInstance().getUserId():"");
                xml.endTag("", "G_LANG_CODE");
            }
            if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())){
                xml.startTag("", "G_CH_ID");
                xml.text(SwiftCloudApplication.getInstance().getChannelId());
                xml.endTag("", "G_CH_ID");
            }
            if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())){
                xml.startTag("", "C_THEME_CODE");
                xml.text(SwiftCloudApplication.getInstance().getBasketId()!=null?SwiftCloudApplication.getInstance().getBasketId():"");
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
     * Returns the purchase-order notes message, or "" on any exception. Unlike every other
     * builder, it writes neither CV nor THEME_CODE; only PO_REF, PO_NOTES and the
     * application-value block are sent.
     */
    public static String buildPurchaseOrderNotesXml(String poRef, String poNotes) {
        try {
            XmlSerializer xml = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xml.setOutput(writer);
            xml.startTag("", "Msg");
            xml.startTag("", "PO_REF");
            xml.text(poRef);
            xml.endTag("", "PO_REF");
            xml.startTag("", "PO_NOTES");
            xml.text(poNotes);
            xml.endTag("", "PO_NOTES");
            xml.startTag("", "G_CMP_ID");
            xml.text(SwiftCloudApplication.getInstance().getPushToken()!=null
                    ?SwiftCloudApplication.getInstance().getPushToken():"");
            xml.endTag("", "G_CMP_ID");
            xml.startTag("", "G_SUPP_ID");
            xml.text(SwiftCloudApplication.getInstance().getLanguage()!=null
                    ?SwiftCloudApplication.getInstance().getLanguage():"");
            xml.endTag("", "G_SUPP_ID");
            xml.startTag("", "G_ACCOUNT_REF");
            xml.text(SwiftCloudApplication.getInstance().getChannelIdValue()!=null
                    ?SwiftCloudApplication.getInstance().getChannelIdValue():"");
            xml.endTag("", "G_ACCOUNT_REF");
            if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())){
                xml.startTag("", "G_LANG_CODE");
                xml.text(SwiftCloudApplication.getInstance().getUserId()!=null?SwiftCloudApplication.getInstance().getUserId():"");
                xml.endTag("", "G_LANG_CODE");
            }
            if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())){
                xml.startTag("", "G_CH_ID");
                xml.text(SwiftCloudApplication.getInstance().getChannelId());
                xml.endTag("", "G_CH_ID");
            }
            if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())){
                xml.startTag("", "C_THEME_CODE");
                xml.text(SwiftCloudApplication.getInstance().getBasketId()!=null?SwiftCloudApplication.getInstance().getBasketId():"");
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
     * Returns a message holding only CV "Y", THEME_CODE "SMALLBEER" and the application-value
     * block, with no caller data. For example, with only a push token "t1" set, the result is
     * <Msg><CV>Y</CV><THEME_CODE>SMALLBEER</THEME_CODE><G_CMP_ID>t1</G_CMP_ID><G_SUPP_ID
     * /><G_ACCOUNT_REF /></Msg>, written on one line because no indentation is configured.
     */
    public static String buildBaseXml2() {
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
            xml.startTag("", "G_CMP_ID");
            xml.text(SwiftCloudApplication.getInstance().getPushToken()!=null
                    ?SwiftCloudApplication.getInstance().getPushToken():"");
            xml.endTag("", "G_CMP_ID");
            xml.startTag("", "G_SUPP_ID");
            xml.text(SwiftCloudApplication.getInstance().getLanguage()!=null
                    ?SwiftCloudApplication.getInstance().getLanguage():"");
            xml.endTag("", "G_SUPP_ID");
            xml.startTag("", "G_ACCOUNT_REF");
            xml.text(SwiftCloudApplication.getInstance().getChannelIdValue()!=null
                    ?SwiftCloudApplication.getInstance().getChannelIdValue():"");
            xml.endTag("", "G_ACCOUNT_REF");
            if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())){
                xml.startTag("", "G_LANG_CODE");
                xml.text(SwiftCloudApplication.getInstance().getUserId()!=null?SwiftCloudApplication.getInstance().getUserId():"");
                xml.endTag("", "G_LANG_CODE");
            }
            if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())){
                xml.startTag("", "G_CH_ID");
                xml.text(SwiftCloudApplication.getInstance().getChannelId());
                xml.endTag("", "G_CH_ID");
            }
            if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())){
                xml.startTag("", "C_THEME_CODE");
                xml.text(SwiftCloudApplication.getInstance().getBasketId()!=null?SwiftCloudApplication.getInstance().getBasketId():"");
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
