/*
 * Part of the backend stand-in (see Backend): the actions for history, quotes, messages and customer admin.
 * Orders are the rows of orders (ORDER_NUMBER, ORDER_DATE, SUPP_ID, USR_ID, CMP_ID, ACCOUNT_REF, TOTAL,
 * STATUS, PO_NUMBER, delivery ADDRESS_LINE_1..4 and POSTCODE) with their order_lines (ORDER_NUMBER, SKU,
 * QUANTITY, PRICE); checkout adds to them and history lists them. Invoices are invoices and
 * invoice_lines, which also carry the delivery (DELIVERY_NUMBER, CARRIER_NAME, TRACKING_CODE,
 * DELIVERY_DATE, DELIVERY_QUANTITY, DELIVERY_STATUS). Quotes are quotes and quote_lines; submitting one
 * turns it into an order. The other tables: messages (per user; USER_FLAG=Y for what the user sent,
 * READ_STATUS U/R), invites, customer_accounts, depots, price_lists, currencies, meeting_statuses,
 * meeting_notes, contacts, help_videos, documents, payment_methods and adyen_payments. Sent e-mails are
 * recorded in emails. Dates are written dd-MMM-yyyy, as the app's date pickers write them.
 * Also the JSON answers of the Adyen payment actions and of the payment paths under /api/ (see api).
 */
package standin;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each registered action takes a Request and returns a finished XML reply, and the payment
 * handlers return JSON text instead. Handlers first check for a signed-in user, read rows from
 * r.data as string maps and limit them to the request's company, and to its supplier where
 * G_SUPP_ID is set and not -1. Changes are made in place: a handler either edits the row maps it
 * finds, as when a quote's STATUS or a message's READ_STATUS changes, or adds new rows to a table.
 * The helpers value, number and time turn a missing field into an empty string, a bad number into
 * 0 and an unparsable date into Long.MIN_VALUE, so no handler throws on absent data.
 */
class HistoryActions {

    static void register(Map<String, Action> actions) {
        actions.put("OrderHistorySummary", r -> summary(r, "orders", "ORDER_NUMBER", "ORDER_DATE", "order_lines"));
        actions.put("InvoiceHistorySummary", r -> summary(r, "invoices", "INVOICE_NUMBER", "INVOICE_DATE", "invoice_lines"));
        actions.put("OrderHistoryDetails", r -> details(r, "orders", "ORDER_NUMBER", "order_lines"));
        actions.put("InvoiceHistoryDetails", r -> details(r, "invoices", "INVOICE_NUMBER", "invoice_lines"));
        actions.put("OrderAllMsg", r -> r.user() == null ? StartupActions.notSignedIn()
                : StartupActions.reply("Ok", "Reorder", "Do you wish to add ALL items of this order to your basket?", "Yes", "No").end());
        actions.put("EmailOrderHistory", r -> email(r, "orders", "ORDER_NUMBER", "Order"));
        actions.put("EmailInvHistory", r -> email(r, "invoices", "INVOICE_NUMBER", "Invoice"));
        actions.put("AddOrderHistoryToBasket", HistoryActions::reorder);
        actions.put("DisplayQuoteHeader", HistoryActions::quotes);
        actions.put("DisplayQuoteDetail", HistoryActions::quoteDetail);
        actions.put("submitQuote", HistoryActions::submitQuote);
        actions.put("rejectQuote", HistoryActions::rejectQuote);
        actions.put("NotifyUser", HistoryActions::notifyUser);
        actions.put("NotifyList", HistoryActions::notifyList);
        actions.put("NotifyUpdate", HistoryActions::notifyUpdate);
        actions.put("NotifyUpdateAll", HistoryActions::notifyUpdateAll);
        actions.put("NotifyResponse", HistoryActions::notifyResponse);
        actions.put("InviteUserDisplay", HistoryActions::invites);
        actions.put("SlsInvite", HistoryActions::invite);
        actions.put("DisplayCustAccountInfo", HistoryActions::accountInfo);
        actions.put("ListDepotCodes", r -> codes(r, "depots", "Depots", "Depot"));
        actions.put("ListPriceListCodes", r -> codes(r, "price_lists", "PriceLists", "PriceList"));
        actions.put("ListCurrencyCodes", r -> codes(r, "currencies", "Currencies", "Currency"));
        actions.put("CreateAccount", HistoryActions::createAccount);
        actions.put("ListMeetingStatus", r -> r.user() == null ? StartupActions.notSignedIn()
                : new Xml().field("RETURN_STATUS", "Ok").records("MeetingStatuses", "MeetingStatus", r.data.table("meeting_statuses")).end());
        actions.put("DisplayMeetingNotesHist", HistoryActions::meetingNotes);
        actions.put("UpdateMeetingNotes", HistoryActions::updateMeetingNotes);
        actions.put("RunSalesmanReport", HistoryActions::salesmanReport);
        actions.put("ContactUs", HistoryActions::contactUs);
        actions.put("ShowHelpVideo", r -> new Xml().field("RETURN_STATUS", "Ok").records("Videos", "Video", pages(r, r.data.table("help_videos"))).end());
        actions.put("DisplayDocLibrary", HistoryActions::documents);
        actions.put("GetAdyenPayMethods", r -> paymentMethods(r.data));
        actions.put("MakeAdyenPayment", r -> payment(r.data, r.get("JSON_MSG")));
    }

