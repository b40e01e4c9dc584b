/*
 * Part of the backend stand-in (see Backend): the actions for ordering: order entry, basket, templates, checkout, delivery, payment.
 *
 * Each signed-in user has basket lines (table basket_lines: BASKET_ID, USR_ID, CMP_ID, SUPP_ID,
 * ACCOUNT_REF, SKU_CODE, PRODUCT_NAME, QUANTITY, QUANTITY_UNITS, UNIT_PRICE, LINE_TOTAL, MB_CODE,
 * OPTIONS_TEXT), one basket per supplier account. Lines are priced from the catalogue (products:
 * SUPP_ID, SKU, NAME, UNIT, PRICE; price_breaks) times the selling unit's FACTOR (selling_units). The
 * checkout details of each supplier basket (delivery address, contact, date, PO number ...) are
 * kept in table checkout. Placing an order (SubmitPOAuth, InsertIntoCloudOrder) turns a supplier
 * basket into a row of orders and rows of order_lines and empties it. Templates, subscriptions,
 * delivery addresses, depots, collection slots, lockers, delivery and collection choices, discount
 * codes and card payments are kept in their own tables (see stubs/data.txt).
 */
package standin;

import static standin.CatalogueActions.first;
import static standin.CatalogueActions.freeStock;
import static standin.CatalogueActions.imageUrl;
import static standin.CatalogueActions.isFavourite;
import static standin.CatalogueActions.row;
import static standin.CatalogueActions.stockText;
import static standin.CatalogueActions.supplierName;
import static standin.CatalogueActions.value;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Maps each action name to a handler that reads the request's fields and the shared in-memory
 * tables and returns the reply as an XML string. Handlers change the rows that find and where
 * return in place, so those edits go straight into the stored tables. A line's price is its unit's
 * FACTOR times the best price break, less any promotion percent. checkout() creates a supplier
 * basket's details on first use; the summary, update, discount and collection actions then reuse
 * them, and placeOrder removes them along with the basket lines. orderSupplier() uses the basket's
 * only supplier when the requested one has no lines.
 */
class OrderingActions {

    static final double VAT_RATE = 0.20;

    static void register(Map<String, Action> actions) {
        // order entry
        actions.put("ListSellingUnits", OrderingActions::listSellingUnits);
        actions.put("CalculatePrice", OrderingActions::calculatePrice);
        actions.put("GetDefaultDelivery", OrderingActions::getDefaultDelivery);
        actions.put("OverrideTypes", r -> new Xml().field("RETURN_STATUS", "Ok").records("OverrideTypes", "OverrideType", r.data.table("override_types")).end());
        actions.put("PrePlus1", OrderingActions::prePlus);
        actions.put("PrePlus", OrderingActions::prePlus);
        actions.put("CascadeList", OrderingActions::cascadeList);
        actions.put("CheckForExistingSku", OrderingActions::checkForExistingSku);
        actions.put("CountProductOptions", OrderingActions::countProductOptions);
        actions.put("CountProductOptions1", OrderingActions::countProductOptions);
        actions.put("ListOptionValues", OrderingActions::listOptionValues);
        actions.put("FetchChildSKu", OrderingActions::fetchChildSku);
        for (int i = 1; i <= 9; i++) {
            final int level = i;
            actions.put("ListExtra" + i, r -> listExtra(r, level));
        }
        // basket
        actions.put("InsertIntoBasket", OrderingActions::insertIntoBasket);
        actions.put("MultiBasket", r -> addToBasket(r, "Added to basket"));
        actions.put("CreateSubscription", OrderingActions::createSubscription);
        actions.put("GetBasketCount", r -> new Xml().field("RETURN_STATUS", "Ok").field("BASKET_COUNT", basketCount(r)).end());
        actions.put("DeleteItemBasket", OrderingActions::deleteItemBasket);
        actions.put("EditBasket", OrderingActions::editBasket);
        actions.put("CloudFinalize", OrderingActions::cloudFinalize);
        actions.put("ListMBCodes", OrderingActions::listMbCodes);
        actions.put("UpdateMBSelection", OrderingActions::updateMbSelection);
        actions.put("CreateQuote", OrderingActions::createQuote);
        actions.put("DisplaySubscriptionsConf", OrderingActions::subscriptionsConf);
        // templates
        actions.put("DisplayTemplateList", OrderingActions::templateList);
        actions.put("DisplayTemplateDetails", OrderingActions::templateDetails);
        actions.put("InsertIntoTemplate", OrderingActions::insertIntoTemplate);
        actions.put("UpdateTemplateQty", OrderingActions::updateTemplateQty);
        actions.put("DeleteFromTemplate", OrderingActions::deleteFromTemplate);
        actions.put("TemplateBasketAdd", OrderingActions::templateBasketAdd);
        // checkout
        actions.put("SetCheckoutDefaultDelivery", OrderingActions::setCheckoutDefaultDelivery);
        actions.put("CheckoutSummary", OrderingActions::checkoutSummary);
        actions.put("UpdateSupplierBasket", OrderingActions::updateSupplierBasket);
        actions.put("DeliveryDates", OrderingActions::deliveryDates);
        actions.put("ListDeliveryOptionsText", r -> new Xml().field("RETURN_STATUS", "Ok")
                .records("Options", "Option", deliveryOptions(r, supplier(r))).end());
        actions.put("ListDeliveryAddresses", OrderingActions::listDeliveryAddresses);
        actions.put("InsertDeliveryAddresses", OrderingActions::insertDeliveryAddresses);
        actions.put("DisplayLockerList", OrderingActions::lockerList);
        actions.put("ApplyDiscountCode", OrderingActions::applyDiscountCode);
        actions.put("UpdateSupplierCollection", OrderingActions::updateSupplierCollection);
        actions.put("SubmitPOAuth", OrderingActions::submitPoAuth);
        // delivery or collection
        actions.put("GetDcDefaults", OrderingActions::dcDefaults);
        actions.put("PostCodeChecker", OrderingActions::postCodeChecker);
        actions.put("SubmitDeliveryCollection", OrderingActions::submitDeliveryCollection);
        actions.put("ListLocationAddress", OrderingActions::locationAddress);
        actions.put("ListCollectionDates", OrderingActions::collectionDates);
        actions.put("ListCollectionTimes", OrderingActions::collectionTimes);
        actions.put("setDeliveryDepotCC", OrderingActions::setDeliveryDepot);
        // payment and order
        actions.put("PaymentAPI", OrderingActions::paymentApi);
        actions.put("CheckPaymentDetails1", OrderingActions::checkPaymentDetails);
        actions.put("getPdqno", r -> new Xml().field("RETURN_STATUS", "Ok").field("PDQ_NO", "PDQ" + r.data.newId()).end());
        actions.put("PaymentCardAddress", OrderingActions::paymentCardAddress);
        actions.put("InsertIntoCloudOrder", OrderingActions::insertIntoCloudOrder);
    }

    // ---- who, which supplier, which product ----

    static String userId(Request r) {
        return r.user() == null ? "" : value(r.user(), "USR_ID");
    }

    static String company(Request r) {
        return CatalogueActions.company(r);
    }

    static String supplier(Request r) {
        return first(r.get("SUPP_ID"), r.get("G_SUPP_ID"));
    }

    static String account(Request r, String supp) {
        return first(r.get("ACCOUNT_REF"), CatalogueActions.accountRef(r, supp));
    }

    static Map<String, String> product(String sku, Request r) {
        return r.data.find("products", "SKU", sku);
    }

    static Map<String, String> need(Map<String, String> row, String what) {
        if (row == null) {
            throw new IllegalArgumentException(what + " not found");
        }
        return row;
    }

    static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String money(double amount) {
        return String.format(Locale.UK, "%.2f", amount);
    }

    static String pounds(double amount) {
        return "\u00a3" + money(amount);
    }

    /** The FTV_1, FTV_2 ... (or OPTION_1 ...) values of a request, in order. */
    static List<String> numbered(Request r, String prefix) {
        List<String> values = new ArrayList<>();
        for (int i = 1; r.fields.containsKey(prefix + i); i++) {
            values.add(r.get(prefix + i));
        }
        return values;
    }

    // ---- selling units and prices ----

    /** The product's selling units; a product without rows sells in its catalogue unit. */
    static List<Map<String, String>> units(Request r, Map<String, String> p) {
        List<Map<String, String>> units = r.data.where("selling_units", "SKU", value(p, "SKU"));
        if (units.isEmpty()) {
            units = new ArrayList<>();
            units.add(row("SKU", value(p, "SKU"), "CODE", value(p, "UNIT"), "NAME", value(p, "UNIT"), "FACTOR", "1"));
        }
        return units;
    }

    static Map<String, String> unit(Request r, Map<String, String> p, String code) {
        for (Map<String, String> u : units(r, p)) {
            if (value(u, "CODE").equalsIgnoreCase(code) || value(u, "NAME").equalsIgnoreCase(code)) {
                return u;
            }
        }
        return code.isEmpty() ? units(r, p).get(0) : null;
    }

    /** The price of one base unit for a quantity of base units: the catalogue price or the best price break. */
    static double basePrice(Request r, Map<String, String> p, double baseQuantity) {
        double price = number(value(p, "PRICE"));
        double reached = 0;
        for (Map<String, String> b : r.data.where("price_breaks", "SKU", value(p, "SKU"))) {
            if (baseQuantity >= number(value(b, "QUANTITY")) && number(value(b, "QUANTITY")) > reached) {
                reached = number(value(b, "QUANTITY"));
                price = number(value(b, "PRICE"));
            }
        }
        return price;
    }

    /** The discount percent of a promotion code for the supplier, or 0. */
    static double discount(Request r, String code, String supp) {
        Map<String, String> d = r.data.find("discount_codes", "CODE", code);
        return d == null || code.isEmpty() || (!value(d, "SUPP_ID").isEmpty() && !value(d, "SUPP_ID").equals(supp)) ? 0 : number(value(d, "PERCENT"));
    }

    static String listSellingUnits(Request r) {
        Map<String, String> p = product(r.get("SKU_CODE"), r);
        List<Map<String, String>> rows = new ArrayList<>();
        if (p != null) {
            for (Map<String, String> u : units(r, p)) {
                rows.add(row("CODE", value(u, "CODE"), "NAME", value(u, "NAME")));
            }
        }
        return new Xml().field("RETURN_STATUS", p == null ? "Fail" : "Ok").records("Units", "Unit", rows).end();
    }

