/*
 * Tests drive checkout from start to finish: a basket line is posted straight to the backend's
 * dbservices endpoint, and Checkout is built directly with Robolectric. Its CheckoutFragment and
 * UpdateDeliveryFragment pages take turns in R.id.frame, are found by polling, and are tapped
 * through tapIn. Every outcome is checked twice, on screen and in the backend's tables. Card
 * payments go from CardAddressActivity to PaymentScreen. The payment page is fetched over HTTP
 * without following redirects, and the redirect target is handed to the WebView client's
 * onPageFinished. Results between activities are passed back with receiveResult, and the expected
 * dates are built from today's calendar, weekdays only.
 */
package com.mivenex.swiftcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.adyen.checkout.dropin.ui.DropInActivity;
import com.mivenex.smallbeer.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.PaymentPage;
import unnamed.CheckoutFragment;
import unnamed.DeliveryAddress;
import unnamed.UpdateDeliveryFragment;

/**
 * Checkout (summary, delivery, discount, purchase order approval, placing the order),
 * delivery or collection, card payment through the payment page, and the Adyen drop-in.
 */
public class CheckoutJobsTest extends JobTest {

    /** Checkout: another delivery address and date, then the order on account; order history lists it. */
    @Test
    public void checkoutWithAnotherAddressAndDatePlacesTheOrder() {
        // Three cases of ALE-330 make the 63.00 total. startsWith allows for whatever text follows
        // the amount in the view.
        Checkout checkout = checkoutWith("ALE-330", "3", "CASE");
        CheckoutFragment page = page(checkout);
        assertEquals("Hopworks Brewery", page.supplierNameView.getText().toString());
        assertTrue(page.orderTotalView.getText().toString(), page.orderTotalView.getText().toString().startsWith("63.00"));
        // The address shows its parts joined with commas.
        assertEquals("1 High Street, Old Town, Leeds, LS1 1AA", page.deliveryAddressView.getText().toString());

        // the back door of the account's delivery addresses
        tapIn(page, R.id.btnChangeAddress);
        // update() waits until the delivery fragment has replaced the checkout page in the frame.
        UpdateDeliveryFragment update = update(checkout);
        Spinner addresses = update.getView().findViewById(R.id.spnDeliveryAddress);
        // Two addresses are expected, and the country spinner must also be loaded before a
        // selection is made.
        waitFor("the addresses and countries", () -> addresses.getAdapter() != null && addresses.getAdapter().getCount() == 2
                && ((Spinner) update.getView().findViewById(R.id.spnCountries)).getAdapter() != null);
        // Selecting index 1 fills the address fields after a reply, so the next step polls the
        // first line.
        addresses.setSelection(1);
        waitFor("the address filled in", () -> ((TextView) update.getView().findViewById(R.id.edtAddressLine1)).getText().toString()
                .equals("Back Door, 1 High Street"));
        tapIn(update, R.id.btnUpdate);
        // page() returns null while the delivery fragment is showing. Polling it waits for the
        // checkout page to return with the new address.
        waitFor("the checkout page again", () -> page(checkout) != null && page(checkout).deliveryAddressView != null
                && page(checkout).deliveryAddressView.getText().toString().startsWith("Back Door"));

        // the second day the supplier delivers, picked in the date picker
        String day = deliveryDays().get(1);
        tapIn(page(checkout), R.id.btnChangeDate);
        UpdateDeliveryFragment dates = update(checkout);
        TextView dateValue = dates.getView().findViewById(R.id.txtDeliveryDateValue);
        // The date text stays empty until the supplier's dates have loaded.
        waitFor("the delivery dates", () -> !dateValue.getText().toString().isEmpty()
                && ((Spinner) dates.getView().findViewById(R.id.spnCountries)).getAdapter() != null);
        tapIn(dates, R.id.relDeliveryDate);
        pickDate(checkout, day);
        assertEquals(day, dateValue.getText().toString());
        tapIn(dates, R.id.btnUpdate);
        waitFor("the checkout page with the date", () -> page(checkout) != null && page(checkout).deliveryDateView != null
                && page(checkout).deliveryDateView.getText().toString().equals(day));

        tapIn(page(checkout), R.id.btnPlaceOrder);
        String text = dialogText();
        assertTrue(text, text.contains("has been submitted"));
        // Confirming the message finishes Checkout.
        tapOk();
        assertTrue(checkout.isFinishing());

        // lastOrder also checks that the newest order belongs to USR_ID "1".
        Map<String, String> order = lastOrder();
        assertEquals("Submitted", order.get("STATUS"));
        assertEquals("Account", order.get("PAYMENT"));
        assertEquals("Back Door, 1 High Street", order.get("ADDRESS_LINE_1"));
        assertEquals(day, order.get("DELIVERY_DATE"));
        // The total stays 63.00, because neither the address nor the date changes the price.
        assertEquals("63.00", order.get("TOTAL"));
        assertEquals("ALE-330", backend.data.find("order_lines", "ORDER_NUMBER", order.get("ORDER_NUMBER")).get("SKU"));
        // Placing the order empties this user's basket lines in the backend.
        assertTrue(backend.data.where("basket_lines", "USR_ID", "1").isEmpty());
        // The history reply must contain the new order number in an ORDER_NO element.
        String history = post("OrderHistorySummary", "<Msg><G_CMP_ID>1</G_CMP_ID><G_SUPP_ID>10</G_SUPP_ID></Msg>");
        assertTrue(history, history.contains("<ORDER_NO>" + order.get("ORDER_NUMBER") + "</ORDER_NO>"));
    }

