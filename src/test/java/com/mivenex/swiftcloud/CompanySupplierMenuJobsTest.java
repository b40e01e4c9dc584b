package com.mivenex.swiftcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.mivenex.smallbeer.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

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
}
