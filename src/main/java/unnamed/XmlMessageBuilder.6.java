package unnamed;
import android.text.TextUtils;
import android.util.Xml;

import com.mivenex.swiftcloud.SwiftCloudApplication;

import java.io.StringWriter;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

/**
 * Builds the XML request bodies as strings, one static method per message kind. Every builder
 * writes a single Msg root with no XML declaration, because startDocument is never called. Each
 * one returns an empty string if any serializer call throws, so callers cannot tell a failed build
 * from an empty one.
 */
public class XmlMessageBuilder {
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
					.text(SwiftCloudApplication.getInstance().getPushToken() != null ? SwiftCloudApplication.getInstance().getPushToken()
							: "");
			serializer.endTag("", "G_CMP_ID");

			serializer.startTag("", "G_SUPP_ID");
			serializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
			serializer.endTag("", "G_SUPP_ID");

			serializer.startTag("", "G_ACCOUNT_REF");
			serializer.text(SwiftCloudApplication.getInstance().getChannelIdValue() != null ? SwiftCloudApplication.getInstance()
					.getChannelIdValue() : "");
			serializer.endTag("", "G_ACCOUNT_REF");

			// This block, G_CH_ID and C_THEME_CODE appear only when their application value is
			// non-empty. An unset value therefore removes the tag instead of sending it blank. The
			// inner null fallback is never reached, because isEmpty has already ruled null out.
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

