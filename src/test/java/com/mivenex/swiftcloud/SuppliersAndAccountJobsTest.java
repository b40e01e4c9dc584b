/*
 * Robolectric tests for the supplier links, the user's companies and profile, company users,
 * invites and delivery addresses, each starting from a sign-in as user 1. They reach a screen by
 * tapping through menus with open() and openRow(), act on it, close its result messages with
 * pressOk(), and then check the backend's data tables. When a detail screen closes, returnTo()
 * pauses and resumes the screen below so that it reloads, and the test waits for the new list rows
 * or counts. Lists are read only after waiting for an exact row count and calling populateItems,
 * so getChildAt can find the rows.
 */
package com.mivenex.swiftcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.test.platform.app.InstrumentationRegistry;

import com.mivenex.smallbeer.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.CompanyItem;
import unnamed.UserStatusItem;

/** The supplier links, your company, your profile, company users, invites and addresses. */
public class SuppliersAndAccountJobsTest extends JobTest {

    // ---- supplier links ----

    @Test
    public void suspendAnActiveSupplier() {
        SupplierMenu menu = supplierMenu();
        // User 1's selected company starts with two active and one suspended supplier.
        assertEquals("2", text(menu, R.id.txtActiveCount));
        assertEquals("1", text(menu, R.id.txtSuspendedCount));
        ActiveSupplierList list = open(menu, R.id.relActiveSuppliers, ActiveSupplierList.class);
        assertEquals(List.of("Hopworks Brewery", "Clearcut Glassware"), names(list, R.id.lstActiveSuppliers, 2));
        // Row index 1 is the second active supplier, the one whose name and account reference are
        // checked next.
        ActiveSupplierDetail detail = openRow(list, R.id.lstActiveSuppliers, 1, ActiveSupplierDetail.class);
        assertEquals("Clearcut Glassware", text(detail, R.id.txtCompanyName));
        assertTrue(text(detail, R.id.txtAccountRef).endsWith("ACC11"));
        tap(detail, R.id.btnSuspend);
        // The first pressOk confirms the suspension, and the second closes the result message that
        // follows.
        pressOk();
        assertTrue(dialogText().contains("You will not be able to order from Clearcut Glassware"));
        pressOk();
        assertTrue(detail.isFinishing());
        // link("1", "11") is company 1's link to supplier 11, the row just suspended.
        assertEquals("Suspended", link("1", "11").get("STATUS"));
        // The list reloads on resume, so pausing and resuming it drops the suspended row.
        returnTo(list);
        assertEquals(List.of("Hopworks Brewery"), names(list, R.id.lstActiveSuppliers, 1));
        returnTo(menu);
        // The counts reload after the resume, so the test waits for the new suspended count before
        // reading the active one.
        waitFor("the new counts", () -> text(menu, R.id.txtSuspendedCount).equals("2"));
        assertEquals("1", text(menu, R.id.txtActiveCount));
        SuspendedSupplierList suspended = open(menu, R.id.relSuspendedSuppliers, SuspendedSupplierList.class);
        // The supplier suspended just now is expected ahead of the one that was already suspended.
        assertEquals(List.of("Clearcut Glassware", "Baker Brothers"), names(suspended, R.id.lstSuspendedSuppliers, 2));
    }

    @Test
    public void deleteTheLinkToAPendingSupplier() {
        SupplierMenu menu = supplierMenu();
        // The you-may-know count rises from 1 to 2 below, so a deleted pending supplier shows up
        // there again.
        assertEquals("1", text(menu, R.id.txtSuppliersYouMayKnowCount));
        PendingSuppliersList list = open(menu, R.id.relPendingSuppliers, PendingSuppliersList.class);
        PendingSuppliersDetail detail = openRow(list, R.id.lstPendingSuppliers, 0, PendingSuppliersDetail.class);
        assertEquals("Valley Wines", text(detail, R.id.txtCompanyName));
        tap(detail, R.id.btnDeleteAccount);
        pressOk();
        assertTrue(dialogText().contains("You have deleted the link with your supplier"));
        pressOk();
        assertTrue(detail.isFinishing());
        // Deleting removes the link row entirely, so link() returns null.
        assertNull(link("1", "12"));
        returnTo(list);
        assertEquals(List.of(), names(list, R.id.lstPendingSuppliers, 0));
        returnTo(menu);
        waitFor("the new counts", () -> text(menu, R.id.txtSuppliersYouMayKnowCount).equals("2"));
        YouMayKnowSupplierList known = open(menu, R.id.relSuppliersYouMayKnow, YouMayKnowSupplierList.class);
        assertEquals(List.of("Valley Wines", "Dairy Direct"), names(known, R.id.lstYouMayKnow, 2));
    }

