package com.mivenex.swiftcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivenex.smallbeer.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Jobs of issues 17 and 18: the supplier links, your company, your profile, company users, invites and addresses. */
public class SuppliersAndAccountJobsTest extends JobTest {

    @Test
    public void suspendingAnActiveSupplierMovesItToTheSuspendedList() {
        SupplierMenu menu = supplierMenu();
        assertEquals("2", text(menu, R.id.txtActiveCount));
        tap(menu, R.id.relActiveSuppliers);
        ActiveSupplierList list = next(menu, ActiveSupplierList.class);
        ListView rows = list.findViewById(R.id.lstActiveSuppliers);
        waitFor("the active suppliers", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        ActiveSupplierDetail detail = openRow(list, rows, 1, ActiveSupplierDetail.class);
        assertEquals("Clearcut Glassware", text(detail, R.id.txtCompanyName));
        tap(detail, R.id.btnSuspend);
        pressOk();
        assertTrue(dialogText().contains("Supplier suspended"));
        assertEquals("Suspended", link("11").get("STATUS"));
    }

    private SupplierMenu supplierMenu() {
        MainMenu main = signIn("anna@example.com", "secret1");
        tap(main, R.id.relSuppliers);
        SupplierMenu menu = next(main, SupplierMenu.class);
        waitFor("the counts", () -> !text(menu, R.id.txtActiveCount).isEmpty());
        return menu;
    }

    private <T extends Activity> T openRow(Activity list, ListView rows, int i, Class<T> type) {
        shadowOf(rows).populateItems();
        rows.getChildAt(i).findViewById(R.id.relComanyRow).performClick();
        return next(list, type);
    }

    /** Presses the positive button of the message showing now. */
    private void pressOk() {
        dialogText();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnDialogPositive).performClick();
    }

    private Map<String, String> link(String supplier) {
        for (Map<String, String> row : backend.data.where("links", "CMP_ID", "1")) {
            if (supplier.equals(row.get("SUPP_ID"))) {
                return row;
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
