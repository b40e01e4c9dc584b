package unnamed;
import android.text.TextUtils;

import com.mivenex.swiftcloud.SwiftCloudApplication;

import java.io.StringWriter;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

/**
 * Builds the XML request bodies as strings. Every builder writes a single Msg root with its own
 * fields first, then the shared CV and THEME_CODE tags. Most builders then add the G_* and
 * C_THEME_CODE tags, which are read from the SwiftCloudApplication singleton at call time. A
 * builder returns an empty string when any exception is thrown while writing.
 */
public class MessageBuilder {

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
            serializer.text(SwiftCloudApplication.getInstance().getPushToken() != null ? SwiftCloudApplication.getInstance().getPushToken() : "");
            serializer.endTag("", "G_CMP_ID");

            serializer.startTag("", "G_SUPP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");

            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text(SwiftCloudApplication.getInstance().getChannelIdValue() != null ? SwiftCloudApplication.getInstance().getChannelIdValue() : "");
            serializer.endTag("", "G_ACCOUNT_REF");

            // TextUtils.isEmpty is true for both null and "", so this tag is written only when
            // getUserId returns a non-empty value. Once this check passes, the null fallback
            // inside cannot be reached.
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                serializer.startTag("", "G_LANG_CODE");
                // The G_LANG_CODE tag holds the value of getUserId.
                serializer.text(SwiftCloudApplication.getInstance().getUserId() != null ? SwiftCloudApplication.getInstance().getUserId() : "");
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
            message = writer.toString();
        } catch (Exception e) {
        }
        return message;
    }

}