    static String calculatePrice(Request r) {
        Map<String, String> p = product(r.get("SKU_CODE"), r);
        if (p == null) {
            return new Xml().records("Prices", "Price", List.of(row("STATUS", "Fail", "ERROR_TITLE", "Price",
                    "ERROR_MESSAGE", "The product " + r.get("SKU_CODE") + " was not found."))).end();
        }
        Map<String, String> u = unit(r, p, r.get("SELLING_UNIT"));
        double quantity = number(r.get("QUANTITY"));
        double factor = u == null ? 1 : number(value(u, "FACTOR"));
        double base = basePrice(r, p, quantity * factor);
        double unitPrice = r.get("OVERRIDE_PRICE").isEmpty() ? base * factor : number(r.get("OVERRIDE_PRICE"));
        double percent = discount(r, r.get("PROMO_CODE_1"), value(p, "SUPP_ID"));
        double gross = unitPrice * quantity;
        double discountAmount = gross * percent / 100;
        double line = gross - discountAmount;
        double vat = line * VAT_RATE;
        String status = "Ok";
        String title = "";
        String message = "";
        if (u == null) {
            status = "Fail";
            title = "Selling unit";
            message = "The product is not sold by " + r.get("SELLING_UNIT") + ".";
        } else if (quantity <= 0) {
            status = "Fail";
            title = "Quantity";
            message = "Please enter a quantity of at least 1.";
        } else if (r.get("RUN_CHECKS").equalsIgnoreCase("Y") && !r.data.where("free_stock", "SKU", value(p, "SKU")).isEmpty()
                && quantity * factor > freeStock(r, value(p, "SKU"))) {
            status = "Fail";
            title = "Stock";
            message = "Only " + freeStock(r, value(p, "SKU")) + " " + value(p, "UNIT") + " in stock.";
        }
        String unitName = u == null ? value(p, "UNIT") : value(u, "NAME");
        return new Xml().records("Prices", "Price", List.of(row("STATUS", status, "ERROR_TITLE", title, "ERROR_MESSAGE", message,
                "BASE_PRICE_TEXT", pounds(base), "BASE_UNIT", "per " + value(p, "UNIT"),
                "DISCOUNT_PERCENT", percent == 0 ? "" : money(percent), "DISCOUNT_AMOUNT", money(discountAmount), "DISCOUNT_TOTAL", money(discountAmount),
                "LABEL_1", "Price per " + unitName, "VALUE_1", pounds(unitPrice),
                "LABEL_2", "VAT", "VALUE_2", pounds(vat), "LABEL_3", "Total", "VALUE_3", pounds(line + vat),
                "LINE_PRICE", money(line), "VAT_AMOUNT", money(vat), "TOTAL", money(line + vat),
                "PRICE_BREAKS", r.data.where("price_breaks", "SKU", value(p, "SKU")).isEmpty() ? "N" : "Y",
                "FAVOURITE", isFavourite(r, p) ? "Y" : "N",
                "TECH_SHEET_COUNT", String.valueOf(r.data.where("tech_sheets", "SKU", value(p, "SKU")).size())))).end();
    }

    // ---- features, options and extras ----

    static List<Map<String, String>> features(Request r, String sku) {
        List<Map<String, String>> features = new ArrayList<>(r.data.where("features", "SKU", sku));
        features.sort((a, b) -> (int) (number(value(a, "NO")) - number(value(b, "NO"))));
        return features;
    }

    /** The values of feature number no that may follow the value chosen for the feature before it. */
    static List<String> featureValues(Request r, String sku, String no, String previous) {
        List<String> values = new ArrayList<>();
        for (Map<String, String> v : r.data.where("feature_values", "SKU", sku)) {
            if (value(v, "NO").equals(no) && (previous == null || value(v, "PARENT").isEmpty() || value(v, "PARENT").equalsIgnoreCase(previous))) {
                values.add(value(v, "VALUE"));
            }
        }
        return values;
    }

    static String prePlus(Request r) {
        Map<String, String> p = product(r.get("SKU_CODE"), r);
        if (p == null) {
            return new Xml().field("RETURN_STATUS", "Fail").field("MESSAGE_TITLE", "Product").field("MESSAGE", "The product " + r.get("SKU_CODE") + " was not found.")
                    .field("BUTTON_1_LABEL", "Ok").end();
        }
        List<Map<String, String>> features = features(r, value(p, "SKU"));
        String type = "";
        for (Map<String, String> f : features) {
            type = type.isEmpty() || type.equals(value(f, "TYPE")) ? value(f, "TYPE") : "MIXED";
        }
        Xml xml = new Xml().field("RETURN_STATUS", "Ok").field("FEATURE_TYPE", type.isEmpty() || type.equals("LIST") ? type : "MIXED")
                .field("FEATURE_VALUE", features.isEmpty() ? "" : "FT-" + value(p, "SKU")).field("MULTIPLE", "N").field("FREE_PRICE", "N").field("SELECT_FIRST", "N").open("Features");
        for (Map<String, String> f : features) {
            xml.open("Feature").field("TYPE", value(f, "TYPE")).field("LABEL", value(f, "LABEL")).field("HINT", value(f, "HINT"))
                    .field("PLACEHOLDER", value(f, "PLACEHOLDER")).field("DEFAULT_VALUE", value(f, "DEFAULT_VALUE"))
                    .field("MANDATORY", value(f, "MANDATORY")).field("CLEAR_FOCUS", "NO");
            if (value(f, "TYPE").equals("LIST")) {
                xml.field("VALUE", value(f, "PLACEHOLDER"));
                for (String v : featureValues(r, value(p, "SKU"), value(f, "NO"), null)) {
                    xml.field("VALUE", v);
                }
            }
            xml.close("Feature");
        }
        return xml.close("Features").end();
    }

    /** The list after the last chosen value, refilled with the values that may follow it. */
    static String cascadeList(Request r) {
        List<String> chosen = numbered(r, "FTV_");
        List<Map<String, String>> features = features(r, r.get("SKU_CODE"));
        int level = chosen.size() + 1;
        if (level > features.size() || chosen.isEmpty()) {
            return new Xml().field("RETURN_STATUS", "Ok").end();
        }
        Map<String, String> f = features.get(level - 1);
        Xml xml = new Xml().field("RETURN_STATUS", "Ok").open("Cascade").field("LEVEL", String.valueOf(level)).field("PROMPT", value(f, "PLACEHOLDER"));
        for (String v : featureValues(r, r.get("SKU_CODE"), value(f, "NO"), chosen.get(chosen.size() - 1))) {
            xml.field("CODE", v);
        }
        return xml.close("Cascade").end();
    }

    /** The product the chosen features lead to (feature_skus), or the product itself when it has none. */
    static String checkForExistingSku(Request r) {
        Map<String, String> p = product(r.get("SKU_CODE"), r);
        List<String> chosen = numbered(r, "FTV_");
        List<Map<String, String>> combos = r.data.where("feature_skus", "SKU", r.get("SKU_CODE"));
        String child = combos.isEmpty() && p != null ? value(p, "SKU") : "";
        for (Map<String, String> c : combos) {
            boolean match = true;
            for (int i = 0; i < chosen.size(); i++) {
                String wanted = value(c, "FTV_" + (i + 1));
                match &= wanted.isEmpty() || wanted.equalsIgnoreCase(chosen.get(i));
            }
            if (match) {
                child = value(c, "CHILD_SKU");
                break;
            }
        }
        Map<String, String> c = child.isEmpty() ? null : product(child, r);
        if (c == null) {
            return new Xml().field("RETURN_STATUS", "Fail").field("MESSAGE_TITLE", "Not available")
                    .field("MESSAGE", "This combination of options is not available.").field("FEATURE_STATUS", "FeatureNotExist").end();
        }
        return new Xml().field("RETURN_STATUS", "Ok").field("MESSAGE_TITLE", "").field("MESSAGE", "").field("FEATURE_STATUS", "FeatureExist")
                .field("SKU", value(c, "SKU")).field("CHILD_SKU", value(c, "SKU")).field("PRODUCT_NAME", value(c, "NAME"))
                .field("STOCK", stockText(r, value(c, "SKU"))).field("IMAGE_BASE_URL", r.backend.baseUrl() + "/images/").field("IMAGE_PATH", value(c, "IMAGE")).end();
    }

    static List<Map<String, String>> options(Request r, String sku) {
        List<Map<String, String>> options = new ArrayList<>(r.data.where("product_options", "SKU", sku));
        options.sort((a, b) -> (int) (number(value(a, "OPTION_NO")) - number(value(b, "OPTION_NO"))));
        return options;
    }

