package com.mivenex.swiftcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.ListView;
import android.widget.TextView;

import com.mivenex.smallbeer.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

import javax.imageio.ImageIO;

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
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
    }

    private ListView listOf(Activity activity, int id, int rows) {
        ListView list = (ListView) activity.findViewById(id);
        waitFor(rows + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        shadowOf(list).populateItems();
        return list;
    }

    @Test
    public void joinAnExistingCompany() {
        Login login = signInToMessage("carl@example.com", "secret3");
        String text = dialogText();
        assertTrue(text, text.contains("not linked to a company"));
        tapDialog(R.id.btnDialogNegative); // Find
        CompanySearch search = next(login, CompanySearch.class);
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
        Map<String, String> link = null;
        for (Map<String, String> row : backend.data.where("company_users", "USR_ID", "3")) {
            link = row;
        }
        assertNotNull(link);
        assertEquals("2", link.get("CMP_ID"));
        assertEquals("Pending", link.get("STATUS"));
        assertEquals("PendingCompany", backend.data.find("users", "USR_ID", "3").get("LOGIN_STATUS"));
    }

    /** The gallery: the picture a content URI of the media store names is a file on the device. */
    public static class Gallery extends ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void createACompanyWithItsLogo() throws Exception {
        Login login = signInToMessage("carl@example.com", "secret3");
        dialogText();
        tapDialog(R.id.btnDialogPositive); // Create
        CompanySetup setup = next(login, CompanySetup.class);
        Spinner countries = (Spinner) setup.findViewById(R.id.spnCountry);
        waitFor("the countries", () -> countries.getAdapter() != null);
        assertEquals(4, countries.getAdapter().getCount());
        type(setup, R.id.edtName, "Moor Tavern");
        type(setup, R.id.edtPostcode1, "LS1 1AA");
        tap(setup, R.id.btnSearch);
        waitFor("the address picker", () -> ShadowDialog.getLatestDialog() instanceof unnamed.AddressPickerDialog);
        ListView addresses = ShadowDialog.getLatestDialog().findViewById(R.id.lstAddresses);
        assertEquals(2, addresses.getAdapter().getCount());
        shadowOf(addresses).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3 High Street", ((EditText) setup.findViewById(R.id.edtAddressLine1)).getText().toString());
        assertEquals("LS1 1AA", ((EditText) setup.findViewById(R.id.edtPostcode2)).getText().toString());
        type(setup, R.id.edtPdf, "orders@moortavern.example");
        // the logo from the gallery
        File picture = new File(setup.getCacheDir(), "tavern.jpg");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        Gallery.path = picture.getAbsolutePath();
        ShadowContentResolver.registerProviderInternal("media", new Gallery());
        tap(setup, R.id.btnUpload);
        Intent pick = shadowOf(setup).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(setup).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        tap(setup, R.id.btnCreateCompany);
        assertTrue(dialogText().contains("Moor Tavern has been created."));
        Map<String, String> company = backend.data.find("companies", "COMPANY_NAME", "Moor Tavern");
        assertNotNull(company);
        assertEquals("3 High Street", company.get("ADDRESS_LINE_1"));
        assertEquals("logo1.jpg", company.get("LOGO_URL"));
        assertTrue(backend.data.uploads.containsKey("logo1.jpg"));
        assertEquals(company.get("CMP_ID"), backend.data.find("users", "USR_ID", "3").get("CMP_ID"));
    }

    /** Signs in as the user without a supplier, who lands on the screen that links one. */
    private LinkToSupplier signInWithoutSupplier() {
        return next(signInToMessage("dora@example.com", "secret4"), LinkToSupplier.class);
    }

    @Test
    public void inviteASupplierThatIsNotThere() {
        LinkToSupplier link = signInWithoutSupplier();
        tap(link, R.id.ibtnInviteSuppliers);
        InviteSupplierToSwiftcloud invite = next(link, InviteSupplierToSwiftcloud.class);
        type(invite, R.id.edtSupplierName, "Moorland Butchers");
        tap(invite, R.id.btnSearch);
        ListView found = listOf(invite, R.id.lstSuppliers, 0);
        assertEquals(invite.findViewById(R.id.txtNoRecord), found.getEmptyView());
        type(invite, R.id.edtContactFirstName, "Mo");
        type(invite, R.id.edtContactLastName, "Reed");
        type(invite, R.id.edtContactEmail, "mo@moorland.example");
        tap(invite, R.id.btnNo);
        assertTrue(dialogText().contains("We have invited Moorland Butchers to join."));
        Map<String, String> sent = backend.data.find("supplier_invites", "SUPPLIER_NAME", "Moorland Butchers");
        assertNotNull(sent);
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
        assertTrue(dialogText().contains("Unknown customer account code"));
        tapDialog(R.id.btnDialogPositive);
        type(detail, R.id.edtAccountCode, "ACC3");
        tap(detail, R.id.btnConnectWithSupplier);
        assertTrue(dialogText().contains("Your request to connect with Hopworks Brewery has been sent."));
        Map<String, String> pending = backend.data.where("links", "CMP_ID", "90").get(0);
        assertEquals("10", pending.get("SUPP_ID"));
        assertEquals("ACC3", pending.get("ACCOUNT_REF"));
        assertEquals("Pending", pending.get("STATUS"));
    }
}
