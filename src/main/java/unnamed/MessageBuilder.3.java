package unnamed;
import android.text.TextUtils;
import android.util.Xml;

import com.mivenex.swiftcloud.SwiftCloudApplication;

import java.io.StringWriter;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public class MessageBuilder {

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
                s.text(SwiftCloudApplication.getInstance().getPushToken()!=null ?
                        SwiftCloudApplication.getInstance().getPushToken() : "");
                s.endTag("", "G_CMP_ID");

                s.startTag("", "G_SUPP_ID");
                s.text(SwiftCloudApplication.getInstance().getLanguage()!=null ?
                        SwiftCloudApplication.getInstance().getLanguage() : "");
                s.endTag("", "G_SUPP_ID");

                s.startTag("", "G_ACCOUNT_REF");
                s.text(SwiftCloudApplication.getInstance().getChannelIdValue()!=null ?
                        SwiftCloudApplication.getInstance().getChannelIdValue() : "");
                s.endTag("", "G_ACCOUNT_REF");

                // Here and in every builder, G_LANG_CODE is written only when getUserId is
                // non-empty and carries that value. The inner null check cannot change the result
                // once isEmpty has passed.
                if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                    s.startTag("", "G_LANG_CODE");
                    s.text(SwiftCloudApplication.getInstance().getUserId() != null ?
                            SwiftCloudApplication.getInstance().getUserId() : "");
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
                s.text(SwiftCloudApplication.getInstance().getPushToken()!=null ?
                        SwiftCloudApplication.getInstance().getPushToken() : "");
                s.endTag("", "G_CMP_ID");

                s.startTag("", "G_SUPP_ID");
                s.text(SwiftCloudApplication.getInstance().getLanguage()!=null ?
                        SwiftCloudApplication.getInstance().getLanguage() : "");
                s.endTag("", "G_SUPP_ID");

                s.startTag("", "G_ACCOUNT_REF");
                s.text(SwiftCloudApplication.getInstance().getChannelIdValue() != null ?
                        SwiftCloudApplication.getInstance().getChannelIdValue() : "");
                s.endTag("", "G_ACCOUNT_REF");

                if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                    s.startTag("", "G_LANG_CODE");
                    s.text(SwiftCloudApplication.getInstance().getUserId() != null ?
                            SwiftCloudApplication.getInstance().getUserId() : "");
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
            s.text(SwiftCloudApplication.getInstance().getPushToken()!=null ?
                    SwiftCloudApplication.getInstance().getPushToken() : "");
            s.endTag("", "G_CMP_ID");

            s.startTag("", "G_SUPP_ID");
            s.text(SwiftCloudApplication.getInstance().getLanguage()!=null ?
                    SwiftCloudApplication.getInstance().getLanguage() : "");
            s.endTag("", "G_SUPP_ID");

            s.startTag("", "G_ACCOUNT_REF");
            s.text(SwiftCloudApplication.getInstance().getChannelIdValue() != null ?
                    SwiftCloudApplication.getInstance().getChannelIdValue() : "");
            s.endTag("", "G_ACCOUNT_REF");

            if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())){
                s.startTag("", "G_LANG_CODE");
                s.text(SwiftCloudApplication.getInstance().getUserId() != null ?
                        SwiftCloudApplication.getInstance().getUserId() : "");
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
                s.text(SwiftCloudApplication.getInstance().getPushToken()!=null ?
                        SwiftCloudApplication.getInstance().getPushToken() : "");
                s.endTag("", "G_CMP_ID");

                s.startTag("", "G_SUPP_ID");
                s.text(SwiftCloudApplication.getInstance().getLanguage()!=null ?
                        SwiftCloudApplication.getInstance().getLanguage() : "");
                s.endTag("", "G_SUPP_ID");

                s.startTag("", "G_ACCOUNT_REF");
                s.text(SwiftCloudApplication.getInstance().getChannelIdValue() != null ?
                        SwiftCloudApplication.getInstance().getChannelIdValue() : "");
                s.endTag("", "G_ACCOUNT_REF");

                if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                    s.startTag("", "G_LANG_CODE");
                    s.text(SwiftCloudApplication.getInstance().getUserId() != null ?
                            SwiftCloudApplication.getInstance().getUserId() : "");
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
                s.text(SwiftCloudApplication.getInstance().getPushToken()!=null ?
                        SwiftCloudApplication.getInstance().getPushToken() : "");
                s.endTag("", "G_CMP_ID");

                s.startTag("", "G_SUPP_ID");
                s.text(SwiftCloudApplication.getInstance().getLanguage()!=null ?
                        SwiftCloudApplication.getInstance().getLanguage() : "");
                s.endTag("", "G_SUPP_ID");

                s.startTag("", "G_ACCOUNT_REF");
                s.text(SwiftCloudApplication.getInstance().getChannelIdValue() != null ?
                        SwiftCloudApplication.getInstance().getChannelIdValue() : "");
                s.endTag("", "G_ACCOUNT_REF");

                if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                    s.startTag("", "G_LANG_CODE");
                    s.text(SwiftCloudApplication.getInstance().getUserId() != null ?
                            SwiftCloudApplication.getInstance().getUserId() : "");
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
                s.text(SwiftCloudApplication.getInstance().getPushToken()!=null ?
                        SwiftCloudApplication.getInstance().getPushToken() : "");
                s.endTag("", "G_CMP_ID");

                s.startTag("", "G_SUPP_ID");
                s.text(SwiftCloudApplication.getInstance().getLanguage()!=null ?
                        SwiftCloudApplication.getInstance().getLanguage() : "");
                s.endTag("", "G_SUPP_ID");

                s.startTag("", "G_ACCOUNT_REF");
                s.text(SwiftCloudApplication.getInstance().getChannelIdValue() != null ?
                        SwiftCloudApplication.getInstance().getChannelIdValue() : "");
                s.endTag("", "G_ACCOUNT_REF");

                if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                    s.startTag("", "G_LANG_CODE");
                    s.text(SwiftCloudApplication.getInstance().getUserId() != null ?
                            SwiftCloudApplication.getInstance().getUserId() : "");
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
                s.text(SwiftCloudApplication.getInstance().getPushToken() != null ?
                        SwiftCloudApplication.getInstance().getPushToken() : "");
                s.endTag("", "G_CMP_ID");

                s.startTag("", "G_SUPP_ID");
                s.text(SwiftCloudApplication.getInstance().getLanguage() != null ?
                        SwiftCloudApplication.getInstance().getLanguage() : "");
                s.endTag("", "G_SUPP_ID");

                s.startTag("", "G_ACCOUNT_REF");
                s.text(SwiftCloudApplication.getInstance().getChannelIdValue() != null ?
                        SwiftCloudApplication.getInstance().getChannelIdValue() : "");
                s.endTag("", "G_ACCOUNT_REF");

                if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                    s.startTag("", "G_LANG_CODE");
                    s.text(SwiftCloudApplication.getInstance().getUserId() != null ?
                            SwiftCloudApplication.getInstance().getUserId() : "");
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
            s.text(SwiftCloudApplication.getInstance().getPushToken() != null ?
                    SwiftCloudApplication.getInstance().getPushToken() : "");
            s.endTag("", "G_CMP_ID");

            s.startTag("", "G_SUPP_ID");
            s.text(SwiftCloudApplication.getInstance().getLanguage() != null ?
                    SwiftCloudApplication.getInstance().getLanguage() : "");
            s.endTag("", "G_SUPP_ID");

            s.startTag("", "G_ACCOUNT_REF");
            s.text(SwiftCloudApplication.getInstance().getChannelIdValue() != null ?
                    SwiftCloudApplication.getInstance().getChannelIdValue() : "");
            s.endTag("", "G_ACCOUNT_REF");

            if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                s.startTag("", "G_LANG_CODE");
                s.text(SwiftCloudApplication.getInstance().getUserId() != null ?
                        SwiftCloudApplication.getInstance().getUserId() : "");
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
                s.text(SwiftCloudApplication.getInstance().getPushToken() != null ?
                        SwiftCloudApplication.getInstance().getPushToken() : "");
                s.endTag("", "G_CMP_ID");

                s.startTag("", "G_SUPP_ID");
                s.text(SwiftCloudApplication.getInstance().getLanguage() != null ?
                        SwiftCloudApplication.getInstance().getLanguage() : "");
                s.endTag("", "G_SUPP_ID");

                s.startTag("", "G_ACCOUNT_REF");
                s.text(SwiftCloudApplication.getInstance().getChannelIdValue() != null ?
                        SwiftCloudApplication.getInstance().getChannelIdValue() : "");
                s.endTag("", "G_ACCOUNT_REF");

                if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getUserId())) {
                    s.startTag("", "G_LANG_CODE");
                    s.text(SwiftCloudApplication.getInstance().getUserId() != null ?
                            SwiftCloudApplication.getInstance().getUserId() : "");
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
}
