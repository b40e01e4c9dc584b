/*
 * Robolectric tests that sign a user in, drive the order and invoice history, reorder-template,
 * favourites, quote, subscription, message and notification screens by tapping their views, and
 * then check both what the screens show and what the backend's tables in backend.data hold. Every
 * test begins with signIn and moves from screen to screen with tap and next. Before asserting,
 * each test uses waitFor on the asynchronous replies. Some tests change backend.data rows before
 * or during a run to set up a case, such as a settings flag, an extra favourite or a new message.
 * The private helpers at the end lay out list rows, read text from views and dialogs, filter
 * basket lines, build table rows, and post one action straight to the backend's dbservices
 * endpoint.
 */
package com.mivenex.swiftcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mivenex.smallbeer.R;
import com.mivenex.swiftcloud.background.NotificationServiceBackground;
import com.mivenex.swiftcloud.receiver.NotificationService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.MessageDialog;
import unnamed.OrderSummary;
import unnamed.TemplateItem;

/**
 * Order and invoice history, reorder templates, favourites, quotes, subscriptions,
 * messages and notifications, each from signing in.
 */
public class HistoryAndMessagesJobsTest extends JobTest {

    /**
     * Places an order, finds it at the top of order history, and reorders it. This test covers
     * both sides of the history screen: the list's columns and the reorder path through the
     * confirm dialog.
     */
    @Test
    public void orderHistoryShowsTheOrderJustPlacedAndReorderPutsItsLinesBackInTheBasket() throws Exception {
        // With ACCOUNT_HISTORY_FLAG set to Y, the History tap opens the AccountHistory chooser.
        // The next test does not set the flag, and there the same tap leads straight to History.
        backend.data.table("settings").get(0).put("ACCOUNT_HISTORY_FLAG", "Y");
        MainMenu menu = signIn("anna@example.com", "secret1");
        // anna's basket holds 2 cases of ALE-500 from supplier 10; checking it out places the order
        String reply = post("InsertIntoCloudOrder", "<Msg><SUPP_ID>10</SUPP_ID></Msg>");
        // last takes the final row of the orders table, so this relies on the order just placed
        // being appended at the end.
        Map<String, String> order = last("orders");
        String number = order.get("ORDER_NUMBER");
        // The whole reply is passed as the assert message, so a failure prints what the server
        // actually answered.
        assertTrue(reply, reply.contains("Your order " + number + " has been submitted."));
        // Checkout must have emptied the ALE-500 basket lines. Otherwise the later check for
        // exactly one line could count one left over from before the order.
        assertTrue(basketLines("ALE-500").isEmpty());

        tap(menu, R.id.relHistory);
        AccountHistory choice = next(menu, AccountHistory.class);
        tap(choice, R.id.relOrderHistory);
        History history = next(choice, History.class);
        ListView list = history.findViewById(R.id.listOrderHistory);
        // rows waits until the adapter holds exactly three orders, so a list still loading cannot
        // be mistaken for the final one.
        List<View> rows = rows(list, 3);
        // newest first: the new order, then SO502 and SO501 (SO503 is from the other supplier, 11)
        assertEquals(number, text(rows.get(0), R.id.txtOrderNoValue));
        // The item count is 1 because the checked-out basket held one line, the ALE-500 one.
        assertEquals("1", text(rows.get(0), R.id.txtNoOfItemsValue));
        assertEquals(order.get("TOTAL"), text(rows.get(0), R.id.txtOrderValueValue));

        // the plus of the row reorders all its lines
        rows.get(0).findViewById(R.id.relPlus).performClick();
        assertTrue(dialogText().contains("Do you wish to add ALL items of this order to your basket?"));
        // The reorder runs only after the positive button of the confirm dialog is pressed, and
        // its result comes back as a second dialog, which is why the next step waits for it.
        messageDialog().findViewById(R.id.btnDialogPositive).performClick();
        waitFor("the reorder's answer", () -> dialogShowing("have been added to your basket"));
        assertTrue(dialogText().contains("1 of the 1 item(s) of order " + number + " have been added to your basket."));
        List<Map<String, String>> lines = basketLines("ALE-500");
        // Exactly one line proves the reorder re-created the basket line once rather than adding
        // it twice. The quantity of 2 and the unit CASE show that both were copied from the
        // ordered line.
        assertEquals(1, lines.size());
        assertEquals("2", lines.get(0).get("QUANTITY"));
        assertEquals("CASE", lines.get(0).get("QUANTITY_UNITS"));
    }

