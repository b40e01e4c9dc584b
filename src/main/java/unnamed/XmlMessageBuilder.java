/*
 * Turns request values into small XML strings, with one static method per message and every method
 * wrapping its elements in a single Msg root. Each method takes the same path: create an
 * XmlSerializer through android.util.Xml, point it at a fresh StringWriter, write start tag, text
 * and end tag triples, call endDocument, and then read the writer. Most messages also carry a
 * shared session block read from the SwiftCloudApplication singleton at call time. In that block
 * G_CMP_ID, G_SUPP_ID and G_ACCOUNT_REF are written with null turned into empty text, while
 * G_LANG_CODE, G_CH_ID and C_THEME_CODE appear only when their value is non-empty. The class
 * declares no fields. An exception thrown inside a method's try block gives an empty string, never
 * a partial document.
 */
package unnamed;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Xml;

import com.mivenex.swiftcloud.SwiftCloudApplication;

import java.io.StringWriter;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

/**
 * Only static builders are declared here, so callers use the class name directly and get back
 * either a complete Msg document or an empty string. Element order is fixed inside each method but
 * differs between methods, so any change to one builder leaves the others untouched. Check the
 * receiver's expectations before reordering tags.
 */
public class XmlMessageBuilder extends MessageBuilder {

    /**
     * Writes USR_ID and CMP_ID from the arguments first, then CV, the fixed THEME_CODE and the
     * session block. The arguments go to text() unchecked. If serializing either one throws, the
     * catch below returns an empty string rather than a half-built message.
     */
    public static String buildUserCompanyXml(String usrID, String cmpID) {
        String companyId;
        try {
            // The serializer and the writer are locals, so separate calls never share output. No
            // startDocument call is made, so the result begins directly at the Msg start tag, with
            // no XML declaration in front.
            XmlSerializer e = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            // setOutput must come before the first startTag, because until then the serializer has
            // nowhere to write. Everything written afterwards collects in this StringWriter, which
            // is read only once endDocument has run.
            e.setOutput(writer);
            // Msg is the single root, and every element below is a direct child of it. Each child
            // is a start tag, text and end tag triple, and each end tag name has to match the
            // start tag still open.
            e.startTag("", "Msg");

            e.startTag("", "USR_ID");
            // usrID and cmpID are inserted verbatim. The serializer's text call escapes characters
            // such as & and <, so callers pass raw values and must not escape them first.
            e.text(usrID);
            e.endTag("", "USR_ID");

            e.startTag("", "CMP_ID");
            e.text(cmpID);
            e.endTag("", "CMP_ID");

            e.startTag("", "CV");
            // CV always carries the literal Y wherever a method in this file writes it. No branch
            // anywhere writes another value.
            e.text("Y");
            e.endTag("", "CV");

            //theme code
            e.startTag("", "THEME_CODE");
            // THEME_CODE is also a literal and is the same in every builder, so it never follows
            // session state or caller input.
            e.text("SMALLBEER");
            e.endTag("", "THEME_CODE");

            e.startTag("", "G_CMP_ID");
            // The getter is read twice, once for the null test and once for the value. A null
            // company id turns into a G_CMP_ID element with empty text instead of a failure, so
            // the element is always present.
            companyId = (SwiftCloudApplication.getInstance().getCompanyId() != null) ? SwiftCloudApplication.getInstance().getCompanyId() : "";
            e.text(companyId);
            e.endTag("", "G_CMP_ID");

            e.startTag("", "G_SUPP_ID");
            // G_SUPP_ID takes the application's getLanguage value. Every method that fills this
            // field from the singleton pairs it the same way, so changing that source means
            // touching each builder.
            String language = (SwiftCloudApplication.getInstance().getLanguage() != null) ? SwiftCloudApplication.getInstance().getLanguage() : "";
            e.text(language);
            e.endTag("", "G_SUPP_ID");

            e.startTag("", "G_ACCOUNT_REF");
            // G_ACCOUNT_REF carries getGroupId, the account ref, not the getChannelId used for
            // G_CH_ID below.
            String channel_id = (SwiftCloudApplication.getInstance().getGroupId() != null) ? SwiftCloudApplication.getInstance().getGroupId() : "";
            e.text(channel_id);
            e.endTag("", "G_ACCOUNT_REF");

            // optional tags are only written when a value is set
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                // G_LANG_CODE carries the language chosen at sign-in.
                e.startTag("", "G_LANG_CODE");
                // TextUtils.isEmpty treats null and "" alike, so G_LANG_CODE is either present
                // with a value or left out entirely. It is never present and empty, which sets it
                // apart from the three G_ fields above.
                String languageId = (SwiftCloudApplication.getInstance().getLanguageId() != null) ? SwiftCloudApplication.getInstance().getLanguageId() : "";
                e.text(languageId);
                e.endTag("", "G_LANG_CODE");

            }

            // G_CH_ID follows the same omit-when-empty rule. The getter is read again for the
            // text, so the element carries whatever the application returns at that moment.
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                e.startTag("", "G_CH_ID");
                e.text(SwiftCloudApplication.getInstance().getChannelId());
                e.endTag("", "G_CH_ID");
            }