    /** The child SKUs of the product that have the option values chosen so far. */
    static List<Map<String, String>> children(Request r, String sku, List<String> chosen) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> c : r.data.where("child_skus", "PARENT_SKU", sku)) {
            boolean match = true;
            for (int i = 0; i < chosen.size(); i++) {
                match &= chosen.get(i).isEmpty() || chosen.get(i).equalsIgnoreCase(value(c, "OPTION_" + (i + 1)));
            }
            if (match) {
                found.add(c);
            }
        }
        return found;
    }

    static String countProductOptions(Request r) {
        List<Map<String, String>> rows = new ArrayList<>();
        Xml xml = new Xml().field("RETURN_STATUS", "Ok");
        for (Map<String, String> o : options(r, r.get("SKU_CODE"))) {
            rows.add(row("NAME", value(o, "NAME")));
            if (r.module.equals("CountProductOptions")) {
                xml.field("OPTION_NAME", value(o, "NAME"));
            }
        }
        return r.module.equals("CountProductOptions") ? xml.end() : xml.records("Options", "Option", rows).end();
    }

    static String listOptionValues(Request r) {
        int no = (int) number(r.get("OPTION_NO"));
        List<String> chosen = numbered(r, "OPTION_");
        Set<String> values = new LinkedHashSet<>();
        for (Map<String, String> c : children(r, r.get("SKU_CODE"), chosen.subList(0, Math.max(0, Math.min(no - 1, chosen.size()))))) {
            values.add(value(c, "OPTION_" + no));
        }
        Xml xml = new Xml().field("RETURN_STATUS", "Ok");
        for (String v : values) {
            xml.field("VALUE", v);
        }
        return xml.end();
    }

    static String fetchChildSku(Request r) {
        List<Map<String, String>> found = children(r, r.get("SKU_CODE"), numbered(r, "OPTION_"));
        Map<String, String> c = found.size() == 1 ? product(value(found.get(0), "SKU"), r) : null;
        if (c == null) {
            return new Xml().field("RETURN_STATUS", "Fail").field("SKU", r.get("SKU_CODE")).end();
        }
        return new Xml().field("RETURN_STATUS", "Ok").field("SKU", value(c, "SKU")).field("SKU_NAME", value(c, "NAME")).field("PRODUCT_NAME", value(c, "NAME"))
                .field("BASE_PRICE", pounds(number(value(c, "PRICE")))).field("BASE_UNIT", value(c, "UNIT")).field("STOCK", stockText(r, value(c, "SKU"))).end();
    }

    /** Extra spinner number level: its prompt and values (none once the product has no more). */
    static String listExtra(Request r, int level) {
        Xml xml = new Xml().field("RETURN_STATUS", "Ok");
        for (Map<String, String> e : r.data.where("extras", "SKU", r.get("SKU_CODE"))) {
            if (value(e, "LEVEL").equals(String.valueOf(level))) {
                xml.field("PROMPT", value(e, "PROMPT"));
                for (String v : value(e, "VALUES").split(",")) {
                    xml.field("VALUE", v.trim());
                }
            }
        }
        return xml.end();
    }

    static String getDefaultDelivery(Request r) {
        String supp = supplier(r);
        Map<String, String> c = checkout(r, supp, account(r, supp));
        Map<String, String> u = r.user();
        return new Xml().field("RETURN_STATUS", "Ok").records("Deliveries", "Delivery", List.of(row(
                "DELIVERY_NAME", value(c, "ADDRESS_NAME"), "DELIVERY_CONTACT", value(c, "CONTACT_NAME"), "DELIVERY_PHONE", value(c, "CONTACT_PHONE"),
                "DELIVERY_DATE", value(c, "DELIVERY_DATE"), "DELIVERY_SLOT", "",
                "ADDRESS_1", value(c, "ADDRESS_LINE_1"), "ADDRESS_2", value(c, "ADDRESS_LINE_2"), "ADDRESS_3", "", "ADDRESS_4", "",
                "ADDRESS_POSTCODE", value(c, "POSTCODE"), "CITY", value(c, "ADDRESS_LINE_3"), "COUNTRY", value(c, "ADDRESS_LINE_4"),
                "MOBILE", u == null ? "" : value(u, "MOBILE"), "TELEPHONE", value(c, "CONTACT_PHONE"), "NOTES", value(c, "INSTRUCTIONS")))).end();
    }

    // ---- the basket ----

    static List<Map<String, String>> lines(Request r) {
        return r.data.where("basket_lines", "USR_ID", userId(r));
    }

    static List<Map<String, String>> lines(Request r, String supp) {
        List<Map<String, String>> lines = new ArrayList<>();
        for (Map<String, String> l : lines(r)) {
            if (value(l, "SUPP_ID").equals(supp)) {
                lines.add(l);
            }
        }
        return lines;
    }

    static String basketCount(Request r) {
        return String.valueOf(lines(r).size());
    }

    /** Prices a line from its product, unit and quantity. */
    static void price(Request r, Map<String, String> line) {
        Map<String, String> p = product(value(line, "SKU_CODE"), r);
        Map<String, String> u = p == null ? null : unit(r, p, value(line, "QUANTITY_UNITS"));
        double factor = u == null ? 1 : number(value(u, "FACTOR"));
        double quantity = number(value(line, "QUANTITY"));
        double unitPrice = !value(line, "OVERRIDE_PRICE").isEmpty() ? number(value(line, "OVERRIDE_PRICE"))
                : p == null ? 0 : basePrice(r, p, quantity * factor) * factor;
        line.put("UNIT_PRICE", money(unitPrice));
        line.put("LINE_TOTAL", money(unitPrice * quantity * (100 - discount(r, value(line, "PROMO_CODE"), value(line, "SUPP_ID"))) / 100));
    }

    /** Adds a line for the product of the request (or adds to the same product's line in the same unit). */
    static Map<String, String> addLine(Request r, String sku, String quantity, String unitCode, String supp, String options) {
        Map<String, String> p = need(product(sku, r), "The product " + sku);
        supp = first(supp, value(p, "SUPP_ID"));
        Map<String, String> u = unit(r, p, unitCode);
        if (u == null || number(quantity) <= 0) {
            return null;
        }
        for (Map<String, String> l : lines(r, supp)) {
            if (value(l, "SKU_CODE").equalsIgnoreCase(sku) && value(l, "QUANTITY_UNITS").equalsIgnoreCase(value(u, "CODE"))
                    && value(l, "OPTIONS_TEXT").equals(options)) {
                l.put("QUANTITY", String.valueOf((int) (number(value(l, "QUANTITY")) + number(quantity))));
                price(r, l);
                return l;
            }
        }
        String mb = "";
        for (Map<String, String> m : r.data.where("mb_codes", "CODE", sku)) {
            mb = value(m, "MB_CODE");
        }
        Map<String, String> line = row("BASKET_ID", r.data.newId(), "USR_ID", userId(r), "CMP_ID", company(r), "SUPP_ID", supp,
                "ACCOUNT_REF", account(r, supp), "SKU_CODE", value(p, "SKU"), "PRODUCT_NAME", value(p, "NAME"),
                "QUANTITY", String.valueOf((int) number(quantity)), "QUANTITY_UNITS", value(u, "CODE"), "MB_CODE", mb,
                "OPTIONS_TEXT", options, "PROMO_CODE", r.get("PROMO_CODE_1"), "OVERRIDE_PRICE", r.get("OVERRIDE_PRICE"));
        price(r, line);
        r.data.table("basket_lines").add(line);
        return line;
    }

    static String optionsText(Request r) {
        List<String> chosen = new ArrayList<>();
        for (String v : numbered(r, "FTV_")) {
            if (!v.isEmpty()) {
                chosen.add(v);
            }
        }
        for (String v : numbered(r, "OPTION_")) {
            if (!v.isEmpty()) {
                chosen.add(v);
            }
        }
        return String.join(", ", chosen);
    }

    static String added(Request r, Map<String, String> line, String message) {
        if (line == null) {
            return new Xml().field("RETURN_STATUS", "Fail").field("MESSAGE_TITLE", "Basket")
                    .field("MESSAGE", "Please choose a quantity and a unit the product is sold in.").field("BUTTON_1_LABEL", "Ok").field("BUTTON_2_LABEL", "").end();
        }
        return new Xml().field("RETURN_STATUS", "Ok").field("MESSAGE_TITLE", "Basket").field("MESSAGE", message)
                .field("BUTTON_1_LABEL", "Ok").field("BUTTON_2_LABEL", "").field("BASKET_COUNT", basketCount(r)).end();
    }

    /** MultiBasket: the product, quantity and unit of buildCartItemRequest. */
    static String addToBasket(Request r, String message) {
        return added(r, addLine(r, r.get("SKU_CODE"), r.get("QUANTITY"), r.get("QUANTITY_UNITS"), r.get("SUPP_ID"), optionsText(r)), message);
    }

    /**
     * InsertIntoBasket adds the product of the order screen. With the ID of a line of the basket
     * it recalculates that line, taking the quantity and unit only where they are one.
     */
    static String insertIntoBasket(Request r) {
        Map<String, String> line = r.data.find("basket_lines", "BASKET_ID", r.get("ID"));
        if (line != null && value(line, "USR_ID").equals(userId(r))) {
            Map<String, String> p = product(value(line, "SKU_CODE"), r);
            if (r.get("QUANTITY").matches("[0-9]+") && number(r.get("QUANTITY")) > 0) {
                line.put("QUANTITY", r.get("QUANTITY"));
            }
            if (p != null && !r.get("QUANTITY_UNITS").isEmpty() && unit(r, p, r.get("QUANTITY_UNITS")) != null) {
                line.put("QUANTITY_UNITS", value(unit(r, p, r.get("QUANTITY_UNITS")), "CODE"));
            }
            price(r, line);
            return added(r, line, "Your basket has been updated.");
        }
        return added(r, addLine(r, r.get("SKU_CODE"), r.get("QUANTITY"), r.get("QUANTITY_UNITS"), r.get("SUPP_ID"), optionsText(r)),
                r.get("PRODUCT_NAME").isEmpty() ? "Added to your basket." : r.get("PRODUCT_NAME") + " added to your basket.");
    }

    static String createSubscription(Request r) {
        Map<String, String> p = product(r.get("SKU_CODE"), r);
        Map<String, String> u = p == null ? null : unit(r, p, r.get("QUANTITY_UNITS"));
        if (u == null || number(r.get("QUANTITY")) <= 0) {
            return added(r, null, "");
        }
        r.data.table("subscriptions").add(row("SUBSCRIPTION_ID", r.data.newId(), "USR_ID", userId(r), "SUPP_ID", value(p, "SUPP_ID"),
                "SKU_CODE", value(p, "SKU"), "QUANTITY", String.valueOf((int) number(r.get("QUANTITY"))), "QUANTITY_UNITS", value(u, "CODE"),
                "STATUS", "Active", "NEXT_DATE", dates(r, 5, "").get(4)));
        return added(r, row(), "You are subscribed to " + r.get("QUANTITY") + " " + value(u, "NAME") + " of " + value(p, "NAME") + ".");
    }

    static String deleteItemBasket(Request r) {
        if (r.get("ID").equals("-1")) {
            r.data.table("basket_lines").removeAll(lines(r));
        } else {
            r.data.table("basket_lines").removeIf(l -> value(l, "BASKET_ID").equals(r.get("ID")) && value(l, "USR_ID").equals(userId(r)));
        }
        return new Xml().field("RETURN_STATUS", "Ok").field("BASKET_COUNT", basketCount(r)).end();
    }

    /** One basket line as an OrderItem of EditBasket. */
    static String editBasket(Request r) {
        Map<String, String> l = r.data.find("basket_lines", "BASKET_ID", r.get("ID"));
        if (l == null || !value(l, "USR_ID").equals(userId(r))) {
            return new Xml().field("RETURN_STATUS", "Fail").end();
        }
        Map<String, String> p = product(value(l, "SKU_CODE"), r);
        Map<String, String> c = checkout(r, value(l, "SUPP_ID"), value(l, "ACCOUNT_REF"));
        Xml xml = new Xml().field("RETURN_STATUS", "Ok").open("Basket").open("Item").fields(row(
                "BASKET_ID", value(l, "BASKET_ID"), "CUSTOMER_REF", value(l, "BASKET_ID"), "SKU", value(l, "SKU_CODE"), "PRODUCT_NAME", value(l, "PRODUCT_NAME"),
                "QUANTITY", value(l, "QUANTITY"), "QUANTITY_UNIT", value(l, "QUANTITY_UNITS"), "UNIT", value(l, "QUANTITY_UNITS"),
                "PRICE", value(l, "UNIT_PRICE"), "LINE_PRICE", value(l, "LINE_TOTAL"), "VAT_AMOUNT", money(number(value(l, "LINE_TOTAL")) * VAT_RATE),
                "BASE_PRICE", p == null ? "" : value(p, "PRICE"), "BASE_UNIT", p == null ? "" : value(p, "UNIT"), "STOCK", stockText(r, value(l, "SKU_CODE")),
                "IMAGE_URL", p == null ? "" : imageUrl(r, p), "SUPPLIER_ID", value(l, "SUPP_ID"), "SELLING_UNIT_ID", value(l, "SUPP_ID"),
                "SUPPLIER_NAME", supplierName(r, value(l, "SUPP_ID")), "ACC_REF", value(l, "ACCOUNT_REF"), "ACCOUNT_REF", value(l, "ACCOUNT_REF"),
                "CAMPAIGN_ID", value(l, "CMP_ID"), "COMPANY", value(l, "CMP_ID"), "CURRENCY_CODE", "GBP", "PROMO_CODE", value(l, "PROMO_CODE"),
                "OVERRIDE_PRICE", value(l, "OVERRIDE_PRICE"), "COUNT_EXTRA", String.valueOf(r.data.where("extras", "SKU", value(l, "SKU_CODE")).size()),
                "COUNT_PRE_PLUS", String.valueOf(features(r, value(l, "SKU_CODE")).size()),
                "DELIVERY_CONTACT", value(c, "CONTACT_NAME"), "DELIVERY_PHONE", value(c, "CONTACT_PHONE"), "DELIVERY_DATE", value(c, "DELIVERY_DATE"),
                "ADDRESS_1", value(c, "ADDRESS_LINE_1"), "ADDRESS_2", value(c, "ADDRESS_LINE_2"), "CITY", value(c, "ADDRESS_LINE_3"),
                "COUNTRY", value(c, "ADDRESS_LINE_4"), "ADDRESS_POSTCODE", value(c, "POSTCODE"), "NOTES", value(c, "INSTRUCTIONS")))
                // the tags this line has no value for, sent empty: the app sends them back as they are
                .fields(row("ADDRESS_3", "", "ADDRESS_4", "", "MOBILE", "", "TELEPHONE", "", "DELIVERY_SLOT", "", "DELIVERY_INSTRUCTIONS", "",
                        "DISCOUNT_PERCENT", "", "EXTRA_INFO_1", "", "EXTRA_INFO_2", "", "FULFILMENT_TYPE", "", "GIFT_MESSAGE", "", "COMPANY_NAME", "",
                        "PARAMS", "", "PRE_PLUS_VALUE", "", "EXTRA_VALUE", "", "BATCH_NOTES", "", "BATCH_NO", "", "BATCH_EXPIRY", "", "JSON_SKU", "",
                        "META_SKU", "", "MIN_SELL_PRICE_OVERRIDE", "", "COUNT_UP", "", "COUNT_DOWN", "", "NO_UPDATE_TAX", "", "SUM_STR", "", "BULK_UNIT_PRICE", ""));
        for (String o : value(l, "OPTIONS_TEXT").isEmpty() ? new String[0] : value(l, "OPTIONS_TEXT").split(", ")) {
            xml.field("OPTION", o).field("SELECTED_OPTION", o);
        }
        return xml.close("Item").close("Basket").end();
    }

    /** The basket, one Item per line, with the stock check: a line above the free stock fails it. */
    static String cloudFinalize(Request r) {
        List<Map<String, String>> rows = new ArrayList<>();
        boolean exceeded = false;
        for (Map<String, String> l : lines(r)) {
            Map<String, String> p = product(value(l, "SKU_CODE"), r);
            Map<String, String> u = p == null ? null : unit(r, p, value(l, "QUANTITY_UNITS"));
            boolean checked = !r.data.where("free_stock", "SKU", value(l, "SKU_CODE")).isEmpty();
            boolean over = checked && number(value(l, "QUANTITY")) * (u == null ? 1 : number(value(u, "FACTOR"))) > freeStock(r, value(l, "SKU_CODE"));
            exceeded |= over;
            Map<String, String> s = r.data.find("suppliers", "SUPP_ID", value(l, "SUPP_ID"));
            rows.add(row("BASKET_ID", value(l, "BASKET_ID"), "PRODUCT_ID", value(l, "SKU_CODE"), "SKU", value(l, "SKU_CODE"),
                    "DISPLAY_CODE", p == null ? "" : value(p, "DISPLAY_SKU"), "NAME", value(l, "PRODUCT_NAME"),
                    "QUANTITY", value(l, "QUANTITY"), "SELLING_UNIT", value(l, "QUANTITY_UNITS"), "PRICE", pounds(number(value(l, "UNIT_PRICE"))),
                    "LINE_TOTAL", value(l, "LINE_TOTAL"), "STOCK_STATUS", over ? "Exceeded Fail" : "Ok",
                    "FREE_STOCK", checked ? stockText(r, value(l, "SKU_CODE")) : "", "IMAGE_URL", p == null ? "" : imageUrl(r, p),
                    "MB_CODE", value(l, "MB_CODE"), "EDIT_FLAG", "T", "FTV_1_DESCRIPTION", value(l, "OPTIONS_TEXT"), "OPTIONS_LABEL", "",
                    "OFFER_TEXT", "", "DELIVERY_DATE", value(checkout(r, value(l, "SUPP_ID"), value(l, "ACCOUNT_REF")), "DELIVERY_DATE"),
                    "SUPPLIER_CODE", value(l, "SUPP_ID"), "SUPPLIER_NAME", supplierName(r, value(l, "SUPP_ID")),
                    "SUPPLIER_DETAILS", s == null ? "" : first(value(s, "ADDRESS_LINE_1"), value(s, "TOWN")),
                    "ACC_REF", value(l, "ACCOUNT_REF"), "COMPANY", value(l, "CMP_ID"), "CURRENCY_CODE", "\u00a3",
                    "NOTES", "", "ORDER_INFO", "", "DELIVERY_INFO", ""));
        }
        return new Xml().field("RETURN_STATUS", "Ok")
                .field("MESSAGE", exceeded ? "One or more of your items have exceeded stock levels. Please correct before you continue." : "")
                .records("Items", "Item", rows).end();
    }

    /** The products of the multi-buy group MB_CODE that a basket line names. */
    static String listMbCodes(Request r) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> o : r.data.where("mb_codes", "MB_CODE", r.get("MB_CODE"))) {
            rows.add(row("CODE", value(o, "CODE"), "DESCRIPTION", value(o, "DESCRIPTION"), "REFERENCE", value(o, "REFERENCE")));
        }
        return new Xml().field("RETURN_STATUS", "Ok").records("MbCodes", "MbCode", rows).end();
    }

    /** Moves the basket line of multi-buy group MB_CODE to the group's product SKU_CODE. */
    static String updateMbSelection(Request r) {
        for (Map<String, String> l : lines(r)) {
            if (value(l, "MB_CODE").equalsIgnoreCase(r.get("MB_CODE")) && !value(l, "MB_CODE").isEmpty()) {
                Map<String, String> p = need(product(r.get("SKU_CODE"), r), "The product " + r.get("SKU_CODE"));
                l.put("SKU_CODE", value(p, "SKU"));
                l.put("PRODUCT_NAME", value(p, "NAME"));
                l.put("QUANTITY_UNITS", value(units(r, p).get(0), "CODE"));
                price(r, l);
                return Xml.status("Ok", "Basket", value(p, "NAME") + " is now in your basket.");
            }
        }
        return Xml.status("Fail", "Basket", "No basket line of group " + r.get("MB_CODE") + ".");
    }

    /** Turns the basket into a quote (tables quotes and quote_lines) and empties it. */
    static String createQuote(Request r) {
        List<Map<String, String>> lines = lines(r);
        if (lines.isEmpty()) {
            return Xml.status("Fail", "Quote", "Your basket is empty.");
        }
        String ref = "Q" + r.data.newId();
        double total = 0;
        for (Map<String, String> l : lines) {
            total += number(value(l, "LINE_TOTAL"));
            r.data.table("quote_lines").add(row("QUOTE_REF", ref, "SKU", value(l, "SKU_CODE"), "QUANTITY", value(l, "QUANTITY"),
                    "PRICE", value(l, "UNIT_PRICE"), "PRODUCT_NAME", value(l, "PRODUCT_NAME"), "QUANTITY_UNITS", value(l, "QUANTITY_UNITS"),
                    "LINE_TOTAL", value(l, "LINE_TOTAL")));
        }
        Map<String, String> c = checkout(r, value(lines.get(0), "SUPP_ID"), value(lines.get(0), "ACCOUNT_REF"));
        r.data.table("quotes").add(row("QUOTE_REF", ref, "QUOTE_DATE", historyDate(), "USR_ID", userId(r), "CMP_ID", company(r),
                "SUPP_ID", value(lines.get(0), "SUPP_ID"), "ACCOUNT_REF", value(lines.get(0), "ACCOUNT_REF"), "STATUS", "Open", "TOTAL", money(total),
                "CONTACT_NAME", value(c, "CONTACT_NAME"), "ADDRESS_LINE_1", value(c, "ADDRESS_LINE_1"), "ADDRESS_LINE_2", value(c, "ADDRESS_LINE_2"),
                "ADDRESS_LINE_3", value(c, "ADDRESS_LINE_3"), "ADDRESS_LINE_4", value(c, "ADDRESS_LINE_4"), "POST_CODE", value(c, "POSTCODE"),
                "DELIVERY_DATE", value(c, "DELIVERY_DATE")));
        r.data.table("basket_lines").removeAll(lines);
        return Xml.status("Ok", "Quote", "Your quote " + ref + " has been created.");
    }

    static String subscriptionsConf(Request r) {
        List<Map<String, String>> subs = r.data.where("subscriptions", "USR_ID", userId(r));
        List<Map<String, String>> rows = new ArrayList<>();
        String next = "";
        for (Map<String, String> s : subs) {
            rows.add(row("STATUS", value(s, "STATUS")));
            if (value(s, "NEXT_DATE").isEmpty() || day(value(s, "NEXT_DATE")) < System.currentTimeMillis()) {
                s.put("NEXT_DATE", dates(r, 5, value(s, "SUPP_ID")).get(4));
            }
            next = next.isEmpty() || day(value(s, "NEXT_DATE")) < day(next) ? value(s, "NEXT_DATE") : next;
        }
        return new Xml().field("RETURN_STATUS", "Ok").field("TITLE", "Your subscriptions (" + subs.size() + ")")
                .field("TBC", subs.isEmpty() ? "You have no subscriptions." : "Deliveries are made weekly.").field("NEXT_DATE", next)
                .records("Subscriptions", "Subscription", rows).end();
    }

    /** A dd MMMM yyyy date as milliseconds, for ordering. */
    static long day(String date) {
        try {
            return new SimpleDateFormat("dd MMMM yyyy", Locale.UK).parse(date).getTime();
        } catch (java.text.ParseException e) {
            return Long.MAX_VALUE;
        }
    }

    // ---- templates ----

    static List<Map<String, String>> templates(Request r) {
        return r.data.where("templates", "USR_ID", userId(r));
    }

    static String templateList(Request r) {
        String category = CatalogueActions.lastLevel(r); // the deepest LEVEL_n_CAT chosen
        Set<String> names = new LinkedHashSet<>();
        for (Map<String, String> t : templates(r)) {
            if (category.isEmpty() || value(t, "CATEGORY").isEmpty() || value(t, "CATEGORY").equalsIgnoreCase(category)) {
                names.add(value(t, "TEMPLATE_NAME"));
            }
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (String n : names) {
            rows.add(row("NAME", n));
        }
        return new Xml().field("RETURN_STATUS", "Ok").records("Templates", "Template", rows).end();
    }

    static String templateDetails(Request r) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> t : templates(r)) {
            if (value(t, "TEMPLATE_NAME").equalsIgnoreCase(r.get("P_TEMPLATE_NAME"))) {
                Map<String, String> p = product(value(t, "SKU_CODE"), r);
                if (p == null) {
                    continue;
                }
                Map<String, String> u = unit(r, p, value(t, "QUANTITY_UNITS"));
                rows.add(row("CODE", value(t, "TEMPLATE_ID"), "ID", value(p, "SKU"), "SKU", value(p, "SKU"), "NAME", value(p, "NAME"),
                        "QUANTITY", value(t, "QUANTITY"), "SELLING_UNIT", value(t, "QUANTITY_UNITS"), "UNITS", u == null ? value(t, "QUANTITY_UNITS") : value(u, "NAME"),
                        "STOCK", stockText(r, value(p, "SKU")), "IMAGE_URL", imageUrl(r, p), "BASKET_COUNT", CatalogueActions.basketQuantity(r, value(p, "SKU")),
                        "FEATURES", ""));
            }
        }
        return new Xml().field("RETURN_STATUS", "Ok").records("Items", "Item", rows).end();
    }

    /** Saves the basket lines named (Basket: P_BASKET_ID, P_TEMPLATE_NAME) as template lines. */
    static String insertIntoTemplate(Request r) {
        int saved = 0;
        String name = "";
        for (Map<String, String> b : r.records) {
            Map<String, String> l = r.data.find("basket_lines", "BASKET_ID", value(b, "P_BASKET_ID"));
            if (l != null && value(l, "USR_ID").equals(userId(r)) && !value(b, "P_TEMPLATE_NAME").isEmpty()) {
                name = value(b, "P_TEMPLATE_NAME");
                r.data.table("templates").add(row("TEMPLATE_ID", r.data.newId(), "USR_ID", userId(r), "TEMPLATE_NAME", name, "CATEGORY", "",
                        "SUPP_ID", value(l, "SUPP_ID"), "SKU_CODE", value(l, "SKU_CODE"), "QUANTITY", value(l, "QUANTITY"),
                        "QUANTITY_UNITS", value(l, "QUANTITY_UNITS")));
                saved++;
            }
        }
        return saved == 0 ? Xml.status("Fail", "Shopping list", "Nothing was saved.")
                : Xml.status("Ok", "Shopping list", saved + " item(s) saved to " + name + ".");
    }

    static Map<String, String> templateLine(Request r, String id) {
        Map<String, String> t = r.data.find("templates", "TEMPLATE_ID", id);
        return t != null && value(t, "USR_ID").equals(userId(r)) ? t : null;
    }

    static String updateTemplateQty(Request r) {
        Map<String, String> t = templateLine(r, r.get("P_TEMPLATE_ID"));
        if (t == null || number(r.get("QUANTITY")) <= 0) {
            return Xml.status("Fail", "Shopping list", "The quantity could not be changed.");
        }
        t.put("QUANTITY", String.valueOf((int) number(r.get("QUANTITY"))));
        if (!r.get("QUANTITY_UNITS").isEmpty()) {
            t.put("QUANTITY_UNITS", r.get("QUANTITY_UNITS"));
        }
        return Xml.status("Ok", "Shopping list", "Quantity changed.");
    }

    static String deleteFromTemplate(Request r) {
        Map<String, String> t = templateLine(r, r.get("P_TEMPLATE_ID"));
        if (t == null) {
            return Xml.status("Fail", "Shopping list", "The item was not found.");
        }
        r.data.table("templates").remove(t);
        return Xml.status("Ok", "Shopping list", "The item was removed.");
    }

    /** Adds the template lines named (Template: P_TEMPLATE_ID) to the basket. */
    static String templateBasketAdd(Request r) {
        int added = 0;
        List<String> ids = new ArrayList<>();
        for (Map<String, String> rec : r.records) {
            ids.add(value(rec, "P_TEMPLATE_ID"));
        }
        if (ids.isEmpty()) {
            ids.add(r.get("P_TEMPLATE_ID"));
        }
        for (String id : ids) {
            Map<String, String> t = templateLine(r, id);
            if (t != null && addLine(r, value(t, "SKU_CODE"), value(t, "QUANTITY"), value(t, "QUANTITY_UNITS"), value(t, "SUPP_ID"), "") != null) {
                added++;
            }
        }
        return new Xml().field("RETURN_STATUS", added > 0 ? "Ok" : "Fail").field("MESSAGE_TITLE", "Basket")
                .field("MESSAGE", added + " item(s) added to your basket.").field("BASKET_COUNT", basketCount(r)).end();
    }

    // ---- checkout ----

    /** The checkout details of the user's basket for a supplier account, created from the defaults. */
    static Map<String, String> checkout(Request r, String supp, String accountRef) {
        for (Map<String, String> c : r.data.where("checkout", "USR_ID", userId(r))) {
            if (value(c, "SUPP_ID").equals(supp)) {
                return c;
            }
        }
        Map<String, String> u = r.user() == null ? new LinkedHashMap<>() : r.user();
        Map<String, String> a = null;
        for (Map<String, String> d : r.data.where("delivery_addresses", "ACCOUNT_REF", accountRef)) {
            a = a == null ? d : a;
        }
        Map<String, String> dc = r.data.find("dc_settings", "USR_ID", userId(r));
        Map<String, String> c = row("USR_ID", userId(r), "SUPP_ID", supp, "ACCOUNT_REF", accountRef,
                "CONTACT_NAME", (value(u, "FIRST_NAME") + " " + value(u, "LAST_NAME")).trim(), "CONTACT_PHONE", value(u, "TELEPHONE"),
                "CONS_EMAIL", value(u, "EMAIL"), "ADDRESS_NAME", a == null ? "" : value(a, "LABEL"),
                "ADDRESS_LINE_1", a != null ? value(a, "LINE_1") : value(dc, "ADDRESS_LINE_1"), "ADDRESS_LINE_2", a != null ? value(a, "LINE_2") : value(dc, "ADDRESS_LINE_2"),
                "ADDRESS_LINE_3", a != null ? value(a, "TOWN") : value(dc, "TOWN"), "ADDRESS_LINE_4", a != null ? value(a, "COUNTRY") : "",
                "POSTCODE", a != null ? value(a, "POSTCODE") : value(dc, "POSTCODE"), "ADDRESS_KEY", a == null ? "" : value(a, "KEY"),
                "INSTRUCTIONS", "", "PO_NUMBER", "", "DELIVERY_DATE", dates(r, 1, supp).get(0), "OPTION_CODE", "", "LOCKER_CODE", "",
                "DISCOUNT_CODE", "", "COLLECTION", "N", "DEPOT_CODE", "");
        if (!userId(r).isEmpty()) {
            r.data.table("checkout").add(c);
        }
        return c;
    }

    /** The supplier accounts the user's basket holds lines for. */
    static Set<String> basketSuppliers(Request r) {
        Set<String> supps = new LinkedHashSet<>();
        for (Map<String, String> l : lines(r)) {
            supps.add(value(l, "SUPP_ID"));
        }
        return supps;
    }

    static String setCheckoutDefaultDelivery(Request r) {
        if (lines(r).isEmpty()) {
            return new Xml().field("RETURN_STATUS", "Fail").field("MESSAGE_TITLE", "Checkout").field("MESSAGE", "Your basket is empty.")
                    .field("BUTTON_1_LABEL", "Ok").field("BUTTON_2_LABEL", "").end();
        }
        for (String supp : basketSuppliers(r)) {
            checkout(r, supp, value(lines(r, supp).get(0), "ACCOUNT_REF"));
        }
        return Xml.status("Ok", "Checkout", "");
    }

    static double total(List<Map<String, String>> lines) {
        double total = 0;
        for (Map<String, String> l : lines) {
            total += number(value(l, "LINE_TOTAL"));
        }
        return total;
    }

    /** One Details row (the tags CheckoutSummaryParser reads) per supplier account of the basket. */
    static String checkoutSummary(Request r) {
        if (lines(r).isEmpty()) {
            return new Xml().field("RETURN_STATUS", "Fail").field("MESSAGE_TITLE", "Checkout").field("MESSAGE", "Your basket is empty.")
                    .field("BUTTON_1_LABEL", "Ok").end();
        }
        Xml xml = new Xml().field("RETURN_STATUS", "Ok").field("MESSAGE", "").field("MESSAGE_TITLE", "Checkout").field("BUTTON_1_LABEL", "Ok").open("Checkout");
        for (String supp : basketSuppliers(r)) {
            List<Map<String, String>> lines = lines(r, supp);
            Map<String, String> c = checkout(r, supp, value(lines.get(0), "ACCOUNT_REF"));
            Map<String, String> s = r.data.find("suppliers", "SUPP_ID", supp);
            Map<String, String> settings = deliverySettings(r, supp);
            double items = total(lines);
            double delivery = number(value(settings, "DELIVERY_CHARGE"));
            double percent = discount(r, value(c, "DISCOUNT_CODE"), supp);
            double net = items * (100 - percent) / 100 + delivery;
            xml.open("Details").fields(row("SUPP_ID", supp, "SUPPLIER_NAME", supplierName(r, supp), "USR_ID", userId(r),
                    "CONTACT_NAME", value(c, "CONTACT_NAME"), "CONTACT_PHONE", value(c, "CONTACT_PHONE"), "DELIVERY_DATE", value(c, "DELIVERY_DATE"),
                    "SUPPLIER_LOGO", s == null ? "" : value(s, "LOGO_URL"), "SUPP_ADDRESS_LINE_3", s == null ? "" : value(s, "TOWN"),
                    "CUSTOMER_ADDRESS", String.join(", ", CatalogueActions.nonEmpty(value(c, "ADDRESS_LINE_1"), value(c, "ADDRESS_LINE_2"),
                            value(c, "ADDRESS_LINE_3"), value(c, "POSTCODE"))),
                    "ACCOUNT_REF", value(c, "ACCOUNT_REF"), "ITEM_TOTAL", money(items), "DELIVERY_TOTAL", money(delivery), "SUPP_TOTAL", money(net),
                    "PO_NUMBER", value(c, "PO_NUMBER"), "INSTRUCTIONS", value(c, "INSTRUCTIONS"), "ORDER_SUMMARY_TITLE", "Order summary",
                    "DELIVERY_INSTRUCTIONS_TITLE", "Delivery instructions", "DELIVERY_ADDRESS_TITLE", "Delivery address",
                    "OPTION_CODE", value(c, "OPTION_CODE"), "DELIVERY_DATE_FLG", value(settings, "DELIVERY_TYPE").equals("Delivery Options") ? "O" : "D",
                    "ADDRESS_LINE_1", value(c, "ADDRESS_LINE_1"), "ADDRESS_LINE_2", value(c, "ADDRESS_LINE_2"), "ADDRESS_LINE_3", value(c, "ADDRESS_LINE_3"),
                    "ADDRESS_LINE_4", value(c, "ADDRESS_LINE_4"), "POSTCODE", value(c, "POSTCODE"), "USER_ADDRESS_ENTRY", "Y", "ENABLE_INSTRUCTIONS", "Y",
                    "DATE_MESSAGE", "Delivery on", "CONTACT_DETAILS_TITLE", "Contact details", "VAT_TITLE", "VAT", "VAT_VALUE", money(net * VAT_RATE),
                    "CONS_EMAIL", value(c, "CONS_EMAIL"), "CONS_EMAIL_1", r.user() == null ? "" : value(r.user(), "EMAIL"),
                    "SUBMIT_BTN", "Place order", "NEXT_BTN", "Next", "DEL_SWITCH", value(c, "COLLECTION").equals("Y") ? "C" : "D",
                    "SHOW_CASH_SWITCH", "N", "CASH_SWITCH", "N", "SHOW_ACCT_BTN", "Y", "SHOW_PAY_BTN", value(settings, "CARD_PAYMENT").isEmpty() ? "N" : value(settings, "CARD_PAYMENT"),
                    "PO_AUTH_BTN", "Send for approval", "PO_AUTH_TITLE", "Purchase order", "PO_SCR_TITLE", "Purchase order",
                    "SHOW_PROMO", "Y", "SHOW_PACK", "N", "SHOW_SMS", "N", "SHOW_COLL_DATES", r.data.where("collection_depots", "SUPP_ID", supp).isEmpty() ? "N" : "Y",
                    "GATEWAY", value(settings, "GATEWAY"), "CLIENTKEY", value(settings, "CLIENTKEY"),
                    "COLLECTION_DATE", value(c, "COLLECTION_DATE"))).close("Details");
        }
        return xml.close("Checkout").end();
    }

    static String updateSupplierBasket(Request r) {
        String supp = supplier(r);
        List<Map<String, String>> lines = lines(r, supp);
        if (lines.isEmpty()) {
            return new Xml().field("RETURN_STATUS", "Fail").field("MESSAGE_TITLE", "Delivery").field("MESSAGE", "There is nothing in your basket for this supplier.")
                    .field("BUTTON_1_LABEL", "Ok").field("BUTTON_2_LABEL", "").end();
        }
        if (r.get("ADDRESS_LINE_1").trim().isEmpty() || r.get("POSTCODE").trim().isEmpty()) {
            return new Xml().field("RETURN_STATUS", "Fail").field("MESSAGE_TITLE", "Delivery").field("MESSAGE", "Please enter the delivery address and postcode.")
                    .field("BUTTON_1_LABEL", "Ok").field("BUTTON_2_LABEL", "").end();
        }
        Map<String, String> c = checkout(r, supp, value(lines.get(0), "ACCOUNT_REF"));
        for (String[] f : new String[][] {{"ADDRESS_LINE_1", "ADDRESS_LINE_1"}, {"ADDRESS_LINE_2", "ADDRESS_LINE_2"}, {"ADDRESS_LINE_3", "ADDRESS_LINE_3"},
                {"ADDRESS_LINE_4", "ADDRESS_LINE_4"}, {"POSTCODE", "POSTCODE"}, {"COMMENTS", "INSTRUCTIONS"}, {"PO_NUMBER", "PO_NUMBER"},
                {"DELIVERY_DATE", "DELIVERY_DATE"}, {"CONTACT_NAME", "CONTACT_NAME"}, {"CONTACT_PHONE", "CONTACT_PHONE"}, {"CONS_EMAIL", "CONS_EMAIL"},
                {"ADDRESS_NAME", "ADDRESS_NAME"}, {"DELIVERY_OPTION_CODE", "OPTION_CODE"}, {"LOCKER_CODE", "LOCKER_CODE"}, {"CHK_DISCOUNT_CODE", "DISCOUNT_CODE"},
                {"COLLECTION_DATE", "COLLECTION_DATE"}}) {
            if (r.fields.containsKey(f[0]) && !(f[0].equals("DELIVERY_DATE") && r.get(f[0]).isEmpty())) {
                c.put(f[1], r.get(f[0]));
            }
        }
        String summary = String.join(", ", CatalogueActions.nonEmpty(value(c, "ADDRESS_LINE_1"), value(c, "ADDRESS_LINE_2"), value(c, "ADDRESS_LINE_3"),
                value(c, "ADDRESS_LINE_4"), value(c, "POSTCODE")));
        return new Xml().field("RETURN_STATUS", "Ok").field("MESSAGE_TITLE", "Delivery").field("MESSAGE", "Your delivery details have been saved.")
                .field("BUTTON_1_LABEL", "Ok").field("BUTTON_2_LABEL", "").field("ADDRESS_SUMMARY", summary).end();
    }

    static Map<String, String> deliverySettings(Request r, String supp) {
        Map<String, String> s = r.data.find("delivery_settings", "SUPP_ID", supp);
        return s != null ? s : row("SUPP_ID", supp, "DELIVERY_TYPE", "Delivery Dates", "DATE_FLAG", "N", "DAYS_AHEAD", "10", "CLOSED_DAYS", "SAT,SUN");
    }

    /** Today as order and quote history keep dates (dd-MMM-yyyy). */
    static String historyDate() {
        return new SimpleDateFormat("dd-MMM-yyyy", Locale.UK).format(Calendar.getInstance().getTime());
    }

    /** The next days from tomorrow on which the supplier delivers (dd MMMM yyyy), at most count. */
    static List<String> dates(Request r, int count, String supp) {
        Map<String, String> s = deliverySettings(r, supp);
        List<String> closed = Arrays.asList(value(s, "CLOSED_DAYS").toUpperCase(Locale.UK).split(","));
        SimpleDateFormat day = new SimpleDateFormat("EEE", Locale.UK);
        SimpleDateFormat format = new SimpleDateFormat("dd MMMM yyyy", Locale.UK);
        Calendar cal = Calendar.getInstance();
        List<String> dates = new ArrayList<>();
        while (dates.size() < count) {
            cal.add(Calendar.DAY_OF_MONTH, 1);
            if (!closed.contains(day.format(cal.getTime()).toUpperCase(Locale.UK))) {
                dates.add(format.format(cal.getTime()));
            }
        }
        return dates;
    }

    static List<Map<String, String>> deliveryOptions(Request r, String supp) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> o : r.data.where("delivery_options", "SUPP_ID", supp)) {
            rows.add(row("LABEL", value(o, "LABEL"), "OPTION_CODE", value(o, "OPTION_CODE"), "ALTERNATE_CODE", value(o, "ALTERNATE_CODE"),
                    "POSTCODE_REQUIRED", value(o, "POSTCODE_REQUIRED")));
        }
        return rows;
    }

    static String deliveryDates(Request r) {
        String supp = supplier(r);
        Map<String, String> s = deliverySettings(r, supp);
        Xml xml = new Xml().field("RETURN_STATUS", "Ok").field("DELIVERY_TYPE", value(s, "DELIVERY_TYPE")).field("DATE_FLAG", value(s, "DATE_FLAG"));
        List<String> dates = dates(r, (int) number(first(value(s, "DAYS_AHEAD"), "10")), supp);
        if (value(s, "DATE_FLAG").equalsIgnoreCase("N")) {
            for (String d : dates) {
                xml.field("DATE", d);
            }
        } else {
            xml.field("ALTERNATIVE_DATE", dates.get(0)).field("ALTERNATIVE_DATE", dates.get(dates.size() - 1));
        }
        return xml.records("Options", "Option", deliveryOptions(r, supp)).end();
    }

    static String listDeliveryAddresses(Request r) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> a : r.data.where("delivery_addresses", "ACCOUNT_REF", account(r, supplier(r)))) {
            if (value(a, "SUPP_ID").isEmpty() || value(a, "SUPP_ID").equals(supplier(r))) {
                rows.add(row("KEY", value(a, "KEY"), "LABEL", value(a, "LABEL"), "COMPANY_NAME", value(a, "COMPANY_NAME"), "LINE_1", value(a, "LINE_1"),
                        "LINE_2", value(a, "LINE_2"), "TOWN", value(a, "TOWN"), "COUNTRY", value(a, "COUNTRY"), "COUNTRY_CODE", value(a, "COUNTRY_CODE"),
                        "POSTCODE", value(a, "POSTCODE")));
            }
        }
        return new Xml().field("RETURN_STATUS", "Ok").records("Addresses", "Address", rows).end();
    }

    static String insertDeliveryAddresses(Request r) {
        if (first(r.get("ADDRESS_LINE_1"), r.get("LINE_1")).isEmpty() || first(r.get("POSTCODE"), r.get("POST_CODE")).isEmpty()) {
            return Xml.status("Fail", "Delivery address", "Please enter the address and postcode.");
        }
        String key = r.data.newId();
        r.data.table("delivery_addresses").add(row("ACCOUNT_REF", account(r, supplier(r)), "SUPP_ID", supplier(r), "KEY", key,
                "LABEL", first(r.get("ADDRESS_NAME"), first(r.get("ADDRESS_LINE_1"), r.get("LINE_1"))), "COMPANY_NAME", r.get("COMPANY_NAME"),
                "LINE_1", first(r.get("ADDRESS_LINE_1"), r.get("LINE_1")), "LINE_2", first(r.get("ADDRESS_LINE_2"), r.get("LINE_2")),
                "TOWN", first(r.get("ADDRESS_LINE_3"), r.get("TOWN")), "COUNTRY", first(r.get("ADDRESS_LINE_4"), r.get("COUNTRY")),
                "COUNTRY_CODE", r.get("COUNTRY_CODE"), "POSTCODE", first(r.get("POSTCODE"), r.get("POST_CODE"))));
        return Xml.status("Ok", "Delivery address", "The address has been added.");
    }

    static boolean postcodeStarts(String postcode, String prefix) {
        return !prefix.isEmpty() && postcode.replace(" ", "").toUpperCase(Locale.UK).startsWith(prefix.replace(" ", "").toUpperCase(Locale.UK));
    }

    static String lockerList(Request r) {
        String postcode = first(r.get("POSTCODE"), r.get("P_POSTCODE"));
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> l : r.data.table("lockers")) {
            if (postcodeStarts(postcode, value(l, "POSTCODE_PREFIX"))) {
                rows.add(row("CODE", value(l, "CODE"), "NAME", value(l, "NAME"), "ADDRESS", value(l, "ADDRESS")));
            }
        }
        return new Xml().field("RETURN_STATUS", rows.isEmpty() ? "Fail" : "Ok").field("MESSAGE", rows.isEmpty() ? "No lockers near " + postcode + "." : "")
                .records("Lockers", "Locker", rows).end();
    }

    static String applyDiscountCode(Request r) {
        String code = first(r.get("CHK_DISCOUNT_CODE"), r.get("DISCOUNT_CODE"));
        String supp = supplier(r);
        double percent = discount(r, code, supp);
        if (percent == 0) {
            return Xml.status("Fail", "Discount", "The code " + code + " is not valid.");
        }
        checkout(r, supp, account(r, supp)).put("DISCOUNT_CODE", code);
        return Xml.status("Ok", "Discount", money(percent) + "% discount applied.");
    }

    /** Collection from the supplier's depot instead of delivery for the supplier basket (CDEF1_VALUE Y/N). */
    static String updateSupplierCollection(Request r) {
        String supp = supplier(r);
        Map<String, String> c = checkout(r, supp, account(r, supp));
        c.put("COLLECTION", first(r.get("CDEF1_VALUE"), "Y"));
        c.put("COLLECTION_DATE", r.get("CDEF2_VALUE"));
        return Xml.status("Ok", "Collection", c.get("COLLECTION").equals("Y") ? "You will collect this order." : "This order will be delivered.");
    }

    // ---- placing the order ----

    /** Turns the user's basket for a supplier into an order and empties it; returns the order number or null. */
    static String placeOrder(Request r, String supp, String status, String poNumber, String notes, String payment) {
        List<Map<String, String>> lines = lines(r, supp);
        if (lines.isEmpty()) {
            return null;
        }
        Map<String, String> c = checkout(r, supp, value(lines.get(0), "ACCOUNT_REF"));
        String number = "SO" + r.data.newId();
        double items = total(lines) * (100 - discount(r, value(c, "DISCOUNT_CODE"), supp)) / 100
                + number(value(deliverySettings(r, supp), "DELIVERY_CHARGE"));
        int n = 0;
        for (Map<String, String> l : lines) {
            r.data.table("order_lines").add(row("ORDER_NUMBER", number, "SKU", value(l, "SKU_CODE"), "QUANTITY", value(l, "QUANTITY"),
                    "PRICE", value(l, "UNIT_PRICE"), "LINE_NO", String.valueOf(++n), "PRODUCT_NAME", value(l, "PRODUCT_NAME"),
                    "QUANTITY_UNITS", value(l, "QUANTITY_UNITS"), "LINE_TOTAL", value(l, "LINE_TOTAL"), "OPTIONS_TEXT", value(l, "OPTIONS_TEXT")));
        }
        boolean collect = value(c, "COLLECTION").equals("Y") || !r.get("DEPOT_CODE").isEmpty();
        r.data.table("orders").add(row("ORDER_NUMBER", number, "ORDER_DATE", historyDate(), "SUPP_ID", supp, "USR_ID", userId(r), "CMP_ID", value(lines.get(0), "CMP_ID"),
                "ACCOUNT_REF", value(lines.get(0), "ACCOUNT_REF"), "TOTAL", money(items), "STATUS", status, "PO_NUMBER", first(poNumber, value(c, "PO_NUMBER")),
                "ADDRESS_LINE_1", value(c, "ADDRESS_LINE_1"), "ADDRESS_LINE_2", value(c, "ADDRESS_LINE_2"), "ADDRESS_LINE_3", value(c, "ADDRESS_LINE_3"),
                "ADDRESS_LINE_4", value(c, "ADDRESS_LINE_4"), "POSTCODE", value(c, "POSTCODE"), "VAT", money(items * VAT_RATE),
                "NOTES", first(notes, value(c, "INSTRUCTIONS")), "PAYMENT", payment, "DELIVERY_METHOD", collect ? "C" : "D",
                "DELIVERY_NAME", value(c, "CONTACT_NAME"), "DELIVERY_PHONE", value(c, "CONTACT_PHONE"),
                "DELIVERY_DATE", collect ? first(r.get("COLLECT_DATE_TIME"), value(c, "COLLECTION_DATE")) : value(c, "DELIVERY_DATE"),
                "DEPOT_CODE", first(r.get("DEPOT_CODE"), value(c, "DEPOT_CODE")), "TIME_SLOT", r.get("TIME_SLOT"), "ITEM_COUNT", String.valueOf(lines.size())));
        r.data.table("basket_lines").removeAll(lines);
        r.data.table("checkout").remove(c);
        return number;
    }

    /** The supplier a checkout action is for: the one asked for when its basket has lines, else the only one in the basket. */
    static String orderSupplier(Request r) {
        String supp = supplier(r);
        Set<String> supps = basketSuppliers(r);
        return !supps.contains(supp) && supps.size() == 1 ? supps.iterator().next() : supp;
    }

    /** SubmitPOAuth: the order goes to the supplier with the purchase order number and notes, for approval. */
    static String submitPoAuth(Request r) {
        if (r.get("PO_REF").trim().isEmpty()) {
            return Xml.status("Fail", "Purchase order", "Please enter the purchase order number.");
        }
        String number = placeOrder(r, orderSupplier(r), "Awaiting approval", r.get("PO_REF"), r.get("PO_NOTES"), "Account");
        return number == null ? Xml.status("Fail", "Purchase order", "There is nothing in your basket for this supplier.")
                : Xml.status("Ok", "Order sent", "Your order " + number + " has been sent for approval.");
    }

    /** InsertIntoCloudOrder: the order of a supplier basket after payment (by card: TXNO; at the terminal: PDQ_REF_NO; or on account). */
    static String insertIntoCloudOrder(Request r) {
        String payment = "Account";
        if (!r.get("TXNO").isEmpty()) {
            Map<String, String> pay = r.data.find("payments", "TXNO", r.get("TXNO"));
            // a drop-in payment's TXNO is its PSP reference (adyen_payments, RESULT_CODE Authorised -> Paid)
            Map<String, String> dropIn = r.data.find("adyen_payments", "PSP_REFERENCE", r.get("TXNO"));
            boolean taken = dropIn != null ? value(dropIn, "RESULT_CODE").equals("Authorised")
                    : pay != null && value(pay, "USR_ID").equals(userId(r)) && value(pay, "STATUS").equals("Authorised");
            if (!taken) {
                return new Xml().field("RETURN_STATUS", "Fail").field("MESSAGE_TITLE", "Payment").field("MESSAGE", "The payment " + r.get("TXNO") + " has not been taken.")
                        .field("BUTTON_1_LABEL", "Ok").field("BUTTON_2_LABEL", "").field("ACTION", "").field("RESULT", "PaymentNotFound").end();
            }
            if (dropIn != null) {
                dropIn.put("RESULT_CODE", "Paid");
            } else {
                pay.put("STATUS", "Paid");
            }
            payment = "Card " + r.get("TXNO");
        } else if (!r.get("PDQ_REF_NO").isEmpty()) {
            payment = "PDQ " + r.get("PDQ_REF_NO");
        } else if (r.get("CASH_SWITCH").equalsIgnoreCase("Y")) {
            payment = "Cash";
        }
        String number = placeOrder(r, orderSupplier(r), "Submitted", "", "", payment);
        if (number == null) {
            return new Xml().field("RETURN_STATUS", "Fail").field("MESSAGE_TITLE", "Order").field("MESSAGE", "There is nothing in your basket for this supplier.")
                    .field("BUTTON_1_LABEL", "Ok").field("BUTTON_2_LABEL", "").field("ACTION", "").field("RESULT", "NoBasket").end();
        }
        return new Xml().field("RETURN_STATUS", "Ok").field("MESSAGE_TITLE", "Thank you").field("MESSAGE", "Your order " + number + " has been submitted.")
                .field("BUTTON_1_LABEL", "Ok").field("BUTTON_2_LABEL", "").field("ACTION", "").field("RESULT", "OrderSubmitted").field("REFERENCE", number).end();
    }

    // ---- payment ----

    /** Starts a card payment for the supplier basket: the form data of the (stand-in) payment page. */
    static String paymentApi(Request r) {
        String supp = orderSupplier(r);
        List<Map<String, String>> lines = lines(r, supp);
        if (lines.isEmpty() || r.get("POSTCODE").isEmpty() || r.get("ADDRESS_LINE_1").isEmpty()) {
            return new Xml().field("RETURN_STATUS", "Fail").field("MESSAGE_TITLE", "Payment")
                    .field("MESSAGE", lines.isEmpty() ? "There is nothing to pay for." : "Please enter the card holder's address.").end();
        }
        String txno = "TX" + r.data.newId();
        String amount = money(total(lines) * (1 + VAT_RATE));
        r.data.table("payments").add(row("TXNO", txno, "USR_ID", userId(r), "SUPP_ID", supp, "AMOUNT", amount, "STATUS", "Pending",
                "FIRST_NAME", r.get("FIRST_NAME"), "LAST_NAME", r.get("LAST_NAME"), "EMAIL", r.get("EMAIL"), "ADDRESS_LINE_1", r.get("ADDRESS_LINE_1"),
                "ADDRESS_LINE_3", r.get("ADDRESS_LINE_3"), "POSTCODE", r.get("POSTCODE"), "COUNTRY_CODE", r.get("COUNTRY_CODE")));
        String crypt = Base64.getEncoder().encodeToString(("VendorTxCode=" + txno + "&Amount=" + amount + "&Currency=GBP&BillingSurname=" + r.get("LAST_NAME")
                + "&BillingPostCode=" + r.get("POSTCODE")).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return new Xml().field("RETURN_STATUS", "Ok").open("Data").field("API_URL", r.backend.baseUrl() + "/payment/vspform-register.vsp")
                .field("CRYPT", crypt).field("ENC_KEY", PaymentPage.key(txno)).field("PROTOCOL", "3.00").field("TX_TYPE", "PAYMENT").field("VENDOR_NAME", "smallbeer")
                .close("Data").end();
    }

    static String checkPaymentDetails(Request r) {
        Map<String, String> pay = r.data.find("payments", "TXNO", r.get("TXNO"));
        if (pay == null || !value(pay, "USR_ID").equals(userId(r))) {
            return Xml.status("Fail", "Payment", "The payment " + r.get("TXNO") + " was not found.");
        }
        return new Xml().field("RETURN_STATUS", "Ok").field("MESSAGE_TITLE", "Payment").field("MESSAGE", "Payment " + value(pay, "STATUS") + ", " + pounds(number(value(pay, "AMOUNT"))))
                .field("RESULT", value(pay, "STATUS")).end();
    }

    /** The card holder's address: the user's last card payment, else the delivery address of the basket. */
    static String paymentCardAddress(Request r) {
        Map<String, String> last = null;
        for (Map<String, String> p : r.data.where("payments", "USR_ID", userId(r))) {
            last = p;
        }
        String supp = orderSupplier(r);
        Map<String, String> c = checkout(r, supp, account(r, supp));
        return new Xml().field("RETURN_STATUS", "Ok").field("KEY", "").field("LABEL", "").field("COMPANY_NAME", "")
                .field("LINE_1", last != null ? value(last, "ADDRESS_LINE_1") : value(c, "ADDRESS_LINE_1"))
                .field("LINE_2", last != null ? "" : value(c, "ADDRESS_LINE_2"))
                .field("TOWN", last != null ? value(last, "ADDRESS_LINE_3") : value(c, "ADDRESS_LINE_3"))
                .field("COUNTRY", last != null ? "" : value(c, "ADDRESS_LINE_4")).field("COUNTRY_CODE", last != null ? value(last, "COUNTRY_CODE") : "")
                .field("POSTCODE", last != null ? value(last, "POSTCODE") : value(c, "POSTCODE")).end();
    }

    // ---- delivery or collection ----

    static Map<String, String> dcSettings(Request r) {
        Map<String, String> dc = r.data.find("dc_settings", "USR_ID", userId(r));
        if (dc == null) {
            dc = row("USR_ID", userId(r), "DELIVERY_TYPE", "", "ADDRESS_LINE_1", "", "ADDRESS_LINE_2", "", "TOWN", "", "COUNTY", "", "POSTCODE", "",
                    "DEPOT_CODE", "");
            r.data.table("dc_settings").add(dc);
        }
        return dc;
    }

    static String depotAddress(Map<String, String> d) {
        return d == null ? "" : "<b>" + value(d, "NAME") + "</b><br/>" + String.join("<br/>", CatalogueActions.nonEmpty(value(d, "ADDRESS_1"),
                value(d, "ADDRESS_2"), value(d, "ADDRESS_3"), value(d, "ADDRESS_4"), value(d, "POST_CODE")));
    }

    static String dcDefaults(Request r) {
        Map<String, String> dc = dcSettings(r);
        Map<String, String> depot = r.data.find("collection_depots", "DEPOT_CODE", value(dc, "DEPOT_CODE"));
        if (depot == null) {
            for (Map<String, String> d : r.data.where("collection_depots", "SUPP_ID", r.get("G_SUPP_ID"))) {
                depot = depot == null ? d : depot;
            }
        }
        return new Xml().field("RETURN_STATUS", "Ok").field("ADDRESS_LINE_1", value(dc, "ADDRESS_LINE_1")).field("ADDRESS_LINE_2", value(dc, "ADDRESS_LINE_2"))
                .field("TOWN", value(dc, "TOWN")).field("COUNTY", value(dc, "COUNTY")).field("POSTCODE", value(dc, "POSTCODE"))
                .field("COLLECTION_ADDRESS", depotAddress(depot)).field("DELIVERY_TYPE", value(dc, "DELIVERY_TYPE")).end();
    }

    static String postCodeChecker(Request r) {
        String postcode = r.get("POSTCODE").trim();
        if (postcode.isEmpty()) {
            return new Xml().field("RETURN_STATUS", "Fail").field("MESSAGE", "").field("DETAIL", "Please enter a postcode.").end();
        }
        for (Map<String, String> d : r.data.table("delivery_postcodes")) {
            if (postcodeStarts(postcode, value(d, "PREFIX"))) {
                return new Xml().field("RETURN_STATUS", "Ok").field("MESSAGE", "Good news, we deliver to " + postcode.toUpperCase(Locale.UK) + ".")
                        .field("DETAIL", value(d, "AREA")).end();
            }
        }
        return new Xml().field("RETURN_STATUS", "Fail").field("MESSAGE", "Sorry, we do not deliver to " + postcode.toUpperCase(Locale.UK) + " yet.")
                .field("DETAIL", "Click and collect is available.").end();
    }

    static String submitDeliveryCollection(Request r) {
        boolean collect = r.get("DEL_METHOD").equalsIgnoreCase("C");
        if (!collect && (r.get("ADDRESS_LINE_1").trim().isEmpty() || r.get("POSTCODE").trim().isEmpty())) {
            return Xml.status("Fail", "Delivery", "Please enter your address and postcode.");
        }
        Map<String, String> dc = dcSettings(r);
        dc.put("DELIVERY_TYPE", collect ? "C" : "D");
        for (String f : new String[] {"ADDRESS_LINE_1", "ADDRESS_LINE_2", "TOWN", "COUNTY", "POSTCODE"}) {
            if (r.fields.containsKey(f)) {
                dc.put(f, r.get(f));
            }
        }
        return Xml.status("Ok", "Delivery", collect ? "You will collect your orders." : "Your delivery address has been saved.");
    }

    static String locationAddress(Request r) {
        Map<String, String> dc = dcSettings(r);
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> d : r.data.table("collection_depots")) {
            boolean chosen = value(d, "DEPOT_CODE").equals(value(dc, "DEPOT_CODE"));
            rows.add(row("DEPOT_CODE", value(d, "DEPOT_CODE"), "NAME", value(d, "NAME"), "ADDRESS_1", value(d, "ADDRESS_1"), "ADDRESS_2", value(d, "ADDRESS_2"),
                    "ADDRESS_3", value(d, "ADDRESS_3"), "ADDRESS_4", value(d, "ADDRESS_4"), "POST_CODE", value(d, "POST_CODE"), "TELEPHONE", value(d, "TELEPHONE"),
                    "COLLECTION_TYPE", value(d, "COLLECTION_TYPE"), "HOUR_TITLE", value(d, "HOUR_TITLE"),
                    "DATE", chosen ? value(dc, "COLLECT_DATE") : "", "TIME", chosen ? value(dc, "COLLECT_TIME") : "", "TIME_ID", chosen ? value(dc, "TIME_ID") : "",
                    "SELECTED_FLAG", chosen ? "Y" : "N"));
        }
        return new Xml().field("RETURN_STATUS", "Ok").records("Depots", "Depot", rows).end();
    }

    /** The next working days of the depot (DATE_ID yyyyMMdd). */
    static String collectionDates(Request r) {
        Map<String, String> d = r.data.find("collection_depots", "DEPOT_CODE", r.get("DEPOT_CODE"));
        List<Map<String, String>> rows = new ArrayList<>();
        if (d != null) {
            List<String> closed = Arrays.asList(value(d, "CLOSED_DAYS").toUpperCase(Locale.UK).split(","));
            Calendar cal = Calendar.getInstance();
            while (rows.size() < 5) {
                cal.add(Calendar.DAY_OF_MONTH, 1);
                if (!closed.contains(new SimpleDateFormat("EEE", Locale.UK).format(cal.getTime()).toUpperCase(Locale.UK))) {
                    rows.add(row("DATE", new SimpleDateFormat("EEE dd MMM yyyy", Locale.UK).format(cal.getTime()),
                            "DATE_ID", new SimpleDateFormat("yyyyMMdd", Locale.UK).format(cal.getTime())));
                }
            }
        }
        return new Xml().field("RETURN_STATUS", d == null ? "Fail" : "Ok").records("CollectionDates", "CollectionDate", rows).end();
    }

    static String collectionTimes(Request r) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> t : r.data.where("collection_times", "DEPOT_CODE", r.get("DEPOT_CODE"))) {
            rows.add(row("TIME", value(t, "TIME"), "TIME_ID", value(t, "TIME_ID")));
        }
        return new Xml().field("RETURN_STATUS", "Ok").records("CollectionTimes", "CollectionTime", rows).end();
    }

    static String setDeliveryDepot(Request r) {
        Map<String, String> d = r.data.find("collection_depots", "DEPOT_CODE", r.get("DEPOT_CODE"));
        if (d == null) {
            return Xml.status("Fail", "Collection", "The depot " + r.get("DEPOT_CODE") + " was not found.");
        }
        Map<String, String> dc = dcSettings(r);
        dc.put("DELIVERY_TYPE", "C");
        dc.put("DEPOT_CODE", value(d, "DEPOT_CODE"));
        for (String f : new String[] {"COLLECT_DATE", "COLLECT_TIME", "TIME_ID"}) {
            if (r.fields.containsKey(f)) {
                dc.put(f, r.get(f));
            }
        }
        return Xml.status("Ok", "Collection", "You will collect from " + value(d, "NAME") + ".");
    }
}
