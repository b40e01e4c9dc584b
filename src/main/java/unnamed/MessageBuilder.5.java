package unnamed;

import android.text.TextUtils;
import android.util.Xml;

import com.mivenex.swiftcloud.SwiftCloudApplication;

import java.io.StringWriter;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

/**
 * Builds the request bodies as XML strings with a root Msg element. Every builder returns an empty
 * string if any serializer call throws, so callers must treat "" as a failed build.
 */
public class MessageBuilder {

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
            if(SwiftCloudApplication.getInstance().getPushToken() != null)

                xmlSerializer.text(SwiftCloudApplication.getInstance().getPushToken());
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

            // This tag is filled from getChannelIdValue. It differs from getChannelId, which feeds
            // G_CH_ID below.
            xmlSerializer.startTag("", "G_ACCOUNT_REF");
            if(SwiftCloudApplication.getInstance().getChannelIdValue() != null)
                xmlSerializer.text(SwiftCloudApplication.getInstance().getChannelIdValue());
            else
                xmlSerializer.text("");
            xmlSerializer.endTag("", "G_ACCOUNT_REF");

            // Unlike the three tags above, this one is left out entirely when the user id is null
            // or empty. The inner null check can then only take its first branch.
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                xmlSerializer.startTag("", "G_LANG_CODE");
                if (SwiftCloudApplication.getInstance().getUserId() != null)
                    xmlSerializer.text(SwiftCloudApplication.getInstance().getUserId());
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
            if(SwiftCloudApplication.getInstance().getPushToken() != null)

                xmlSerializer.text(SwiftCloudApplication.getInstance().getPushToken());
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
            if(SwiftCloudApplication.getInstance().getChannelIdValue() != null)
                xmlSerializer.text(SwiftCloudApplication.getInstance().getChannelIdValue());
            else
                xmlSerializer.text("");
            xmlSerializer.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                xmlSerializer.startTag("", "G_LANG_CODE");
                if (SwiftCloudApplication.getInstance().getUserId() != null)
                    xmlSerializer.text(SwiftCloudApplication.getInstance().getUserId());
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
            if(SwiftCloudApplication.getInstance().getPushToken() != null)

                xmlSerializer.text(SwiftCloudApplication.getInstance().getPushToken());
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
            if(SwiftCloudApplication.getInstance().getChannelIdValue() != null)
                xmlSerializer.text(SwiftCloudApplication.getInstance().getChannelIdValue());
            else
                xmlSerializer.text("");
            xmlSerializer.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                xmlSerializer.startTag("", "G_LANG_CODE");
                if (SwiftCloudApplication.getInstance().getUserId() != null)
                    xmlSerializer.text(SwiftCloudApplication.getInstance().getUserId());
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
                                               String b_supp_id, ArrayList<SearchFilter> filters,ArrayList<String> levelCategory) {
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
            if(SwiftCloudApplication.getInstance().getPushToken() != null)

                xmlSerializer.text(SwiftCloudApplication.getInstance().getPushToken());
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
            if(SwiftCloudApplication.getInstance().getChannelIdValue() != null)
                xmlSerializer.text(SwiftCloudApplication.getInstance().getChannelIdValue());
            else
                xmlSerializer.text("");
            xmlSerializer.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                xmlSerializer.startTag("", "G_LANG_CODE");
                if (SwiftCloudApplication.getInstance().getUserId() != null)
                    xmlSerializer.text(SwiftCloudApplication.getInstance().getUserId());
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
                                    categories = categories + "'" + (String) filters.get(i).getValues().get(j) + "'";
                                } else {
                                    categories = categories + "'" + (String) filters.get(i).getValues().get(j) + "',";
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
            if(SwiftCloudApplication.getInstance().getPushToken() != null)

                xmlSerializer.text(SwiftCloudApplication.getInstance().getPushToken());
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
            if(SwiftCloudApplication.getInstance().getChannelIdValue() != null)
                xmlSerializer.text(SwiftCloudApplication.getInstance().getChannelIdValue());
            else
                xmlSerializer.text("");
            xmlSerializer.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                xmlSerializer.startTag("", "G_LANG_CODE");
                if (SwiftCloudApplication.getInstance().getUserId() != null)
                    xmlSerializer.text(SwiftCloudApplication.getInstance().getUserId());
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
            if(SwiftCloudApplication.getInstance().getPushToken() != null)

                xmlSerializer.text(SwiftCloudApplication.getInstance().getPushToken());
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
            if(SwiftCloudApplication.getInstance().getChannelIdValue() != null)
                xmlSerializer.text(SwiftCloudApplication.getInstance().getChannelIdValue());
            else
                xmlSerializer.text("");
            xmlSerializer.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                xmlSerializer.startTag("", "G_LANG_CODE");
                if (SwiftCloudApplication.getInstance().getUserId() != null)
                    xmlSerializer.text(SwiftCloudApplication.getInstance().getUserId());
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
            if(SwiftCloudApplication.getInstance().getPushToken() != null)
                xmlSerializer.text(SwiftCloudApplication.getInstance().getPushToken());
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
            if(SwiftCloudApplication.getInstance().getChannelIdValue() != null)
                xmlSerializer.text(SwiftCloudApplication.getInstance().getChannelIdValue());
            else
                xmlSerializer.text("");
            xmlSerializer.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                xmlSerializer.startTag("", "G_LANG_CODE");
                if (SwiftCloudApplication.getInstance().getUserId() != null)
                    xmlSerializer.text(SwiftCloudApplication.getInstance().getUserId());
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

}