    @Test
    public void askARejectingSupplierAgain() {
        SupplierMenu menu = supplierMenu();
        RejectedSuppliersList list = open(menu, R.id.relRejectedRequest, RejectedSuppliersList.class);
        RejectedSupplierDetail detail = openRow(list, R.id.lstRejectedSuppliers, 0, RejectedSupplierDetail.class);
        assertEquals("Fresh Greens", text(detail, R.id.txtCompanyName));
        // The rejection reason arrives later than the screen, so the test waits for it.
        waitFor("the reason", () -> text(detail, R.id.txtReason).contains("We do not deliver to your area"));
        tap(detail, R.id.btnReRequest);
        // The re-request needs no confirmation first: one pressOk closes the result and the screen
        // finishes.
        assertTrue(dialogText().contains("Request to link to your supplier has been sent"));
        pressOk();
        assertTrue(detail.isFinishing());
        // The link goes back to Pending, so the pending count becomes 2, with this supplier after
        // the one already pending.
        assertEquals("Pending", link("1", "13").get("STATUS"));
        returnTo(list);
        assertEquals(List.of(), names(list, R.id.lstRejectedSuppliers, 0));
        returnTo(menu);
        waitFor("the new counts", () -> text(menu, R.id.txtPendingCount).equals("2"));
        PendingSuppliersList pending = open(menu, R.id.relPendingSuppliers, PendingSuppliersList.class);
        assertEquals(List.of("Valley Wines", "Fresh Greens"), names(pending, R.id.lstPendingSuppliers, 2));
    }

    @Test
    public void unsuspendASupplier() {
        SupplierMenu menu = supplierMenu();
        SuspendedSupplierList list = open(menu, R.id.relSuspendedSuppliers, SuspendedSupplierList.class);
        SuspendedSupplierDetail detail = openRow(list, R.id.lstSuspendedSuppliers, 0, SuspendedSupplierDetail.class);
        assertEquals("Baker Brothers", text(detail, R.id.txtCompanyName));
        tap(detail, R.id.btnUnsuspend);
        // Unsuspending asks for confirmation first, then shows its result, so pressOk is called
        // twice.
        pressOk();
        assertTrue(dialogText().contains("Your link to Baker Brothers is pending again"));
        pressOk();
        assertTrue(detail.isFinishing());
        assertEquals("Pending", link("1", "14").get("STATUS"));
        returnTo(list);
        assertEquals(List.of(), names(list, R.id.lstSuspendedSuppliers, 0));
        returnTo(menu);
        waitFor("the new counts", () -> text(menu, R.id.txtPendingCount).equals("2"));
        PendingSuppliersList pending = open(menu, R.id.relPendingSuppliers, PendingSuppliersList.class);
        assertEquals(List.of("Valley Wines", "Baker Brothers"), names(pending, R.id.lstPendingSuppliers, 2));
    }

    @Test
    public void askASupplierToTakeYouOffStop() {
        SupplierMenu menu = supplierMenu();
        OnStopSupplierList list = open(menu, R.id.relSuppliersOnStop, OnStopSupplierList.class);
        OnStopSupplierDetail detail = openRow(list, R.id.lstOnStopSuppliers, 0, OnStopSupplierDetail.class);
        assertEquals("Northern Meats", text(detail, R.id.txtCompanyName));
        waitFor("the reason", () -> text(detail, R.id.txtStopReason).contains("Invoices overdue"));
        // Like the re-request, asking to be taken off stop shows its result with no confirmation
        // first.
        tap(detail, R.id.btnTakeOffStop);
        assertTrue(dialogText().contains("Request to be taken off stop has been sent"));
        pressOk();
        assertTrue(detail.isFinishing());
        assertEquals("Pending", link("1", "15").get("STATUS"));
        returnTo(list);
        assertEquals(List.of(), names(list, R.id.lstOnStopSuppliers, 0));
        returnTo(menu);
        waitFor("the new counts", () -> text(menu, R.id.txtPendingCount).equals("2"));
        PendingSuppliersList pending = open(menu, R.id.relPendingSuppliers, PendingSuppliersList.class);
        assertEquals(List.of("Valley Wines", "Northern Meats"), names(pending, R.id.lstPendingSuppliers, 2));
    }

