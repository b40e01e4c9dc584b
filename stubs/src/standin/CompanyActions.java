/*
 * Part of the backend stand-in (see Backend): the actions for companies, suppliers, users and addresses.
 * Tables: companies (CMP_ID, COMPANY_NAME and the details CompanyDetails shows), company_users (CMP_ID,
 * USR_ID, ROLE, STATUS, ADMIN_FLAG), user_statuses (STATUS_ID, STATUS), suppliers (SUPP_ID, SUPPLIER_NAME,
 * ...), supplier_accounts (the customer account codes each supplier knows), links (a company's link to
 * a supplier: CMP_ID, SUPP_ID, ACCOUNT_REF, STATUS Active/Pending/Rejected/Suspended/OnStop, DATE),
 * reasons (why a link was rejected or stopped), countries, postcodes (the addresses a postcode search
 * finds), user_addresses (the delivery addresses of users and companies), supplier_invites and
 * account_requests (what InviteKeySuppliers and RequestNewAccountLog record).
 */
package standin;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Maps each action name to a handler that reads request fields through r.get, looks up or changes
 * rows of the in-memory tables reached through r.data, and answers with XML built by Xml, where
 * every reply carries a RETURN_STATUS. List handlers filter and reshape rows, while change
 * handlers add, remove or edit the very row maps held in r.data, so a later request sees a link's
 * new STATUS or a user's new CMP_ID. Every refused change answers through reply with RETURN_STATUS
 * Fail and an empty ACTION. The helpers value and first turn a missing row or field into an empty
 * string, and row builds a map that keeps its tags in the order they are given. CreateCompany
 * sends the new company's id back, and logoUploaded later finds that company by the p_cmp_id part
 * of the upload.
 */
class CompanyActions {

    static void register(Map<String, Action> actions) {
        actions.put("CompanySearch", CompanyActions::companySearch);
        actions.put("CompanyDetails", CompanyActions::companyDetails);
        actions.put("CountryList", r -> new Xml().field("RETURN_STATUS", "Ok").records("Countries", "Country", r.data.table("countries")).end());
        actions.put("PostCodeSearch", CompanyActions::postCodeSearch);
        actions.put("SearchSupplier", CompanyActions::searchSupplier);
        actions.put("ListUserCompanies", r -> userCompanies(r, false));
        actions.put("ListUserCompaniesBrowse", r -> userCompanies(r, false));
        actions.put("ListUserCompaniesAdmin", r -> userCompanies(r, true));
        actions.put("SuppliersYouMayKnow", CompanyActions::suppliersYouMayKnow);
        actions.put("ListSuppliersByStatus", CompanyActions::suppliersByStatus);
        actions.put("ListReason", CompanyActions::listReason);
        actions.put("ListCompanyAddress", r -> addresses(r.data.where("user_addresses", "CMP_ID", r.get("CMP_ID"))));
        actions.put("ListUserAddresses", r -> addresses(r.data.where("user_addresses", "USR_ID", userId(r))));
        actions.put("UserStatusByCmp", CompanyActions::userStatusByCmp);
        actions.put("UsrCmpStatus", CompanyActions::usrCmpStatus);
        actions.put("ListCompanyAccountSearch", CompanyActions::companyAccountSearch);

        actions.put("LinkToACompany", CompanyActions::linkToACompany);
        actions.put("CreateCompany", CompanyActions::createCompany);
        actions.put("ConnectWithSupplier1", CompanyActions::connectWithSupplier);
        actions.put("InviteKeySuppliers", CompanyActions::inviteKeySuppliers);
        actions.put("DeleteSupplierLink", CompanyActions::deleteSupplierLink);
        actions.put("SuspendSupplier", r -> moveLink(r, "Active", "Suspended", "SuspendSupplier", "Supplier suspended",
                "You will not be able to order from %s until you unsuspend it."));
        actions.put("UnsuspendSupplier", r -> moveLink(r, "Suspended", "Pending", "SetToPending", "Supplier unsuspended",
                "Your link to %s is pending again until the supplier confirms it."));
        actions.put("Resend", r -> moveLink(r, null, "Pending", "SetToPending", "Request sent", r.get("P_STATUS").equalsIgnoreCase("O")
                ? "Request to be taken off stop has been sent" : "Request to link to your supplier has been sent"));
        actions.put("SetDefaultCompany", CompanyActions::setDefaultCompany);
        actions.put("UpdateCompanyDetails", CompanyActions::updateCompanyDetails);
        actions.put("CreateUserAddress", CompanyActions::createUserAddress);
        actions.put("UpdateUserAddress", CompanyActions::updateUserAddress);
        actions.put("DeleteUserAddress", CompanyActions::deleteUserAddress);
        actions.put("UpdateUserStatusAndAdminFlag", CompanyActions::updateUserStatus);
        actions.put("InviteAndCreate", CompanyActions::inviteAndCreate);
        actions.put("RequestNewAccountLog", CompanyActions::requestNewAccountLog);
    }

