package unnamed;
import android.text.TextUtils;
import android.util.Xml;

import com.mivenex.swiftcloud.SwiftCloudApplication;

import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * Request/Message send to service builder
 */
public class MessageBuilder {

    /**
     * Builds a Msg element that always carries THEME_CODE plus the shared G_CMP_ID, G_SUPP_ID and
     * G_ACCOUNT_REF fields. G_LANG_CODE, G_CH_ID and C_THEME_CODE are added only when their
     * application values are non-empty. Returns an empty string if any serializer call throws, so
     * callers should treat "" as a failed build rather than as a valid message.
     */
    public static String buildSearchRequest(String search) {

        // Stays empty unless every step below completes, because it is assigned only after
        // endDocument succeeds.
        String message = "";

        try {
            XmlSerializer xmlSerializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();

            // startDocument is never called, so the output has no XML declaration and begins
            // directly with the Msg tag.
            xmlSerializer.setOutput(writer);

            xmlSerializer.startTag("", "Msg");

            xmlSerializer.startTag("", "THEME_CODE");
            xmlSerializer.text("SMALLBEER");
            xmlSerializer.endTag("", "THEME_CODE");

            // A null search omits P_SEARCH entirely. An empty string still produces an empty
            // P_SEARCH element.
            if(search != null) {
                xmlSerializer.startTag("", "P_SEARCH");
                xmlSerializer.text(search);
                xmlSerializer.endTag("", "P_SEARCH");
            }

            xmlSerializer.startTag("", "G_CMP_ID");
            // A null push token is written as an empty element rather than left out, so G_CMP_ID
            // is always present.
            xmlSerializer.text(SwiftCloudApplication.getInstance().getPushToken() != null ? SwiftCloudApplication.getInstance().getPushToken() : "");
            xmlSerializer.endTag("", "G_CMP_ID");

            xmlSerializer.startTag("", "G_SUPP_ID");
            xmlSerializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            xmlSerializer.endTag("", "G_SUPP_ID");

            xmlSerializer.startTag("", "G_ACCOUNT_REF");
            xmlSerializer.text(SwiftCloudApplication.getInstance().getChannelIdValue() != null ? SwiftCloudApplication.getInstance().getChannelIdValue() : "");
            xmlSerializer.endTag("", "G_ACCOUNT_REF");

            // TextUtils.isEmpty treats both null and "" as empty, so the tag is skipped for either
            // one. Inside the block the value is already known to be non-null, and the null
            // fallback never applies.
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                xmlSerializer.startTag("", "G_LANG_CODE");
                xmlSerializer.text(SwiftCloudApplication.getInstance().getUserId() != null ? SwiftCloudApplication.getInstance().getUserId() : "");
                xmlSerializer.endTag("", "G_LANG_CODE");
            }

            // This value is written without a null fallback. The isEmpty check above guarantees it
            // is non-null, as long as getChannelId returns the same value on both calls.
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                xmlSerializer.startTag("", "G_CH_ID");
                xmlSerializer.text(SwiftCloudApplication.getInstance().getChannelId());
                xmlSerializer.endTag("", "G_CH_ID");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                xmlSerializer.startTag("", "C_THEME_CODE");
                xmlSerializer.text(SwiftCloudApplication.getInstance().getBasketId() != null ? SwiftCloudApplication.getInstance().getBasketId() : "");
                xmlSerializer.endTag("", "C_THEME_CODE");
            }

            xmlSerializer.endTag("", "Msg");

            // endDocument closes any tags still open and flushes the serializer. Reading the
            // writer before this step could return output that is incomplete.
            xmlSerializer.endDocument();