    @Test
    public void connectWithASupplierYouMayKnow() {
        SupplierMenu menu = supplierMenu();
        Spinner companies = menu.findViewById(R.id.spnCompnies);
        // The company spinner lists user 1's two companies, and row 1 is the second.
        assertEquals(2, companies.getAdapter().getCount());
        companies.setSelection(1); // Harbour Cafe
        // Choosing the second company reloads every count for it, so the test waits for its
        // you-may-know count of 6 first.
        waitFor("the counts of Harbour Cafe", () -> text(menu, R.id.txtSuppliersYouMayKnowCount).equals("6"));
        assertEquals("1", text(menu, R.id.txtActiveCount));
        YouMayKnowSupplierList list = open(menu, R.id.relSuppliersYouMayKnow, YouMayKnowSupplierList.class);
        assertEquals(6, names(list, R.id.lstYouMayKnow, 6).size());
        // Row 5 is the last of the six suppliers listed.
        YouMayKnowSupplierDetail detail = openRow(list, R.id.lstYouMayKnow, 5, YouMayKnowSupplierDetail.class);
        assertEquals("Dairy Direct", text(detail, R.id.txtCompanyName));
        tap(detail, R.id.btnConnectWithSupplier);
        EditText code = detail.findViewById(R.id.edtAccountCode);
        // Tapping with no account code sets an error on the field, and nothing is sent.
        assertEquals(detail.getString(R.string.enter_number_code), String.valueOf(code.getError()));
        type(detail, R.id.edtAccountCode, "DD100");
        tap(detail, R.id.btnConnectWithSupplier);
        assertTrue(dialogText().contains("Your request to connect with Dairy Direct has been sent"));
        pressOk();
        assertTrue(detail.isFinishing());
        assertEquals("Pending", link("2", "16").get("STATUS"));
        // The request is stored for company 2, the company now selected, with the typed code as
        // ACCOUNT_REF.
        assertEquals("DD100", link("2", "16").get("ACCOUNT_REF"));
        returnTo(menu);
        waitFor("the new counts", () -> text(menu, R.id.txtPendingCount).equals("1"));
        PendingSuppliersList pending = open(menu, R.id.relPendingSuppliers, PendingSuppliersList.class);
        assertEquals(List.of("Dairy Direct"), names(pending, R.id.lstPendingSuppliers, 1));
    }

    // ---- your company, your profile, company users, invites and addresses ----

    @Test
    public void chooseTheDefaultCompanyAndEditOne() {
        YourCompanySetup setup = open(setupMenu(), R.id.relYourCompanySetup, YourCompanySetup.class);
        Spinner companies = setup.findViewById(R.id.spnUserCompnies);
        // The wait needs both companies loaded, so the preselected one can be read.
        waitFor("the companies", () -> companies.getAdapter() != null && companies.getAdapter().getCount() == 2);
        assertEquals("Anna's Bistro", ((CompanyItem) companies.getSelectedItem()).getLabel());
        // Picking row 1 makes it the default company straight away, with no save button: user 1's
        // CMP_ID becomes "2".
        companies.setSelection(1);
        assertTrue(dialogText().contains("Harbour Cafe is now your default company."));
        assertEquals("2", backend.data.find("users", "USR_ID", "1").get("CMP_ID"));
        pressOk();
        assertEquals(List.of("Anna's Bistro", "Harbour Cafe"), labels(setup, R.id.listUserCompaniesAdmin, 2));
        ListView rows = setup.findViewById(R.id.listUserCompaniesAdmin);
        // The click works because labels() above has already populated the rows.
        rows.getChildAt(1).performClick();
        UpdateCompanyDetails edit = next(setup, UpdateCompanyDetails.class);
        waitFor("the company's details", () -> text(edit, R.id.edtName).equals("Harbour Cafe"));
        assertEquals("5 Quay Side", text(edit, R.id.edtAddressLine1));
        assertEquals("hello@harbourcafe.example", text(edit, R.id.edtPdf));
        type(edit, R.id.edtName, "");
        // With an empty name the screen sets an error on the field and sends no update.
        tap(edit, R.id.btnApplyChanges);
        assertEquals(edit.getString(R.string.enter_company_name), String.valueOf(((EditText) edit.findViewById(R.id.edtName)).getError()));
        type(edit, R.id.edtName, "Harbour Cafe and Bar");
        type(edit, R.id.edtTelephone, "01632 960299");
        tap(edit, R.id.btnApplyChanges);
        assertTrue(dialogText().contains("The details of Harbour Cafe and Bar have been saved."));
        pressOk();
        assertTrue(edit.isFinishing());
        Map<String, String> company = backend.data.find("companies", "CMP_ID", "2");
        assertEquals("Harbour Cafe and Bar", company.get("COMPANY_NAME"));
        assertEquals("01632 960299", company.get("TELEPHONE"));
        // Fields that were not edited keep their stored values after the save.
        assertEquals("5 Quay Side", company.get("ADDRESS_LINE_1"));
        returnTo(setup);
        // The setup list reloads on resume, so the wait runs until the renamed company shows.
        waitFor("the new name", () -> labels(setup, R.id.listUserCompaniesAdmin, 2).contains("Harbour Cafe and Bar"));
    }