    /**
     * Covers the search field of order history, both by PO number and by a date from the picker,
     * then the PDF e-mail and opening an order's detail.
     */
    @Test
    public void orderHistorySearchesByPoNumberAndDateEmailsAnOrderAndOpensIt() {
        MainMenu menu = signIn("anna@example.com", "secret1");
        tap(menu, R.id.relHistory);
        History history = next(menu, History.class);
        ListView list = history.findViewById(R.id.listOrderHistory);
        // Waiting for the first load of two orders guarantees an adapter is set. The empty-list
        // wait below calls getAdapter().getCount() without a null check.
        rows(list, 2);

        // a PO number nobody used: no orders, and the screen says so
        EditText po = history.findViewById(R.id.edtOrderPO);
        po.setText("PO-9999");
        // Sending IME_ACTION_SEARCH to the field triggers the search the same way the keyboard's
        // search key does.
        po.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The empty result is checked twice: once through the adapter count, and once through the
        // visible "No data found" label.
        waitFor("an empty list", () -> list.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, history.findViewById(R.id.txtNoDataFound).getVisibility());
        assertEquals("No data found", text(history, R.id.txtNoDataFound));

        po.setText("PO-1002");
        po.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        List<View> rows = rows(list, 1);
        assertEquals("SO502", text(rows.get(0), R.id.txtOrderNoValue));
        assertEquals("PO-1002", text(rows.get(0), R.id.txtPONoValue));

        // a date from the picker searches that day's orders
        tap(history, R.id.imgDatePicker);
        // getLatestDialog returns the picker just opened by the date icon. The cast fails if some
        // other dialog was shown last.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 0 selects the first month of the year.
        picker.updateDate(2026, 0, 12);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the callbacks queued by the positive click, so the field
        // text is set before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The picked date is written into the same edtOrderPO field as day, three-letter month and
        // year, which is then used as the search term.
        assertEquals("12-Jan-2026", po.getText().toString());
        // The count alone would already be 1 from the earlier PO-1002 search. Checking that the
        // first item is SO501 makes the wait pass only once the date search has replaced that
        // result.
        waitFor("the orders of 12 January", () -> list.getAdapter().getCount() == 1
                && "SO501".equals(((OrderSummary) list.getAdapter().getItem(0)).getOrderNo()));
        // The rows are read again after the new result, because the rows captured earlier belong
        // to the PO search.
        rows = rows(list, 1);

        // the PDF icon e-mails the order
        rows.get(0).findViewById(R.id.btnPDF).performClick();
        waitFor("the e-mail answer", () -> dialogShowing("e-mailed"));
        // dialogPlaces returns the dialog's title, message and button text in that order.
        assertEquals(List.of("Order", "Order SO501 has been e-mailed to anna@example.com.", "Ok"), dialogPlaces());
        // Each e-mail is recorded as a row of the emails table. The file name is built from the
        // document kind and its number.
        assertEquals("order-SO501.pdf", last("emails").get("FILE_NAME"));
        assertEquals("anna@example.com", last("emails").get("EMAIL"));

        // the row opens the order with its lines
        rows.get(0).findViewById(R.id.relRow).performClick();
        HistoryDetail detail = next(history, HistoryDetail.class);
        ListView lines = detail.findViewById(R.id.listOrderDetails);
        List<View> items = rows(lines, 2);
        assertEquals("Pale Ale 500ml", text(items.get(0), R.id.txtProductName));
        assertEquals("2", text(items.get(0), R.id.txtQuantityValue));
        assertEquals("House Red Wine", text(items.get(1), R.id.txtProductName));
        assertEquals("Hopworks Brewery", ((TextView) detail.findViewById(R.id.txtSupplierName)).getText().toString());
    }

