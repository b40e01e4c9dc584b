/*
 * Drives the app's activities under Robolectric against the backend that JobTest provides. Each
 * test signs a user in, taps through the screens, and checks both what the screen shows and the
 * rows left in the backend's data tables. Salesman tests enter through customerAdmin, which waits
 * for the salesman-only menu row before tapping it; the others sign in as a customer who already
 * has a supplier chosen. Lists, spinners, dialogs and pages fill in asynchronously, so every check
 * first waits with waitFor, and the helpers lay out list rows and collect text from whole view
 * trees.
 */
package com.mivenex.swiftcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mivenex.smallbeer.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The salesman's customer admin (account page, new account, invitations, meeting
 * notes, report), and offers, the deep link, the media library, help videos, contact us, terms and
 * privacy and the machine scan, each from signing in.
 */
public class AdminOffersMediaJobsTest extends JobTest {

    // ---- sam@example.com is a salesman (USER_TYPE S) of company 1, default account ACC1 at supplier 10 ----

    @Test
    public void customerAccountShowsTheAccountPageTheServerSends() {
        CustomerAdminActivity admin = customerAdmin();
        // The account page arrives through WebView.loadData, which Robolectric records as the raw
        // data string.
        tap(admin, R.id.relCustomerAccount);
        CustomerAccount account = next(admin, CustomerAccount.class);
        WebView page = account.findViewById(R.id.wvMain);
        waitFor("the account page", () -> shadowOf(page).getLastLoadData() != null);
        // The data is base64-encoded, so it is decoded before the HTML is matched.
        String html = new String(Base64.decode(shadowOf(page).getLastLoadData().data, Base64.DEFAULT));
        // ACC1's open invoice INV303 (INV301 is paid) and the balance it makes
        assertTrue(html, html.contains("<h3>Anna's Bistro</h3><p>Account: ACC1<br/>Supplier: Hopworks Brewery</p>"));
        assertTrue(html, html.contains("<td>INV303</td><td>05-Mar-2026</td><td>46.40</td>"));
        // The balance equals the single open invoice (46.40), so the paid invoice adds nothing to
        // it.
        assertTrue(html, !html.contains("INV301") && html.contains("Balance: 46.40"));
    }

