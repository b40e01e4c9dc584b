package unnamed;
import android.text.TextUtils;
import android.util.Xml;

import com.mivenex.swiftcloud.SwiftCloudApplication;

import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class XmlMessageBuilder {

    /**
     * Builds a Msg document with the given user and company ids, a CV flag, the fixed theme code,
     * and the shared application fields. Each getter is read twice per field, so a value changing
     * between the two calls is not guarded against.
     */
    public static String buildUserCompanyXml(String usrID, String cmpID) {
        String pushToken;
        try {
            // startDocument is never called, so the output is a bare Msg element with no XML
            // declaration.
            XmlSerializer e = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            e.setOutput(writer);
            e.startTag("", "Msg");

            e.startTag("", "USR_ID");
            // usrID is written without a null fallback, unlike the application-sourced values; any
            // exception from the serializer ends in the empty-string return.
            e.text(usrID);
            e.endTag("", "USR_ID");

            e.startTag("", "CMP_ID");
            e.text(cmpID);
            e.endTag("", "CMP_ID");

            e.startTag("", "CV");
            e.text("Y");
            e.endTag("", "CV");

            //theme code
            e.startTag("", "THEME_CODE");
            // The theme code is a fixed literal, repeated in every builder in this class. A change
            // must be made in each one to keep the messages consistent.
            e.text("SMALLBEER");
            e.endTag("", "THEME_CODE");

            e.startTag("", "G_CMP_ID");
            // G_CMP_ID carries the push token, not a company id. A null token is sent as an empty
            // element so the tag is always present.
            pushToken = (SwiftCloudApplication.getInstance().getPushToken() != null) ? SwiftCloudApplication.getInstance().getPushToken() : "";
            e.text(pushToken);
            e.endTag("", "G_CMP_ID");

            e.startTag("", "G_SUPP_ID");
            // G_SUPP_ID carries the language value. A null value becomes an empty element rather
            // than being left out.
            String language = (SwiftCloudApplication.getInstance().getLanguage() != null) ? SwiftCloudApplication.getInstance().getLanguage() : "";
            e.text(language);
            e.endTag("", "G_SUPP_ID");

            e.startTag("", "G_ACCOUNT_REF");
            // G_ACCOUNT_REF carries getChannelIdValue, which is a different getter from the
            // getChannelId used for G_CH_ID below.
            String channel_id = (SwiftCloudApplication.getInstance().getChannelIdValue() != null) ? SwiftCloudApplication.getInstance().getChannelIdValue() : "";
            e.text(channel_id);
            e.endTag("", "G_ACCOUNT_REF");

            // optional tags are only written when a value is set
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                // G_LANG_CODE carries the user id, whatever its name suggests.
                e.startTag("", "G_LANG_CODE");
                String user_id = (SwiftCloudApplication.getInstance().getUserId() != null) ? SwiftCloudApplication.getInstance().getUserId() : "";
                e.text(user_id);
                e.endTag("", "G_LANG_CODE");

            }

            // G_CH_ID is skipped entirely when the channel id is null or empty. This is unlike
            // G_ACCOUNT_REF, which is always written.
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                e.startTag("", "G_CH_ID");
                e.text(SwiftCloudApplication.getInstance().getChannelId());
                e.endTag("", "G_CH_ID");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                // C_THEME_CODE carries the basket id and is written only when it is non-empty.
                // Removing the guard would send an empty element instead of leaving the tag out.
                e.startTag("", "C_THEME_CODE");
                String value = (SwiftCloudApplication.getInstance().getBasketId() != null) ? SwiftCloudApplication.getInstance().getBasketId() : "";
                e.text(value);
                e.endTag("", "C_THEME_CODE");
            }

            e.endTag("", "Msg");
            // endDocument flushes the serializer into the StringWriter, so the writer must not be
            // read before this call.
            e.endDocument();

            return writer.toString();


        } catch (Exception e) {

            return "";

        }
    }

    /**
     * Same shared fields as buildUserCompanyXml, but with no USR_ID, CMP_ID or CV elements.
     */
    public static String buildGlobalHeaderXml() {
        String pushToken;
        try {
            XmlSerializer e = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            e.setOutput(writer);
            e.startTag("", "Msg");

            //theme code
            e.startTag("", "THEME_CODE");
            e.text("SMALLBEER");
            e.endTag("", "THEME_CODE");

            e.startTag("", "G_CMP_ID");
            pushToken = (SwiftCloudApplication.getInstance().getPushToken() != null) ? SwiftCloudApplication.getInstance().getPushToken() : "";
            e.text(pushToken);
            e.endTag("", "G_CMP_ID");

            e.startTag("", "G_SUPP_ID");
            String language = (SwiftCloudApplication.getInstance().getLanguage() != null) ? SwiftCloudApplication.getInstance().getLanguage() : "";
            e.text(language);
            e.endTag("", "G_SUPP_ID");

            e.startTag("", "G_ACCOUNT_REF");
            String channel_id = (SwiftCloudApplication.getInstance().getChannelIdValue() != null) ? SwiftCloudApplication.getInstance().getChannelIdValue() : "";
            e.text(channel_id);
            e.endTag("", "G_ACCOUNT_REF");

            // optional tags are only written when a value is set
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                e.startTag("", "G_LANG_CODE");
                String user_id = (SwiftCloudApplication.getInstance().getUserId() != null) ? SwiftCloudApplication.getInstance().getUserId() : "";
                e.text(user_id);
                e.endTag("", "G_LANG_CODE");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                e.startTag("", "G_CH_ID");
                e.text(SwiftCloudApplication.getInstance().getChannelId());
                e.endTag("", "G_CH_ID");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                e.startTag("", "C_THEME_CODE");
                String value = (SwiftCloudApplication.getInstance().getBasketId() != null) ? SwiftCloudApplication.getInstance().getBasketId() : "";
                e.text(value);
                e.endTag("", "C_THEME_CODE");
            }

            e.endTag("", "Msg");
            e.endDocument();

            return writer.toString();


        } catch (Exception e) {

            return "";

        }
    }

    /**
     * Adds a fixed VERSION element ahead of the shared fields. The version text is a literal and
     * must be updated by hand.
     */
    public static String buildVersionXml() {
        String pushToken;
        try {
            XmlSerializer e = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            e.setOutput(writer);
            e.startTag("", "Msg");

            //add app version
            e.startTag("", "VERSION");
            // The value is sent as written, including the platform suffix after the version
            // number.
            e.text("1.6 Android");
            e.endTag("", "VERSION");

            e.startTag("", "CV");
            e.text("Y");
            e.endTag("", "CV");

            //theme code
            e.startTag("", "THEME_CODE");
            e.text("SMALLBEER");
            e.endTag("", "THEME_CODE");

            e.startTag("", "G_CMP_ID");
            pushToken = (SwiftCloudApplication.getInstance().getPushToken() != null) ? SwiftCloudApplication.getInstance().getPushToken() : "";
            e.text(pushToken);
            e.endTag("", "G_CMP_ID");

            e.startTag("", "G_SUPP_ID");
            String language = (SwiftCloudApplication.getInstance().getLanguage() != null) ? SwiftCloudApplication.getInstance().getLanguage() : "";
            e.text(language);
            e.endTag("", "G_SUPP_ID");

            e.startTag("", "G_ACCOUNT_REF");
            String channel_id = (SwiftCloudApplication.getInstance().getChannelIdValue() != null) ? SwiftCloudApplication.getInstance().getChannelIdValue() : "";
            e.text(channel_id);
            e.endTag("", "G_ACCOUNT_REF");

            // optional tags are only written when a value is set
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                e.startTag("", "G_LANG_CODE");
                String user_id = (SwiftCloudApplication.getInstance().getUserId() != null) ? SwiftCloudApplication.getInstance().getUserId() : "";
                e.text(user_id);
                e.endTag("", "G_LANG_CODE");

            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                e.startTag("", "G_CH_ID");
                e.text(SwiftCloudApplication.getInstance().getChannelId());
                e.endTag("", "G_CH_ID");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                e.startTag("", "C_THEME_CODE");
                String value = (SwiftCloudApplication.getInstance().getBasketId() != null) ? SwiftCloudApplication.getInstance().getBasketId() : "";
                e.text(value);
                e.endTag("", "C_THEME_CODE");
            }


            e.endTag("", "Msg");
            e.endDocument();

            return writer.toString();


        } catch (Exception e) {

            return "";

        }
    }

    /**
     * The shared fields come first and SKU_CODE is always the last child of Msg.
     */
    public static String buildSkuXml(String sku) {
        String tmpValue;
        try {
            XmlSerializer e = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            // Unlike most builders here, a failure in this method is also printed to the stack
            // trace before returning an empty string.
            e.setOutput(writer);
            e.startTag("", "Msg");

            //theme code
            e.startTag("", "THEME_CODE");
            e.text("SMALLBEER");
            e.endTag("", "THEME_CODE");

            e.startTag("", "CV");
            e.text("Y");
            e.endTag("", "CV");

            e.startTag("", "G_CMP_ID");
            tmpValue = (SwiftCloudApplication.getInstance().getPushToken() != null) ? SwiftCloudApplication.getInstance().getPushToken() : "";
            e.text(tmpValue);
            e.endTag("", "G_CMP_ID");

            e.startTag("", "G_SUPP_ID");
            tmpValue = (SwiftCloudApplication.getInstance().getLanguage() != null) ? SwiftCloudApplication.getInstance().getLanguage() : "";
            e.text(tmpValue);
            e.endTag("", "G_SUPP_ID");

            e.startTag("", "G_ACCOUNT_REF");
            tmpValue = (SwiftCloudApplication.getInstance().getChannelIdValue() != null) ? SwiftCloudApplication.getInstance().getChannelIdValue() : "";
            e.text(tmpValue);
            e.endTag("", "G_ACCOUNT_REF");

            // optional tags are only written when a value is set
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                e.startTag("", "G_LANG_CODE");
                tmpValue = (SwiftCloudApplication.getInstance().getUserId() != null) ? SwiftCloudApplication.getInstance().getUserId() : "";
                e.text(tmpValue);
                e.endTag("", "G_LANG_CODE");

            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                e.startTag("", "G_CH_ID");
                e.text(SwiftCloudApplication.getInstance().getChannelId());
                e.endTag("", "G_CH_ID");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                e.startTag("", "C_THEME_CODE");
                tmpValue = (SwiftCloudApplication.getInstance().getBasketId() != null) ? SwiftCloudApplication.getInstance().getBasketId() : "";
                e.text(tmpValue);
                e.endTag("", "C_THEME_CODE");

            }

            //Add sku tag
            e.startTag("", "SKU_CODE");
            // sku has no null fallback, unlike the application-sourced fields.
            e.text(sku);
            e.endTag("", "SKU_CODE");

            e.endTag("", "Msg");
            e.endDocument();

            return writer.toString();

        } catch (Exception e) {
            e.printStackTrace();
            return "";

        }
    }

    /**
     * This is the smallest message: it holds only USR_ID, CV and the theme code, and none of the
     * application-sourced fields.
     */
    public static String buildUserXml(String usrID) {
        try {
            XmlSerializer e = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            e.setOutput(writer);
            e.startTag("", "Msg");

            e.startTag("", "USR_ID");
            e.text(usrID);
            e.endTag("", "USR_ID");

            e.startTag("", "CV");
            e.text("Y");
            e.endTag("", "CV");

            //theme code
            e.startTag("", "THEME_CODE");
            e.text("SMALLBEER");
            e.endTag("", "THEME_CODE");

            e.endTag("", "Msg");
            e.endDocument();

            return writer.toString();

        } catch (Exception e) {

            return "";

        }
    }

    /**
     * The shared fields are followed by USR_ID from the parameter. The application's user id may
     * also appear earlier, as G_LANG_CODE, so the same id can be sent twice.
     */
    public static String buildUserRequestXml(String userID) {
        String tmpValue;
        try {
            XmlSerializer e = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            e.setOutput(writer);
            e.startTag("", "Msg");

            //theme code
            e.startTag("", "THEME_CODE");
            e.text("SMALLBEER");
            e.endTag("", "THEME_CODE");

            e.startTag("", "CV");
            e.text("Y");
            e.endTag("", "CV");

            e.startTag("", "G_CMP_ID");
            tmpValue = (SwiftCloudApplication.getInstance().getPushToken() != null) ? SwiftCloudApplication.getInstance().getPushToken() : "";
            e.text(tmpValue);
            e.endTag("", "G_CMP_ID");

            e.startTag("", "G_SUPP_ID");
            tmpValue = (SwiftCloudApplication.getInstance().getLanguage() != null) ? SwiftCloudApplication.getInstance().getLanguage() : "";
            e.text(tmpValue);
            e.endTag("", "G_SUPP_ID");

            e.startTag("", "G_ACCOUNT_REF");
            tmpValue = (SwiftCloudApplication.getInstance().getChannelIdValue() != null) ? SwiftCloudApplication.getInstance().getChannelIdValue() : "";
            e.text(tmpValue);
            e.endTag("", "G_ACCOUNT_REF");

            // optional tags are only written when a value is set
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                e.startTag("", "G_LANG_CODE");
                tmpValue = (SwiftCloudApplication.getInstance().getUserId() != null) ? SwiftCloudApplication.getInstance().getUserId() : "";
                e.text(tmpValue);
                e.endTag("", "G_LANG_CODE");

            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                e.startTag("", "G_CH_ID");
                e.text(SwiftCloudApplication.getInstance().getChannelId());
                e.endTag("", "G_CH_ID");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                e.startTag("", "C_THEME_CODE");
                tmpValue = (SwiftCloudApplication.getInstance().getBasketId() != null) ? SwiftCloudApplication.getInstance().getBasketId() : "";
                e.text(tmpValue);
                e.endTag("", "C_THEME_CODE");

            }

            //Add user id
            e.startTag("", "USR_ID");
            // userID has no null fallback; the caller supplies it.
            e.text(userID);
            e.endTag("", "USR_ID");

            e.endTag("", "Msg");
            e.endDocument();

            return writer.toString();

        } catch (Exception e) {
            // Failures are printed and then reported as an empty string.
            e.printStackTrace();
            return "";

        }
    }

    /**
     * CMP_ID and P_COUNT come first, followed by the same block of shared fields as the other
     * builders.
     */
    public static String buildPageCountXml(String cmpID, String pageCount) {
        String tmpValue;
        try {
            XmlSerializer e = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            e.setOutput(writer);
            e.startTag("", "Msg");

            e.startTag("", "CMP_ID");
            e.text(cmpID);
            e.endTag("", "CMP_ID");

            e.startTag("", "P_COUNT");
            // The page count is passed through as text, with no numeric check.
            e.text(pageCount);
            e.endTag("", "P_COUNT");

            e.startTag("", "CV");
            e.text("Y");
            e.endTag("", "CV");

            //theme code
            e.startTag("", "THEME_CODE");
            e.text("SMALLBEER");
            e.endTag("", "THEME_CODE");

            e.startTag("", "G_CMP_ID");
            tmpValue = (SwiftCloudApplication.getInstance().getPushToken() != null) ? SwiftCloudApplication.getInstance().getPushToken() : "";
            e.text(tmpValue);
            e.endTag("", "G_CMP_ID");

            e.startTag("", "G_SUPP_ID");
            tmpValue = (SwiftCloudApplication.getInstance().getLanguage() != null) ? SwiftCloudApplication.getInstance().getLanguage() : "";
            e.text(tmpValue);
            e.endTag("", "G_SUPP_ID");

            e.startTag("", "G_ACCOUNT_REF");
            tmpValue = (SwiftCloudApplication.getInstance().getChannelIdValue() != null) ? SwiftCloudApplication.getInstance().getChannelIdValue() : "";
            e.text(tmpValue);
            e.endTag("", "G_ACCOUNT_REF");

            // optional tags are only written when a value is set
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                e.startTag("", "G_LANG_CODE");
                tmpValue = (SwiftCloudApplication.getInstance().getUserId() != null) ? SwiftCloudApplication.getInstance().getUserId() : "";
                e.text(tmpValue);
                e.endTag("", "G_LANG_CODE");

            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                e.startTag("", "G_CH_ID");
                e.text(SwiftCloudApplication.getInstance().getChannelId());
                e.endTag("", "G_CH_ID");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                e.startTag("", "C_THEME_CODE");
                tmpValue = (SwiftCloudApplication.getInstance().getBasketId() != null) ? SwiftCloudApplication.getInstance().getBasketId() : "";
                e.text(tmpValue);
                e.endTag("", "C_THEME_CODE");

            }

            e.endTag("", "Msg");
            e.endDocument();

            return writer.toString();

        } catch (Exception e) {

            return "";

        }
    }

    /**
     * The three global values come from the parameters instead of the application getters, so the
     * push token, language and channel value are not read here. The optional tags still come from
     * the application.
     */
    public static String buildAccountXml(String globalCompanyId, String globalSupplierID, String globalAccountRef) {
        try {
            XmlSerializer e = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            e.setOutput(writer);
            e.startTag("", "Msg");

            e.startTag("", "CV");
            e.text("Y");
            e.endTag("", "CV");

            //theme code
            e.startTag("", "THEME_CODE");
            e.text("SMALLBEER");
            e.endTag("", "THEME_CODE");

            e.startTag("", "G_CMP_ID");
            // Parameters are written directly with no null fallback.
            e.text(globalCompanyId);
            e.endTag("", "G_CMP_ID");

            e.startTag("", "G_SUPP_ID");
            e.text(globalSupplierID);
            e.endTag("", "G_SUPP_ID");

            e.startTag("", "G_ACCOUNT_REF");
            e.text(globalAccountRef);
            e.endTag("", "G_ACCOUNT_REF");

            // optional tags are only written when a value is set
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                e.startTag("", "G_LANG_CODE");
                String user_id = (SwiftCloudApplication.getInstance().getUserId() != null) ? SwiftCloudApplication.getInstance().getUserId() : "";
                e.text(user_id);
                e.endTag("", "G_LANG_CODE");

            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                e.startTag("", "G_CH_ID");
                e.text(SwiftCloudApplication.getInstance().getChannelId());
                e.endTag("", "G_CH_ID");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                e.startTag("", "C_THEME_CODE");
                String value = (SwiftCloudApplication.getInstance().getBasketId() != null) ? SwiftCloudApplication.getInstance().getBasketId() : "";
                e.text(value);
                e.endTag("", "C_THEME_CODE");
            }

            e.endTag("", "Msg");
            e.endDocument();

            return writer.toString();


        } catch (Exception e) {

            return "";

        }
    }
}