    // ---- lists ----

    static String companySearch(Request r) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> c : r.data.table("companies")) {
            if (contains(c, "COMPANY_NAME", r.get("COMPANY_NAME")) && contains(c, "REGISTRATION_NUMBER", r.get("COMPANY_REG_NO"))
                    && contains(c, "VAT_NUMBER", r.get("COMPANY_TAX_NO")) && contains(c, "WEBSITE", r.get("WEB_URL"))) {
                rows.add(companyRow(c));
            }
        }
        return new Xml().field("RETURN_STATUS", "Ok").records("Companies", "Company", rows).end();
    }

    static String companyDetails(Request r) {
        List<Map<String, String>> rows = new ArrayList<>();
        Map<String, String> c = r.data.find("companies", "CMP_ID", r.get("CMP_ID"));
        if (c != null) {
            rows.add(companyRow(c));
        }
        return new Xml().field("RETURN_STATUS", "Ok").records("Companies", "Company", rows).end();
    }

    /** A company as CompanySearchParser reads it. */
    static Map<String, String> companyRow(Map<String, String> c) {
        Map<String, String> row = row("COMPANY_ID", value(c, "CMP_ID"), "NAME", value(c, "COMPANY_NAME"));
        for (String tag : new String[] {"REGISTRATION_NUMBER", "VAT_NUMBER", "TELEPHONE", "MOBILE", "FAX", "ADDRESS_LINE_1",
                "ADDRESS_LINE_2", "TOWN", "COUNTRY", "POSTCODE", "EMAIL", "WEBSITE", "LOGO_URL"}) {
            row.put(tag, value(c, tag));
        }
        return row;
    }

    /** The addresses at the postcode (spaces and case aside), narrowed to the house name or number when one is given. */
    static String postCodeSearch(Request r) {
        String postcode = r.get("P_POSTCODE").replace(" ", "");
        String number = r.get("P_NUMBER").trim().toLowerCase();
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> p : r.data.table("postcodes")) {
            if (!postcode.isEmpty() && value(p, "POSTCODE").replace(" ", "").equalsIgnoreCase(postcode)
                    && (number.isEmpty() || value(p, "ADDRESS_LINE_1").toLowerCase().startsWith(number))) {
                rows.add(p);
            }
        }
        if (rows.isEmpty()) {
            return Xml.status("Fail", "Search", "No address found");
        }
        return new Xml().field("RETURN_STATUS", "Ok").records("Addresses", "Address", rows).end();
    }

    /**
     * Suppliers whose name, company number, VAT number and web site contain what was typed. With
     * nothing typed, the supplier of the app's theme (G_SUPP_ID) when there is one, else all.
     */
    static String searchSupplier(Request r) {
        String cmp = company(r);
        boolean none = (r.get("SUPPLIER_NAME") + r.get("COMPANY_REG_NO") + r.get("COMPANY_TAX_NO") + r.get("WEB_URL")).isEmpty();
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> s : r.data.table("suppliers")) {
            boolean match = none && !r.get("G_SUPP_ID").isEmpty()
                    ? value(s, "SUPP_ID").equals(r.get("G_SUPP_ID"))
                    : contains(s, "SUPPLIER_NAME", r.get("SUPPLIER_NAME")) && contains(s, "COMPANY_NO", r.get("COMPANY_REG_NO"))
                            && contains(s, "VAT_NO", r.get("COMPANY_TAX_NO")) && contains(s, "WEBSITE", r.get("WEB_URL"));
            if (match) {
                rows.add(supplierRow(r, s, link(r, cmp, value(s, "SUPP_ID")), cmp));
            }
        }
        return suppliers(rows);
    }

    static String suppliersByStatus(Request r) {
        String cmp = company(r);
        String status = status(r.get("P_STATUS"));
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> link : r.data.where("links", "CMP_ID", cmp)) {
            Map<String, String> s = r.data.find("suppliers", "SUPP_ID", value(link, "SUPP_ID"));
            if (s != null && value(link, "STATUS").equalsIgnoreCase(status)) {
                rows.add(supplierRow(r, s, link, cmp));
            }
        }
        return suppliers(rows);
    }

    /**
     * Both readings of the reply at once (ApiRequestTask picks the handler by the screen asking): the
     * company's link counts per status, and the suppliers it has no link with.
     */
    static String suppliersYouMayKnow(Request r) {
        String cmp = company(r);
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Map<String, String> link : r.data.where("links", "CMP_ID", cmp)) {
            counts.merge(value(link, "STATUS").toLowerCase(), 1, Integer::sum);
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> s : r.data.table("suppliers")) {
            if (link(r, cmp, value(s, "SUPP_ID")) == null) {
                rows.add(supplierRow(r, s, null, cmp));
            }
        }
        Map<String, String> c = row("CAMPAIGN_ID", cmp, "ACTIVE_COUNT", count(counts, "active"),
                "PENDING_COUNT", count(counts, "pending"), "REJECTED_COUNT", count(counts, "rejected"),
                "SUSPENDED_COUNT", count(counts, "suspended"), "ON_STOP_COUNT", count(counts, "onstop"),
                "YOU_MAY_KNOW_COUNT", String.valueOf(rows.size()));
        List<Map<String, String>> countRows = new ArrayList<>();
        countRows.add(c);
        return new Xml().field("RETURN_STATUS", "Ok").records("SupplierCounts", "Counts", countRows)
                .records("Suppliers", "Supplier", rows).end();
    }

    static String suppliers(List<Map<String, String>> rows) {
        return new Xml().field("RETURN_STATUS", "Ok").records("Suppliers", "Supplier", rows).end();
    }

    /** A supplier as SupplierSearchParser reads it, with the company's link to it when there is one. */
    static Map<String, String> supplierRow(Request r, Map<String, String> s, Map<String, String> link, String cmp) {
        return row("SUPPLIER_ID", value(s, "SUPP_ID"), "COMPANY_ID", cmp, "NAME", value(s, "SUPPLIER_NAME"),
                "ADDRESS_LINE_1", value(s, "ADDRESS_LINE_1"), "ADDRESS_LINE_2", value(s, "ADDRESS_LINE_2"),
                "ADDRESS_LINE_3", value(s, "ADDRESS_LINE_3"), "ADDRESS_LINE_4", value(s, "POSTCODE"),
                "COMPANY_NO", value(s, "COMPANY_NO"), "VAT_NO", value(s, "VAT_NO"), "TELEPHONE", value(s, "TELEPHONE"),
                "WEBSITE", value(s, "WEBSITE"), "LOGO_URL", value(s, "LOGO_URL"), "SIC_TYPE", value(s, "SIC_TYPE"),
                "ACCOUNT_REF", link == null ? "" : value(link, "ACCOUNT_REF"), "DATE", link == null ? "" : value(link, "DATE"));
    }

    static String listReason(Request r) {
        String status = status(r.get("P_STATUS"));
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> reason : r.data.where("reasons", "CMP_ID", company(r))) {
            if (value(reason, "SUPP_ID").equals(r.get("SUPP_ID")) && value(reason, "STATUS").equalsIgnoreCase(status)) {
                rows.add(row("REASON", value(reason, "REASON"), "DATE", value(reason, "DATE")));
            }
        }
        return new Xml().field("RETURN_STATUS", "Ok").records("Reasons", "RejectionReason", rows).end();
    }

    /** The user's active companies (the ones the user administers, for admin), flagging the default one. */
    static String userCompanies(Request r, boolean admin) {
        List<Map<String, String>> rows = new ArrayList<>();
        Map<String, String> user = r.user();
        for (Map<String, String> cu : r.data.where("company_users", "USR_ID", userId(r))) {
            Map<String, String> c = r.data.find("companies", "CMP_ID", value(cu, "CMP_ID"));
            if (c != null && value(cu, "STATUS").equalsIgnoreCase("Active") && (!admin || value(cu, "ADMIN_FLAG").equalsIgnoreCase("Y"))) {
                rows.add(row("ID", value(c, "CMP_ID"), "NAME", value(c, "COMPANY_NAME"),
                        "DEFAULT_FLAG", value(c, "CMP_ID").equals(value(user, "CMP_ID")) ? "Y" : "N"));
            }
        }
        return new Xml().field("RETURN_STATUS", "Ok").records("Companies", "Company", rows).end();
    }

    static String addresses(List<Map<String, String>> found) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> a : found) {
            rows.add(row("ADDRESS_ID", value(a, "ADDRESS_ID"), "ADDRESS_LINE_1", value(a, "ADDRESS_LINE_1"),
                    "ADDRESS_LINE_2", value(a, "ADDRESS_LINE_2"), "TOWN", value(a, "TOWN"), "COUNTRY", value(a, "COUNTRY"),
                    "COUNTRY_CODE", value(a, "COUNTRY_CODE"), "POSTCODE", value(a, "POSTCODE")));
        }
        return new Xml().field("RETURN_STATUS", "Ok").records("Addresses", "Address", rows).end();
    }

    /** The company's users with their status and role (ROLE_ID 1 for an administrator, 2 otherwise). */
    static String userStatusByCmp(Request r) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> cu : r.data.where("company_users", "CMP_ID", r.get("CMP_ID"))) {
            Map<String, String> u = r.data.find("users", "USR_ID", value(cu, "USR_ID"));
            String name = u == null ? "" : (value(u, "FIRST_NAME") + " " + value(u, "LAST_NAME")).trim();
            rows.add(row("USER_ID", value(cu, "USR_ID"), "NAME", name, "EMAIL", value(u, "EMAIL"),
                    "STATUS_ID", statusId(r, value(cu, "STATUS")), "STATUS", value(cu, "STATUS"),
                    "ROLE_ID", value(cu, "ADMIN_FLAG").equalsIgnoreCase("Y") ? "1" : "2", "COMPANY_ID", value(cu, "CMP_ID")));
        }
        return new Xml().field("RETURN_STATUS", "Ok").records("CompanyUsers", "CompanyUser", rows).end();
    }

    /** The statuses a company user can be given, the user's current one first. */
    static String usrCmpStatus(Request r) {
        Map<String, String> cu = companyUser(r, r.get("CMP_ID"), r.get("USR_ID"));
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> s : r.data.table("user_statuses")) {
            if (cu != null && value(s, "STATUS").equalsIgnoreCase(value(cu, "STATUS"))) {
                rows.add(0, s);
            } else {
                rows.add(s);
            }
        }
        return new Xml().field("RETURN_STATUS", "Ok").records("UserStatuses", "UserStatus", rows).end();
    }

    /** Each active supplier account of the user's active companies. */
    static String companyAccountSearch(Request r) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> cu : r.data.where("company_users", "USR_ID", userId(r))) {
            Map<String, String> c = r.data.find("companies", "CMP_ID", value(cu, "CMP_ID"));
            if (c == null || !value(cu, "STATUS").equalsIgnoreCase("Active")) {
                continue;
            }
            for (Map<String, String> link : r.data.where("links", "CMP_ID", value(c, "CMP_ID"))) {
                Map<String, String> s = r.data.find("suppliers", "SUPP_ID", value(link, "SUPP_ID"));
                if (s != null && value(link, "STATUS").equalsIgnoreCase("Active")) {
                    rows.add(row("COMPANY_ID", value(c, "CMP_ID"), "NAME", value(c, "COMPANY_NAME") + " - " + value(s, "SUPPLIER_NAME"),
                            "ACCOUNT_REF", value(link, "ACCOUNT_REF"), "SUPPLIER_REF", value(link, "SUPP_ID")));
                }
            }
        }
        return new Xml().field("RETURN_STATUS", "Ok").records("Accounts", "Account", rows).end();
    }

    // ---- changes ----

    /** Asks to join a company: the user becomes a pending user of it until an administrator accepts. */
    static String linkToACompany(Request r) {
        Map<String, String> c = r.data.find("companies", "CMP_ID", first(r.get("COMPANY_KEY"), r.get("CMP_ID")));
        if (c == null || r.user() == null) {
            return reply("Fail", "Link to company", "The company could not be found.", "");
        }
        if (companyUser(r, value(c, "CMP_ID"), userId(r)) != null) {
            return reply("Fail", "Link to company", "You are already linked to " + value(c, "COMPANY_NAME") + ".", "");
        }
        r.data.table("company_users").add(row("CMP_ID", value(c, "CMP_ID"), "USR_ID", userId(r), "ROLE", "User",
                "STATUS", "Pending", "ADMIN_FLAG", "N"));
        if (value(r.user(), "LOGIN_STATUS").equalsIgnoreCase("NoCompany")) {
            r.user().put("LOGIN_STATUS", "PendingCompany");
        }
        return reply("Ok", "Request sent", "Your request to join " + value(c, "COMPANY_NAME")
                + " has been sent to its administrator.", "LinkToACompany");
    }

    /**
     * Creates the company with the user as its administrator. The reply's PROGRAMMER_KEY and
     * LOGO_FILE_NAME carry the new company's id, under which the app then uploads the logo.
     */
    static String createCompany(Request r) {
        String name = r.get("COMPANY_NAME").trim();
        if (name.isEmpty() || r.user() == null) {
            return reply("Fail", "Create company", "Please enter the company name.", "");
        }
        if (r.data.find("companies", "COMPANY_NAME", name) != null) {
            return reply("Fail", "Create company", "This company already exists", "");
        }
        String cmp = r.data.newId();
        Map<String, String> c = row("CMP_ID", cmp, "COMPANY_NAME", name, "LOGO_URL", "");
        copyCompanyFields(r, c);
        r.data.table("companies").add(c);
        r.data.table("company_users").add(row("CMP_ID", cmp, "USR_ID", userId(r), "ROLE", "Owner", "STATUS", "Active", "ADMIN_FLAG", "Y"));
        if (value(r.user(), "CMP_ID").isEmpty()) {
            r.user().put("CMP_ID", cmp);
        }
        if (value(r.user(), "LOGIN_STATUS").equalsIgnoreCase("NoCompany")) {
            r.user().put("LOGIN_STATUS", "NoSupplier");
        }
        return new Xml().field("RETURN_STATUS", "CompanyRegistrationComplete").field("MESSAGE_TITLE", "Company created")
                .field("MESSAGE", name + " has been created.").field("BUTTON_1_LABEL", "Ok").field("BUTTON_2_LABEL", "")
                .field("ACTION", "CreateCompany").field("PROGRAMMER_KEY", cmp).field("LOGO_FILE_NAME", cmp).end();
    }

    /** The company fields CreateCompany and UpdateCompanyDetails send, into the row's columns. */
    static void copyCompanyFields(Request r, Map<String, String> c) {
        String[][] map = {{"COMPANY_REG_NO", "REGISTRATION_NUMBER"}, {"COMPANY_TAX_NO", "VAT_NUMBER"}, {"TELEPHONE_1", "TELEPHONE"},
                {"TELEPHONE_2", "MOBILE"}, {"FAX", "FAX"}, {"ADDRESS_LINE_1", "ADDRESS_LINE_1"}, {"ADDRESS_LINE_2", "ADDRESS_LINE_2"},
                {"ADDRESS_LINE_3", "TOWN"}, {"ADDRESS_LINE_4", "COUNTRY"}, {"POSTCODE", "POSTCODE"}, {"EMAIL", "EMAIL"},
                {"WEB_URL", "WEBSITE"}};
        for (String[] m : map) {
            c.put(m[1], r.get(m[0]));
        }
    }

    /** Called by Backend when a logo is uploaded: the company named by p_cmp_id gets the stored file's name. */
    static void logoUploaded(Data data, String multipart, String name) {
        Matcher m = Pattern.compile("name=\"p_cmp_id\".*?\r\n\r\n(.*?)\r\n", Pattern.DOTALL).matcher(multipart);
        Map<String, String> c = m.find() ? data.find("companies", "CMP_ID", m.group(1).trim()) : null;
        if (c != null) {
            c.put("LOGO_URL", name);
        }
    }

    /** Asks a supplier for a link under an account code the supplier knows; the link waits as Pending. */
    static String connectWithSupplier(Request r) {
        String cmp = company(r);
        String supp = r.get("SUPP_ID");
        String account = r.get("ACCOUNT_REF").trim();
        Map<String, String> s = r.data.find("suppliers", "SUPP_ID", supp);
        if (s == null || r.data.find("companies", "CMP_ID", cmp) == null) {
            return reply("Fail", "Connect", "The supplier could not be found.", "");
        }
        if (!account.isEmpty() && !account.equals("-1")) {
            boolean known = false;
            for (Map<String, String> a : r.data.where("supplier_accounts", "SUPP_ID", supp)) {
                known |= value(a, "ACCOUNT_REF").equalsIgnoreCase(account);
            }
            if (!known) {
                return reply("Fail", "Connect", "Unknown customer account code", "");
            }
            for (Map<String, String> other : r.data.where("links", "SUPP_ID", supp)) {
                if (value(other, "ACCOUNT_REF").equalsIgnoreCase(account) && !value(other, "CMP_ID").equals(cmp)) {
                    return reply("Fail", "Connect", "This account code is already in use", "");
                }
            }
        }
        Map<String, String> link = link(r, cmp, supp);
        if (link != null && value(link, "STATUS").equalsIgnoreCase("Active")) {
            return reply("Fail", "Connect", "You are already connected to " + value(s, "SUPPLIER_NAME") + ".", "");
        }
        if (link == null) {
            link = row("CMP_ID", cmp, "SUPP_ID", supp);
            r.data.table("links").add(link);
        }
        link.put("ACCOUNT_REF", account.equals("-1") ? "" : account);
        link.put("STATUS", "Pending");
        link.put("DATE", today());
        return reply("Authenticate", "Request sent", "Your request to connect with " + value(s, "SUPPLIER_NAME")
                + " has been sent. You can order once the supplier has confirmed your account.", "ConnectWithSupplier1");
    }

    static String inviteKeySuppliers(Request r) {
        String supplier = first(r.get("P_SUPPLIER_NAME"), r.get("SUPPLIER_NAME"));
        String email = first(r.get("P_EMAIL"), r.get("EMAIL"));
        if (supplier.isEmpty() || email.isEmpty()) {
            return reply("Fail", "Invite supplier", "Please enter the supplier's name and e-mail address.", "");
        }
        r.data.table("supplier_invites").add(row("CMP_ID", first(r.get("P_CMP_ID"), r.get("CMP_ID"), company(r)),
                "SUPPLIER_NAME", supplier, "FIRST_NAME", first(r.get("P_FIRST_NAME"), r.get("FIRST_NAME")),
                "LAST_NAME", first(r.get("P_LAST_NAME"), r.get("LAST_NAME")), "EMAIL", email,
                "PROMO_CODE", first(r.get("P_PROMO_CODE"), r.get("PROMO_CODE")), "DATE", today()));
        return reply("Ok", "Invitation sent", "We have invited " + supplier + " to join.", "InviteKeySuppliers");
    }

    static String deleteSupplierLink(Request r) {
        Map<String, String> link = link(r, r.get("CMP_ID"), r.get("SUPP_ID"));
        if (link == null) {
            return reply("Fail", "Delete link", "There is no link to this supplier.", "");
        }
        r.data.table("links").remove(link);
        return reply("DeleteSupplierLink", "Link deleted", "You have deleted the link with your supplier", "DeleteSupplierLink");
    }

    /** Moves the company's link to the supplier from one status (any, for null) to another. */
    static String moveLink(Request r, String from, String to, String status, String title, String message) {
        Map<String, String> link = link(r, r.get("CMP_ID"), r.get("SUPP_ID"));
        if (link == null || (from != null && !value(link, "STATUS").equalsIgnoreCase(from))) {
            return reply("Fail", title, "There is no such link to this supplier.", "");
        }
        link.put("STATUS", to);
        link.put("DATE", today());
        return reply(status, title, String.format(message, supplierName(r, r.get("SUPP_ID"))), status);
    }

    static String setDefaultCompany(Request r) {
        Map<String, String> c = r.data.find("companies", "CMP_ID", r.get("CMP_ID"));
        if (c == null || r.user() == null || companyUser(r, r.get("CMP_ID"), userId(r)) == null) {
            return reply("Fail", "Default company", "You are not linked to this company.", "");
        }
        r.user().put("CMP_ID", value(c, "CMP_ID"));
        return reply("Ok", "Default company", value(c, "COMPANY_NAME") + " is now your default company.", "SetDefaultCompany");
    }

    static String updateCompanyDetails(Request r) {
        Map<String, String> c = r.data.find("companies", "CMP_ID", r.get("CMP_ID"));
        if (c == null) {
            return reply("Fail", "Update company", "The company could not be found.", "");
        }
        if (!r.get("COMPANY_NAME").trim().isEmpty()) {
            c.put("COMPANY_NAME", r.get("COMPANY_NAME").trim());
        }
        copyCompanyFields(r, c);
        return reply("Ok", "Company updated", "The details of " + value(c, "COMPANY_NAME") + " have been saved.", "UpdateCompany");
    }

    static String createUserAddress(Request r) {
        if (r.get("ADDRESS_LINE_1").trim().isEmpty()) {
            return reply("Fail", "Add address", "Please enter the first line of the address.", "");
        }
        Map<String, String> a = row("ADDRESS_ID", r.data.newId(), "USR_ID", userId(r), "CMP_ID", r.get("CMP_ID"));
        copyAddressFields(r, a);
        r.data.table("user_addresses").add(a);
        return reply("Ok", "Address added", "The address has been added.", "CreateUserAddress");
    }

    static String updateUserAddress(Request r) {
        Map<String, String> a = r.data.find("user_addresses", "ADDRESS_ID", first(r.get("DEL_ID"), r.get("ADDRESS_ID")));
        if (a == null) {
            return reply("Fail", "Update address", "The address could not be found.", "");
        }
        copyAddressFields(r, a);
        return reply("Ok", "Address updated", "The address has been saved.", "UpdateUserAddress");
    }

    static String deleteUserAddress(Request r) {
        Map<String, String> a = r.data.find("user_addresses", "ADDRESS_ID", first(r.get("DEL_ID"), r.get("ADDRESS_ID")));
        if (a == null) {
            return reply("Fail", "Delete address", "The address could not be found.", "");
        }
        r.data.table("user_addresses").remove(a);
        return reply("Ok", "Address deleted", "The address has been deleted.", "DeleteUserAddress");
    }

    /** Address lines 3 and 4 are the town and the country; the country code is sent, or looked up by the country's name. */
    static void copyAddressFields(Request r, Map<String, String> a) {
        a.put("ADDRESS_LINE_1", r.get("ADDRESS_LINE_1"));
        a.put("ADDRESS_LINE_2", r.get("ADDRESS_LINE_2"));
        a.put("TOWN", r.get("ADDRESS_LINE_3"));
        a.put("COUNTRY", r.get("ADDRESS_LINE_4"));
        Map<String, String> country = r.data.find("countries", "NAME", r.get("ADDRESS_LINE_4"));
        a.put("COUNTRY_CODE", first(r.get("COUNTRY_CODE"), country == null ? "" : value(country, "CODE")));
        a.put("POSTCODE", first(r.get("POST_CODE"), r.get("POSTCODE")));
    }

    /** Sets a company user's status (by STATUS_ID) and administrator flag (ROLE_ID 1 is administrator). */
    static String updateUserStatus(Request r) {
        Map<String, String> cu = companyUser(r, r.get("CMP_ID"), r.get("USR_ID"));
        Map<String, String> s = r.data.find("user_statuses", "STATUS_ID", r.get("STATUS"));
        if (cu == null || s == null) {
            return reply("Fail", "User details", "The user or the status could not be found.", "");
        }
        cu.put("STATUS", value(s, "STATUS"));
        cu.put("ADMIN_FLAG", r.get("ROLE_ID").equals("1") ? "Y" : "N");
        return reply("Ok", "User details", "The user's details have been saved.", "UpdateUserStatusAndAdminFlag");
    }

    /** Invites someone to the company: a user (new when the e-mail is unknown) pending in the company. */
    static String inviteAndCreate(Request r) {
        String email = r.get("EMAIL").trim();
        String cmp = company(r);
        if (email.isEmpty() || r.data.find("companies", "CMP_ID", cmp) == null) {
            return reply("Fail", "Invite user", "Please enter the e-mail address.", "");
        }
        Map<String, String> u = r.data.find("users", "EMAIL", email);
        if (u == null) {
            u = row("USR_ID", r.data.newId(), "EMAIL", email, "FIRST_NAME", r.get("FIRST_NAME"), "LAST_NAME", r.get("LAST_NAME"), "CMP_ID", cmp);
            r.data.table("users").add(u);
        }
        if (companyUser(r, cmp, value(u, "USR_ID")) == null) {
            r.data.table("company_users").add(row("CMP_ID", cmp, "USR_ID", value(u, "USR_ID"), "ROLE", "User", "STATUS", "Pending", "ADMIN_FLAG", "N"));
        }
        return reply("Ok", "Invitation sent", email + " has been invited.", "InviteAndCreate");
    }

    /** Asks the app's supplier (G_SUPP_ID) for a new account: logged, and a Pending link without an account code. */
    static String requestNewAccountLog(Request r) {
        String cmp = company(r);
        String supp = r.get("G_SUPP_ID");
        if (r.data.find("companies", "CMP_ID", cmp) == null) {
            return reply("Fail", "New account", "The company could not be found.", "");
        }
        r.data.table("account_requests").add(row("USR_ID", userId(r), "CMP_ID", cmp, "SUPP_ID", supp, "DATE", today()));
        if (r.data.find("suppliers", "SUPP_ID", supp) != null && link(r, cmp, supp) == null) {
            r.data.table("links").add(row("CMP_ID", cmp, "SUPP_ID", supp, "ACCOUNT_REF", "", "STATUS", "Pending", "DATE", today()));
        }
        return reply("Authenticate", "Request sent", "Your request for a new account has been sent"
                + (supp.isEmpty() ? "" : " to " + supplierName(r, supp)) + ".", "RequestNewAccountLog");
    }

    // ---- helpers ----

    /** The status reply GenericActionParser reads. */
    static String reply(String status, String title, String message, String action) {
        return new Xml().field("RETURN_STATUS", status).field("MESSAGE_TITLE", title).field("MESSAGE", message)
                .field("BUTTON_1_LABEL", "Ok").field("BUTTON_2_LABEL", "").field("ACTION", action).end();
    }

    /** The company of the request: CMP_ID, else the header's G_CMP_ID, else the signed-in user's default company. */
    static String company(Request r) {
        return first(r.get("CMP_ID"), r.get("G_CMP_ID"), value(r.user(), "CMP_ID"));
    }

    static String userId(Request r) {
        return first(value(r.user(), "USR_ID"), r.get("USR_ID"));
    }

    static Map<String, String> link(Request r, String cmp, String supp) {
        for (Map<String, String> link : r.data.where("links", "CMP_ID", cmp)) {
            if (value(link, "SUPP_ID").equals(supp)) {
                return link;
            }
        }
        return null;
    }

    static Map<String, String> companyUser(Request r, String cmp, String usr) {
        for (Map<String, String> cu : r.data.where("company_users", "CMP_ID", cmp)) {
            if (value(cu, "USR_ID").equals(usr)) {
                return cu;
            }
        }
        return null;
    }

    static String supplierName(Request r, String supp) {
        return value(r.data.find("suppliers", "SUPP_ID", supp), "SUPPLIER_NAME");
    }

    /** A link status from the letter the screens send (A, P, R, S, O) or its name. */
    static String status(String s) {
        switch (s.toUpperCase()) {
            case "A": return "Active";
            case "P": return "Pending";
            case "R": return "Rejected";
            case "S": return "Suspended";
            case "O": return "OnStop";
            default: return s;
        }
    }

    static String statusId(Request r, String status) {
        return value(r.data.find("user_statuses", "STATUS", status), "STATUS_ID");
    }

    static String count(Map<String, Integer> counts, String status) {
        return String.valueOf(counts.getOrDefault(status, 0));
    }

    static boolean contains(Map<String, String> row, String tag, String typed) {
        return typed.trim().isEmpty() || value(row, tag).toLowerCase().contains(typed.trim().toLowerCase());
    }

    static String today() {
        return LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    }

    static String value(Map<String, String> row, String tag) {
        String v = row == null ? null : row.get(tag);
        return v == null ? "" : v;
    }

    static String first(String... values) {
        for (String v : values) {
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return "";
    }

    static Map<String, String> row(String... tagsAndValues) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < tagsAndValues.length; i += 2) {
            row.put(tagsAndValues[i], tagsAndValues[i + 1]);
        }
        return row;
    }
}