    /**
     * Invoice history is reached through the AccountHistory chooser, which is why the flag is set.
     * The test checks the status column, the PDF e-mail, reordering an invoice's order, and the
     * delivery columns of the detail screen.
     */
    @Test
    public void invoiceHistoryOpensAnInvoiceWithItsDeliveries() {
        backend.data.table("settings").get(0).put("ACCOUNT_HISTORY_FLAG", "Y");
        MainMenu menu = signIn("anna@example.com", "secret1");
        tap(menu, R.id.relHistory);
        AccountHistory choice = next(menu, AccountHistory.class);
        tap(choice, R.id.relInvoiceHistory);
        InvoiceHistory invoices = next(choice, InvoiceHistory.class);
        ListView list = invoices.findViewById(R.id.listOrderHistory);
        List<View> rows = rows(list, 2);
        assertEquals("INV303", text(rows.get(0), R.id.txtOrderNoValue));
        // An unpaid invoice shows "Due" followed by its due date, and a paid one shows just
        // "Paid".
        assertEquals("Due 04-Apr-2026", text(rows.get(0), R.id.txtOrderStatusValue));
        assertEquals("INV301", text(rows.get(1), R.id.txtOrderNoValue));
        assertEquals("Paid", text(rows.get(1), R.id.txtOrderStatusValue));

        rows.get(0).findViewById(R.id.btnPDF).performClick();
        waitFor("the e-mail answer", () -> dialogShowing("e-mailed"));
        assertEquals(List.of("Invoice", "Invoice INV303 has been e-mailed to anna@example.com.", "Ok"), dialogPlaces());
        assertEquals("invoice-INV303.pdf", last("emails").get("FILE_NAME"));

        // the plus of the invoice row puts its order's lines in the basket
        rows.get(0).findViewById(R.id.relPlus).performClick();
        messageDialog().findViewById(R.id.btnDialogPositive).performClick();
        waitFor("the reorder's answer", () -> dialogShowing("have been added to your basket"));
        assertEquals("2", basketLines("LAG-330").get(0).get("QUANTITY"));

        rows.get(0).findViewById(R.id.relRow).performClick();
        InvoiceHistoryDetail detail = next(invoices, InvoiceHistoryDetail.class);
        // The detail list's two lines each carry delivery columns. The second line is checked for
        // delivery number, carrier, tracking code and a partial-delivery status.
        List<View> lines = rows(detail.findViewById(R.id.listOrderDetails), 2);
        assertEquals("Crisp Lager 330ml", text(lines.get(0), R.id.txtProductName));
        assertEquals("Sea Salt Crisps", text(lines.get(1), R.id.txtProductName));
        assertEquals("DN9003", text(lines.get(1), R.id.txtDeliveryNumber));
        assertEquals("Hopworks Transport", text(lines.get(1), R.id.txtCarrierName));
        assertEquals("HW-77950", text(lines.get(1), R.id.txtTrackingCode));
        assertEquals("Part delivered", text(lines.get(1), R.id.txtDeliveryStatus));
    }