    // ---- order and invoice history ----

    /** The orders (or invoices) of the request's company and supplier, newest first. */
    static List<Map<String, String>> documentsInScope(Request r, String table, String dateColumn) {
        String cmp = CatalogueActions.company(r);
        String supp = r.get("G_SUPP_ID");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> row : r.data.where(table, "CMP_ID", cmp)) {
            if (supp.isEmpty() || supp.equals("-1") || value(row, "SUPP_ID").equals(supp)) {
                rows.add(row);
            }
        }
        Collections.sort(rows, (a, b) -> Long.compare(time(value(b, dateColumn)), time(value(a, dateColumn))));
        return rows;
    }

    static String summary(Request r, String table, String key, String dateColumn, String linesTable) {
        if (r.user() == null) {
            return StartupActions.notSignedIn();
        }
        String search = r.get("P_SEARCH").trim().toLowerCase(Locale.ROOT);
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> doc : documentsInScope(r, table, dateColumn)) {
            if (search.isEmpty() || value(doc, key).toLowerCase(Locale.ROOT).contains(search)
                    || value(doc, "PO_NUMBER").toLowerCase(Locale.ROOT).contains(search)
                    || value(doc, dateColumn).equalsIgnoreCase(search)) {
                boolean invoice = table.equals("invoices");
                rows.add(row("ORDER_NO", value(doc, key), "ORDER_DATE", value(doc, dateColumn),
                        "NO_OF_ITEMS", String.valueOf(r.data.where(linesTable, key, value(doc, key)).size()),
                        "ORDER_VALUE", money(value(doc, "TOTAL")), "PO_NO", value(doc, "PO_NUMBER"), "ORDER_STATUS", value(doc, "STATUS"),
                        "ORDER_NO_LABEL", invoice ? "Invoice No" : "Order No", "NO_OF_ITEMS_LABEL", "No of Items",
                        "ORDER_VALUE_LABEL", invoice ? "Invoice Value" : "Order Value", "PO_NO_LABEL", "PO No"));
            }
        }
        return new Xml().field("RETURN_STATUS", "Ok").records("Orders", "Order", rows).end();
    }

    /** The order (or invoice) ORDER_NO (or ORDER_NUMBER) names, if the request's company may see it. */
    static Map<String, String> document(Request r, String table, String key) {
        String number = CatalogueActions.first(r.get("ORDER_NO"), r.get("ORDER_NUMBER"));
        Map<String, String> doc = r.data.find(table, key, number);
        return doc != null && value(doc, "CMP_ID").equals(CatalogueActions.company(r)) ? doc : null;
    }

    static String details(Request r, String table, String key, String linesTable) {
        if (r.user() == null) {
            return StartupActions.notSignedIn();
        }
        Map<String, String> doc = document(r, table, key);
        Xml xml = new Xml().field("RETURN_STATUS", doc == null ? "Fail" : "Ok").open("Lines");
        if (doc != null) {
            Map<String, String> supplier = r.data.find("suppliers", "SUPP_ID", value(doc, "SUPP_ID"));
            Map<String, String> purchaser = r.data.find("users", "USR_ID", value(doc, "USR_ID"));
            for (Map<String, String> line : r.data.where(linesTable, key, value(doc, key))) {
                String sku = CatalogueActions.first(value(line, "SKU"), value(line, "SKU_CODE"));
                Map<String, String> product = product(r, value(doc, "SUPP_ID"), sku);
                xml.open("Line").fields(row("SUPPLIER_NAME", CatalogueActions.supplierName(r, value(doc, "SUPP_ID")),
                        "ADDRESS", supplier == null ? "" : String.join(", ", CatalogueActions.nonEmpty(value(supplier, "ADDRESS_LINE_1"),
                                value(supplier, "ADDRESS_LINE_2"), value(supplier, "ADDRESS_LINE_3"), value(supplier, "ADDRESS_LINE_4"), value(supplier, "POSTCODE"))),
                        "LOGO_URL", supplier == null ? "" : CatalogueActions.first(value(supplier, "LOGO_URL"), value(supplier, "LOGO")),
                        "SKU", sku, "PRODUCT_ID", sku,
                        "PRODUCT_NAME", CatalogueActions.first(value(line, "PRODUCT_NAME"), product == null ? "" : value(product, "NAME"), sku),
                        "PURCHASER", purchaser == null ? "" : StartupActions.fullName(purchaser),
                        "QUANTITY", value(line, "QUANTITY"), "DEFAULT_QUANTITY", value(line, "QUANTITY"),
                        "AMOUNT", money(CatalogueActions.first(value(line, "LINE_TOTAL"),
                                String.valueOf(number(value(line, "QUANTITY")) * number(value(line, "PRICE"))))),
                        "ADDRESS_LINE_1", value(doc, "ADDRESS_LINE_1"), "ADDRESS_LINE_2", value(doc, "ADDRESS_LINE_2"),
                        "ADDRESS_LINE_3", value(doc, "ADDRESS_LINE_3"), "ADDRESS_LINE_4", value(doc, "ADDRESS_LINE_4"),
                        "POSTCODE", value(doc, "POSTCODE"), "IMAGE_URL", product == null ? "" : CatalogueActions.imageUrl(r, product),
                        "PO_NUMBER", value(doc, "PO_NUMBER"), "BASKET_DISABLED_FLAG", product == null ? "Y" : "N", "BASKET_TYPE", "",
                        "AVAILABILITY", product == null ? "Not Available" : CatalogueActions.stockText(r, sku)));
                if (!value(line, "DELIVERY_NUMBER").isEmpty()) {
                    xml.open("DeliveryInfo").fields(row("TITLE", "Delivery", "INVOICE_NUMBER", value(doc, key),
                            "DELIVERY_NUMBER", value(line, "DELIVERY_NUMBER"), "CARRIER_NAME", value(line, "CARRIER_NAME"),
                            "TRACKING_CODE", value(line, "TRACKING_CODE"), "STATUS", value(line, "DELIVERY_STATUS"),
                            "DELIVERY_DATE", value(line, "DELIVERY_DATE"), "DELIVERY_QUANTITY", value(line, "DELIVERY_QUANTITY"))).close("DeliveryInfo");
                }
                xml.close("Line");
            }
        }
        return xml.close("Lines").end();
    }

    static Map<String, String> product(Request r, String suppId, String sku) {
        for (Map<String, String> p : r.data.where("products", "SKU", sku)) {
            if (value(p, "SUPP_ID").equals(suppId)) {
                return p;
            }
        }
        return null;
    }

    /** E-mails an order or invoice to the signed-in user (recorded in emails). */
    static String email(Request r, String table, String key, String what) {
        if (r.user() == null) {
            return StartupActions.notSignedIn();
        }
        Map<String, String> doc = document(r, table, key);
        if (doc == null) {
            return emailReply("Fail", what, what + " " + r.get("ORDER_NUMBER") + " was not found.");
        }
        String address = value(r.user(), "EMAIL");
        r.data.table("emails").add(row("EMAIL", address, "FILE_NAME", what.toLowerCase(Locale.ROOT) + "-" + value(doc, key) + ".pdf"));
        return emailReply("Ok", what, what + " " + value(doc, key) + " has been e-mailed to " + address + ".");
    }

    /**
     * The e-mail answer in the places each screen reads it: the order history shows MESSAGE, the
     * status on its button and ERROR_CODE on the second; the invoice history shows TYPE, MESSAGE
     * on its button and DETAIL on the second (an empty label hides a button).
     */
    static String emailReply(String status, String what, String text) {
        return what.equals("Invoice")
                ? new Xml().field("RETURN_STATUS", status).field("MESSAGE_TITLE", what).field("TYPE", text).field("MESSAGE", "Ok").field("DETAIL", "").end()
                : StartupActions.reply(status, what, text, "Ok", "").field("ERROR_CODE", "").end();
    }

    /** Puts all lines of an order back into the user's basket (basket_lines, priced as order entry prices them). */
    static String reorder(Request r) {
        if (r.user() == null) {
            return StartupActions.notSignedIn();
        }
        Map<String, String> order = document(r, "orders", "ORDER_NUMBER");
        // an invoice row sends its invoice number: the lines of that invoice's order are added
        Map<String, String> invoice = document(r, "invoices", "INVOICE_NUMBER");
        if (order == null && invoice != null) {
            order = r.data.find("orders", "ORDER_NUMBER", value(invoice, "ORDER_NUMBER"));
        }
        if (order == null) {
            return StartupActions.reply("Fail", "Reorder", "The order was not found.", "Ok", "").end();
        }
        int added = 0;
        List<Map<String, String>> lines = r.data.where("order_lines", "ORDER_NUMBER", value(order, "ORDER_NUMBER"));
        for (Map<String, String> line : lines) {
            String sku = CatalogueActions.first(value(line, "SKU"), value(line, "SKU_CODE"));
            if (product(r, value(order, "SUPP_ID"), sku) != null && OrderingActions.addLine(r, sku, value(line, "QUANTITY"),
                    value(line, "QUANTITY_UNITS"), value(order, "SUPP_ID"), value(line, "OPTIONS_TEXT")) != null) {
                added++;
            }
        }
        return StartupActions.reply(added > 0 ? "Ok" : "Fail", "Reorder", added + " of the " + lines.size() + " item(s) of order "
                + value(order, "ORDER_NUMBER") + " have been added to your basket.", "Ok", "").end();
    }

    // ---- quotes ----

    static String quotes(Request r) {
        if (r.user() == null) {
            return StartupActions.notSignedIn();
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> q : documentsInScope(r, "quotes", "QUOTE_DATE")) {
            rows.add(row("QUOTE_REF", value(q, "QUOTE_REF"), "QUOTE_DATE", value(q, "QUOTE_DATE"), "QUOTE_VALUE", money(quoteTotal(r, q)),
                    "STATUS", value(q, "STATUS"), "SUPPLIER_NAME", CatalogueActions.supplierName(r, value(q, "SUPP_ID"))));
        }
        return new Xml().field("RETURN_STATUS", "Ok").records("Quotes", "Quote", rows).end();
    }

    static Map<String, String> quote(Request r) {
        Map<String, String> q = r.data.find("quotes", "QUOTE_REF", r.get("QUOTE_REF"));
        return q != null && value(q, "CMP_ID").equals(CatalogueActions.company(r)) ? q : null;
    }

    static String quoteTotal(Request r, Map<String, String> q) {
        double total = 0;
        for (Map<String, String> line : r.data.where("quote_lines", "QUOTE_REF", value(q, "QUOTE_REF"))) {
            total += number(value(line, "QUANTITY")) * number(value(line, "PRICE"));
        }
        return String.valueOf(total);
    }

    static String quoteDetail(Request r) {
        if (r.user() == null) {
            return StartupActions.notSignedIn();
        }
        Map<String, String> q = quote(r);
        if (q == null) {
            return StartupActions.reply("Fail", "Quote", "The quote " + r.get("QUOTE_REF") + " was not found.", "Ok", "").end();
        }
        Xml xml = new Xml().field("RETURN_STATUS", "Ok").fields(row("ADDRESS_LINE_1", value(q, "ADDRESS_LINE_1"),
                "ADDRESS_LINE_2", value(q, "ADDRESS_LINE_2"), "ADDRESS_LINE_3", value(q, "ADDRESS_LINE_3"), "ADDRESS_LINE_4", value(q, "ADDRESS_LINE_4"),
                "POST_CODE", value(q, "POST_CODE"), "DELIVERY_DATE", value(q, "DELIVERY_DATE"), "CONTACT_NAME", value(q, "CONTACT_NAME"),
                "EDIT_FLAG", value(q, "STATUS").equalsIgnoreCase("Open") ? "Y" : "N"));
        Map<String, String> supplier = r.data.find("suppliers", "SUPP_ID", value(q, "SUPP_ID"));
        List<Map<String, String>> items = new ArrayList<>();
        for (Map<String, String> line : r.data.where("quote_lines", "QUOTE_REF", value(q, "QUOTE_REF"))) {
            Map<String, String> product = product(r, value(q, "SUPP_ID"), value(line, "SKU"));
            items.add(row("SKU", value(line, "SKU"), "NAME", product == null ? value(line, "SKU") : value(product, "NAME"),
                    "QUANTITY", value(line, "QUANTITY"), "QUANTITY_UNIT", product == null ? "" : value(product, "UNIT"),
                    "PRICE", money(value(line, "PRICE")), "ADD_ITEM_FLAG", product == null ? "N" : "Y",
                    "LOGO_URL", supplier == null ? "" : CatalogueActions.first(value(supplier, "LOGO_URL"), value(supplier, "LOGO"))));
        }
        return xml.records("Items", "Item", items).end();
    }

    /** Turns an open quote into an order; REFERENCE is the new order's number. MESSAGE is the tag the quotes screen reloads on. */
    static String submitQuote(Request r) {
        if (r.user() == null) {
            return StartupActions.notSignedIn();
        }
        Map<String, String> q = quote(r);
        if (q == null || !value(q, "STATUS").equalsIgnoreCase("Open")) {
            return StartupActions.reply("Fail", "Quote", q == null ? "The quote " + r.get("QUOTE_REF") + " was not found."
                    : "The quote " + value(q, "QUOTE_REF") + " is " + value(q, "STATUS") + ".", "Ok", "").end();
        }
        String number = "SO" + r.data.newId();
        for (Map<String, String> line : r.data.where("quote_lines", "QUOTE_REF", value(q, "QUOTE_REF"))) {
            r.data.table("order_lines").add(row("ORDER_NUMBER", number, "SKU", value(line, "SKU"), "QUANTITY", value(line, "QUANTITY"), "PRICE", value(line, "PRICE")));
        }
        r.data.table("orders").add(row("ORDER_NUMBER", number, "ORDER_DATE", today(), "SUPP_ID", value(q, "SUPP_ID"),
                "USR_ID", value(r.user(), "USR_ID"), "CMP_ID", value(q, "CMP_ID"), "ACCOUNT_REF", value(q, "ACCOUNT_REF"),
                "TOTAL", quoteTotal(r, q), "STATUS", "Submitted", "PO_NUMBER", value(q, "QUOTE_REF"),
                "ADDRESS_LINE_1", value(q, "ADDRESS_LINE_1"), "ADDRESS_LINE_2", value(q, "ADDRESS_LINE_2"),
                "ADDRESS_LINE_3", value(q, "ADDRESS_LINE_3"), "ADDRESS_LINE_4", value(q, "ADDRESS_LINE_4"), "POSTCODE", value(q, "POST_CODE")));
        q.put("STATUS", "Submitted");
        // the quotes screen shows SUBTITLE, REFERENCE on its button and DETAILS on the second, and
        // hands MESSAGE back when the button is tapped
        return new Xml().field("RETURN_STATUS", "Ok").field("MESSAGE_TITLE", "Quote submitted")
                .field("SUBTITLE", "Quote " + value(q, "QUOTE_REF") + " submitted as order " + number + ".")
                .field("MESSAGE", "OrderSubmitted").field("REFERENCE", "Ok").field("DETAILS", "").end();
    }

    static String rejectQuote(Request r) {
        if (r.user() == null) {
            return StartupActions.notSignedIn();
        }
        Map<String, String> q = quote(r);
        if (q == null || !value(q, "STATUS").equalsIgnoreCase("Open")) {
            return Xml.status("Fail", "Quote", q == null ? "The quote " + r.get("QUOTE_REF") + " was not found."
                    : "The quote " + value(q, "QUOTE_REF") + " is " + value(q, "STATUS") + ".");
        }
        q.put("STATUS", "Rejected");
        return Xml.status("Ok", "Quote", "The quote " + value(q, "QUOTE_REF") + " has been rejected.");
    }

    // ---- messages ----

    /** The user's messages; NotificationServiceBackground sends no session, so USR_ID (a session or user id) also names the user. */
    static Map<String, String> messageUser(Request r) {
        return StartupActions.userOf(r, r.get("USR_ID"));
    }

    static List<Map<String, String>> unread(Request r, String user) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> m : r.data.where("messages", "USR_ID", user)) {
            if (!value(m, "USER_FLAG").equalsIgnoreCase("Y") && value(m, "READ_STATUS").equalsIgnoreCase("U")) {
                rows.add(m);
            }
        }
        return rows;
    }

    static String notifyUser(Request r) {
        Map<String, String> user = messageUser(r);
        if (user == null) {
            // Without a MESSAGE: NotifyUserParser reads MESSAGE as a notification's text.
            return new Xml().field("RETURN_STATUS", "Fail").field("COUNT", "0").end();
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> m : unread(r, value(user, "USR_ID"))) {
            rows.add(row("ID", value(m, "ID"), "TITLE", value(m, "TITLE"), "MESSAGE", value(m, "TEXT"),
                    "DATE_TIME", value(m, "DATE") + " " + value(m, "TIME")));
        }
        return new Xml().field("RETURN_STATUS", "Ok").field("COUNT", String.valueOf(rows.size())).records("Notifications", "Notification", rows).end();
    }

    static String notifyList(Request r) {
        Map<String, String> user = messageUser(r);
        if (user == null) {
            return StartupActions.notSignedIn();
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> m : r.data.where("messages", "USR_ID", value(user, "USR_ID"))) {
            Map<String, String> out = new LinkedHashMap<>(m);
            out.remove("USR_ID");
            rows.add(0, out);
        }
        return new Xml().field("RETURN_STATUS", "Ok").records("ChatMessages", "ChatMessage", rows).end();
    }

    static String notifyUpdate(Request r) {
        Map<String, String> user = messageUser(r);
        if (user == null) {
            return StartupActions.notSignedIn();
        }
        Map<String, String> m = r.data.find("messages", "ID", r.get("ID"));
        if (m == null || !value(m, "USR_ID").equals(value(user, "USR_ID"))) {
            return Xml.status("Fail", "Messages", "The message " + r.get("ID") + " was not found.");
        }
        m.put("READ_STATUS", "R");
        return new Xml().field("RETURN_STATUS", "Ok").field("COUNT", String.valueOf(unread(r, value(user, "USR_ID")).size())).end();
    }

    static String notifyUpdateAll(Request r) {
        Map<String, String> user = messageUser(r);
        if (user == null) {
            return StartupActions.notSignedIn();
        }
        for (Map<String, String> m : unread(r, value(user, "USR_ID"))) {
            m.put("READ_STATUS", "R");
        }
        return Xml.status("Ok", "Messages", "All messages have been marked as read.");
    }

    static String notifyResponse(Request r) {
        if (r.user() == null) {
            return StartupActions.notSignedIn();
        }
        if (r.get("USER_MSG").trim().isEmpty()) {
            return Xml.status("Fail", "Messages", "Please type a message.");
        }
        r.data.table("messages").add(row("ID", r.data.newId(), "USR_ID", value(r.user(), "USR_ID"), "DATE", today(),
                "TIME", new SimpleDateFormat("HH:mm", Locale.UK).format(new Date()), "TITLE", StartupActions.fullName(r.user()),
                "TEXT", r.get("USER_MSG").trim(), "USER_FLAG", "Y", "READ_STATUS", "R"));
        return Xml.status("Ok", "Messages", "Your message has been sent.");
    }

    // ---- customer admin ----

    static String invites(Request r) {
        if (r.user() == null) {
            return StartupActions.notSignedIn();
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> i : r.data.where("invites", "USR_ID", value(r.user(), "USR_ID"))) {
            rows.add(row("FIRST_NAME", value(i, "FIRST_NAME"), "LAST_NAME", value(i, "LAST_NAME"), "EMAIL", value(i, "EMAIL"),
                    "STATUS", value(i, "STATUS"), "INVITE_DATE", value(i, "INVITE_DATE")));
        }
        return new Xml().field("RETURN_STATUS", "Ok").field("MESSAGE_TITLE", "Invite a user").records("Users", "User", rows).end();
    }

    static String invite(Request r) {
        if (r.user() == null) {
            return StartupActions.notSignedIn();
        }
        String email = r.get("EMAIL").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || r.get("FIRST_NAME").trim().isEmpty()) {
            return Xml.status("Fail", "Invite", "Please enter a name and a valid e-mail address.");
        }
        if (r.data.find("users", "EMAIL", email) != null) {
            return Xml.status("Fail", "Invite", email + " already has an account.");
        }
        for (Map<String, String> i : r.data.where("invites", "EMAIL", email)) {
            if (value(i, "USR_ID").equals(value(r.user(), "USR_ID"))) {
                return Xml.status("Fail", "Invite", email + " has already been invited.");
            }
        }
        r.data.table("invites").add(row("USR_ID", value(r.user(), "USR_ID"), "FIRST_NAME", r.get("FIRST_NAME").trim(),
                "LAST_NAME", r.get("LAST_NAME").trim(), "EMAIL", email, "STATUS", "Invited", "INVITE_DATE", today()));
        r.data.table("emails").add(row("EMAIL", email, "FILE_NAME", "invitation"));
        // a success without a message: the screens then say so themselves and list the new invite
        return Xml.status("Ok", "Invite", "");
    }

    /** The account page of the request's account (G_ACCOUNT_REF, else the company's link to the supplier): details, open invoices and balance. */
    static String accountInfo(Request r) {
        if (r.user() == null) {
            return StartupActions.notSignedIn();
        }
        String supp = r.get("G_SUPP_ID");
        String ref = CatalogueActions.first(r.get("G_ACCOUNT_REF"), CatalogueActions.accountRef(r, supp));
        Map<String, String> account = null;
        for (Map<String, String> a : r.data.where("customer_accounts", "ACCOUNT_REF", ref)) {
            if (supp.isEmpty() || value(a, "SUPP_ID").equals(supp)) {
                account = a;
            }
        }
        Map<String, String> company = r.data.find("companies", "CMP_ID", CatalogueActions.company(r));
        StringBuilder html = new StringBuilder("<html><body><h3>")
                .append(account != null ? value(account, "CUSTOMER_NAME") : company == null ? "" : value(company, "COMPANY_NAME"))
                .append("</h3><p>Account: ").append(ref).append("<br/>Supplier: ").append(CatalogueActions.supplierName(r, supp)).append("</p>");
        if (account != null) {
            html.append("<p>").append(String.join("<br/>", CatalogueActions.nonEmpty(value(account, "ADDRESS_LINE_1"), value(account, "ADDRESS_LINE_2"),
                    value(account, "ADDRESS_LINE_3"), value(account, "ADDRESS_LINE_4"), value(account, "POSTCODE")))).append("</p>");
        }
        double balance = 0;
        html.append("<table><tr><th>Invoice</th><th>Date</th><th>Total</th><th>Status</th></tr>");
        for (Map<String, String> inv : documentsInScope(r, "invoices", "INVOICE_DATE")) {
            if (value(inv, "ACCOUNT_REF").equalsIgnoreCase(ref) && !value(inv, "STATUS").equalsIgnoreCase("Paid")) {
                balance += number(value(inv, "TOTAL"));
                html.append("<tr><td>").append(value(inv, "INVOICE_NUMBER")).append("</td><td>").append(value(inv, "INVOICE_DATE"))
                        .append("</td><td>").append(money(value(inv, "TOTAL"))).append("</td><td>").append(value(inv, "STATUS")).append("</td></tr>");
            }
        }
        html.append("</table><p>Balance: ").append(money(String.valueOf(balance))).append("</p></body></html>");
        return new Xml().field("RETURN_STATUS", "Ok").open("Result").open("AccountInfo").field("HTML", html.toString())
                .close("AccountInfo").close("Result").end();
    }

    static String codes(Request r, String table, String container, String item) {
        if (r.user() == null) {
            return StartupActions.notSignedIn();
        }
        return new Xml().field("RETURN_STATUS", "Ok").records(container, item, r.data.table(table)).end();
    }

    static String createAccount(Request r) {
        if (r.user() == null) {
            return StartupActions.notSignedIn();
        }
        String ref = r.get("ACCOUNT_REF").trim();
        String supp = r.get("G_SUPP_ID");
        if (ref.isEmpty() || r.get("CUSTOMER_NAME").trim().isEmpty()) {
            return Xml.status("Fail", "New account", "Please enter the account reference and the customer's name.");
        }
        for (Map<String, String> a : r.data.where("customer_accounts", "ACCOUNT_REF", ref)) {
            if (value(a, "SUPP_ID").equals(supp)) {
                return Xml.status("Fail", "New account", "The account " + ref + " already exists.");
            }
        }
        String[][] codes = {{"depots", "DEPOT_CODE", "depot"}, {"price_lists", "PRICE_LIST_CODE", "price list"}, {"currencies", "CURRENCY_CODE", "currency"}};
        for (String[] c : codes) {
            if (r.data.find(c[0], "CODE", r.get(c[1])) == null) {
                return Xml.status("Fail", "New account", "Please choose a " + c[2] + ".");
            }
        }
        Map<String, String> account = row("SUPP_ID", supp, "CREATED_BY", value(r.user(), "USR_ID"));
        for (String tag : new String[] {"ACCOUNT_REF", "CUSTOMER_NAME", "ADDRESS_LINE_1", "ADDRESS_LINE_2", "ADDRESS_LINE_3", "ADDRESS_LINE_4",
                "POSTCODE", "COUNTRY_CODE", "CONTACT_NAME", "EMAIL", "TELEPHONE", "PRICE_LIST_CODE", "DEPOT_CODE", "CURRENCY_CODE"}) {
            account.put(tag, r.get(tag).trim());
        }
        r.data.table("customer_accounts").add(account);
        return Xml.status("Ok", "New account", "The account " + ref + " for " + account.get("CUSTOMER_NAME") + " has been created.");
    }

    static String meetingNotes(Request r) {
        Map<String, String> user = StartupActions.userOf(r, r.get("USR_ID"));
        if (user == null) {
            return StartupActions.notSignedIn();
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> n : r.data.where("meeting_notes", "USR_ID", value(user, "USR_ID"))) {
            Map<String, String> status = r.data.find("meeting_statuses", "ID", value(n, "STATUS"));
            rows.add(0, row("TITLE", value(n, "NOTE_DATE") + (status == null ? "" : " - " + value(status, "NAME")), "DESCRIPTION", value(n, "NOTES")));
        }
        return new Xml().field("RETURN_STATUS", "Ok").records("Notes", "Note", rows).end();
    }

    static String updateMeetingNotes(Request r) {
        Map<String, String> user = StartupActions.userOf(r, r.get("USR_ID"));
        if (user == null) {
            return StartupActions.notSignedIn();
        }
        if (r.data.find("meeting_statuses", "ID", r.get("STATUS")) == null || r.get("NOTES").trim().isEmpty()) {
            return Xml.status("Fail", "Meeting notes", "Please choose a status and enter your notes.");
        }
        r.data.table("meeting_notes").add(row("USR_ID", value(user, "USR_ID"), "NOTE_DATE", today(), "STATUS", r.get("STATUS"), "NOTES", r.get("NOTES").trim()));
        return Xml.status("Ok", "Meeting notes", "Your notes have been saved.");
    }

    /** Counts the orders the user placed between DATE_FROM and DATE_TO and e-mails the report (recorded in emails). */
    static String salesmanReport(Request r) {
        if (r.user() == null) {
            return StartupActions.notSignedIn();
        }
        long from = time(r.get("DATE_FROM"));
        long to = time(r.get("DATE_TO"));
        if (from == Long.MIN_VALUE || to == Long.MIN_VALUE || from > to) {
            return StartupActions.reply("Fail", "Salesman Report", "Please choose a valid date range.", "Ok", "").end();
        }
        int count = 0;
        double total = 0;
        for (Map<String, String> o : r.data.where("orders", "USR_ID", value(r.user(), "USR_ID"))) {
            long t = time(value(o, "ORDER_DATE"));
            if (t >= from && t <= to) {
                count++;
                total += number(value(o, "TOTAL"));
            }
        }
        String address = value(r.user(), "EMAIL");
        r.data.table("emails").add(row("EMAIL", address, "FILE_NAME", "salesman-report-" + r.get("DATE_FROM") + "-" + r.get("DATE_TO") + ".pdf"));
        return StartupActions.reply("Ok", "Salesman Report", "The report for " + r.get("DATE_FROM") + " to " + r.get("DATE_TO") + " (" + count
                + " order(s), " + money(String.valueOf(total)) + ") has been e-mailed to " + address + ".", "Ok", "").end();
    }

    // ---- contact, help and documents ----

    /** The rows of a table for the request's supplier, else those for no supplier. */
    static List<Map<String, String>> forSupplier(Request r, String table) {
        List<Map<String, String>> rows = r.data.where(table, "SUPP_ID", r.get("G_SUPP_ID"));
        return rows.isEmpty() ? r.data.where(table, "SUPP_ID", "") : rows;
    }

    static String contactUs(Request r) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> c : forSupplier(r, "contacts")) {
            rows.add(row("TITLE", value(c, "TITLE"), "VALUE", value(c, "VALUE"), "TYPE", value(c, "TYPE")));
        }
        return new Xml().field("RETURN_STATUS", "Ok").records("Contacts", "Contact", rows).end();
    }

    static String documents(Request r) {
        if (r.user() == null) {
            return StartupActions.notSignedIn();
        }
        return new Xml().field("RETURN_STATUS", "Ok").records("Documents", "Document", pages(r, forSupplier(r, "documents"))).end();
    }

    /** The rows without SUPP_ID, with URL pointing at the stand-in's page PAGE. */
    static List<Map<String, String>> pages(Request r, List<Map<String, String>> rows) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : rows) {
            Map<String, String> o = new LinkedHashMap<>(row);
            o.remove("SUPP_ID");
            o.put("URL", r.backend.baseUrl() + "/pages/" + o.remove("PAGE"));
            out.add(o);
        }
        return out;
    }

    // ---- payments (JSON) ----

    /**
     * The payment paths the app calls under the base URL (/api/getConfig, /api/getPaymentMethods, /api/initiatePayment), and
     * /api/submitAdditionalDetails for PaymentDataMapper (its base URL, getPaymentApiUrl(), is never set).
     */
    static String api(Backend backend, String path, String body) {
        if (path.endsWith("/getConfig")) {
            return "{\"environment\":\"test\",\"clientKey\":\"standin\"}";
        }
        if (path.endsWith("/getPaymentMethods")) {
            return paymentMethods(backend.data);
        }
        if (path.endsWith("/initiatePayment") || path.endsWith("/submitAdditionalDetails")) {
            return payment(backend.data, body);
        }
        return "{\"error\":\"Unknown path " + path + "\"}";
    }

    static String paymentMethods(Data data) {
        List<String> methods = new ArrayList<>();
        for (Map<String, String> m : data.table("payment_methods")) {
            methods.add("{\"name\":\"" + value(m, "NAME") + "\",\"type\":\"" + value(m, "TYPE") + "\""
                    + (value(m, "BRANDS").isEmpty() ? "" : ",\"brands\":[\"" + value(m, "BRANDS").replace(",", "\",\"") + "\"]") + "}");
        }
        return "{\"paymentMethods\":[" + String.join(",", methods) + "]}";
    }

    /**
     * A payment from the drop-in's JSON: authorised when it names a payment method (or, for 3-D Secure, its details),
     * refused otherwise; recorded in adyen_payments.
     */
    static String payment(Data data, String json) {
        String psp = "PSP" + data.newId();
        // Adyen returns as merchantReference the reference the merchant sent in its payment
        // request; this stub ignores any reference in the JSON and makes up a new one on every
        // call.
        String merchantRef = "SC" + data.newId();
        Matcher value = Pattern.compile("\"value\"\\s*:\\s*(\\d+)").matcher(json);
        Matcher currency = Pattern.compile("\"currency\"\\s*:\\s*\"([A-Z]{3})\"").matcher(json);
        String amount = value.find() && currency.find() ? ",\"amount\":{\"value\":" + value.group(1) + ",\"currency\":\"" + currency.group(1) + "\"}" : "";
        // Adyen sets resultCode by actually processing the payment details, and it can also answer
        // with codes such as Pending or RedirectShopper. This stub only checks the text: a body
        // containing a paymentMethod or details key is always Authorised, whatever it holds, and
        // any other body is Refused.
        String result = json.contains("\"paymentMethod\"") || json.contains("\"details\"") ? "Authorised" : "Refused";
        data.table("adyen_payments").add(row("PSP_REFERENCE", psp, "MERCHANT_REFERENCE", merchantRef, "RESULT_CODE", result, "REQUEST", json));
        return "{\"resultCode\":\"" + result + "\",\"pspReference\":\"" + psp + "\",\"merchantReference\":\"" + merchantRef + "\"" + amount + "}";
    }

    // ---- helpers ----

    static final String DATE_FORMAT = "dd-MMM-yyyy";

    static String today() {
        return new SimpleDateFormat(DATE_FORMAT, Locale.UK).format(new Date());
    }

    /** The time of a dd-MMM-yyyy date (what follows the date is ignored), or Long.MIN_VALUE. */
    static long time(String date) {
        try {
            return new SimpleDateFormat(DATE_FORMAT, Locale.UK).parse(date.trim()).getTime();
        } catch (ParseException e) {
            return Long.MIN_VALUE;
        }
    }

    static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String money(String amount) {
        return String.format(Locale.UK, "%.2f", number(amount));
    }

    static String value(Map<String, String> row, String tag) {
        String v = row == null ? null : row.get(tag);
        return v == null ? "" : v;
    }

    static Map<String, String> row(String... tagsAndValues) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i + 1 < tagsAndValues.length; i += 2) {
            row.put(tagsAndValues[i], tagsAndValues[i + 1]);
        }
        return row;
    }
}
