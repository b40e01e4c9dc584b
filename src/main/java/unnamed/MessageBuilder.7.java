package unnamed;
import android.text.TextUtils;
import android.util.Xml;

import com.mivenex.swiftcloud.SwiftCloudApplication;

import java.io.StringWriter;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

/**
 * This class is used to build messages from the client to be sent to the server.
 */
public class MessageBuilder {
    /**
     * Build the username request to be sent to the server.
     *
     * @param username The name of the user to search for.
     * @return Outgoing request.
     */
    public static String buildUsernameRequest(String username) {
        // An empty string is the failure result. Every exception in the build is caught and turns
        // into "", so callers must treat "" as "no request", not as a valid message.
        String out = "";

        try {
            // A new serializer and writer are made on every call, so no state is shared between
            // calls or threads here.
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();

            // Set serializer output to write to the writer.
            serializer.setOutput(writer);

            // Start the Document.
            serializer.startTag("", "Msg");

            // Provide the input
            serializer.startTag("", "P_USERNAME");
            // The serializer escapes markup characters in the text, so a username holding '<' or
            // '&' still yields well-formed XML. If the serializer rejects the value (for example
            // null), the catch below returns "".
            serializer.text(username);
            serializer.endTag("", "P_USERNAME");

            // CV flag.
            serializer.startTag("", "CV");
            serializer.text("Y");
            serializer.endTag("", "CV");

            // Theme Code.
            serializer.startTag("", "THEME_CODE");
            serializer.text("SMALLBEER");
            serializer.endTag("", "THEME_CODE");

            serializer.startTag("", "G_CMP_ID");
            // Optional application values are written as empty elements when null, so the tag is
            // always present and the element order stays fixed.
            serializer.text((SwiftCloudApplication.getInstance().getPushToken() != null) ? SwiftCloudApplication.getInstance().getPushToken() : "");
            serializer.endTag("", "G_CMP_ID");

            serializer.startTag("", "G_SUPP_ID");
            serializer.text((SwiftCloudApplication.getInstance().getLanguage() != null) ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");

            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text((SwiftCloudApplication.getInstance().getChannelIdValue() != null) ? SwiftCloudApplication.getInstance().getChannelIdValue() : "");
            serializer.endTag("", "G_ACCOUNT_REF");

            // Set language code.
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text((SwiftCloudApplication.getInstance().getUserId() != null) ? SwiftCloudApplication.getInstance().getUserId() : "");
                serializer.endTag("", "G_LANG_CODE");
            }

            // ChannelId
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                serializer.startTag("", "G_CH_ID");
                serializer.text(SwiftCloudApplication.getInstance().getChannelId());
                serializer.endTag("", "G_CH_ID");
            }

            // C_THEME_CODE appears only when getBasketId() returns a non-empty value.
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                serializer.startTag("", "C_THEME_CODE");
                serializer.text((SwiftCloudApplication.getInstance().getBasketId() != null) ? SwiftCloudApplication.getInstance().getBasketId() : "");
                serializer.endTag("", "C_THEME_CODE");
            }

            // End the Document.
            serializer.endTag("", "Msg");
            // endDocument closes any tags still open and flushes the output to the writer. Reading
            // the writer before this call could give partial output.
            serializer.endDocument();