    /**
     * Edits a reorder template: changes a line's unit and quantity, deletes a line, then adds the
     * whole remaining template to the basket. It checks both the backend's templates table and the
     * redrawn rows.
     */
    @Test
    public void reorderTemplateChangesAQuantityDeletesALineAndGoesIntoTheBasket() {
        // SHOPPING_CATEGORIES_FLAG is set to N before sign-in. With it, the shopping-lists tap is
        // expected to open ReorderTemplates itself.
        backend.data.table("settings").get(0).put("SHOPPING_CATEGORIES_FLAG", "N");
        MainMenu menu = signIn("anna@example.com", "secret1");
        tap(menu, R.id.relShoppingLists);
        ReorderTemplates templates = next(menu, ReorderTemplates.class);
        ListView list = templates.findViewById(R.id.lstTemplates);
        List<View> rows = rows(list, 2);
        // The spinner starts on the template named Weekly beers, and the two rows below are its
        // lines.
        assertEquals("Weekly beers", ((TemplateItem) ((Spinner) templates.findViewById(R.id.spnTemplates)).getSelectedItem()).getName());
        assertEquals("Pale Ale 500ml", text(rows.get(0), R.id.txtProductName));
        assertEquals("3", text(rows.get(0), R.id.txtQuantity));
        assertEquals("Crisp Lager 330ml", text(rows.get(1), R.id.txtProductName));

        // the lager line's unit: a tap loads its units, a pick of "Half case" saves it and the row shows it
        rows.get(1).findViewById(R.id.txtQuantityUnits).performClick();
        // rows is called afresh inside each wait so the check reads the views laid out now, not
        // ones captured before the list redrew. The unit spinner is expected to hold two choices
        // once loaded.
        waitFor("the units", () -> ((Spinner) rows(list, 2).get(1).findViewById(R.id.spnQuantity)).getCount() == 2);
        ((Spinner) rows(list, 2).get(1).findViewById(R.id.spnQuantity)).setSelection(1);
        waitFor("the new unit", () -> "HALF".equals(backend.data.find("templates", "TEMPLATE_ID", "802").get("QUANTITY_UNITS")));
        waitFor("the row to show it", () -> "Half case".equals(text(rows(list, 2).get(1), R.id.txtQuantityUnits)));

        // the quantity of the lager line becomes 5
        rows.get(1).findViewById(R.id.txtQuantity).performClick();
        Dialog quantities = ShadowDialog.getLatestDialog();
        ListView choices = quantities.findViewById(R.id.lstQuantity);
        // Item position 4 is the fifth choice in the quantity dialog, and the following waits
        // expect it to mean quantity 5.
        shadowOf(choices).performItemClick(4);
        waitFor("the new quantity", () -> "5".equals(backend.data.find("templates", "TEMPLATE_ID", "802").get("QUANTITY")));
        waitFor("the row to show it", () -> "5".equals(text(rows(list, 2).get(1), R.id.txtQuantity)));

        // the ale line is ticked and deleted
        rows(list, 2).get(0).findViewById(R.id.relRow).performClick();
        tap(templates, R.id.btnDelete);
        waitFor("the ale line to go", () -> backend.data.find("templates", "TEMPLATE_ID", "801") == null);
        // The adapter is null-checked because the delete reloads the list, and during that reload
        // getAdapter may return null.
        waitFor("the list to show one line", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // the redraws kept the picked unit, and sent nothing to change it
        assertEquals("Half case", text(rows(list, 1).get(0), R.id.txtQuantityUnits));
        assertEquals("HALF", backend.data.find("templates", "TEMPLATE_ID", "802").get("QUANTITY_UNITS"));

        // with nothing ticked, Add to basket asks to add the whole template
        tap(templates, R.id.btnAddToBasket);
        messageDialog().findViewById(R.id.btnDialogPositive).performClick();
        waitFor("the lager in the basket", () -> !basketLines("LAG-330").isEmpty());
        // The basket line copies both edits made earlier in this test: quantity 5 and unit HALF.
        assertEquals("5", basketLines("LAG-330").get(0).get("QUANTITY"));
        assertEquals("HALF", basketLines("LAG-330").get(0).get("QUANTITY_UNITS"));
        // The badge text is trimmed before comparing, so surrounding whitespace in txtBasket does
        // not matter.
        waitFor("the basket badge", () -> "3".equals(text(templates, R.id.txtBasket).trim()));
    }

    /**
     * Lists the user's favourites, deletes one, then tries to delete one the server no longer has.
     */
    @Test
    public void favouritesListsAndDeletes() {
        // A second favourite is added for user 1 and supplier 10 before sign-in, so the list
        // starts with two rows.
        backend.data.table("favourites").add(row("USR_ID", "1", "SUPP_ID", "10", "SKU", "ALE-500"));
        MainMenu menu = signIn("anna@example.com", "secret1");
        tap(menu, R.id.relFavorites);
        Favourite favourites = next(menu, Favourite.class);
        ListView list = favourites.findViewById(R.id.listFavourites);
        List<View> rows = rows(list, 2);
        assertEquals("House Red Wine", text(rows.get(0), R.id.txtProductName));
        assertEquals("Pale Ale 500ml", text(rows.get(1), R.id.txtProductName));

        // Deletes the first row, House Red Wine, which leaves only the ALE-500 favourite in both
        // the list and the table.
        rows.get(0).findViewById(R.id.btnDelete).performClick();
        messageDialog().findViewById(R.id.btnDialogPositive).performClick();
        waitFor("the answer", () -> dialogShowing("removed from your favourites"));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Pale Ale 500ml", text(rows(list, 1).get(0), R.id.txtProductName));
        assertEquals(1, backend.data.where("favourites", "USR_ID", "1").size());
        assertEquals("ALE-500", backend.data.where("favourites", "USR_ID", "1").get(0).get("SKU"));

        // a delete the server refuses (the favourite went meanwhile) leaves the row listed
        backend.data.table("favourites").clear();
        rows(list, 1).get(0).findViewById(R.id.btnDelete).performClick();
        messageDialog().findViewById(R.id.btnDialogPositive).performClick();
        waitFor("the refusal", () -> dialogShowing("is not among your favourites"));
        assertEquals(1, list.getAdapter().getCount());
    }

    /**
     * Opens a quote's detail, submits it as an order, and rejects another quote. The status is
     * checked both in the quotes table and in the reloaded list.
     */
    @Test
    public void quotesOpenSubmitAndReject() {
        MainMenu menu = signIn("anna@example.com", "secret1");
        tap(menu, R.id.relQuotes);
        QuotesActivity quotes = next(menu, QuotesActivity.class);
        ListView list = quotes.findViewById(R.id.listQuotes);
        List<View> rows = rows(list, 2);
        assertEquals("Q702", text(rows.get(0), R.id.txtQuoteRef));
        assertEquals("120.00", text(rows.get(0), R.id.txtQuoteValue));
        assertEquals("Q701", text(rows.get(1), R.id.txtQuoteRef));
        assertEquals("Open", text(rows.get(1), R.id.txtQuoteStatus));

        // Clicking the whole row opens QuoteDetails. The row's own submit and reject buttons act
        // without opening it.
        rows.get(1).performClick();
        QuoteDetails details = next(quotes, QuoteDetails.class);
        List<View> items = rows(details.findViewById(R.id.listQuoteItems), 2);
        assertEquals("Pale Ale 500ml", text(items.get(0), R.id.txtProductName));
        // The quantity column joins the number and the unit name, for example "10 Case".
        assertEquals("10 Case", text(items.get(0), R.id.txtQuantityValue));
        assertEquals("Sea Salt Crisps", text(items.get(1), R.id.txtProductName));
        assertEquals("Anna Smith", ((TextView) details.findViewById(R.id.txtContactName)).getText().toString());

        rows.get(1).findViewById(R.id.btnSubmitQuote).performClick();
        waitFor("the submit answer", () -> dialogShowing("submitted as order"));
        Map<String, String> order = last("orders");
        // Submitting turns the quote into a new order whose PO_NUMBER is the quote reference.
        assertEquals("Q701", order.get("PO_NUMBER"));
        assertEquals("Submitted", backend.data.find("quotes", "QUOTE_REF", "Q701").get("STATUS"));
        assertEquals(List.of("Quote submitted", "Quote Q701 submitted as order " + order.get("ORDER_NUMBER") + ".", "Ok"), dialogPlaces());
        // The list shows the new status only after the answer dialog is dismissed, so the wait
        // follows the button press.
        messageDialog().findViewById(R.id.btnDialogPositive).performClick();
        waitFor("the list to reload", () -> "Submitted".equals(text(rows(list, 2).get(1), R.id.txtQuoteStatus)));

        // Reject shows no confirm dialog here: the test goes straight to waiting for the quotes
        // table to change.
        rows(list, 2).get(0).findViewById(R.id.btnRejectQuote).performClick();
        waitFor("the quote to be rejected", () -> "Rejected".equals(backend.data.find("quotes", "QUOTE_REF", "Q702").get("STATUS")));
        waitFor("the list to show it", () -> "Rejected".equals(text(rows(list, 2).get(0), R.id.txtQuoteStatus)));
    }

    /**
     * Adds a subscription from order entry, then opens the subscriptions screen and checks its
     * count and details.
     */
    @Test
    public void subscriptionsShowTheUsersSubscription() {
        // SUBSCRIPTIONS_ENABLED must be Y before sign-in for order entry to show the
        // add-subscription button checked below.
        backend.data.table("settings").get(0).put("SUBSCRIPTIONS_ENABLED", "Y");
        MainMenu menu = signIn("anna@example.com", "secret1");
        // order entry offers the subscription: 3 boxes of the crisps
        SearchAndOffer search = searchAndOffer(menu, "crisps");
        // getChildAt(getHeaderViewsCount()) is the first product row after any header views, which
        // for the crisps search is CRISP-SALT.
        search.productsList.getChildAt(search.productsList.getHeaderViewsCount()).findViewById(R.id.relComanyRow).performClick();
        Order order = next(search, Order.class);
        assertEquals(View.VISIBLE, order.addSubscriptionButton.getVisibility());
        type(order, R.id.edtQuantity, "3");
        // The subscription button is tapped only after a price has arrived and the buttons are
        // enabled.
        waitFor("the price", () -> order.priceResult != null && order.buttonsEnabled);
        tap(order, R.id.btnAddSubscription);
        waitFor("the subscription", () -> backend.data.find("subscriptions", "SKU_CODE", "CRISP-SALT") != null);
        assertEquals("3", backend.data.find("subscriptions", "SKU_CODE", "CRISP-SALT").get("QUANTITY"));

        tap(menu, R.id.relSubscriptions);
        SubscriptionActivity subscriptions = next(menu, SubscriptionActivity.class);
        // The title counts two subscriptions: the one just added and the existing one, 851, whose
        // next date is checked below.
        waitFor("the subscriptions", () -> "Your subscriptions (2)".equals(text(subscriptions, R.id.txtsubscriptionTitle)));
        assertEquals("Deliveries are made weekly.", text(subscriptions, R.id.txtTBC));
        assertEquals("Active", text(subscriptions, R.id.txtStatusvalue));
        assertEquals(backend.data.find("subscriptions", "SUBSCRIPTION_ID", "851").get("NEXT_DATE"), text(subscriptions, R.id.txtNextDateValue));
    }

    /**
     * Opens the message thread, checks that opening it marks every message read, and checks that
     * an empty reply is not stored while a typed one is stored and shown.
     */
    @Test
    public void messagesShowTheThreadStoreAReplyAndMarkAllRead() {
        MainMenu menu = signIn("anna@example.com", "secret1");
        tap(menu, R.id.relMessages);
        MessagesActivity messages = next(menu, MessagesActivity.class);
        ListView list = messages.findViewById(R.id.listMessages);
        waitFor("the thread", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        String thread = allText(list);
        assertTrue(thread, thread.contains("Kegs arrive in the catalogue next week."));
        assertTrue(thread, thread.contains("Thanks! Can I order kegs here too?"));
        // opening the thread marks everything read
        waitFor("all read", () -> backend.data.find("messages", "ID", "104").get("READ_STATUS").equals("R"));
        assertEquals("R", backend.data.find("messages", "ID", "103").get("READ_STATUS"));

        // an empty reply is not sent
        int before = backend.data.table("messages").size();
        tap(messages, R.id.chat_send_msg);
        // waitFor cannot prove that nothing happened, so the looper runs for a fixed second before
        // the size is compared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(before, backend.data.table("messages").size());

        type(messages, R.id.chat_input_msg, "Please send the keg price list.");
        tap(messages, R.id.chat_send_msg);
        waitFor("the reply stored", () -> backend.data.table("messages").size() == before + 1);
        Map<String, String> reply = last("messages");
        assertEquals("Please send the keg price list.", reply.get("TEXT"));
        // USER_FLAG Y marks a message written by the user. The supplier's messages added in the
        // notification test carry N.
        assertEquals("Y", reply.get("USER_FLAG"));
        assertEquals("1", reply.get("USR_ID"));
        waitFor("the reply in the thread", () -> allText(list).contains("Please send the keg price list."));
    }

    /**
     * After sign-in the main menu opens the NotifyUserList screen by itself, without a tap.
     * Closing one notification marks only that message read and lowers the menu's count.
     */
    @Test
    public void mainMenusPollListsNewMessagesAndClosingOneMarksItRead() {
        MainMenu menu = signIn("anna@example.com", "secret1");
        NotifyUserList notifications = next(menu, NotifyUserList.class);
        ListView list = notifications.findViewById(R.id.notificationList);
        List<View> rows = rows(list, 2);
        assertEquals("Hopworks Brewery", text(rows.get(0), R.id.tvMessageTitletext));
        assertEquals("Kegs arrive in the catalogue next week.", text(rows.get(0), R.id.tvMessageText));
        assertEquals("Our lager prices change on 1 May.", text(rows.get(1), R.id.tvMessageText));
        // The count of 2 matches the two unread messages listed, 103 and 104.
        assertEquals("2", text(menu, R.id.txtMessageCount));

        rows.get(0).findViewById(R.id.btnClose).performClick();
        waitFor("the message read", () -> backend.data.find("messages", "ID", "103").get("READ_STATUS").equals("R"));
        waitFor("one left", () -> list.getAdapter().getCount() == 1);
        // Message 104 keeps its U status, which shows the close marked only the row it belongs to.
        assertEquals("U", backend.data.find("messages", "ID", "104").get("READ_STATUS"));
        waitFor("the menu's count", () -> "1".equals(text(menu, R.id.txtMessageCount)));
    }

    /**
     * Runs the background poll service by hand, checks that it raises a notification per unread
     * message, and follows the close button of a new message's notification through the receiver
     * service to the dialog screen.
     */
    @Test
    public void backgroundPollRaisesANotificationForANewMessageAndItsCloseMarksItRead() {
        MainMenu menu = signIn("anna@example.com", "secret1");
        // the main menu starts the poll service; it polls while isLoggedIn(), which the menu's basket row sets
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(NotificationServiceBackground.class.getName(), start.getComponent().getClassName());
        tap(menu, R.id.relBasketCount);
        // buildService(...).create() only runs onCreate, so onStartCommand is called explicitly to
        // start the polling.
        NotificationServiceBackground service = Robolectric.buildService(NotificationServiceBackground.class, start).create().get();
        service.onStartCommand(start, 0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification ids equal message ids: unread 103 and 104 get one, and 101 gets none.
        waitFor("the unread messages' notifications", () -> shadowOf(manager).getNotification(104) != null);
        assertNotNull(shadowOf(manager).getNotification(103));
        assertNull(shadowOf(manager).getNotification(101));

        // a new message from the supplier arrives; the next poll raises it
        backend.data.table("messages").add(row("ID", "120", "USR_ID", "1", "DATE", "10-Apr-2026", "TIME", "08:00",
                "TITLE", "Hopworks Brewery", "TEXT", "Kegs are in the catalogue now.", "USER_FLAG", "N", "READ_STATUS", "U"));
        // Running the looper for exactly the service's pollDelay lets the next poll fire and see
        // message 120.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(service.pollDelay));
        waitFor("the new message's notification", () -> shadowOf(manager).getNotification(120) != null);
        Notification notification = shadowOf(manager).getNotification(120);
        // bigContentView is a RemoteViews, so it is applied to a throwaway FrameLayout to inflate
        // real views whose text can be read.
        String shown = allText(notification.bigContentView.apply(app, new FrameLayout(app)));
        assertTrue(shown, shown.contains("Kegs are in the catalogue now."));

        // its close button starts the receiver service, which shows the message in the dialog screen
        notification.bigContentView.apply(app, new FrameLayout(app)).findViewById(R.id.btnClose).performClick();
        Intent close = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), close.getComponent().getClassName());
        NotificationService receiver = Robolectric.buildService(NotificationService.class, close).create().get();
        // As with the poll service, onStartCommand is invoked by hand, and it starts
        // NotificationDialogActivity with the message.
        receiver.onStartCommand(close, 0, 1);
        Intent show = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationDialogActivity.class.getName(), show.getComponent().getClassName());
        // setup drives the activity through create, start and resume, so its views are filled
        // before tvMessageText is read.
        NotificationDialogActivity dialog = Robolectric.buildActivity(NotificationDialogActivity.class, show).setup().get();
        assertEquals("Kegs are in the catalogue now.", text(dialog, R.id.tvMessageText));
        tap(dialog, R.id.btnClose);
        waitFor("the message read", () -> backend.data.find("messages", "ID", "120").get("READ_STATUS").equals("R"));
        waitFor("the notification gone", () -> shadowOf(manager).getNotification(120) == null);
        // Closing the dialog marks message 120 read, removes its notification, and finishes the
        // activity.
        assertTrue(dialog.isFinishing());
    }