            message = writer.toString();
        }
        catch (Exception e) {
        }
        return message;
    }

    /**
     * Unlike the other builders, this one prints the stack trace of a failure, but it still
     * returns "" when the build fails. companyId and userId are written as given, with no null
     * check, into CMP_ID and P_STATUS.
     */
    public static String buildStatusRequest(String companyId, String userId) {

        String message = "";

        try {
            XmlSerializer xmlSerializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();

            xmlSerializer.setOutput(writer);

            xmlSerializer.startTag("", "Msg");

            xmlSerializer.startTag("", "CMP_ID");
            xmlSerializer.text(companyId);
            xmlSerializer.endTag("", "CMP_ID");

            xmlSerializer.startTag("", "P_STATUS");
            // userId is written under P_STATUS. It comes from the parameter, not from
            // SwiftCloudApplication.getUserId(), which feeds G_LANG_CODE below.
            xmlSerializer.text(userId);
            xmlSerializer.endTag("", "P_STATUS");

            xmlSerializer.startTag("", "CV");
            xmlSerializer.text("Y");
            xmlSerializer.endTag("", "CV");

            xmlSerializer.startTag("", "THEME_CODE");
            xmlSerializer.text("SMALLBEER");
            xmlSerializer.endTag("", "THEME_CODE");

            xmlSerializer.startTag("", "G_CMP_ID");
            xmlSerializer.text(SwiftCloudApplication.getInstance().getPushToken() != null ? SwiftCloudApplication.getInstance().getPushToken() : "");
            xmlSerializer.endTag("", "G_CMP_ID");

            xmlSerializer.startTag("", "G_SUPP_ID");
            xmlSerializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            xmlSerializer.endTag("", "G_SUPP_ID");

            xmlSerializer.startTag("", "G_ACCOUNT_REF");
            xmlSerializer.text(SwiftCloudApplication.getInstance().getChannelIdValue() != null ? SwiftCloudApplication.getInstance().getChannelIdValue() : "");
            xmlSerializer.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                xmlSerializer.startTag("", "G_LANG_CODE");
                xmlSerializer.text(SwiftCloudApplication.getInstance().getUserId() != null ? SwiftCloudApplication.getInstance().getUserId() : "");
                xmlSerializer.endTag("", "G_LANG_CODE");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                xmlSerializer.startTag("", "G_CH_ID");
                xmlSerializer.text(SwiftCloudApplication.getInstance().getChannelId());
                xmlSerializer.endTag("", "G_CH_ID");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                xmlSerializer.startTag("", "C_THEME_CODE");
                xmlSerializer.text(SwiftCloudApplication.getInstance().getBasketId() != null ? SwiftCloudApplication.getInstance().getBasketId() : "");
                xmlSerializer.endTag("", "C_THEME_CODE");
            }

            xmlSerializer.endTag("", "Msg");

            xmlSerializer.endDocument();

            message = writer.toString();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * Puts the given user under USR_ID, followed by CV=Y and the same shared fields as the other
     * builders. Returns "" on any serializer failure.
     */
    public static String buildUserRequest(String user) {

        String message = "";

        try {
            XmlSerializer xmlSerializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();

            xmlSerializer.setOutput(writer);

            xmlSerializer.startTag("", "Msg");

            xmlSerializer.startTag("", "USR_ID");
            xmlSerializer.text(user);
            xmlSerializer.endTag("", "USR_ID");

            xmlSerializer.startTag("", "CV");
            xmlSerializer.text("Y");
            xmlSerializer.endTag("", "CV");

            xmlSerializer.startTag("", "THEME_CODE");
            xmlSerializer.text("SMALLBEER");
            xmlSerializer.endTag("", "THEME_CODE");

            xmlSerializer.startTag("", "G_CMP_ID");
            xmlSerializer.text(SwiftCloudApplication.getInstance().getPushToken() != null ? SwiftCloudApplication.getInstance().getPushToken() : "");
            xmlSerializer.endTag("", "G_CMP_ID");

            xmlSerializer.startTag("", "G_SUPP_ID");
            xmlSerializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            xmlSerializer.endTag("", "G_SUPP_ID");

            xmlSerializer.startTag("", "G_ACCOUNT_REF");
            xmlSerializer.text(SwiftCloudApplication.getInstance().getChannelIdValue() != null ? SwiftCloudApplication.getInstance().getChannelIdValue() : "");
            xmlSerializer.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                xmlSerializer.startTag("", "G_LANG_CODE");
                xmlSerializer.text(SwiftCloudApplication.getInstance().getUserId() != null ? SwiftCloudApplication.getInstance().getUserId() : "");
                xmlSerializer.endTag("", "G_LANG_CODE");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                xmlSerializer.startTag("", "G_CH_ID");
                xmlSerializer.text(SwiftCloudApplication.getInstance().getChannelId());
                xmlSerializer.endTag("", "G_CH_ID");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                xmlSerializer.startTag("", "C_THEME_CODE");
                xmlSerializer.text(SwiftCloudApplication.getInstance().getBasketId() != null ? SwiftCloudApplication.getInstance().getBasketId() : "");
                xmlSerializer.endTag("", "C_THEME_CODE");
            }

            xmlSerializer.endTag("", "Msg");

            xmlSerializer.endDocument();

            message = writer.toString();
        }
        catch (Exception e) {
        }
        return message;
    }

    /**
     * The only builder that sends G_THEME_CODE instead of THEME_CODE. It carries none of the
     * shared G_* fields from the application instance, so its output does not depend on
     * application state.
     */
    public static String buildThemeRequest() {

        String message = "";

        try {
            XmlSerializer xmlSerializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();

            xmlSerializer.setOutput(writer);

            xmlSerializer.startTag("", "Msg");

            xmlSerializer.startTag("", "CV");
            xmlSerializer.text("Y");
            xmlSerializer.endTag("", "CV");

            xmlSerializer.startTag("", "G_THEME_CODE");
            xmlSerializer.text("SMALLBEER");
            xmlSerializer.endTag("", "G_THEME_CODE");

            xmlSerializer.endTag("", "Msg");

            xmlSerializer.endDocument();

            message = writer.toString();
        }
        catch (Exception e) {
        }
        return message;
    }

    /**
     * Same layout as buildCompanyCheckRequest: CMP_ID, CV, THEME_CODE, then the shared fields.
     * Returns "" on any serializer failure.
     */
    public static String buildCompanyRequest(String companyId) {

        String message = "";

        try {
            XmlSerializer xmlSerializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();

            xmlSerializer.setOutput(writer);

            xmlSerializer.startTag("", "Msg");

            xmlSerializer.startTag("", "CMP_ID");
            xmlSerializer.text(companyId);
            xmlSerializer.endTag("", "CMP_ID");

            xmlSerializer.startTag("", "CV");
            xmlSerializer.text("Y");
            xmlSerializer.endTag("", "CV");

            xmlSerializer.startTag("", "THEME_CODE");
            xmlSerializer.text("SMALLBEER");
            xmlSerializer.endTag("", "THEME_CODE");

            xmlSerializer.startTag("", "G_CMP_ID");
            xmlSerializer.text(SwiftCloudApplication.getInstance().getPushToken() != null ? SwiftCloudApplication.getInstance().getPushToken() : "");
            xmlSerializer.endTag("", "G_CMP_ID");

            xmlSerializer.startTag("", "G_SUPP_ID");
            xmlSerializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            xmlSerializer.endTag("", "G_SUPP_ID");

            xmlSerializer.startTag("", "G_ACCOUNT_REF");
            xmlSerializer.text(SwiftCloudApplication.getInstance().getChannelIdValue() != null ? SwiftCloudApplication.getInstance().getChannelIdValue() : "");
            xmlSerializer.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                xmlSerializer.startTag("", "G_LANG_CODE");
                xmlSerializer.text(SwiftCloudApplication.getInstance().getUserId() != null ? SwiftCloudApplication.getInstance().getUserId() : "");
                xmlSerializer.endTag("", "G_LANG_CODE");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                xmlSerializer.startTag("", "G_CH_ID");
                xmlSerializer.text(SwiftCloudApplication.getInstance().getChannelId());
                xmlSerializer.endTag("", "G_CH_ID");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                xmlSerializer.startTag("", "C_THEME_CODE");
                xmlSerializer.text(SwiftCloudApplication.getInstance().getBasketId() != null ? SwiftCloudApplication.getInstance().getBasketId() : "");
                xmlSerializer.endTag("", "C_THEME_CODE");
            }

            xmlSerializer.endTag("", "Msg");

            xmlSerializer.endDocument();

            message = writer.toString();
        }
        catch (Exception e) {
        }
        return message;
    }

    /**
     * Writes every parameter into its own element in a fixed order, then adds VERSION, CV and
     * THEME_CODE. None of the shared G_* fields from the application instance are included. The
     * parameters are passed to text() without null checks. Any exception, whatever its source,
     * leaves the result as "".
     */
    public static String buildRegistrationRequest(String firstName, String lastName, String email, String password, String question,
                                                  String answer, String phone1, String phone2, String fax, String pushMessage,
                                                  String sendPdf) {
        String message = "";
        try {
            XmlSerializer xmlSerializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();

            xmlSerializer.setOutput(writer);

            xmlSerializer.startTag("", "Msg");
            xmlSerializer.startTag("", "EMAIL");
            xmlSerializer.text(email);
            xmlSerializer.endTag("", "EMAIL");

            xmlSerializer.startTag("", "USER_PASSWORD");
            // The password is placed as plain element text in the returned string. Whatever sends
            // or logs this string handles that value as it stands.
            xmlSerializer.text(password);
            xmlSerializer.endTag("", "USER_PASSWORD");

            xmlSerializer.startTag("", "REMINDER_QUESTION");
            xmlSerializer.text(question);
            xmlSerializer.endTag("", "REMINDER_QUESTION");

            xmlSerializer.startTag("", "REMINDER_ANSWER");
            xmlSerializer.text(answer);
            xmlSerializer.endTag("", "REMINDER_ANSWER");

            xmlSerializer.startTag("", "FIRST_NAME");
            xmlSerializer.text(firstName);
            xmlSerializer.endTag("", "FIRST_NAME");

            xmlSerializer.startTag("", "LAST_NAME");
            xmlSerializer.text(lastName);
            xmlSerializer.endTag("", "LAST_NAME");

            xmlSerializer.startTag("", "TELEPHONE_1");
            xmlSerializer.text(phone1);
            xmlSerializer.endTag("", "TELEPHONE_1");

            xmlSerializer.startTag("", "TELEPHONE_2");
            xmlSerializer.text(phone2);
            xmlSerializer.endTag("", "TELEPHONE_2");

            xmlSerializer.startTag("", "FAX");
            xmlSerializer.text(fax);
            xmlSerializer.endTag("", "FAX");

            xmlSerializer.startTag("", "COPY_ORDER_PDF_FLG");
            xmlSerializer.text(sendPdf);
            xmlSerializer.endTag("", "COPY_ORDER_PDF_FLG");

            xmlSerializer.startTag("", "VERSION");
            // This literal matches the VERSION text in buildVersionRequest. Changing one without
            // the other makes the two requests report different versions.
            xmlSerializer.text("1.6 Android");
            xmlSerializer.endTag("", "VERSION");

            xmlSerializer.startTag("", "PUSH_MESSAGE_FLG");
            xmlSerializer.text(pushMessage);
            xmlSerializer.endTag("", "PUSH_MESSAGE_FLG");

            xmlSerializer.startTag("", "CV");
            xmlSerializer.text("Y");
            xmlSerializer.endTag("", "CV");

            xmlSerializer.startTag("", "THEME_CODE");
            xmlSerializer.text("SMALLBEER");
            xmlSerializer.endTag("", "THEME_CODE");

            xmlSerializer.endTag("", "Msg");

            xmlSerializer.endDocument();

            message = writer.toString();
        }
        catch (Exception e) {
        }

        return message;
    }

    /**
     * Sends the same VERSION literal as the registration request, followed by CV, THEME_CODE and
     * the shared fields. Returns "" on any serializer failure.
     */
    public static String buildVersionRequest() {
        String message = "";
        try {
            XmlSerializer xmlSerializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();

            xmlSerializer.setOutput(writer);

            xmlSerializer.startTag("", "Msg");

            xmlSerializer.startTag("", "VERSION");
            xmlSerializer.text("1.6 Android");
            xmlSerializer.endTag("", "VERSION");

            xmlSerializer.startTag("", "CV");
            xmlSerializer.text("Y");
            xmlSerializer.endTag("", "CV");

            xmlSerializer.startTag("", "THEME_CODE");
            xmlSerializer.text("SMALLBEER");
            xmlSerializer.endTag("", "THEME_CODE");

            xmlSerializer.startTag("", "G_CMP_ID");
            xmlSerializer.text(SwiftCloudApplication.getInstance().getPushToken() != null ? SwiftCloudApplication.getInstance().getPushToken() : "");
            xmlSerializer.endTag("", "G_CMP_ID");

            xmlSerializer.startTag("", "G_SUPP_ID");
            xmlSerializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            xmlSerializer.endTag("", "G_SUPP_ID");

            xmlSerializer.startTag("", "G_ACCOUNT_REF");
            xmlSerializer.text(SwiftCloudApplication.getInstance().getChannelIdValue() != null ? SwiftCloudApplication.getInstance().getChannelIdValue() : "");
            xmlSerializer.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                xmlSerializer.startTag("", "G_LANG_CODE");
                xmlSerializer.text(SwiftCloudApplication.getInstance().getUserId() != null ? SwiftCloudApplication.getInstance().getUserId() : "");
                xmlSerializer.endTag("", "G_LANG_CODE");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                xmlSerializer.startTag("", "G_CH_ID");
                xmlSerializer.text(SwiftCloudApplication.getInstance().getChannelId());
                xmlSerializer.endTag("", "G_CH_ID");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                xmlSerializer.startTag("", "C_THEME_CODE");
                xmlSerializer.text(SwiftCloudApplication.getInstance().getBasketId() != null ? SwiftCloudApplication.getInstance().getBasketId() : "");
                xmlSerializer.endTag("", "C_THEME_CODE");
            }

            xmlSerializer.endTag("", "Msg");

            xmlSerializer.endDocument();

            message = writer.toString();
        }
        catch (Exception e) {
        }

        return message;
    }

    /**
     * Writes companyId under CMP_ID and supId under SUPP_ID, both unchecked, ahead of the shared
     * fields. Returns "" on any serializer failure.
     */
    public static String buildSupplierRequest(String companyId, String supId) {

        String message = "";

        try {
            XmlSerializer xmlSerializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();

            xmlSerializer.setOutput(writer);

            xmlSerializer.startTag("", "Msg");

            xmlSerializer.startTag("", "CMP_ID");
            xmlSerializer.text(companyId);
            xmlSerializer.endTag("", "CMP_ID");

            xmlSerializer.startTag("", "SUPP_ID");
            xmlSerializer.text(supId);
            xmlSerializer.endTag("", "SUPP_ID");

            xmlSerializer.startTag("", "CV");
            xmlSerializer.text("Y");
            xmlSerializer.endTag("", "CV");

            xmlSerializer.startTag("", "THEME_CODE");
            xmlSerializer.text("SMALLBEER");
            xmlSerializer.endTag("", "THEME_CODE");

            xmlSerializer.startTag("", "G_CMP_ID");
            xmlSerializer.text(SwiftCloudApplication.getInstance().getPushToken() != null ? SwiftCloudApplication.getInstance().getPushToken() : "");
            xmlSerializer.endTag("", "G_CMP_ID");

            // G_SUPP_ID always holds the application language value, not the supId parameter,
            // which goes only into SUPP_ID above.
            xmlSerializer.startTag("", "G_SUPP_ID");
            xmlSerializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            xmlSerializer.endTag("", "G_SUPP_ID");

            xmlSerializer.startTag("", "G_ACCOUNT_REF");
            xmlSerializer.text(SwiftCloudApplication.getInstance().getChannelIdValue() != null ? SwiftCloudApplication.getInstance().getChannelIdValue() : "");
            xmlSerializer.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                xmlSerializer.startTag("", "G_LANG_CODE");
                xmlSerializer.text(SwiftCloudApplication.getInstance().getUserId() != null ? SwiftCloudApplication.getInstance().getUserId() : "");
                xmlSerializer.endTag("", "G_LANG_CODE");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                xmlSerializer.startTag("", "G_CH_ID");
                xmlSerializer.text(SwiftCloudApplication.getInstance().getChannelId());
                xmlSerializer.endTag("", "G_CH_ID");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                xmlSerializer.startTag("", "C_THEME_CODE");
                xmlSerializer.text(SwiftCloudApplication.getInstance().getBasketId() != null ? SwiftCloudApplication.getInstance().getBasketId() : "");
                xmlSerializer.endTag("", "C_THEME_CODE");
            }

            xmlSerializer.endTag("", "Msg");

            xmlSerializer.endDocument();

            message = writer.toString();
        }
        catch (Exception e) {
        }
        return message;
    }

    /**
     * Same element sequence as buildCompanyRequest. Returns "" on any serializer failure.
     */
    public static String buildCompanyCheckRequest(String companyId) {

        String message = "";

        try {
            XmlSerializer xmlSerializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();

            xmlSerializer.setOutput(writer);

            xmlSerializer.startTag("", "Msg");

            xmlSerializer.startTag("", "CMP_ID");
            xmlSerializer.text(companyId);
            xmlSerializer.endTag("", "CMP_ID");

            xmlSerializer.startTag("", "CV");
            xmlSerializer.text("Y");
            xmlSerializer.endTag("", "CV");

            xmlSerializer.startTag("", "THEME_CODE");
            xmlSerializer.text("SMALLBEER");
            xmlSerializer.endTag("", "THEME_CODE");

            xmlSerializer.startTag("", "G_CMP_ID");
            xmlSerializer.text(SwiftCloudApplication.getInstance().getPushToken() != null ? SwiftCloudApplication.getInstance().getPushToken() : "");
            xmlSerializer.endTag("", "G_CMP_ID");

            xmlSerializer.startTag("", "G_SUPP_ID");
            xmlSerializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            xmlSerializer.endTag("", "G_SUPP_ID");

            xmlSerializer.startTag("", "G_ACCOUNT_REF");
            xmlSerializer.text(SwiftCloudApplication.getInstance().getChannelIdValue() != null ? SwiftCloudApplication.getInstance().getChannelIdValue() : "");
            xmlSerializer.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                xmlSerializer.startTag("", "G_LANG_CODE");
                xmlSerializer.text(SwiftCloudApplication.getInstance().getUserId() != null ? SwiftCloudApplication.getInstance().getUserId() : "");
                xmlSerializer.endTag("", "G_LANG_CODE");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                xmlSerializer.startTag("", "G_CH_ID");
                xmlSerializer.text(SwiftCloudApplication.getInstance().getChannelId());
                xmlSerializer.endTag("", "G_CH_ID");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                xmlSerializer.startTag("", "C_THEME_CODE");
                xmlSerializer.text(SwiftCloudApplication.getInstance().getBasketId() != null ? SwiftCloudApplication.getInstance().getBasketId() : "");
                xmlSerializer.endTag("", "C_THEME_CODE");
            }

            xmlSerializer.endTag("", "Msg");

            xmlSerializer.endDocument();

            message = writer.toString();
        }
        catch (Exception e) {
        }
        return message;
    }

    /**
     * The smallest builder that still includes the shared fields: only CV and THEME_CODE come
     * before them. Returns "" on any serializer failure.
     */
    public static String buildBaseRequest() {

        String message = "";

        try {
            XmlSerializer xmlSerializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();

            xmlSerializer.setOutput(writer);

            xmlSerializer.startTag("", "Msg");

            xmlSerializer.startTag("", "CV");
            xmlSerializer.text("Y");
            xmlSerializer.endTag("", "CV");

            xmlSerializer.startTag("", "THEME_CODE");
            xmlSerializer.text("SMALLBEER");
            xmlSerializer.endTag("", "THEME_CODE");

            xmlSerializer.startTag("", "G_CMP_ID");
            xmlSerializer.text(SwiftCloudApplication.getInstance().getPushToken() != null ? SwiftCloudApplication.getInstance().getPushToken() : "");
            xmlSerializer.endTag("", "G_CMP_ID");

            xmlSerializer.startTag("", "G_SUPP_ID");
            xmlSerializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            xmlSerializer.endTag("", "G_SUPP_ID");

            xmlSerializer.startTag("", "G_ACCOUNT_REF");
            xmlSerializer.text(SwiftCloudApplication.getInstance().getChannelIdValue() != null ? SwiftCloudApplication.getInstance().getChannelIdValue() : "");
            xmlSerializer.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                xmlSerializer.startTag("", "G_LANG_CODE");
                xmlSerializer.text(SwiftCloudApplication.getInstance().getUserId() != null ? SwiftCloudApplication.getInstance().getUserId() : "");
                xmlSerializer.endTag("", "G_LANG_CODE");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                xmlSerializer.startTag("", "G_CH_ID");
                xmlSerializer.text(SwiftCloudApplication.getInstance().getChannelId());
                xmlSerializer.endTag("", "G_CH_ID");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                xmlSerializer.startTag("", "C_THEME_CODE");
                xmlSerializer.text(SwiftCloudApplication.getInstance().getBasketId() != null ? SwiftCloudApplication.getInstance().getBasketId() : "");
                xmlSerializer.endTag("", "C_THEME_CODE");
            }

            xmlSerializer.endTag("", "Msg");

            xmlSerializer.endDocument();

            message = writer.toString();
        }
        catch (Exception e) {
        }

        return message;
    }
}
