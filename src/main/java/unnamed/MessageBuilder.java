package unnamed;
import android.text.TextUtils;
import android.util.Xml;

import com.mivenex.swiftcloud.SwiftCloudApplication;

import java.io.StringWriter;
import java.util.ArrayList;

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
            xmlSerializer.text(SwiftCloudApplication.getInstance().getCompanyId() != null ? SwiftCloudApplication.getInstance().getCompanyId() : "");
            xmlSerializer.endTag("", "G_CMP_ID");

            xmlSerializer.startTag("", "G_SUPP_ID");
            xmlSerializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            xmlSerializer.endTag("", "G_SUPP_ID");

            xmlSerializer.startTag("", "G_ACCOUNT_REF");
            xmlSerializer.text(SwiftCloudApplication.getInstance().getGroupId() != null ? SwiftCloudApplication.getInstance().getGroupId() : "");
            xmlSerializer.endTag("", "G_ACCOUNT_REF");

            // TextUtils.isEmpty treats both null and "" as empty, so the tag is skipped for either
            // one. Inside the block the value is already known to be non-null, and the null
            // fallback never applies.
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                xmlSerializer.startTag("", "G_LANG_CODE");
                xmlSerializer.text(SwiftCloudApplication.getInstance().getLanguageId() != null ? SwiftCloudApplication.getInstance().getLanguageId() : "");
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
            // SwiftCloudApplication.getLanguageId(), which feeds G_LANG_CODE below.
            xmlSerializer.text(userId);
            xmlSerializer.endTag("", "P_STATUS");

            xmlSerializer.startTag("", "CV");
            xmlSerializer.text("Y");
            xmlSerializer.endTag("", "CV");

            xmlSerializer.startTag("", "THEME_CODE");
            xmlSerializer.text("SMALLBEER");
            xmlSerializer.endTag("", "THEME_CODE");

            xmlSerializer.startTag("", "G_CMP_ID");
            xmlSerializer.text(SwiftCloudApplication.getInstance().getCompanyId() != null ? SwiftCloudApplication.getInstance().getCompanyId() : "");
            xmlSerializer.endTag("", "G_CMP_ID");

            xmlSerializer.startTag("", "G_SUPP_ID");
            xmlSerializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            xmlSerializer.endTag("", "G_SUPP_ID");

            xmlSerializer.startTag("", "G_ACCOUNT_REF");
            xmlSerializer.text(SwiftCloudApplication.getInstance().getGroupId() != null ? SwiftCloudApplication.getInstance().getGroupId() : "");
            xmlSerializer.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                xmlSerializer.startTag("", "G_LANG_CODE");
                xmlSerializer.text(SwiftCloudApplication.getInstance().getLanguageId() != null ? SwiftCloudApplication.getInstance().getLanguageId() : "");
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
            xmlSerializer.text(SwiftCloudApplication.getInstance().getCompanyId() != null ? SwiftCloudApplication.getInstance().getCompanyId() : "");
            xmlSerializer.endTag("", "G_CMP_ID");

            xmlSerializer.startTag("", "G_SUPP_ID");
            xmlSerializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            xmlSerializer.endTag("", "G_SUPP_ID");

            xmlSerializer.startTag("", "G_ACCOUNT_REF");
            xmlSerializer.text(SwiftCloudApplication.getInstance().getGroupId() != null ? SwiftCloudApplication.getInstance().getGroupId() : "");
            xmlSerializer.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                xmlSerializer.startTag("", "G_LANG_CODE");
                xmlSerializer.text(SwiftCloudApplication.getInstance().getLanguageId() != null ? SwiftCloudApplication.getInstance().getLanguageId() : "");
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
            xmlSerializer.text(SwiftCloudApplication.getInstance().getCompanyId() != null ? SwiftCloudApplication.getInstance().getCompanyId() : "");
            xmlSerializer.endTag("", "G_CMP_ID");

            xmlSerializer.startTag("", "G_SUPP_ID");
            xmlSerializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            xmlSerializer.endTag("", "G_SUPP_ID");

            xmlSerializer.startTag("", "G_ACCOUNT_REF");
            xmlSerializer.text(SwiftCloudApplication.getInstance().getGroupId() != null ? SwiftCloudApplication.getInstance().getGroupId() : "");
            xmlSerializer.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                xmlSerializer.startTag("", "G_LANG_CODE");
                xmlSerializer.text(SwiftCloudApplication.getInstance().getLanguageId() != null ? SwiftCloudApplication.getInstance().getLanguageId() : "");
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
            xmlSerializer.text(SwiftCloudApplication.getInstance().getCompanyId() != null ? SwiftCloudApplication.getInstance().getCompanyId() : "");
            xmlSerializer.endTag("", "G_CMP_ID");

            xmlSerializer.startTag("", "G_SUPP_ID");
            xmlSerializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            xmlSerializer.endTag("", "G_SUPP_ID");

            xmlSerializer.startTag("", "G_ACCOUNT_REF");
            xmlSerializer.text(SwiftCloudApplication.getInstance().getGroupId() != null ? SwiftCloudApplication.getInstance().getGroupId() : "");
            xmlSerializer.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                xmlSerializer.startTag("", "G_LANG_CODE");
                xmlSerializer.text(SwiftCloudApplication.getInstance().getLanguageId() != null ? SwiftCloudApplication.getInstance().getLanguageId() : "");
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
            xmlSerializer.text(SwiftCloudApplication.getInstance().getCompanyId() != null ? SwiftCloudApplication.getInstance().getCompanyId() : "");
            xmlSerializer.endTag("", "G_CMP_ID");

            // G_SUPP_ID always holds the application language value, not the supId parameter,
            // which goes only into SUPP_ID above.
            xmlSerializer.startTag("", "G_SUPP_ID");
            xmlSerializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            xmlSerializer.endTag("", "G_SUPP_ID");

            xmlSerializer.startTag("", "G_ACCOUNT_REF");
            xmlSerializer.text(SwiftCloudApplication.getInstance().getGroupId() != null ? SwiftCloudApplication.getInstance().getGroupId() : "");
            xmlSerializer.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                xmlSerializer.startTag("", "G_LANG_CODE");
                xmlSerializer.text(SwiftCloudApplication.getInstance().getLanguageId() != null ? SwiftCloudApplication.getInstance().getLanguageId() : "");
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
            xmlSerializer.text(SwiftCloudApplication.getInstance().getCompanyId() != null ? SwiftCloudApplication.getInstance().getCompanyId() : "");
            xmlSerializer.endTag("", "G_CMP_ID");

            xmlSerializer.startTag("", "G_SUPP_ID");
            xmlSerializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            xmlSerializer.endTag("", "G_SUPP_ID");

            xmlSerializer.startTag("", "G_ACCOUNT_REF");
            xmlSerializer.text(SwiftCloudApplication.getInstance().getGroupId() != null ? SwiftCloudApplication.getInstance().getGroupId() : "");
            xmlSerializer.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                xmlSerializer.startTag("", "G_LANG_CODE");
                xmlSerializer.text(SwiftCloudApplication.getInstance().getLanguageId() != null ? SwiftCloudApplication.getInstance().getLanguageId() : "");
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
            xmlSerializer.text(SwiftCloudApplication.getInstance().getCompanyId() != null ? SwiftCloudApplication.getInstance().getCompanyId() : "");
            xmlSerializer.endTag("", "G_CMP_ID");

            xmlSerializer.startTag("", "G_SUPP_ID");
            xmlSerializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            xmlSerializer.endTag("", "G_SUPP_ID");

            xmlSerializer.startTag("", "G_ACCOUNT_REF");
            xmlSerializer.text(SwiftCloudApplication.getInstance().getGroupId() != null ? SwiftCloudApplication.getInstance().getGroupId() : "");
            xmlSerializer.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                xmlSerializer.startTag("", "G_LANG_CODE");
                xmlSerializer.text(SwiftCloudApplication.getInstance().getLanguageId() != null ? SwiftCloudApplication.getInstance().getLanguageId() : "");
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
            serializer.text(SwiftCloudApplication.getInstance().getCompanyId() != null ? SwiftCloudApplication.getInstance().getCompanyId() : "");
            serializer.endTag("", "G_CMP_ID");

            serializer.startTag("", "G_SUPP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");

            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text(SwiftCloudApplication.getInstance().getGroupId() != null ? SwiftCloudApplication.getInstance().getGroupId() : "");
            serializer.endTag("", "G_ACCOUNT_REF");

            // Unlike the three tags above, this tag and the next two are written only when their
            // value is non-null and non-empty, so the receiver may find them missing. The inner
            // null check cannot change the outcome here, because isEmpty has already ruled null
            // out.
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text(SwiftCloudApplication.getInstance().getLanguageId() != null ? SwiftCloudApplication.getInstance().getLanguageId() : "");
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
            serializer.text(SwiftCloudApplication.getInstance().getCompanyId() != null ? SwiftCloudApplication.getInstance().getCompanyId() : "");
            serializer.endTag("", "G_CMP_ID");

            serializer.startTag("", "G_SUPP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");

            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text(SwiftCloudApplication.getInstance().getGroupId() != null ? SwiftCloudApplication.getInstance().getGroupId() : "");
            serializer.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text(SwiftCloudApplication.getInstance().getLanguageId() != null ? SwiftCloudApplication.getInstance().getLanguageId() : "");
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
    public static String buildSkuOptionsXml(String skuCode, ArrayList<FilterOption> productOptions){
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
            serializer.text(SwiftCloudApplication.getInstance().getCompanyId() != null ? SwiftCloudApplication.getInstance().getCompanyId() : "");
            serializer.endTag("", "G_CMP_ID");

            serializer.startTag("", "G_SUPP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");

            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text(SwiftCloudApplication.getInstance().getGroupId() != null ? SwiftCloudApplication.getInstance().getGroupId() : "");
            serializer.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text(SwiftCloudApplication.getInstance().getLanguageId() != null ? SwiftCloudApplication.getInstance().getLanguageId() : "");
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
            serializer.text(SwiftCloudApplication.getInstance().getCompanyId() != null ? SwiftCloudApplication.getInstance().getCompanyId() : "");
            serializer.endTag("", "G_CMP_ID");

            serializer.startTag("", "G_SUPP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");

            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text(SwiftCloudApplication.getInstance().getGroupId() != null ? SwiftCloudApplication.getInstance().getGroupId() : "");
            serializer.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text(SwiftCloudApplication.getInstance().getLanguageId() != null ? SwiftCloudApplication.getInstance().getLanguageId() : "");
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
            serializer.text(SwiftCloudApplication.getInstance().getCompanyId() != null ? SwiftCloudApplication.getInstance().getCompanyId() : "");
            serializer.endTag("", "G_CMP_ID");

            serializer.startTag("", "G_SUPP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");

            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text(SwiftCloudApplication.getInstance().getGroupId() != null ? SwiftCloudApplication.getInstance().getGroupId() : "");
            serializer.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text(SwiftCloudApplication.getInstance().getLanguageId() != null ? SwiftCloudApplication.getInstance().getLanguageId() : "");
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
            serializer.text(SwiftCloudApplication.getInstance().getCompanyId() != null ? SwiftCloudApplication.getInstance().getCompanyId() : "");
            serializer.endTag("", "G_CMP_ID");

            serializer.startTag("", "G_SUPP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");

            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text(SwiftCloudApplication.getInstance().getGroupId() != null ? SwiftCloudApplication.getInstance().getGroupId() : "");
            serializer.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text(SwiftCloudApplication.getInstance().getLanguageId() != null ? SwiftCloudApplication.getInstance().getLanguageId() : "");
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
            serializer.text(SwiftCloudApplication.getInstance().getCompanyId() != null ? SwiftCloudApplication.getInstance().getCompanyId() : "");
            serializer.endTag("", "G_CMP_ID");

            serializer.startTag("", "G_SUPP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");

            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text(SwiftCloudApplication.getInstance().getGroupId() != null ? SwiftCloudApplication.getInstance().getGroupId() : "");
            serializer.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text(SwiftCloudApplication.getInstance().getLanguageId() != null ? SwiftCloudApplication.getInstance().getLanguageId() : "");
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
     * Builds the Msg envelope with the SKU and supplier first, then the shared CV, THEME_CODE and
     * application fields. Any exception, including one raised while writing, returns "" with no
     * logging.
     */
    public static String buildSkuSupplierXml(String skuCode, String supplierId) {
        try {
            // A new serializer and writer are made on every call, so concurrent calls share no
            // output state. setOutput must run before the first startTag or the serializer has
            // nowhere to write.
            XmlSerializer s = Xml.newSerializer();

            StringWriter writer = new StringWriter();
            s.setOutput(writer);

            // The root is always Msg with no namespace. All builders use the empty-string
            // namespace for every tag.
            s.startTag("", "Msg");

                s.startTag("","SKU_CODE");
                s.text(skuCode);
                s.endTag("", "SKU_CODE");

                s.startTag("","SUPP_ID");
                s.text(supplierId);
                s.endTag("", "SUPP_ID");

                s.startTag("", "CV");
                s.text("Y");
                s.endTag("", "CV");

                s.startTag("", "THEME_CODE");
                s.text("SMALLBEER");
                s.endTag("", "THEME_CODE");

                s.startTag("", "G_CMP_ID");
                // A null push token becomes an empty G_CMP_ID element, not a missing one.
                // G_SUPP_ID and G_ACCOUNT_REF below follow the same rule, so these three elements
                // are always present.
                s.text(SwiftCloudApplication.getInstance().getCompanyId()!=null ?
                        SwiftCloudApplication.getInstance().getCompanyId() : "");
                s.endTag("", "G_CMP_ID");

                s.startTag("", "G_SUPP_ID");
                s.text(SwiftCloudApplication.getInstance().getLanguage()!=null ?
                        SwiftCloudApplication.getInstance().getLanguage() : "");
                s.endTag("", "G_SUPP_ID");

                s.startTag("", "G_ACCOUNT_REF");
                s.text(SwiftCloudApplication.getInstance().getGroupId()!=null ?
                        SwiftCloudApplication.getInstance().getGroupId() : "");
                s.endTag("", "G_ACCOUNT_REF");

                // Here and in every builder, G_LANG_CODE is written only when getLanguageId is
                // non-empty and carries that value. The inner null check cannot change the result
                // once isEmpty has passed.
                if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                    s.startTag("", "G_LANG_CODE");
                    s.text(SwiftCloudApplication.getInstance().getLanguageId() != null ?
                            SwiftCloudApplication.getInstance().getLanguageId() : "");
                    s.endTag("", "G_LANG_CODE");
                }
                // G_CH_ID and C_THEME_CODE are the optional elements: they are left out entirely
                // when their source value is null or empty, unlike the three fields above.
                if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                    s.startTag("", "G_CH_ID");
                    s.text(SwiftCloudApplication.getInstance().getChannelId());
                    s.endTag("", "G_CH_ID");
                }
                if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())){
                    s.startTag("", "C_THEME_CODE");
                    s.text(SwiftCloudApplication.getInstance().getBasketId()!=null ?
                            SwiftCloudApplication.getInstance().getBasketId() : "");
                    s.endTag("", "C_THEME_CODE");
                }

            s.endTag("", "Msg");
            // endDocument flushes the serializer into the StringWriter. Without it the returned
            // string may be incomplete. No startDocument call is made, so no XML declaration is
            // written.
            s.endDocument();
            return writer.toString();
        } catch (Exception e) {
            // An empty string is the only failure signal; the exception is dropped.
            return "";
        }
    }
    /**
     * CHK_DISCOUNT_CODE is appended after all shared fields as the last child of Msg. On failure
     * the stack trace is printed and "" is returned.
     */
    public static String buildDiscountCheckXml(String discountCode) {
        try {
            XmlSerializer s = Xml.newSerializer();

            StringWriter writer = new StringWriter();
            s.setOutput(writer);

            s.startTag("", "Msg");

                s.startTag("", "THEME_CODE");
                s.text("SMALLBEER");
                s.endTag("", "THEME_CODE");

                s.startTag("", "CV");
                s.text("Y");
                s.endTag("", "CV");

                s.startTag("", "G_CMP_ID");
                s.text(SwiftCloudApplication.getInstance().getCompanyId()!=null ?
                        SwiftCloudApplication.getInstance().getCompanyId() : "");
                s.endTag("", "G_CMP_ID");

                s.startTag("", "G_SUPP_ID");
                s.text(SwiftCloudApplication.getInstance().getLanguage()!=null ?
                        SwiftCloudApplication.getInstance().getLanguage() : "");
                s.endTag("", "G_SUPP_ID");

                s.startTag("", "G_ACCOUNT_REF");
                s.text(SwiftCloudApplication.getInstance().getGroupId() != null ?
                        SwiftCloudApplication.getInstance().getGroupId() : "");
                s.endTag("", "G_ACCOUNT_REF");

                if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                    s.startTag("", "G_LANG_CODE");
                    s.text(SwiftCloudApplication.getInstance().getLanguageId() != null ?
                            SwiftCloudApplication.getInstance().getLanguageId() : "");
                    s.endTag("", "G_LANG_CODE");
                }
                if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                    s.startTag("", "G_CH_ID");
                    s.text(SwiftCloudApplication.getInstance().getChannelId());
                    s.endTag("", "G_CH_ID");
                }
                if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                    s.startTag("", "C_THEME_CODE");
                    s.text(SwiftCloudApplication.getInstance().getBasketId() != null ?
                            SwiftCloudApplication.getInstance().getBasketId() : "");
                    s.endTag("", "C_THEME_CODE");
                }
                s.startTag("", "CHK_DISCOUNT_CODE");
                s.text(discountCode);
                s.endTag("", "CHK_DISCOUNT_CODE");
            s.endTag("", "Msg");
            s.endDocument();
            return writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    /**
     * Only the shared fields in the common order: CV, THEME_CODE, the three always-present
     * application fields, then the optional ones. Returns "" on any exception.
     */
    public static String buildBasicMessageXml(){
        try{
            XmlSerializer s = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            s.setOutput(writer);
            s.startTag("", "Msg");

            s.startTag("", "CV");
            s.text("Y");
            s.endTag("", "CV");

            s.startTag("", "THEME_CODE");
            s.text("SMALLBEER");
            s.endTag("", "THEME_CODE");

            s.startTag("", "G_CMP_ID");
            s.text(SwiftCloudApplication.getInstance().getCompanyId()!=null ?
                    SwiftCloudApplication.getInstance().getCompanyId() : "");
            s.endTag("", "G_CMP_ID");

            s.startTag("", "G_SUPP_ID");
            s.text(SwiftCloudApplication.getInstance().getLanguage()!=null ?
                    SwiftCloudApplication.getInstance().getLanguage() : "");
            s.endTag("", "G_SUPP_ID");

            s.startTag("", "G_ACCOUNT_REF");
            s.text(SwiftCloudApplication.getInstance().getGroupId() != null ?
                    SwiftCloudApplication.getInstance().getGroupId() : "");
            s.endTag("", "G_ACCOUNT_REF");

            if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())){
                s.startTag("", "G_LANG_CODE");
                s.text(SwiftCloudApplication.getInstance().getLanguageId() != null ?
                        SwiftCloudApplication.getInstance().getLanguageId() : "");
                s.endTag("", "G_LANG_CODE");
            }
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                s.startTag("", "G_CH_ID");
                s.text(SwiftCloudApplication.getInstance().getChannelId());
                s.endTag("", "G_CH_ID");
            }
            if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                s.startTag("", "C_THEME_CODE");
                s.text(SwiftCloudApplication.getInstance().getBasketId() != null ?
                        SwiftCloudApplication.getInstance().getBasketId() : "");
                s.endTag("", "C_THEME_CODE");
            }
            s.endTag("", "Msg");
            s.endDocument();
            return writer.toString();
        }catch (Exception e){
            return "";
        }
    }
    /**
     * A reduced message with only CV, THEME_CODE, G_SUPP_ID and the optional C_THEME_CODE. The
     * push token, account and channel fields are left out.
     */
    public static String buildSupplierMessageXml(){
        try{
            XmlSerializer s = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            s.setOutput(writer);
            s.startTag("", "Msg");
            {
                s.startTag("", "CV");
                s.text("Y");
                s.endTag("", "CV");
                s.startTag("", "THEME_CODE");
                s.text("SMALLBEER");
                s.endTag("", "THEME_CODE");
                s.startTag("", "G_SUPP_ID");
                s.text(SwiftCloudApplication.getInstance().getLanguage()!=null ?
                        SwiftCloudApplication.getInstance().getLanguage() : "");
                s.endTag("", "G_SUPP_ID");
                if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())){
                    s.startTag("", "C_THEME_CODE");
                    s.text(SwiftCloudApplication.getInstance().getBasketId()!=null ?
                            SwiftCloudApplication.getInstance().getBasketId() : "");
                    s.endTag("", "C_THEME_CODE");
                }
            }
            s.endTag("", "Msg");
            s.endDocument();
            return writer.toString();
        }catch (Exception e){
            return "";
        }

    }
    /**
     * The five address elements are always written in order, followed by CMP_ID only when cmpId is
     * non-empty, and then the shared fields. Returns "" on any exception.
     */
    public static String buildAddressXml(String addressL1, String addressL2, String addressL3,
                                        String addressL4, String postcode, String cmpId){
        try {
            XmlSerializer s = Xml.newSerializer();

            StringWriter writer = new StringWriter();
            s.setOutput(writer);

            s.startTag("", "Msg");


                s.startTag("","ADDRESS_LINE_1");
                s.text(addressL1);
                s.endTag("", "ADDRESS_LINE_1");

                s.startTag("","ADDRESS_LINE_2");
                s.text(addressL2);
                s.endTag("", "ADDRESS_LINE_2");

                s.startTag("","ADDRESS_LINE_3");
                s.text(addressL3);
                s.endTag("", "ADDRESS_LINE_3");

                s.startTag("","ADDRESS_LINE_4");
                s.text(addressL4);
                s.endTag("", "ADDRESS_LINE_4");

                s.startTag("","POST_CODE");
                s.text(postcode);
                s.endTag("", "POST_CODE");
                // An empty or null cmpId omits the CMP_ID element rather than writing an empty
                // one.
                if(!TextUtils.isEmpty(cmpId)){
                    s.startTag("", "CMP_ID");
                    s.text(cmpId);
                    s.endTag("", "CMP_ID");
                }
                s.startTag("", "CV");
                s.text("Y");
                s.endTag("", "CV");

                s.startTag("", "THEME_CODE");
                s.text("SMALLBEER");
                s.endTag("", "THEME_CODE");

                s.startTag("", "G_CMP_ID");
                s.text(SwiftCloudApplication.getInstance().getCompanyId()!=null ?
                        SwiftCloudApplication.getInstance().getCompanyId() : "");
                s.endTag("", "G_CMP_ID");

                s.startTag("", "G_SUPP_ID");
                s.text(SwiftCloudApplication.getInstance().getLanguage()!=null ?
                        SwiftCloudApplication.getInstance().getLanguage() : "");
                s.endTag("", "G_SUPP_ID");

                s.startTag("", "G_ACCOUNT_REF");
                s.text(SwiftCloudApplication.getInstance().getGroupId() != null ?
                        SwiftCloudApplication.getInstance().getGroupId() : "");
                s.endTag("", "G_ACCOUNT_REF");

                if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                    s.startTag("", "G_LANG_CODE");
                    s.text(SwiftCloudApplication.getInstance().getLanguageId() != null ?
                            SwiftCloudApplication.getInstance().getLanguageId() : "");
                    s.endTag("", "G_LANG_CODE");
                }
                if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                    s.startTag("", "G_CH_ID");
                    s.text(SwiftCloudApplication.getInstance().getChannelId());
                    s.endTag("", "G_CH_ID");
                }
                if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                    s.startTag("", "C_THEME_CODE");
                    s.text(SwiftCloudApplication.getInstance().getBasketId() != null ?
                            SwiftCloudApplication.getInstance().getBasketId() : "");
                    s.endTag("", "C_THEME_CODE");
                }
            s.endTag("", "Msg");
            s.endDocument();
            return writer.toString();
        }catch (Exception e){
            return "";
        }
    }
    /**
     * FROM_POST_CODE is the last child of Msg, after every shared field. On failure the stack
     * trace is printed and "" is returned.
     */
    public static String buildFromPostCodeXml(String postCodeValue) {
        try {
            XmlSerializer s = Xml.newSerializer();

            StringWriter writer = new StringWriter();
            s.setOutput(writer);

            s.startTag("", "Msg");

                s.startTag("", "THEME_CODE");
                s.text("SMALLBEER");
                s.endTag("", "THEME_CODE");

                s.startTag("", "CV");
                s.text("Y");
                s.endTag("", "CV");

                s.startTag("", "G_CMP_ID");
                s.text(SwiftCloudApplication.getInstance().getCompanyId()!=null ?
                        SwiftCloudApplication.getInstance().getCompanyId() : "");
                s.endTag("", "G_CMP_ID");

                s.startTag("", "G_SUPP_ID");
                s.text(SwiftCloudApplication.getInstance().getLanguage()!=null ?
                        SwiftCloudApplication.getInstance().getLanguage() : "");
                s.endTag("", "G_SUPP_ID");

                s.startTag("", "G_ACCOUNT_REF");
                s.text(SwiftCloudApplication.getInstance().getGroupId() != null ?
                        SwiftCloudApplication.getInstance().getGroupId() : "");
                s.endTag("", "G_ACCOUNT_REF");

                if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                    s.startTag("", "G_LANG_CODE");
                    s.text(SwiftCloudApplication.getInstance().getLanguageId() != null ?
                            SwiftCloudApplication.getInstance().getLanguageId() : "");
                    s.endTag("", "G_LANG_CODE");
                }
                if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                    s.startTag("", "G_CH_ID");
                    s.text(SwiftCloudApplication.getInstance().getChannelId());
                    s.endTag("", "G_CH_ID");
                }
                if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                    s.startTag("", "C_THEME_CODE");
                    s.text(SwiftCloudApplication.getInstance().getBasketId() != null ?
                            SwiftCloudApplication.getInstance().getBasketId() : "");
                    s.endTag("", "C_THEME_CODE");
                }

                s.startTag("", "FROM_POST_CODE");
                s.text(postCodeValue);
                s.endTag("", "FROM_POST_CODE");

            s.endTag("", "Msg");
            s.endDocument();
            return writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    /**
     * The custom values sit between THEME_CODE and G_CMP_ID. Each is written only when non-empty,
     * so passing two empty values gives the plain shared message.
     */
    public static String buildCustomFieldsXml(String custom1, String custom2) {
        try {
            XmlSerializer s = Xml.newSerializer();

            StringWriter writer = new StringWriter();
            s.setOutput(writer);

            s.startTag("", "Msg");
                s.startTag("", "CV");
                s.text("Y");
                s.endTag("", "CV");

                s.startTag("", "THEME_CODE");
                s.text("SMALLBEER");
                s.endTag("", "THEME_CODE");

                if(!TextUtils.isEmpty(custom1)){
                    s.startTag("", "CDEF1_VALUE");
                    s.text(custom1);
                    s.endTag("", "CDEF1_VALUE");
                }
                if(!TextUtils.isEmpty(custom2)){
                    s.startTag("", "CDEF2_VALUE");
                    s.text(custom2);
                    s.endTag("", "CDEF2_VALUE");
                }
                s.startTag("", "G_CMP_ID");
                s.text(SwiftCloudApplication.getInstance().getCompanyId()!=null ?
                        SwiftCloudApplication.getInstance().getCompanyId() : "");
                s.endTag("", "G_CMP_ID");

                s.startTag("", "G_SUPP_ID");
                s.text(SwiftCloudApplication.getInstance().getLanguage()!=null ?
                        SwiftCloudApplication.getInstance().getLanguage() : "");
                s.endTag("", "G_SUPP_ID");

                s.startTag("", "G_ACCOUNT_REF");
                s.text(SwiftCloudApplication.getInstance().getGroupId() != null ?
                        SwiftCloudApplication.getInstance().getGroupId() : "");
                s.endTag("", "G_ACCOUNT_REF");

                if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                    s.startTag("", "G_LANG_CODE");
                    s.text(SwiftCloudApplication.getInstance().getLanguageId() != null ?
                            SwiftCloudApplication.getInstance().getLanguageId() : "");
                    s.endTag("", "G_LANG_CODE");
                }
                if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                    s.startTag("", "G_CH_ID");
                    s.text(SwiftCloudApplication.getInstance().getChannelId());
                    s.endTag("", "G_CH_ID");
                }
                if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                    s.startTag("", "C_THEME_CODE");
                    s.text(SwiftCloudApplication.getInstance().getBasketId() != null ?
                            SwiftCloudApplication.getInstance().getBasketId() : "");
                    s.endTag("", "C_THEME_CODE");
                }
            s.endTag("", "Msg");
            s.endDocument();
            return writer.toString();
        } catch (Exception e) {
            return "";
        }
    }
    /**
     * Same shared elements as the plain message, but THEME_CODE leads and CV is written at the
     * end. Returns "" on any exception.
     */
    public static String buildCvMessageXml(){
        try {
            XmlSerializer s = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            s.setOutput(writer);

            s.startTag("", "Msg");

                s.startTag("", "THEME_CODE");
                s.text("SMALLBEER");
                s.endTag("", "THEME_CODE");

                s.startTag("", "G_CMP_ID");
                s.text(SwiftCloudApplication.getInstance().getCompanyId() != null ?
                        SwiftCloudApplication.getInstance().getCompanyId() : "");
                s.endTag("", "G_CMP_ID");

                s.startTag("", "G_SUPP_ID");
                s.text(SwiftCloudApplication.getInstance().getLanguage() != null ?
                        SwiftCloudApplication.getInstance().getLanguage() : "");
                s.endTag("", "G_SUPP_ID");

                s.startTag("", "G_ACCOUNT_REF");
                s.text(SwiftCloudApplication.getInstance().getGroupId() != null ?
                        SwiftCloudApplication.getInstance().getGroupId() : "");
                s.endTag("", "G_ACCOUNT_REF");

                if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                    s.startTag("", "G_LANG_CODE");
                    s.text(SwiftCloudApplication.getInstance().getLanguageId() != null ?
                            SwiftCloudApplication.getInstance().getLanguageId() : "");
                    s.endTag("", "G_LANG_CODE");
                }
                if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                    s.startTag("", "G_CH_ID");
                    s.text(SwiftCloudApplication.getInstance().getChannelId());
                    s.endTag("", "G_CH_ID");
                }
                if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())){
                    s.startTag("", "C_THEME_CODE");
                    s.text(SwiftCloudApplication.getInstance().getBasketId() != null ?
                            SwiftCloudApplication.getInstance().getBasketId() : "");
                    s.endTag("", "C_THEME_CODE");
                }

                // CV comes last here, after the optional elements, not first or second as in the
                // other builders. The serializer writes elements in call order, so moving this
                // block changes the output.
                s.startTag("", "CV");
                s.text("Y");
                s.endTag("", "CV");
            s.endTag("", "Msg");
            s.endDocument();
            return writer.toString();
        } catch (Exception e) {
            return "";
        }
    }
    /**
     * Produces the same elements in the same order as buildBasicMessageXml. Returns "" on any
     * exception.
     */
    public static String buildPlainMessageXml(){
        try {
            XmlSerializer s = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            s.setOutput(writer);
            s.startTag("", "Msg");
            s.startTag("", "CV");
            s.text("Y");
            s.endTag("", "CV");

            s.startTag("", "THEME_CODE");
            s.text("SMALLBEER");
            s.endTag("", "THEME_CODE");

            s.startTag("", "G_CMP_ID");
            s.text(SwiftCloudApplication.getInstance().getCompanyId() != null ?
                    SwiftCloudApplication.getInstance().getCompanyId() : "");
            s.endTag("", "G_CMP_ID");

            s.startTag("", "G_SUPP_ID");
            s.text(SwiftCloudApplication.getInstance().getLanguage() != null ?
                    SwiftCloudApplication.getInstance().getLanguage() : "");
            s.endTag("", "G_SUPP_ID");

            s.startTag("", "G_ACCOUNT_REF");
            s.text(SwiftCloudApplication.getInstance().getGroupId() != null ?
                    SwiftCloudApplication.getInstance().getGroupId() : "");
            s.endTag("", "G_ACCOUNT_REF");

            if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                s.startTag("", "G_LANG_CODE");
                s.text(SwiftCloudApplication.getInstance().getLanguageId() != null ?
                        SwiftCloudApplication.getInstance().getLanguageId() : "");
                s.endTag("", "G_LANG_CODE");
            }
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                s.startTag("", "G_CH_ID");
                s.text(SwiftCloudApplication.getInstance().getChannelId());
                s.endTag("", "G_CH_ID");
            }
            if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                s.startTag("", "C_THEME_CODE");
                s.text(SwiftCloudApplication.getInstance().getBasketId() != null ?
                        SwiftCloudApplication.getInstance().getBasketId() : "");
                s.endTag("", "C_THEME_CODE");
            }

            s.endTag("", "Msg");
            s.endDocument();
            return writer.toString();
        } catch (Exception e) {
            return "";
        }
    }
    /**
     * Builds the common Msg header plus an optional category path. Any exception yields an empty
     * string after the stack trace is printed, so callers must treat "" as failure.
     */
    public static String buildCategoryXml(ArrayList<String> categoryList) {
        try {
            XmlSerializer s = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            s.setOutput(writer);
            s.startTag("", "Msg");

                s.startTag("", "THEME_CODE");
                s.text("SMALLBEER");
                s.endTag("", "THEME_CODE");

                s.startTag("", "G_CMP_ID");
                s.text(SwiftCloudApplication.getInstance().getCompanyId() != null ?
                        SwiftCloudApplication.getInstance().getCompanyId() : "");
                s.endTag("", "G_CMP_ID");

                s.startTag("", "G_SUPP_ID");
                s.text(SwiftCloudApplication.getInstance().getLanguage() != null ?
                        SwiftCloudApplication.getInstance().getLanguage() : "");
                s.endTag("", "G_SUPP_ID");

                s.startTag("", "G_ACCOUNT_REF");
                s.text(SwiftCloudApplication.getInstance().getGroupId() != null ?
                        SwiftCloudApplication.getInstance().getGroupId() : "");
                s.endTag("", "G_ACCOUNT_REF");

                if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                    s.startTag("", "G_LANG_CODE");
                    s.text(SwiftCloudApplication.getInstance().getLanguageId() != null ?
                            SwiftCloudApplication.getInstance().getLanguageId() : "");
                    s.endTag("", "G_LANG_CODE");
                }
                if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                    s.startTag("", "G_CH_ID");
                    s.text(SwiftCloudApplication.getInstance().getChannelId());
                    s.endTag("", "G_CH_ID");
                }
                if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                    s.startTag("", "C_THEME_CODE");
                    s.text(SwiftCloudApplication.getInstance().getBasketId() != null ?
                            SwiftCloudApplication.getInstance().getBasketId() : "");
                    s.endTag("", "C_THEME_CODE");
                }
                // The block is skipped for a null or empty list, so the message then carries
                // neither CAT_LEVEL nor any LEVEL_n_CAT element.
                if(categoryList!=null && !categoryList.isEmpty()) {
                    //level of categories
                    s.startTag("", "CAT_LEVEL");
                    // The value is one more than the list size: with two categories CAT_LEVEL is
                    // "3" while the loop below writes LEVEL_1_CAT and LEVEL_2_CAT. The
                    // null-or-empty branch cannot be reached inside this block.
                    s.text(""+(categoryList==null || categoryList.isEmpty() ? 1 : 1+categoryList.size()));
                    s.endTag("", "CAT_LEVEL");
                    //Now we iterate over the categories
                    for(int i=0; i<categoryList.size(); i++){
                        // Tag numbering starts at 1 and follows list order, so index 0 becomes
                        // LEVEL_1_CAT and index 2 becomes LEVEL_3_CAT. Reordering the list changes
                        // which code lands at which level.
                        int level = i + 1;
                        String categoryCode = categoryList.get(i);
                        s.startTag("", "LEVEL_" + level + "_CAT");
                        s.text(categoryCode);
                        s.endTag("","LEVEL_" + level + "_CAT");
                    }
                }
                // Unlike most builders here, CV is written after the category elements, as the
                // last child of Msg.
                s.startTag("", "CV");
                s.text("Y");
                s.endTag("", "CV");
            s.endTag("", "Msg");
            s.endDocument();
            return writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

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
            String pToken = SwiftCloudApplication.getInstance().getCompanyId();
            xml.text(pToken!=null ? pToken : "");
            xml.endTag("", "G_CMP_ID");
            xml.startTag("", "G_SUPP_ID");
            String lang = SwiftCloudApplication.getInstance().getLanguage();
            xml.text(lang!=null ? lang : "");
            xml.endTag("", "G_SUPP_ID");
            xml.startTag("", "G_ACCOUNT_REF");
            String ch = SwiftCloudApplication.getInstance().getGroupId();
            xml.text(ch!=null ? ch : "");
            xml.endTag("", "G_ACCOUNT_REF");
            // Unlike the three elements above, this one is left out entirely when getLanguageId is
            // null or empty. getLanguageId is read again inside, so the null fallback there only
            // matters if the value changes between the two reads.
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                xml.startTag("", "G_LANG_CODE");
                String uid = SwiftCloudApplication.getInstance().getLanguageId();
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
            String pToken = SwiftCloudApplication.getInstance().getCompanyId();
            xml.text(pToken!=null ? pToken : "");
            xml.endTag("", "G_CMP_ID");
            xml.startTag("", "G_SUPP_ID");
            String lang = SwiftCloudApplication.getInstance().getLanguage();
            xml.text(lang!=null ? lang : "");
            xml.endTag("", "G_SUPP_ID");
            xml.startTag("", "G_ACCOUNT_REF");
            String ch = SwiftCloudApplication.getInstance().getGroupId();
            xml.text(ch!=null ? ch : "");
            xml.endTag("", "G_ACCOUNT_REF");
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                xml.startTag("", "G_LANG_CODE");
                String uid = SwiftCloudApplication.getInstance().getLanguageId();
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
            String pToken = SwiftCloudApplication.getInstance().getCompanyId();
            xml.text(pToken!=null ? pToken : "");
            xml.endTag("", "G_CMP_ID");
            xml.startTag("", "G_SUPP_ID");
            String lang = SwiftCloudApplication.getInstance().getLanguage();
            xml.text(lang!=null ? lang : "");
            xml.endTag("", "G_SUPP_ID");
            xml.startTag("", "G_ACCOUNT_REF");
            String ch = SwiftCloudApplication.getInstance().getGroupId();
            xml.text(ch!=null ? ch : "");
            xml.endTag("", "G_ACCOUNT_REF");
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                xml.startTag("", "G_LANG_CODE");
                String uid = SwiftCloudApplication.getInstance().getLanguageId();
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
            String pToken = SwiftCloudApplication.getInstance().getCompanyId();
            xml.text(pToken!=null ? pToken : "");
            xml.endTag("", "G_CMP_ID");
            xml.startTag("", "G_SUPP_ID");
            String lang = SwiftCloudApplication.getInstance().getLanguage();
            xml.text(lang!=null ? lang : "");
            xml.endTag("", "G_SUPP_ID");
            xml.startTag("", "G_ACCOUNT_REF");
            String ch = SwiftCloudApplication.getInstance().getGroupId();
            xml.text(ch!=null ? ch : "");
            xml.endTag("", "G_ACCOUNT_REF");
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                xml.startTag("", "G_LANG_CODE");
                String uid = SwiftCloudApplication.getInstance().getLanguageId();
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
            String pToken = SwiftCloudApplication.getInstance().getCompanyId();
            xml.text(pToken!=null ? pToken : "");
            xml.endTag("", "G_CMP_ID");
            xml.startTag("", "G_SUPP_ID");
            String lang = SwiftCloudApplication.getInstance().getLanguage();
            xml.text(lang!=null ? lang : "");
            xml.endTag("", "G_SUPP_ID");
            xml.startTag("", "G_ACCOUNT_REF");
            String ch = SwiftCloudApplication.getInstance().getGroupId();
            xml.text(ch!=null ? ch : "");
            xml.endTag("", "G_ACCOUNT_REF");
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                xml.startTag("", "G_LANG_CODE");
                String uid = SwiftCloudApplication.getInstance().getLanguageId();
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
            String pToken = SwiftCloudApplication.getInstance().getCompanyId();
            xml.text(pToken!=null ? pToken : "");
            xml.endTag("", "G_CMP_ID");
            xml.startTag("", "G_SUPP_ID");
            String lang = SwiftCloudApplication.getInstance().getLanguage();
            xml.text(lang!=null ? lang : "");
            xml.endTag("", "G_SUPP_ID");
            xml.startTag("", "G_ACCOUNT_REF");
            String ch = SwiftCloudApplication.getInstance().getGroupId();
            xml.text(ch!=null ? ch : "");
            xml.endTag("", "G_ACCOUNT_REF");
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                xml.startTag("", "G_LANG_CODE");
                String uid = SwiftCloudApplication.getInstance().getLanguageId();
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
            String pToken = SwiftCloudApplication.getInstance().getCompanyId();
            xml.text(pToken!=null ? pToken : "");
            xml.endTag("", "G_CMP_ID");
            xml.startTag("", "G_SUPP_ID");
            String lang = SwiftCloudApplication.getInstance().getLanguage();
            xml.text(lang!=null ? lang : "");
            xml.endTag("", "G_SUPP_ID");
            xml.startTag("", "G_ACCOUNT_REF");
            String ch = SwiftCloudApplication.getInstance().getGroupId();
            xml.text(ch!=null ? ch : "");
            xml.endTag("", "G_ACCOUNT_REF");
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                xml.startTag("", "G_LANG_CODE");
                String uid = SwiftCloudApplication.getInstance().getLanguageId();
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
     * after them. getPaymentAddress is called once per field, so it must return a non-null value or the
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
            xml.text(registration.getPaymentAddress().getFirstName());
            xml.endTag("", "FIRST_NAME");
            xml.startTag("", "LAST_NAME");
            xml.text(registration.getPaymentAddress().getLastName());
            xml.endTag("", "LAST_NAME");
            xml.startTag("", "EMAIL");
            xml.text(registration.getPaymentAddress().getEmail());
            xml.endTag("", "EMAIL");
            xml.startTag("", "COUNTRY_CODE");
            xml.text(registration.getCountryCode());
            xml.endTag("", "COUNTRY_CODE");
            // COMPANY_NAME is omitted rather than written empty when the company name is null or
            // empty.
            if (!TextUtils.isEmpty(registration.getPaymentAddress().getCompanyName())) {
                xml.startTag("", "COMPANY_NAME");
                xml.text(registration.getPaymentAddress().getCompanyName());
                xml.endTag("", "COMPANY_NAME");
            }
            xml.startTag("", "ADDRESS_LINE_1");
            xml.text(registration.getPaymentAddress().getAddressLine1());
            xml.endTag("", "ADDRESS_LINE_1");
            xml.startTag("", "ADDRESS_LINE_3");
            // ADDRESS_LINE_3 is the registration's town, not read from getPaymentAddress like the
            // other address fields. No ADDRESS_LINE_2 element is written.
            xml.text(registration.getTown());
            xml.endTag("", "ADDRESS_LINE_3");
            xml.startTag("", "POSTCODE");
            xml.text(registration.getPaymentAddress().getPostcode());
            xml.endTag("", "POSTCODE");

            xml.startTag("", "G_CMP_ID");
            String pToken = SwiftCloudApplication.getInstance().getCompanyId();
            xml.text(pToken!=null ? pToken : "");
            xml.endTag("", "G_CMP_ID");
            xml.startTag("", "G_SUPP_ID");
            String lang = SwiftCloudApplication.getInstance().getLanguage();
            xml.text(lang!=null ? lang : "");
            xml.endTag("", "G_SUPP_ID");
            xml.startTag("", "G_ACCOUNT_REF");
            String ch = SwiftCloudApplication.getInstance().getGroupId();
            xml.text(ch!=null ? ch : "");
            xml.endTag("", "G_ACCOUNT_REF");
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                xml.startTag("", "G_LANG_CODE");
                String uid = SwiftCloudApplication.getInstance().getLanguageId();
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
            String pToken = SwiftCloudApplication.getInstance().getCompanyId();
            xml.text(pToken!=null ? pToken : "");
            xml.endTag("", "G_CMP_ID");
            xml.startTag("", "G_SUPP_ID");
            String lang = SwiftCloudApplication.getInstance().getLanguage();
            xml.text(lang!=null ? lang : "");
            xml.endTag("", "G_SUPP_ID");
            xml.startTag("", "G_ACCOUNT_REF");
            String ch = SwiftCloudApplication.getInstance().getGroupId();
            xml.text(ch!=null ? ch : "");
            xml.endTag("", "G_ACCOUNT_REF");
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                xml.startTag("", "G_LANG_CODE");
                String uid = SwiftCloudApplication.getInstance().getLanguageId();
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
     * Element order is fixed: CMP_ID, ACCOUNT_REF, SUPP_ID, CV, B_SUPP_ID, THEME_CODE, then the
     * shared app-state block. Reordering changes the bytes sent.
     */
    public static String buildSupplierAccountXml(String cmp_id, String supp_id, String accountRef, String b_supp_id) {
        // Stays empty unless the whole document is written, because the assignment below runs only
        // after endDocument succeeds.
        String memberRequest = "";

        try {

            // prepare send message
            XmlSerializer xmlSerializer = Xml.newSerializer();
            StringWriter stringWriter = new StringWriter();
            // startDocument is never called, so the output has no XML declaration and begins
            // directly with the Msg tag.
            xmlSerializer.setOutput(stringWriter);

            xmlSerializer.startTag("", "Msg");

            xmlSerializer.startTag("", "CMP_ID");
            xmlSerializer.text(cmp_id);
            xmlSerializer.endTag("", "CMP_ID");

            xmlSerializer.startTag("", "ACCOUNT_REF");
            xmlSerializer.text(accountRef);
            xmlSerializer.endTag("", "ACCOUNT_REF");

            xmlSerializer.startTag("", "SUPP_ID");
            xmlSerializer.text(supp_id);
            xmlSerializer.endTag("", "SUPP_ID");

            xmlSerializer.startTag("", "CV");
            xmlSerializer.text("Y");
            xmlSerializer.endTag("", "CV");


            xmlSerializer.startTag("", "B_SUPP_ID");
            xmlSerializer.text(b_supp_id);
            xmlSerializer.endTag("", "B_SUPP_ID");

            //  Add the theme code
             xmlSerializer.startTag("", "THEME_CODE");
              xmlSerializer.text("SMALLBEER");
            xmlSerializer.endTag("", "THEME_CODE");


            // This tag carries the push token, not the argument named cmp_id. If the token is
            // null, an empty element is written rather than the element being dropped.
            xmlSerializer.startTag("", "G_CMP_ID");
            if(SwiftCloudApplication.getInstance().getCompanyId() != null)

                xmlSerializer.text(SwiftCloudApplication.getInstance().getCompanyId());
            else
                xmlSerializer.text("");

            xmlSerializer.endTag("", "G_CMP_ID");


            // This tag is filled from getLanguage. Null becomes an empty element, so the tag is
            // always present.
            xmlSerializer.startTag("", "G_SUPP_ID");
            if(SwiftCloudApplication.getInstance().getLanguage() != null)
                xmlSerializer.text(SwiftCloudApplication.getInstance().getLanguage());
            else
                xmlSerializer.text("");

            xmlSerializer.endTag("", "G_SUPP_ID");

            // This tag is filled from getGroupId. It differs from getChannelId, which feeds
            // G_CH_ID below.
            xmlSerializer.startTag("", "G_ACCOUNT_REF");
            if(SwiftCloudApplication.getInstance().getGroupId() != null)
                xmlSerializer.text(SwiftCloudApplication.getInstance().getGroupId());
            else
                xmlSerializer.text("");
            xmlSerializer.endTag("", "G_ACCOUNT_REF");

            // Unlike the three tags above, this one is left out entirely when the user id is null
            // or empty. The inner null check can then only take its first branch.
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                xmlSerializer.startTag("", "G_LANG_CODE");
                if (SwiftCloudApplication.getInstance().getLanguageId() != null)
                    xmlSerializer.text(SwiftCloudApplication.getInstance().getLanguageId());
                else
                    xmlSerializer.text("");
                xmlSerializer.endTag("", "G_LANG_CODE");
            }

            // G_CH_ID is emitted only when the channel id is non-empty.
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                xmlSerializer.startTag("", "G_CH_ID");
                xmlSerializer.text(SwiftCloudApplication.getInstance().getChannelId());
                xmlSerializer.endTag("", "G_CH_ID");
            }

            // C_THEME_CODE holds the basket id and is emitted only when that id is non-empty.
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                xmlSerializer.startTag("", "C_THEME_CODE");
                if (SwiftCloudApplication.getInstance().getBasketId() != null)
                    xmlSerializer.text(SwiftCloudApplication.getInstance().getBasketId());
                else
                    xmlSerializer.text("");
                xmlSerializer.endTag("", "C_THEME_CODE");
            }

            xmlSerializer.endTag("", "Msg");

            // Flushes any open state into the writer; reading stringWriter before this could
            // return partial output.
            xmlSerializer.endDocument();
            memberRequest = stringWriter.toString();
        } catch (Exception ex) {

        }

        return memberRequest;
    }

    /**
     * The shared app-state block comes before DEPOT_CODE and COLLECT_DATE here, unlike the other
     * builders, which put their own fields first.
     */
    public static String buildDepotCollectXml(String store_code, String collect_date) {
        String acc_result = "";

        try {

            // prepare send message
            XmlSerializer xmlSerializer = Xml.newSerializer();
            StringWriter stringWriter = new StringWriter();
            xmlSerializer.setOutput(stringWriter);

            xmlSerializer.startTag("", "Msg");

            xmlSerializer.startTag("", "THEME_CODE");
            xmlSerializer.text("SMALLBEER");
            xmlSerializer.endTag("", "THEME_CODE");

            xmlSerializer.startTag("", "CV");
            xmlSerializer.text("Y");
            xmlSerializer.endTag("", "CV");


            xmlSerializer.startTag("", "G_CMP_ID");
            if(SwiftCloudApplication.getInstance().getCompanyId() != null)

                xmlSerializer.text(SwiftCloudApplication.getInstance().getCompanyId());
            else
                xmlSerializer.text("");

            xmlSerializer.endTag("", "G_CMP_ID");


            xmlSerializer.startTag("", "G_SUPP_ID");
            if(SwiftCloudApplication.getInstance().getLanguage() != null)
                xmlSerializer.text(SwiftCloudApplication.getInstance().getLanguage());
            else
                xmlSerializer.text("");
            xmlSerializer.endTag("", "G_SUPP_ID");

            xmlSerializer.startTag("", "G_ACCOUNT_REF");
            if(SwiftCloudApplication.getInstance().getGroupId() != null)
                xmlSerializer.text(SwiftCloudApplication.getInstance().getGroupId());
            else
                xmlSerializer.text("");
            xmlSerializer.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                xmlSerializer.startTag("", "G_LANG_CODE");
                if (SwiftCloudApplication.getInstance().getLanguageId() != null)
                    xmlSerializer.text(SwiftCloudApplication.getInstance().getLanguageId());
                else
                    xmlSerializer.text("");
                xmlSerializer.endTag("", "G_LANG_CODE");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                xmlSerializer.startTag("", "G_CH_ID");
                xmlSerializer.text(SwiftCloudApplication.getInstance().getChannelId());
                xmlSerializer.endTag("", "G_CH_ID");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                xmlSerializer.startTag("", "C_THEME_CODE");
                if (SwiftCloudApplication.getInstance().getBasketId() != null)
                    xmlSerializer.text(SwiftCloudApplication.getInstance().getBasketId());
                else
                    xmlSerializer.text("");
                xmlSerializer.endTag("", "C_THEME_CODE");
            }

            xmlSerializer.startTag("", "DEPOT_CODE");
            xmlSerializer.text(store_code);
            xmlSerializer.endTag("", "DEPOT_CODE");

            xmlSerializer.startTag("", "COLLECT_DATE");
            xmlSerializer.text(collect_date);
            xmlSerializer.endTag("", "COLLECT_DATE");

            xmlSerializer.endTag("", "Msg");

            xmlSerializer.endDocument();
            acc_result = stringWriter.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return acc_result;
    }

    /**
     * Both promo code elements are always written; a promo code passed in as an empty string gives
     * an empty element.
     */
    public static String buildPromoCodeXml(String sku_code, String accountRef, String supplierCode,
                                           String promoCode1, String promoCode2) {
        String result = "";

        try {

            // prepare message
            XmlSerializer xmlSerializer = Xml.newSerializer();
            StringWriter stringWriter = new StringWriter();
            xmlSerializer.setOutput(stringWriter);

            xmlSerializer.startTag("", "Msg");

            xmlSerializer.startTag("", "SKU_CODE");
            xmlSerializer.text(sku_code);
            xmlSerializer.endTag("", "SKU_CODE");

            xmlSerializer.startTag("", "ACCOUNT_REF");
            xmlSerializer.text(accountRef);
            xmlSerializer.endTag("", "ACCOUNT_REF");

            xmlSerializer.startTag("", "SUPP_ID");
            xmlSerializer.text(supplierCode);
            xmlSerializer.endTag("", "SUPP_ID");


            xmlSerializer.startTag("", "PROMO_CODE1");
            xmlSerializer.text(promoCode1);
            xmlSerializer.endTag("", "PROMO_CODE1");


            xmlSerializer.startTag("", "PROMO_CODE2");
            xmlSerializer.text(promoCode2);
            xmlSerializer.endTag("", "PROMO_CODE2");

            xmlSerializer.startTag("", "CV");
            xmlSerializer.text("Y");
            xmlSerializer.endTag("", "CV");

            //  Add the theme code
            xmlSerializer.startTag("", "THEME_CODE");
             xmlSerializer.text("SMALLBEER");
            xmlSerializer.endTag("", "THEME_CODE");


            xmlSerializer.startTag("", "G_CMP_ID");
            if(SwiftCloudApplication.getInstance().getCompanyId() != null)

                xmlSerializer.text(SwiftCloudApplication.getInstance().getCompanyId());
            else
                xmlSerializer.text("");

            xmlSerializer.endTag("", "G_CMP_ID");


            xmlSerializer.startTag("", "G_SUPP_ID");
            if(SwiftCloudApplication.getInstance().getLanguage() != null)
                xmlSerializer.text(SwiftCloudApplication.getInstance().getLanguage());
            else
                xmlSerializer.text("");

            xmlSerializer.endTag("", "G_SUPP_ID");

            xmlSerializer.startTag("", "G_ACCOUNT_REF");
            if(SwiftCloudApplication.getInstance().getGroupId() != null)
                xmlSerializer.text(SwiftCloudApplication.getInstance().getGroupId());
            else
                xmlSerializer.text("");
            xmlSerializer.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                xmlSerializer.startTag("", "G_LANG_CODE");
                if (SwiftCloudApplication.getInstance().getLanguageId() != null)
                    xmlSerializer.text(SwiftCloudApplication.getInstance().getLanguageId());
                else
                    xmlSerializer.text("");
                xmlSerializer.endTag("", "G_LANG_CODE");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                xmlSerializer.startTag("", "G_CH_ID");
                xmlSerializer.text(SwiftCloudApplication.getInstance().getChannelId());
                xmlSerializer.endTag("", "G_CH_ID");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                xmlSerializer.startTag("", "C_THEME_CODE");
                if (SwiftCloudApplication.getInstance().getBasketId() != null)
                    xmlSerializer.text(SwiftCloudApplication.getInstance().getBasketId());
                else
                    xmlSerializer.text("");
                xmlSerializer.endTag("", "C_THEME_CODE");
            }
            xmlSerializer.endTag("", "Msg");

            xmlSerializer.endDocument();
            result = stringWriter.toString();
        } catch (Exception ex) {

        }

        return result;
    }

    /**
     * All fixed search fields are written unconditionally, in this order. Paging values are passed
     * as strings and copied as they are.
     */
    public static String buildProductSearchXml(String p_search, String p_supp_id,
                                               String p_category, String p_sub_category, String p_sub_category_2, String p_sub_category_3,
                                               String p_range, String p_brand,
                                               String p_page_no, String p_rows_per_page,
                                               String cmp_id, String accountRef,
                                               String b_supp_id, ArrayList<FilterGroup> filters,ArrayList<String> levelCategory) {
        String result = "";

        try {

            // prepare send message
            XmlSerializer xmlSerializer = Xml.newSerializer();
            StringWriter stringWriter = new StringWriter();
            xmlSerializer.setOutput(stringWriter);

            xmlSerializer.startTag("", "Msg");

            xmlSerializer.startTag("", "P_SEARCH");
            xmlSerializer.text(p_search);
            xmlSerializer.endTag("", "P_SEARCH");

            xmlSerializer.startTag("", "P_SUPP_ID");
            xmlSerializer.text(p_supp_id);
            xmlSerializer.endTag("", "P_SUPP_ID");

            xmlSerializer.startTag("", "P_CATEGORY");
            xmlSerializer.text(p_category);
            xmlSerializer.endTag("", "P_CATEGORY");

            xmlSerializer.startTag("", "P_SUB_CATEGORY");
            xmlSerializer.text(p_sub_category);
            xmlSerializer.endTag("", "P_SUB_CATEGORY");

            xmlSerializer.startTag("", "P_SUB_CATEGORY_2");
            xmlSerializer.text(p_sub_category_2);
            xmlSerializer.endTag("", "P_SUB_CATEGORY_2");

            xmlSerializer.startTag("", "P_SUB_CATEGORY_3");
            xmlSerializer.text(p_sub_category_3);
            xmlSerializer.endTag("", "P_SUB_CATEGORY_3");

            xmlSerializer.startTag("", "P_RANGE");
            xmlSerializer.text(p_range);
            xmlSerializer.endTag("", "P_RANGE");

            xmlSerializer.startTag("", "P_BRAND");
            xmlSerializer.text(p_brand);
            xmlSerializer.endTag("", "P_BRAND");

            xmlSerializer.startTag("", "P_PAGE_NO");
            xmlSerializer.text(p_page_no);
            xmlSerializer.endTag("", "P_PAGE_NO");

            xmlSerializer.startTag("", "P_ROWS_PER_PAGE");
            xmlSerializer.text(p_rows_per_page);
            xmlSerializer.endTag("", "P_ROWS_PER_PAGE");

            xmlSerializer.startTag("", "ACCOUNT_REF");
            xmlSerializer.text(accountRef);
            xmlSerializer.endTag("", "ACCOUNT_REF");

            xmlSerializer.startTag("", "B_SUPP_ID");
            xmlSerializer.text(b_supp_id);
            xmlSerializer.endTag("", "B_SUPP_ID");

            // VERSION is a fixed literal here and in buildBarcodeSearchXml; a change must be made
            // in both places.
            xmlSerializer.startTag("", "VERSION");
            xmlSerializer.text("1.6 Android");
            xmlSerializer.endTag("", "VERSION");


            xmlSerializer.startTag("", "CV");
            xmlSerializer.text("Y");
            xmlSerializer.endTag("", "CV");

            //  Add the theme code
            xmlSerializer.startTag("", "THEME_CODE");
             xmlSerializer.text("SMALLBEER");
            xmlSerializer.endTag("", "THEME_CODE");

            // In this builder CMP_ID comes after THEME_CODE, unlike buildSupplierAccountXml and
            // buildCategoryXml, where it is first.
            xmlSerializer.startTag("", "CMP_ID");
                xmlSerializer.text(cmp_id);
            xmlSerializer.endTag("", "CMP_ID");

            xmlSerializer.startTag("", "G_CMP_ID");
            if(SwiftCloudApplication.getInstance().getCompanyId() != null)

                xmlSerializer.text(SwiftCloudApplication.getInstance().getCompanyId());
            else
                xmlSerializer.text("");

            xmlSerializer.endTag("", "G_CMP_ID");


            xmlSerializer.startTag("", "G_SUPP_ID");
            if(SwiftCloudApplication.getInstance().getLanguage() != null)
                xmlSerializer.text(SwiftCloudApplication.getInstance().getLanguage());
            else
                xmlSerializer.text("");

            xmlSerializer.endTag("", "G_SUPP_ID");

            xmlSerializer.startTag("", "G_ACCOUNT_REF");
            if(SwiftCloudApplication.getInstance().getGroupId() != null)
                xmlSerializer.text(SwiftCloudApplication.getInstance().getGroupId());
            else
                xmlSerializer.text("");
            xmlSerializer.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                xmlSerializer.startTag("", "G_LANG_CODE");
                if (SwiftCloudApplication.getInstance().getLanguageId() != null)
                    xmlSerializer.text(SwiftCloudApplication.getInstance().getLanguageId());
                else
                    xmlSerializer.text("");
                xmlSerializer.endTag("", "G_LANG_CODE");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                xmlSerializer.startTag("", "G_CH_ID");
                xmlSerializer.text(SwiftCloudApplication.getInstance().getChannelId());
                xmlSerializer.endTag("", "G_CH_ID");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                xmlSerializer.startTag("", "C_THEME_CODE");
                if (SwiftCloudApplication.getInstance().getBasketId() != null)
                    xmlSerializer.text(SwiftCloudApplication.getInstance().getBasketId());
                else
                    xmlSerializer.text("");
                xmlSerializer.endTag("", "C_THEME_CODE");
            }

            // The FILTER wrapper is written whenever the list has entries. If every entry has null
            // or empty values, the result is an empty FILTER element.
            if(filters != null && filters.size() > 0){
                xmlSerializer.startTag("", "FILTER");

                for(int i = 0; i< filters.size(); i++){

                    // Entries with no values are skipped entirely, so no FILTERS element is
                    // written for them.
                    if(filters.get(i).getValues() != null && filters.get(i).getValues().size() > 0) {
                        xmlSerializer.startTag("", "FILTERS");

                        xmlSerializer.startTag("", "FILTER_NAME");
                        xmlSerializer.text(filters.get(i).getName());
                        xmlSerializer.endTag("", "FILTER_NAME");

                        // When the values include the category currently selected in apiClient,
                        // FILTER_VALUE is left out and FILTERS holds only FILTER_NAME.
                        if(!filters.get(i).getValues().contains(SwiftCloudApplication.getInstance().apiClient.getSelectedCategory())) {
                            xmlSerializer.startTag("", "FILTER_VALUE");

                            // Quoted, comma-separated list: ('a','b')
                            String categories = "(";

                            // Each value is wrapped in single quotes and joined with commas. No
                            // comma follows the last value. For example, values [a, b] give
                            // ('a','b') and a single value x gives ('x').
                            for (int j = 0; j < filters.get(i).getValues().size(); j++) {
                                if (j == (filters.get(i).getValues().size() - 1)) {
                                    categories = categories + "'" + filters.get(i).getValues().get(j) + "'";
                                } else {
                                    categories = categories + "'" + filters.get(i).getValues().get(j) + "',";
                                }
                            }

                            categories = categories + ")";
                            xmlSerializer.text(categories);
                            xmlSerializer.endTag("", "FILTER_VALUE");
                        }

                        xmlSerializer.endTag("", "FILTERS");
                    }
                }

                xmlSerializer.endTag("", "FILTER");

            }

            // Tags are numbered from 1 by list position. For example, [drinks, beer] gives
            // LEVEL_1_CAT=drinks and LEVEL_2_CAT=beer. An empty list adds nothing.
            if(levelCategory != null){
                for(int i = 0; i< levelCategory.size(); i++){

                    xmlSerializer.startTag("", "LEVEL_" + (i+1) + "_CAT");
                    xmlSerializer.text(levelCategory.get(i));
                    xmlSerializer.endTag("", "LEVEL_" + (i+1) + "_CAT");
                }
            }

            xmlSerializer.endTag("", "Msg");

            xmlSerializer.endDocument();
            result = stringWriter.toString();
        } catch (Exception ex) {

        }

        return result;
    }

    /**
     * This message has no search or account fields, only the constant tags, an optional member
     * code and the shared app-state block.
     */
    public static String buildMemberXml(String mb_code) {
        String memberRequest = "";

        try {
            // prepare send message
            XmlSerializer xmlSerializer = Xml.newSerializer();
            StringWriter stringWriter = new StringWriter();
            xmlSerializer.setOutput(stringWriter);

            xmlSerializer.startTag("", "Msg");

            xmlSerializer.startTag("", "THEME_CODE");
            xmlSerializer.text("SMALLBEER");
            xmlSerializer.endTag("", "THEME_CODE");

            xmlSerializer.startTag("", "CV");
            xmlSerializer.text("Y");
            xmlSerializer.endTag("", "CV");


            // Only null suppresses MB_CODE; an empty string still yields an empty MB_CODE element.
            if (mb_code != null) {
                xmlSerializer.startTag("", "MB_CODE");
                xmlSerializer.text(mb_code);
                xmlSerializer.endTag("", "MB_CODE");
            }

            xmlSerializer.startTag("", "G_CMP_ID");
            if(SwiftCloudApplication.getInstance().getCompanyId() != null)

                xmlSerializer.text(SwiftCloudApplication.getInstance().getCompanyId());
            else
                xmlSerializer.text("");

            xmlSerializer.endTag("", "G_CMP_ID");


            xmlSerializer.startTag("", "G_SUPP_ID");
            if(SwiftCloudApplication.getInstance().getLanguage() != null)
                xmlSerializer.text(SwiftCloudApplication.getInstance().getLanguage());
            else
                xmlSerializer.text("");

            xmlSerializer.endTag("", "G_SUPP_ID");

            xmlSerializer.startTag("", "G_ACCOUNT_REF");
            if(SwiftCloudApplication.getInstance().getGroupId() != null)
                xmlSerializer.text(SwiftCloudApplication.getInstance().getGroupId());
            else
                xmlSerializer.text("");
            xmlSerializer.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                xmlSerializer.startTag("", "G_LANG_CODE");
                if (SwiftCloudApplication.getInstance().getLanguageId() != null)
                    xmlSerializer.text(SwiftCloudApplication.getInstance().getLanguageId());
                else
                    xmlSerializer.text("");
                xmlSerializer.endTag("", "G_LANG_CODE");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                xmlSerializer.startTag("", "G_CH_ID");
                xmlSerializer.text(SwiftCloudApplication.getInstance().getChannelId());
                xmlSerializer.endTag("", "G_CH_ID");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                xmlSerializer.startTag("", "C_THEME_CODE");
                if (SwiftCloudApplication.getInstance().getBasketId() != null)
                    xmlSerializer.text(SwiftCloudApplication.getInstance().getBasketId());
                else
                    xmlSerializer.text("");
                xmlSerializer.endTag("", "C_THEME_CODE");
            }

            xmlSerializer.endTag("", "Msg");

            xmlSerializer.endDocument();
            memberRequest = stringWriter.toString();
        } catch (Exception ex) {

        }

        return memberRequest;
    }


    /**
     * Carries only the search text and paging, plus the constant and shared fields. No supplier or
     * account reference is sent.
     */
    public static String buildBarcodeSearchXml(String p_search, String p_page_no, String p_rows_per_page, boolean fromScanner) {
        String result = "";

        try {

            // prepare send message
            XmlSerializer xmlSerializer = Xml.newSerializer();
            StringWriter stringWriter = new StringWriter();
            xmlSerializer.setOutput(stringWriter);

            xmlSerializer.startTag("", "Msg");

            xmlSerializer.startTag("", "P_SEARCH");
            xmlSerializer.text(p_search);
            xmlSerializer.endTag("", "P_SEARCH");

            xmlSerializer.startTag("", "P_PAGE_NO");
            xmlSerializer.text(p_page_no);
            xmlSerializer.endTag("", "P_PAGE_NO");

            xmlSerializer.startTag("", "P_ROWS_PER_PAGE");
            xmlSerializer.text(p_rows_per_page);
            xmlSerializer.endTag("", "P_ROWS_PER_PAGE");

            // FROM_BARCODE is always present: Y when scanned, N when typed. Both branches open the
            // same tag, which is closed once below.
            if (!fromScanner) {                                // Barcode was typed in
                xmlSerializer.startTag("", "FROM_BARCODE");
                xmlSerializer.text("N");
            } else {                                          // Barcode was scanned
                xmlSerializer.startTag("", "FROM_BARCODE");
                xmlSerializer.text("Y");
            }
            xmlSerializer.endTag("", "FROM_BARCODE");

            xmlSerializer.startTag("", "VERSION");
            xmlSerializer.text("1.6 Android");
            xmlSerializer.endTag("", "VERSION");


            xmlSerializer.startTag("", "CV");
            xmlSerializer.text("Y");
            xmlSerializer.endTag("", "CV");

            //  Add the theme code
            xmlSerializer.startTag("", "THEME_CODE");
            xmlSerializer.text("SMALLBEER");
            xmlSerializer.endTag("", "THEME_CODE");


            xmlSerializer.startTag("", "G_CMP_ID");
            if(SwiftCloudApplication.getInstance().getCompanyId() != null)

                xmlSerializer.text(SwiftCloudApplication.getInstance().getCompanyId());
            else
                xmlSerializer.text("");

            xmlSerializer.endTag("", "G_CMP_ID");


            xmlSerializer.startTag("", "G_SUPP_ID");
            if(SwiftCloudApplication.getInstance().getLanguage() != null)
                xmlSerializer.text(SwiftCloudApplication.getInstance().getLanguage());
            else
                xmlSerializer.text("");
            xmlSerializer.endTag("", "G_SUPP_ID");

            xmlSerializer.startTag("", "G_ACCOUNT_REF");
            if(SwiftCloudApplication.getInstance().getGroupId() != null)
                xmlSerializer.text(SwiftCloudApplication.getInstance().getGroupId());
            else
                xmlSerializer.text("");
            xmlSerializer.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                xmlSerializer.startTag("", "G_LANG_CODE");
                if (SwiftCloudApplication.getInstance().getLanguageId() != null)
                    xmlSerializer.text(SwiftCloudApplication.getInstance().getLanguageId());
                else
                    xmlSerializer.text("");
                xmlSerializer.endTag("", "G_LANG_CODE");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                xmlSerializer.startTag("", "G_CH_ID");
                xmlSerializer.text(SwiftCloudApplication.getInstance().getChannelId());
                xmlSerializer.endTag("", "G_CH_ID");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                xmlSerializer.startTag("", "C_THEME_CODE");
                if (SwiftCloudApplication.getInstance().getBasketId() != null)
                    xmlSerializer.text(SwiftCloudApplication.getInstance().getBasketId());
                else
                    xmlSerializer.text("");
                xmlSerializer.endTag("", "C_THEME_CODE");
            }

            xmlSerializer.endTag("", "Msg");

            xmlSerializer.endDocument();
            result = stringWriter.toString();
        } catch (Exception ex) {

        }

        return result;
    }


    /**
     * Same layout as buildSupplierAccountXml, with CATEGORY_CODE added after SUPP_ID and B_SUPP_ID
     * moved before CV.
     */
    public static String buildCategoryXml(String cmp_id, String supp_id,
                                          String category_code, String accRef,
                                          String b_supp_id) {
        String accountRequest = "";

        try {

            // prepare send message
            XmlSerializer xmlSerializer = Xml.newSerializer();
            StringWriter stringWriter = new StringWriter();
            xmlSerializer.setOutput(stringWriter);

            xmlSerializer.startTag("", "Msg");

            xmlSerializer.startTag("", "CMP_ID");
            xmlSerializer.text(cmp_id);
            xmlSerializer.endTag("", "CMP_ID");

            xmlSerializer.startTag("", "ACCOUNT_REF");
            xmlSerializer.text(accRef);
            xmlSerializer.endTag("", "ACCOUNT_REF");

            xmlSerializer.startTag("", "SUPP_ID");
            xmlSerializer.text(supp_id);
            xmlSerializer.endTag("", "SUPP_ID");

            xmlSerializer.startTag("", "CATEGORY_CODE");
            xmlSerializer.text(category_code);
            xmlSerializer.endTag("", "CATEGORY_CODE");

            xmlSerializer.startTag("", "B_SUPP_ID");
            xmlSerializer.text(b_supp_id);
            xmlSerializer.endTag("", "B_SUPP_ID");

            xmlSerializer.startTag("", "CV");
            xmlSerializer.text("Y");
            xmlSerializer.endTag("", "CV");

            //  Add the theme code
            xmlSerializer.startTag("", "THEME_CODE");
             xmlSerializer.text("SMALLBEER");
            xmlSerializer.endTag("", "THEME_CODE");

            // The shared block from here to C_THEME_CODE is repeated in every builder. A change to
            // one copy must be made in all of them to keep the messages consistent.
            xmlSerializer.startTag("", "G_CMP_ID");
            if(SwiftCloudApplication.getInstance().getCompanyId() != null)
                xmlSerializer.text(SwiftCloudApplication.getInstance().getCompanyId());
            else
                xmlSerializer.text("");

            xmlSerializer.endTag("", "G_CMP_ID");

            xmlSerializer.startTag("", "G_SUPP_ID");
            if(SwiftCloudApplication.getInstance().getLanguage() != null)
                xmlSerializer.text(SwiftCloudApplication.getInstance().getLanguage());
            else
                xmlSerializer.text("");

            xmlSerializer.endTag("", "G_SUPP_ID");

            xmlSerializer.startTag("", "G_ACCOUNT_REF");
            if(SwiftCloudApplication.getInstance().getGroupId() != null)
                xmlSerializer.text(SwiftCloudApplication.getInstance().getGroupId());
            else
                xmlSerializer.text("");
            xmlSerializer.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                xmlSerializer.startTag("", "G_LANG_CODE");
                if (SwiftCloudApplication.getInstance().getLanguageId() != null)
                    xmlSerializer.text(SwiftCloudApplication.getInstance().getLanguageId());
                else
                    xmlSerializer.text("");
                xmlSerializer.endTag("", "G_LANG_CODE");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                xmlSerializer.startTag("", "G_CH_ID");
                xmlSerializer.text(SwiftCloudApplication.getInstance().getChannelId());
                xmlSerializer.endTag("", "G_CH_ID");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                xmlSerializer.startTag("", "C_THEME_CODE");
                if (SwiftCloudApplication.getInstance().getBasketId() != null)
                    xmlSerializer.text(SwiftCloudApplication.getInstance().getBasketId());
                else
                    xmlSerializer.text("");
                xmlSerializer.endTag("", "C_THEME_CODE");
            }

            xmlSerializer.endTag("", "Msg");

            xmlSerializer.endDocument();
            accountRequest = stringWriter.toString();
        } catch (Exception ex) {

        }

        return accountRequest;
    }

    public static String buildJsonRequest(String json) {
        try {
            XmlSerializer xmlSerializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xmlSerializer.setOutput(writer);

            xmlSerializer.startTag("", "Msg");

            xmlSerializer.startTag("", "THEME_CODE");
            xmlSerializer.text("SMALLBEER");
            xmlSerializer.endTag("", "THEME_CODE");

            xmlSerializer.startTag("", "CV");
            xmlSerializer.text("Y");
            xmlSerializer.endTag("", "CV");

            xmlSerializer.startTag("", "G_CMP_ID");
            xmlSerializer.text(SwiftCloudApplication.getInstance().getCompanyId() != null ? SwiftCloudApplication.getInstance().getCompanyId() : "");
            xmlSerializer.endTag("", "G_CMP_ID");

            xmlSerializer.startTag("", "G_SUPP_ID");
            xmlSerializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            xmlSerializer.endTag("", "G_SUPP_ID");

            xmlSerializer.startTag("", "G_ACCOUNT_REF");
            xmlSerializer.text(SwiftCloudApplication.getInstance().getGroupId() != null ? SwiftCloudApplication.getInstance().getGroupId() : "");
            xmlSerializer.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                xmlSerializer.startTag("", "G_LANG_CODE");
                xmlSerializer.text(SwiftCloudApplication.getInstance().getLanguageId() != null ? SwiftCloudApplication.getInstance().getLanguageId() : "");
                xmlSerializer.endTag("", "G_LANG_CODE");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())){
                xmlSerializer.startTag("","G_CH_ID");
                xmlSerializer.text(SwiftCloudApplication.getInstance().getChannelId());
                xmlSerializer.endTag("","G_CH_ID");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                xmlSerializer.startTag("", "C_THEME_CODE");
                xmlSerializer.text(SwiftCloudApplication.getInstance().getBasketId() != null ? SwiftCloudApplication.getInstance().getBasketId() : "");
                xmlSerializer.endTag("", "C_THEME_CODE");
            }

            xmlSerializer.startTag("", "JSON_MSG");
            xmlSerializer.text(json);
            xmlSerializer.endTag("", "JSON_MSG");

            xmlSerializer.endTag("", "Msg");
            xmlSerializer.endDocument();

            return writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String buildFilteredSearchRequest(String text, String pageNo, String rowsPerPage, boolean isFromBarcode, ArrayList<FilterGroup> filterGroupArrayList) {
        try {
            XmlSerializer xmlSerializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xmlSerializer.setOutput(writer);

            xmlSerializer.startTag("", "Msg");

            xmlSerializer.startTag("", "P_SEARCH");
            xmlSerializer.text(text);
            xmlSerializer.endTag("", "P_SEARCH");

            xmlSerializer.startTag("", "P_PAGE_NO");
            xmlSerializer.text(pageNo);
            xmlSerializer.endTag("", "P_PAGE_NO");

            xmlSerializer.startTag("", "P_ROWS_PER_PAGE");
            xmlSerializer.text(rowsPerPage);
            xmlSerializer.endTag("", "P_ROWS_PER_PAGE");

            if (!isFromBarcode) {
                xmlSerializer.startTag("", "FROM_BARCODE");
                xmlSerializer.text("N");
            } else {
                xmlSerializer.startTag("", "FROM_BARCODE");
                xmlSerializer.text("Y");
            }
            xmlSerializer.endTag("", "FROM_BARCODE");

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
            xmlSerializer.text(SwiftCloudApplication.getInstance().getCompanyId()!=null? SwiftCloudApplication.getInstance().getCompanyId():"");
            xmlSerializer.endTag("", "G_CMP_ID");

            xmlSerializer.startTag("", "G_SUPP_ID");
            xmlSerializer.text(SwiftCloudApplication.getInstance().getLanguage()!=null? SwiftCloudApplication.getInstance().getLanguage():"");
            xmlSerializer.endTag("", "G_SUPP_ID");

            xmlSerializer.startTag("", "G_ACCOUNT_REF");
            xmlSerializer.text(SwiftCloudApplication.getInstance().getGroupId()!=null? SwiftCloudApplication.getInstance().getGroupId():"");
            xmlSerializer.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                xmlSerializer.startTag("", "G_LANG_CODE");
                xmlSerializer.text(SwiftCloudApplication.getInstance().getLanguageId()!=null? SwiftCloudApplication.getInstance().getLanguageId():"");
                xmlSerializer.endTag("", "G_LANG_CODE");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())){
                xmlSerializer.startTag("","G_CH_ID");
                xmlSerializer.text(SwiftCloudApplication.getInstance().getChannelId());
                xmlSerializer.endTag("","G_CH_ID");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                xmlSerializer.startTag("", "C_THEME_CODE");
                xmlSerializer.text(SwiftCloudApplication.getInstance().getBasketId()!=null? SwiftCloudApplication.getInstance().getBasketId():"");
                xmlSerializer.endTag("", "C_THEME_CODE");
            }

            if (filterGroupArrayList != null && filterGroupArrayList.size() > 0) {
                xmlSerializer.startTag("", "FILTER");

                for (int i = 0; i < filterGroupArrayList.size(); i++) {
                    if (filterGroupArrayList.get(i).getSelectedValues()!=null && filterGroupArrayList.get(i).getSelectedValues().size() > 0) {
                        xmlSerializer.startTag("", "FILTERS");

                        xmlSerializer.startTag("", "FILTER_NAME");
                        xmlSerializer.text(filterGroupArrayList.get(i).getName());
                        xmlSerializer.endTag("", "FILTER_NAME");

                        // No FILTER_VALUE is sent when the "all" option is among the selected values
                        if (!filterGroupArrayList.get(i).getSelectedValues().contains(SwiftCloudApplication.getInstance().apiClient.getAllOptionValue())) {
                            xmlSerializer.startTag("", "FILTER_VALUE");

                            // Builds a list of the form ('a','b','c')
                            String val = "(";
                            for (int j = 0; j < filterGroupArrayList.get(i).getSelectedValues().size(); j++) {
                                if (j == filterGroupArrayList.get(i).getSelectedValues().size() - 1) {
                                    val = val + "'" + filterGroupArrayList.get(i).getSelectedValues().get(j) + "'";
                                } else {
                                    val = val + "'" + filterGroupArrayList.get(i).getSelectedValues().get(j) + "',";
                                }
                            }
                            val = val + ")";

                            xmlSerializer.text(val);
                            xmlSerializer.endTag("", "FILTER_VALUE");
                        }

                        xmlSerializer.endTag("", "FILTERS");
                    }
                }

                xmlSerializer.endTag("", "FILTER");
            }

            xmlSerializer.endTag("", "Msg");
            xmlSerializer.endDocument();

            return writer.toString();
        } catch (Exception e) {
        }

        return "";
    }

    public static String buildAccountRequest(String cmpCode, String accountRef, String suppId) {
        try {
            XmlSerializer xmlSerializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xmlSerializer.setOutput(writer);

            xmlSerializer.startTag("", "Msg");

            xmlSerializer.startTag("", "CMP_ID");
            xmlSerializer.text(cmpCode);
            xmlSerializer.endTag("", "CMP_ID");

            xmlSerializer.startTag("", "ACCOUNT_REF");
            xmlSerializer.text(accountRef);
            xmlSerializer.endTag("", "ACCOUNT_REF");

            xmlSerializer.startTag("", "B_SUPP_ID");
            xmlSerializer.text(suppId);
            xmlSerializer.endTag("", "B_SUPP_ID");

            xmlSerializer.startTag("", "CV");
            xmlSerializer.text("Y");
            xmlSerializer.endTag("", "CV");

            xmlSerializer.startTag("", "THEME_CODE");
            xmlSerializer.text("SMALLBEER");
            xmlSerializer.endTag("", "THEME_CODE");

            xmlSerializer.startTag("", "G_CMP_ID");
            xmlSerializer.text(SwiftCloudApplication.getInstance().getCompanyId() != null ? SwiftCloudApplication.getInstance().getCompanyId() : "");
            xmlSerializer.endTag("", "G_CMP_ID");

            xmlSerializer.startTag("", "G_SUPP_ID");
            xmlSerializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            xmlSerializer.endTag("", "G_SUPP_ID");

            xmlSerializer.startTag("", "G_ACCOUNT_REF");
            xmlSerializer.text(SwiftCloudApplication.getInstance().getGroupId() != null ? SwiftCloudApplication.getInstance().getGroupId() : "");
            xmlSerializer.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                xmlSerializer.startTag("", "G_LANG_CODE");
                xmlSerializer.text(SwiftCloudApplication.getInstance().getLanguageId() != null ? SwiftCloudApplication.getInstance().getLanguageId() : "");
                xmlSerializer.endTag("", "G_LANG_CODE");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())){
                xmlSerializer.startTag("","G_CH_ID");
                xmlSerializer.text(SwiftCloudApplication.getInstance().getChannelId());
                xmlSerializer.endTag("","G_CH_ID");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                xmlSerializer.startTag("", "C_THEME_CODE");
                xmlSerializer.text(SwiftCloudApplication.getInstance().getBasketId() != null ? SwiftCloudApplication.getInstance().getBasketId() : "");
                xmlSerializer.endTag("", "C_THEME_CODE");
            }

            xmlSerializer.endTag("", "Msg");
            xmlSerializer.endDocument();

            return writer.toString();
        } catch (Exception e) {
        }

        return "";
    }

    public static String buildCartItemRequest(String suppId, String cmpId, String skuCode, String qty, String unit, String accountRef,
                                              String fttCode, ArrayList<String> fttValues, ArrayList<String> optionValues,
                                              String slCode, String overridePrice) {
        try {
            XmlSerializer xmlSerializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xmlSerializer.setOutput(writer);

            xmlSerializer.startTag("", "Msg");

            xmlSerializer.startTag("", "SUPP_ID");
            xmlSerializer.text(suppId);
            xmlSerializer.endTag("", "SUPP_ID");

            xmlSerializer.startTag("", "CMP_ID");
            xmlSerializer.text(cmpId);
            xmlSerializer.endTag("", "CMP_ID");

            xmlSerializer.startTag("", "SKU_CODE");
            xmlSerializer.text(skuCode);
            xmlSerializer.endTag("", "SKU_CODE");

            xmlSerializer.startTag("", "QUANTITY");
            xmlSerializer.text(qty);
            xmlSerializer.endTag("", "QUANTITY");

            xmlSerializer.startTag("", "QUANTITY_UNITS");
            xmlSerializer.text(unit);
            xmlSerializer.endTag("", "QUANTITY_UNITS");

            xmlSerializer.startTag("", "ACCOUNT_REF");
            xmlSerializer.text(accountRef);
            xmlSerializer.endTag("", "ACCOUNT_REF");

            if (slCode != null) {
                xmlSerializer.startTag("", "SLCODE");
                xmlSerializer.text(slCode);
                xmlSerializer.endTag("", "SLCODE");
            }

            if (overridePrice != null) {
                xmlSerializer.startTag("", "OVERRIDE_PRICE");
                xmlSerializer.text(overridePrice);
                xmlSerializer.endTag("", "OVERRIDE_PRICE");
            }

            xmlSerializer.startTag("", "OS_TYPE");
            xmlSerializer.text("Android");
            xmlSerializer.endTag("", "OS_TYPE");

            xmlSerializer.startTag("", "CV");
            xmlSerializer.text("Y");
            xmlSerializer.endTag("", "CV");

            xmlSerializer.startTag("", "THEME_CODE");
            xmlSerializer.text("SMALLBEER");
            xmlSerializer.endTag("", "THEME_CODE");

            xmlSerializer.startTag("", "G_CMP_ID");
            xmlSerializer.text(SwiftCloudApplication.getInstance().getCompanyId() != null ? SwiftCloudApplication.getInstance().getCompanyId() : "");
            xmlSerializer.endTag("", "G_CMP_ID");

            xmlSerializer.startTag("", "G_SUPP_ID");
            xmlSerializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            xmlSerializer.endTag("", "G_SUPP_ID");

            xmlSerializer.startTag("", "G_ACCOUNT_REF");
            xmlSerializer.text(SwiftCloudApplication.getInstance().getGroupId() != null ? SwiftCloudApplication.getInstance().getGroupId() : "");
            xmlSerializer.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                xmlSerializer.startTag("", "G_LANG_CODE");
                xmlSerializer.text(SwiftCloudApplication.getInstance().getLanguageId() != null ? SwiftCloudApplication.getInstance().getLanguageId() : "");
                xmlSerializer.endTag("", "G_LANG_CODE");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())){
                xmlSerializer.startTag("","G_CH_ID");
                xmlSerializer.text(SwiftCloudApplication.getInstance().getChannelId());
                xmlSerializer.endTag("","G_CH_ID");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                xmlSerializer.startTag("", "C_THEME_CODE");
                xmlSerializer.text(SwiftCloudApplication.getInstance().getBasketId() != null ? SwiftCloudApplication.getInstance().getBasketId() : "");
                xmlSerializer.endTag("", "C_THEME_CODE");
            }

            if (fttValues != null && fttValues.size() > 0) {
                for (int i = 0; i < fttValues.size(); i++) {
                    xmlSerializer.startTag("", "FTV_" + (i + 1));
                    xmlSerializer.text(fttValues.get(i));
                    xmlSerializer.endTag("", "FTV_" + (i + 1));
                }

                xmlSerializer.startTag("", "FTT_CODE");
                xmlSerializer.text(fttCode);
                xmlSerializer.endTag("", "FTT_CODE");
            }

            if (optionValues != null && optionValues.size() > 0) {
                for (int i = 0; i < optionValues.size(); i++) {
                    xmlSerializer.startTag("", "OPTION_" + (i + 1));
                    xmlSerializer.text(optionValues.get(i));
                    xmlSerializer.endTag("", "OPTION_" + (i + 1));
                }
            }

            xmlSerializer.endTag("", "Msg");
            xmlSerializer.endDocument();

            // Non-breaking spaces are sent as plain spaces
            String xmlString = writer.toString();
            xmlString = xmlString.replace("&#160;", " ");

            return xmlString;
        } catch (Exception e) {
        }

        return "";
    }

    public static String buildRelatedSkuRequest(String skuCode, String relType) {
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

            xmlSerializer.startTag("", "SKU_CODE");
            xmlSerializer.text(skuCode);
            xmlSerializer.endTag("", "SKU_CODE");

            xmlSerializer.startTag("", "REL_TYPE");
            xmlSerializer.text(relType);
            xmlSerializer.endTag("", "REL_TYPE");

            xmlSerializer.startTag("", "G_CMP_ID");
            xmlSerializer.text(SwiftCloudApplication.getInstance().getCompanyId() != null ? SwiftCloudApplication.getInstance().getCompanyId() : "");
            xmlSerializer.endTag("", "G_CMP_ID");

            xmlSerializer.startTag("", "G_SUPP_ID");
            xmlSerializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            xmlSerializer.endTag("", "G_SUPP_ID");

            xmlSerializer.startTag("", "G_ACCOUNT_REF");
            xmlSerializer.text(SwiftCloudApplication.getInstance().getGroupId() != null ? SwiftCloudApplication.getInstance().getGroupId() : "");
            xmlSerializer.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                xmlSerializer.startTag("", "G_LANG_CODE");
                xmlSerializer.text(SwiftCloudApplication.getInstance().getLanguageId() != null ? SwiftCloudApplication.getInstance().getLanguageId() : "");
                xmlSerializer.endTag("", "G_LANG_CODE");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())){
                xmlSerializer.startTag("","G_CH_ID");
                xmlSerializer.text(SwiftCloudApplication.getInstance().getChannelId());
                xmlSerializer.endTag("","G_CH_ID");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                xmlSerializer.startTag("", "C_THEME_CODE");
                xmlSerializer.text(SwiftCloudApplication.getInstance().getBasketId() != null ? SwiftCloudApplication.getInstance().getBasketId() : "");
                xmlSerializer.endTag("", "C_THEME_CODE");
            }

            xmlSerializer.endTag("", "Msg");
            xmlSerializer.endDocument();

            return writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String buildCheckoutItemRequest(String skuCode, String accountRef, String qty, String suppId, String unit, String promoCode1,
                                                  String promoCode2, String runChecks, AccountInfo accountInfo) {
        try {
            XmlSerializer xmlSerializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xmlSerializer.setOutput(writer);

            xmlSerializer.startTag("", "Msg");

            xmlSerializer.startTag("", "SKU_CODE");
            xmlSerializer.text(skuCode);
            xmlSerializer.endTag("", "SKU_CODE");

            xmlSerializer.startTag("", "ACCOUNT_REF");
            xmlSerializer.text(accountRef);
            xmlSerializer.endTag("", "ACCOUNT_REF");

            xmlSerializer.startTag("", "QUANTITY");
            xmlSerializer.text(qty);
            xmlSerializer.endTag("", "QUANTITY");

            xmlSerializer.startTag("", "SUPP_ID");
            xmlSerializer.text(suppId);
            xmlSerializer.endTag("", "SUPP_ID");

            xmlSerializer.startTag("", "SELLING_UNIT");
            xmlSerializer.text(unit);
            xmlSerializer.endTag("", "SELLING_UNIT");

            xmlSerializer.startTag("", "PROMO_CODE_1");
            xmlSerializer.text(promoCode1);
            xmlSerializer.endTag("", "PROMO_CODE_1");

            xmlSerializer.startTag("", "PROMO_CODE_2");
            xmlSerializer.text(promoCode2);
            xmlSerializer.endTag("", "PROMO_CODE_2");

            xmlSerializer.startTag("", "RUN_CHECKS");
            xmlSerializer.text(runChecks);
            xmlSerializer.endTag("", "RUN_CHECKS");

            AccountInfo currentAccount = SwiftCloudApplication.getInstance().getOrderLine();
            if (currentAccount != null && currentAccount.hasFeatures()) {
                ArrayList<BasketItem3> params = currentAccount.getFeatures();
                for (int i = 0; i < params.size(); i++) {
                    xmlSerializer.startTag("", "FTV_" + (i + 1));
                    xmlSerializer.text(params.get(i).getFeatureValue().getValue());
                    xmlSerializer.endTag("", "FTV_" + (i + 1));
                }

                xmlSerializer.startTag("", "FTT_CODE");
                xmlSerializer.text(currentAccount.getFeatureValue());
                xmlSerializer.endTag("", "FTT_CODE");
            }

            if (currentAccount != null && currentAccount.getOverrideType() != null) {
                xmlSerializer.startTag("", "SLCODE");
                xmlSerializer.text(currentAccount.getOverrideType());
                xmlSerializer.endTag("", "SLCODE");
            }

            if (currentAccount != null && currentAccount.getOverridePrice() != null) {
                xmlSerializer.startTag("", "OVERRIDE_PRICE");
                xmlSerializer.text(currentAccount.getOverridePrice());
                xmlSerializer.endTag("", "OVERRIDE_PRICE");
            }

            xmlSerializer.startTag("", "CHECKOUT_VERSION");
            xmlSerializer.text("Y");
            xmlSerializer.endTag("", "CHECKOUT_VERSION");

            xmlSerializer.startTag("", "CV");
            xmlSerializer.text("Y");
            xmlSerializer.endTag("", "CV");

            xmlSerializer.startTag("", "THEME_CODE");
            xmlSerializer.text("SMALLBEER");
            xmlSerializer.endTag("", "THEME_CODE");

            xmlSerializer.startTag("", "G_CMP_ID");
            xmlSerializer.text(SwiftCloudApplication.getInstance().getCompanyId()!=null? SwiftCloudApplication.getInstance().getCompanyId():"");
            xmlSerializer.endTag("", "G_CMP_ID");

            xmlSerializer.startTag("", "G_SUPP_ID");
            xmlSerializer.text(SwiftCloudApplication.getInstance().getLanguage()!=null? SwiftCloudApplication.getInstance().getLanguage():"");
            xmlSerializer.endTag("", "G_SUPP_ID");

            xmlSerializer.startTag("", "G_ACCOUNT_REF");
            xmlSerializer.text(SwiftCloudApplication.getInstance().getGroupId()!=null? SwiftCloudApplication.getInstance().getGroupId():"");
            xmlSerializer.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                xmlSerializer.startTag("", "G_LANG_CODE");
                xmlSerializer.text(SwiftCloudApplication.getInstance().getLanguageId()!=null? SwiftCloudApplication.getInstance().getLanguageId():"");
                xmlSerializer.endTag("", "G_LANG_CODE");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())){
                xmlSerializer.startTag("","G_CH_ID");
                xmlSerializer.text(SwiftCloudApplication.getInstance().getChannelId());
                xmlSerializer.endTag("","G_CH_ID");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                xmlSerializer.startTag("", "C_THEME_CODE");
                xmlSerializer.text(SwiftCloudApplication.getInstance().getBasketId()!=null? SwiftCloudApplication.getInstance().getBasketId():"");
                xmlSerializer.endTag("", "C_THEME_CODE");
            }

            xmlSerializer.endTag("", "Msg");
            xmlSerializer.endDocument();

            return writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String buildUserRequest(String userId, String cmpCode) {
        try {
            XmlSerializer xmlSerializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xmlSerializer.setOutput(writer);

            xmlSerializer.startTag("", "Msg");

            xmlSerializer.startTag("", "THEME_CODE");
            xmlSerializer.text("SMALLBEER");
            xmlSerializer.endTag("", "THEME_CODE");

            xmlSerializer.startTag("", "CV");
            xmlSerializer.text("Y");
            xmlSerializer.endTag("", "CV");

            xmlSerializer.startTag("", "G_CMP_ID");
            xmlSerializer.text(SwiftCloudApplication.getInstance().getCompanyId() != null ? SwiftCloudApplication.getInstance().getCompanyId() : "");
            xmlSerializer.endTag("", "G_CMP_ID");

            xmlSerializer.startTag("", "G_SUPP_ID");
            xmlSerializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            xmlSerializer.endTag("", "G_SUPP_ID");

            xmlSerializer.startTag("", "G_ACCOUNT_REF");
            xmlSerializer.text(SwiftCloudApplication.getInstance().getGroupId() != null ? SwiftCloudApplication.getInstance().getGroupId() : "");
            xmlSerializer.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                xmlSerializer.startTag("", "G_LANG_CODE");
                xmlSerializer.text(SwiftCloudApplication.getInstance().getLanguageId() != null ? SwiftCloudApplication.getInstance().getLanguageId() : "");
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

            xmlSerializer.startTag("", "USR_ID");
            xmlSerializer.text(userId);
            xmlSerializer.endTag("", "USR_ID");

            xmlSerializer.startTag("", "CMP_ID");
            xmlSerializer.text(cmpCode);
            xmlSerializer.endTag("", "CMP_ID");

            xmlSerializer.endTag("", "Msg");
            xmlSerializer.endDocument();

            return writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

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
            serializer.text((SwiftCloudApplication.getInstance().getCompanyId() != null) ? SwiftCloudApplication.getInstance().getCompanyId() : "");
            serializer.endTag("", "G_CMP_ID");

            serializer.startTag("", "G_SUPP_ID");
            serializer.text((SwiftCloudApplication.getInstance().getLanguage() != null) ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");

            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text((SwiftCloudApplication.getInstance().getGroupId() != null) ? SwiftCloudApplication.getInstance().getGroupId() : "");
            serializer.endTag("", "G_ACCOUNT_REF");

            // Set language code.
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text((SwiftCloudApplication.getInstance().getLanguageId() != null) ? SwiftCloudApplication.getInstance().getLanguageId() : "");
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
            serializer.text((SwiftCloudApplication.getInstance().getCompanyId() != null) ? SwiftCloudApplication.getInstance().getCompanyId() : "");
            serializer.endTag("", "G_CMP_ID");

            serializer.startTag("", "G_SUPP_ID");
            serializer.text((SwiftCloudApplication.getInstance().getLanguage() != null) ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");

            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text((SwiftCloudApplication.getInstance().getGroupId() != null) ? SwiftCloudApplication.getInstance().getGroupId() : "");
            serializer.endTag("", "G_ACCOUNT_REF");

            // Set language code.
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text((SwiftCloudApplication.getInstance().getLanguageId() != null) ? SwiftCloudApplication.getInstance().getLanguageId() : "");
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
            serializer.text((SwiftCloudApplication.getInstance().getCompanyId() != null) ? SwiftCloudApplication.getInstance().getCompanyId() : "");
            serializer.endTag("", "G_CMP_ID");

            serializer.startTag("", "G_SUPP_ID");
            serializer.text((SwiftCloudApplication.getInstance().getLanguage() != null) ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");

            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text((SwiftCloudApplication.getInstance().getGroupId() != null) ? SwiftCloudApplication.getInstance().getGroupId() : "");
            serializer.endTag("", "G_ACCOUNT_REF");

            // Set language code.
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text((SwiftCloudApplication.getInstance().getLanguageId() != null) ? SwiftCloudApplication.getInstance().getLanguageId() : "");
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
            serializer.text((SwiftCloudApplication.getInstance().getCompanyId() != null) ? SwiftCloudApplication.getInstance().getCompanyId() : "");
            serializer.endTag("", "G_CMP_ID");

            serializer.startTag("", "G_SUPP_ID");
            serializer.text((SwiftCloudApplication.getInstance().getLanguage() != null) ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");

            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text((SwiftCloudApplication.getInstance().getGroupId() != null) ? SwiftCloudApplication.getInstance().getGroupId() : "");
            serializer.endTag("", "G_ACCOUNT_REF");

            // Set language code.
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text((SwiftCloudApplication.getInstance().getLanguageId() != null) ? SwiftCloudApplication.getInstance().getLanguageId() : "");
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
            serializer.text((SwiftCloudApplication.getInstance().getCompanyId() != null) ? SwiftCloudApplication.getInstance().getCompanyId() : "");
            serializer.endTag("", "G_CMP_ID");

            serializer.startTag("", "G_SUPP_ID");
            serializer.text((SwiftCloudApplication.getInstance().getLanguage() != null) ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");

            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text((SwiftCloudApplication.getInstance().getGroupId() != null) ? SwiftCloudApplication.getInstance().getGroupId() : "");
            serializer.endTag("", "G_ACCOUNT_REF");

            // set language code.
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text((SwiftCloudApplication.getInstance().getLanguageId() != null) ? SwiftCloudApplication.getInstance().getLanguageId() : "");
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
            serializer.text((SwiftCloudApplication.getInstance().getCompanyId() != null) ? SwiftCloudApplication.getInstance().getCompanyId() : "");
            serializer.endTag("", "G_CMP_ID");

            serializer.startTag("", "G_SUPP_ID");
            serializer.text((SwiftCloudApplication.getInstance().getLanguage() != null) ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");

            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text((SwiftCloudApplication.getInstance().getGroupId() != null) ? SwiftCloudApplication.getInstance().getGroupId() : "");
            serializer.endTag("", "G_ACCOUNT_REF");

            // Set language code.
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text((SwiftCloudApplication.getInstance().getLanguageId() != null) ? SwiftCloudApplication.getInstance().getLanguageId() : "");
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
            serializer.text((SwiftCloudApplication.getInstance().getCompanyId() != null) ? SwiftCloudApplication.getInstance().getCompanyId() : "");
            serializer.endTag("", "G_CMP_ID");

            serializer.startTag("", "G_SUPP_ID");
            serializer.text((SwiftCloudApplication.getInstance().getLanguage() != null) ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");

            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text((SwiftCloudApplication.getInstance().getGroupId() != null) ? SwiftCloudApplication.getInstance().getGroupId() : "");
            serializer.endTag("", "G_ACCOUNT_REF");

            // set language code.
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text((SwiftCloudApplication.getInstance().getLanguageId() != null) ? SwiftCloudApplication.getInstance().getLanguageId() : "");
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
     * Builds the filter request as one "Msg" element and returns it as a string. If any serializer
     * call throws, the exception is swallowed and the result is "", never a partly written
     * document, because the writer is only read on the last step.
     */
    public static String buildFilterXml(String displaySku, ArrayList<FilterGroup> filters) {
        String requestMessageXml = "";
        try {
            // startDocument is never called, so the output starts straight at <Msg> with no XML
            // declaration. The same holds for every builder here.
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startTag("", "Msg");
            //<DISPLAY_SKU/>
            serializer.startTag("", "DISPLAY_SKU");
            serializer.text(displaySku);
            serializer.endTag("", "DISPLAY_SKU");
            //<CV/>
            serializer.startTag("", "CV");
            serializer.text("Y");
            serializer.endTag("", "CV");
            //<THEME_CODE/>
            serializer.startTag("", "THEME_CODE");
            serializer.text("SMALLBEER");
            serializer.endTag("", "THEME_CODE");
            //<G_CMP_ID/>
            serializer.startTag("", "G_CMP_ID");
            // A null value from the application is written as an empty element, so these three
            // tags are always present.
            serializer.text(SwiftCloudApplication.getInstance().getCompanyId() != null ? SwiftCloudApplication.getInstance().getCompanyId() : "");
            serializer.endTag("", "G_CMP_ID");
            //<G_SUPP_ID/>
            serializer.startTag("", "G_SUPP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");
            //<G_ACCOUNT_REF/>
            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text(SwiftCloudApplication.getInstance().getGroupId() != null ? SwiftCloudApplication.getInstance().getGroupId() : "");
            serializer.endTag("", "G_ACCOUNT_REF");
            //<G_LANG_CODE/>
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                serializer.startTag("", "G_LANG_CODE");
                // This null check can never fire inside the isEmpty guard. The value is re-read,
                // so it could only differ if the application state changed in between.
                serializer.text(SwiftCloudApplication.getInstance().getLanguageId() != null ? SwiftCloudApplication.getInstance().getLanguageId() : "");
                serializer.endTag("", "G_LANG_CODE");
            }
            //<G_CH_ID/>
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                serializer.startTag("", "G_CH_ID");
                serializer.text(SwiftCloudApplication.getInstance().getChannelId());
                serializer.endTag("", "G_CH_ID");
            }
            //<C_THEME_CODE/>
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                serializer.startTag("", "C_THEME_CODE");
                serializer.text(SwiftCloudApplication.getInstance().getBasketId() != null ? SwiftCloudApplication.getInstance().getBasketId() : "");
                serializer.endTag("", "C_THEME_CODE");
            }
            //<FILTER/>
            if (filters != null && filters.size() > 0) {
                serializer.startTag("", "FILTER");
                for (int i = 0; i < filters.size(); i++) {
                    // A group with null or empty values writes nothing at all, not even its
                    // FILTER_NAME.
                    if (filters.get(i).getValues() != null && filters.get(i).getValues().size() > 0) {
                        serializer.startTag("", "FILTERS");
                        serializer.startTag("", "FILTER_NAME");
                        serializer.text(filters.get(i).getName());
                        serializer.endTag("", "FILTER_NAME");
                        // no value list is sent when the values contain the application's filter option value
                        if (!filters.get(i).getValues().contains(SwiftCloudApplication.getInstance().apiClient.getSelectedCategory())) {
                            serializer.startTag("", "FILTER_VALUE");
                            // values are written as ('a','b',...)
                            String valueList = "(";
                            for (int j = 0; j < filters.get(i).getValues().size(); j++) {
                                // The last value has no trailing comma, so the list closes cleanly
                                // at ")".
                                if (j == filters.get(i).getValues().size() - 1) {
                                    valueList = valueList + "'" + filters.get(i).getValues().get(j) + "'";
                                } else {
                                    valueList = valueList + "'" + filters.get(i).getValues().get(j) + "',";
                                }
                            }
                            serializer.text(valueList + ")");
                            serializer.endTag("", "FILTER_VALUE");
                        }
                        serializer.endTag("", "FILTERS");
                    }
                }
                serializer.endTag("", "FILTER");
            }

            // Closing Msg before endDocument keeps the tags balanced. endDocument then flushes the
            // serializer into the writer.
            serializer.endTag("", "Msg");
            serializer.endDocument();
            requestMessageXml = writer.toString();

        } catch (Exception e) {

        }

        return requestMessageXml;
    }

    /**
     * Builds the SKU request. skuCode, suppId and quantityUnit are always written, in that order,
     * ahead of the shared tags.
     */
    public static String buildSkuFtvXml(ArrayList<String> values, String skuCode, String suppId, String fttCode, String quantityUnit) {
        String requestMessageXml = "";
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startTag("", "Msg");
            //<SKU_CODE/>
            serializer.startTag("", "SKU_CODE");
            serializer.text(skuCode);
            serializer.endTag("", "SKU_CODE");
            //<SUPP_ID/>
            serializer.startTag("", "SUPP_ID");
            serializer.text(suppId);
            serializer.endTag("", "SUPP_ID");
            //<QUANTITY_UNITS/>
            serializer.startTag("", "QUANTITY_UNITS");
            serializer.text(quantityUnit);
            serializer.endTag("", "QUANTITY_UNITS");

            // With null values, neither the FTV tags nor FTT_CODE are written, even when fttCode
            // is given.
            if (values != null) {
                //<FTV_1/>
                for (int i = 0; i < values.size(); i++) {
                    serializer.startTag("", "FTV_" + (i + 1));
                    serializer.text(values.get(i));
                    serializer.endTag("", "FTV_" + (i + 1));
                }
                // FTT_CODE follows the last FTV tag and is left out when fttCode is null.
                if (fttCode != null) {
                    //<FTT_CODE/>
                    serializer.startTag("", "FTT_CODE");
                    serializer.text(fttCode);
                    serializer.endTag("", "FTT_CODE");
                }
            }
            //<CV/>
            serializer.startTag("", "CV");
            serializer.text("Y");
            serializer.endTag("", "CV");
            //<THEME_CODE/>
            serializer.startTag("", "THEME_CODE");
            serializer.text("SMALLBEER");
            serializer.endTag("", "THEME_CODE");
            //<G_CMP_ID/>
            serializer.startTag("", "G_CMP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getCompanyId() != null ? SwiftCloudApplication.getInstance().getCompanyId() : "");
            serializer.endTag("", "G_CMP_ID");
            //<G_SUPP_ID/>
            serializer.startTag("", "G_SUPP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");
            //<G_ACCOUNT_REF/>
            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text(SwiftCloudApplication.getInstance().getGroupId() != null ? SwiftCloudApplication.getInstance().getGroupId() : "");
            serializer.endTag("", "G_ACCOUNT_REF");
            //<G_LANG_CODE/>
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text(SwiftCloudApplication.getInstance().getLanguageId() != null ? SwiftCloudApplication.getInstance().getLanguageId() : "");
                serializer.endTag("", "G_LANG_CODE");
            }
            //<G_CH_ID/>
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                serializer.startTag("", "G_CH_ID");
                serializer.text(SwiftCloudApplication.getInstance().getChannelId());
                serializer.endTag("", "G_CH_ID");
            }
            //<C_THEME_CODE/>
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                serializer.startTag("", "C_THEME_CODE");
                serializer.text(SwiftCloudApplication.getInstance().getBasketId() != null ? SwiftCloudApplication.getInstance().getBasketId() : "");
                serializer.endTag("", "C_THEME_CODE");
            }

            serializer.endTag("", "Msg");
            serializer.endDocument();
            requestMessageXml = writer.toString();

        } catch (Exception e) {

        }

        return requestMessageXml;
    }

    /**
     * Builds the PCT request. companyCode goes out as SUPP_ID and personCode as PCT_CODE, ahead of
     * the shared tags.
     */
    public static String buildPctXml(String companyCode, String personCode) {
        String requestMessageXml = "";
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startTag("", "Msg");
            //<SUPP_ID/>
            serializer.startTag("", "SUPP_ID");
            serializer.text(companyCode);
            serializer.endTag("", "SUPP_ID");
            //<PCT_CODE/>
            serializer.startTag("", "PCT_CODE");
            serializer.text(personCode);
            serializer.endTag("", "PCT_CODE");

            //<CV/>
            serializer.startTag("", "CV");
            serializer.text("Y");
            serializer.endTag("", "CV");
            //<THEME_CODE/>
            serializer.startTag("", "THEME_CODE");
            serializer.text("SMALLBEER");
            serializer.endTag("", "THEME_CODE");
            //<G_CMP_ID/>
            serializer.startTag("", "G_CMP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getCompanyId() != null ? SwiftCloudApplication.getInstance().getCompanyId() : "");
            serializer.endTag("", "G_CMP_ID");
            //<G_SUPP_ID/>
            serializer.startTag("", "G_SUPP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");
            //<G_ACCOUNT_REF/>
            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text(SwiftCloudApplication.getInstance().getGroupId() != null ? SwiftCloudApplication.getInstance().getGroupId() : "");
            serializer.endTag("", "G_ACCOUNT_REF");
            //<G_LANG_CODE/>
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text(SwiftCloudApplication.getInstance().getLanguageId() != null ? SwiftCloudApplication.getInstance().getLanguageId() : "");
                serializer.endTag("", "G_LANG_CODE");
            }
            //<G_CH_ID/>
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                serializer.startTag("", "G_CH_ID");
                serializer.text(SwiftCloudApplication.getInstance().getChannelId());
                serializer.endTag("", "G_CH_ID");
            }
            //<C_THEME_CODE/>
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                serializer.startTag("", "C_THEME_CODE");
                serializer.text(SwiftCloudApplication.getInstance().getBasketId() != null ? SwiftCloudApplication.getInstance().getBasketId() : "");
                serializer.endTag("", "C_THEME_CODE");
            }

            serializer.endTag("", "Msg");
            serializer.endDocument();
            requestMessageXml = writer.toString();

        } catch (Exception e) {

        }

        return requestMessageXml;
    }

    /**
     * Builds the contact request with only the four given fields plus CV and THEME_CODE. None of
     * the application-state tags are added here.
     */
    public static String buildContactXml(String companyName, String firstName, String lastName, String email) {
        String requestMessageXml = "";
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startTag("", "Msg");
            serializer.startTag("", "COMPANY_NAME");
            serializer.text(companyName);
            serializer.endTag("", "COMPANY_NAME");
            serializer.startTag("", "FIRST_NAME");
            serializer.text(firstName);
            serializer.endTag("", "FIRST_NAME");
            serializer.startTag("", "LAST_NAME");
            serializer.text(lastName);
            serializer.endTag("", "LAST_NAME");
            serializer.startTag("", "EMAIL");
            serializer.text(email);
            serializer.endTag("", "EMAIL");
            serializer.startTag("", "CV");
            serializer.text("Y");
            serializer.endTag("", "CV");
            serializer.startTag("", "THEME_CODE");
            serializer.text("SMALLBEER");
            serializer.endTag("", "THEME_CODE");

            serializer.endTag("", "Msg");
            serializer.endDocument();
            requestMessageXml = writer.toString();

        } catch (Exception e) {
        }

        return requestMessageXml;
    }

    /**
     * Builds the email request: EMAIL, then the fixed CV and THEME_CODE, and nothing taken from
     * application state.
     */
    public static String buildEmailXml(String email) {
        String requestMessageXml = "";
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startTag("", "Msg");
            serializer.startTag("", "EMAIL");
            serializer.text(email);
            serializer.endTag("", "EMAIL");
            serializer.startTag("", "CV");
            serializer.text("Y");
            serializer.endTag("", "CV");
            serializer.startTag("", "THEME_CODE");
            serializer.text("SMALLBEER");
            serializer.endTag("", "THEME_CODE");

            serializer.endTag("", "Msg");
            serializer.endDocument();
            requestMessageXml = writer.toString();

        } catch (Exception e) {

        }

        return requestMessageXml;
    }

    /**
     * Builds a request with only the shared tags. Unlike most builders, CV is written last here,
     * after the optional tags.
     */
    public static String buildDefaultXml() {
        String requestMessageXml = "";
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startTag("", "Msg");
            //<THEME_CODE/>
            serializer.startTag("", "THEME_CODE");
            serializer.text("SMALLBEER");
            serializer.endTag("", "THEME_CODE");
            //<G_CMP_ID/>
            serializer.startTag("", "G_CMP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getCompanyId() != null ? SwiftCloudApplication.getInstance().getCompanyId() : "");
            serializer.endTag("", "G_CMP_ID");
            //<G_SUPP_ID/>
            serializer.startTag("", "G_SUPP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");
            //<G_ACCOUNT_REF/>
            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text(SwiftCloudApplication.getInstance().getGroupId() != null ? SwiftCloudApplication.getInstance().getGroupId() : "");
            serializer.endTag("", "G_ACCOUNT_REF");
            //<G_LANG_CODE/>
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text(SwiftCloudApplication.getInstance().getLanguageId() != null ? SwiftCloudApplication.getInstance().getLanguageId() : "");
                serializer.endTag("", "G_LANG_CODE");
            }
            //<G_CH_ID/>
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                serializer.startTag("", "G_CH_ID");
                serializer.text(SwiftCloudApplication.getInstance().getChannelId());
                serializer.endTag("", "G_CH_ID");
            }
            //<C_THEME_CODE/>
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                serializer.startTag("", "C_THEME_CODE");
                serializer.text(SwiftCloudApplication.getInstance().getBasketId() != null ? SwiftCloudApplication.getInstance().getBasketId() : "");
                serializer.endTag("", "C_THEME_CODE");
            }

            //<CV/>
            serializer.startTag("", "CV");
            serializer.text("Y");
            serializer.endTag("", "CV");

            serializer.endTag("", "Msg");
            serializer.endDocument();
            requestMessageXml = writer.toString();

        } catch (Exception e) {

        }

        return requestMessageXml;
    }


    /**
     * Builds the registration request from the given fields in a fixed tag order. The question and
     * answer go out as the REMINDER tags. None of the application-state tags are added.
     */
    public static String buildRegistrationXml(String companyName, String firstName, String lastName, String email, String password, String question, String answer, String tel1, String tel2, String fax, String push_message_flag, String copyOrderPdf_flag) {
        String requestMessageXml = "";
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startTag("", "Msg");
            serializer.startTag("", "EMAIL");
            serializer.text(email);
            serializer.endTag("", "EMAIL");
            serializer.startTag("", "USER_PASSWORD");
            serializer.text(password);
            serializer.endTag("", "USER_PASSWORD");
            serializer.startTag("", "REMINDER_QUESTION");
            serializer.text(question);
            serializer.endTag("", "REMINDER_QUESTION");
            serializer.startTag("", "REMINDER_ANSWER");
            serializer.text(answer);
            serializer.endTag("", "REMINDER_ANSWER");
            serializer.startTag("", "COMPANY_NAME");
            serializer.text(companyName);
            serializer.endTag("", "COMPANY_NAME");
            serializer.startTag("", "FIRST_NAME");
            serializer.text(firstName);
            serializer.endTag("", "FIRST_NAME");
            serializer.startTag("", "LAST_NAME");
            serializer.text(lastName);
            serializer.endTag("", "LAST_NAME");
            serializer.startTag("", "TELEPHONE_1");
            serializer.text(tel1);
            serializer.endTag("", "TELEPHONE_1");
            serializer.startTag("", "TELEPHONE_2");
            serializer.text(tel2);
            serializer.endTag("", "TELEPHONE_2");
            serializer.startTag("", "FAX");
            serializer.text(fax);
            serializer.endTag("", "FAX");

            // COPY_ORDER_PDF_FLG is written before VERSION, and PUSH_MESSAGE_FLG after it. The
            // flags are passed through as given.
            serializer.startTag("", "COPY_ORDER_PDF_FLG");
            serializer.text(copyOrderPdf_flag);
            serializer.endTag("", "COPY_ORDER_PDF_FLG");

            serializer.startTag("", "VERSION");
            // VERSION is a fixed string and does not follow any runtime value.
            serializer.text("1.6 Android");
            serializer.endTag("", "VERSION");

            serializer.startTag("", "PUSH_MESSAGE_FLG");
            serializer.text(push_message_flag);
            serializer.endTag("", "PUSH_MESSAGE_FLG");

            serializer.startTag("", "CV");
            serializer.text("Y");
            serializer.endTag("", "CV");
            serializer.startTag("", "THEME_CODE");
            serializer.text("SMALLBEER");
            serializer.endTag("", "THEME_CODE");

            serializer.endTag("", "Msg");
            serializer.endDocument();
            requestMessageXml = writer.toString();

        } catch (Exception e) {

        }

        return requestMessageXml;
    }

    /**
     * Builds the company request: the four company fields, then CV, THEME_CODE and the shared
     * application tags.
     */
    public static String buildCompanyXml(String companyName, String companyRegNo, String companyTaxNo, String webURL) {
        String requestMessageXml = "";
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startTag("", "Msg");
            serializer.startTag("", "COMPANY_NAME");
            serializer.text(companyName);
            serializer.endTag("", "COMPANY_NAME");
            serializer.startTag("", "COMPANY_REG_NO");
            serializer.text(companyRegNo);
            serializer.endTag("", "COMPANY_REG_NO");
            serializer.startTag("", "COMPANY_TAX_NO");
            serializer.text(companyTaxNo);
            serializer.endTag("", "COMPANY_TAX_NO");
            serializer.startTag("", "WEB_URL");
            serializer.text(webURL);
            serializer.endTag("", "WEB_URL");

            serializer.startTag("", "CV");
            serializer.text("Y");
            serializer.endTag("", "CV");
            //<THEME_CODE/>
            serializer.startTag("", "THEME_CODE");
            serializer.text("SMALLBEER");
            serializer.endTag("", "THEME_CODE");
            //<G_CMP_ID/>
            serializer.startTag("", "G_CMP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getCompanyId() != null ? SwiftCloudApplication.getInstance().getCompanyId() : "");
            serializer.endTag("", "G_CMP_ID");
            //<G_SUPP_ID/>
            serializer.startTag("", "G_SUPP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");
            //<G_ACCOUNT_REF/>
            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text(SwiftCloudApplication.getInstance().getGroupId() != null ? SwiftCloudApplication.getInstance().getGroupId() : "");
            serializer.endTag("", "G_ACCOUNT_REF");
            //<G_LANG_CODE/>
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text(SwiftCloudApplication.getInstance().getLanguageId() != null ? SwiftCloudApplication.getInstance().getLanguageId() : "");
                serializer.endTag("", "G_LANG_CODE");
            }
            //<G_CH_ID/>
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                serializer.startTag("", "G_CH_ID");
                serializer.text(SwiftCloudApplication.getInstance().getChannelId());
                serializer.endTag("", "G_CH_ID");
            }
            //<C_THEME_CODE/>
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                serializer.startTag("", "C_THEME_CODE");
                serializer.text(SwiftCloudApplication.getInstance().getBasketId() != null ? SwiftCloudApplication.getInstance().getBasketId() : "");
                serializer.endTag("", "C_THEME_CODE");
            }

            serializer.endTag("", "Msg");
            serializer.endDocument();
            requestMessageXml = writer.toString();

        } catch (Exception e) {

        }

        return requestMessageXml;
    }


    /**
     * Builds the order request. ORDER_NO is written last, after the shared tags and CV.
     */
    public static String buildOrderXml2(String orderNo) {
        String requestMessageXml = "";
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startTag("", "Msg");
            //<THEME_CODE/>
            serializer.startTag("", "THEME_CODE");
            serializer.text("SMALLBEER");
            serializer.endTag("", "THEME_CODE");
            //<G_CMP_ID/>
            serializer.startTag("", "G_CMP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getCompanyId() != null ? SwiftCloudApplication.getInstance().getCompanyId() : "");
            serializer.endTag("", "G_CMP_ID");
            //<G_SUPP_ID/>
            serializer.startTag("", "G_SUPP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");
            //<G_ACCOUNT_REF/>
            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text(SwiftCloudApplication.getInstance().getGroupId() != null ? SwiftCloudApplication.getInstance().getGroupId() : "");
            serializer.endTag("", "G_ACCOUNT_REF");
            //<G_LANG_CODE/>
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text(SwiftCloudApplication.getInstance().getLanguageId() != null ? SwiftCloudApplication.getInstance().getLanguageId() : "");
                serializer.endTag("", "G_LANG_CODE");
            }
            //<G_CH_ID/>
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                serializer.startTag("", "G_CH_ID");
                serializer.text(SwiftCloudApplication.getInstance().getChannelId());
                serializer.endTag("", "G_CH_ID");
            }
            //<C_THEME_CODE/>
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                serializer.startTag("", "C_THEME_CODE");
                serializer.text(SwiftCloudApplication.getInstance().getBasketId() != null ? SwiftCloudApplication.getInstance().getBasketId() : "");
                serializer.endTag("", "C_THEME_CODE");
            }

            //<CV/>
            serializer.startTag("", "CV");
            serializer.text("Y");
            serializer.endTag("", "CV");

            //<ORDER_NO/>
            serializer.startTag("", "ORDER_NO");
            serializer.text(orderNo);
            serializer.endTag("", "ORDER_NO");

            serializer.endTag("", "Msg");
            serializer.endDocument();
            requestMessageXml = writer.toString();

        } catch (Exception e) {

        }

        return requestMessageXml;
    }

    /**
     * Builds a message holding only the common header fields.
     */
    public static String buildHeaderMessage()
    {
        // Any exception from the serializer or from the application getters is swallowed here, so
        // a return of "" is the only sign of failure.
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            // Elements come out in call order. The common block (CV through C_THEME_CODE) is the
            // whole message here; the other builders repeat it either before or after their own
            // fields.
            serializer.startTag("", "Msg");

            serializer.startTag("", "CV");
            serializer.text("Y");
            serializer.endTag("", "CV");
            serializer.startTag("", "THEME_CODE");
            serializer.text("SMALLBEER");
            serializer.endTag("", "THEME_CODE");
            serializer.startTag("", "G_CMP_ID");
            // A null token is written as empty text, so G_CMP_ID is always present, even when it
            // is empty.
            serializer.text(null!=SwiftCloudApplication.getInstance().getCompanyId() ? SwiftCloudApplication.getInstance().getCompanyId() : "");
            serializer.endTag("", "G_CMP_ID");
            serializer.startTag("", "G_SUPP_ID");
            serializer.text(null!=SwiftCloudApplication.getInstance().getLanguage() ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");

            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text(null!=SwiftCloudApplication.getInstance().getGroupId() ? SwiftCloudApplication.getInstance().getGroupId() : "");
            serializer.endTag("", "G_ACCOUNT_REF");

            // Unlike the fields above, G_LANG_CODE is left out entirely when getLanguageId is null or
            // empty, rather than written as an empty element. The null guard inside is never taken
            // once this check passes.
            if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text(null != SwiftCloudApplication.getInstance().getLanguageId() ? SwiftCloudApplication.getInstance().getLanguageId() : "");
                serializer.endTag("", "G_LANG_CODE");
            }

            // G_CH_ID is left out when getChannelId is null or empty. This is why its text needs
            // no null guard.
            if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                serializer.startTag("", "G_CH_ID");
                serializer.text(SwiftCloudApplication.getInstance().getChannelId());
                serializer.endTag("", "G_CH_ID");
            }

            // C_THEME_CODE carries getBasketId and is left out when that value is null or empty.
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                serializer.startTag("", "C_THEME_CODE");
                serializer.text(null!=SwiftCloudApplication.getInstance().getBasketId() ? SwiftCloudApplication.getInstance().getBasketId() : "");
                serializer.endTag("", "C_THEME_CODE");
            }

            serializer.endTag("", "Msg");
            serializer.endDocument();

            // Reached only if every step succeeded. endDocument closes any open tags and flushes
            // to the writer.
            return writer.toString();

        } catch (Exception e) {
        }

        return "";
    }

    /**
     * Each id in list_array becomes its own Template element holding a P_TEMPLATE_ID. An empty
     * list still yields a valid Msg with no Template elements. A null list throws inside the try,
     * so the method returns "".
     */
    public static String buildTemplateListMessage(ArrayList<String> list_array)
    {
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startTag("", "Msg");

            serializer.startTag("", "OS_TYPE");
            serializer.text("Android");
            serializer.endTag("", "OS_TYPE");

            // Template elements sit between OS_TYPE and the common header fields. Ids are written
            // in list order, and duplicates are repeated.
            for (String id : list_array) {
                serializer.startTag("", "Template");

                serializer.startTag("", "P_TEMPLATE_ID");
                serializer.text(id);
                serializer.endTag("", "P_TEMPLATE_ID");

                serializer.endTag("", "Template");
            }

            serializer.startTag("", "CV");
            serializer.text("Y");
            serializer.endTag("", "CV");
            serializer.startTag("", "THEME_CODE");
            serializer.text("SMALLBEER");
            serializer.endTag("", "THEME_CODE");
            serializer.startTag("", "G_CMP_ID");
            serializer.text(null!=SwiftCloudApplication.getInstance().getCompanyId() ? SwiftCloudApplication.getInstance().getCompanyId() : "");
            serializer.endTag("", "G_CMP_ID");
            serializer.startTag("", "G_SUPP_ID");
            serializer.text(null!=SwiftCloudApplication.getInstance().getLanguage() ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");

            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text(null!=SwiftCloudApplication.getInstance().getGroupId() ? SwiftCloudApplication.getInstance().getGroupId() : "");
            serializer.endTag("", "G_ACCOUNT_REF");

            if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text(null != SwiftCloudApplication.getInstance().getLanguageId() ? SwiftCloudApplication.getInstance().getLanguageId() : "");
                serializer.endTag("", "G_LANG_CODE");
            }

            if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                serializer.startTag("", "G_CH_ID");
                serializer.text(SwiftCloudApplication.getInstance().getChannelId());
                serializer.endTag("", "G_CH_ID");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                serializer.startTag("", "C_THEME_CODE");
                serializer.text(null!=SwiftCloudApplication.getInstance().getBasketId() ? SwiftCloudApplication.getInstance().getBasketId() : "");
                serializer.endTag("", "C_THEME_CODE");
            }

            serializer.endTag("", "Msg");
            serializer.endDocument();

            return writer.toString();

        } catch (Exception e) {
        }

        return "";
    }
    /**
     * The common header comes first, then the customer fields in this fixed order. Only the
     * address lines 2 to 4 are swapped to "" when null; the other arguments are passed to text()
     * as given.
     */
    public static String buildCustomerMessage(String ac_ref, String name, String line1, String line2, String line3, String line4, String postcode, String country, String contact, String email, String currency, String depot, String pricelist, String phone)
    {
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startTag("", "Msg");

            serializer.startTag("", "CV");
            serializer.text("Y");
            serializer.endTag("", "CV");
            serializer.startTag("", "THEME_CODE");
            serializer.text("SMALLBEER");
            serializer.endTag("", "THEME_CODE");
            serializer.startTag("", "G_CMP_ID");
            serializer.text(null!=SwiftCloudApplication.getInstance().getCompanyId() ? SwiftCloudApplication.getInstance().getCompanyId() : "");
            serializer.endTag("", "G_CMP_ID");
            serializer.startTag("", "G_SUPP_ID");
            serializer.text(null!=SwiftCloudApplication.getInstance().getLanguage() ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");

            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text(null!=SwiftCloudApplication.getInstance().getGroupId() ? SwiftCloudApplication.getInstance().getGroupId() : "");
            serializer.endTag("", "G_ACCOUNT_REF");

            if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text(null != SwiftCloudApplication.getInstance().getLanguageId() ? SwiftCloudApplication.getInstance().getLanguageId() : "");
                serializer.endTag("", "G_LANG_CODE");
            }

            if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                serializer.startTag("", "G_CH_ID");
                serializer.text(SwiftCloudApplication.getInstance().getChannelId());
                serializer.endTag("", "G_CH_ID");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                serializer.startTag("", "C_THEME_CODE");
                serializer.text(null!=SwiftCloudApplication.getInstance().getBasketId() ? SwiftCloudApplication.getInstance().getBasketId() : "");
                serializer.endTag("", "C_THEME_CODE");
            }

            // Customer fields follow the header, and the tags are written in a fixed order. Note
            // that the parameter order (currency, depot, pricelist, phone) differs from the order
            // written here (TELEPHONE, PRICE_LIST_CODE, DEPOT_CODE, CURRENCY_CODE).
            serializer.startTag("", "ACCOUNT_REF");
            serializer.text(ac_ref);
            serializer.endTag("", "ACCOUNT_REF");

            serializer.startTag("", "CUSTOMER_NAME");
            serializer.text(name);
            serializer.endTag("", "CUSTOMER_NAME");

            serializer.startTag("", "ADDRESS_LINE_1");
            serializer.text(line1);
            serializer.endTag("", "ADDRESS_LINE_1");

            serializer.startTag("", "ADDRESS_LINE_2");
            // Optional address lines are written as empty elements when null, so all four
            // ADDRESS_LINE tags are always present.
            serializer.text(line2 != null ? line2 : "");
            serializer.endTag("", "ADDRESS_LINE_2");

            serializer.startTag("", "ADDRESS_LINE_3");
            serializer.text(line3 != null ? line3 : "");
            serializer.endTag("", "ADDRESS_LINE_3");

            serializer.startTag("", "ADDRESS_LINE_4");
            serializer.text(line4 != null ? line4 : "");
            serializer.endTag("", "ADDRESS_LINE_4");

            serializer.startTag("", "POSTCODE");
            serializer.text(postcode);
            serializer.endTag("", "POSTCODE");

            serializer.startTag("", "COUNTRY_CODE");
            serializer.text(country);
            serializer.endTag("", "COUNTRY_CODE");

            serializer.startTag("", "CONTACT_NAME");
            serializer.text(contact);
            serializer.endTag("", "CONTACT_NAME");

            serializer.startTag("", "EMAIL");
            serializer.text(email);
            serializer.endTag("", "EMAIL");

            serializer.startTag("", "TELEPHONE");
            serializer.text(phone);
            serializer.endTag("", "TELEPHONE");

            serializer.startTag("", "PRICE_LIST_CODE");
            serializer.text(pricelist);
            serializer.endTag("", "PRICE_LIST_CODE");

            serializer.startTag("", "DEPOT_CODE");
            serializer.text(depot);
            serializer.endTag("", "DEPOT_CODE");

            serializer.startTag("", "CURRENCY_CODE");
            serializer.text(currency);
            serializer.endTag("", "CURRENCY_CODE");

            serializer.endTag("", "Msg");
            serializer.endDocument();

            return writer.toString();

        } catch (Exception e) {
        }

        return "";
    }

    /**
     * Writes the header, then SKU_CODE, then OPTION_n elements, then exactly one OPTION_NO. Unlike
     * the other builders, exceptions here are printed before "" is returned.
     */
    public static String buildSkuOptionsMessage(String sku, ArrayList<FilterOption> options)
    {
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);

            serializer.startTag("", "Msg");

            serializer.startTag("", "THEME_CODE");
            serializer.text("SMALLBEER");
            serializer.endTag("", "THEME_CODE");
            serializer.startTag("", "CV");
            serializer.text("Y");
            serializer.endTag("", "CV");
            serializer.startTag("", "G_CMP_ID");
            serializer.text(null!=SwiftCloudApplication.getInstance().getCompanyId() ? SwiftCloudApplication.getInstance().getCompanyId() : "");
            serializer.endTag("", "G_CMP_ID");
            serializer.startTag("", "G_SUPP_ID");
            serializer.text(null!=SwiftCloudApplication.getInstance().getLanguage() ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");

            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text(null!=SwiftCloudApplication.getInstance().getGroupId() ? SwiftCloudApplication.getInstance().getGroupId() : "");
            serializer.endTag("", "G_ACCOUNT_REF");

            if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text(null != SwiftCloudApplication.getInstance().getLanguageId() ? SwiftCloudApplication.getInstance().getLanguageId() : "");
                serializer.endTag("", "G_LANG_CODE");
            }

            if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                serializer.startTag("", "G_CH_ID");
                serializer.text(SwiftCloudApplication.getInstance().getChannelId());
                serializer.endTag("", "G_CH_ID");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                serializer.startTag("", "C_THEME_CODE");
                serializer.text(null!=SwiftCloudApplication.getInstance().getBasketId() ? SwiftCloudApplication.getInstance().getBasketId() : "");
                serializer.endTag("", "C_THEME_CODE");
            }

            serializer.startTag("", "SKU_CODE");
            serializer.text(sku);
            serializer.endTag("", "SKU_CODE");

            // Both branches open OPTION_NO, and the single endTag after the if/else closes it. Any
            // new branch must also open that tag, or the closing call will not match.
            if(null!=options && options.size()>0) {
                // OPTION_NO is taken from the first empty option; it stays 1 when none is empty
                int n=0;

                // Options are written as OPTION_1, OPTION_2 and so on, until the first one with a
                // null or empty value. That option and everything after it are not written. For
                // example, with values "Red", "", "L" the output is OPTION_1=Red and OPTION_NO=2.
                // With "Red", "L" it is OPTION_1=Red, OPTION_2=L and OPTION_NO=1.
                for(int index=0; index<options.size(); index++) {
                    if(TextUtils.isEmpty(options.get(index).getValue())) {
                        n = index;
                        break;
                    }

                    // Tag names are 1-based, so the option at index 0 becomes OPTION_1.
                    serializer.startTag("", "OPTION_" + (index + 1));
                    serializer.text(options.get(index).getValue());
                    serializer.endTag("", "OPTION_" + (index + 1));
                }

                serializer.startTag("" ,"OPTION_NO");
                // n+1 turns the 0-based index of the first empty option into a 1-based number,
                // matching the OPTION_n naming.
                serializer.text(n+1+"");
            }
            else {
                serializer.startTag("" ,"OPTION_NO");
                // When options is null or empty, no OPTION_n tags are written and OPTION_NO is 1.
                serializer.text("1");
            }
            serializer.endTag("", "OPTION_NO");

            // root element:-
            serializer.endTag("", "Msg");
            serializer.endDocument();
            return writer.toString();

        } catch(Exception ex) {
            ex.printStackTrace();
        }

        return "";
    }

    /**
     * Company fields come first and the common header block comes last. Every argument goes to
     * text() as given, with no null substitution, unlike the address lines in
     * buildCustomerMessage.
     */
    public static String buildCompanyInfoMessage(String cmpId,
                                                 String cmpName,
                                                 String regNo,
                                                 String taxNo,
                                                 String telephone1,
                                                 String telephone2,
                                                 String fax,
                                                 String address1,
                                                 String address2,
                                                 String address3,
                                                 String address4,
                                                 String postCode,
                                                 String email,
                                                 String webUrl)
    {
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);

            serializer.startTag("", "Msg");

            serializer.startTag("" , "CMP_ID");
            serializer.text(cmpId);
            serializer.endTag("" , "CMP_ID");

            serializer.startTag("" , "COMPANY_NAME");
            serializer.text(cmpName);
            serializer.endTag("" , "COMPANY_NAME");

            serializer.startTag("" , "COMPANY_REG_NO");
            serializer.text(regNo);
            serializer.endTag("" , "COMPANY_REG_NO");

            serializer.startTag("" , "COMPANY_TAX_NO");
            serializer.text(taxNo);
            serializer.endTag("" , "COMPANY_TAX_NO");

            serializer.startTag("" , "TELEPHONE_1");
            serializer.text(telephone1);
            serializer.endTag("" , "TELEPHONE_1");

            serializer.startTag("" , "TELEPHONE_2");
            serializer.text(telephone2);
            serializer.endTag("" , "TELEPHONE_2");

            serializer.startTag("" , "FAX");
            serializer.text(fax);
            serializer.endTag("" , "FAX");

            serializer.startTag("" , "ADDRESS_LINE_1");
            serializer.text(address1);
            serializer.endTag("" , "ADDRESS_LINE_1");

            serializer.startTag("" , "ADDRESS_LINE_2");
            serializer.text(address2);
            serializer.endTag("" , "ADDRESS_LINE_2");

            serializer.startTag("" , "ADDRESS_LINE_3");
            serializer.text(address3);
            serializer.endTag("" , "ADDRESS_LINE_3");

            serializer.startTag("" , "ADDRESS_LINE_4");
            serializer.text(address4);
            serializer.endTag("" , "ADDRESS_LINE_4");

            serializer.startTag("" , "POSTCODE");
            serializer.text(postCode);
            serializer.endTag("" , "POSTCODE");

            serializer.startTag("" , "EMAIL");
            serializer.text(email);
            serializer.endTag("" , "EMAIL");

            serializer.startTag("" , "WEB_URL");
            serializer.text(webUrl);
            serializer.endTag("" , "WEB_URL");


            // The common header block follows the company fields here, so the element order
            // differs from buildCustomerMessage.
            serializer.startTag("", "CV");
            serializer.text("Y");
            serializer.endTag("", "CV");

            serializer.startTag("", "THEME_CODE");
            serializer.text("SMALLBEER");
            serializer.endTag("", "THEME_CODE");
            serializer.startTag("", "G_CMP_ID");
            serializer.text(null!=SwiftCloudApplication.getInstance().getCompanyId() ? SwiftCloudApplication.getInstance().getCompanyId() : "");
            serializer.endTag("", "G_CMP_ID");
            serializer.startTag("", "G_SUPP_ID");
            serializer.text(null!=SwiftCloudApplication.getInstance().getLanguage() ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");

            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text(null!=SwiftCloudApplication.getInstance().getGroupId() ? SwiftCloudApplication.getInstance().getGroupId() : "");
            serializer.endTag("", "G_ACCOUNT_REF");

            if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text(null != SwiftCloudApplication.getInstance().getLanguageId() ? SwiftCloudApplication.getInstance().getLanguageId() : "");
                serializer.endTag("", "G_LANG_CODE");
            }

            if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                serializer.startTag("", "G_CH_ID");
                serializer.text(SwiftCloudApplication.getInstance().getChannelId());
                serializer.endTag("", "G_CH_ID");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                serializer.startTag("", "C_THEME_CODE");
                serializer.text(null!=SwiftCloudApplication.getInstance().getBasketId() ? SwiftCloudApplication.getInstance().getBasketId() : "");
                serializer.endTag("", "C_THEME_CODE");
            }

            serializer.endTag("", "Msg");
            serializer.endDocument();

            return writer.toString();

        } catch (Exception e) {
        }

        return "";
    }

    /**
     * Writes ID ahead of the common header block. The id goes to text() as given.
     */
    public static String buildIdQueryMessage(String id)
    {
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startTag("", "Msg");

            serializer.startTag("",  "ID");
            serializer.text(id);
            serializer.endTag("",  "ID");

            serializer.startTag("", "CV");
            serializer.text("Y");
            serializer.endTag("", "CV");

            serializer.startTag("", "THEME_CODE");
            serializer.text("SMALLBEER");
            serializer.endTag("", "THEME_CODE");
            serializer.startTag("", "G_CMP_ID");
            serializer.text(null!=SwiftCloudApplication.getInstance().getCompanyId() ? SwiftCloudApplication.getInstance().getCompanyId() : "");
            serializer.endTag("", "G_CMP_ID");
            serializer.startTag("", "G_SUPP_ID");
            serializer.text(null!=SwiftCloudApplication.getInstance().getLanguage() ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");

            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text(null!=SwiftCloudApplication.getInstance().getGroupId() ? SwiftCloudApplication.getInstance().getGroupId() : "");
            serializer.endTag("", "G_ACCOUNT_REF");

            if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text(null != SwiftCloudApplication.getInstance().getLanguageId() ? SwiftCloudApplication.getInstance().getLanguageId() : "");
                serializer.endTag("", "G_LANG_CODE");
            }

            if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                serializer.startTag("", "G_CH_ID");
                serializer.text(SwiftCloudApplication.getInstance().getChannelId());
                serializer.endTag("", "G_CH_ID");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                serializer.startTag("", "C_THEME_CODE");
                serializer.text(null!=SwiftCloudApplication.getInstance().getBasketId() ? SwiftCloudApplication.getInstance().getBasketId() : "");
                serializer.endTag("", "C_THEME_CODE");
            }

            serializer.endTag("",  "Msg");
            serializer.endDocument();

            return writer.toString();

        } catch (Exception ex) {
        }

        return "";
    }

    /**
     * Carries only CV, THEME_CODE, the paging fields and VERSION. None of the application-derived
     * G_ fields appear in this message.
     */
    public static String buildSearchMessage(String search, int pageNo, int rowsPerPage)
    {
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startTag("", "Msg");

            serializer.startTag("", "CV");
            serializer.text("Y");
            serializer.endTag("", "CV");

            serializer.startTag("", "THEME_CODE");
            serializer.text("SMALLBEER");
            serializer.endTag("", "THEME_CODE");

            serializer.startTag("", "P_SEARCH");
            // P_SEARCH is always present. When search is null or empty it is written with no text,
            // rather than being left out.
            if(!TextUtils.isEmpty(search)) {
                serializer.text(search);
            }
            serializer.endTag("", "P_SEARCH");

            serializer.startTag("", "P_PAGE_NO");
            // Page values are written as plain decimal strings. No range check is made, so 0 or
            // negative values pass through unchanged, for example pageNo 3 becomes "3".
            serializer.text(pageNo+"");
            serializer.endTag("", "P_PAGE_NO");

            serializer.startTag("", "P_ROWS_PER_PAGE");
            serializer.text(rowsPerPage+"");
            serializer.endTag("", "P_ROWS_PER_PAGE");

            serializer.startTag("", "VERSION");
            // VERSION is a fixed literal sent with every search message.
            serializer.text("1.6 Android");
            serializer.endTag("", "VERSION");

            serializer.endTag("", "Msg");
            serializer.endDocument();

            return writer.toString();

        } catch (Exception e) {
        }

        return "";
    }

    /**
     * Address fields come first and the common header block last. address_msg stays "" unless the
     * whole document builds, so a failure gives the same "" result as the other builders.
     */
    public static String buildDeliveryAddressMessage(String line1, String line2, String line3, String line4, String country_code, String post_code, String del_id)
    {
        String address_msg="";
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startTag("", "Msg");

            serializer.startTag("", "ADDRESS_LINE_1");
            serializer.text(line1);
            serializer.endTag("", "ADDRESS_LINE_1");

            serializer.startTag("", "ADDRESS_LINE_2");
            serializer.text(line2);
            serializer.endTag("", "ADDRESS_LINE_2");

            serializer.startTag("", "ADDRESS_LINE_3");
            serializer.text(line3);
            serializer.endTag("", "ADDRESS_LINE_3");

            serializer.startTag("", "ADDRESS_LINE_4");
            serializer.text(line4);
            serializer.endTag("", "ADDRESS_LINE_4");

            serializer.startTag("", "COUNTRY_CODE");
            serializer.text(country_code);
            serializer.endTag("", "COUNTRY_CODE");

            serializer.startTag("", "POST_CODE");
            serializer.text(post_code);
            serializer.endTag("", "POST_CODE");

            serializer.startTag("", "DEL_ID");
            serializer.text(del_id);
            serializer.endTag("", "DEL_ID");

            serializer.startTag("", "CV");
            serializer.text("Y");
            serializer.endTag("", "CV");

            serializer.startTag("", "THEME_CODE");
            serializer.text("SMALLBEER");
            serializer.endTag("", "THEME_CODE");
            serializer.startTag("", "G_CMP_ID");
            serializer.text(null!=SwiftCloudApplication.getInstance().getCompanyId() ? SwiftCloudApplication.getInstance().getCompanyId() : "");
            serializer.endTag("", "G_CMP_ID");

            serializer.startTag("", "G_SUPP_ID");
            serializer.text(null!=SwiftCloudApplication.getInstance().getLanguage() ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");

            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text(null!=SwiftCloudApplication.getInstance().getGroupId() ? SwiftCloudApplication.getInstance().getGroupId() : "");
            serializer.endTag("", "G_ACCOUNT_REF");

            if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text(null != SwiftCloudApplication.getInstance().getLanguageId() ? SwiftCloudApplication.getInstance().getLanguageId() : "");
                serializer.endTag("", "G_LANG_CODE");
            }

            if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                serializer.startTag("", "G_CH_ID");
                serializer.text(SwiftCloudApplication.getInstance().getChannelId());
                serializer.endTag("", "G_CH_ID");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                serializer.startTag("", "C_THEME_CODE");
                serializer.text(null!=SwiftCloudApplication.getInstance().getBasketId() ? SwiftCloudApplication.getInstance().getBasketId() : "");
                serializer.endTag("", "C_THEME_CODE");
            }

            serializer.endTag("", "Msg");
            serializer.endDocument();

            // Assigned only after endDocument succeeds. An exception before this point leaves the
            // initial empty string as the result.
            address_msg = writer.toString();

        } catch (Exception e) {

        }
        return address_msg;
    }

    /**
     * Writes P_TEMPLATE_NAME, then an optional category path, then the shared tags. The category
     * codes are written in list order, as LEVEL_1_CAT, LEVEL_2_CAT and so on.
     */
    public static String buildTemplateNameRequest(String templateName,
                                                  ArrayList<String> categoryCodes) {
        String message = "";
        try {
            XmlSerializer serializer = android.util.Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            // No startDocument call is made, so the output has no XML declaration and starts
            // directly with the Msg tag.
            serializer.startTag("", "Msg");

            serializer.startTag("", "P_TEMPLATE_NAME");
            serializer.text(templateName);
            serializer.endTag("", "P_TEMPLATE_NAME");

            // When categoryCodes is null or empty, both CAT_LEVEL and the LEVEL_n_CAT tags are
            // left out entirely.
            if (categoryCodes != null && !categoryCodes.isEmpty()) {
                serializer.startTag("", "CAT_LEVEL");
                // Inside this branch the list is always non-empty, so this always evaluates to
                // size + 1 and never to 1. For example, two codes give CAT_LEVEL 3, followed by
                // LEVEL_1_CAT and LEVEL_2_CAT.
                serializer.text("" + (categoryCodes != null
                        && !categoryCodes.isEmpty() ? categoryCodes.size() + 1
                        : 1));
                serializer.endTag("", "CAT_LEVEL");

                // Tag numbering is one-based, so the tag index is i + 1.
                for (int i = 0; i < categoryCodes.size(); i++) {
                    serializer.startTag("", "LEVEL_" + (i + 1) + "_CAT");
                    serializer.text(categoryCodes.get(i));
                    serializer.endTag("", "LEVEL_" + (i + 1) + "_CAT");
                }
            }

            serializer.startTag("", "CV");
            serializer.text("Y");
            serializer.endTag("", "CV");

            serializer.startTag("", "THEME_CODE");
            serializer.text("SMALLBEER");
            serializer.endTag("", "THEME_CODE");

            serializer.startTag("", "G_CMP_ID");
            // A null value from the singleton becomes an empty element rather than an omitted one.
            // The same applies to G_SUPP_ID and G_ACCOUNT_REF below, so these three tags are
            // always present.
            serializer.text(SwiftCloudApplication.getInstance().getCompanyId() != null ? SwiftCloudApplication.getInstance().getCompanyId() : "");
            serializer.endTag("", "G_CMP_ID");

            serializer.startTag("", "G_SUPP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");

            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text(SwiftCloudApplication.getInstance().getGroupId() != null ? SwiftCloudApplication.getInstance().getGroupId() : "");
            serializer.endTag("", "G_ACCOUNT_REF");

            // TextUtils.isEmpty is true for both null and "", so this tag is written only when
            // getLanguageId returns a non-empty value. Once this check passes, the null fallback
            // inside cannot be reached.
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                serializer.startTag("", "G_LANG_CODE");
                // The G_LANG_CODE tag holds the value of getLanguageId.
                serializer.text(SwiftCloudApplication.getInstance().getLanguageId() != null ? SwiftCloudApplication.getInstance().getLanguageId() : "");
                serializer.endTag("", "G_LANG_CODE");
            }

            // G_CH_ID is written only for a non-empty channel id. The text call below therefore
            // never receives null.
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                serializer.startTag("", "G_CH_ID");
                serializer.text(SwiftCloudApplication.getInstance().getChannelId());
                serializer.endTag("", "G_CH_ID");
            }

            // C_THEME_CODE holds getBasketId and is written only when that value is non-empty.
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                serializer.startTag("", "C_THEME_CODE");
                serializer.text(SwiftCloudApplication.getInstance().getBasketId() != null ? SwiftCloudApplication.getInstance().getBasketId() : "");
                serializer.endTag("", "C_THEME_CODE");
            }

            serializer.endTag("", "Msg");
            // endDocument closes any tags that are still open and flushes the serializer to the
            // writer. Reading the writer before this call could return incomplete output.
            serializer.endDocument();
            // The message is assigned only after the whole document has been written. A failure
            // partway through therefore leaves the empty string in place, not a partial document.
            message = writer.toString();
        } catch (Exception e) {
        }
        return message;
    }

    /**
     * Writes DATE_FROM and DATE_TO exactly as passed, with no parsing or format check, followed by
     * the shared tags.
     */
    public static String buildDateRangeRequest(String dateFrom, String dateTo) {
        String message = "";
        try {
            XmlSerializer serializer = android.util.Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startTag("", "Msg");

            serializer.startTag("", "DATE_FROM");
            serializer.text(dateFrom);
            serializer.endTag("", "DATE_FROM");

            serializer.startTag("", "DATE_TO");
            serializer.text(dateTo);
            serializer.endTag("", "DATE_TO");

            serializer.startTag("", "CV");
            serializer.text("Y");
            serializer.endTag("", "CV");


            serializer.startTag("", "THEME_CODE");
            serializer.text("SMALLBEER");
            serializer.endTag("", "THEME_CODE");

            serializer.startTag("", "G_CMP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getCompanyId() != null ? SwiftCloudApplication.getInstance().getCompanyId() : "");
            serializer.endTag("", "G_CMP_ID");

            serializer.startTag("", "G_SUPP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");

            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text(SwiftCloudApplication.getInstance().getGroupId() != null ? SwiftCloudApplication.getInstance().getGroupId() : "");
            serializer.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text(SwiftCloudApplication.getInstance().getLanguageId() != null ? SwiftCloudApplication.getInstance().getLanguageId() : "");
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
            message = writer.toString();
        } catch (Exception e) {
        }
        return message;
    }

    /**
     * Writes productId under the P_TEMPLATE_ID tag, with QUANTITY and QUANTITY_UNITS, followed by
     * the shared tags. The quantity is sent as the given string and is not converted to a number.
     */
    public static String buildQuantityRequest(String productId, String oldQuantity, String unit) {
        String message = "";
        try {
            XmlSerializer serializer = android.util.Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startTag("", "Msg");

            serializer.startTag("", "P_TEMPLATE_ID");
            serializer.text(productId);
            serializer.endTag("", "P_TEMPLATE_ID");

            serializer.startTag("", "QUANTITY");
            serializer.text(oldQuantity);
            serializer.endTag("", "QUANTITY");

            serializer.startTag("", "QUANTITY_UNITS");
            serializer.text(unit);
            serializer.endTag("", "QUANTITY_UNITS");

            serializer.startTag("", "CV");
            serializer.text("Y");
            serializer.endTag("", "CV");

            serializer.startTag("", "THEME_CODE");
            serializer.text("SMALLBEER");
            serializer.endTag("", "THEME_CODE");

            serializer.startTag("", "G_CMP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getCompanyId() != null ? SwiftCloudApplication.getInstance().getCompanyId() : "");
            serializer.endTag("", "G_CMP_ID");

            serializer.startTag("", "G_SUPP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");

            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text(SwiftCloudApplication.getInstance().getGroupId() != null ? SwiftCloudApplication.getInstance().getGroupId() : "");
            serializer.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text(SwiftCloudApplication.getInstance().getLanguageId() != null ? SwiftCloudApplication.getInstance().getLanguageId() : "");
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
            message = writer.toString();
        } catch (Exception e) {
        }
        return message;
    }

    /**
     * Sends companyId under a plain ID tag, followed by the shared tags.
     */
    public static String buildIdRequest2(String companyId) {
        String message = "";
        try {
            XmlSerializer serializer = android.util.Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startTag("", "Msg");

            serializer.startTag("", "ID");
            serializer.text(companyId);
            serializer.endTag("", "ID");

            serializer.startTag("", "CV");
            serializer.text("Y");
            serializer.endTag("", "CV");


            serializer.startTag("", "THEME_CODE");
            serializer.text("SMALLBEER");
            serializer.endTag("", "THEME_CODE");

            serializer.startTag("", "G_CMP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getCompanyId() != null ? SwiftCloudApplication.getInstance().getCompanyId() : "");
            serializer.endTag("", "G_CMP_ID");

            serializer.startTag("", "G_SUPP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");

            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text(SwiftCloudApplication.getInstance().getGroupId() != null ? SwiftCloudApplication.getInstance().getGroupId() : "");
            serializer.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text(SwiftCloudApplication.getInstance().getLanguageId() != null ? SwiftCloudApplication.getInstance().getLanguageId() : "");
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
            message = writer.toString();
        } catch (Exception e) {
        }
        return message;
    }

    /**
     * Explicit parameters fill CMP_ID, ACCOUNT_REF, SUPP_ID and B_SUPP_ID. Note the pairings:
     * channelId goes into ACCOUNT_REF, userId into SUPP_ID and basketId into B_SUPP_ID. The
     * singleton values still fill the separate G_* and C_THEME_CODE tags afterwards, so the two
     * sets of tags may carry different values.
     */
    public static String buildCategoryRequest(String companyId,
                                              String userId, String categoryCode, String subCategoryCode1,
                                              String channelId, String basketId) {
        String message = "";
        try {
            XmlSerializer serializer = android.util.Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startTag("", "Msg");

            serializer.startTag("", "CMP_ID");
            serializer.text(companyId);
            serializer.endTag("", "CMP_ID");

            serializer.startTag("", "ACCOUNT_REF");
            serializer.text(channelId);
            serializer.endTag("", "ACCOUNT_REF");

            serializer.startTag("", "SUPP_ID");
            serializer.text(userId);
            serializer.endTag("", "SUPP_ID");

            serializer.startTag("", "CATEGORY_CODE");
            serializer.text(categoryCode);
            serializer.endTag("", "CATEGORY_CODE");

            serializer.startTag("", "SUB_CATEGORY_CODE_1");
            serializer.text(subCategoryCode1);
            serializer.endTag("", "SUB_CATEGORY_CODE_1");

            serializer.startTag("", "B_SUPP_ID");
            serializer.text(basketId);
            serializer.endTag("", "B_SUPP_ID");

            serializer.startTag("", "CV");
            serializer.text("Y");
            serializer.endTag("", "CV");

            serializer.startTag("", "THEME_CODE");
            serializer.text("SMALLBEER");
            serializer.endTag("", "THEME_CODE");

            serializer.startTag("", "G_CMP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getCompanyId() != null ? SwiftCloudApplication.getInstance().getCompanyId() : "");
            serializer.endTag("", "G_CMP_ID");

            serializer.startTag("", "G_SUPP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");

            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text(SwiftCloudApplication.getInstance().getGroupId() != null ? SwiftCloudApplication.getInstance().getGroupId() : "");
            serializer.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text(SwiftCloudApplication.getInstance().getLanguageId() != null ? SwiftCloudApplication.getInstance().getLanguageId() : "");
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
            message = writer.toString();
        } catch (Exception e) {
        }
        return message;
    }

    /**
     * Sends userId under USR_ID, followed by the shared tags. USR_ID comes from the argument,
     * while G_LANG_CODE is read from the singleton.
     */
    public static String buildUserIdRequest(String userId) {
        String message = "";
        try {
            XmlSerializer serializer = android.util.Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startTag("", "Msg");

            serializer.startTag("", "USR_ID");
            serializer.text(userId);
            serializer.endTag("", "USR_ID");

            serializer.startTag("", "CV");
            serializer.text("Y");
            serializer.endTag("", "CV");


            serializer.startTag("", "THEME_CODE");
            serializer.text("SMALLBEER");
            serializer.endTag("", "THEME_CODE");

            serializer.startTag("", "G_CMP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getCompanyId() != null ? SwiftCloudApplication.getInstance().getCompanyId() : "");
            serializer.endTag("", "G_CMP_ID");

            serializer.startTag("", "G_SUPP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");

            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text(SwiftCloudApplication.getInstance().getGroupId() != null ? SwiftCloudApplication.getInstance().getGroupId() : "");
            serializer.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text(SwiftCloudApplication.getInstance().getLanguageId() != null ? SwiftCloudApplication.getInstance().getLanguageId() : "");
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
            message = writer.toString();
        } catch (Exception e) {
        }
        return message;
    }

    /**
     * This builder writes only P_USERNAME, CV and THEME_CODE. It writes none of the G_* or
     * C_THEME_CODE tags, so it does not read the application singleton.
     */
    public static String buildUsernameRequest2(String username) {
        String message = "";
        try {
            XmlSerializer serializer = android.util.Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startTag("", "Msg");

            serializer.startTag("", "P_USERNAME");
            serializer.text(username);
            serializer.endTag("", "P_USERNAME");

            serializer.startTag("", "CV");
            serializer.text("Y");
            serializer.endTag("", "CV");


            serializer.startTag("", "THEME_CODE");
            serializer.text("SMALLBEER");
            serializer.endTag("", "THEME_CODE");

            serializer.endTag("", "Msg");
            serializer.endDocument();
            message = writer.toString();
        } catch (Exception e) {
        }
        return message;
    }

    /**
     * Same layout as buildCategoryRequest, with SUB_CATEGORY_CODE_2 added after
     * SUB_CATEGORY_CODE_1 and before B_SUPP_ID.
     */
    public static String buildSubCategoryRequest(String companyId, String userId,
                                                 String categoryCode, String subCategoryCode1,
                                                 String subCategoryCode2, String channelId,
                                                 String basketId) {
        String message = "";
        try {
            XmlSerializer serializer = android.util.Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startTag("", "Msg");

            serializer.startTag("", "CMP_ID");
            serializer.text(companyId);
            serializer.endTag("", "CMP_ID");

            serializer.startTag("", "ACCOUNT_REF");
            serializer.text(channelId);
            serializer.endTag("", "ACCOUNT_REF");

            serializer.startTag("", "SUPP_ID");
            serializer.text(userId);
            serializer.endTag("", "SUPP_ID");

            serializer.startTag("", "CATEGORY_CODE");
            serializer.text(categoryCode);
            serializer.endTag("", "CATEGORY_CODE");

            serializer.startTag("", "SUB_CATEGORY_CODE_1");
            serializer.text(subCategoryCode1);
            serializer.endTag("", "SUB_CATEGORY_CODE_1");

            serializer.startTag("", "SUB_CATEGORY_CODE_2");
            serializer.text(subCategoryCode2);
            serializer.endTag("", "SUB_CATEGORY_CODE_2");

            serializer.startTag("", "B_SUPP_ID");
            serializer.text(basketId);
            serializer.endTag("", "B_SUPP_ID");

            serializer.startTag("", "CV");
            serializer.text("Y");
            serializer.endTag("", "CV");


            serializer.startTag("", "THEME_CODE");
            serializer.text("SMALLBEER");
            serializer.endTag("", "THEME_CODE");

            serializer.startTag("", "G_CMP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getCompanyId() != null ? SwiftCloudApplication.getInstance().getCompanyId() : "");
            serializer.endTag("", "G_CMP_ID");

            serializer.startTag("", "G_SUPP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");

            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text(SwiftCloudApplication.getInstance().getGroupId() != null ? SwiftCloudApplication.getInstance().getGroupId() : "");
            serializer.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text(SwiftCloudApplication.getInstance().getLanguageId() != null ? SwiftCloudApplication.getInstance().getLanguageId() : "");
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
            message = writer.toString();
        } catch (Exception e) {
        }
        return message;
    }

    /**
     * Writes USR_ID, CMP_ID, STATUS and ROLE_ID in that order from the arguments, then the shared
     * tags.
     */
    public static String buildUserRoleRequest(String userId,
                                              String companyId, String status, String roleId) {
        String message = "";
        try {
            XmlSerializer serializer = android.util.Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startTag("", "Msg");

            serializer.startTag("", "USR_ID");
            serializer.text(userId);
            serializer.endTag("", "USR_ID");

            serializer.startTag("", "CMP_ID");
            serializer.text(companyId);
            serializer.endTag("", "CMP_ID");

            serializer.startTag("", "STATUS");
            serializer.text(status);
            serializer.endTag("", "STATUS");

            serializer.startTag("", "ROLE_ID");
            serializer.text(roleId);
            serializer.endTag("", "ROLE_ID");

            serializer.startTag("", "CV");
            serializer.text("Y");
            serializer.endTag("", "CV");

            serializer.startTag("", "THEME_CODE");
            serializer.text("SMALLBEER");
            serializer.endTag("", "THEME_CODE");

            serializer.startTag("", "G_CMP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getCompanyId() != null ? SwiftCloudApplication.getInstance().getCompanyId() : "");
            serializer.endTag("", "G_CMP_ID");

            serializer.startTag("", "G_SUPP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");

            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text(SwiftCloudApplication.getInstance().getGroupId() != null ? SwiftCloudApplication.getInstance().getGroupId() : "");
            serializer.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text(SwiftCloudApplication.getInstance().getLanguageId() != null ? SwiftCloudApplication.getInstance().getLanguageId() : "");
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
            message = writer.toString();
        } catch (Exception e) {
        }
        return message;
    }

    public static String buildPaymentMessage(String SUPP_ID, String ACCOUNT_REF, String CASH_SWITCH, String PDQ_REF_NO, String DEPOT_CODE, String TIME_SLOT, String COLLECT_DATE_TIME,
                                             String SHOW_MIN_DIALOG, String TXNO, String MERCHANT_CODE, String FINAL_PRICE)
    {
        String xmlMessage = "";
        try
        {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();

            serializer.setOutput(writer);

            serializer.startTag("", "Msg");

            serializer.startTag("", "SUPP_ID");
            serializer.text(SUPP_ID);
            serializer.endTag("", "SUPP_ID");

            serializer.startTag("", "ACCOUNT_REF");
            serializer.text(ACCOUNT_REF);
            serializer.endTag("", "ACCOUNT_REF");

            if (CASH_SWITCH != null && !TextUtils.isEmpty(CASH_SWITCH)) {
                serializer.startTag("", "CASH_SWITCH");
                serializer.text(CASH_SWITCH);
                serializer.endTag("", "CASH_SWITCH");
            }

            if (PDQ_REF_NO != null && !TextUtils.isEmpty(PDQ_REF_NO)) {
                serializer.startTag("", "PDQ_REF_NO");
                serializer.text(PDQ_REF_NO);
                serializer.endTag("", "PDQ_REF_NO");
            }

            if (DEPOT_CODE != null && !TextUtils.isEmpty(DEPOT_CODE)) {
                serializer.startTag("", "DEPOT_CODE");
                serializer.text(DEPOT_CODE);
                serializer.endTag("", "DEPOT_CODE");
            }

            if (TIME_SLOT != null && !TextUtils.isEmpty(TIME_SLOT)) {
                serializer.startTag("", "TIME_SLOT");
                serializer.text(TIME_SLOT);
                serializer.endTag("", "TIME_SLOT");
            }

            if (COLLECT_DATE_TIME != null && !TextUtils.isEmpty(COLLECT_DATE_TIME)) {
                serializer.startTag("", "COLLECT_DATE_TIME");
                serializer.text(COLLECT_DATE_TIME);
                serializer.endTag("", "COLLECT_DATE_TIME");
            }

            if (SHOW_MIN_DIALOG != null && !TextUtils.isEmpty(SHOW_MIN_DIALOG)) {
                serializer.startTag("", "SHOW_MIN_DIALOG");
                serializer.text(SHOW_MIN_DIALOG);
                serializer.endTag("", "SHOW_MIN_DIALOG");
            }

            if (TXNO != null && !TextUtils.isEmpty(TXNO)) {
                serializer.startTag("", "TXNO");
                serializer.text(TXNO);
                serializer.endTag("", "TXNO");
            }

            if (MERCHANT_CODE != null && !TextUtils.isEmpty(MERCHANT_CODE)) {
                serializer.startTag("", "MERCHANT_CODE");
                serializer.text(MERCHANT_CODE);
                serializer.endTag("", "MERCHANT_CODE");
            }

            if (FINAL_PRICE != null && !TextUtils.isEmpty(FINAL_PRICE)) {
                serializer.startTag("", "FINAL_PRICE");
                serializer.text(FINAL_PRICE);
                serializer.endTag("", "FINAL_PRICE");
            }

            serializer.startTag("", "THEME_CODE");
            serializer.text("SMALLBEER");
            serializer.endTag("", "THEME_CODE");

            serializer.startTag("", "G_CMP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getCompanyId() != null ? SwiftCloudApplication.getInstance().getCompanyId() : "");
            serializer.endTag("", "G_CMP_ID");

            serializer.startTag("", "G_SUPP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");

            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text(SwiftCloudApplication.getInstance().getGroupId() != null ? SwiftCloudApplication.getInstance().getGroupId() : "");
            serializer.endTag("", "G_ACCOUNT_REF");

            if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text(SwiftCloudApplication.getInstance().getLanguageId()!= null ? SwiftCloudApplication.getInstance().getLanguageId() : "");
                serializer.endTag("", "G_LANG_CODE");
            }

            if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                serializer.startTag("", "G_CH_ID");
                serializer.text(SwiftCloudApplication.getInstance().getChannelId());
                serializer.endTag("", "G_CH_ID");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                serializer.startTag("", "C_THEME_CODE");
                serializer.text(SwiftCloudApplication.getInstance().getBasketId()!= null ? SwiftCloudApplication.getInstance().getBasketId() : "");
                serializer.endTag("", "C_THEME_CODE");
            }

            serializer.startTag("", "CV");
            serializer.text("Y");
            serializer.endTag("", "CV");

            serializer.endTag("", "Msg");

            serializer.endDocument();

            xmlMessage = writer.toString();

            return xmlMessage;

        }
        catch(Exception ex)
        {
            return xmlMessage;
        }

    }

    /**
     * The signup fields are written in the order first name, last name, supplier name, email,
     * promo code, company id. The companyId parameter goes under P_CMP_ID rather than CMP_ID.
     */
    public static String buildSupplierSignupMessage(String supplierName, String firstName, String lastName, String email, String promoCode, String companyId) {
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            // The empty namespace string puts every tag in no namespace, so no prefixes appear. No
            // startDocument call is made, so the output has no XML declaration and begins directly
            // with <Msg>.
            serializer.startTag("", "Msg");

            serializer.startTag("", "P_FIRST_NAME");
            // The caller's values are passed straight to text(), which escapes markup characters.
            // No null check is made here; any exception the serializer raises is swallowed by the
            // catch below.
            serializer.text(firstName);
            serializer.endTag("", "P_FIRST_NAME");

            serializer.startTag("", "P_LAST_NAME");
            serializer.text(lastName);
            serializer.endTag("", "P_LAST_NAME");

            serializer.startTag("", "P_SUPPLIER_NAME");
            serializer.text(supplierName);
            serializer.endTag("", "P_SUPPLIER_NAME");

            serializer.startTag("", "P_EMAIL");
            serializer.text(email);
            serializer.endTag("", "P_EMAIL");

            serializer.startTag("", "P_PROMO_CODE");
            serializer.text(promoCode);
            serializer.endTag("", "P_PROMO_CODE");

            serializer.startTag("", "P_CMP_ID");
            serializer.text(companyId);
            serializer.endTag("", "P_CMP_ID");

            // CV is always "Y" and THEME_CODE is always "SMALLBEER" in every builder that writes
            // them. Changing a literal here affects only this message kind.
            serializer.startTag("", "CV");
            serializer.text("Y");
            serializer.endTag("", "CV");

            serializer.startTag("", "THEME_CODE");
            serializer.text("SMALLBEER");
            serializer.endTag("", "THEME_CODE");

            serializer.startTag("", "G_CMP_ID");
            // These three application values are always written. When a getter returns null, the
            // element is still present with empty text, unlike the guarded ones below. This
            // mapping applies to all builders: G_CMP_ID carries the push token, G_SUPP_ID the
            // language, and G_ACCOUNT_REF the channel id value.
            serializer.text(SwiftCloudApplication.getInstance().getCompanyId() != null ? SwiftCloudApplication.getInstance().getCompanyId() : "");
            serializer.endTag("", "G_CMP_ID");

            serializer.startTag("", "G_SUPP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");

            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text(SwiftCloudApplication.getInstance().getGroupId() != null ? SwiftCloudApplication.getInstance().getGroupId() : "");
            serializer.endTag("", "G_ACCOUNT_REF");

            // The optional application values at the end are emitted only when TextUtils.isEmpty
            // is false. That means both null and "" drop the element entirely rather than writing
            // it empty. The null fallback inside the block is therefore never reached.
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text(SwiftCloudApplication.getInstance().getLanguageId() != null ? SwiftCloudApplication.getInstance().getLanguageId() : "");
                serializer.endTag("", "G_LANG_CODE");
            }

            // The channel id is written without a null fallback. The isEmpty guard already ensures
            // it is non-null and non-empty at this point.
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                serializer.startTag("", "G_CH_ID");
                serializer.text(SwiftCloudApplication.getInstance().getChannelId());
                serializer.endTag("", "G_CH_ID");
            }

            // The basket id is sent under C_THEME_CODE and is dropped when it is null or empty.
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                serializer.startTag("", "C_THEME_CODE");
                serializer.text(SwiftCloudApplication.getInstance().getBasketId() != null ? SwiftCloudApplication.getInstance().getBasketId() : "");
                serializer.endTag("", "C_THEME_CODE");
            }

            serializer.endTag("", "Msg");
            // endDocument flushes the serializer into the StringWriter. If the writer were read
            // before this call, the result could be incomplete.
            serializer.endDocument();
            return writer.toString();

        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Both identifiers are written before the shared fixed and application fields, in the order
     * CMP_ID then SUPP_ID.
     */
    public static String buildCompanySupplierMessage(String companyId, String supplierId) {
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startTag("", "Msg");

            serializer.startTag("", "CMP_ID");
            serializer.text(companyId);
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
            serializer.text(SwiftCloudApplication.getInstance().getCompanyId() != null ? SwiftCloudApplication.getInstance().getCompanyId() : "");
            serializer.endTag("", "G_CMP_ID");

            serializer.startTag("", "G_SUPP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");

            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text(SwiftCloudApplication.getInstance().getGroupId() != null ? SwiftCloudApplication.getInstance().getGroupId() : "");
            serializer.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text(SwiftCloudApplication.getInstance().getLanguageId() != null ? SwiftCloudApplication.getInstance().getLanguageId() : "");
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
     * This produces the same layout as buildCompanyIdMessage except for where G_CH_ID falls
     * relative to G_LANG_CODE.
     */
    public static String buildCompanyCodeMessage(String companyId) {
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startTag("", "Msg");

            serializer.startTag("", "CMP_ID");
            serializer.text(companyId);
            serializer.endTag("", "CMP_ID");

            serializer.startTag("", "CV");
            serializer.text("Y");
            serializer.endTag("", "CV");

            serializer.startTag("", "THEME_CODE");
            serializer.text("SMALLBEER");
            serializer.endTag("", "THEME_CODE");

            serializer.startTag("", "G_CMP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getCompanyId() != null ? SwiftCloudApplication.getInstance().getCompanyId() : "");
            serializer.endTag("", "G_CMP_ID");

            serializer.startTag("", "G_SUPP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");

            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text(SwiftCloudApplication.getInstance().getGroupId() != null ? SwiftCloudApplication.getInstance().getGroupId() : "");
            serializer.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text(SwiftCloudApplication.getInstance().getLanguageId() != null ? SwiftCloudApplication.getInstance().getLanguageId() : "");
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
     * Postcode and number go first, in P_POSTCODE then P_NUMBER order, ahead of the fixed fields.
     * Returns "" if serialization throws.
     */
    public static String buildPostcodeNumberRequest(String S_P_POSTCODE, String S_P_NUMBER) {
        String result = "";

        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();

        try {
            serializer.setOutput(writer);
            serializer.startTag("", "Msg");
            serializer.startTag("", "P_POSTCODE");
            serializer.text(S_P_POSTCODE);
            serializer.endTag("", "P_POSTCODE");
            serializer.startTag("", "P_NUMBER");
            serializer.text(S_P_NUMBER);
            serializer.endTag("", "P_NUMBER");
            serializer.startTag("", "CV");
            serializer.text("Y");
            serializer.endTag("", "CV");
            serializer.startTag("", "THEME_CODE");
            serializer.text("SMALLBEER");
            serializer.endTag("", "THEME_CODE");

            serializer.startTag("", "G_CMP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getCompanyId() != null ? SwiftCloudApplication.getInstance().getCompanyId() : "");
            serializer.endTag("", "G_CMP_ID");
            serializer.startTag("", "G_SUPP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");
            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text(SwiftCloudApplication.getInstance().getGroupId() != null ? SwiftCloudApplication.getInstance().getGroupId() : "");
            serializer.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text(SwiftCloudApplication.getInstance().getLanguageId() != null ? SwiftCloudApplication.getInstance().getLanguageId() : "");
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

        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();

        try {
            serializer.setOutput(writer);
            serializer.startTag("", "Msg");
            serializer.startTag("", "THEME_CODE");
            serializer.text("SMALLBEER");
            serializer.endTag("", "THEME_CODE");
            serializer.startTag("", "CV");
            serializer.text("Y");
            serializer.endTag("", "CV");

            serializer.startTag("", "G_CMP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getCompanyId() != null ? SwiftCloudApplication.getInstance().getCompanyId() : "");
            serializer.endTag("", "G_CMP_ID");
            serializer.startTag("", "G_SUPP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");
            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text(SwiftCloudApplication.getInstance().getGroupId() != null ? SwiftCloudApplication.getInstance().getGroupId() : "");
            serializer.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text(SwiftCloudApplication.getInstance().getLanguageId() != null ? SwiftCloudApplication.getInstance().getLanguageId() : "");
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

            // DEPOT_CODE is optional and comes last. A null or empty depot code leaves the element
            // out entirely.
            if (!TextUtils.isEmpty(S_P_DEPOT_CODE)) {
                serializer.startTag("", "DEPOT_CODE");
                serializer.text(S_P_DEPOT_CODE);
                serializer.endTag("", "DEPOT_CODE");
            }

            serializer.endTag("", "Msg");

            serializer.endDocument();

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
            xml.text(SwiftCloudApplication.getInstance().getCompanyId()!=null
                    ?SwiftCloudApplication.getInstance().getCompanyId():"");
            xml.endTag("", "G_CMP_ID");
            xml.startTag("", "G_SUPP_ID");
            xml.text(SwiftCloudApplication.getInstance().getLanguage()!=null
                    ?SwiftCloudApplication.getInstance().getLanguage():"");
            xml.endTag("", "G_SUPP_ID");
            xml.startTag("", "G_ACCOUNT_REF");
            xml.text(SwiftCloudApplication.getInstance().getGroupId()!=null
                    ?SwiftCloudApplication.getInstance().getGroupId():"");
            xml.endTag("", "G_ACCOUNT_REF");
            if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())){
                xml.startTag("", "G_LANG_CODE");
                xml.text(SwiftCloudApplication.getInstance().getLanguageId()!=null?SwiftCloudApplication.getInstance().getLanguageId():"");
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
            xml.text(SwiftCloudApplication.getInstance().getCompanyId()!=null
                    ?SwiftCloudApplication.getInstance().getCompanyId():"");
            xml.endTag("", "G_CMP_ID");
            xml.startTag("", "G_SUPP_ID");
            xml.text(SwiftCloudApplication.getInstance().getLanguage()!=null
                    ?SwiftCloudApplication.getInstance().getLanguage():"");
            xml.endTag("", "G_SUPP_ID");
            xml.startTag("", "G_ACCOUNT_REF");
            xml.text(SwiftCloudApplication.getInstance().getGroupId()!=null
                    ?SwiftCloudApplication.getInstance().getGroupId():"");
            xml.endTag("", "G_ACCOUNT_REF");
            if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())){
                xml.startTag("", "G_LANG_CODE");
                xml.text(SwiftCloudApplication.getInstance().getLanguageId()!=null?SwiftCloudApplication.getInstance().getLanguageId():"");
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
            xml.text(SwiftCloudApplication.getInstance().getCompanyId()!=null
                    ?SwiftCloudApplication.getInstance().getCompanyId():"");
            xml.endTag("", "G_CMP_ID");
            xml.startTag("", "G_SUPP_ID");
            xml.text(SwiftCloudApplication.getInstance().getLanguage()!=null
                    ?SwiftCloudApplication.getInstance().getLanguage():"");
            xml.endTag("", "G_SUPP_ID");
            xml.startTag("", "G_ACCOUNT_REF");
            xml.text(SwiftCloudApplication.getInstance().getGroupId()!=null
                    ?SwiftCloudApplication.getInstance().getGroupId():"");
            xml.endTag("", "G_ACCOUNT_REF");
            if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())){
                xml.startTag("", "G_LANG_CODE");
                xml.text(SwiftCloudApplication.getInstance().getLanguageId()!=null?SwiftCloudApplication.getInstance().getLanguageId():"");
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
	 * deleteId is written as DEL_ID, ahead of the fixed CV and THEME_CODE values.
	 */
	public static String buildDeleteMessage(String deleteId) {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();

		try {
			// The writer collects the whole document in memory, and the result is produced only at
			// the end.
			serializer.setOutput(writer);

			// root node
			serializer.startTag("", "Msg");

			/* delete id */
			serializer.startTag("", "DEL_ID");
			serializer.text(deleteId);
			serializer.endTag("", "DEL_ID");

			serializer.startTag("", "CV");
			serializer.text("Y");
			serializer.endTag("", "CV");

			serializer.startTag("", "THEME_CODE");
			serializer.text("SMALLBEER");
			serializer.endTag("", "THEME_CODE");

			serializer.startTag("", "G_CMP_ID");
			// A null push token becomes empty text, so G_CMP_ID is always present, even if empty.
			// G_SUPP_ID and G_ACCOUNT_REF below follow the same rule.
			serializer
					.text(SwiftCloudApplication.getInstance().getCompanyId() != null ? SwiftCloudApplication.getInstance().getCompanyId()
							: "");
			serializer.endTag("", "G_CMP_ID");

			serializer.startTag("", "G_SUPP_ID");
			serializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
			serializer.endTag("", "G_SUPP_ID");

			serializer.startTag("", "G_ACCOUNT_REF");
			serializer.text(SwiftCloudApplication.getInstance().getGroupId() != null ? SwiftCloudApplication.getInstance()
					.getGroupId() : "");
			serializer.endTag("", "G_ACCOUNT_REF");

			// This block, G_CH_ID and C_THEME_CODE appear only when their application value is
			// non-empty. An unset value therefore removes the tag instead of sending it blank. The
			// inner null fallback is never reached, because isEmpty has already ruled null out.
			if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
				serializer.startTag("", "G_LANG_CODE");
				serializer.text(SwiftCloudApplication.getInstance().getLanguageId() != null ? SwiftCloudApplication.getInstance().getLanguageId() : "");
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

			// endTag must close Msg before endDocument. endDocument flushes pending output to the
			// writer, so writer.toString() is read only after it.
			serializer.endTag("", "Msg");
			serializer.endDocument();
		} catch (Exception e) {
			// Any failure, including one thrown from the application getters, is swallowed here
			// and turned into an empty string.
			return "";
		}
		return writer.toString();
	}
}