	/**
	 * skuCode is always written; supplierId is optional.
	 */
	public static String buildSkuMessage(String skuCode, String supplierId) {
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

			// SUPP_ID is left out entirely when supplierId is null or empty, rather than being
			// written with no text.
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
					.text(SwiftCloudApplication.getInstance().getPushToken() != null ? SwiftCloudApplication.getInstance().getPushToken()
							: "");
			serializer.endTag("", "G_CMP_ID");

			serializer.startTag("", "G_SUPP_ID");
			serializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
			serializer.endTag("", "G_SUPP_ID");

			serializer.startTag("", "G_ACCOUNT_REF");
			serializer.text(SwiftCloudApplication.getInstance().getChannelIdValue() != null ? SwiftCloudApplication.getInstance()
					.getChannelIdValue() : "");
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
		} catch (Exception e) {
			return "";
		}
		return writer.toString();
	}

	/**
	 * All three arguments are optional, and each is skipped when null.
	 */
	public static String buildMemberSkuMessage(String skuCode, String memberId, String memberCode) {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();

		try {
			serializer.setOutput(writer);

			// root node
			serializer.startTag("", "Msg");

			// THEME_CODE precedes CV in this message, the reverse of the delete, SKU and template
			// builders.
			serializer.startTag("", "THEME_CODE");
			serializer.text("SMALLBEER");
			serializer.endTag("", "THEME_CODE");

			serializer.startTag("", "CV");
			serializer.text("Y");
			serializer.endTag("", "CV");

			// Unlike the TextUtils.isEmpty checks elsewhere, these three tags are skipped only for
			// null. An empty string still writes an element with no text.
			if (skuCode != null) {
				serializer.startTag("", "SKU_CODE");
				serializer.text(skuCode);
				serializer.endTag("", "SKU_CODE");
			}

			if (memberId != null) {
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
					.text(SwiftCloudApplication.getInstance().getPushToken() != null ? SwiftCloudApplication.getInstance().getPushToken()
							: "");
			serializer.endTag("", "G_CMP_ID");

			serializer.startTag("", "G_SUPP_ID");
			serializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
			serializer.endTag("", "G_SUPP_ID");

			serializer.startTag("", "G_ACCOUNT_REF");
			serializer.text(SwiftCloudApplication.getInstance().getChannelIdValue() != null ? SwiftCloudApplication.getInstance()
					.getChannelIdValue() : "");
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
		} catch (Exception e) {
			return "";
		}
		return writer.toString();
	}

	/**
	 * Same shared tags as buildDeleteMessage, with P_TEMPLATE_ID as the leading element.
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
					.text(SwiftCloudApplication.getInstance().getPushToken() != null ? SwiftCloudApplication.getInstance().getPushToken()
							: "");
			serializer.endTag("", "G_CMP_ID");

			serializer.startTag("", "G_SUPP_ID");
			serializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
			serializer.endTag("", "G_SUPP_ID");

			serializer.startTag("", "G_ACCOUNT_REF");
			serializer.text(SwiftCloudApplication.getInstance().getChannelIdValue() != null ? SwiftCloudApplication.getInstance()
					.getChannelIdValue() : "");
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
		} catch (Exception e) {
			return "";
		}
		return writer.toString();
	}

	/**
	 * The shared tags come first and the quote reference last.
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
					.text(SwiftCloudApplication.getInstance().getPushToken() != null ? SwiftCloudApplication.getInstance().getPushToken()
							: "");
			serializer.endTag("", "G_CMP_ID");

			serializer.startTag("", "G_SUPP_ID");
			serializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
			serializer.endTag("", "G_SUPP_ID");

			serializer.startTag("", "G_ACCOUNT_REF");
			serializer.text(SwiftCloudApplication.getInstance().getChannelIdValue() != null ? SwiftCloudApplication.getInstance()
					.getChannelIdValue() : "");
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

			// QUOTE_REF comes last, after the shared application tags. Moving it changes the
			// element order of the emitted document.
			serializer.startTag("", "QUOTE_REF");
			serializer.text(quoteRef);
			serializer.endTag("", "QUOTE_REF");

			serializer.endTag("", "Msg");
			serializer.endDocument();
		} catch (Exception e) {
			// This builder and the status and address builders print the stack trace before
			// returning an empty string; the others fail silently.
			e.printStackTrace();
			return "";
		}
		return writer.toString();
	}

	/**
	 * The argument userId fills USR_ID. It is separate from the application user id that fills
	 * G_LANG_CODE.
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
					.text(SwiftCloudApplication.getInstance().getPushToken() != null ? SwiftCloudApplication.getInstance().getPushToken()
							: "");
			serializer.endTag("", "G_CMP_ID");

			serializer.startTag("", "G_SUPP_ID");
			serializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
			serializer.endTag("", "G_SUPP_ID");

			serializer.startTag("", "G_ACCOUNT_REF");
			serializer.text(SwiftCloudApplication.getInstance().getChannelIdValue() != null ? SwiftCloudApplication.getInstance()
					.getChannelIdValue() : "");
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

			// USR_ID, STATUS and NOTES are written unconditionally after the shared tags, in that
			// order.
			serializer.startTag("", "USR_ID");
			serializer.text(userId);
			serializer.endTag("", "USR_ID");

			serializer.startTag("", "STATUS");
			serializer.text(status);
			serializer.endTag("", "STATUS");

			serializer.startTag("", "NOTES");
			serializer.text(notes);
			serializer.endTag("", "NOTES");

			serializer.endTag("", "Msg");
			serializer.endDocument();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return writer.toString();
	}

	/**
	 * Both arguments are required here, since neither is checked before being written.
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
					.text(SwiftCloudApplication.getInstance().getPushToken() != null ? SwiftCloudApplication.getInstance().getPushToken()
							: "");
			serializer.endTag("", "G_CMP_ID");

			serializer.startTag("", "G_SUPP_ID");
			serializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
			serializer.endTag("", "G_SUPP_ID");

			serializer.startTag("", "G_ACCOUNT_REF");
			serializer.text(SwiftCloudApplication.getInstance().getChannelIdValue() != null ? SwiftCloudApplication.getInstance()
					.getChannelIdValue() : "");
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
		} catch (Exception e) {
			return "";
		}
		return writer.toString();
	}

	/**
	 * Category path message. The depth is encoded both in CAT_LEVEL and in the numbered
	 * LEVEL_n_CAT tags.
	 */
	public static String buildCategoryMessage(ArrayList<String> categories) {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();

		try {
			serializer.setOutput(writer);

			// root node
			serializer.startTag("", "Msg");

			// This message has no CV at the start; it is written after the category levels
			// instead.
			serializer.startTag("", "THEME_CODE");
			serializer.text("SMALLBEER");
			serializer.endTag("", "THEME_CODE");

			serializer.startTag("", "G_CMP_ID");
			serializer
					.text(SwiftCloudApplication.getInstance().getPushToken() != null ? SwiftCloudApplication.getInstance().getPushToken()
							: "");
			serializer.endTag("", "G_CMP_ID");

			serializer.startTag("", "G_SUPP_ID");
			serializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
			serializer.endTag("", "G_SUPP_ID");

			serializer.startTag("", "G_ACCOUNT_REF");
			serializer.text(SwiftCloudApplication.getInstance().getChannelIdValue() != null ? SwiftCloudApplication.getInstance()
					.getChannelIdValue() : "");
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

			// CAT_LEVEL is one more than the number of categories passed. With null or an empty
			// list it is 1; with ["A", "B"] it is 3, and the loop below writes LEVEL_1_CAT=A and
			// LEVEL_2_CAT=B.
			int catLevel = 1;
			if (categories != null && !categories.isEmpty()) {
				catLevel = 1 + categories.size();
			}

			serializer.startTag("", "CAT_LEVEL");
			serializer.text("" + catLevel);
			serializer.endTag("", "CAT_LEVEL");

			// Tag names are numbered from 1 while list indexes start at 0, so j is i + 1. A null
			// list writes no LEVEL_n_CAT tags, but CAT_LEVEL is still written as 1.
			if (categories != null) {
				for (int i = 0; i < categories.size(); i++) {
					int j = i + 1;
					serializer.startTag("", "LEVEL_" + j + "_CAT");
					serializer.text(categories.get(i));
					serializer.endTag("", "LEVEL_" + j + "_CAT");
				}
			}

			// In this message CV comes after the category tags, and there is no CV before them as
			// in the other builders.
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
	 * Address message. Optional fields are dropped when empty, and the supplier and user ids
	 * always appear.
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

			// CDEF1_VALUE and CDEF2_VALUE are optional and appear only when non-empty. They are
			// placed before the shared application tags.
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
					.text(SwiftCloudApplication.getInstance().getPushToken() != null ? SwiftCloudApplication.getInstance().getPushToken()
							: "");
			serializer.endTag("", "G_CMP_ID");

			serializer.startTag("", "G_SUPP_ID");
			serializer.text(SwiftCloudApplication.getInstance().getLanguage() != null ? SwiftCloudApplication.getInstance().getLanguage() : "");
			serializer.endTag("", "G_SUPP_ID");

			serializer.startTag("", "G_ACCOUNT_REF");
			serializer.text(SwiftCloudApplication.getInstance().getChannelIdValue() != null ? SwiftCloudApplication.getInstance()
					.getChannelIdValue() : "");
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

			/* supplier id */
			serializer.startTag("", "SUPP_ID");
			serializer.text(supplierId);
			serializer.endTag("", "SUPP_ID");

			/* user id */
			serializer.startTag("", "USR_ID");
			serializer.text(userId);
			serializer.endTag("", "USR_ID");

			/* address line 1 */
			if (addressLine1 != null && !TextUtils.isEmpty(addressLine1)) {
				serializer.startTag("", "ADDRESS_LINE_1");
				serializer.text(addressLine1);
				serializer.endTag("", "ADDRESS_LINE_1");
			}

			serializer.endTag("", "Msg");
			serializer.endDocument();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return writer.toString();
	}

}
