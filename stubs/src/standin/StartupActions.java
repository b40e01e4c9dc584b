/*
 * Part of the backend stand-in (see Backend): the actions for start-up, sign-in and the user's account.
 * Users are kept in the table users (PASSWORD as the app sends it, base64; LOGIN_STATUS is what
 * UserLogin answers: OFFERS, PIN ENTRY, PendingCompany, UserPasswordReset, SHOW_SUPP_LIST, or
 * NoCompany/NoSupplier, which are worked out from the user's company and its links). A login
 * opens a session (data.sessions). The app's settings are the one row of settings; the texts
 * the replies show are in login_messages (by LOGIN_STATUS) and texts (by TEXT_ID).
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class StartupActions {

    static void register(Map<String, Action> actions) {
        actions.put("GetDefaultScheme", r -> new Xml().field("RETURN_STATUS", "Ok").fields(r.data.table("settings").get(0)).end());
        actions.put("GetAppWelcomeText", StartupActions::welcomeText);
        actions.put("UserLogin", StartupActions::userLogin);
        actions.put("ListUserDetails", StartupActions::listUserDetails);
        actions.put("DisplayDefaultCompany", StartupActions::defaultCompany);
        actions.put("CreateTempUser", StartupActions::createTempUser);
        actions.put("LangList", StartupActions::langList);
        actions.put("PostLogin", StartupActions::postLogin);
        actions.put("DisplaySupplierGroupList", StartupActions::supplierGroupList);
        actions.put("ChooseThemeSupp", StartupActions::chooseThemeSupp);
        actions.put("PasswordReminder", StartupActions::passwordReminder);
        actions.put("AccountChangeMenu1", StartupActions::accountChangeMenu);
        actions.put("DisplayTc", r -> new Xml().field("RETURN_STATUS", "Ok").field("URL", r.backend.baseUrl() + "/pages/terms").end());
        actions.put("DisplayPp", r -> new Xml().field("RETURN_STATUS", "Ok").field("URL", r.backend.baseUrl() + "/pages/privacy").end());
        actions.put("DeleteAccountMsg", StartupActions::deleteAccountMsg);
        actions.put("CheckDeliverySet", r -> r.user() == null ? notSignedIn()
                : new Xml().field("RETURN_STATUS", "Ok").field("DELIVERY_SET", first(value(r.user(), "DELIVERY_SET"), "N")).end());
        actions.put("CreateUser", StartupActions::createUser);
        actions.put("ForgottenPassword", StartupActions::forgottenPassword);
        actions.put("JoinNow", StartupActions::joinNow);
        actions.put("UserPasswordReset", StartupActions::userPasswordReset);
        actions.put("ResendAuthPin", StartupActions::resendAuthPin);
        actions.put("VerifyPin", StartupActions::verifyPin);
        actions.put("ValidateCompanyName", StartupActions::validateCompanyName);
        actions.put("ValidateEmailReg", StartupActions::validateEmailReg);
        actions.put("CreateNewAccount1", StartupActions::createNewAccount);
        actions.put("UpdateUserSetup", StartupActions::updateUserSetup);
        actions.put("DeleteUserAccount", StartupActions::deleteUserAccount);
        actions.put("setDefaultAccount", StartupActions::setDefaultAccount);
        actions.put("FetchMSURL", r -> r.user() == null ? notSignedIn()
                : new Xml().field("RETURN_STATUS", "Ok").fields(r.data.table("machine_scan").get(0)).end());
    }

    // ---- sign-in ----

    static String userLogin(Request r) {
        Map<String, String> user = r.data.find("users", "EMAIL", r.get("P_USERNAME").trim());
        if (user == null || !value(user, "PASSWORD").equals(r.get("P_PASSWORD").trim())) {
            return message(r, "Fail").field("ACTION", "Fail").field("SESSION_ID", "").end();
        }
        String status = loginStatus(r.data, user);
        return message(r, status).field("ACTION", status).field("SESSION_ID", openSession(r.data, value(user, "USR_ID")))
                .field("USER_NAME", value(user, "EMAIL")).end();
    }

    /** What UserLogin answers for the user: the stored status, but NoCompany/NoSupplier follow the data. */
    static String loginStatus(Data data, Map<String, String> user) {
        String status = value(user, "LOGIN_STATUS");
        if (status.isEmpty() || status.equalsIgnoreCase("NoCompany") || status.equalsIgnoreCase("NoSupplier")) {
            return companyStatus(data, user);
        }
        return status;
    }

    /** NoCompany, NoSupplier, or OFFERS when the user's company has an active supplier link. */
    static String companyStatus(Data data, Map<String, String> user) {
        if (value(user, "CMP_ID").isEmpty()) {
            return "NoCompany";
        }
        return activeLinks(data, value(user, "CMP_ID")).isEmpty() ? "NoSupplier" : "OFFERS";
    }

    static String openSession(Data data, String userId) {
        String sessionId = "S" + data.newId();
        data.sessions.put(sessionId, userId);
        return sessionId;
    }

    static String verifyPin(Request r) {
        Map<String, String> user = r.user();
        if (user == null) {
            return notSignedIn();
        }
        if (value(user, "PIN").isEmpty() || !value(user, "PIN").equals(r.get("PIN").trim())) {
            return reply("Fail", "Wrong PIN", "The PIN you entered is not correct.", "Retry", "Resend").end();
        }
        String companyStatus = companyStatus(r.data, user);
        if (companyStatus.equals("NoCompany")) {
            Map<String, String> texts = r.data.find("login_messages", "LOGIN_STATUS", "NoCompany");
            return reply("OK", value(texts, "MESSAGE_TITLE"), value(texts, "MESSAGE"), value(texts, "BUTTON_1_LABEL"), value(texts, "BUTTON_2_LABEL"))
                    .field("COMPANY_STATUS", companyStatus).end();
        }
        return reply("OK", "", "", "", "").field("COMPANY_STATUS", companyStatus).end();
    }

    static String resendAuthPin(Request r) {
        Map<String, String> user = r.data.find("users", "EMAIL", r.get("P_USERNAME").trim());
        if (user == null || value(user, "PIN").isEmpty()) {
            return reply("Fail", "PIN not sent", "There is no PIN to send for " + r.get("P_USERNAME") + ".", "OK", "")
                    .field("COMPANY_STATUS", "").end();
        }
        return reply("Ok", "PIN sent", "We have sent your PIN again to " + value(user, "EMAIL") + ".", "OK", "")
                .field("COMPANY_STATUS", companyStatus(r.data, user)).end();
    }

    static String forgottenPassword(Request r) {
        Map<String, String> user = r.data.find("users", "EMAIL", first(r.get("P_USERNAME"), r.get("EMAIL")).trim());
        if (user == null) {
            return reply("Fail", "Forgotten password", "There is no account with the e-mail address "
                    + first(r.get("P_USERNAME"), r.get("EMAIL")) + ".", "OK", "").field("ACTION", "Fail").end();
        }
        // A temporary password is "sent"; the next login asks for a new one.
        String temporary = "temp" + value(user, "USR_ID");
        user.put("TEMP_PASSWORD", temporary);
        user.put("PASSWORD", base64(temporary));
        if (!value(user, "LOGIN_STATUS").equalsIgnoreCase("UserPasswordReset")) {
            user.put("STATUS_BEFORE_RESET", value(user, "LOGIN_STATUS"));
            user.put("LOGIN_STATUS", "UserPasswordReset");
        }
        return reply("Ok", "Password sent", "A temporary password has been sent to " + value(user, "EMAIL") + ".", "OK", "")
                .field("ACTION", "ForgottenPassword").end();
    }

    static String userPasswordReset(Request r) {
        Map<String, String> user = r.data.find("users", "EMAIL", r.get("P_USERNAME").trim());
        if (user == null || r.get("P_PASSWORD").trim().isEmpty()) {
            return reply("Fail", "Password not changed", "There is no account with the e-mail address " + r.get("P_USERNAME") + ".", "OK", "")
                    .field("ACTION", "Fail").end();
        }
        user.put("PASSWORD", r.get("P_PASSWORD").trim());
        user.remove("TEMP_PASSWORD");
        if (value(user, "LOGIN_STATUS").equalsIgnoreCase("UserPasswordReset")) {
            user.put("LOGIN_STATUS", value(user, "STATUS_BEFORE_RESET"));
        }
        return reply("Ok", "Password changed", "Your password has been changed. Please sign in with it.", "OK", "")
                .field("ACTION", "PasswordReset").end();
    }

    // ---- start-up ----

    static String welcomeText(Request r) {
        Map<String, String> text = r.data.find("welcome_texts", "THEME_CODE", first(r.get("G_THEME_CODE"), r.get("THEME_CODE")));
        if (text == null) {
            return Xml.status("Fail", "Welcome", "No welcome text for this app.");
        }
        return new Xml().field("RETURN_STATUS", "Ok").field("TEXT", value(text, "TEXT")).field("BODY", value(text, "BODY")).end();
    }

    static String createTempUser(Request r) {
        String userId = r.data.newId();
        Map<String, String> user = new LinkedHashMap<>();
        user.put("USR_ID", userId);
        user.put("EMAIL", "guest" + userId + "@example.com");
        user.put("FIRST_NAME", "Guest");
        user.put("LAST_NAME", userId);
        user.put("LOGIN_STATUS", "OFFERS");
        user.put("TEMP_USER", "Y");
        user.put("TERMS_ACCEPTED", "Y");
        r.data.table("users").add(user);
        return new Xml().field("RETURN_STATUS", "Ok").open("User").field("USER_ID", openSession(r.data, userId))
                .field("EMAIL", user.get("EMAIL")).close("User").end();
    }

    static String langList(Request r) {
        List<Map<String, String>> languages = new ArrayList<>();
        for (Map<String, String> language : r.data.table("languages")) {
            languages.add(row("ID", value(language, "LANG_ID"), "NAME", value(language, "NAME")));
        }
        return new Xml().field("RETURN_STATUS", "Ok").field("SELECT_LABEL", text(r.data, "SELECT_LANGUAGE"))
                .records("Languages", "Language", languages).end();
    }

    // ---- the signed-in user ----

    /** The user a USR_ID field names: a session id, a user id, or else the request's own session. */
    static Map<String, String> userOf(Request r, String id) {
        if (r.data.sessions.containsKey(id)) {
            return r.data.find("users", "USR_ID", r.data.sessions.get(id));
        }
        Map<String, String> user = r.data.find("users", "USR_ID", id);
        return user != null ? user : r.user();
    }

    static String listUserDetails(Request r) {
        Map<String, String> user = userOf(r, r.get("USR_ID"));
        if (user == null) {
            // The screens read TERMS_ACCEPTED whatever the status, so it is always sent.
            return new Xml().field("RETURN_STATUS", "Fail").field("TERMS_ACCEPTED", "N").end();
        }
        return new Xml().field("RETURN_STATUS", "Ok")
                .field("FIRST_NAME", value(user, "FIRST_NAME")).field("SECOND_NAME", value(user, "LAST_NAME"))
                .field("USER_NAME", fullName(user)).field("EMAIL", value(user, "EMAIL"))
                .field("TELEPHONE", value(user, "TELEPHONE")).field("MOBILE", value(user, "MOBILE")).field("FAX", value(user, "FAX"))
                .field("QUESTION", value(user, "QUESTION")).field("ANSWER", value(user, "ANSWER"))
                .field("PUSH_FLAG", first(value(user, "PUSH_FLAG"), "N")).field("ORDER_PDF_FLAG", first(value(user, "ORDER_PDF_FLAG"), "N"))
                .field("TERMS_ACCEPTED", first(value(user, "TERMS_ACCEPTED"), "N"))
                .field("ALLOW_OVERRIDE_PRICE", first(value(user, "ALLOW_OVERRIDE_PRICE"), "N")).end();
    }

    /** The user's default company and account: the chosen one, else the company's first active link. */
    static String defaultCompany(Request r) {
        Map<String, String> user = r.user();
        if (user == null || value(user, "CMP_ID").isEmpty()) {
            return Xml.status("Fail", "No company", "There is no default company.");
        }
        String cmpId = value(user, "CMP_ID");
        Map<String, String> company = r.data.find("companies", "CMP_ID", cmpId);
        String suppId = value(user, "SUPP_ID"), accountRef = value(user, "ACCOUNT_REF");
        List<Map<String, String>> links = activeLinks(r.data, cmpId);
        if (suppId.isEmpty() && !links.isEmpty()) {
            suppId = value(links.get(0), "SUPP_ID");
            accountRef = value(links.get(0), "ACCOUNT_REF");
        }
        Map<String, String> supplier = r.data.find("suppliers", "SUPP_ID", suppId);
        return new Xml().field("RETURN_STATUS", "Ok").field("COMPANY_ID", cmpId)
                .field("NAME", company == null ? "" : value(company, "COMPANY_NAME"))
                .field("LANGUAGE", suppId).field("GROUP_ID", accountRef)
                .field("PRICE_DISPLAY", first(company == null ? "" : value(company, "PRICE_DISPLAY"), "Y"))
                // The account name as the account switcher lists it (AccountChangeMenu1).
                .field("ACCOUNT_NAME", suppId.isEmpty() ? "" : (supplier == null ? suppId : value(supplier, "SUPPLIER_NAME")) + " - " + accountRef)
                .field("BASKET_COUNT", OrderingActions.basketCount(r)).end();
    }

    static String postLogin(Request r) {
        if (r.user() == null) {
            return notSignedIn();
        }
        return new Xml().field("RETURN_STATUS", "Ok").fields(r.data.table("post_login").get(0))
                .field("USER_TYPE", value(r.user(), "USER_TYPE"))
                .records("Attributes", "Attribute", r.data.table("labels"))
                .records("SiteMessages", "SiteMessage", r.data.table("site_messages"))
                .records("MainMenuItems", "MainMenuItem", r.data.table("main_menu_items")).end();
    }

    /** The suppliers the user's companies are actively linked to. */
    static String supplierGroupList(Request r) {
        Map<String, String> user = userOf(r, r.get("USR_ID"));
        if (user == null) {
            return notSignedIn();
        }
        List<Map<String, String>> items = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        for (String cmpId : companies(r.data, user)) {
            for (Map<String, String> link : activeLinks(r.data, cmpId)) {
                Map<String, String> supplier = r.data.find("suppliers", "SUPP_ID", value(link, "SUPP_ID"));
                if (supplier != null && seen.add(value(link, "SUPP_ID"))) {
                    items.add(row("ID", value(supplier, "SUPP_ID"), "NAME", value(supplier, "SUPPLIER_NAME"),
                            "DETAILS", "Account " + value(link, "ACCOUNT_REF"), "LOGO_URL", value(supplier, "LOGO_URL"),
                            "BASKET_ID", value(supplier, "THEME_CODE")));
                }
            }
        }
        return new Xml().field("RETURN_STATUS", "Ok").records("Suppliers", "Supplier", items).end();
    }

    /** The suppliers a new user can register at. */
    static String chooseThemeSupp(Request r) {
        List<Map<String, String>> locations = new ArrayList<>();
        for (Map<String, String> supplier : r.data.table("suppliers")) {
            locations.add(row("CODE", value(supplier, "SUPP_ID"), "NAME", value(supplier, "SUPPLIER_NAME")));
        }
        return new Xml().field("RETURN_STATUS", "Ok").field("DEFAULT_LOCATION", text(r.data, "SELECT_LOCATION"))
                .records("Locations", "Location", locations).end();
    }

    static String passwordReminder(Request r) {
        Xml xml = new Xml().field("RETURN_STATUS", "Ok").open("Questions");
        for (Map<String, String> question : r.data.table("questions")) {
            xml.field("QUESTION", value(question, "QUESTION"));
        }
        return xml.close("Questions").end();
    }

    /** The accounts (active supplier links of the user's companies) whose name holds P_SEARCH. */
    static String accountChangeMenu(Request r) {
        Map<String, String> user = r.user();
        if (user == null) {
            return notSignedIn();
        }
        String search = r.get("P_SEARCH").trim().toLowerCase(Locale.ROOT);
        List<Map<String, String>> accounts = new ArrayList<>();
        for (String cmpId : companies(r.data, user)) {
            for (Map<String, String> link : activeLinks(r.data, cmpId)) {
                Map<String, String> supplier = r.data.find("suppliers", "SUPP_ID", value(link, "SUPP_ID"));
                String supplierName = supplier == null ? value(link, "SUPP_ID") : value(supplier, "SUPPLIER_NAME");
                String name = supplierName + " - " + value(link, "ACCOUNT_REF");
                if (name.toLowerCase(Locale.ROOT).contains(search)) {
                    accounts.add(row("ACCOUNT_NAME", name, "PUSH_TOKEN", cmpId, "LANGUAGE", value(link, "SUPP_ID"),
                            "GROUP_ID", value(link, "ACCOUNT_REF"), "DESCRIPTION", supplierName));
                }
            }
        }
        return new Xml().field("RETURN_STATUS", "Ok").field("USER_NAME", fullName(user)).field("USER_EMAIL", value(user, "EMAIL"))
                .field("PROMPT_TEXT", text(r.data, "SELECT_ACCOUNT")).records("Accounts", "Account", accounts).end();
    }

    static String setDefaultAccount(Request r) {
        Map<String, String> user = r.user();
        if (user == null) {
            return notSignedIn();
        }
        String cmpId = r.get("G_CMP_ID"), suppId = r.get("G_SUPP_ID"), accountRef = r.get("G_ACCOUNT_REF");
        for (Map<String, String> link : activeLinks(r.data, cmpId)) {
            if (value(link, "SUPP_ID").equals(suppId) && value(link, "ACCOUNT_REF").equalsIgnoreCase(accountRef)) {
                user.put("CMP_ID", cmpId);
                user.put("SUPP_ID", suppId);
                user.put("ACCOUNT_REF", value(link, "ACCOUNT_REF"));
                return reply("Ok", "Account changed", "You are now ordering on account " + value(link, "ACCOUNT_REF") + ".", "OK", "").end();
            }
        }
        return reply("Fail", "Account not changed", "There is no active account " + accountRef + " for this company.", "OK", "").end();
    }

    static String deleteAccountMsg(Request r) {
        Map<String, String> user = r.user();
        if (user == null) {
            return notSignedIn();
        }
        return new Xml().field("RETURN_STATUS", "Ok")
                .field("MESSAGE", text(r.data, "DELETE_ACCOUNT").replace("{EMAIL}", value(user, "EMAIL"))).end();
    }

    static String deleteUserAccount(Request r) {
        Map<String, String> user = r.user();
        if (user == null) {
            return notSignedIn();
        }
        String userId = value(user, "USR_ID");
        r.data.table("users").remove(user);
        r.data.table("company_users").removeIf(row -> userId.equals(row.get("USR_ID")));
        r.data.sessions.values().removeIf(userId::equals);
        return reply("OK", "Account deleted", "The account " + value(user, "EMAIL") + " has been deleted.", "OK", "").end();
    }

    static String updateUserSetup(Request r) {
        Map<String, String> user = r.user();
        if (user == null) {
            return notSignedIn();
        }
        Map<String, String> other = r.data.find("users", "EMAIL", r.get("EMAIL").trim());
        if (other != null && other != user) {
            return reply("Fail", "Details not saved", "The e-mail address " + r.get("EMAIL") + " belongs to another account.", "OK", "")
                    .field("ACTION", "Fail").end();
        }
        user.put("EMAIL", r.get("EMAIL").trim());
        if (!r.get("USER_PASSWORD").trim().isEmpty()) {
            user.put("PASSWORD", r.get("USER_PASSWORD").trim());
        }
        user.put("FIRST_NAME", r.get("FIRST_NAME"));
        user.put("LAST_NAME", r.get("LAST_NAME"));
        user.put("QUESTION", r.get("REMINDER_QUESTION"));
        user.put("ANSWER", r.get("REMINDER_ANSWER"));
        user.put("TELEPHONE", r.get("TELEPHONE_1"));
        user.put("MOBILE", r.get("TELEPHONE_2"));
        user.put("FAX", r.get("FAX"));
        user.put("PUSH_FLAG", r.get("PUSH_MESSAGE_FLG"));
        user.put("ORDER_PDF_FLAG", r.get("COPY_ORDER_PDF_FLG"));
        return reply("Ok", "Details saved", "Your details have been saved.", "OK", "").field("ACTION", "UpdateUser").end();
    }

    // ---- sign-up ----

    static String joinNow(Request r) {
        if (r.data.find("users", "EMAIL", r.get("EMAIL").trim()) != null) {
            return emailTaken(r.get("EMAIL")).end();
        }
        return reply("Ok", "", "", "", "").end();
    }

    static String validateEmailReg(Request r) {
        if (r.data.find("users", "EMAIL", r.get("EMAIL").trim()) != null) {
            return emailTaken(r.get("EMAIL")).end();
        }
        return reply("Ok", "", "", "", "").end();
    }

    static String validateCompanyName(Request r) {
        Map<String, String> company = r.data.find("companies", "COMPANY_NAME", r.get("COMPANY_NAME").trim());
        if (company != null) {
            return reply("Ok", "Company already registered", value(company, "COMPANY_NAME")
                    + " is already registered. Ask its administrator to invite you, or carry on to register another company.", "Carry on", "Cancel")
                    .field("ACTION", "CheckWithUser").end();
        }
        return reply("Ok", "", "", "", "").field("ACTION", "").end();
    }

    /** Sign-up step two: a new company with the new user as its administrator. */
    static String createUser(Request r) {
        if (r.data.find("users", "EMAIL", r.get("EMAIL").trim()) != null) {
            return emailTaken(r.get("EMAIL")).field("ACTION", "Fail").end();
        }
        String cmpId = r.data.newId();
        Map<String, String> company = new LinkedHashMap<>();
        company.put("CMP_ID", cmpId);
        company.put("COMPANY_NAME", r.get("COMPANY_NAME"));
        r.data.table("companies").add(company);
        Map<String, String> user = newUser(r, r.get("FIRST_NAME"), r.get("LAST_NAME"), cmpId);
        user.put("QUESTION", r.get("REMINDER_QUESTION"));
        user.put("ANSWER", r.get("REMINDER_ANSWER"));
        user.put("TELEPHONE", r.get("TELEPHONE_1"));
        user.put("MOBILE", r.get("TELEPHONE_2"));
        user.put("FAX", r.get("FAX"));
        user.put("PUSH_FLAG", r.get("PUSH_MESSAGE_FLG"));
        user.put("ORDER_PDF_FLAG", r.get("COPY_ORDER_PDF_FLG"));
        r.data.table("company_users").add(row("CMP_ID", cmpId, "USR_ID", value(user, "USR_ID"), "ROLE", "Admin", "STATUS", "Active", "ADMIN_FLAG", "Y"));
        return reply("Ok", "Welcome", "Your account and company " + r.get("COMPANY_NAME") + " have been created. Now connect to your supplier.", "OK", "")
                .field("ACTION", "GotoSupplierSearch").field("SESSION_ID", openSession(r.data, value(user, "USR_ID")))
                .field("CART_TOKEN", cmpId).end();
    }

    /** Registration at a supplier (TempUserRegisterLogin): a company for the user with an account at P_LOC_SUPP_ID. */
    static String createNewAccount(Request r) {
        if (r.data.find("users", "EMAIL", r.get("EMAIL").trim()) != null) {
            return emailTaken(r.get("EMAIL")).end();
        }
        String cmpId = r.data.newId();
        Map<String, String> company = new LinkedHashMap<>();
        company.put("CMP_ID", cmpId);
        company.put("COMPANY_NAME", r.get("NAME"));
        r.data.table("companies").add(company);
        String name = r.get("NAME").trim();
        int space = name.indexOf(' ');
        Map<String, String> user = newUser(r, space < 0 ? name : name.substring(0, space), space < 0 ? "" : name.substring(space + 1), cmpId);
        user.put("UDEF1", r.get("UDEF1"));
        // the guest's registration sends the password as typed; sign-in sends it base64-encoded
        user.put("PASSWORD", Base64.getEncoder().encodeToString(r.get("USER_PASSWORD").trim().getBytes(StandardCharsets.UTF_8)));
        r.data.table("company_users").add(row("CMP_ID", cmpId, "USR_ID", value(user, "USR_ID"), "ROLE", "Admin", "STATUS", "Active", "ADMIN_FLAG", "Y"));
        if (!r.get("P_LOC_SUPP_ID").isEmpty()) {
            r.data.table("links").add(row("CMP_ID", cmpId, "SUPP_ID", r.get("P_LOC_SUPP_ID"), "ACCOUNT_REF", "WEB" + cmpId, "STATUS", "Active"));
        }
        return reply("Ok", "Welcome", "Your account has been created.", "OK", "")
                .field("SESSION_ID", openSession(r.data, value(user, "USR_ID"))).end();
    }

    static Map<String, String> newUser(Request r, String firstName, String lastName, String cmpId) {
        Map<String, String> user = new LinkedHashMap<>();
        user.put("USR_ID", r.data.newId());
        user.put("EMAIL", r.get("EMAIL").trim());
        user.put("PASSWORD", r.get("USER_PASSWORD").trim());
        user.put("FIRST_NAME", firstName);
        user.put("LAST_NAME", lastName);
        user.put("CMP_ID", cmpId);
        user.put("LOGIN_STATUS", "NoSupplier");
        user.put("TERMS_ACCEPTED", "Y");
        r.data.table("users").add(user);
        return user;
    }

    static Xml emailTaken(String email) {
        return reply("Fail", "E-mail in use", "An account with the e-mail address " + email + " already exists.", "OK", "");
    }

    // ---- helpers ----

    /** A reply with the status and the texts login_messages holds for it (none for a status without a row). */
    static Xml message(Request r, String status) {
        Xml xml = new Xml().field("RETURN_STATUS", status);
        Map<String, String> texts = r.data.find("login_messages", "LOGIN_STATUS", status);
        if (texts != null) {
            for (Map.Entry<String, String> e : texts.entrySet()) {
                if (!e.getKey().equals("LOGIN_STATUS")) {
                    xml.field(e.getKey(), e.getValue());
                }
            }
        }
        return xml;
    }

    static Xml reply(String status, String title, String message, String button1, String button2) {
        return new Xml().field("RETURN_STATUS", status).field("MESSAGE_TITLE", title).field("MESSAGE", message)
                .field("BUTTON_1_LABEL", button1).field("BUTTON_2_LABEL", button2);
    }

    static String notSignedIn() {
        return Xml.status("Fail", "Not signed in", "Please sign in again.");
    }

    static List<Map<String, String>> activeLinks(Data data, String cmpId) {
        List<Map<String, String>> links = new ArrayList<>();
        for (Map<String, String> link : data.where("links", "CMP_ID", cmpId)) {
            if (value(link, "STATUS").equalsIgnoreCase("Active")) {
                links.add(link);
            }
        }
        return links;
    }

    /** The user's default company, then the companies the user is active in. */
    static Set<String> companies(Data data, Map<String, String> user) {
        Set<String> companies = new LinkedHashSet<>();
        if (!value(user, "CMP_ID").isEmpty()) {
            companies.add(value(user, "CMP_ID"));
        }
        for (Map<String, String> member : data.where("company_users", "USR_ID", value(user, "USR_ID"))) {
            if (value(member, "STATUS").equalsIgnoreCase("Active")) {
                companies.add(value(member, "CMP_ID"));
            }
        }
        return companies;
    }

    static String text(Data data, String id) {
        Map<String, String> text = data.find("texts", "TEXT_ID", id);
        return text == null ? "" : value(text, "TEXT");
    }

    static String fullName(Map<String, String> user) {
        return (value(user, "FIRST_NAME") + " " + value(user, "LAST_NAME")).trim();
    }

    static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    static Map<String, String> row(String... tagsAndValues) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < tagsAndValues.length; i += 2) {
            row.put(tagsAndValues[i], tagsAndValues[i + 1]);
        }
        return row;
    }

    static String value(Map<String, String> row, String tag) {
        String value = row.get(tag);
        return value == null ? "" : value;
    }

    static String first(String value, String fallback) {
        return value == null || value.isEmpty() ? fallback : value;
    }
}