    /**
     * Walks the new-account form through three submits: one blocked on the device, one refused by
     * the server, and one that is accepted.
     */
    @Test
    public void aNewCustomerAccountIsCreatedWithTheChosenCodes() {
        CustomerAdminActivity admin = customerAdmin();
        tap(admin, R.id.relNewAccount);
        AddNewContactActivity form = next(admin, AddNewContactActivity.class);
        // each list starts with its "Select ..." entry, then the stand-in's rows
        assertEquals(List.of("Select Country", "United Kingdom", "Ireland", "France", "Germany"), choices(form, R.id.spnCountry));
        // Each list is checked in full so that the positions chosen below are known to map to the
        // second real entry.
        assertEquals(List.of("Select Depot", "North Depot", "South Depot"), choices(form, R.id.spnDepot));
        assertEquals(List.of("Select Price List", "Standard", "Trade"), choices(form, R.id.spnPriceList));
        assertEquals(List.of("Select Currency", "Pound Sterling", "Euro"), choices(form, R.id.spnCurrency));
        type(form, R.id.edtAccountRef, "ACC1");
        type(form, R.id.edtAddressLine1, "2 Harbour Road");
        type(form, R.id.edtAddressLine3, "Dublin");
        type(form, R.id.edtPostcode, "D02 X285");
        type(form, R.id.edtContactName, "Niamh Byrne");
        type(form, R.id.edtEmail, "niamh@quaybar.example");
        type(form, R.id.edtTelephone, "01 555 0100");
        // Position 2 skips the prompt at position 0, picking Ireland, South Depot, Trade and Euro;
        // the stored row below shows them as IE, SOUTH, TRADE and EUR, the codes rather than the
        // names.
        choose(form, R.id.spnCountry, 2);
        choose(form, R.id.spnDepot, 2);
        choose(form, R.id.spnPriceList, 2);
        choose(form, R.id.spnCurrency, 2);
        // no customer name: the field says so and nothing is sent
        tap(form, R.id.btnSubmit);
        // The customer-name check runs on the device and reports through the field's error text.
        assertEquals("Please enter the customer name", String.valueOf(((TextView) form.findViewById(R.id.edtCustomerName)).getError()));
        // No loading dialog is showing, so no request was sent for the blocked submit.
        assertFalse(form.dialogLoading.isShowing());
        // ACC1 is taken at this supplier: the server's message shows and the form stays open
        type(form, R.id.edtCustomerName, "Quay Bar");
        tap(form, R.id.btnSubmit);
        assertTrue(dialogText().contains("The account ACC1 already exists."));
        // The message dialog must be dismissed before the next submit so that dialogText reads the
        // new reply.
        messageDialog().findViewById(R.id.btnDialogPositive).performClick();
        assertFalse(form.isFinishing());
        // Still only the one existing account row, so the refused submit stored nothing.
        assertEquals(1, backend.data.table("customer_accounts").size());
        type(form, R.id.edtAccountRef, "ACC4");
        tap(form, R.id.btnSubmit);
        assertTrue(dialogText().contains("The account ACC4 for Quay Bar has been created."));
        Map<String, String> account = backend.data.find("customer_accounts", "ACCOUNT_REF", "ACC4");
        // The new account goes to the salesman's default supplier, and CREATED_BY is the
        // salesman's user id.
        assertEquals("10", account.get("SUPP_ID"));
        assertEquals("8", account.get("CREATED_BY"));
        assertEquals("Quay Bar|2 Harbour Road|Dublin|D02 X285|IE|Niamh Byrne|niamh@quaybar.example|01 555 0100|SOUTH|TRADE|EUR",
                String.join("|", account.get("CUSTOMER_NAME"), account.get("ADDRESS_LINE_1"), account.get("ADDRESS_LINE_3"),
                        account.get("POSTCODE"), account.get("COUNTRY_CODE"), account.get("CONTACT_NAME"), account.get("EMAIL"),
                        account.get("TELEPHONE"), account.get("DEPOT_CODE"), account.get("PRICE_LIST_CODE"), account.get("CURRENCY_CODE")));
        // OK closes the form
        messageDialog().findViewById(R.id.btnDialogPositive).performClick();
        // The form closes only after OK on the success dialog, unlike the refused submit above,
        // which left it open.
        assertTrue(form.isFinishing());
    }

    /**
     * Starts with one existing invite, then sends a second and checks the list, the stored row and
     * the cleared form.
     */
    @Test
    public void invitingACustomerUserListsAndStoresTheInvitation() {
        CustomerAdminActivity admin = customerAdmin();
        tap(admin, R.id.relInviteUser);
        InviteUserCustomer invite = next(admin, InviteUserCustomer.class);
        List<View> rows = rows(invite.findViewById(R.id.listUserCustomers), 1);
        assertTrue(allText(rows.get(0)), allText(rows.get(0)).contains("tom@harbourcafe.example"));
        type(invite, R.id.edtEmailCustomer, "lucy@harbourcafe.example");
        type(invite, R.id.edtFirstnNameCustomer, "Lucy");
        type(invite, R.id.edtSecondNameCustomer, "Hart");
        tap(invite, R.id.btnInviteUserCustomer);
        // The confirmation text is the app's own string resource, not one that comes back from the
        // server.
        assertTrue(dialogText().contains(invite.getString(R.string.invitation_sent)));
        // the list shows the new invite at once
        rows(invite.findViewById(R.id.listUserCustomers), 2);
        Map<String, String> row = backend.data.find("invites", "EMAIL", "lucy@harbourcafe.example");
        // The invite is stored under the salesman's user id with status Invited.
        assertEquals("8|Lucy|Hart|Invited", String.join("|", row.get("USR_ID"), row.get("FIRST_NAME"), row.get("LAST_NAME"), row.get("STATUS")));
        // A successful invite clears the email field for the next entry.
        assertEquals("", ((TextView) invite.findViewById(R.id.edtEmailCustomer)).getText().toString());
    }

