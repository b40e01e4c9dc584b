package unnamed;
import android.text.TextUtils;
import android.util.Xml;

import com.mivenex.swiftcloud.SwiftCloudApplication;

import java.io.StringWriter;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

/**
 * Builds the XML bodies of outgoing messages as strings, each with a root element named Msg. No
 * builder calls startDocument, so the output carries no XML declaration and starts directly with
 * the Msg element. Every builder returns "" on any exception, so callers must treat an empty
 * string as a failed build rather than as an empty message.
 */
public class MessageBuilder {
    /**
     * Writes the company, supplier and status fields, then the shared block of values taken from
     * the application instance. Any exception while serializing, for example from a null argument,
     * makes the method return "".
     */
    public static String buildStatusXml(String companyIdentifier, String supplierId, String supplierStatus) {
        try {
            final XmlSerializer serializer = Xml.newSerializer();
            final StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startTag("", "Msg");
            serializer.startTag("", "CMP_ID");
            serializer.text(companyIdentifier);
            serializer.endTag("", "CMP_ID");
            serializer.startTag("", "SUPP_ID");
            serializer.text(supplierId);
            serializer.endTag("", "SUPP_ID");
            serializer.startTag("", "P_STATUS");
            serializer.text(supplierStatus);
            serializer.endTag("", "P_STATUS");
            serializer.startTag("", "CV");
            serializer.text("Y");
            serializer.endTag("", "CV");
            serializer.startTag("", "THEME_CODE");
            serializer.text("SMALLBEER");
            serializer.endTag("", "THEME_CODE");

            serializer.startTag("", "G_CMP_ID");
            // A null value from the application is written as an empty element rather than being
            // left out, so this tag is always present in the output.
            serializer.text(SwiftCloudApplication.getInstance().getPushToken() != null ? SwiftCloudApplication.getInstance().getPushToken() : "");
            serializer.endTag("", "G_CMP_ID");

            serializer.startTag("", "G_SUPP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");

            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text(SwiftCloudApplication.getInstance().getChannelIdValue() != null ? SwiftCloudApplication.getInstance().getChannelIdValue() : "");
            serializer.endTag("", "G_ACCOUNT_REF");

            // Unlike the three tags above, this tag and the next two are written only when their
            // value is non-null and non-empty, so the receiver may find them missing. The inner
            // null check cannot change the outcome here, because isEmpty has already ruled null
            // out.
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text(SwiftCloudApplication.getInstance().getUserId() != null ? SwiftCloudApplication.getInstance().getUserId() : "");
                serializer.endTag("", "G_LANG_CODE");
            }
            // No inner null fallback is needed because isEmpty has already excluded null. This
            // relies on the getter returning the same value on both calls.
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                serializer.startTag("", "G_CH_ID");
                serializer.text(SwiftCloudApplication.getInstance().getChannelId());
                serializer.endTag("", "G_CH_ID");
            }
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                serializer.startTag("", "C_THEME_CODE");
                serializer.text(SwiftCloudApplication.getInstance().getBasketId() != null ? SwiftCloudApplication.getInstance().getBasketId() : "");
                serializer.endTag("", "C_THEME_CODE");
            }
            // Closing Msg explicitly keeps the structure clear. endDocument then flushes the
            // serializer so the StringWriter holds the complete text before toString is called.
            serializer.endTag("", "Msg");
            serializer.endDocument();
            return writer.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Same shared block as the status message, with PIN as the only caller-supplied field.
     */
    public static String buildPinXml(String pin) {
        try {
            final XmlSerializer serializer = Xml.newSerializer();
            final StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startTag("", "Msg");
            serializer.startTag("", "PIN");
            serializer.text(pin);
            serializer.endTag("", "PIN");
            serializer.startTag("", "CV");
            serializer.text("Y");
            serializer.endTag("", "CV");
            serializer.startTag("", "THEME_CODE");
            serializer.text("SMALLBEER");
            serializer.endTag("", "THEME_CODE");

            serializer.startTag("", "G_CMP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getPushToken() != null ? SwiftCloudApplication.getInstance().getPushToken() : "");
            serializer.endTag("", "G_CMP_ID");

            serializer.startTag("", "G_SUPP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");

            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text(SwiftCloudApplication.getInstance().getChannelIdValue() != null ? SwiftCloudApplication.getInstance().getChannelIdValue() : "");
            serializer.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text(SwiftCloudApplication.getInstance().getUserId() != null ? SwiftCloudApplication.getInstance().getUserId() : "");
                serializer.endTag("", "G_LANG_CODE");
            }
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                serializer.startTag("", "G_CH_ID");
                serializer.text(SwiftCloudApplication.getInstance().getChannelId());
                serializer.endTag("", "G_CH_ID");
            }
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                serializer.startTag("", "C_THEME_CODE");
                serializer.text(SwiftCloudApplication.getInstance().getBasketId() != null ? SwiftCloudApplication.getInstance().getBasketId() : "");
                serializer.endTag("", "C_THEME_CODE");
            }
            serializer.endTag("", "Msg");
            serializer.endDocument();
            return writer.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The shared block comes first here and SKU_CODE after it, followed by the numbered option
     * tags. Tag order therefore differs from the other builders.
     */
    public static String buildSkuOptionsXml(String skuCode, ArrayList<ProductOption> productOptions){
        try{
            final XmlSerializer serializer = Xml.newSerializer();
            final StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startTag("", "Msg");

            serializer.startTag("", "THEME_CODE");
            serializer.text("SMALLBEER");
            serializer.endTag("", "THEME_CODE");

            serializer.startTag("", "CV");
            serializer.text("Y");
            serializer.endTag("", "CV");

            serializer.startTag("", "G_CMP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getPushToken() != null ? SwiftCloudApplication.getInstance().getPushToken() : "");
            serializer.endTag("", "G_CMP_ID");

            serializer.startTag("", "G_SUPP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");

            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text(SwiftCloudApplication.getInstance().getChannelIdValue() != null ? SwiftCloudApplication.getInstance().getChannelIdValue() : "");
            serializer.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text(SwiftCloudApplication.getInstance().getUserId() != null ? SwiftCloudApplication.getInstance().getUserId() : "");
                serializer.endTag("", "G_LANG_CODE");
            }
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                serializer.startTag("", "G_CH_ID");
                serializer.text(SwiftCloudApplication.getInstance().getChannelId());
                serializer.endTag("", "G_CH_ID");
            }
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                serializer.startTag("", "C_THEME_CODE");
                serializer.text(SwiftCloudApplication.getInstance().getBasketId() != null ? SwiftCloudApplication.getInstance().getBasketId() : "");
                serializer.endTag("", "C_THEME_CODE");
            }

            serializer.startTag("", "SKU_CODE");
            serializer.text(skuCode);
            serializer.endTag("", "SKU_CODE");

            // Options are numbered from 1 and stop at the first empty value
            if(productOptions != null && productOptions.size() > 0) {
                // The loop ends at the first null or empty value, so later options are dropped
                // even if they have values. For values "Red", "", "Large" only OPTION_1 holds
                // "Red". OPTION_3 is never sent, and numbering is never compacted.
                for(int i=0; i < productOptions.size() && !TextUtils.isEmpty(productOptions.get(i).getValue()); i ++) {
                    // Tag names are built from the 1-based position, so the first list entry
                    // becomes OPTION_1, the second OPTION_2, and so on.
                    serializer.startTag("", "OPTION_" + (i + 1));
                    serializer.text(productOptions.get(i).getValue());
                    serializer.endTag("", "OPTION_" + (i + 1));
                }
            }

            serializer.endTag("", "Msg");
            serializer.endDocument();
            return writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Same as the status message but without P_STATUS.
     */
    public static String buildSupplierXml(String companyIdentifier, String supplierId) {
        try {
            final XmlSerializer serializer = Xml.newSerializer();
            final StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startTag("", "Msg");
            serializer.startTag("", "CMP_ID");
            serializer.text(companyIdentifier);
            serializer.endTag("", "CMP_ID");
            serializer.startTag("", "SUPP_ID");
            serializer.text(supplierId);
            serializer.endTag("", "SUPP_ID");
            serializer.startTag("", "CV");
            serializer.text("Y");
            serializer.endTag("", "CV");
            serializer.startTag("", "THEME_CODE");
            serializer.text("SMALLBEER");
            serializer.endTag("", "THEME_CODE");

            serializer.startTag("", "G_CMP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getPushToken() != null ? SwiftCloudApplication.getInstance().getPushToken() : "");
            serializer.endTag("", "G_CMP_ID");

            serializer.startTag("", "G_SUPP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");

            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text(SwiftCloudApplication.getInstance().getChannelIdValue() != null ? SwiftCloudApplication.getInstance().getChannelIdValue() : "");
            serializer.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text(SwiftCloudApplication.getInstance().getUserId() != null ? SwiftCloudApplication.getInstance().getUserId() : "");
                serializer.endTag("", "G_LANG_CODE");
            }
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                serializer.startTag("", "G_CH_ID");
                serializer.text(SwiftCloudApplication.getInstance().getChannelId());
                serializer.endTag("", "G_CH_ID");
            }
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                serializer.startTag("", "C_THEME_CODE");
                serializer.text(SwiftCloudApplication.getInstance().getBasketId() != null ? SwiftCloudApplication.getInstance().getBasketId() : "");
                serializer.endTag("", "C_THEME_CODE");
            }
            serializer.endTag("", "Msg");
            serializer.endDocument();
            return writer.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The login message carries no push token, language, account reference, user or basket tags.
     * The only value taken from the application is the optional channel id. The credentials passed
     * in are written as element text exactly as given.
     */
    public static String buildLoginXml(String username, String password) {
        try {
            final XmlSerializer serializer = Xml.newSerializer();
            final StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startTag("", "Msg");
            serializer.startTag("", "VERSION");
            // This fixed version string is sent with every login regardless of the build being
            // run.
            serializer.text("1.6 Android");
            serializer.endTag("", "VERSION");
            serializer.startTag("", "P_USERNAME");
            serializer.text(username);
            serializer.endTag("", "P_USERNAME");
            serializer.startTag("", "P_PASSWORD");
            serializer.text(password);
            serializer.endTag("", "P_PASSWORD");
            serializer.startTag("", "CV");
            serializer.text("Y");
            serializer.endTag("", "CV");
            serializer.startTag("", "THEME_CODE");
            serializer.text("SMALLBEER");
            serializer.endTag("", "THEME_CODE");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                serializer.startTag("", "G_CH_ID");
                serializer.text(SwiftCloudApplication.getInstance().getChannelId());
                serializer.endTag("", "G_CH_ID");
            }

            serializer.endTag("", "Msg");
            serializer.endDocument();
            return writer.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Holds only the shared block. Here CV is written last, just before Msg is closed, rather than
     * near the start as in the other builders.
     */
    public static String buildBaseXml() {
        try {
            final XmlSerializer serializer = Xml.newSerializer();
            final StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startTag("", "Msg");
            serializer.startTag("", "THEME_CODE");
            serializer.text("SMALLBEER");
            serializer.endTag("", "THEME_CODE");

            serializer.startTag("", "G_CMP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getPushToken() != null ? SwiftCloudApplication.getInstance().getPushToken() : "");
            serializer.endTag("", "G_CMP_ID");

            serializer.startTag("", "G_SUPP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");

            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text(SwiftCloudApplication.getInstance().getChannelIdValue() != null ? SwiftCloudApplication.getInstance().getChannelIdValue() : "");
            serializer.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text(SwiftCloudApplication.getInstance().getUserId() != null ? SwiftCloudApplication.getInstance().getUserId() : "");
                serializer.endTag("", "G_LANG_CODE");
            }
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                serializer.startTag("", "G_CH_ID");
                serializer.text(SwiftCloudApplication.getInstance().getChannelId());
                serializer.endTag("", "G_CH_ID");
            }
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                serializer.startTag("", "C_THEME_CODE");
                serializer.text(SwiftCloudApplication.getInstance().getBasketId() != null ? SwiftCloudApplication.getInstance().getBasketId() : "");
                serializer.endTag("", "C_THEME_CODE");
            }

            serializer.startTag("", "CV");
            serializer.text("Y");
            serializer.endTag("", "CV");
            serializer.endTag("", "Msg");
            serializer.endDocument();
            return writer.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Parameters are written in a fixed tag order. The first group of fields is always emitted,
     * even when its value is empty. Passing null for any of those unconditional fields makes
     * serialization fail, and the method then returns "".
     */
    public static String buildOrderXml(String supplierId, String optionValueAddress1, String optionValueAddress2, String optionValueAddress3, String optionValueAddress4, String optionValuePostcode, String optionValueComments, String optionValuePo,
                                       String optionValueOptd, String optionValueDeliveryDate, String optionValueContactName, String optionValueContactPhone, String optionValueContactEmail, String optionValueSuppAddRef, String optionValueAddressName, String optionValueEdiRef, String optionValueDeliveryOptionCode,
                                       String optionValueLockerCode, String optionValuePlainPackaging, String optionValueRequireSms, String optionValueCdef1Value, String optionValueCdef2Value, String optionValueChkDiscountCode, String optionValueCollectionDate) {
        try {
            final XmlSerializer serializer = Xml.newSerializer();
            final StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startTag("", "Msg");
            serializer.startTag("", "SUPP_ID");
            serializer.text(supplierId);
            serializer.endTag("", "SUPP_ID");
            serializer.startTag("", "ADDRESS_LINE_1");
            serializer.text(optionValueAddress1);
            serializer.endTag("", "ADDRESS_LINE_1");
            serializer.startTag("", "ADDRESS_LINE_2");
            serializer.text(optionValueAddress2);
            serializer.endTag("", "ADDRESS_LINE_2");
            serializer.startTag("", "ADDRESS_LINE_3");
            serializer.text(optionValueAddress3);
            serializer.endTag("", "ADDRESS_LINE_3");
            serializer.startTag("", "ADDRESS_LINE_4");
            serializer.text(optionValueAddress4);
            serializer.endTag("", "ADDRESS_LINE_4");
            serializer.startTag("", "POSTCODE");
            serializer.text(optionValuePostcode);
            serializer.endTag("", "POSTCODE");
            serializer.startTag("", "COMMENTS");
            serializer.text(optionValueComments);
            serializer.endTag("", "COMMENTS");

            serializer.startTag("", "PO_NUMBER");
            serializer.text(optionValuePo);
            serializer.endTag("", "PO_NUMBER");
            serializer.startTag("", "OPTD_ID");
            serializer.text(optionValueOptd);
            serializer.endTag("", "OPTD_ID");

            // The delivery date is written only when non-empty, so the order message can carry
            // either date, both, or neither, depending on the caller.
            if (!TextUtils.isEmpty(optionValueDeliveryDate)) {
                serializer.startTag("", "DELIVERY_DATE");
                serializer.text(optionValueDeliveryDate);
                serializer.endTag("", "DELIVERY_DATE");
            }
            serializer.startTag("", "CONTACT_NAME");
            serializer.text(optionValueContactName);
            serializer.endTag("", "CONTACT_NAME");
            serializer.startTag("", "CONTACT_PHONE");
            serializer.text(optionValueContactPhone);
            serializer.endTag("", "CONTACT_PHONE");
            serializer.startTag("", "CONS_EMAIL");
            serializer.text(optionValueContactEmail);
            serializer.endTag("", "CONS_EMAIL");
            serializer.startTag("", "SUPP_ADDRESS_REF");
            serializer.text(optionValueSuppAddRef);
            serializer.endTag("", "SUPP_ADDRESS_REF");
            serializer.startTag("", "ADDRESS_NAME");
            serializer.text(optionValueAddressName);
            serializer.endTag("", "ADDRESS_NAME");
            serializer.startTag("", "EDI_REF");
            serializer.text(optionValueEdiRef);
            serializer.endTag("", "EDI_REF");
            // From here on, each option tag appears only when its value is non-empty. The receiver
            // must therefore treat an absent tag and an empty value as the same thing.
            if (!TextUtils.isEmpty(optionValueDeliveryOptionCode)) {
                serializer.startTag("", "DELIVERY_OPTION_CODE");
                serializer.text(optionValueDeliveryOptionCode);
                serializer.endTag("", "DELIVERY_OPTION_CODE");
            }
            if (!TextUtils.isEmpty(optionValueLockerCode)) {
                serializer.startTag("", "LOCKER_CODE");
                serializer.text(optionValueLockerCode);
                serializer.endTag("", "LOCKER_CODE");
            }
            if (!TextUtils.isEmpty(optionValuePlainPackaging)) {
                serializer.startTag("", "PLAIN_PACKAGING");
                serializer.text(optionValuePlainPackaging);
                serializer.endTag("", "PLAIN_PACKAGING");
            }
            if (!TextUtils.isEmpty(optionValueRequireSms)) {
                serializer.startTag("", "REQUIRE_SMS");
                serializer.text(optionValueRequireSms);
                serializer.endTag("", "REQUIRE_SMS");
            }
            if (!TextUtils.isEmpty(optionValueCdef1Value)) {
                serializer.startTag("", "CDEF1_VALUE");
                serializer.text(optionValueCdef1Value);
                serializer.endTag("", "CDEF1_VALUE");
            }
            if (!TextUtils.isEmpty(optionValueCdef2Value)) {
                serializer.startTag("", "CDEF2_VALUE");
                serializer.text(optionValueCdef2Value);
                serializer.endTag("", "CDEF2_VALUE");
            }
            if (!TextUtils.isEmpty(optionValueChkDiscountCode)) {
                serializer.startTag("", "CHK_DISCOUNT_CODE");
                serializer.text(optionValueChkDiscountCode);
                serializer.endTag("", "CHK_DISCOUNT_CODE");
            }
            if (!TextUtils.isEmpty(optionValueCollectionDate)) {
                serializer.startTag("", "COLLECTION_DATE");
                serializer.text(optionValueCollectionDate);
                serializer.endTag("", "COLLECTION_DATE");
            }
            // In this builder the shared block follows all of the order fields rather than
            // preceding them.
            serializer.startTag("", "CV");
            serializer.text("Y");
            serializer.endTag("", "CV");
            serializer.startTag("", "THEME_CODE");
            serializer.text("SMALLBEER");
            serializer.endTag("", "THEME_CODE");

            serializer.startTag("", "G_CMP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getPushToken() != null ? SwiftCloudApplication.getInstance().getPushToken() : "");
            serializer.endTag("", "G_CMP_ID");

            serializer.startTag("", "G_SUPP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");

            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text(SwiftCloudApplication.getInstance().getChannelIdValue() != null ? SwiftCloudApplication.getInstance().getChannelIdValue() : "");
            serializer.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text(SwiftCloudApplication.getInstance().getUserId() != null ? SwiftCloudApplication.getInstance().getUserId() : "");
                serializer.endTag("", "G_LANG_CODE");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                serializer.startTag("", "G_CH_ID");
                serializer.text(SwiftCloudApplication.getInstance().getChannelId());
                serializer.endTag("", "G_CH_ID");
            }
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                serializer.startTag("", "C_THEME_CODE");
                serializer.text(SwiftCloudApplication.getInstance().getBasketId() != null ? SwiftCloudApplication.getInstance().getBasketId() : "");
                serializer.endTag("", "C_THEME_CODE");
            }

            serializer.endTag("", "Msg");
            serializer.endDocument();
            return writer.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Same shared block as the other builders, with CMP_ID as the only caller-supplied field.
     */
    public static String buildCompanyXml(String companyIdentifier) {
        try {
            final XmlSerializer serializer = Xml.newSerializer();
            final StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startTag("", "Msg");
            serializer.startTag("", "CMP_ID");
            serializer.text(companyIdentifier);
            serializer.endTag("", "CMP_ID");
            serializer.startTag("", "CV");
            serializer.text("Y");
            serializer.endTag("", "CV");
            serializer.startTag("", "THEME_CODE");
            serializer.text("SMALLBEER");
            serializer.endTag("", "THEME_CODE");

            serializer.startTag("", "G_CMP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getPushToken() != null ? SwiftCloudApplication.getInstance().getPushToken() : "");
            serializer.endTag("", "G_CMP_ID");

            serializer.startTag("", "G_SUPP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");

            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text(SwiftCloudApplication.getInstance().getChannelIdValue() != null ? SwiftCloudApplication.getInstance().getChannelIdValue() : "");
            serializer.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text(SwiftCloudApplication.getInstance().getUserId() != null ? SwiftCloudApplication.getInstance().getUserId() : "");
                serializer.endTag("", "G_LANG_CODE");
            }
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                serializer.startTag("", "G_CH_ID");
                serializer.text(SwiftCloudApplication.getInstance().getChannelId());
                serializer.endTag("", "G_CH_ID");
            }
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                serializer.startTag("", "C_THEME_CODE");
                serializer.text(SwiftCloudApplication.getInstance().getBasketId() != null ? SwiftCloudApplication.getInstance().getBasketId() : "");
                serializer.endTag("", "C_THEME_CODE");
            }
            serializer.endTag("", "Msg");
            serializer.endDocument();
            return writer.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