            // Set output
            out = writer.toString();
        } catch (Exception e) {
            // Set output.
            out = "";
        }

        // The result is either a complete Msg document or "". Nothing in between is returned.
        return out;
    }

    // Builds an sku order request.
    public static String buildSkuOrderRequest(String skuNumber, String accountRef, String quantity, String suppId, String sellingUnit, String promoCode1, String promoCode2, String runChecks, String freeText1) {
        // As with the other builders, any exception while serializing yields "".
        String out = "";

        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();

            // Set serializer output to write to the writer.
            serializer.setOutput(writer);

            // Start the Document.
            serializer.startTag("", "Msg");

            // Provide the input parameters.
            serializer.startTag("", "SKU_CODE");
            // The order parameters are written exactly as given, in this fixed order. No parameter
            // is checked or converted here, so quantity and runChecks go out as the caller's
            // strings.
            serializer.text(skuNumber);
            serializer.endTag("", "SKU_CODE");

            serializer.startTag("", "ACCOUNT_REF");
            serializer.text(accountRef);
            serializer.endTag("", "ACCOUNT_REF");

            serializer.startTag("", "QUANTITY");
            serializer.text(quantity);
            serializer.endTag("", "QUANTITY");

            serializer.startTag("", "SUPP_ID");
            serializer.text(suppId);
            serializer.endTag("", "SUPP_ID");

            serializer.startTag("", "SELLING_UNIT");
            serializer.text(sellingUnit);
            serializer.endTag("", "SELLING_UNIT");

            serializer.startTag("", "PROMO_CODE_1");
            serializer.text(promoCode1);
            serializer.endTag("", "PROMO_CODE_1");

            serializer.startTag("", "PROMO_CODE_2");
            serializer.text(promoCode2);
            serializer.endTag("", "PROMO_CODE_2");

            serializer.startTag("", "RUN_CHECKS");
            serializer.text(runChecks);
            serializer.endTag("", "RUN_CHECKS");

            serializer.startTag("", "FTV_1");
            // Only the first free text value is sent by this builder, under FTV_1.
            serializer.text(freeText1);
            serializer.endTag("", "FTV_1");

            // Checkout Version.
            serializer.startTag("", "CHECKOUT_VERSION");
            // CHECKOUT_VERSION and CV are always "Y" for an order request.
            serializer.text("Y");
            serializer.endTag("", "CHECKOUT_VERSION");

            // CV flag.
            serializer.startTag("", "CV");
            serializer.text("Y");
            serializer.endTag("", "CV");

            // Theme Code.
            serializer.startTag("", "THEME_CODE");
            serializer.text("SMALLBEER");
            serializer.endTag("", "THEME_CODE");

            serializer.startTag("", "G_CMP_ID");
            serializer.text((SwiftCloudApplication.getInstance().getPushToken() != null) ? SwiftCloudApplication.getInstance().getPushToken() : "");
            serializer.endTag("", "G_CMP_ID");

            serializer.startTag("", "G_SUPP_ID");
            serializer.text((SwiftCloudApplication.getInstance().getLanguage() != null) ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");

            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text((SwiftCloudApplication.getInstance().getChannelIdValue() != null) ? SwiftCloudApplication.getInstance().getChannelIdValue() : "");
            serializer.endTag("", "G_ACCOUNT_REF");

            // Set language code.
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text((SwiftCloudApplication.getInstance().getUserId() != null) ? SwiftCloudApplication.getInstance().getUserId() : "");
                serializer.endTag("", "G_LANG_CODE");
            }

            // ChannelId
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                serializer.startTag("", "G_CH_ID");
                serializer.text(SwiftCloudApplication.getInstance().getChannelId());
                serializer.endTag("", "G_CH_ID");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                serializer.startTag("", "C_THEME_CODE");
                serializer.text((SwiftCloudApplication.getInstance().getBasketId() != null) ? SwiftCloudApplication.getInstance().getBasketId() : "");
                serializer.endTag("", "C_THEME_CODE");
            }

            // End the Document.
            serializer.endTag("", "Msg");
            serializer.endDocument();

            // Set output
            out = writer.toString();
        } catch (Exception e) {
            // Set output.
            out = "";
        }

        return out;
    }

    // Builds a user message request.
    public static String buildUserMessageRequest(String message) {
        // Unlike the username and order builders, this one prints the stack trace before returning
        // "".
        String out = "";

        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();

            // Set serializer output to write to the writer.
            serializer.setOutput(writer);

            // Start the Document.
            serializer.startTag("", "Msg");

            // Theme Code.
            serializer.startTag("", "THEME_CODE");
            // Here THEME_CODE comes before CV, the reverse of the order used by the username and
            // order builders.
            serializer.text("SMALLBEER");
            serializer.endTag("", "THEME_CODE");

            // CV flag.
            serializer.startTag("", "CV");
            serializer.text("Y");
            serializer.endTag("", "CV");

            serializer.startTag("", "G_CMP_ID");
            serializer.text((SwiftCloudApplication.getInstance().getPushToken() != null) ? SwiftCloudApplication.getInstance().getPushToken() : "");
            serializer.endTag("", "G_CMP_ID");

            serializer.startTag("", "G_SUPP_ID");
            serializer.text((SwiftCloudApplication.getInstance().getLanguage() != null) ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");

            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text((SwiftCloudApplication.getInstance().getChannelIdValue() != null) ? SwiftCloudApplication.getInstance().getChannelIdValue() : "");
            serializer.endTag("", "G_ACCOUNT_REF");

            // Set language code.
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text((SwiftCloudApplication.getInstance().getUserId() != null) ? SwiftCloudApplication.getInstance().getUserId() : "");
                serializer.endTag("", "G_LANG_CODE");
            }

            // ChannelId
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                serializer.startTag("", "G_CH_ID");
                serializer.text(SwiftCloudApplication.getInstance().getChannelId());
                serializer.endTag("", "G_CH_ID");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                serializer.startTag("", "C_THEME_CODE");
                serializer.text((SwiftCloudApplication.getInstance().getBasketId() != null) ? SwiftCloudApplication.getInstance().getBasketId() : "");
                serializer.endTag("", "C_THEME_CODE");
            }

            // Add user message.
            serializer.startTag("", "USER_MSG");
            // The user message is written last, after all the shared application fields, just
            // before Msg is closed.
            serializer.text(message);
            serializer.endTag("", "USER_MSG");

            // End the Document.
            serializer.endTag("", "Msg");
            serializer.endDocument();

            // Set output
            out = writer.toString();
        } catch (Exception e) {
            // The trace goes to standard error only. The caller still sees nothing but "".
            e.printStackTrace();

            // Set output.
            out = "";
        }

        return out;
    }

    /**
     * Build the log in request to be sent to the server.
     *
     * @param username The name of the user to attempt to log in.
     * @param password The password of the user to attempt to log in.
     * @return Outgoing request.
     */
    public static String buildLoginRequest(String username, String password) {
        // Apart from the fixed values, this request carries only the two given fields. None of the
        // application-derived G_ fields are added.
        String out = "";

        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();

            // Set serializer output to write to the writer.
            serializer.setOutput(writer);

            // Start the Document.
            serializer.startTag("", "Msg");

            // Provide the input
            serializer.startTag("", "P_USERNAME");
            serializer.text(username);
            serializer.endTag("", "P_USERNAME");

            serializer.startTag("", "P_PASSWORD");
            // The password is written as given into the returned string.
            serializer.text(password);
            serializer.endTag("", "P_PASSWORD");

            // Version.
            serializer.startTag("", "VERSION");
            // This is a fixed version string sent on every login, independent of the running
            // build.
            serializer.text("1.6 Android");
            serializer.endTag("", "VERSION");

            // CV flag.
            serializer.startTag("", "CV");
            serializer.text("Y");
            serializer.endTag("", "CV");

            // Theme Code.
            serializer.startTag("", "THEME_CODE");
            serializer.text("SMALLBEER");
            serializer.endTag("", "THEME_CODE");

            // End the Document.
            serializer.endTag("", "Msg");
            serializer.endDocument();

            // Set output
            out = writer.toString();
        } catch (Exception e) {
            // Set output.
            out = "";
        }

        return out;
    }

    // Builds an sku free text request.
    public static String buildSkuFreeTextRequest(String skuNumber, String suppId, ArrayList<String> freeTextList) {
        // If freeTextList is null, both the FTV_n elements and LIST_NUMBER are left out.
        String out = "";

        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();

            // Set serializer output to write to the writer.
            serializer.setOutput(writer);

            // Start the Document.
            serializer.startTag("", "Msg");

            // Provide the input parameters.
            serializer.startTag("", "SKU_CODE");
            serializer.text(skuNumber);
            serializer.endTag("", "SKU_CODE");

            serializer.startTag("", "SUPP_ID");
            serializer.text(suppId);
            serializer.endTag("", "SUPP_ID");

            // Only when a list of free text is given.
            if (freeTextList != null) {
                // Free text values are numbered from 1.
                for (int i = 0; i < freeTextList.size(); i++) {
                    // The tags are numbered from 1. For example, a list of three strings gives
                    // FTV_1, FTV_2 and FTV_3.
                    serializer.startTag("", "FTV_" + (i + 1));
                    serializer.text(freeTextList.get(i));
                    serializer.endTag("", "FTV_" + (i + 1));
                }

                // List number is one past the last free text value.
                serializer.startTag("", "LIST_NUMBER");
                // LIST_NUMBER is the size plus one. Three entries give "4", and an empty, non-null
                // list gives no FTV tags and LIST_NUMBER "1".
                serializer.text("" + (freeTextList.size() + 1));
                serializer.endTag("", "LIST_NUMBER");
            }

            // CV flag.
            serializer.startTag("", "CV");
            serializer.text("Y");
            serializer.endTag("", "CV");

            // Theme Code.
            serializer.startTag("", "THEME_CODE");
            serializer.text("SMALLBEER");
            serializer.endTag("", "THEME_CODE");

            serializer.startTag("", "G_CMP_ID");
            serializer.text((SwiftCloudApplication.getInstance().getPushToken() != null) ? SwiftCloudApplication.getInstance().getPushToken() : "");
            serializer.endTag("", "G_CMP_ID");

            serializer.startTag("", "G_SUPP_ID");
            serializer.text((SwiftCloudApplication.getInstance().getLanguage() != null) ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");

            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text((SwiftCloudApplication.getInstance().getChannelIdValue() != null) ? SwiftCloudApplication.getInstance().getChannelIdValue() : "");
            serializer.endTag("", "G_ACCOUNT_REF");

            // Set language code.
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text((SwiftCloudApplication.getInstance().getUserId() != null) ? SwiftCloudApplication.getInstance().getUserId() : "");
                serializer.endTag("", "G_LANG_CODE");
            }

            // ChannelId
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                serializer.startTag("", "G_CH_ID");
                serializer.text(SwiftCloudApplication.getInstance().getChannelId());
                serializer.endTag("", "G_CH_ID");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                serializer.startTag("", "C_THEME_CODE");
                serializer.text((SwiftCloudApplication.getInstance().getBasketId() != null) ? SwiftCloudApplication.getInstance().getBasketId() : "");
                serializer.endTag("", "C_THEME_CODE");
            }

            // End the Document.
            serializer.endTag("", "Msg");
            serializer.endDocument();

            // Set output
            out = writer.toString();
        } catch (Exception e) {
            // Set output.
            out = "";
        }

        return out;
    }

    /**
     * Build the ID request to be sent to the server.
     *
     * @param id The ID to request.
     * @return Outgoing request.
     */
    public static String buildIdRequest(String id) {
        // Any exception is printed and then turned into "".
        String out = "";

        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();

            // Set serializer output to write to the writer.
            serializer.setOutput(writer);

            // Start the Document.
            serializer.startTag("", "Msg");

            // Theme Code.
            serializer.startTag("", "THEME_CODE");
            serializer.text("SMALLBEER");
            serializer.endTag("", "THEME_CODE");

            // CV flag.
            serializer.startTag("", "CV");
            serializer.text("Y");
            serializer.endTag("", "CV");

            serializer.startTag("", "G_CMP_ID");
            serializer.text((SwiftCloudApplication.getInstance().getPushToken() != null) ? SwiftCloudApplication.getInstance().getPushToken() : "");
            serializer.endTag("", "G_CMP_ID");

            serializer.startTag("", "G_SUPP_ID");
            serializer.text((SwiftCloudApplication.getInstance().getLanguage() != null) ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");

            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text((SwiftCloudApplication.getInstance().getChannelIdValue() != null) ? SwiftCloudApplication.getInstance().getChannelIdValue() : "");
            serializer.endTag("", "G_ACCOUNT_REF");

            // set language code.
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text((SwiftCloudApplication.getInstance().getUserId() != null) ? SwiftCloudApplication.getInstance().getUserId() : "");
                serializer.endTag("", "G_LANG_CODE");
            }

            // ChannelId
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                serializer.startTag("", "G_CH_ID");
                serializer.text(SwiftCloudApplication.getInstance().getChannelId());
                serializer.endTag("", "G_CH_ID");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                serializer.startTag("", "C_THEME_CODE");
                serializer.text((SwiftCloudApplication.getInstance().getBasketId() != null) ? SwiftCloudApplication.getInstance().getBasketId() : "");
                serializer.endTag("", "C_THEME_CODE");
            }

            // Provide the input
            serializer.startTag("", "ID");
            // Unlike the username builder, the request input here goes after the application
            // fields, at the end of Msg.
            serializer.text(id);
            serializer.endTag("", "ID");

            // End the Document.
            serializer.endTag("", "Msg");
            serializer.endDocument();

            // Set output
            out = writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Set output.
            out = "";
        }

        return out;
    }

    /**
     * Build the depot request to be sent to the server.
     *
     * @param depotcode The depot code to request.
     * @return Outgoing request.
     */
    public static String buildDepotRequest2(String depotcode) {
        // This has the same layout as buildIdRequest, with DEPOT_CODE in place of ID as the last
        // element.
        String out = "";

        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();

            // Set serializer output to write to the writer.
            serializer.setOutput(writer);

            // Start the Document.
            serializer.startTag("", "Msg");

            // Theme Code.
            serializer.startTag("", "THEME_CODE");
            serializer.text("SMALLBEER");
            serializer.endTag("", "THEME_CODE");

            // CV flag.
            serializer.startTag("", "CV");
            serializer.text("Y");
            serializer.endTag("", "CV");

            serializer.startTag("", "G_CMP_ID");
            serializer.text((SwiftCloudApplication.getInstance().getPushToken() != null) ? SwiftCloudApplication.getInstance().getPushToken() : "");
            serializer.endTag("", "G_CMP_ID");

            serializer.startTag("", "G_SUPP_ID");
            serializer.text((SwiftCloudApplication.getInstance().getLanguage() != null) ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");

            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text((SwiftCloudApplication.getInstance().getChannelIdValue() != null) ? SwiftCloudApplication.getInstance().getChannelIdValue() : "");
            serializer.endTag("", "G_ACCOUNT_REF");

            // Set language code.
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text((SwiftCloudApplication.getInstance().getUserId() != null) ? SwiftCloudApplication.getInstance().getUserId() : "");
                serializer.endTag("", "G_LANG_CODE");
            }

            // ChannelId
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                serializer.startTag("", "G_CH_ID");
                serializer.text(SwiftCloudApplication.getInstance().getChannelId());
                serializer.endTag("", "G_CH_ID");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                serializer.startTag("", "C_THEME_CODE");
                serializer.text((SwiftCloudApplication.getInstance().getBasketId() != null) ? SwiftCloudApplication.getInstance().getBasketId() : "");
                serializer.endTag("", "C_THEME_CODE");
            }

            // Provide the input
            serializer.startTag("", "DEPOT_CODE");
            serializer.text(depotcode);
            serializer.endTag("", "DEPOT_CODE");

            // End the Document.
            serializer.endTag("", "Msg");
            serializer.endDocument();

            // Set output
            out = writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Set output.
            out = "";
        }

        return out;
    }

    /**
     * Build the company name request to be sent to the server.
     *
     * @param company The name company to attempt to get.
     * @return Outgoing request.
     */
    public static String buildCompanyNameRequest(String company) {
        // Like the login request, this one carries no application-derived G_ fields, only the
        // company name and the fixed flags.
        String out = "";

        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();

            // Set serializer output to write to the writer.
            serializer.setOutput(writer);

            // Start the Document.
            serializer.startTag("", "Msg");

            // Provide the input
            serializer.startTag("", "COMPANY_NAME");
            serializer.text(company);
            serializer.endTag("", "COMPANY_NAME");

            // CV flag.
            serializer.startTag("", "CV");
            serializer.text("Y");
            serializer.endTag("", "CV");

            // Theme Code.
            serializer.startTag("", "THEME_CODE");
            serializer.text("SMALLBEER");
            serializer.endTag("", "THEME_CODE");

            // End the Document.
            serializer.endTag("", "Msg");
            serializer.endDocument();

            // Set output
            out = writer.toString();
        } catch (Exception e) {
            // Set output.
            out = "";
        }

        return out;
    }

    /**
     * Build the supplier request to be sent to the server.
     *
     * @param supplierId The supplier ID to request.
     * @return Outgoing request.
     */
    public static String buildSupplierRequest(String supplierId) {
        // The given supplierId goes in SUPP_ID. G_SUPP_ID is filled separately from the
        // application's getLanguage() value.
        String out = "";

        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();

            // Set serializer output to write to the writer.
            serializer.setOutput(writer);

            // Start the Document.
            serializer.startTag("", "Msg");

            // Provide the input
            serializer.startTag("", "SUPP_ID");
            serializer.text(supplierId);
            serializer.endTag("", "SUPP_ID");

            // CV flag.
            serializer.startTag("", "CV");
            serializer.text("Y");
            serializer.endTag("", "CV");

            // Theme Code.
            serializer.startTag("", "THEME_CODE");
            serializer.text("SMALLBEER");
            serializer.endTag("", "THEME_CODE");

            serializer.startTag("", "G_CMP_ID");
            serializer.text((SwiftCloudApplication.getInstance().getPushToken() != null) ? SwiftCloudApplication.getInstance().getPushToken() : "");
            serializer.endTag("", "G_CMP_ID");

            serializer.startTag("", "G_SUPP_ID");
            serializer.text((SwiftCloudApplication.getInstance().getLanguage() != null) ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");

            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text((SwiftCloudApplication.getInstance().getChannelIdValue() != null) ? SwiftCloudApplication.getInstance().getChannelIdValue() : "");
            serializer.endTag("", "G_ACCOUNT_REF");

            // set language code.
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text((SwiftCloudApplication.getInstance().getUserId() != null) ? SwiftCloudApplication.getInstance().getUserId() : "");
                serializer.endTag("", "G_LANG_CODE");
            }

            // ChannelId
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                serializer.startTag("", "G_CH_ID");
                serializer.text(SwiftCloudApplication.getInstance().getChannelId());
                serializer.endTag("", "G_CH_ID");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                serializer.startTag("", "C_THEME_CODE");
                serializer.text((SwiftCloudApplication.getInstance().getBasketId() != null) ? SwiftCloudApplication.getInstance().getBasketId() : "");
                serializer.endTag("", "C_THEME_CODE");
            }

            // End the Document.
            serializer.endTag("", "Msg");
            serializer.endDocument();

            // Set output
            out = writer.toString();
        } catch (Exception e) {
            // Set output.
            out = "";
        }

        return out;
    }

}