    /**
     * Checks one note already in the history, then adds a note and expects it at the top.
     */
    @Test
    public void meetingNotesShowTheHistoryAndStoreANewNote() {
        CustomerAdminActivity admin = customerAdmin();
        tap(admin, R.id.relMeetingNotes);
        MeetingNotesActivity notes = next(admin, MeetingNotesActivity.class);
        ListView history = notes.findViewById(R.id.listMeetingNotes);
        List<View> rows = rows(history, 1);
        assertTrue(allText(rows.get(0)), allText(rows.get(0)).contains("02-Apr-2026 - Order taken"));
        assertTrue(allText(rows.get(0)), allText(rows.get(0)).contains("Harbour Cafe ordered three cases of pale ale."));
        // The first entry is the app's status prompt string, followed by the statuses the server
        // lists.
        assertEquals(List.of(notes.getString(R.string.status), "Visited", "Follow up", "Order taken"), choices(notes, R.id.spnMeetingStatus));
        // Position 2 is the second server status; the stored STATUS below is "2", the position and
        // not the status text.
        choose(notes, R.id.spnMeetingStatus, 2);
        type(notes, R.id.edtMeetingNotes, "Quay Bar wants a tasting next week.");
        tap(notes, R.id.btnSubmit);
        // The history reloads after the submit, and the new note is row 0, so the newest note
        // comes first.
        waitFor("the new note in the history", () -> history.getAdapter().getCount() == 2);
        rows = rows(history, 2);
        assertTrue(allText(rows.get(0)), allText(rows.get(0)).contains("Quay Bar wants a tasting next week."));
        // A row shows its date, then " - ", then the status name, so the new note shows the status
        // chosen above.
        assertTrue(allText(rows.get(0)), allText(rows.get(0)).contains(" - Follow up"));
        Map<String, String> note = backend.data.find("meeting_notes", "NOTES", "Quay Bar wants a tasting next week.");
        assertEquals("8", note.get("USR_ID"));
        assertEquals("2", note.get("STATUS"));
        // The notes field is emptied once the note is stored.
        assertEquals("", ((TextView) notes.findViewById(R.id.edtMeetingNotes)).getText().toString());
    }

    /**
     * The server's reply states the range, the order count and the total, and the mailed file's
     * name carries both ends of the range.
     */
    @Test
    public void theSalesmanReportShowsTheServersAnswer() {
        SalesmanReportActivity report = salesmanReport();
        // DatePicker months count from zero, so each month argument is one less than the month the
        // field then shows.
        pickDate(report, R.id.txtFromDate, 2026, 0, 1);
        pickDate(report, R.id.txtToDate, 2026, 3, 30);
        assertEquals("01-Jan-2026", text(report, R.id.txtFromDate));
        assertEquals("30-Apr-2026", text(report, R.id.txtToDate));
        tap(report, R.id.btnRunReport);
        assertTrue(dialogText().contains("The report for 01-Jan-2026 to 30-Apr-2026 (1 order(s), 55.50) has been e-mailed to sam@example.com."));
        // The email row is found by its file name, which is built from the two dates exactly as
        // the fields display them.
        assertNotNull(backend.data.find("emails", "FILE_NAME", "salesman-report-01-Jan-2026-30-Apr-2026.pdf"));
    }

    /**
     * Choosing a from date later than the already chosen to date clears the to date back to its
     * prompt.
     */
    @Test
    public void aFromDateAfterTheToDateAsksForTheToDateAgain() {
        SalesmanReportActivity report = salesmanReport();
        pickDate(report, R.id.txtFromDate, 2026, 0, 1);
        pickDate(report, R.id.txtToDate, 2026, 0, 31);
        // This from date falls after the to date set just above, which triggers the reset.
        pickDate(report, R.id.txtFromDate, 2026, 2, 1);
        assertEquals(report.getString(R.string.to_date), text(report, R.id.txtToDate));
        tap(report, R.id.btnRunReport);
        assertTrue(dialogText().contains(report.getString(R.string.select_to_date)));
        // No email is recorded with a file name that starts with the report prefix, so the report
        // was never sent.
        assertTrue(backend.data.table("emails").stream().noneMatch(e -> e.get("FILE_NAME").startsWith("salesman-report")));
    }

    // ---- anna@example.com has supplier 10 (Hopworks Brewery) selected ----