    /** Checkout's discount code: a wrong code is refused with the server's message, the right one lowers the total. */
    @Test
    public void aWrongDiscountCodeIsRefusedAndTheRightOneLowersTheTotal() {
        Checkout checkout = checkoutWith("ALE-330", "3", "CASE");
        EditText code = page(checkout).discountCodeEdit;
        // An unknown code is refused with the server's message, and tapOk closes it.
        code.setText("WINTER5");
        tapIn(page(checkout), R.id.btnApplyDiscount);
        String text = dialogText();
        assertTrue(text, text.contains("The code WINTER5 is not valid."));
        tapOk();

        // The fragment is kept so the waitFor below can tell when a new summary fragment replaces
        // it.
        CheckoutFragment before = page(checkout);
        before.discountCodeEdit.setText("SPRING10");
        tapIn(before, R.id.btnApplyDiscount);
        text = dialogText();
        assertTrue(text, text.contains("10.00% discount applied."));
        tapOk();
        waitFor("the summary again", () -> page(checkout) != null && page(checkout) != before && page(checkout).orderTotalView != null);
        // A 10% discount on 63.00 is 6.30 off, which leaves 56.70.
        assertTrue(page(checkout).orderTotalView.getText().toString(), page(checkout).orderTotalView.getText().toString().startsWith("56.70"));
        // The applied code is stored on this user's checkout row.
        assertEquals("SPRING10", backend.data.where("checkout", "USR_ID", "1").get(0).get("DISCOUNT_CODE"));
    }