            // C_THEME_CODE carries the getBasketId value. For example, a null basket id writes no
            // C_THEME_CODE element at all, while a basket id of 42 writes C_THEME_CODE with the
            // text 42.
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                e.startTag("", "C_THEME_CODE");
                String value = (SwiftCloudApplication.getInstance().getBasketId() != null) ? SwiftCloudApplication.getInstance().getBasketId() : "";
                e.text(value);
                e.endTag("", "C_THEME_CODE");
            }

            // Closing Msg here keeps the tags balanced before endDocument. endDocument then
            // flushes any output the serializer still holds into the writer.
            e.endTag("", "Msg");
            e.endDocument();

            // The writer is read only after endDocument, so the returned string includes
            // everything the serializer produced, closing tag included.
            return writer.toString();


        } catch (Exception e) {

            // Any exception thrown while serializing ends here without being logged. Callers
            // therefore have to treat an empty string as a failed build.
            return "";

        }
    }

    /**
     * Produces THEME_CODE and the session block only: no CV and no caller-supplied fields. The
     * output depends entirely on the singleton's values at call time, so two calls can differ if
     * the session changes in between.
     */
    public static String buildGlobalHeaderXml() {
        String companyId;
        try {
            XmlSerializer e = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            e.setOutput(writer);
            e.startTag("", "Msg");

            //theme code
            e.startTag("", "THEME_CODE");
            // THEME_CODE is the first child here because this message has no request fields to put
            // ahead of it.
            e.text("SMALLBEER");
            e.endTag("", "THEME_CODE");

            e.startTag("", "G_CMP_ID");
            // A missing company id still yields an empty G_CMP_ID element, so this header always
            // has the same three leading session elements.
            companyId = (SwiftCloudApplication.getInstance().getCompanyId() != null) ? SwiftCloudApplication.getInstance().getCompanyId() : "";
            e.text(companyId);
            e.endTag("", "G_CMP_ID");

            e.startTag("", "G_SUPP_ID");
            String language = (SwiftCloudApplication.getInstance().getLanguage() != null) ? SwiftCloudApplication.getInstance().getLanguage() : "";
            e.text(language);
            e.endTag("", "G_SUPP_ID");

            e.startTag("", "G_ACCOUNT_REF");
            String channel_id = (SwiftCloudApplication.getInstance().getGroupId() != null) ? SwiftCloudApplication.getInstance().getGroupId() : "";
            e.text(channel_id);
            e.endTag("", "G_ACCOUNT_REF");

            // optional tags are only written when a value is set
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                e.startTag("", "G_LANG_CODE");
                String languageId = (SwiftCloudApplication.getInstance().getLanguageId() != null) ? SwiftCloudApplication.getInstance().getLanguageId() : "";
                e.text(languageId);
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

            // Returned only after endDocument has succeeded. Every failure path goes to the catch
            // instead.
            return writer.toString();


        } catch (Exception e) {

            // An empty string is the only failure signal. No stack trace is printed in this
            // method.
            return "";

        }
    }

    /**
     * Writes a fixed VERSION text, then CV, THEME_CODE and the session block. The method takes no
     * arguments, so the reported version changes only when the literal below is edited.
     */
    public static String buildVersionXml() {
        String companyId;
        try {
            XmlSerializer e = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            e.setOutput(writer);
            e.startTag("", "Msg");

            //add app version
            e.startTag("", "VERSION");
            // Exactly this string reaches every message built by this method. Nothing reads it
            // from the package or the build.
            e.text("1.6 Android");
            e.endTag("", "VERSION");

            // CV follows VERSION here, while in the user and company builders above CV follows the
            // request identifiers.
            e.startTag("", "CV");
            e.text("Y");
            e.endTag("", "CV");

            //theme code
            e.startTag("", "THEME_CODE");
            e.text("SMALLBEER");
            e.endTag("", "THEME_CODE");

            e.startTag("", "G_CMP_ID");
            // The ternary keeps G_CMP_ID present even before a company has been chosen, with empty
            // text in that case.
            companyId = (SwiftCloudApplication.getInstance().getCompanyId() != null) ? SwiftCloudApplication.getInstance().getCompanyId() : "";
            e.text(companyId);
            e.endTag("", "G_CMP_ID");

            e.startTag("", "G_SUPP_ID");
            String language = (SwiftCloudApplication.getInstance().getLanguage() != null) ? SwiftCloudApplication.getInstance().getLanguage() : "";
            e.text(language);
            e.endTag("", "G_SUPP_ID");

            e.startTag("", "G_ACCOUNT_REF");
            String channel_id = (SwiftCloudApplication.getInstance().getGroupId() != null) ? SwiftCloudApplication.getInstance().getGroupId() : "";
            e.text(channel_id);
            e.endTag("", "G_ACCOUNT_REF");

            // optional tags are only written when a value is set
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                e.startTag("", "G_LANG_CODE");
                String languageId = (SwiftCloudApplication.getInstance().getLanguageId() != null) ? SwiftCloudApplication.getInstance().getLanguageId() : "";
                e.text(languageId);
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

            // Reached only when every tag was written and the document was finished.
            return writer.toString();


        } catch (Exception e) {

            // Failure returns "" without a log entry. buildSkuXml below prints its stack trace
            // instead.
            return "";

        }
    }

    /**
     * Writes THEME_CODE and CV, then the session block, and finally SKU_CODE from the argument
     * just before Msg closes. Unlike the simpler builders, it prints the exception's stack trace
     * before returning "".
     */
    public static String buildSkuXml(String sku) {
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
            // One tmpValue variable is reused for each session field. Each assignment is written
            // out before the next one overwrites it, so every text() call has to stay right after
            // its own assignment.
            tmpValue = (SwiftCloudApplication.getInstance().getCompanyId() != null) ? SwiftCloudApplication.getInstance().getCompanyId() : "";
            e.text(tmpValue);
            e.endTag("", "G_CMP_ID");

            e.startTag("", "G_SUPP_ID");
            // Same reuse: tmpValue now holds the language value, with null turned into "".
            tmpValue = (SwiftCloudApplication.getInstance().getLanguage() != null) ? SwiftCloudApplication.getInstance().getLanguage() : "";
            e.text(tmpValue);
            e.endTag("", "G_SUPP_ID");

            e.startTag("", "G_ACCOUNT_REF");
            // The group id goes to G_ACCOUNT_REF, again with an empty fallback.
            tmpValue = (SwiftCloudApplication.getInstance().getGroupId() != null) ? SwiftCloudApplication.getInstance().getGroupId() : "";
            e.text(tmpValue);
            e.endTag("", "G_ACCOUNT_REF");

            // optional tags are only written when a value is set
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                e.startTag("", "G_LANG_CODE");
                // The guard above already excluded null and "", so the text written here is the
                // real language id.
                tmpValue = (SwiftCloudApplication.getInstance().getLanguageId() != null) ? SwiftCloudApplication.getInstance().getLanguageId() : "";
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
                // C_THEME_CODE again holds the basket id, and only when that id is set.
                tmpValue = (SwiftCloudApplication.getInstance().getBasketId() != null) ? SwiftCloudApplication.getInstance().getBasketId() : "";
                e.text(tmpValue);
                e.endTag("", "C_THEME_CODE");

            }

            //Add sku tag
            e.startTag("", "SKU_CODE");
            // The sku is written last and unchecked. An exception from text() ends in the catch,
            // which returns "".
            e.text(sku);
            e.endTag("", "SKU_CODE");

            e.endTag("", "Msg");
            e.endDocument();

            return writer.toString();

        } catch (Exception e) {
            // printStackTrace sends the failure to the log, but the caller still sees only the
            // empty string.
            e.printStackTrace();
            return "";

        }
    }

    /**
     * The smallest user message: USR_ID, CV and THEME_CODE only. It never calls the application
     * singleton, so it includes no session fields.
     */
    public static String buildUserXml(String usrID) {
        try {
            XmlSerializer e = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            e.setOutput(writer);
            e.startTag("", "Msg");

            e.startTag("", "USR_ID");
            // usrID goes in as given, with markup characters escaped by the serializer.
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

            // Returns the three-element Msg document.
            return writer.toString();

        } catch (Exception e) {

            // Failure gives "" with nothing logged.
            return "";

        }
    }

    /**
     * Writes THEME_CODE, CV and the session block, with USR_ID from the argument last. Compared
     * with buildUserXml, the user id has moved from first to last, and the session fields are
     * included.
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
            // tmpValue holds the company id, or "" when it is null, before it is written.
            tmpValue = (SwiftCloudApplication.getInstance().getCompanyId() != null) ? SwiftCloudApplication.getInstance().getCompanyId() : "";
            e.text(tmpValue);
            e.endTag("", "G_CMP_ID");

            e.startTag("", "G_SUPP_ID");
            tmpValue = (SwiftCloudApplication.getInstance().getLanguage() != null) ? SwiftCloudApplication.getInstance().getLanguage() : "";
            e.text(tmpValue);
            e.endTag("", "G_SUPP_ID");

            e.startTag("", "G_ACCOUNT_REF");
            tmpValue = (SwiftCloudApplication.getInstance().getGroupId() != null) ? SwiftCloudApplication.getInstance().getGroupId() : "";
            e.text(tmpValue);
            e.endTag("", "G_ACCOUNT_REF");

            // optional tags are only written when a value is set
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                e.startTag("", "G_LANG_CODE");
                tmpValue = (SwiftCloudApplication.getInstance().getLanguageId() != null) ? SwiftCloudApplication.getInstance().getLanguageId() : "";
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
            // userID is written after every session field. Readers that depend on position see it
            // as the last child of Msg.
            e.text(userID);
            e.endTag("", "USR_ID");

            e.endTag("", "Msg");
            e.endDocument();

            return writer.toString();

        } catch (Exception e) {
            // The stack trace is printed before "" is returned, as in buildSkuXml.
            e.printStackTrace();
            return "";

        }
    }

    /**
     * CMP_ID and P_COUNT come from the arguments as text, followed by CV, THEME_CODE and the
     * session block. pageCount is a string, so any number formatting is the caller's job. For
     * example, passing 25 as text writes P_COUNT with the text 25.
     */
    public static String buildPageCountXml(String cmpID, String pageCount) {
        String tmpValue;
        try {
            XmlSerializer e = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            e.setOutput(writer);
            e.startTag("", "Msg");

            e.startTag("", "CMP_ID");
            // cmpID is the caller's value and is separate from the singleton's company id written
            // to G_CMP_ID below, so the two can differ within one message.
            e.text(cmpID);
            e.endTag("", "CMP_ID");

            e.startTag("", "P_COUNT");
            // Nothing here checks that pageCount holds a number. Any string is written as it is.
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
            // The session company id follows the explicit CMP_ID, so a message can carry two
            // company identifiers.
            tmpValue = (SwiftCloudApplication.getInstance().getCompanyId() != null) ? SwiftCloudApplication.getInstance().getCompanyId() : "";
            e.text(tmpValue);
            e.endTag("", "G_CMP_ID");

            e.startTag("", "G_SUPP_ID");
            tmpValue = (SwiftCloudApplication.getInstance().getLanguage() != null) ? SwiftCloudApplication.getInstance().getLanguage() : "";
            e.text(tmpValue);
            e.endTag("", "G_SUPP_ID");

            e.startTag("", "G_ACCOUNT_REF");
            tmpValue = (SwiftCloudApplication.getInstance().getGroupId() != null) ? SwiftCloudApplication.getInstance().getGroupId() : "";
            e.text(tmpValue);
            e.endTag("", "G_ACCOUNT_REF");

            // optional tags are only written when a value is set
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                e.startTag("", "G_LANG_CODE");
                tmpValue = (SwiftCloudApplication.getInstance().getLanguageId() != null) ? SwiftCloudApplication.getInstance().getLanguageId() : "";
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

            // The finished document is returned only after endDocument.
            return writer.toString();

        } catch (Exception e) {

            // An empty string signals failure, and nothing is logged.
            return "";

        }
    }

    /**
     * Here the three G_ identity fields come from the arguments, not from the application
     * singleton, so a caller can send a context other than the stored one. Only the optional
     * G_LANG_CODE, G_CH_ID and C_THEME_CODE still read the singleton.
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
            // These arguments get no null-to-empty fallback, unlike the singleton values in other
            // builders. Whatever the caller passes goes straight to text().
            e.text(globalCompanyId);
            e.endTag("", "G_CMP_ID");

            e.startTag("", "G_SUPP_ID");
            e.text(globalSupplierID);
            e.endTag("", "G_SUPP_ID");

            e.startTag("", "G_ACCOUNT_REF");
            // globalAccountRef fills G_ACCOUNT_REF directly. Elsewhere that element comes from
            // getGroupId.
            e.text(globalAccountRef);
            e.endTag("", "G_ACCOUNT_REF");

            // optional tags are only written when a value is set
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                e.startTag("", "G_LANG_CODE");
                // G_LANG_CODE still follows the session's language id even though the other G_
                // values are overridden.
                String languageId = (SwiftCloudApplication.getInstance().getLanguageId() != null) ? SwiftCloudApplication.getInstance().getLanguageId() : "";
                e.text(languageId);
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

            // Returns the document with the caller-supplied identity fields.
            return writer.toString();


        } catch (Exception e) {

            // Failure returns "" without logging.
            return "";

        }
    }

    // Builds the basket message; non-breaking spaces are restored in the result.
    public static String buildBasketMessage(Activity _activity, boolean flag, String ID, String QUANTITY, String QUANTITY_UNITS, String PO_NUMBER, String ACCOUNT_REF, String UNIT_PRICE, String SUPP_ID,
                                            String DELIVERY_DATE, String DELIVERY_TIME, String DELIVERY_DATE_FLG, String ADDRESS_NAME, String ADDRESS_LINE_1, String ADDRESS_LINE_2, String ADDRESS_LINE_3,
                                            String ADDRESS_LINE_4, String POSTCODE, String SKU_CODE, String PRODUCT_NAME, String CUSTOMER_NAME, String CMP_ID, String SUPPLIER_NAME,
                                            String GROSS_AMOUNT, String NET_AMOUNT, String PROMO_CODE_1, String PROMO_CODE_2, String PROMO_PERCENT_1, String PROMO_PERCENT_2, String CONTACT_NAME,
                                            String CONTACT_PHONE, String OPTD_ID, String OPTIONS_TEXT, String TIMED_DELIVERY, String COMMENTS, String ftv_json, String FTVType,
                                            String SUPP_ADDRESS_REF, String SLNUM, String OVERRIDE_PRICE, ArrayList<String> options, ArrayList<String> ftvValues)
    {
        // xmlMessage stays "" until the document is complete. Both the return inside the try and
        // the fallback return after the catch therefore give either the full message or an empty
        // string.
        String xmlMessage = "";
        try
        {
            // Item fields go inside a nested Basket element. CV, THEME_CODE and the session fields
            // are written after Basket closes, as siblings of it directly under Msg.
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();

            serializer.setOutput(writer);

            serializer.startTag("", "Msg");

            // Basket is opened once and holds every item field, the feature values and the options
            // until it is closed below.
            serializer.startTag("", "Basket");

            serializer.startTag("", "ID");
            // Each item field from ID through COMMENTS is written every time in a fixed order,
            // even when its value is empty. A value that makes text() throw sends control to the
            // catch.
            serializer.text(ID);
            serializer.endTag("", "ID");

            serializer.startTag("", "QUANTITY");
            serializer.text(QUANTITY);
            serializer.endTag("", "QUANTITY");

            serializer.startTag("", "QUANTITY_UNITS");
            serializer.text(QUANTITY_UNITS);
            serializer.endTag("", "QUANTITY_UNITS");

            serializer.startTag("", "PO_NUMBER");
            serializer.text(PO_NUMBER);
            serializer.endTag("", "PO_NUMBER");

            serializer.startTag("", "ACCOUNT_REF");
            serializer.text(ACCOUNT_REF);
            serializer.endTag("", "ACCOUNT_REF");

            serializer.startTag("", "UNIT_PRICE");
            // Prices and amounts arrive as strings and are written unchanged, so any rounding or
            // formatting happens before this call.
            serializer.text(UNIT_PRICE);
            serializer.endTag("", "UNIT_PRICE");

            serializer.startTag("", "SUPP_ID");
            serializer.text(SUPP_ID);
            serializer.endTag("", "SUPP_ID");

            serializer.startTag("", "DELIVERY_DATE");
            // The delivery date, time and date flag are written as three separate elements in the
            // order given here.
            serializer.text(DELIVERY_DATE);
            serializer.endTag("", "DELIVERY_DATE");

            serializer.startTag("", "DELIVERY_TIME");
            serializer.text(DELIVERY_TIME);
            serializer.endTag("", "DELIVERY_TIME");

            serializer.startTag("", "DELIVERY_DATE_FLG");
            serializer.text(DELIVERY_DATE_FLG);
            serializer.endTag("", "DELIVERY_DATE_FLG");

            serializer.startTag("", "ADDRESS_NAME");
            serializer.text(ADDRESS_NAME);
            serializer.endTag("", "ADDRESS_NAME");

            serializer.startTag("", "ADDRESS_LINE_1");
            // All four address lines are sent even when blank, unlike buildAddressXml, which
            // leaves out empty parts.
            serializer.text(ADDRESS_LINE_1);
            serializer.endTag("", "ADDRESS_LINE_1");

            serializer.startTag("", "ADDRESS_LINE_2");
            serializer.text(ADDRESS_LINE_2);
            serializer.endTag("", "ADDRESS_LINE_2");

            serializer.startTag("", "ADDRESS_LINE_3");
            serializer.text(ADDRESS_LINE_3);
            serializer.endTag("", "ADDRESS_LINE_3");

            serializer.startTag("", "ADDRESS_LINE_4");
            serializer.text(ADDRESS_LINE_4);
            serializer.endTag("", "ADDRESS_LINE_4");

            serializer.startTag("", "POSTCODE");
            serializer.text(POSTCODE);
            serializer.endTag("", "POSTCODE");

            serializer.startTag("", "SKU_CODE");
            // SKU_CODE and PRODUCT_NAME come straight from the arguments. Nothing is looked up
            // here.
            serializer.text(SKU_CODE);
            serializer.endTag("", "SKU_CODE");

            serializer.startTag("", "PRODUCT_NAME");
            serializer.text(PRODUCT_NAME);
            serializer.endTag("", "PRODUCT_NAME");

            serializer.startTag("", "CUSTOMER_NAME");
            serializer.text(CUSTOMER_NAME);
            serializer.endTag("", "CUSTOMER_NAME");

            serializer.startTag("", "CMP_ID");
            serializer.text(CMP_ID);
            serializer.endTag("", "CMP_ID");

            serializer.startTag("", "SUPPLIER_NAME");
            serializer.text(SUPPLIER_NAME);
            serializer.endTag("", "SUPPLIER_NAME");

            serializer.startTag("", "GROSS_AMOUNT");
            serializer.text(GROSS_AMOUNT);
            serializer.endTag("", "GROSS_AMOUNT");

            serializer.startTag("", "NET_AMOUNT");
            serializer.text(NET_AMOUNT);
            serializer.endTag("", "NET_AMOUNT");

            serializer.startTag("", "PROMO_CODE_1");
            // Two promo codes and two promo percentages are written in fixed slots, and an unused
            // slot is sent as empty text.
            serializer.text(PROMO_CODE_1);
            serializer.endTag("", "PROMO_CODE_1");

            serializer.startTag("", "PROMO_CODE_2");
            serializer.text(PROMO_CODE_2);
            serializer.endTag("", "PROMO_CODE_2");

            serializer.startTag("", "PROMO_PERCENT_1");
            serializer.text(PROMO_PERCENT_1);
            serializer.endTag("", "PROMO_PERCENT_1");

            serializer.startTag("", "PROMO_PERCENT_2");
            serializer.text(PROMO_PERCENT_2);
            serializer.endTag("", "PROMO_PERCENT_2");

            serializer.startTag("", "CONTACT_NAME");
            serializer.text(CONTACT_NAME);
            serializer.endTag("", "CONTACT_NAME");

            serializer.startTag("", "CONTACT_PHONE");
            serializer.text(CONTACT_PHONE);
            serializer.endTag("", "CONTACT_PHONE");

            serializer.startTag("", "OPTD_ID");
            serializer.text(OPTD_ID);
            serializer.endTag("", "OPTD_ID");

            serializer.startTag("", "OPTIONS_TEXT");
            serializer.text(OPTIONS_TEXT);
            serializer.endTag("", "OPTIONS_TEXT");

            serializer.startTag("", "TIMED_DELIVERY");
            serializer.text(TIMED_DELIVERY);
            serializer.endTag("", "TIMED_DELIVERY");

            serializer.startTag("", "SUPP_ADDRESS_REF");
            // SUPP_ADDRESS_REF sits between TIMED_DELIVERY and COMMENTS in the output, which is
            // not the order the parameters are declared in.
            serializer.text(SUPP_ADDRESS_REF);
            serializer.endTag("", "SUPP_ADDRESS_REF");

            serializer.startTag("", "COMMENTS");
            serializer.text(COMMENTS);
            serializer.endTag("", "COMMENTS");

            // SLCODE takes its text from SLNUM and appears only when SLNUM is non-empty. A blank
            // SLNUM drops the element rather than sending it empty.
            if (SLNUM != null && !TextUtils.isEmpty(SLNUM)) {
                serializer.startTag("", "SLCODE");
                serializer.text(SLNUM);
                serializer.endTag("", "SLCODE");
            }

            // OVERRIDE_PRICE follows the same rule: present with text when set, left out
            // otherwise.
            if (OVERRIDE_PRICE != null && !TextUtils.isEmpty(OVERRIDE_PRICE)) {
                serializer.startTag("", "OVERRIDE_PRICE");
                serializer.text(OVERRIDE_PRICE);
                serializer.endTag("", "OVERRIDE_PRICE");
            }

            // When the order line held by the application singleton has features, it takes
            // priority over the ftvValues argument. The two sources never both write FTV elements,
            // because the condition of the second block is the negation of this one plus a
            // non-empty list.
            AccountInfo account = SwiftCloudApplication.getInstance().getOrderLine();

                if(account!=null && account.hasFeatures()) {
                    ArrayList<BasketItem3> pickList = account.getFeatures();
                    // Feature values are numbered from 1 by list position, so features at indexes
                    // 0, 1 and 2 become FTV_1, FTV_2 and FTV_3. Each one is written even when
                    // empty.
                    for (int i=0;i< pickList.size(); i++) {
                        // A list value still equal to the prompt counts as no selection
                        if (pickList.get(i).getType().equalsIgnoreCase("LIST") && pickList.get(i).getFeatureValue()!=null && pickList.get(i).getFeatureValue().getValue()!=null
                                && !TextUtils.isEmpty(pickList.get(i).getFeatureValue().getValue()) && pickList.get(i).getFeatureValue().getValue().equalsIgnoreCase(pickList.get(i).getPlaceholder()))
                            pickList.get(i).getFeatureValue().setValue("");
                        // The placeholder check above calls setValue("") on the feature value
                        // object itself, so the cleared value outlives this call wherever that
                        // object is held. For example, a LIST feature whose value matches its
                        // placeholder, ignoring case, is sent as empty text and stays empty
                        // afterwards.
                        serializer.startTag("", "FTV_" + (i + 1));
                        // A feature with no value object, or with a null value, is sent as an
                        // empty FTV element, which keeps later numbers aligned with list
                        // positions.
                        serializer.text(pickList.get(i).getFeatureValue() != null && pickList.get(i).getFeatureValue().getValue() != null ? pickList.get(i).getFeatureValue().getValue() : "");
                        serializer.endTag("", "FTV_" + (i + 1));
                    }

                    serializer.startTag("", "FTT_CODE");
                    // FTT_CODE comes from the order line's getFeatureValue and is written once,
                    // after all FTV elements.
                    serializer.text(account.getFeatureValue());
                    serializer.endTag("", "FTT_CODE");
            }
            // Fallback source: the caller's ftvValues, numbered the same way, with FTVType as
            // FTT_CODE. If the list is null or empty and the order line has no features, no FTV or
            // FTT_CODE element is written.
            if ((account==null || !account.hasFeatures())
                    && ftvValues!=null && ftvValues.size()>0) {
                for (int i=0;i< ftvValues.size(); i++) {
                    serializer.startTag("", "FTV_" + (i + 1));
                    // Each string is written as it is. Unlike the order-line branch, no
                    // placeholder check applies here.
                    serializer.text(ftvValues.get(i));
                    serializer.endTag("", "FTV_" + (i + 1));
                }
                serializer.startTag("", "FTT_CODE");
                serializer.text(FTVType);
                serializer.endTag("", "FTT_CODE");
            }

            // OPTION_n elements follow the feature values inside Basket. For example, options
            // Large and Iced become OPTION_1 Large and OPTION_2 Iced, and a null or empty list
            // writes none.
            if (options != null && !options.isEmpty()) {
                for (int i = 0; i < options.size(); i++) {
                    String option = options.get(i);
                    serializer.startTag("", "OPTION_" + (i + 1));
                    serializer.text(option);
                    serializer.endTag("", "OPTION_" + (i + 1));
                }
            }


            // Basket has to close before the session fields, so that they sit directly under Msg
            // and not inside the item.
            serializer.endTag("", "Basket");

            serializer.startTag("", "CV");
            serializer.text("Y");
            serializer.endTag("", "CV");

            serializer.startTag("", "THEME_CODE");
            serializer.text("SMALLBEER");
            serializer.endTag("", "THEME_CODE");

            serializer.startTag("", "G_CMP_ID");
            // From here on, the session block matches the other builders, with its fields after
            // the item rather than before it.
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

            serializer.endTag("", "Msg");

            serializer.endDocument();

            // xmlMessage is assigned only after endDocument has succeeded, which is what keeps the
            // failure path at "".
            xmlMessage = writer.toString();

            // For example, if the writer holds A&#160;B, the returned text is A B. The replacement
            // runs over the whole document, item fields and session fields alike.
            xmlMessage = xmlMessage.replace("&#160;", " ");

            return xmlMessage;

        }
        catch(Exception ex)
        {
            // The stack trace is logged and execution falls through to return xmlMessage, which is
            // still "" at this point.
            ex.printStackTrace();
        }
        return xmlMessage;
    }


    /**
     * Writes CMP_ID from the argument, followed by CV, THEME_CODE and the session block. The
     * content matches buildCompanyIdMessage except that here G_LANG_CODE comes before G_CH_ID.
     */
    public static String buildCompanyMessage(String CMP_ID)
    {
        String xmlMessage = "";
        try
        {
            XmlSerializer  serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();

            serializer.setOutput(writer);

            serializer.startTag("", "Msg");

            serializer.startTag("", "CMP_ID");
            // CMP_ID is the caller's value, written separately from the singleton's G_CMP_ID
            // below.
            serializer.text(CMP_ID);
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

            serializer.endTag("","Msg");

            serializer.endDocument();

            // The result is captured only after the document is finished.
            xmlMessage  = writer.toString();

            return xmlMessage;

        }
        catch(Exception ex)
        {
            // Failure returns the initial empty string without logging.
            return xmlMessage;
        }

    }

    /**
     * Three-argument overload. ACCOUNT_REF, SUPP_ID, CV, THEME_CODE and SKU_CODE come before the
     * session block. The two-argument overload further down makes SUPP_ID optional and sends no
     * ACCOUNT_REF.
     */
    public static String buildSkuMessage(String ACCOUNT_REF, String SUPP_ID, String SKU_CODE)
    {
        String xmlMessage = "";
        try
        {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();

            serializer.setOutput(writer);

            serializer.startTag("", "Msg");

            serializer.startTag("", "ACCOUNT_REF");
            serializer.text(ACCOUNT_REF);
            serializer.endTag("", "ACCOUNT_REF");

            serializer.startTag("", "SUPP_ID");
            serializer.text(SUPP_ID);
            serializer.endTag("", "SUPP_ID");

            serializer.startTag("", "CV");
            serializer.text("Y");
            serializer.endTag("", "CV");

            serializer.startTag("", "THEME_CODE");
            serializer.text("SMALLBEER");
            serializer.endTag("", "THEME_CODE");

            serializer.startTag("", "SKU_CODE");
            // SKU_CODE sits after THEME_CODE here. Other sku builders in this file put it first or
            // last.
            serializer.text(SKU_CODE);
            serializer.endTag("", "SKU_CODE");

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

            serializer.endTag("", "Msg");

            serializer.endDocument();

            // Read once the document is complete.
            xmlMessage = writer.toString();

            return xmlMessage;

        }
        catch(Exception ex)
        {
            // An empty string is returned on failure, and nothing is logged.
            return xmlMessage;
        }

    }

    /**
     * Writes one Basket element per list entry, each holding P_TEMPLATE_NAME and P_BASKET_ID,
     * before the shared fields. An empty list gives a Msg with no Basket elements. A null list
     * makes the for-each throw a NullPointerException, which the catch turns into an empty string.
     */
    public static String buildTemplateBasketsMessage(ArrayList<BasketLine> line)
    {
        String xmlMessage = "";
        try
        {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();

            serializer.setOutput(writer);

            serializer.startTag("", "Msg");

            // List order is kept, so the first BasketLine becomes the first Basket element in the
            // output.
            for(BasketLine basketline: line)
            {
                serializer.startTag("", "Basket");

                serializer.startTag("", "P_TEMPLATE_NAME");
                // Both values come from the BasketLine getters and are written without a null
                // fallback.
                serializer.text(basketline.getTemplateName());
                serializer.endTag("", "P_TEMPLATE_NAME");

                serializer.startTag("", "P_BASKET_ID");
                serializer.text(basketline.getBasketId());
                serializer.endTag("", "P_BASKET_ID");

                // Each Basket closes before the next one opens, so entries never nest.
                serializer.endTag("", "Basket");

            }

            // CV and THEME_CODE follow all Basket elements instead of leading the message.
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

            serializer.endTag("", "Msg");

            serializer.endDocument();

            // The finished document is read after endDocument.
            xmlMessage = writer.toString();

            return xmlMessage;

        }
        catch (Exception ex)
        {
            // Failure yields "" without logging.
            return xmlMessage;
        }

    }

    /**
     * Carries only CV and THEME_CODE and reads no application state, so its output is identical on
     * every successful call.
     */
    public static String buildPingMessage()
    {
        String xmlMessage = "";
        try
        {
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

            serializer.endTag("", "Msg");

            serializer.endDocument();

            // Always the same short two-element document.
            xmlMessage = writer.toString();

            return xmlMessage;

        }
        catch (Exception ex)
        {
            // Failure returns the initial empty string.
            return xmlMessage;
        }

    }

    /**
     * Smaller still than the ping message: THEME_CODE alone, with no CV. Nothing from the
     * singleton or the caller is included.
     */
    public static String buildThemeMessage() {
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startTag("", "Msg");

            serializer.startTag("", "THEME_CODE");
            serializer.text("SMALLBEER");
            serializer.endTag("", "THEME_CODE");

            serializer.endTag("", "Msg");
            serializer.endDocument();
            // Returns the one-element Msg document.
            return writer.toString();

        } catch (Exception e) {
            // An empty string signals failure.
            return "";
        }
    }

    /**
     * Same elements as buildCompanyMessage, but G_CH_ID comes before G_LANG_CODE. The outputs of
     * the two methods differ only in that order.
     */
    public static String buildCompanyIdMessage(String companyCode) {
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startTag("", "Msg");

            serializer.startTag("", "CMP_ID");
            // companyCode is written as CMP_ID without a null fallback.
            serializer.text(companyCode);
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

            // Channel before language here, the reverse of most builders in this file.
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                serializer.startTag("", "G_CH_ID");
                serializer.text(SwiftCloudApplication.getInstance().getChannelId());
                serializer.endTag("", "G_CH_ID");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text(SwiftCloudApplication.getInstance().getLanguageId() != null ? SwiftCloudApplication.getInstance().getLanguageId() : "");
                serializer.endTag("", "G_LANG_CODE");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                serializer.startTag("", "C_THEME_CODE");
                serializer.text(SwiftCloudApplication.getInstance().getBasketId() != null ? SwiftCloudApplication.getInstance().getBasketId() : "");
                serializer.endTag("", "C_THEME_CODE");
            }

            serializer.endTag("", "Msg");
            serializer.endDocument();
            // Returned only after a complete write.
            return writer.toString();

        } catch (Exception e) {
            // Failure gives "" with nothing logged.
            return "";
        }
    }

    /**
     * Writes CV, THEME_CODE and the session block, with no request-specific elements. The output
     * equals buildGlobalHeaderXml's with one CV element added before THEME_CODE.
     */
    public static String buildDefaultMessage() {
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startTag("", "Msg");

            // CV leads here. buildGlobalHeaderXml has no CV at all.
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
            // Returned after endDocument.
            return writer.toString();

        } catch (Exception e) {
            // Failure yields "".
            return "";
        }
    }

    /**
     * Writes SKU_CODE and SUPP_ID as plain tags, both every time. buildSkuSupplierMessage2 sends
     * the same two arguments under P_SKU_CODE and P_SUPP_ID instead.
     */
    public static String buildSkuSupplierMessage(String skuCode, String supplierId) {
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startTag("", "Msg");

            serializer.startTag("", "SKU_CODE");
            // skuCode and supplierId are written first, ahead of CV and THEME_CODE.
            serializer.text(skuCode);
            serializer.endTag("", "SKU_CODE");

            serializer.startTag("", "SUPP_ID");
            // SUPP_ID is written even when supplierId is empty. The two-argument buildSkuMessage
            // leaves it out in that case.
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
            // Returned after a complete write.
            return writer.toString();

        } catch (Exception e) {
            // Failure returns "".
            return "";
        }
    }

    /**
     * Writes ACCOUNT_REF and SUPP_ID from the arguments, then CV, THEME_CODE and the session
     * block. It produces the same elements in the same order as buildAccountRequest.
     */
    public static String buildAccountSupplierMessage(String accountRef, String supplierId) {
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startTag("", "Msg");

            serializer.startTag("", "ACCOUNT_REF");
            // accountRef is written as given, before supplierId.
            serializer.text(accountRef);
            serializer.endTag("", "ACCOUNT_REF");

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
            // Returned once endDocument is done.
            return writer.toString();

        } catch (Exception e) {
            // Failure returns "" silently.
            return "";
        }
    }

    /**
     * Writes THEME_CODE, SUPP_ID, SKU_CODE and the numbered OPTION elements before the session
     * block, with no CV. Options are numbered from 1 by list position, and a null or empty list
     * writes none.
     */
    public static String buildSkuOptionsMessage(String supplierId, String skuCode, ArrayList<String> options) {
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startTag("", "Msg");

            serializer.startTag("", "THEME_CODE");
            serializer.text("SMALLBEER");
            serializer.endTag("", "THEME_CODE");

            serializer.startTag("", "SUPP_ID");
            // supplierId comes right after THEME_CODE, ahead of the sku.
            serializer.text(supplierId);
            serializer.endTag("", "SUPP_ID");

            serializer.startTag("", "SKU_CODE");
            serializer.text(skuCode);
            serializer.endTag("", "SKU_CODE");

            if (options != null && !options.isEmpty()) {
                for (int i = 0; i < options.size(); i++) {
                    // The tag name is built from the 1-based position, so three options give
                    // OPTION_1, OPTION_2 and OPTION_3.
                    serializer.startTag("", "OPTION_" + (i + 1));
                    // Each option string is written as it is. Escaping of markup happens in the
                    // serializer.
                    serializer.text(options.get(i));
                    serializer.endTag("", "OPTION_" + (i + 1));
                }
            }

            serializer.startTag("", "G_CMP_ID");
            // The session block follows the options and keeps its usual order.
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
            // Turns the serializer's non-breaking space entity into a plain space, while '<' and
            // '>' stay escaped, so option values containing markup reach the output as text. This
            // also applies to the other elements in this message.
            return writer.toString().replace("&#160;", " ");

        } catch (Exception e) {
            // The stack trace is printed before "" is returned.
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Writes SUPP_ID first, then CV and THEME_CODE. In the session block G_CH_ID is placed between
     * G_SUPP_ID and G_ACCOUNT_REF, an order used only in this method.
     */
    public static String buildSupplierMessage(String supplierId) {
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startTag("", "Msg");

            serializer.startTag("", "SUPP_ID");
            // supplierId is the only request-specific value in this message.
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

            // Written here, ahead of G_ACCOUNT_REF. Elsewhere G_CH_ID comes after it.
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getChannelId())) {
                serializer.startTag("", "G_CH_ID");
                serializer.text(SwiftCloudApplication.getInstance().getChannelId());
                serializer.endTag("", "G_CH_ID");
            }

            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text(SwiftCloudApplication.getInstance().getGroupId() != null ? SwiftCloudApplication.getInstance().getGroupId() : "");
            serializer.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text(SwiftCloudApplication.getInstance().getLanguageId() != null ? SwiftCloudApplication.getInstance().getLanguageId() : "");
                serializer.endTag("", "G_LANG_CODE");
            }

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketId())) {
                serializer.startTag("", "C_THEME_CODE");
                serializer.text(SwiftCloudApplication.getInstance().getBasketId() != null ? SwiftCloudApplication.getInstance().getBasketId() : "");
                serializer.endTag("", "C_THEME_CODE");
            }

            serializer.endTag("", "Msg");
            serializer.endDocument();
            // Returned once the document is complete.
            return writer.toString();

        } catch (Exception e) {
            // Failure yields "".
            return "";
        }
    }

    /**
     * The serializer and the writer are created before the try, so only failures from setOutput
     * onward are caught. The empty catch leaves result as "" and logs nothing.
     */
    public static String buildAccountRequest(String p_un, String supp_id) {

        String result = "";

        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();

        try {
            serializer.setOutput(writer);
            serializer.startTag("", "Msg");
            serializer.startTag("", "ACCOUNT_REF");
            // p_un fills ACCOUNT_REF and supp_id fills SUPP_ID, in that order.
            serializer.text(p_un);
            serializer.endTag("", "ACCOUNT_REF");
            serializer.startTag("", "SUPP_ID");
            serializer.text(supp_id);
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

            // result is assigned only after endDocument, so a failure part-way leaves it as "".
            result = writer.toString();

        }

        catch (Exception e) {
        }
        // Returns either the complete document or "".
        return result;
    }

    /**
     * Writes CV, THEME_CODE and POSTCODE, then the session block. P_POSTCODE is written as given,
     * so any trimming or case change has to happen before the call.
     */
    public static String buildPostcodeRequest(String P_POSTCODE){
        String result = "";

        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();

        try {
            serializer.setOutput(writer);
            serializer.startTag("", "Msg");
            serializer.startTag("", "CV");
            serializer.text("Y");
            serializer.endTag("", "CV");
            serializer.startTag("", "THEME_CODE");
            serializer.text("SMALLBEER");
            serializer.endTag("", "THEME_CODE");
            serializer.startTag("", "POSTCODE");
            // The postcode is the only caller value in this message.
            serializer.text(P_POSTCODE);
            serializer.endTag("", "POSTCODE");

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
            // Assigned only once the write has finished.
            result = writer.toString();

        }
        catch (Exception e) {
        }
        // Returns "" when any step inside the try failed.
        return result;
    }

    /**
     * Writes CMP_ID, ACCOUNT_REF, SUPP_ID and B_SUPP_ID first, then CV, THEME_CODE and the
     * category path. ACCOUNT_REF comes before SUPP_ID in the output even though P_SUPP_ID is the
     * second parameter.
     */
    public static String buildCategoryRequest(String P_CMP_ID, String P_SUPP_ID, String P_ACCOUNT_REF, String P_B_SUPP_ID, ArrayList<String> categories) {

        String result = "";

        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();

        try {
            serializer.setOutput(writer);
            serializer.startTag("", "Msg");
            serializer.startTag("", "CMP_ID");
            // The caller's company id, separate from the session G_CMP_ID written later.
            serializer.text(P_CMP_ID);
            serializer.endTag("", "CMP_ID");
            serializer.startTag("", "ACCOUNT_REF");
            serializer.text(P_ACCOUNT_REF);
            serializer.endTag("", "ACCOUNT_REF");
            serializer.startTag("", "SUPP_ID");
            serializer.text(P_SUPP_ID);
            serializer.endTag("", "SUPP_ID");
            serializer.startTag("", "B_SUPP_ID");
            // B_SUPP_ID is a second supplier identifier and is written every time.
            serializer.text(P_B_SUPP_ID);
            serializer.endTag("", "B_SUPP_ID");
            serializer.startTag("", "CV");
            serializer.text("Y");
            serializer.endTag("", "CV");
            serializer.startTag("", "THEME_CODE");
            serializer.text("SMALLBEER");
            serializer.endTag("", "THEME_CODE");
            serializer.startTag("", "CAT_LEVEL");
            // CAT_LEVEL is one more than the number of categories supplied, with null treated like
            // an empty list. Null or an empty list gives 1, and a list of Drinks and Beer gives 3.
            serializer.text(String.valueOf(categories == null || categories.isEmpty() ? 1 : categories.size() + 1));
            serializer.endTag("", "CAT_LEVEL");

            // The null test sits in the loop condition, so a null list writes no LEVEL elements
            // without a separate guard. With Drinks and Beer the loop writes LEVEL_1_CAT Drinks
            // and LEVEL_2_CAT Beer.
            for (int i = 0; categories != null && i < categories.size(); i++) {
                serializer.startTag("", "LEVEL_" + (i + 1) + "_CAT");
                serializer.text(categories.get(i));
                serializer.endTag("", "LEVEL_" + (i + 1) + "_CAT");
            }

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
            // Assigned only after the full document is written.
            result = writer.toString();

        } catch (Exception e) {
        }
        // Returns "" if any step failed.
        return result;
    }

    /**
     * Writes CMP_ID, SUPP_ID and P_STATUS from the arguments, then CV, THEME_CODE and the session
     * block. P_STATUS keeps its P_ prefix in the tag name, while the other two tags do not.
     */
    public static String buildStatusRequest(String P_CMP_ID, String P_SUPP_ID, String P_STATUS) {
        String result = "";


        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();

        try {
            serializer.setOutput(writer);
            serializer.startTag("", "Msg");

                serializer.startTag("", "CMP_ID");
                serializer.text(P_CMP_ID);
                serializer.endTag("", "CMP_ID");

                serializer.startTag("", "SUPP_ID");
                serializer.text(P_SUPP_ID);
                serializer.endTag("", "SUPP_ID");

                serializer.startTag("", "P_STATUS");
                // The status string is written unchanged, and no value list is checked here.
                serializer.text(P_STATUS);
                serializer.endTag("", "P_STATUS");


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
            // Captured after endDocument.
            result = writer.toString();

        } catch (Exception e) {
        }
        // Returns "" when the try did not complete.
        return result;
    }

    /**
     * Same four leading elements as buildCategoryRequest, in the same order, but with no CAT_LEVEL
     * or category elements.
     */
    public static String buildSupplierAccountRequest(String P_CMP_ID, String P_SUPP_ID, String P_ACCOUNT_REF, String P_B_SUPP_ID) {

        String result = "";

        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();

        try {
            serializer.setOutput(writer);
            serializer.startTag("", "Msg");
            serializer.startTag("", "CMP_ID");
            serializer.text(P_CMP_ID);
            serializer.endTag("", "CMP_ID");
            serializer.startTag("", "ACCOUNT_REF");
            // ACCOUNT_REF again comes before SUPP_ID, matching buildCategoryRequest.
            serializer.text(P_ACCOUNT_REF);
            serializer.endTag("", "ACCOUNT_REF");
            serializer.startTag("", "SUPP_ID");
            serializer.text(P_SUPP_ID);
            serializer.endTag("", "SUPP_ID");
            serializer.startTag("", "B_SUPP_ID");
            serializer.text(P_B_SUPP_ID);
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

            // Assigned only once the document is finished.
            result = writer.toString();

        }

        catch (Exception e) {
        }
        // Returns "" on any failure inside the try.
        return result;
    }


    /**
     * Writes SKU_CODE, SUPP_ID and BSK_ID from the arguments plus a fixed OS_TYPE, then CV,
     * THEME_CODE and the session block.
     */
    public static String buildSkuRequest(String S_SKU_CODE, String S_SUPP_ID, String S_BSK_ID) {

        String result = "";

        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();

        try {
            serializer.setOutput(writer);
            serializer.startTag("", "Msg");

            serializer.startTag("", "SKU_CODE");
            serializer.text(S_SKU_CODE);
            serializer.endTag("", "SKU_CODE");

            serializer.startTag("", "SUPP_ID");
            serializer.text(S_SUPP_ID);
            serializer.endTag("", "SUPP_ID");

            serializer.startTag("", "BSK_ID");
            // S_BSK_ID goes to BSK_ID. The session basket id still goes separately to C_THEME_CODE
            // below, when it is set.
            serializer.text(S_BSK_ID);
            serializer.endTag("", "BSK_ID");

            serializer.startTag("", "OS_TYPE");
            // OS_TYPE is a literal and never varies between calls.
            serializer.text("Android");
            serializer.endTag("", "OS_TYPE");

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

            // Set only after a complete write.
            result = writer.toString();

        }
        catch (Exception e) {
        }
        // Returns "" if building failed.
        return result;
    }

    /**
     * NAME, EMAIL and USER_PASSWORD are always written from the arguments. P_LOC_SUPP_ID and UDEF1
     * appear only when location and statusMessage are non-empty. The CV, THEME_CODE and session
     * fields follow.
     */
    public static String buildRegistrationXml(String reserved, String name, String email, String password, String
            location, String statusMessage) {
        try {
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
            // location fills P_LOC_SUPP_ID. A null or empty location leaves the element out rather
            // than sending it empty.
            if (!TextUtils.isEmpty(location)) {
                xml.startTag("", "P_LOC_SUPP_ID");
                xml.text(location);
                xml.endTag("", "P_LOC_SUPP_ID");
            }
            // statusMessage goes into UDEF1 under the same omit-when-empty rule.
            if (!TextUtils.isEmpty(statusMessage)) {
                xml.startTag("", "UDEF1");
                xml.text(statusMessage);
                xml.endTag("", "UDEF1");
            }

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
            // Returned after a complete write.
            return writer.toString();
        } catch (Exception e) {
            // Failure returns "" without logging.
            return "";
        }
    }



    /**
     * Each of the five address parts is optional and left out when null or empty, so an address
     * with only a postcode sends just POSTCODE among them. COLLECTION_FLAG and DEL_METHOD are
     * always present and both follow isDeleteAddress.
     */
    public static String buildAddressXml(String addressLine1, String addressLine2, String town, String
            county, String postcode, boolean isDeleteAddress) {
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

            xml.startTag("", "COLLECTION_FLAG");
            // isDeleteAddress true gives COLLECTION_FLAG N and DEL_METHOD D, and false gives Y and
            // C, so the two elements always change together.
            xml.text(isDeleteAddress ? "N" : "Y");
            xml.endTag("", "COLLECTION_FLAG");

            xml.startTag("", "DEL_METHOD");
            xml.text(isDeleteAddress ? "D" : "C");
            xml.endTag("", "DEL_METHOD");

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
            // Returned once the document is done.
            return writer.toString();
        } catch (Exception e) {
            // Failure yields "".
            return "";
        }
    }

    /**
     * Writes THEME_CODE and CV first, then the session block, with USR_ID from the argument last.
     * A failure is logged before the empty string is returned.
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
            // The application's getLanguageId value goes into G_LANG_CODE. The caller's userId
            // argument goes separately into USR_ID below, so the two can differ within one
            // message.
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
            xml.startTag("", "USR_ID");
            // userId is written unchecked as the last child of Msg.
            xml.text(userId);
            xml.endTag("", "USR_ID");
            xml.endTag("", "Msg");
            xml.endDocument();
            return writer.toString();
        } catch (Exception e) {
            // The stack trace is printed, then "" is returned.
            e.printStackTrace();
            return "";
        }
    }


    /**
     * Writes CMP_ID, SUPP_ID and ACCOUNT_REF in that order. buildCategoryRequest, by contrast,
     * writes ACCOUNT_REF before SUPP_ID.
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
            // The caller's account reference, separate from the session G_ACCOUNT_REF written
            // below.
            xml.text(accountRef);
            xml.endTag("", "ACCOUNT_REF");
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
            // Returned after endDocument.
            return writer.toString();
        } catch (Exception e) {
            // Failure returns "".
            return "";
        }
    }

    /**
     * Writes PO_REF and PO_NOTES, followed directly by the session block. This message has neither
     * CV nor THEME_CODE.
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
            // Free-text notes can be passed unmodified, since the serializer escapes characters
            // such as & and <.
            xml.text(poNotes);
            xml.endTag("", "PO_NOTES");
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
            // Returned once complete.
            return writer.toString();
        } catch (Exception e) {
            // Failure returns "".
            return "";
        }
    }

	/**
	 * Two-argument overload, told apart from the three-argument one by the number of arguments
	 * alone. SKU_CODE is always written, and SUPP_ID only when supplierId is non-empty.
	 */
	public static String buildSkuMessage(String skuCode, String supplierId) {
		// The serializer and the writer are created outside the try so that the writer is still in
		// scope for the return after it. Only setOutput onward is guarded.
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();

		try {
			serializer.setOutput(writer);

			// root node
			serializer.startTag("", "Msg");

			/* item code */
			serializer.startTag("", "SKU_CODE");
			serializer.text(skuCode);
			serializer.endTag("", "SKU_CODE");

			// An empty or null supplierId drops SUPP_ID entirely, unlike buildSkuSupplierMessage,
			// which always writes it.
			if (!TextUtils.isEmpty(supplierId)) {
				serializer.startTag("", "SUPP_ID");
				serializer.text(supplierId);
				serializer.endTag("", "SUPP_ID");
			}

			serializer.startTag("", "CV");
			serializer.text("Y");
			serializer.endTag("", "CV");

			serializer.startTag("", "THEME_CODE");
			serializer.text("SMALLBEER");
			serializer.endTag("", "THEME_CODE");

			serializer.startTag("", "G_CMP_ID");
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
		} catch (Exception e) {
			return "";
		}
		// Reached only when endDocument has completed, since the catch returns early.
		return writer.toString();
	}

	/**
	 * SKU_CODE, MB_ID and MB_CODE are each skipped only when null. An empty string still produces
	 * the element, unlike the isEmpty guards elsewhere. With all three null, the message holds
	 * just THEME_CODE, CV and the session block.
	 */
	public static String buildMemberSkuMessage(String skuCode, String memberId, String memberCode) {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();

		try {
			serializer.setOutput(writer);

			// root node
			serializer.startTag("", "Msg");

			serializer.startTag("", "THEME_CODE");
			serializer.text("SMALLBEER");
			serializer.endTag("", "THEME_CODE");

			serializer.startTag("", "CV");
			serializer.text("Y");
			serializer.endTag("", "CV");

			// A null test, not isEmpty, so an empty skuCode is still sent as an empty SKU_CODE
			// element.
			if (skuCode != null) {
				serializer.startTag("", "SKU_CODE");
				serializer.text(skuCode);
				serializer.endTag("", "SKU_CODE");
			}

			if (memberId != null) {
				// MB_ID follows SKU_CODE and is likewise left out only for null.
				serializer.startTag("", "MB_ID");
				serializer.text(memberId);
				serializer.endTag("", "MB_ID");
			}

			if (memberCode != null) {
				serializer.startTag("", "MB_CODE");
				serializer.text(memberCode);
				serializer.endTag("", "MB_CODE");
			}

			serializer.startTag("", "G_CMP_ID");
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
		} catch (Exception e) {
			return "";
		}
		// Reached only after a successful endDocument.
		return writer.toString();
	}

	/**
	 * Writes P_TEMPLATE_ID from the argument, then CV, THEME_CODE and the session block.
	 */
	public static String buildTemplateMessage(String templateId) {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();

		try {
			serializer.setOutput(writer);

			// root node
			serializer.startTag("", "Msg");

			/* Template Id */
			serializer.startTag("", "P_TEMPLATE_ID");
			// templateId is written without a null fallback, and a failure there ends in the
			// catch.
			serializer.text(templateId);
			serializer.endTag("", "P_TEMPLATE_ID");

			serializer.startTag("", "CV");
			serializer.text("Y");
			serializer.endTag("", "CV");

			serializer.startTag("", "THEME_CODE");
			serializer.text("SMALLBEER");
			serializer.endTag("", "THEME_CODE");

			serializer.startTag("", "G_CMP_ID");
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
		} catch (Exception e) {
			return "";
		}
		// Returned only after the document is complete.
		return writer.toString();
	}

	/**
	 * QUOTE_REF is added after the session block, just before Msg closes. Exceptions are printed
	 * before "" is returned.
	 */
	public static String buildQuoteMessage(String quoteRef) {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();

		try {
			serializer.setOutput(writer);

			// root node
			serializer.startTag("", "Msg");

			serializer.startTag("", "THEME_CODE");
			serializer.text("SMALLBEER");
			serializer.endTag("", "THEME_CODE");

			serializer.startTag("", "CV");
			serializer.text("Y");
			serializer.endTag("", "CV");

			serializer.startTag("", "G_CMP_ID");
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

			serializer.startTag("", "QUOTE_REF");
			// quoteRef is the only request value and is written last.
			serializer.text(quoteRef);
			serializer.endTag("", "QUOTE_REF");

			serializer.endTag("", "Msg");
			serializer.endDocument();
		} catch (Exception e) {
			// The stack trace goes to the log, and the caller receives "".
			e.printStackTrace();
			return "";
		}
		return writer.toString();
	}

	/**
	 * USR_ID, STATUS and NOTES all follow the session block, in that order, and are written even
	 * when empty.
	 */
	public static String buildStatusMessage(String userId, String status, String notes) {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();

		try {
			serializer.setOutput(writer);

			// root node
			serializer.startTag("", "Msg");

			serializer.startTag("", "THEME_CODE");
			serializer.text("SMALLBEER");
			serializer.endTag("", "THEME_CODE");

			serializer.startTag("", "CV");
			serializer.text("Y");
			serializer.endTag("", "CV");

			serializer.startTag("", "G_CMP_ID");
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

			serializer.startTag("", "USR_ID");
			serializer.text(userId);
			serializer.endTag("", "USR_ID");

			serializer.startTag("", "STATUS");
			// status and notes are written as given, so escaping of markup characters is left to
			// the serializer.
			serializer.text(status);
			serializer.endTag("", "STATUS");

			serializer.startTag("", "NOTES");
			serializer.text(notes);
			serializer.endTag("", "NOTES");

			serializer.endTag("", "Msg");
			serializer.endDocument();
		} catch (Exception e) {
			// The failure is printed before "" is returned.
			e.printStackTrace();
			return "";
		}
		return writer.toString();
	}

	/**
	 * Same arguments and structure as buildSkuSupplierMessage, but the two request elements are
	 * named P_SKU_CODE and P_SUPP_ID.
	 */
	public static String buildSkuSupplierMessage2(String skuCode, String supplierId) {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();

		try {
			serializer.setOutput(writer);

			// root node
			serializer.startTag("", "Msg");

			/* sku code */
			serializer.startTag("", "P_SKU_CODE");
			// Both values are written every time, with no emptiness check.
			serializer.text(skuCode);
			serializer.endTag("", "P_SKU_CODE");

			/* supplier id */
			serializer.startTag("", "P_SUPP_ID");
			serializer.text(supplierId);
			serializer.endTag("", "P_SUPP_ID");

			serializer.startTag("", "CV");
			serializer.text("Y");
			serializer.endTag("", "CV");

			serializer.startTag("", "THEME_CODE");
			serializer.text("SMALLBEER");
			serializer.endTag("", "THEME_CODE");

			serializer.startTag("", "G_CMP_ID");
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
		} catch (Exception e) {
			return "";
		}
		// Returned after a successful endDocument.
		return writer.toString();
	}

	/**
	 * Places CAT_LEVEL and the LEVEL_n_CAT elements after the session block and moves CV to the
	 * very end. buildCategoryRequest puts its category elements before the session block instead.
	 */
	public static String buildCategoryMessage(ArrayList<String> categories) {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();

		try {
			serializer.setOutput(writer);

			// root node
			serializer.startTag("", "Msg");

			serializer.startTag("", "THEME_CODE");
			serializer.text("SMALLBEER");
			serializer.endTag("", "THEME_CODE");

			serializer.startTag("", "G_CMP_ID");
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

			// Same level rule as buildCategoryRequest: one category gives 2, and none or null
			// gives 1.
			int catLevel = 1;
			if (categories != null && !categories.isEmpty()) {
				catLevel = 1 + categories.size();
			}

			serializer.startTag("", "CAT_LEVEL");
			serializer.text("" + catLevel);
			serializer.endTag("", "CAT_LEVEL");

			// The separate null guard here lets the loop run only on a real list.
			if (categories != null) {
				for (int i = 0; i < categories.size(); i++) {
					// j is the 1-based level number, so the first category becomes LEVEL_1_CAT.
					int j = i + 1;
					serializer.startTag("", "LEVEL_" + j + "_CAT");
					serializer.text(categories.get(i));
					serializer.endTag("", "LEVEL_" + j + "_CAT");
				}
			}

			// CV is written after the category path, as the last child of Msg.
			serializer.startTag("", "CV");
			serializer.text("Y");
			serializer.endTag("", "CV");

			serializer.endTag("", "Msg");
			serializer.endDocument();
		} catch (Exception e) {
			return "";
		}
		return writer.toString();
	}

	/**
	 * CDEF1_VALUE and CDEF2_VALUE come before the session block and are skipped when empty.
	 * SUPP_ID and USR_ID always follow the session block, then ADDRESS_LINE_1 when it is set.
	 * There is no CV element.
	 */
	public static String buildUserAddressMessage(String supplierId, String userId, String addressLine1, String cDef1Value, String cDef2Value) {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();

		try {
			serializer.setOutput(writer);

			// root node
			serializer.startTag("", "Msg");

			serializer.startTag("", "THEME_CODE");
			serializer.text("SMALLBEER");
			serializer.endTag("", "THEME_CODE");

			// Each custom value is left out independently when null or empty.
			if (!TextUtils.isEmpty(cDef1Value)) {
				serializer.startTag("", "CDEF1_VALUE");
				serializer.text(cDef1Value);
				serializer.endTag("", "CDEF1_VALUE");
			}

			if (!TextUtils.isEmpty(cDef2Value)) {
				serializer.startTag("", "CDEF2_VALUE");
				serializer.text(cDef2Value);
				serializer.endTag("", "CDEF2_VALUE");
			}

			serializer.startTag("", "G_CMP_ID");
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

			/* supplier id */
			serializer.startTag("", "SUPP_ID");
			// supplierId and userId are written after the session fields every time.
			serializer.text(supplierId);
			serializer.endTag("", "SUPP_ID");

			/* user id */
			serializer.startTag("", "USR_ID");
			serializer.text(userId);
			serializer.endTag("", "USR_ID");

			/* address line 1 */
			if (addressLine1 != null && !TextUtils.isEmpty(addressLine1)) {
				// An empty addressLine1 leaves the message without any address element.
				serializer.startTag("", "ADDRESS_LINE_1");
				serializer.text(addressLine1);
				serializer.endTag("", "ADDRESS_LINE_1");
			}

			serializer.endTag("", "Msg");
			serializer.endDocument();
		} catch (Exception e) {
			// The stack trace is printed before "" is returned.
			e.printStackTrace();
			return "";
		}
		return writer.toString();
	}
}