    @Test
    public void offersListTheSuppliersOfferCategoriesAndTheirProducts() {
        MainMenu main = signIn("anna@example.com", "secret1");
        tap(main, R.id.relOffers);
        OffersCategories categories = next(main, OffersCategories.class);
        // The selected supplier has two offer categories, listed in the order checked below.
        List<View> rows = rows(categories.findViewById(R.id.lstCategories), 2);
        assertEquals("10% Off", text(rows.get(0), R.id.txtOfferCategory));
        assertEquals("20% Off", text(rows.get(1), R.id.txtOfferCategory));
        // The click goes to the category text view inside the row.
        rows.get(0).findViewById(R.id.txtOfferCategory).performClick();
        OffersProducts products = next(categories, OffersProducts.class);
        String shown = allText(products.findViewById(R.id.lstProducts), 2);
        // A product outside the chosen offer category must not be listed.
        assertTrue(shown, shown.contains("Pale Ale 500ml") && shown.contains("Sea Salt Crisps") && !shown.contains("House Red Wine"));
    }

    @Test
    public void withNoSupplierChosenTheOffersRowListsTheSuppliersWithOffers() {
        // a guest (the app's settings start it as a temporary user) has no supplier chosen
        backend.data.table("settings").get(0).put("SESSION_ID", "S-APP");
        // The settings table feeds the splash screen's start-up, so these two values have to be
        // set before the splash is built.
        backend.data.table("settings").get(0).put("TEMP_USER", "Y");
        // The splash is built by hand and followed to the main menu; the wait on the configuration
        // keeps the offers tap from running before the menu has loaded.
        MainMenu main = next(Robolectric.buildActivity(Splash.class).setup().get(), MainMenu.class);
        waitFor("the menu", () -> app.getConfiguration() != null);
        tap(main, R.id.relOffers);
        Offers offers = next(main, Offers.class);
        List<View> rows = rows(offers.findViewById(R.id.lstOffers), 2);
        assertEquals("Hopworks Brewery", text(rows.get(0), R.id.txtSupplierName));
        // The row counts the supplier's offers, given as three, rather than its categories.
        assertEquals("3 Offers Available", text(rows.get(0), R.id.txtOffers));
        assertEquals("Clearcut Glassware", text(rows.get(1), R.id.txtSupplierName));
        // The second supplier has a single category, which shows that the categories depend on the
        // row that was tapped.
        rows.get(1).performClick();
        OffersCategories categories = next(offers, OffersCategories.class);
        rows = rows(categories.findViewById(R.id.lstCategories), 1);
        assertEquals("15% Off", text(rows.get(0), R.id.txtOfferCategory));
    }

