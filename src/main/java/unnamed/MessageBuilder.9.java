package unnamed;
import android.text.TextUtils;
import android.util.Xml;

import com.mivenex.swiftcloud.SwiftCloudApplication;

import java.io.StringWriter;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

/**
 * Each builder writes one Msg element into a StringWriter and returns it as text. startDocument is
 * never called, so no XML declaration comes before Msg. If anything throws, the partial output is
 * dropped and the caller gets an empty string.
 */
public class MessageBuilder {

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
            serializer.text(null!=SwiftCloudApplication.getInstance().getPushToken() ? SwiftCloudApplication.getInstance().getPushToken() : "");
            serializer.endTag("", "G_CMP_ID");
            serializer.startTag("", "G_SUPP_ID");
            serializer.text(null!=SwiftCloudApplication.getInstance().getLanguage() ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");

            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text(null!=SwiftCloudApplication.getInstance().getChannelIdValue() ? SwiftCloudApplication.getInstance().getChannelIdValue() : "");
            serializer.endTag("", "G_ACCOUNT_REF");

            // Unlike the fields above, G_LANG_CODE is left out entirely when getUserId is null or
            // empty, rather than written as an empty element. The null guard inside is never taken
            // once this check passes.
            if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text(null != SwiftCloudApplication.getInstance().getUserId() ? SwiftCloudApplication.getInstance().getUserId() : "");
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
            serializer.text(null!=SwiftCloudApplication.getInstance().getPushToken() ? SwiftCloudApplication.getInstance().getPushToken() : "");
            serializer.endTag("", "G_CMP_ID");
            serializer.startTag("", "G_SUPP_ID");
            serializer.text(null!=SwiftCloudApplication.getInstance().getLanguage() ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");

            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text(null!=SwiftCloudApplication.getInstance().getChannelIdValue() ? SwiftCloudApplication.getInstance().getChannelIdValue() : "");
            serializer.endTag("", "G_ACCOUNT_REF");

            if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text(null != SwiftCloudApplication.getInstance().getUserId() ? SwiftCloudApplication.getInstance().getUserId() : "");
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
            serializer.text(null!=SwiftCloudApplication.getInstance().getPushToken() ? SwiftCloudApplication.getInstance().getPushToken() : "");
            serializer.endTag("", "G_CMP_ID");
            serializer.startTag("", "G_SUPP_ID");
            serializer.text(null!=SwiftCloudApplication.getInstance().getLanguage() ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");

            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text(null!=SwiftCloudApplication.getInstance().getChannelIdValue() ? SwiftCloudApplication.getInstance().getChannelIdValue() : "");
            serializer.endTag("", "G_ACCOUNT_REF");

            if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text(null != SwiftCloudApplication.getInstance().getUserId() ? SwiftCloudApplication.getInstance().getUserId() : "");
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
    public static String buildSkuOptionsMessage(String sku, ArrayList<ProductOption> options)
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
            serializer.text(null!=SwiftCloudApplication.getInstance().getPushToken() ? SwiftCloudApplication.getInstance().getPushToken() : "");
            serializer.endTag("", "G_CMP_ID");
            serializer.startTag("", "G_SUPP_ID");
            serializer.text(null!=SwiftCloudApplication.getInstance().getLanguage() ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");

            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text(null!=SwiftCloudApplication.getInstance().getChannelIdValue() ? SwiftCloudApplication.getInstance().getChannelIdValue() : "");
            serializer.endTag("", "G_ACCOUNT_REF");

            if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text(null != SwiftCloudApplication.getInstance().getUserId() ? SwiftCloudApplication.getInstance().getUserId() : "");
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
                    if(TextUtils.isEmpty(options.get(index).getOptionValue())) {
                        n = index;
                        break;
                    }

                    // Tag names are 1-based, so the option at index 0 becomes OPTION_1.
                    serializer.startTag("", "OPTION_" + (index + 1));
                    serializer.text(options.get(index).getOptionValue());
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
            serializer.text(null!=SwiftCloudApplication.getInstance().getPushToken() ? SwiftCloudApplication.getInstance().getPushToken() : "");
            serializer.endTag("", "G_CMP_ID");
            serializer.startTag("", "G_SUPP_ID");
            serializer.text(null!=SwiftCloudApplication.getInstance().getLanguage() ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");

            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text(null!=SwiftCloudApplication.getInstance().getChannelIdValue() ? SwiftCloudApplication.getInstance().getChannelIdValue() : "");
            serializer.endTag("", "G_ACCOUNT_REF");

            if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text(null != SwiftCloudApplication.getInstance().getUserId() ? SwiftCloudApplication.getInstance().getUserId() : "");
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
            serializer.text(null!=SwiftCloudApplication.getInstance().getPushToken() ? SwiftCloudApplication.getInstance().getPushToken() : "");
            serializer.endTag("", "G_CMP_ID");
            serializer.startTag("", "G_SUPP_ID");
            serializer.text(null!=SwiftCloudApplication.getInstance().getLanguage() ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");

            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text(null!=SwiftCloudApplication.getInstance().getChannelIdValue() ? SwiftCloudApplication.getInstance().getChannelIdValue() : "");
            serializer.endTag("", "G_ACCOUNT_REF");

            if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text(null != SwiftCloudApplication.getInstance().getUserId() ? SwiftCloudApplication.getInstance().getUserId() : "");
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
            serializer.text(null!=SwiftCloudApplication.getInstance().getPushToken() ? SwiftCloudApplication.getInstance().getPushToken() : "");
            serializer.endTag("", "G_CMP_ID");

            serializer.startTag("", "G_SUPP_ID");
            serializer.text(null!=SwiftCloudApplication.getInstance().getLanguage() ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");

            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text(null!=SwiftCloudApplication.getInstance().getChannelIdValue() ? SwiftCloudApplication.getInstance().getChannelIdValue() : "");
            serializer.endTag("", "G_ACCOUNT_REF");

            if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text(null != SwiftCloudApplication.getInstance().getUserId() ? SwiftCloudApplication.getInstance().getUserId() : "");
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
}
