package com.mivenex.swiftcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.mivenex.smallbeer.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import unnamed.CheckoutFragment;

/** Issue 15: checkout, delivery or collection, card payment (payment page and Adyen drop-in). */
public class CheckoutJobsTest extends JobTest {

    @Test
    public void placingTheOrderOnAccountTurnsTheBasketIntoAnOrder() {
        Checkout checkout = checkoutWith("ALE-330", "3", "CASE");
        CheckoutFragment page = page(checkout);
        assertEquals("Hopworks Brewery", page.supplierNameView.getText().toString());
        tapIn(page, R.id.btnPlaceOrder);
        String text = dialogText();
        assertTrue(text, text.contains("has been submitted"));
        List<Map<String, String>> orders = backend.data.where("orders", "USR_ID", "1");
        Map<String, String> order = orders.get(orders.size() - 1);
        assertEquals("63.00", order.get("TOTAL"));
    }

    // ---- helpers ----

    /** Anna signed in, her basket holding just the line added (as the order screen adds it), and checkout opened as the basket opens it. */
    protected Checkout checkoutWith(String sku, String quantity, String unit) {
        signIn("anna@example.com", "secret1");
        backend.data.table("basket_lines").removeIf(line -> "1".equals(line.get("USR_ID")));
        addToBasket(sku, quantity, unit);
        Checkout checkout = Robolectric.buildActivity(Checkout.class).setup().get();
        waitFor("the checkout page", () -> page(checkout) != null && page(checkout).item != null && page(checkout).getView() != null);
        return checkout;
    }

    /** InsertIntoBasket with the product, quantity and unit, sent for the signed-in session as the order screen sends it. */
    protected void addToBasket(String sku, String quantity, String unit) {
        String msg = "<Msg><SKU_CODE>" + sku + "</SKU_CODE><QUANTITY>" + quantity + "</QUANTITY><QUANTITY_UNITS>" + unit + "</QUANTITY_UNITS></Msg>";
        String reply = post("InsertIntoBasket", msg);
        assertTrue(reply, reply.contains("<RETURN_STATUS>Ok</RETURN_STATUS>"));
    }

    protected String post(String module, String msg) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(backend.baseUrl() + "/apex/service/dbservices").openConnection();
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            String form = "p_module=" + module + "&p_usr_id=" + URLEncoder.encode(app.getSessionId(), "UTF-8")
                    + "&p_msg=" + URLEncoder.encode(msg, "UTF-8");
            try (OutputStream out = http.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            return new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected CheckoutFragment page(Checkout checkout) {
        Fragment fragment = checkout.getSupportFragmentManager().findFragmentById(R.id.frame);
        return fragment instanceof CheckoutFragment ? (CheckoutFragment) fragment : null;
    }

    protected void tapIn(Fragment fragment, int id) {
        View view = fragment.getView().findViewById(id);
        assertTrue("no view " + fragment.getResources().getResourceEntryName(id), view != null && view.getVisibility() == View.VISIBLE);
        view.performClick();
    }

    /** Taps the positive button of the message dialog showing now. */
    protected void tapOk() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnDialogPositive).performClick();
    }
}
