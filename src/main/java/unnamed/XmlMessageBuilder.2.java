package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Xml;

import com.mivenex.swiftcloud.SwiftCloudApplication;

import java.io.StringWriter;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public class XmlMessageBuilder {

    // Builds the basket message; escaped markup and non-breaking spaces are restored in the result.
    public static String buildBasketMessage(Activity _activity, boolean flag, String ID, String QUANTITY, String QUANTITY_UNITS, String PO_NUMBER, String ACCOUNT_REF, String UNIT_PRICE, String SUPP_ID,
                                            String DELIVERY_DATE, String DELIVERY_TIME, String DELIVERY_DATE_FLG, String ADDRESS_NAME, String ADDRESS_LINE_1, String ADDRESS_LINE_2, String ADDRESS_LINE_3,
                                            String ADDRESS_LINE_4, String POSTCODE, String SKU_CODE, String PRODUCT_NAME, String CUSTOMER_NAME, String CMP_ID, String SUPPLIER_NAME,
                                            String GROSS_AMOUNT, String NET_AMOUNT, String PROMO_CODE_1, String PROMO_CODE_2, String PROMO_PERCENT_1, String PROMO_PERCENT_2, String CONTACT_NAME,
                                            String CONTACT_PHONE, String OPTD_ID, String OPTIONS_TEXT, String TIMED_DELIVERY, String COMMENTS, String ftv_json, String FTVType,
                                            String SUPP_ADDRESS_REF, String SLNUM, String OVERRIDE_PRICE, ArrayList<String> options, ArrayList<String> ftvValues)
    {
        String xmlMessage = "";
        try
        {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();

            serializer.setOutput(writer);

            serializer.startTag("", "Msg");

            serializer.startTag("", "Basket");

            serializer.startTag("", "ID");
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
            serializer.text(UNIT_PRICE);
            serializer.endTag("", "UNIT_PRICE");

            serializer.startTag("", "SUPP_ID");
            serializer.text(SUPP_ID);
            serializer.endTag("", "SUPP_ID");

            serializer.startTag("", "DELIVERY_DATE");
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
            serializer.text(SUPP_ADDRESS_REF);
            serializer.endTag("", "SUPP_ADDRESS_REF");

            serializer.startTag("", "COMMENTS");
            serializer.text(COMMENTS);
            serializer.endTag("", "COMMENTS");

            if (SLNUM != null && !TextUtils.isEmpty(SLNUM)) {
                serializer.startTag("", "SLCODE");
                serializer.text(SLNUM);
                serializer.endTag("", "SLCODE");
            }

            if (OVERRIDE_PRICE != null && !TextUtils.isEmpty(OVERRIDE_PRICE)) {
                serializer.startTag("", "OVERRIDE_PRICE");
                serializer.text(OVERRIDE_PRICE);
                serializer.endTag("", "OVERRIDE_PRICE");
            }

            AccountInfo account = SwiftCloudApplication.getInstance().getPushHandler();

                if(account!=null && account.isFtvEnabled()) {
                    ArrayList<BasketItem3> pickList = account.getFtvFields();
                    for (int i=0;i< pickList.size(); i++) {
                        // A list value still equal to the prompt counts as no selection
                        if (pickList.get(i).getFieldType().equalsIgnoreCase("LIST") && pickList.get(i).getValue()!=null && pickList.get(i).getValue().getText()!=null
                                && !TextUtils.isEmpty(pickList.get(i).getValue().getText()) && pickList.get(i).getValue().getText().equalsIgnoreCase(pickList.get(i).getPrompt()))
                            pickList.get(i).getValue().setText("");
                        serializer.startTag("", "FTV_" + (i + 1));
                        serializer.text(pickList.get(i).getValue().getText());
                        serializer.endTag("", "FTV_" + (i + 1));
                    }

                    serializer.startTag("", "FTT_CODE");
                    serializer.text(account.getFttCode());
                    serializer.endTag("", "FTT_CODE");
            }
            if ((account==null )
                    && ftvValues!=null && ftvValues.size()>0) {
                for (int i=0;i< ftvValues.size(); i++) {
                    serializer.startTag("", "FTV_" + (i + 1));
                    serializer.text(ftvValues.get(i));
                    serializer.endTag("", "FTV_" + (i + 1));
                }
                serializer.startTag("", "FTT_CODE");
                serializer.text(FTVType);
                serializer.endTag("", "FTT_CODE");
            }

            if (options != null && !options.isEmpty()) {
                for (int i = 0; i < options.size(); i++) {
                    String option = options.get(i);
                    serializer.startTag("", "OPTION_" + (i + 1));
                    serializer.text(option);
                    serializer.endTag("", "OPTION_" + (i + 1));
                }
            }


            serializer.endTag("", "Basket");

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

            if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text(SwiftCloudApplication.getInstance().getUserId()!= null ? SwiftCloudApplication.getInstance().getUserId() : "");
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

            xmlMessage = writer.toString();

            xmlMessage = xmlMessage.replace("&gt;", ">");
            xmlMessage = xmlMessage.replace("&lt;", "<");
            xmlMessage = xmlMessage.replace("&#160;", " ");

            return xmlMessage;

        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return xmlMessage;
    }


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
            serializer.text(CMP_ID);
            serializer.endTag("", "CMP_ID");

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

            if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text(SwiftCloudApplication.getInstance().getUserId()!= null ? SwiftCloudApplication.getInstance().getUserId() : "");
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

            xmlMessage  = writer.toString();

            return xmlMessage;

        }
        catch(Exception ex)
        {
            return xmlMessage;
        }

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
            serializer.text(SwiftCloudApplication.getInstance().getPushToken() != null ? SwiftCloudApplication.getInstance().getPushToken() : "");
            serializer.endTag("", "G_CMP_ID");

            serializer.startTag("", "G_SUPP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");

            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text(SwiftCloudApplication.getInstance().getChannelIdValue() != null ? SwiftCloudApplication.getInstance().getChannelIdValue() : "");
            serializer.endTag("", "G_ACCOUNT_REF");

            if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text(SwiftCloudApplication.getInstance().getUserId()!= null ? SwiftCloudApplication.getInstance().getUserId() : "");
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
            serializer.text(SKU_CODE);
            serializer.endTag("", "SKU_CODE");

            serializer.startTag("", "G_CMP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getPushToken() != null ? SwiftCloudApplication.getInstance().getPushToken() : "");
            serializer.endTag("", "G_CMP_ID");

            serializer.startTag("", "G_SUPP_ID");
            serializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
            serializer.endTag("", "G_SUPP_ID");

            serializer.startTag("", "G_ACCOUNT_REF");
            serializer.text(SwiftCloudApplication.getInstance().getChannelIdValue() != null ? SwiftCloudApplication.getInstance().getChannelIdValue() : "");
            serializer.endTag("", "G_ACCOUNT_REF");

            if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text(SwiftCloudApplication.getInstance().getUserId()!= null ? SwiftCloudApplication.getInstance().getUserId() : "");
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

            xmlMessage = writer.toString();

            return xmlMessage;

        }
        catch(Exception ex)
        {
            return xmlMessage;
        }

    }

    public static String buildTemplateBasketsMessage(ArrayList<BasketLine> line)
    {
        String xmlMessage = "";
        try
        {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();

            serializer.setOutput(writer);

            serializer.startTag("", "Msg");

            for(BasketLine basketline: line)
            {
                serializer.startTag("", "Basket");

                serializer.startTag("", "P_TEMPLATE_NAME");
                serializer.text(basketline.getTemplateName());
                serializer.endTag("", "P_TEMPLATE_NAME");

                serializer.startTag("", "P_BASKET_ID");
                serializer.text(basketline.getBasketId());
                serializer.endTag("", "P_BASKET_ID");

                serializer.endTag("", "Basket");

            }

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

            if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                serializer.startTag("", "G_LANG_CODE");
                serializer.text(SwiftCloudApplication.getInstance().getUserId()!= null ? SwiftCloudApplication.getInstance().getUserId() : "");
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

            xmlMessage = writer.toString();

            return xmlMessage;

        }
        catch (Exception ex)
        {
            return xmlMessage;
        }

    }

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

            xmlMessage = writer.toString();

            return xmlMessage;

        }
        catch (Exception ex)
        {
            return xmlMessage;
        }

    }


}
