package unnamed;
import android.text.TextUtils;
import android.util.Xml;

import com.mivenex.swiftcloud.SwiftCloudApplication;

import java.io.StringWriter;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public class MessageBuilder {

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
            xmlSerializer.text(SwiftCloudApplication.getInstance().getPushToken()!=null? SwiftCloudApplication.getInstance().getPushToken():"");
            xmlSerializer.endTag("", "G_CMP_ID");

            xmlSerializer.startTag("", "G_SUPP_ID");
            xmlSerializer.text(SwiftCloudApplication.getInstance().getLanguage()!=null? SwiftCloudApplication.getInstance().getLanguage():"");
            xmlSerializer.endTag("", "G_SUPP_ID");

            xmlSerializer.startTag("", "G_ACCOUNT_REF");
            xmlSerializer.text(SwiftCloudApplication.getInstance().getChannelIdValue()!=null? SwiftCloudApplication.getInstance().getChannelIdValue():"");
            xmlSerializer.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                xmlSerializer.startTag("", "G_LANG_CODE");
                xmlSerializer.text(SwiftCloudApplication.getInstance().getUserId()!=null? SwiftCloudApplication.getInstance().getUserId():"");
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
                        if (!filterGroupArrayList.get(i).getSelectedValues().contains(SwiftCloudApplication.getInstance().filterOptions.getAllValue())) {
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

            // Markup inside the values is sent unescaped
            String xmlString = writer.toString();
            xmlString = xmlString.replace("&gt;", ">");
            xmlString = xmlString.replace("&lt;", "<");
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

            AccountInfo currentAccount = SwiftCloudApplication.getInstance().getAccountInfo();
            if (currentAccount != null && currentAccount.hasFilterValues()) {
                ArrayList<BasketItem3> params = currentAccount.getFilterValues();
                for (int i = 0; i < params.size(); i++) {
                    xmlSerializer.startTag("", "FTV_" + (i + 1));
                    xmlSerializer.text(params.get(i).getFilterValue().getText());
                    xmlSerializer.endTag("", "FTV_" + (i + 1));
                }

                xmlSerializer.startTag("", "FTT_CODE");
                xmlSerializer.text(currentAccount.getFttCode());
                xmlSerializer.endTag("", "FTT_CODE");
            }

            if (currentAccount != null && currentAccount.getSlCode() != null) {
                xmlSerializer.startTag("", "SLCODE");
                xmlSerializer.text(currentAccount.getSlCode());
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
            xmlSerializer.text(SwiftCloudApplication.getInstance().getPushToken()!=null? SwiftCloudApplication.getInstance().getPushToken():"");
            xmlSerializer.endTag("", "G_CMP_ID");

            xmlSerializer.startTag("", "G_SUPP_ID");
            xmlSerializer.text(SwiftCloudApplication.getInstance().getLanguage()!=null? SwiftCloudApplication.getInstance().getLanguage():"");
            xmlSerializer.endTag("", "G_SUPP_ID");

            xmlSerializer.startTag("", "G_ACCOUNT_REF");
            xmlSerializer.text(SwiftCloudApplication.getInstance().getChannelIdValue()!=null? SwiftCloudApplication.getInstance().getChannelIdValue():"");
            xmlSerializer.endTag("", "G_ACCOUNT_REF");

            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                xmlSerializer.startTag("", "G_LANG_CODE");
                xmlSerializer.text(SwiftCloudApplication.getInstance().getUserId()!=null? SwiftCloudApplication.getInstance().getUserId():"");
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

}
