package unnamed;
import android.text.TextUtils;
import android.util.Xml;

import com.mivenex.swiftcloud.SwiftCloudApplication;

import java.io.StringWriter;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public class MessageBuilder {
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
            serializer.text(SwiftCloudApplication.getInstance().getPushToken() != null ? SwiftCloudApplication.getInstance().getPushToken() : "");
            serializer.endTag("", "G_CMP_ID");
            //<G_SUPP_ID/>
            serializer.startTag("", "G_SUPP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");
            //<G_ACCOUNT_REF/>
            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text(SwiftCloudApplication.getInstance().getChannelIdValue() != null ? SwiftCloudApplication.getInstance().getChannelIdValue() : "");
            serializer.endTag("", "G_ACCOUNT_REF");
            //<G_LANG_CODE/>
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                serializer.startTag("", "G_LANG_CODE");
                // This null check can never fire inside the isEmpty guard. The value is re-read,
                // so it could only differ if the application state changed in between.
                serializer.text(SwiftCloudApplication.getInstance().getUserId() != null ? SwiftCloudApplication.getInstance().getUserId() : "");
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
                        if (!filters.get(i).getValues().contains(SwiftCloudApplication.getInstance().filterOption.getValue())) {
                            serializer.startTag("", "FILTER_VALUE");
                            // values are written as ('a','b',...)
                            String valueList = "(";
                            for (int j = 0; j < filters.get(i).getValues().size(); j++) {
                                // The last value has no trailing comma, so the list closes cleanly
                                // at ")".
                                if (j == filters.get(i).getValues().size() - 1) {
                                    valueList = valueList + "'" + (String) filters.get(i).getValues().get(j) + "'";
                                } else {
                                    valueList = valueList + "'" + (String) filters.get(i).getValues().get(j) + "',";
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
            serializer.text(SwiftCloudApplication.getInstance().getPushToken() != null ? SwiftCloudApplication.getInstance().getPushToken() : "");
            serializer.endTag("", "G_CMP_ID");
            //<G_SUPP_ID/>
            serializer.startTag("", "G_SUPP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");
            //<G_ACCOUNT_REF/>
            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text(SwiftCloudApplication.getInstance().getChannelIdValue() != null ? SwiftCloudApplication.getInstance().getChannelIdValue() : "");
            serializer.endTag("", "G_ACCOUNT_REF");
            //<G_LANG_CODE/>
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text(SwiftCloudApplication.getInstance().getUserId() != null ? SwiftCloudApplication.getInstance().getUserId() : "");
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
            serializer.text(SwiftCloudApplication.getInstance().getPushToken() != null ? SwiftCloudApplication.getInstance().getPushToken() : "");
            serializer.endTag("", "G_CMP_ID");
            //<G_SUPP_ID/>
            serializer.startTag("", "G_SUPP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");
            //<G_ACCOUNT_REF/>
            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text(SwiftCloudApplication.getInstance().getChannelIdValue() != null ? SwiftCloudApplication.getInstance().getChannelIdValue() : "");
            serializer.endTag("", "G_ACCOUNT_REF");
            //<G_LANG_CODE/>
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text(SwiftCloudApplication.getInstance().getUserId() != null ? SwiftCloudApplication.getInstance().getUserId() : "");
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
            serializer.text(SwiftCloudApplication.getInstance().getPushToken() != null ? SwiftCloudApplication.getInstance().getPushToken() : "");
            serializer.endTag("", "G_CMP_ID");
            //<G_SUPP_ID/>
            serializer.startTag("", "G_SUPP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");
            //<G_ACCOUNT_REF/>
            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text(SwiftCloudApplication.getInstance().getChannelIdValue() != null ? SwiftCloudApplication.getInstance().getChannelIdValue() : "");
            serializer.endTag("", "G_ACCOUNT_REF");
            //<G_LANG_CODE/>
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text(SwiftCloudApplication.getInstance().getUserId() != null ? SwiftCloudApplication.getInstance().getUserId() : "");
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
            serializer.text(SwiftCloudApplication.getInstance().getPushToken() != null ? SwiftCloudApplication.getInstance().getPushToken() : "");
            serializer.endTag("", "G_CMP_ID");
            //<G_SUPP_ID/>
            serializer.startTag("", "G_SUPP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");
            //<G_ACCOUNT_REF/>
            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text(SwiftCloudApplication.getInstance().getChannelIdValue() != null ? SwiftCloudApplication.getInstance().getChannelIdValue() : "");
            serializer.endTag("", "G_ACCOUNT_REF");
            //<G_LANG_CODE/>
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text(SwiftCloudApplication.getInstance().getUserId() != null ? SwiftCloudApplication.getInstance().getUserId() : "");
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
            serializer.text(SwiftCloudApplication.getInstance().getPushToken() != null ? SwiftCloudApplication.getInstance().getPushToken() : "");
            serializer.endTag("", "G_CMP_ID");
            //<G_SUPP_ID/>
            serializer.startTag("", "G_SUPP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");
            //<G_ACCOUNT_REF/>
            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text(SwiftCloudApplication.getInstance().getChannelIdValue() != null ? SwiftCloudApplication.getInstance().getChannelIdValue() : "");
            serializer.endTag("", "G_ACCOUNT_REF");
            //<G_LANG_CODE/>
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text(SwiftCloudApplication.getInstance().getUserId() != null ? SwiftCloudApplication.getInstance().getUserId() : "");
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
}