    /** Purchase order approval: OrderApproval asks for the PO number, then sends the order for approval. */
    @Test
    public void aPurchaseOrderIsSentForApproval() {
        // Two cases of LAG-330 make the 32.00 total checked at the end.
        Checkout checkout = checkoutWith("LAG-330", "2", "CASE");
        tapIn(page(checkout), R.id.btnPoAuth);
        OrderApproval approval = next(checkout, OrderApproval.class);
        // The starting intent is kept so the approval's result can be handed back to checkout.
        Intent started = approval.getIntent();

        // Submitting with no PO number only sets an error on the field and opens no dialog.
        tap(approval, R.id.btnSubmit);
        EditText poNumber = approval.findViewById(R.id.edtPONumber);
        assertEquals(approval.getString(R.string.enter_po_number), String.valueOf(poNumber.getError()));

        type(approval, R.id.edtPONumber, "PO-2001");
        type(approval, R.id.edtNotes, "Please deliver before noon");
        tap(approval, R.id.btnSubmit);
        String text = dialogText();
        assertTrue(text, text.contains("has been sent for approval"));
        tapOk();
        assertTrue(approval.isFinishing());
        // Passing the approval's result code and intent back makes checkout finish as well.
        shadowOf(checkout).receiveResult(started, shadowOf(approval).getResultCode(), shadowOf(approval).getResultIntent());
        assertTrue(checkout.isFinishing());

        Map<String, String> order = lastOrder();
        assertEquals("Awaiting approval", order.get("STATUS"));
        assertEquals("PO-2001", order.get("PO_NUMBER"));
        assertEquals("Please deliver before noon", order.get("NOTES"));
        assertEquals("32.00", order.get("TOTAL"));
    }