    @Test
    public void createACompanyWithItsLogo() throws Exception {
        YourCompanySetup setup = open(setupMenu(), R.id.relYourCompanySetup, YourCompanySetup.class);
        // The call only waits for the two existing companies to load, so the three rows checked
        // later include the new one.
        labels(setup, R.id.listUserCompaniesAdmin, 2);
        YourCompanySetupCreate create = newCompanyWithLogo(setup);
        tap(create, R.id.btnCreateCompany);
        assertTrue(dialogText().contains("Moor Tavern has been created."));
        pressOk();
        assertTrue(create.isFinishing());
        Map<String, String> company = backend.data.find("companies", "COMPANY_NAME", "Moor Tavern");
        assertEquals("7 Moor Lane", company.get("ADDRESS_LINE_1"));
        assertEquals("Ilkley", company.get("TOWN"));
        // The company's LOGO_URL must be a key of the uploaded files, which ties the record to the
        // sent logo.
        assertTrue(backend.data.uploads.containsKey(company.get("LOGO_URL")));
        returnTo(setup);
        assertEquals(List.of("Anna's Bistro", "Harbour Cafe", "Moor Tavern"), labels(setup, R.id.listUserCompaniesAdmin, 3));
    }

    /** A logo that can't be sent: the company is made, the error shows, and its button completes the form. */
    @Test
    public void aCompanyWhoseLogoCantBeSentIsMadeAndTheErrorShown() throws Exception {
        YourCompanySetupCreate create = newCompanyWithLogo(open(setupMenu(), R.id.relYourCompanySetup, YourCompanySetup.class));
        tap(create, R.id.btnCreateCompany);
        // the logo's upload waits while the server goes
        List<Runnable> held = new ArrayList<>();
        // From here on, AsyncTasks are queued in held rather than run, which catches the logo
        // upload after the company was created.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        waitFor("the logo's upload", () -> !held.isEmpty());
        // The backend stops while the upload is held, so the upload fails when it is run.
        backend.stop();
        // Passing null restores the normal executor before the held tasks are replayed.
        ShadowPausedAsyncTask.overrideExecutor(null);
        // The held tasks run on the thread pool against the stopped backend, so the error message
        // appears.
        held.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);
        assertTrue(dialogText().contains(create.getString(R.string.error_message)));
        pressOk();
        assertTrue(create.isFinishing());
        // The company made before the failed upload keeps its record.
        assertEquals("7 Moor Lane", backend.data.find("companies", "COMPANY_NAME", "Moor Tavern").get("ADDRESS_LINE_1"));
    }

    /** The new company form filled in, its logo picked. */
    private YourCompanySetupCreate newCompanyWithLogo(YourCompanySetup setup) throws Exception {
        YourCompanySetupCreate create = open(setup, R.id.btnAddNewCompany, YourCompanySetupCreate.class);
        type(create, R.id.edtName, "Moor Tavern");
        type(create, R.id.edtAddressLine1, "7 Moor Lane");
        type(create, R.id.edtTown, "Ilkley");
        type(create, R.id.edtPostcode2, "LS29 9AA");
        type(create, R.id.edtPdf, "orders@moortavern.example");
        // pickLogo is inherited; it picks the image for the logo before the caller taps create.
        pickLogo(create);
        return create;
    }

    @Test
    public void askToJoinAnotherCompany() {
        YourCompanySetup setup = open(setupMenu(), R.id.relYourCompanySetup, YourCompanySetup.class);
        YourCompanySetupSearch search = open(setup, R.id.btnLinkToExistingCompany, YourCompanySetupSearch.class);
        type(search, R.id.edtCompanyName, "riverside");
        tap(search, R.id.btnSerach);
        ListView rows = search.findViewById(R.id.lstCompany);
        waitFor("the companies found", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        // populateItems lays out the list's rows, so that getChildAt returns them.
        shadowOf(rows).populateItems();
        assertEquals("Riverside Hotel", ((TextView) rows.getChildAt(0).findViewById(R.id.txtCompanyName)).getText().toString());
        // The click goes to the relCompanyRow view inside the row, not to the row itself.
        rows.getChildAt(0).findViewById(R.id.relCompanyRow).performClick();
        CompanyDetail detail = next(search, CompanyDetail.class);
        tap(detail, R.id.btnConnectWithCompany);
        assertTrue(dialogText().contains("Your request to join Riverside Hotel has been sent"));
        Map<String, String> member = null;
        // The loop keeps the last company_users row for company 3, which the asserts expect to be
        // the request just sent; if there is none, member stays null and the next line throws.
        for (Map<String, String> row : backend.data.where("company_users", "CMP_ID", "3")) {
            member = row;
        }
        assertEquals("1", member.get("USR_ID"));
        assertEquals("Pending", member.get("STATUS"));
    }

    @Test
    public void changeYourDetailsAndSecurityQuestion() {
        MainMenu main = signIn("anna@example.com", "secret1");
        UserSetup setup = open(main, R.id.tvUserName, UserSetup.class);
        Spinner questions = setup.findViewById(R.id.spnQuestions);
        // Both the fields and the three questions must be loaded, or the preselected question
        // would read wrong.
        waitFor("your details", () -> text(setup, R.id.edtFirstName).equals("Anna") && questions.getCount() == 3);
        // getSelectedItem is compared with a String, so the question spinner holds plain strings.
        assertEquals("What was the name of your first pet?", questions.getSelectedItem());
        assertEquals("01632 960001", text(setup, R.id.edtTelephone));
        questions.setSelection(1);
        type(setup, R.id.edtAnswer, "Leeds");
        type(setup, R.id.edtTelephone, "01632 960999");
        // Tapping the order PDF image turns ORDER_PDF_FLAG to Y.
        tap(setup, R.id.imgOrderPdf);
        tap(setup, R.id.btnUpdateUser);
        assertTrue(dialogText().contains("Your details have been saved."));
        pressOk();
        assertTrue(setup.isFinishing());
        Map<String, String> anna = backend.data.find("users", "USR_ID", "1");
        assertEquals("In which town were you born?", anna.get("QUESTION"));
        assertEquals("Leeds", anna.get("ANSWER"));
        assertEquals("01632 960999", anna.get("TELEPHONE"));
        assertEquals("Y", anna.get("ORDER_PDF_FLAG"));
        // PUSH_FLAG and PASSWORD must stay as they were, so the update sends only what the screen
        // changed.
        assertEquals("Y", anna.get("PUSH_FLAG"));
        assertEquals("c2VjcmV0MQ==", anna.get("PASSWORD"));
        // The screen is opened again from the main menu to check that the saved question is loaded
        // and preselected.
        UserSetup again = open(main, R.id.tvUserName, UserSetup.class);
        Spinner shown = again.findViewById(R.id.spnQuestions);
        waitFor("your details", () -> text(again, R.id.edtTelephone).equals("01632 960999"));
        assertEquals("In which town were you born?", shown.getSelectedItem());
    }

    @Test
    public void deleteYourAccount() {
        DeleteAccount delete = open(setupMenu(), R.id.relDeleteAccount, DeleteAccount.class);
        waitFor("the message", () -> text(delete, R.id.da_txtMessage).startsWith("Deleting the account anna@example.com removes"));
        tap(delete, R.id.txtDelete);
        assertTrue(dialogText().contains("The account anna@example.com has been deleted."));
        pressOk();
        assertNull(backend.data.find("users", "EMAIL", "anna@example.com"));
        // Deleting the account also removes every company_users row for user 1.
        assertTrue(backend.data.where("company_users", "USR_ID", "1").isEmpty());
        Login login = next(delete, Login.class);
        type(login, R.id.edtEmail, "anna@example.com");
        type(login, R.id.edtPassword, "secret1");
        tap(login, R.id.btnLogin);
        // The deleted account can no longer sign in.
        assertTrue(dialogText().contains("Sign in failed"));
    }

    @Test
    public void acceptAUserAndMakeHerAnAdministrator() {
        UserAuthentification users = open(setupMenu(), R.id.relUserAuthentication, UserAuthentification.class);
        ListView rows = users.findViewById(R.id.lstUserDetails);
        // The list must show all five of the company's users before row 2 can be read.
        waitFor("the company's users", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 5);
        shadowOf(rows).populateItems();
        assertEquals("Eve Green", text(rows.getChildAt(2), R.id.txtUserName));
        assertEquals("Pending", text(rows.getChildAt(2), R.id.txtStatus));
        rows.getChildAt(2).performClick();
        UserDetails details = next(users, UserDetails.class);
        Spinner statuses = details.findViewById(R.id.spnCompnies);
        // The wait needs both the name and the four statuses loaded before the preselection is
        // checked.
        waitFor("her details", () -> text(details, R.id.edtName).equals("Eve Green") && statuses.getCount() == 4);
        assertEquals("Pending", ((UserStatusItem) statuses.getSelectedItem()).getStatus());
        assertFalse(((ToggleButton) details.findViewById(R.id.tglAdmin)).isChecked());
        // Row 1 of the status spinner is Active.
        statuses.setSelection(1);
        assertEquals("Active", ((UserStatusItem) statuses.getSelectedItem()).getStatus());
        tap(details, R.id.tglAdmin);
        tap(details, R.id.btnApplyChanges);
        // No message is shown here: applying the changes just closes the screen, so the test waits
        // for that.
        waitFor("the screen to close", details::isFinishing);
        // The first company_users row for user 5 is the membership just changed.
        Map<String, String> eve = backend.data.where("company_users", "USR_ID", "5").get(0);
        assertEquals("Active", eve.get("STATUS"));
        assertEquals("Y", eve.get("ADMIN_FLAG"));
        returnTo(users);
        waitFor("her new status", () -> {
            // populateItems runs inside each check, because the rows are laid out again only when
            // asked.
            shadowOf(rows).populateItems();
            return text(rows.getChildAt(2), R.id.txtStatus).equals("Active");
        });
    }

    @Test
    public void inviteAUser() {
        Setup setup = setupMenu();
        InviteUser invite = open(setup, R.id.relInviteUser, InviteUser.class);
        ListView invited = invite.findViewById(R.id.listUserCustomers);
        // One user is already invited before the new invite is sent.
        waitFor("the invited users", () -> invited.getAdapter() != null && invited.getAdapter().getCount() == 1);
        type(invite, R.id.edtFirstnNameCustomer, "Lucy");
        type(invite, R.id.edtSecondNameCustomer, "Hart");
        type(invite, R.id.edtEmailCustomer, "lucy@annasbistro.example");
        tap(invite, R.id.btnInviteUserCustomer);
        assertTrue(dialogText().contains(invite.getString(R.string.invitation_sent)));
        pressOk();
        // Once the invite is sent, the form clears its e-mail field.
        assertEquals("", text(invite, R.id.edtEmailCustomer));
        Map<String, String> sent = backend.data.find("invites", "EMAIL", "lucy@annasbistro.example");
        assertEquals("1", sent.get("USR_ID"));
        assertEquals("Lucy", sent.get("FIRST_NAME"));
        // the list shows the new invite at once
        ListView rows = invite.findViewById(R.id.listUserCustomers);
        // The list reloads to two rows, with the new invite after the existing one.
        waitFor("the invited users", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        shadowOf(rows).populateItems();
        assertEquals("Gina Hall", text(rows.getChildAt(0), R.id.txtUserName));
        assertEquals("Lucy Hart", text(rows.getChildAt(1), R.id.txtUserName));
        assertEquals("lucy@annasbistro.example", text(rows.getChildAt(1), R.id.txtUserEmail));
    }

    @Test
    public void editThenDeleteADeliveryAddress() {
        MaintainDeliveryAddress addresses = open(setupMenu(), R.id.relMaintainDeliveryAddress, MaintainDeliveryAddress.class);
        // Each address row joins the first line, town, country and postcode with newlines.
        assertEquals("Flat 2, 8 Mill Road\nLeeds\nUnited Kingdom\nLS6 2MR", addressRows(addresses, 2).get(1));
        // openAddress clicks a row laid out by addressRows, so the rows must be loaded first.
        EditAddress edit = openAddress(addresses, 1);
        assertEquals("Flat 2, 8 Mill Road", text(edit, R.id.edtAddressLine1));
        type(edit, R.id.edtAddressLine1, "Flat 3, 8 Mill Road");
        tap(edit, R.id.btnApplyChanges);
        assertTrue(dialogText().contains("The address has been saved."));
        pressOk();
        // The result must be handed back, because that is what makes the address list reload.
        returnResult(addresses, edit);
        assertEquals("Flat 3, 8 Mill Road", backend.data.find("user_addresses", "ADDRESS_ID", "2").get("ADDRESS_LINE_1"));
        waitFor("the changed address", () -> addressRows(addresses, 2).get(1).startsWith("Flat 3, 8 Mill Road"));
        EditAddress delete = openAddress(addresses, 0);
        tap(delete, R.id.btnDelete);
        // Deleting asks for confirmation, and then the result message needs its own pressOk.
        pressOk();
        assertTrue(dialogText().contains("The address has been deleted."));
        pressOk();
        returnResult(addresses, delete);
        assertNull(backend.data.find("user_addresses", "ADDRESS_ID", "1"));
        assertEquals(List.of("Flat 3, 8 Mill Road\nLeeds\nUnited Kingdom\nLS6 2MR"), addressRows(addresses, 1));
    }

    @Test
    public void addADeliveryAddress() {
        MaintainDeliveryAddress addresses = open(setupMenu(), R.id.relMaintainDeliveryAddress, MaintainDeliveryAddress.class);
        // Waiting for the two existing rows first means the count of three checked later includes
        // the new address.
        addressRows(addresses, 2);
        tap(addresses, R.id.btnAddNewAddress);
        // The form is built from the intent the list started, because Robolectric does not open
        // the started activity by itself.
        Intent started = shadowOf(addresses).getNextStartedActivityForResult().intent;
        AddNewAddress add = Robolectric.buildActivity(AddNewAddress.class, started).setup().get();
        type(add, R.id.edtTown, "Leeds");
        type(add, R.id.edtCountry, "United Kingdom");
        type(add, R.id.edtPostcode, "LS11 5PS");
        // without its first line the stand-in refuses the address, and the form stays open
        tap(add, R.id.btnAdd);
        assertTrue(dialogText().contains("Please enter the first line of the address."));
        pressOk();
        assertFalse(add.isFinishing());
        type(add, R.id.edtAddressLine1, "Unit 5 Canal Wharf");
        tap(add, R.id.btnAdd);
        assertTrue(dialogText().contains("The address has been added."));
        pressOk();
        assertTrue(add.isFinishing());
        // The result is handed back by hand, because the start-for-result intent was already taken
        // above, and returnResult would try to take it again.
        shadowOf(addresses).receiveResult(started, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        Map<String, String> added = backend.data.find("user_addresses", "ADDRESS_LINE_1", "Unit 5 Canal Wharf");
        assertEquals("1", added.get("USR_ID"));
        assertEquals("LS11 5PS", added.get("POSTCODE"));
        // The typed country "United Kingdom" is stored with COUNTRY_CODE "GB".
        assertEquals("GB", added.get("COUNTRY_CODE"));
        assertEquals("Unit 5 Canal Wharf\nLeeds\nUnited Kingdom\nLS11 5PS", addressRows(addresses, 3).get(2));
    }

    // ---- helpers ----

    /** The text of each address row, once the list shows the given number of rows. */
    private List<String> addressRows(MaintainDeliveryAddress screen, int count) {
        ListView rows = screen.findViewById(R.id.lstAddress);
        // The wait needs exactly count rows, so a list still on its old contents does not pass.
        waitFor(count + " addresses", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == count);
        shadowOf(rows).populateItems();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            texts.add(text(rows.getChildAt(i), R.id.txtAddressRow));
        }
        return texts;
    }

    private EditAddress openAddress(MaintainDeliveryAddress screen, int i) {
        ListView rows = screen.findViewById(R.id.lstAddress);
        rows.getChildAt(i).performClick();
        // The intent is peeked, not taken, so that returnResult can take it later when the edit
        // screen finishes.
        return Robolectric.buildActivity(EditAddress.class, shadowOf(screen).peekNextStartedActivityForResult().intent).setup().get();
    }

    /** Hands the result the finished screen set back to the screen that started it for one. */
    private void returnResult(Activity caller, Activity callee) {
        // The callee must already be finishing, so its result code and intent are final.
        assertTrue(callee.isFinishing());
        // This takes the queued start-for-result intent that openAddress left there.
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(caller).receiveResult(started, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    private Setup setupMenu() {
        MainMenu main = signIn("anna@example.com", "secret1");
        // Every setup test starts from a fresh sign-in as user 1.
        return open(main, R.id.relSetup, Setup.class);
    }

    /** The labels of the spinner-row list, once it shows the given number of rows. */
    private List<String> labels(Activity activity, int listId, int count) {
        ListView rows = activity.findViewById(listId);
        waitFor(count + " rows", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == count);
        shadowOf(rows).populateItems();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // The rows here show their label in the view with id txt.
            labels.add(((TextView) rows.getChildAt(i).findViewById(R.id.txt)).getText().toString());
        }
        return labels;
    }

    /** A user whose company list comes back empty (and who picked none before) still gets the supplier counts. */
    @Test
    public void supplierMenuWithNoCompanyListedShowsTheCounts() {
        MainMenu main = signIn("anna@example.com", "secret1");
        // Every company_users row for user 1 is removed after sign-in and before the supplier menu
        // loads its company list.
        backend.data.table("company_users").removeIf(link -> "1".equals(link.get("USR_ID")));
        tap(main, R.id.relSuppliers);
        SupplierMenu menu = next(main, SupplierMenu.class);
        waitFor("the counts", () -> !text(menu, R.id.txtActiveCount).isEmpty());
        // With no company listed, the selected company id is the empty string, yet the counts
        // still load.
        assertEquals("", app.getSelectedCompanyId());
    }

    private SupplierMenu supplierMenu() {
        MainMenu main = signIn("anna@example.com", "secret1");
        tap(main, R.id.relSuppliers);
        SupplierMenu menu = next(main, SupplierMenu.class);
        // Callers may read the counts at once, because the menu is returned only once the active
        // count is filled.
        waitFor("the counts", () -> !text(menu, R.id.txtActiveCount).isEmpty());
        return menu;
    }

    /** Taps a row or button of the screen and returns the screen it opens. */
    private <T extends Activity> T open(Activity from, int id, Class<T> type) {
        tap(from, id);
        // next() is given the screen the tap came from, so it finds the screen that screen
        // started.
        return next(from, type);
    }

    /** The names the list shows, once it shows the given number of rows. */
    private List<String> names(Activity activity, int listId, int count) {
        ListView rows = activity.findViewById(listId);
        waitFor(count + " rows", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == count);
        shadowOf(rows).populateItems();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Every supplier list shows its name in the view with id txtSuspendedSupplierName, so
            // this one id serves all of them.
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.txtSuspendedSupplierName)).getText().toString());
        }
        return names;
    }

    private <T extends Activity> T openRow(Activity list, int listId, int i, Class<T> type) {
        ListView rows = list.findViewById(listId);
        // The wait only needs more than i rows, so row i exists when it is clicked.
        waitFor("the rows", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > i);
        shadowOf(rows).populateItems();
        // The click goes to the relComanyRow view inside the row, as openRow needs for every list.
        rows.getChildAt(i).findViewById(R.id.relComanyRow).performClick();
        return next(list, type);
    }

    /** The user comes back to a screen: it pauses and resumes. */
    private void returnTo(Activity activity) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // The pause must come before the resume, so that the screen's resume runs again and it
        // reloads its data.
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnResume(activity);
    }

    /** Presses the positive button of the message showing now. */
    private void pressOk() {
        // The result of dialogText is dropped; it is called before the button is looked up in
        // messageDialog.
        dialogText();
        messageDialog().findViewById(R.id.btnDialogPositive).performClick();
    }

    private Map<String, String> link(String company, String supplier) {
        for (Map<String, String> row : backend.data.where("links", "CMP_ID", company)) {
            // Returns the first link of the company whose SUPP_ID matches, or null if there is
            // none.
            if (supplier.equals(row.get("SUPP_ID"))) {
                return row;
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        // Reads the text of a child view in a list row, not in the activity.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