    @Test
    public void theOffersLinkOpensTheSplashThenAfterSignInTheSuppliersOffers() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("swiftcloud://offers"));
        // Resolving through the package manager checks the manifest's intent filter for the link
        // as well as the activity.
        ResolveInfo handler = app.getPackageManager().resolveActivity(link, 0);
        assertEquals(DeepLinkActivity.class.getName(), handler.activityInfo.name);
        DeepLinkActivity signedOut = Robolectric.buildActivity(DeepLinkActivity.class, link).setup().get();
        // When signed out, the link activity only starts the splash screen.
        assertEquals(Splash.class.getName(), shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());

        signIn("anna@example.com", "secret1");
        DeepLinkActivity signedIn = Robolectric.buildActivity(DeepLinkActivity.class, link).setup().get();
        // When signed in, the link activity finishes itself after opening the categories.
        assertTrue(signedIn.isFinishing());
        OffersCategories categories = next(signedIn, OffersCategories.class);
        // The supplier id reaches the categories screen as the "sid" extra and is the selected
        // supplier's id.
        assertEquals("10", categories.getIntent().getStringExtra("sid"));
        assertEquals("10% Off", text(rows(categories.findViewById(R.id.lstCategories), 2).get(0), R.id.txtOfferCategory));
    }

    @Test
    public void mediaLibraryRowsOpenTheViewerForTheirDocument() {
        MainMenu main = signIn("anna@example.com", "secret1");
        tap(main, R.id.relMediaLibrary);
        MediaLibrary library = next(main, MediaLibrary.class);
        ExpandableListView list = library.findViewById(R.id.listMedia);
        // The media adapter is set only after the document list loads, so the test waits for it.
        waitFor("the documents", () -> list.getExpandableListAdapter() != null);
        // groups in their sort order: Price lists (1), Brochures (2), Videos (3)
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        // Every document address is the backend base address, then /pages/, then the document key.
        String pages = backend.baseUrl() + "/pages/";

        // Each openDocument call expands the groups again and takes the next started activity, so
        // the calls run in turn on the same library.
        Intent pdf = openDocument(library, list, "Price list 2026");
        assertEquals(ProductTechSheetViewer.class.getName(), pdf.getComponent().getClassName());
        assertEquals(pages + "doc-pricelist", pdf.getStringExtra("url"));
        ProductTechSheetViewer viewer = Robolectric.buildActivity(ProductTechSheetViewer.class, pdf).setup().get();
        String loaded = shadowOf((WebView) viewer.findViewById(R.id.webView)).getLastLoadedUrl();
        // A PDF is loaded through a wrapper address that ends with a url parameter holding the
        // document address, so only the ending is compared.
        assertTrue(loaded, loaded.endsWith("url=" + pages + "doc-pricelist"));

        Intent web = openDocument(library, list, "Allergen guide");
        viewer = Robolectric.buildActivity(ProductTechSheetViewer.class, web).setup().get();
        // A web-page document goes to the same viewer, which loads its address directly with no
        // wrapper.
        assertEquals(pages + "doc-allergens", shadowOf((WebView) viewer.findViewById(R.id.webView)).getLastLoadedUrl());

        Intent image = openDocument(library, list, "Spring brochure");
        assertEquals(ImageGalleryActivity.class.getName(), image.getComponent().getClassName());
        assertEquals(pages + "doc-brochure", image.getStringExtra("imageurl"));
        // The gallery is only built, which checks that it starts from the imageurl extra without
        // throwing.
        Robolectric.buildActivity(ImageGalleryActivity.class, image).setup();

        Intent video = openDocument(library, list, "Brewery tour");
        assertEquals(VideoPlayback.class.getName(), video.getComponent().getClassName());
        VideoPlayback player = Robolectric.buildActivity(VideoPlayback.class, video).setup().get();
        // A plain video is given to the VideoView by its address.
        assertEquals(pages + "video-tour", shadowOf(player.videoView).getVideoURIString());

        Intent youtube = openDocument(library, list, "Meet the brewer");
        assertEquals(YouTubePlayerActivity.class.getName(), youtube.getComponent().getClassName());
        YouTubePlayerActivity tube = Robolectric.buildActivity(YouTubePlayerActivity.class, youtube).setup().get();
        String embed = shadowOf((WebView) tube.findViewById(R.id.wvYoutube)).getLastLoadDataWithBaseURL().data;
        // The player embeds the video id in an iframe source with fs=0, loaded as data with a base
        // URL.
        assertTrue(embed, embed.contains("src=\"http://www.youtube.com/embed/brewer01?fs=0\""));
    }

    @Test
    public void helpVideoRowsOpenTheirVideo() {
        MainMenu main = signIn("anna@example.com", "secret1");
        tap(main, R.id.relHelp);
        HelpVideo help = next(main, HelpVideo.class);
        List<View> rows = rows(help.findViewById(R.id.lstVideos), 2);
        assertEquals("Placing an order", text(rows.get(0), R.id.txtVideoTitle));
        assertEquals("Reorder a past order from the history.", text(rows.get(1), R.id.txtVideoDescription));
        rows.get(1).performClick();
        // A help video leaves the app through ACTION_VIEW on its address instead of opening an
        // in-app player.
        Intent view = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(backend.baseUrl() + "/pages/video-reorder", view.getDataString());
    }

    @Test
    public void contactUsRowsStartTheDialerAndTheMailApp() {
        MainMenu main = signIn("anna@example.com", "secret1");
        tap(main, R.id.relContactUs);
        ContactUs contact = next(main, ContactUs.class);
        List<View> rows = rows(contact.findViewById(R.id.listContacts), 2);
        assertEquals("Sales", text(rows.get(0), R.id.cui_tvTitle));
        // The description text view is the part of the row that takes the click; a phone row
        // starts the dialer.
        rows.get(0).findViewById(R.id.cui_tvDescription).performClick();
        Intent dial = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // startsWith allows anything to follow the number in the dial data.
        assertTrue(dial.getDataString(), dial.getData().getSchemeSpecificPart().startsWith("0113 496 0001"));
        rows.get(1).findViewById(R.id.cui_tvDescription).performClick();
        Intent mail = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        // The trailing "?" is part of the mailto data that the screen builds, so it is compared
        // exactly.
        assertEquals("mailto:orders@hopworks.example?", mail.getDataString());
    }

    @Test
    public void termsAndPrivacyLoadTheAddressesTheServerGives() {
        MainMenu main = signIn("anna@example.com", "secret1");
        tap(main, R.id.relSetup);
        Setup setup = next(main, Setup.class);
        tap(setup, R.id.txtTermsConditions);
        TermsAndConditions terms = next(setup, TermsAndConditions.class);
        WebView termsPage = terms.findViewById(R.id.webView);
        // The page address comes from the server, so the test waits for it to load.
        waitFor("the terms", () -> shadowOf(termsPage).getLastLoadedUrl() != null);
        assertEquals(backend.baseUrl() + "/pages/terms", shadowOf(termsPage).getLastLoadedUrl());
        // The tap goes to the setup screen again, because starting the terms activity under
        // Robolectric leaves setup in front.
        tap(setup, R.id.txtPrivacyPolicy);
        PrivacyPolicy privacy = next(setup, PrivacyPolicy.class);
        WebView privacyPage = privacy.findViewById(R.id.webView);
        waitFor("the privacy policy", () -> shadowOf(privacyPage).getLastLoadedUrl() != null);
        assertEquals(backend.baseUrl() + "/pages/privacy", shadowOf(privacyPage).getLastLoadedUrl());
    }

    @Test
    public void machineScanShowsThePageForTheScannedCodeAndRescans() {
        MainMenu main = signIn("anna@example.com", "secret1");
        tap(main, R.id.relMachineScan);
        Intent scan = scannerStarted(main);
        // receiveResult delivers the scan result to the activity's onActivityResult as though the
        // scanner app had returned it.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "MX-4411"));
        MachineScanWebview page = next(main, MachineScanWebview.class);
        WebView web = page.findViewById(R.id.webView);
        // The first page's address carries a theme parameter; the rescan addresses below do not.
        assertEquals("https://scan.backend.example/machine?code=MX-4411&theme=SMALLBEER", shadowOf(web).getLastLoadedUrl());

        // rescan: the scanner again, then the page for the new code
        tap(page, R.id.relBasketCount);
        // The rescan row starts the same scanner intent again, with request code 2.
        scan = scannerStarted(page);
        shadowOf(page).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "MX-5522"));
        assertEquals("https://scan.backend.example/machine?code=MX-5522", shadowOf(web).getLastLoadedUrl());

        // a scan that brings back no code says so and loads nothing
        tap(page, R.id.relBasketCount);
        scan = scannerStarted(page);
        // An OK result without a SCAN_RESULT extra.
        shadowOf(page).receiveResult(scan, Activity.RESULT_OK, new Intent());
        assertTrue(dialogText().contains("Scan failed"));
        assertEquals("https://scan.backend.example/machine?code=MX-5522", shadowOf(web).getLastLoadedUrl());
    }

    // ---- helpers ----

    /** Signs the salesman in and opens customer admin from the main menu row only salesmen see. */
    private CustomerAdminActivity customerAdmin() {
        // Signs in as the salesman account.
        MainMenu main = signIn("sam@example.com", "secret8");
        View row = main.findViewById(R.id.relCustomerAdmin);
        // The wait means the row is shown before the tap lands on it.
        waitFor("the customer admin row", () -> row.getVisibility() == View.VISIBLE);
        tap(main, R.id.relCustomerAdmin);
        CustomerAdminActivity admin = next(main, CustomerAdminActivity.class);
        // Every admin entry must be visible for a salesman, and the tests that tap these rows
        // depend on this check.
        for (int id : new int[] {R.id.relMeetingNotes, R.id.relInviteUser, R.id.relSalesReport, R.id.relCustomerAccount, R.id.relNewAccount}) {
            assertEquals(View.VISIBLE, admin.findViewById(id).getVisibility());
        }
        return admin;
    }

    private SalesmanReportActivity salesmanReport() {
        CustomerAdminActivity admin = customerAdmin();
        tap(admin, R.id.relSalesReport);
        return next(admin, SalesmanReportActivity.class);
    }

    /** Taps a date field and picks the day in the date picker it opens. */
    private void pickDate(Activity activity, int field, int year, int month, int day) {
        // The date field opens a DatePickerDialog when tapped.
        tap(activity, field);
        // The picker opens asynchronously, so the wait continues until the latest dialog is a
        // showing DatePickerDialog and not an earlier message dialog.
        waitFor("the date picker", () -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog
                && ShadowDialog.getLatestDialog().isShowing());
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Setting the date and clicking the positive button runs the activity's date listener as a
        // user's OK would.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait lets the field update before the caller reads it.
        waitFor("the picker to close", () -> !picker.isShowing());
    }

    /** The names a spinner offers, once its list has loaded. */
    private List<String> choices(Activity activity, int id) {
        // Reads the spinner's adapter, not its selected item.
        Spinner spinner = activity.findViewById(id);
        // The wait needs more than one entry, because a count of one is just the prompt entry
        // before the server list arrives.
        waitFor("the choices of " + activity.getResources().getResourceEntryName(id),
                () -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > 1);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // Each entry gets a fresh view from the adapter; allText adds a space after every text
            // view, and trim removes the last one.
            names.add(allText(spinner.getAdapter().getView(i, null, spinner)).trim());
        }
        return names;
    }

    /**
     * Selects a spinner entry by position, where 0 is the prompt.
     */
    private void choose(Activity activity, int id, int position) {
        Spinner spinner = activity.findViewById(id);
        spinner.setSelection(position);
        // The selection change can be posted, so the wait lasts until the spinner reports the new
        // position.
        waitFor("the choice", () -> spinner.getSelectedItemPosition() == position);
    }

    /** Expands the library, taps the row of the named document and returns the intent it starts. */
    private Intent openDocument(MediaLibrary library, ExpandableListView list, String name) {
        // Every group is expanded so that child rows of all groups are laid out and can be
        // searched.
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            list.expandGroup(g);
        }
        // populateItems lays out the expanded rows so that getChildAt can find them.
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.txtMediaName);
            // contentEquals compares against the CharSequence the view holds, which need not be a
            // String.
            if (title != null && name.contentEquals(title.getText())) {
                // The click goes to the child item layout, which is the part that starts the
                // viewer.
                list.getChildAt(i).findViewById(R.id.relChildItem).performClick();
                Intent intent = shadowOf(library).getNextStartedActivity();
                assertNotNull("no viewer for " + name, intent);
                return intent;
            }
        }
        // Reached when no laid-out row shows the given name.
        throw new AssertionError("no row " + name);
    }

    /** The zxing scan intent the activity started for its result (what it started before is passed over). */
    private Intent scannerStarted(Activity activity) {
        // peek leaves the entry queued; any start-for-result ahead of the scanner is removed with
        // get and the wait goes on, so the scan intent ends up at the head.
        waitFor("the scanner", () -> {
            ShadowActivity.IntentForResult started = shadowOf(activity).peekNextStartedActivityForResult();
            if (started != null && !"com.google.zxing.client.android.SCAN".equals(started.intent.getAction())) {
                shadowOf(activity).getNextStartedActivityForResult();
                return false;
            }
            return started != null;
        });
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        // The activities start the scan with request code 2 and QR mode, and receiveResult later
        // matches on the returned intent.
        assertEquals(2, scan.requestCode);
        assertEquals("QR_CODE_MODE", scan.intent.getStringExtra("com.google.zxing.client.android.SCAN.SCAN_MODE"));
        return scan.intent;
    }

    private List<View> rows(ListView list, int count) {
        // The wait stops only at the exact count, so a list that loads more or fewer rows never
        // satisfies it.
        waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        // populateItems lays out the rows under Robolectric; without it the list has no children
        // to return.
        shadowOf(list).populateItems();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /**
     * Joins the text of every row, one row per line, after waiting for the given count.
     */
    private String allText(ListView list, int count) {
        StringBuilder out = new StringBuilder();
        for (View row : rows(list, count)) {
            out.append(allText(row)).append('\n');
        }
        return out.toString();
    }

    /**
     * Walks the view tree depth first and adds each TextView's text followed by a space; buttons
     * and edit fields are TextViews, so their text is included.
     */
    private static String allText(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append(' ');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.append(allText(group.getChildAt(i)));
            }
        }
        return out.toString();
    }

    /**
     * Reads the text of one view in a row; the id has to belong to a TextView inside that row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Reads a text view of the whole activity, such as a date field.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