    /** Delivery or collection: the saved defaults, the postcode checker, and a new delivery address. */
    @Test
    public void deliveryAddressIsCheckedAndSaved() {
        MainMenu menu = signIn("anna@example.com", "secret1");
        // setup() runs create, start and resume; the screen is opened directly, not from the menu.
        DeliveryCollection screen = Robolectric.buildActivity(DeliveryCollection.class, new Intent(menu, DeliveryCollection.class)).setup().get();
        EditText line1 = screen.findViewById(R.id.edtAddressLine1);
        // The saved settings load after the screen opens, so the test polls the first address
        // line.
        waitFor("the saved defaults", () -> line1.getText().toString().equals("1 High Street"));
        assertTrue(((RadioButton) screen.findViewById(R.id.rdbtn_deliveryButton)).isChecked());
        assertEquals("West Yorkshire", ((TextView) screen.findViewById(R.id.edtCounty)).getText().toString());

        tap(screen, R.id.txtPostcodeChecker);
        android.app.AlertDialog checker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) checker.findViewById(R.id.edtPostcode)).setText("ls6 2ab");
        checker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String text = dialogText();
        assertTrue(text, text.contains("Good news, we deliver to LS6 2AB."));
        tapOk();

        type(screen, R.id.edtAddressLine1, "7 Canal Street");
        // Clearing the second line checks that an empty optional line is accepted.
        type(screen, R.id.edtAddressLine2, "");
        type(screen, R.id.edtPostcodebottom, "LS6 2AB");
        tap(screen, R.id.btnSubmit);
        text = dialogText();
        assertTrue(text, text.contains("Your delivery address has been saved."));
        tapOk();
        assertTrue(screen.isFinishing());
        Map<String, String> settings = backend.data.find("dc_settings", "USR_ID", "1");
        // "D" is stored as the delivery type when the delivery button is checked.
        assertEquals("D", settings.get("DELIVERY_TYPE"));
        assertEquals("7 Canal Street", settings.get("ADDRESS_LINE_1"));
        assertEquals("LS6 2AB", settings.get("POSTCODE"));
    }

    /** Collection: the collection points from the menu, a point, its date and time. */
    @Test
    public void aCollectionPointDateAndTimeAreChosen() {
        MainMenu menu = signIn("anna@example.com", "secret1");
        tap(menu, R.id.ivClickandCollect);
        CollectionLocationsActivity screen = next(menu, CollectionLocationsActivity.class);
        ListView list = screen.findViewById(R.id.listCollectionLocations);
        shadowOf(list).populateItems();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("North Depot", ((TextView) list.getChildAt(0).findViewById(R.id.txtcollectionName)).getText().toString());
        assertEquals("South Depot", ((TextView) list.getChildAt(1).findViewById(R.id.txtcollectionName)).getText().toString());

        // Tapping rlParent selects the point. Populating the list again creates the row's date and
        // time spinners.
        list.getChildAt(0).findViewById(R.id.rlParent).performClick();
        shadowOf(list).populateItems();
        Spinner dates = list.getChildAt(0).findViewById(R.id.spnDateDropdown);
        Spinner times = list.getChildAt(0).findViewById(R.id.spnTimeDropdown);
        // Five dates and three time slots are expected for the first point.
        waitFor("the dates and times", () -> dates.getAdapter() != null && dates.getAdapter().getCount() == 5
                && times.getAdapter() != null && times.getAdapter().getCount() == 3);
        // the first date's times are asked for twice (by the list and by the date's own first selection)
        steady(times);
        dates.setSelection(1);
        // The progress dialog is gone once the second date's times have arrived.
        waitFor("the times of the second date", () -> screen.getProgressDialog() == null);
        steady(times);
        times.setSelection(2);
        // Idling the main looper runs the pending selection callback, which stores the time on the
        // DeliveryAddress item.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DeliveryAddress north = (DeliveryAddress) list.getAdapter().getItem(0);
        assertEquals("14:00 - 16:00", north.getTime());

        list.getChildAt(0).findViewById(R.id.btnDeliverAddress).performClick();
        waitFor("the chosen point to go back", screen::isFinishing);
        // The chosen point comes back as a Serializable DeliveryAddress under "CheckOutAddress".
        DeliveryAddress chosen = (DeliveryAddress) shadowOf(screen).getResultIntent().getSerializableExtra("CheckOutAddress");
        assertEquals("NORTH", chosen.getDepotCode());
        // Index 1 of collectionDays is the second weekday from tomorrow, in "EEE dd MMM yyyy".
        assertEquals(collectionDays().get(1), chosen.getDate());
        assertEquals("14:00 - 16:00", chosen.getTime());
        assertEquals("3", chosen.getTimeId());
        Map<String, String> settings = backend.data.find("dc_settings", "USR_ID", "1");
        // Choosing a point switches the saved type to "C" and stores the depot code.
        assertEquals("C", settings.get("DELIVERY_TYPE"));
        assertEquals("NORTH", settings.get("DEPOT_CODE"));
    }

    /** Card payment: the payment page authorises the card (the test's call), the order is placed with it. */
    @Test
    public void anAuthorisedCardPaymentPlacesTheOrder() {
        Checkout checkout = checkoutWith("ALE-330", "3", "CASE");
        PaymentScreen payment = openPaymentPage(checkout);
        Map<String, String> pay = lastRow("payments");
        assertEquals("75.60", pay.get("AMOUNT"));
        // The transaction is authorised on the payment page before the shopper's tap, so that tap
        // leads to success.
        PaymentPage.authorise(backend, pay.get("TXNO"));

        shopperTaps(payment, "/payment/pay?" + pay.get("TXNO"));
        String text = dialogText();
        assertTrue(text, text.contains("has been submitted"));
        tapOk();
        // Confirming the message opens the main menu.
        assertNotNull(next(payment, MainMenu.class));

        assertEquals("Paid", pay.get("STATUS"));
        Map<String, String> order = lastOrder();
        // The order's payment field names the card transaction number.
        assertEquals("Card " + pay.get("TXNO"), order.get("PAYMENT"));
        assertEquals("63.00", order.get("TOTAL"));
        assertTrue(backend.data.where("basket_lines", "USR_ID", "1").isEmpty());
    }

    /** Card payment: a card the payment page declines leaves the order unplaced, and checkout says so. */
    @Test
    public void aDeclinedCardPaymentLeavesTheOrderUnplaced() {
        // The order count is taken first so the test can show that no order was added.
        int orders = backend.data.table("orders").size();
        Checkout checkout = checkoutWith("ALE-330", "3", "CASE");
        tapIn(page(checkout), R.id.btnPayCard);
        CardAddressActivity card = next(checkout, CardAddressActivity.class);
        // Both starting intents are kept to pass the results back by hand: payment to card
        // address, then card address to checkout.
        Intent cardIntent = card.getIntent();
        PaymentScreen payment = submitCardAddress(card);
        Intent paymentIntent = payment.getIntent();
        Map<String, String> pay = lastRow("payments");

        // Without an authorisation, the tap on the payment page ends in a decline.
        shopperTaps(payment, "/payment/pay?" + pay.get("TXNO"));
        assertTrue(payment.isFinishing());
        // Only the result code is passed on, with no data intent.
        shadowOf(card).receiveResult(paymentIntent, shadowOf(payment).getResultCode(), null);
        assertTrue(card.isFinishing());
        shadowOf(checkout).receiveResult(cardIntent, shadowOf(card).getResultCode(), null);
        String text = dialogText();
        assertTrue(text, text.contains(checkout.getString(R.string.payment_not_taken)));

        assertEquals("Declined", pay.get("STATUS"));
        assertEquals(orders, backend.data.table("orders").size());
        // The basket line is still there, and checkout stays open.
        assertEquals(1, backend.data.where("basket_lines", "USR_ID", "1").size());
        assertFalse(checkout.isFinishing());
    }

    /** The Adyen drop-in: the supplier's gateway is Adyen; the payment goes to the stand-in and PaymentSuccess places the order. */
    @Test
    public void aDropInPaymentPlacesTheOrder() {
        // PINT-GLASS belongs to the second supplier, whose card payments go through the Adyen
        // drop-in.
        Checkout checkout = checkoutWith("PINT-GLASS", "2", "Box");
        assertEquals("Clearcut Glassware", page(checkout).supplierNameView.getText().toString());
        tapIn(page(checkout), R.id.btnPayCard);
        DropInActivity dropIn = next(checkout, DropInActivity.class);
        // findButton searches the drop-in's whole view tree for a button labelled "Cards".
        assertEquals("Cards", findButton(dropIn.getWindow().getDecorView(), "Cards").getText().toString());

        findButton(dropIn.getWindow().getDecorView(), "Cards").performClick();
        PaymentSuccess success = next(dropIn, PaymentSuccess.class);
        String text = dialogText();
        assertTrue(text, text.contains("has been submitted"));
        tapOk();
        Button home = success.findViewById(R.id.btnReturnHome);
        assertTrue(home.isEnabled());
        home.performClick();
        assertNotNull(next(success, MainMenu.class));

        Map<String, String> paid = lastRow("adyen_payments");
        assertEquals("Paid", paid.get("RESULT_CODE"));
        // The stored request must name "scheme", the payment method type Adyen uses for cards.
        assertTrue(paid.get("REQUEST"), paid.get("REQUEST").contains("scheme"));
        Map<String, String> order = lastOrder();
        assertEquals("Card " + paid.get("PSP_REFERENCE"), order.get("PAYMENT"));
        assertEquals("11", order.get("SUPP_ID"));
        assertEquals("65.00", order.get("TOTAL"));
    }

    // ---- helpers ----

    /** Anna signed in, her basket holding just the line added (as the order screen adds it), and checkout opened as the basket opens it. */
    protected Checkout checkoutWith(String sku, String quantity, String unit) {
        MainMenu menu = signIn("anna@example.com", "secret1");
        // Waits until the app holds its configuration before the basket is changed.
        waitFor("the menu's settings", () -> app.getConfiguration() != null);
        // This user's lines are removed straight from the backend data, so the basket holds only
        // the line added next.
        backend.data.table("basket_lines").removeIf(line -> "1".equals(line.get("USR_ID")));
        addToBasket(sku, quantity, unit);
        Checkout checkout = Robolectric.buildActivity(Checkout.class, new Intent(menu, Checkout.class)).setup().get();
        // The page counts as ready only once its item and its view both exist.
        waitFor("the checkout page", () -> page(checkout) != null && page(checkout).item != null && page(checkout).getView() != null);
        return checkout;
    }

    /** InsertIntoBasket with the product, quantity and unit, sent for the signed-in session as the order screen sends it. */
    protected void addToBasket(String sku, String quantity, String unit) {
        // The XML is built by concatenation without escaping, so the values must not contain XML
        // special characters.
        String reply = post("InsertIntoBasket", "<Msg><SKU_CODE>" + sku + "</SKU_CODE><QUANTITY>" + quantity
                + "</QUANTITY><QUANTITY_UNITS>" + unit + "</QUANTITY_UNITS></Msg>");
        assertTrue(reply, reply.contains("<RETURN_STATUS>Ok</RETURN_STATUS>"));
    }

    /** A request of the signed-in session to the stand-in, as AppUtils posts it. */
    protected String post(String module, String msg) {
        try {
            // The form carries the module, the session id and the message; the session id and the
            // message are URL-encoded.
            HttpURLConnection http = (HttpURLConnection) new URL(backend.baseUrl() + "/apex/service/dbservices").openConnection();
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            String form = "p_module=" + module + "&p_usr_id=" + URLEncoder.encode(app.getSessionId(), "UTF-8")
                    + "&p_msg=" + URLEncoder.encode(msg, "UTF-8");
            // try-with-resources closes the request body before the reply is read.
            try (OutputStream out = http.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            return new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any I/O or HTTP failure fails the test, with the cause attached.
            throw new AssertionError(e);
        }
    }

    /** Pay by card on the checkout page, the card holder's address as filled in, and the payment page it opens. */
    protected PaymentScreen openPaymentPage(Checkout checkout) {
        tapIn(page(checkout), R.id.btnPayCard);
        return submitCardAddress(next(checkout, CardAddressActivity.class));
    }

    /**
     * Checks the card holder fields filled from the account, waits for the countries, and presses
     * Next. It then checks that the WebView opened the registration address and fetches that page
     * to check the amount.
     */
    protected PaymentScreen submitCardAddress(CardAddressActivity card) {
        assertEquals("Anna", ((TextView) card.findViewById(R.id.edtFirstName)).getText().toString());
        assertEquals("LS1 1AA", ((TextView) card.findViewById(R.id.edtPostcodeSearch)).getText().toString());
        waitFor("the countries", () -> ((Spinner) card.findViewById(R.id.spnCountries)).getAdapter() != null);
        tap(card, R.id.btnNext);
        PaymentScreen payment = next(card, PaymentScreen.class);
        String url = shadowOf((WebView) payment.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(backend.baseUrl() + "/payment/vspform-register.vsp?"));
        // A null location makes get() return the page body instead of following a redirect.
        String page = get(url, null);
        assertTrue(page, page.contains("Amount: &pound;75.60"));
        return payment;
    }

    /** The shopper taps a link of the payment page: the page it leads to (after the provider's redirect) finishes loading in the WebView. */
    protected void shopperTaps(PaymentScreen payment, String path) {
        // A one-element array serves as an out parameter for the redirect address.
        String[] location = new String[1];
        get(backend.baseUrl() + path, location);
        WebView webView = payment.findViewById(R.id.webView);
        // The redirect target is handed straight to the client's onPageFinished, as if the WebView
        // had loaded it.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, location[0]);
    }

    /** GETs a page without following redirects; a redirect's address goes into location[0]. */
    protected String get(String url, String[] location) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
            // Redirects are not followed, so the Location header can be read. When location is
            // given, the body is never read and "" is returned.
            http.setInstanceFollowRedirects(false);
            if (location != null) {
                location[0] = http.getHeaderField("Location");
                // A reply without a Location header fails here.
                assertNotNull("no redirect from " + url, location[0]);
                return "";
            }
            return new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Picks the day in the date picker showing. */
    protected void pickDate(Checkout checkout, String day) {
        // The picker is a framework DialogFragment under the tag "Datepickerdialog", so the
        // framework fragment manager is searched, not the support one. Both the fragment and its
        // dialog must exist.
        waitFor("the date picker", () -> checkout.getFragmentManager().findFragmentByTag("Datepickerdialog") != null
                && ((DialogFragment) checkout.getFragmentManager().findFragmentByTag("Datepickerdialog")).getDialog() != null);
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) checkout.getFragmentManager().findFragmentByTag("Datepickerdialog")).getDialog();
        Calendar cal = Calendar.getInstance();
        try {
            // The day must be in the "dd MMMM yyyy" form that deliveryDays produces, with English
            // month names.
            cal.setTime(new SimpleDateFormat("dd MMMM yyyy", Locale.UK).parse(day));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // Calendar months count from zero, as updateDate expects, so the values pass through
        // unchanged.
        picker.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the date listener before the caller checks the shown date.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The next days from tomorrow, Monday to Friday, as the supplier's delivery dates read. */
    protected static List<String> deliveryDays() {
        return weekdays("dd MMMM yyyy");
    }

    /** The next days from tomorrow, Monday to Friday, as the depot's collection dates read. */
    protected static List<String> collectionDays() {
        return weekdays("EEE dd MMM yyyy");
    }

    /**
     * Starts from tomorrow in the default time zone and skips Saturdays and Sundays until five
     * days are collected. For example, from a Thursday it gives Friday, Monday, Tuesday, Wednesday
     * and Thursday.
     */
    private static List<String> weekdays(String format) {
        List<String> days = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        while (days.size() < 5) {
            cal.add(Calendar.DAY_OF_MONTH, 1);
            int weekday = cal.get(Calendar.DAY_OF_WEEK);
            if (weekday != Calendar.SATURDAY && weekday != Calendar.SUNDAY) {
                // Locale.UK keeps day and month names in English whatever the device locale.
                days.add(new SimpleDateFormat(format, Locale.UK).format(cal.getTime()));
            }
        }
        return days;
    }

    protected CheckoutFragment page(Checkout checkout) {
        Fragment fragment = checkout.getSupportFragmentManager().findFragmentById(R.id.frame);
        // Returns null unless the frame holds a CheckoutFragment that has a view, so callers can
        // poll while another page is showing.
        return fragment instanceof CheckoutFragment && fragment.getView() != null ? (CheckoutFragment) fragment : null;
    }

    protected UpdateDeliveryFragment update(Checkout checkout) {
        waitFor("the delivery page", () -> checkout.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof UpdateDeliveryFragment
                && checkout.getSupportFragmentManager().findFragmentById(R.id.frame).getView() != null);
        return (UpdateDeliveryFragment) checkout.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    protected void tapIn(Fragment fragment, int id) {
        View view = fragment.getView().findViewById(id);
        // isShown requires the view and all its ancestors to be visible. A failure names the
        // view's resource entry.
        assertTrue("no view " + fragment.getResources().getResourceEntryName(id), view != null && view.isShown());
        view.performClick();
    }

    /** Taps the positive button of the message dialog showing now. */
    protected void tapOk() {
        messageDialog().findViewById(R.id.btnDialogPositive).performClick();
        // Idling lets whatever the button triggers, such as finishing an activity, run before the
        // next check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    protected Map<String, String> lastRow(String table) {
        List<Map<String, String>> rows = backend.data.table(table);
        assertFalse("no rows in " + table, rows.isEmpty());
        // The newest row is taken to be the last in the table. An empty table fails the test.
        return rows.get(rows.size() - 1);
    }

    protected Map<String, String> lastOrder() {
        Map<String, String> order = lastRow("orders");
        assertEquals("1", order.get("USR_ID"));
        return order;
    }

    /**
     * A depth-first search in child order: the first button with exactly that text wins, and null
     * means none was found.
     */
    protected static Button findButton(View view, String text) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits, as a user waits for a list to stop changing, until a spinner has kept its adapter for a second. */
    private void steady(Spinner spinner) {
        // One-element arrays hold the state, because a lambda can only capture effectively final
        // locals.
        Object[] last = {null};
        long[] since = {0};
        waitFor("a steady list", () -> {
            if (spinner.getAdapter() != last[0]) {
                last[0] = spinner.getAdapter();
                since[0] = System.currentTimeMillis();
            }
            // Each adapter change restarts the clock, so the wait ends only after a full second
            // without a change.
            return System.currentTimeMillis() - since[0] > 1000;
        });
    }
}
