/*
 * Covers the sign-ins that end somewhere other than a plain main menu, along with the main menu
 * itself: joining or creating a company, linking a supplier, menu rows the server hides or
 * relabels, switching account, scanning and setup's buttons. Tests seed backend tables before they
 * sign in when the server's answers must differ. They then check both the screens and the rows the
 * backend stored. Navigation is read from Robolectric's queue of started intents: startedBy and
 * opens empty the queue before a tap, while starts consumes it until an intent for the wanted
 * class appears, dropping the others.
 */
package com.mivenex.swiftcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mivenex.smallbeer.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CompanySupplierMenuJobsTest extends JobTest {

    /** Signs in as a user the login answers with a message, and returns the login screen. */
    private Login signInToMessage(String email, String password) {
        Login login = launch();
        type(login, R.id.edtEmail, email);
        type(login, R.id.edtPassword, password);
        tap(login, R.id.btnLogin);
        return login;
    }

    /** Taps a button of the message dialog showing now. */
    private void tapDialog(int id) {
        // Finds the button by id inside the dialog messageDialog returns.
        Dialog dialog = messageDialog();
        dialog.findViewById(id).performClick();
    }

    /**
     * Waits until the adapter holds exactly that many rows, then builds the row views, so
     * getChildAt can reach them.
     */
    private ListView listOf(Activity activity, int id, int rows) {
        ListView list = (ListView) activity.findViewById(id);
        waitFor(rows + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        shadowOf(list).populateItems();
        return list;
    }

    /** Taps the view and returns the intent of the screen it starts (screens started before are passed over). */
    private Intent startedBy(Activity activity, int id) {
        // The empty loop drains intents started earlier, so the one read after the tap is the
        // tap's own.
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
        tap(activity, id);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Names the view's resource in the failure message, so a row that starts nothing is easy
        // to spot.
        assertNotNull(activity.getResources().getResourceEntryName(id) + " started nothing", started);
        return started;
    }

    /** The intent starting the screen of that type, once the activity starts it (the screen belongs to another job). */
    private Intent starts(Activity from, Class<?> type) {
        // A one-element array holds the match, because the lambda cannot assign to a local
        // variable.
        Intent[] found = new Intent[1];
        waitFor(type.getSimpleName() + " to start", () -> {
            // Each intent read here is consumed. Intents for other screens are dropped for good,
            // not left for later calls.
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                // Implicit intents, such as the scanner's, have no component and are passed over.
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The name of the screen that tapping the view starts. */
    private String opens(Activity activity, int id) {
        // Strips the package prefix, so the assertions compare simple class names.
        return startedBy(activity, id).getComponent().getClassName().replace("com.mivenex.swiftcloud.", "");
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void joinAnExistingCompany() {
        // Signs in as a user with no company, whom the login answers with a message.
        Login login = signInToMessage("carl@example.com", "secret3");
        String text = dialogText();
        assertTrue(text, text.contains("not linked to a company"));
        // The negative button of this dialog opens the company search.
        tapDialog(R.id.btnDialogNegative); // Find
        CompanySearch search = next(login, CompanySearch.class);
        // A search with every field empty is refused with a message, which is dismissed before
        // typing.
        tap(search, R.id.btnSerach);
        assertTrue(dialogText().contains("Complete one or more of the fields"));
        tapDialog(R.id.btnDialogPositive);
        type(search, R.id.edtCompanyName, "harbour");
        tap(search, R.id.btnSerach);
        ListView list = listOf(search, R.id.lstCompany, 1);
        TextView name = list.getChildAt(0).findViewById(R.id.txtCompanyName);
        assertEquals("Harbour Cafe", name.getText().toString());
        list.getChildAt(0).findViewById(R.id.relCompanyRow).performClick();
        CompanyDetail detail = next(search, CompanyDetail.class);
        assertEquals("Harbour Cafe", ((TextView) detail.findViewById(R.id.txtCompanyName)).getText().toString());
        tap(detail, R.id.btnConnectWithCompany);
        assertTrue(dialogText().contains("Your request to join Harbour Cafe has been sent"));
        // Exactly one company link exists for user 3, so a repeated request would fail here.
        assertEquals(1, backend.data.where("company_users", "USR_ID", "3").size());
        Map<String, String> link = backend.data.where("company_users", "USR_ID", "3").get(0);
        assertEquals("2", link.get("CMP_ID"));
        assertEquals("Pending", link.get("STATUS"));
        // The request puts the user in a pending state until the company accepts it.
        assertEquals("PendingCompany", backend.data.find("users", "USR_ID", "3").get("LOGIN_STATUS"));
    }

    @Test
    public void createACompanyWithItsLogo() throws Exception {
        Login login = signInToMessage("carl@example.com", "secret3");
        // The text goes unchecked; the call just makes sure the message dialog is up before its
        // Create button is tapped.
        dialogText();
        tapDialog(R.id.btnDialogPositive); // Create
        CompanySetup setup = next(login, CompanySetup.class);
        Spinner countries = (Spinner) setup.findViewById(R.id.spnCountry);
        waitFor("the countries", () -> countries.getAdapter() != null);
        // The country spinner fills from the server with four entries.
        assertEquals(4, countries.getAdapter().getCount());
        type(setup, R.id.edtName, "Moor Tavern");
        type(setup, R.id.edtPostcode1, "LS1 1AA");
        tap(setup, R.id.btnSearch);
        waitFor("the address picker", () -> ShadowDialog.getLatestDialog() instanceof unnamed.AddressPickerDialog);
        ListView addresses = ShadowDialog.getLatestDialog().findViewById(R.id.lstAddresses);
        assertEquals(2, addresses.getAdapter().getCount());
        // Picks the second address, the one on High Street.
        shadowOf(addresses).performItemClick(1);
        // Runs the main looper's pending tasks, so the picked address is copied into the form
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3 High Street", ((EditText) setup.findViewById(R.id.edtAddressLine1)).getText().toString());
        assertEquals("LS1 1AA", ((EditText) setup.findViewById(R.id.edtPostcode2)).getText().toString());
        // The edtPdf field takes the company's e-mail address for orders.
        type(setup, R.id.edtPdf, "orders@moortavern.example");
        // the logo from the gallery
        pickLogo(setup);
        tap(setup, R.id.btnCreateCompany);
        assertTrue(dialogText().contains("Moor Tavern has been created."));
        Map<String, String> company = backend.data.find("companies", "COMPANY_NAME", "Moor Tavern");
        assertNotNull(company);
        assertEquals("3 High Street", company.get("ADDRESS_LINE_1"));
        // The logo is stored under the name the upload was given, and the uploads map holds the
        // file itself.
        assertEquals("logo1.jpg", company.get("LOGO_URL"));
        assertTrue(backend.data.uploads.containsKey("logo1.jpg"));
        // The new company's id is written onto the creating user, linking the user to it.
        assertEquals(company.get("CMP_ID"), backend.data.find("users", "USR_ID", "3").get("CMP_ID"));
    }

    /** Signs in as the user without a supplier, who lands on the screen that links one. */
    private LinkToSupplier signInWithoutSupplier() {
        // This user's login goes straight to the supplier linking screen, with no dialog in
        // between.
        return next(signInToMessage("dora@example.com", "secret4"), LinkToSupplier.class);
    }

    @Test
    public void inviteASupplierThatIsNotThere() {
        LinkToSupplier link = signInWithoutSupplier();
        tap(link, R.id.ibtnInviteSuppliers);
        InviteSupplierToSwiftcloud invite = next(link, InviteSupplierToSwiftcloud.class);
        type(invite, R.id.edtSupplierName, "Moorland Butchers");
        tap(invite, R.id.btnSearch);
        // Zero rows: the search finds nothing and the list shows its empty view.
        ListView found = listOf(invite, R.id.lstSuppliers, 0);
        assertEquals(invite.findViewById(R.id.txtNoRecord), found.getEmptyView());
        type(invite, R.id.edtContactFirstName, "Mo");
        type(invite, R.id.edtContactLastName, "Reed");
        type(invite, R.id.edtContactEmail, "mo@moorland.example");
        // btnNo answers that the supplier is not among those found, which sends the invitation
        // from the contact fields.
        tap(invite, R.id.btnNo);
        assertTrue(dialogText().contains("We have invited Moorland Butchers to join."));
        Map<String, String> sent = backend.data.find("supplier_invites", "SUPPLIER_NAME", "Moorland Butchers");
        assertNotNull(sent);
        // The invitation is recorded against company 90, the signed-in user's company.
        assertEquals("90", sent.get("CMP_ID"));
        assertEquals("mo@moorland.example", sent.get("EMAIL"));
        assertEquals("Reed", sent.get("LAST_NAME"));
    }

    @Test
    public void connectWithAnExistingSupplier() {
        LinkToSupplier link = signInWithoutSupplier();
        tap(link, R.id.ibtnConnectSuppliers);
        ConnectWithExistingSupplier connect = next(link, ConnectWithExistingSupplier.class);
        type(connect, R.id.edtName, "hopworks");
        tap(connect, R.id.btnSerach);
        ListView found = listOf(connect, R.id.lstCompany, 1);
        assertEquals("Hopworks Brewery", ((TextView) found.getChildAt(0).findViewById(R.id.txtCompanyName)).getText().toString());
        found.getChildAt(0).findViewById(R.id.relCompanyRow).performClick();
        SupplierDetail detail = next(connect, SupplierDetail.class);
        assertEquals("Hopworks Brewery", ((TextView) detail.findViewById(R.id.txtCompanyName)).getText().toString());
        type(detail, R.id.edtAccountCode, "ACC9");
        tap(detail, R.id.btnConnectWithSupplier);
        // An account code the supplier does not know is refused, and no link is recorded.
        assertTrue(dialogText().contains("Unknown customer account code"));
        tapDialog(R.id.btnDialogPositive);
        type(detail, R.id.edtAccountCode, "ACC3");
        tap(detail, R.id.btnConnectWithSupplier);
        assertTrue(dialogText().contains("Your request to connect with Hopworks Brewery has been sent."));
        // The first link row for company 90 is the one this request just made.
        Map<String, String> pending = backend.data.where("links", "CMP_ID", "90").get(0);
        // Supplier id 10 is the brewery picked in the search.
        assertEquals("10", pending.get("SUPP_ID"));
        assertEquals("ACC3", pending.get("ACCOUNT_REF"));
        assertEquals("Pending", pending.get("STATUS"));
    }

    @Test
    public void mainMenuShowsWhatTheServerSends() {
        // the server hides the shopping lists row (position 5) of the main menu
        Map<String, String> hidden = new LinkedHashMap<>();
        // A main_menu_items row names a screen and a row position to hide.
        hidden.put("SCREEN", "MAIN");
        hidden.put("POSITION", "5");
        backend.data.table("main_menu_items").add(hidden);
        MainMenu menu = signIn("anna@example.com", "secret1");
        waitFor("the menu", () -> menu.findViewById(R.id.relShoppingLists).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.relFavorites).getVisibility());
        // The customer admin row shows only for salesmen.
        assertEquals(View.GONE, menu.findViewById(R.id.relCustomerAdmin).getVisibility()); // not a salesman
        assertEquals("Machine Scan", text(menu, R.id.txtMachineScan));
        assertEquals("Suppliers", text(menu, R.id.txtSupplierList));
        assertEquals("Contact us", text(menu, R.id.txtContactUs));
        // the basket count, and the poll's unread messages
        waitFor("the basket count", () -> text(menu, R.id.txtBasketCount).equals(" 2")); // her two basket lines
        // The message poll starts NotifyUserList with the unread messages as a serializable list.
        Intent messages = starts(menu, NotifyUserList.class);
        assertEquals(2, ((ArrayList<?>) messages.getSerializableExtra("messagelist")).size());
        assertEquals("2", text(menu, R.id.txtMessageCount));
    }

    /** With custom labels on, a menu label marked invisible hides the row of that menu id: help is id 12, not the 13th row. */
    @Test
    public void aMenuLabelMarkedInvisibleHidesItsRow() {
        // Labels from the server are applied only when this flag is Y.
        backend.data.table("settings").get(0).put("CUSTOM_LABELS_FLAG", "Y");
        Map<String, String> help = new LinkedHashMap<>();
        help.put("ID", "12");
        help.put("VISIBLE", "N");
        help.put("TYPE", "MENU");
        backend.data.table("labels").add(help);
        MainMenu menu = signIn("anna@example.com", "secret1");
        waitFor("the help row to go", () -> menu.findViewById(R.id.relHelp).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.relContactUs).getVisibility());
    }

    /** Screens the menu opens let go of their broadcast receivers when they close. */
    @Test
    public void closedScreensLetGoOfTheirReceivers() {
        signIn("anna@example.com", "secret1");
        // Each screen is created, resumed and destroyed. Registered receivers survive the destroy
        // unless the screen unregisters them.
        AccountHistory history = Robolectric.buildActivity(AccountHistory.class).setup().destroy().get();
        CustomerAdminActivity admin = Robolectric.buildActivity(CustomerAdminActivity.class).setup().destroy().get();
        Suppliers suppliers = Robolectric.buildActivity(Suppliers.class).setup().destroy().get();
        // Lists the receivers still registered for the menu broadcast action.
        List<BroadcastReceiver> left = shadowOf(app).getReceiversForIntent(new Intent("com.swiftcloud.menu"));
        assertFalse(left.contains(history.closeReceiver) || left.contains(admin.menuReceiver) || left.contains(suppliers.menuReceiver));
    }

    @Test
    public void eachMenuRowStartsItsScreenAndLogOutEnds() {
        MainMenu menu = signIn("anna@example.com", "secret1");
        // The basket rows need the company's basket repository, so it is awaited before any row is
        // tapped.
        waitFor("the company", () -> app.getBasketRepo() != null);
        assertEquals("OffersCategories", opens(menu, R.id.relOffers));
        assertEquals("SearchAndOffer", opens(menu, R.id.relSearch));
        assertEquals("Browse", opens(menu, R.id.relBrowse));
        assertEquals("Favourite", opens(menu, R.id.relFavorites));
        assertEquals("ShoppingListCategories", opens(menu, R.id.relShoppingLists));
        assertEquals("Basket", opens(menu, R.id.relBasketCountRow));
        assertEquals("History", opens(menu, R.id.relHistory));
        assertEquals("MessagesActivity", opens(menu, R.id.relMessages));
        assertEquals("SupplierMenu", opens(menu, R.id.relSuppliers));
        assertEquals("Setup", opens(menu, R.id.relSetup));
        assertEquals("HelpVideo", opens(menu, R.id.relHelp));
        assertEquals("ContactUs", opens(menu, R.id.relContactUs));
        assertEquals("MediaLibrary", opens(menu, R.id.relMediaLibrary));
        assertEquals("DeliveryCollection", opens(menu, R.id.relDeliveryCollection));
        assertEquals("QuotesActivity", opens(menu, R.id.relQuotes));
        // The basket count opens the basket as well, like its row.
        assertEquals("Basket", opens(menu, R.id.relBasketCount));
        // the supplier list row asks the server for the user's suppliers first
        tap(menu, R.id.relSupplierList);
        Suppliers suppliers = next(menu, Suppliers.class);
        assertEquals(2, ((ListView) suppliers.findViewById(R.id.lstSuppliers)).getAdapter().getCount());
        // Logging out starts the login screen, finishes the menu and clears the session id.
        assertEquals("Login", opens(menu, R.id.relLogout));
        assertTrue(menu.isFinishing());
        assertTrue(android.text.TextUtils.isEmpty(app.getSessionId()));
    }

    /** Offers tapped before the server's menu settings have come opens the offers screen. */
    @Test
    public void offersTappedBeforeTheMenuSettingsComeOpensOffers() {
        Login login = signInToMessage("anna@example.com", "secret1");
        // peek leaves the main menu's intent queued for next below.
        waitFor("the main menu", () -> shadowOf(login).peekNextStartedActivity() != null);
        // the main menu's requests are held until the row is tapped
        List<Runnable> held = new ArrayList<>();
        // While the override is set, the AsyncTasks the menu starts are collected rather than run.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        MainMenu menu = next(login, MainMenu.class);
        tap(menu, R.id.relOffers);
        // A null configuration proves the tap came before the menu settings arrived.
        assertNull(app.getConfiguration());
        ShadowPausedAsyncTask.overrideExecutor(null);
        // Runs the held tasks on the real thread pool once the override is removed.
        held.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);
        OffersCategories offers = next(menu, OffersCategories.class);
        // The offers screen gets supplier id 10, the user's current supplier.
        assertEquals("10", offers.getIntent().getStringExtra("sid"));
    }

    @Test
    public void switchingAccountChangesTheAccountOrderedOn() {
        MainMenu menu = signIn("anna@example.com", "secret1");
        waitFor("the account name", () -> text(menu, R.id.txtAccountRef).equals("Hopworks Brewery - ACC1"));
        tap(menu, R.id.ivLeftMenu);
        // The left-hand icon opens the sliding menu that holds the account list.
        assertTrue(menu.slidingMenu.isMenuShowing());
        // her accounts at her two companies' suppliers
        ListView accounts = listOf(menu, R.id.list_accountNames, 3);
        assertEquals("Clearcut Glassware - ACC11", accounts.getAdapter().getItem(1));
        assertEquals("Hopworks Brewery - ACC2", accounts.getAdapter().getItem(2));
        assertEquals("Anna Smith", text(menu, R.id.tvUserName));
        // Picks the Clearcut Glassware account at position 1.
        shadowOf(accounts).performItemClick(1);
        assertTrue(dialogText().contains("You are now ordering on account ACC11."));
        Map<String, String> anna = backend.data.find("users", "USR_ID", "1");
        // The backend moves the user's current supplier and account at once.
        assertEquals("11", anna.get("SUPP_ID"));
        assertEquals("ACC11", anna.get("ACCOUNT_REF"));
        tapDialog(R.id.btnDialogPositive);
        waitFor("the new account", () -> text(menu, R.id.txtAccountRef).equals("Clearcut Glassware - ACC11"));
        // After the switch, app.getLanguage() holds the new supplier's id.
        assertEquals("11", app.getLanguage());
        // the next screen orders from the new supplier
        assertEquals("11", startedBy(menu, R.id.relOffers).getStringExtra("sid"));
    }

    @Test
    public void deliveryCheckAsksForADeliveryChoice() {
        // With DELIVERY_SET at N, the main menu opens the delivery choice on its own.
        backend.data.find("users", "USR_ID", "1").put("DELIVERY_SET", "N");
        MainMenu menu = signIn("anna@example.com", "secret1");
        assertNotNull(starts(menu, DeliveryCollection.class));
    }

    @Test
    public void scanOpensProductSearchOrTheMachinePage() {
        MainMenu menu = signIn("anna@example.com", "secret1");
        tap(menu, R.id.relScan);
        // The scanner is started for result with the ZXing scan action.
        Intent scan = shadowOf(menu).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        assertEquals("QR_CODE_MODE", scan.getStringExtra("com.google.zxing.client.android.SCAN.SCAN_MODE"));
        // a scan that read nothing
        shadowOf(menu).receiveResult(scan, Activity.RESULT_OK, new Intent());
        assertTrue(dialogText().contains("Scan failed"));
        tapDialog(R.id.btnDialogPositive);
        tap(menu, R.id.relScan);
        scan = shadowOf(menu).getNextStartedActivityForResult().intent;
        shadowOf(menu).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "5012345000017"));
        // A scanned code opens the search screen with the code in its scan extra.
        assertEquals("5012345000017", starts(menu, SearchAndOffer.class).getStringExtra("scan"));
        // the machine scan row fetches the machine page's address, then scans
        tap(menu, R.id.relMachineScan);
        // Activities started for result before the scanner are taken off the queue, and the wait
        // goes on until the scanner's own intent is next.
        waitFor("the scanner", () -> {
            ShadowActivity.IntentForResult started = shadowOf(menu).peekNextStartedActivityForResult();
            if (started != null && !"com.google.zxing.client.android.SCAN".equals(started.intent.getAction())) {
                shadowOf(menu).getNextStartedActivityForResult();
                return false;
            }
            return started != null;
        });
        scan = shadowOf(menu).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        shadowOf(menu).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "M-77"));
        // The machine page's address carries the scanned code and the app's theme as query
        // parameters.
        assertEquals("https://scan.backend.example/machine?code=M-77&theme=SMALLBEER",
                starts(menu, MachineScanWebview.class).getStringExtra("url"));
    }

    @Test
    public void pickASupplierFromTheList() {
        // This user has several suppliers and no current one, so login opens the supplier list.
        Login login = signInToMessage("gina@example.com", "secret7");
        Suppliers suppliers = next(login, Suppliers.class);
        ListView list = listOf(suppliers, R.id.lstSuppliers, 2);
        assertEquals("Hopworks Brewery", ((TextView) list.getChildAt(0).findViewById(R.id.txtCompanyName)).getText().toString());
        // The second row shows its account reference in the details line.
        assertEquals("Account ACC11", ((TextView) list.getChildAt(1).findViewById(R.id.txtCompanyDetails)).getText().toString());
        list.getChildAt(1).findViewById(R.id.relCompanyRow).performClick();
        // Picking a supplier finishes the list and opens the main menu.
        assertTrue(suppliers.isFinishing());
        MainMenu menu = next(suppliers, MainMenu.class);
        // The picked supplier's id is stored as the language.
        assertEquals("11", app.getLanguage());
        waitFor("the company and the menu", () -> app.getBasketRepo() != null && app.getConfiguration() != null);
        // Offers opened now carry the picked supplier's id.
        assertEquals("11", startedBy(menu, R.id.relOffers).getStringExtra("sid"));
    }

    @Test
    public void setupButtonsStartTheirScreens() {
        MainMenu menu = signIn("anna@example.com", "secret1");
        tap(menu, R.id.relSetup);
        Setup setup = next(menu, Setup.class);
        // The company setup row is hidden for this user.
        assertEquals(View.GONE, setup.findViewById(R.id.relYourCompanySetup).getVisibility());
        assertEquals("UserSetup", opens(setup, R.id.relUserSetup));
        assertEquals("InviteUser", opens(setup, R.id.relInviteUser));
        assertEquals("MaintainDeliveryAddress", opens(setup, R.id.relMaintainDeliveryAddress));
        assertEquals("DeleteAccount", opens(setup, R.id.relDeleteAccount));
        assertEquals("TermsAndConditions", opens(setup, R.id.txtTermsConditions));
        assertEquals("PrivacyPolicy", opens(setup, R.id.txtPrivacyPolicy));
        // The company profile image still opens the company setup screen, though its row is
        // hidden.
        assertEquals("YourCompanySetup", opens(setup, R.id.imgCompanyProfile));
        assertEquals("Basket", opens(setup, R.id.relBasketCount));
    }
}