    // ---- helpers ----

    /** The rows of a list once its adapter holds the given number, laid out as on screen. */
    private List<View> rows(ListView list, int count) {
        // The adapter may still be null while the screen loads, so it is checked before its count.
        waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        // Robolectric does not lay out a ListView by itself. populateItems creates the child views
        // so getChildAt returns the rows.
        shadowOf(list).populateItems();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        // A mismatch here means fewer rows were laid out than the adapter holds, so the returned
        // list always has exactly count views.
        assertEquals(count, rows.size());
        return rows;
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the row
     * lacks it. Both surface as test failures.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** All the text a list's rows (or a view) show. */
    private static String allText(View view) {
        // For a ListView, every adapter item is built with getView and no recycled view. That way
        // rows not laid out on screen still count, and a null adapter gives an empty string.
        StringBuilder out = new StringBuilder();
        if (view instanceof ListView) {
            ListAdapter adapter = ((ListView) view).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                collectText(adapter.getView(i, null, (ViewGroup) view), out);
            }
        } else {
            collectText(view, out);
        }
        return out.toString();
    }

    private static void collectText(View view, StringBuilder out) {
        // Only VISIBLE views are read, so INVISIBLE or GONE text is left out. Buttons and
        // EditTexts extend TextView, so their text is included, one line each.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append(((TextView) view).getText()).append('\n');
        }
        // A view can be both a TextView and something else, so the ViewGroup check is separate and
        // walks the children depth-first.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static boolean dialogShowing(String part) {
        // The check returns false when no message dialog exists. Otherwise it searches all visible
        // text in the dialog's window, so the part may fall in the title, message or button.
        Dialog dialog = messageDialog();
        return dialog != null && allText(dialog.getWindow().getDecorView()).contains(part);
    }

    private Map<String, String> last(String table) {
        List<Map<String, String>> rows = backend.data.table(table);
        // An empty table throws IndexOutOfBoundsException instead of returning null.
        return rows.get(rows.size() - 1);
    }

    private List<Map<String, String>> basketLines(String sku) {
        List<Map<String, String>> lines = new ArrayList<>();
        // Lines are filtered to USR_ID 1, the signed-in user (the stored reply's USR_ID is 1), and
        // then to the SKU_CODE given. If none match, the result is empty.
        for (Map<String, String> line : backend.data.where("basket_lines", "USR_ID", "1")) {
            if (sku.equals(line.get("SKU_CODE"))) {
                lines.add(line);
            }
        }
        return lines;
    }

    private static Map<String, String> row(String... tagsAndValues) {
        Map<String, String> row = new LinkedHashMap<>();
        // The arguments are read as tag/value pairs in order, and LinkedHashMap keeps that order.
        // An odd trailing tag has no value and is dropped, so row("A", "1", "B") gives {A=1}.
        for (int i = 0; i + 1 < tagsAndValues.length; i += 2) {
            row.put(tagsAndValues[i], tagsAndValues[i + 1]);
        }
        return row;
    }

    /** Posts an action to the stand-in in the signed-in user's session, as the app's checkout does. */
    private String post(String module, String msg) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + "/apex/service/dbservices").openConnection();
        // setDoOutput makes the connection send a request body, which HttpURLConnection sends as a
        // POST.
        c.setDoOutput(true);
        // The session id and message are URL-encoded because the XML message holds characters such
        // as < and > that a form body must escape. The module name is sent as it is.
        String body = "p_module=" + module + "&p_usr_id=" + URLEncoder.encode(app.getSessionId(), "UTF-8")
                + "&p_msg=" + URLEncoder.encode(msg, "UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws an IOException for an HTTP error status, so a failing action
        // surfaces as an exception instead of a reply string.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
