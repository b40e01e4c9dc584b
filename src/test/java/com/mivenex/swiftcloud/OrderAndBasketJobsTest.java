/*
 * Drives the order-entry, basket and multi-basket screens end to end under Robolectric and checks
 * what lands in the backend.data tables, such as basket_lines, favourites, templates, quotes and
 * checkout. Most tests sign in as the user whose USR_ID is 1 and reach a screen through taps. They
 * wait with waitFor for its asynchronous loads, act, then read the matching backend row.
 * Robolectric list views hold no child views until populateItems is called, so every row lookup
 * below populates first and then walks the visible children by index. line(...) reads only USR_ID
 * 1's basket lines, so a test signed in as another user queries the table itself.
 */
package com.mivenex.swiftcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mivenex.smallbeer.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AddToListDialog;
import unnamed.FeatureValue;
import unnamed.MultiBasketDialog;
import unnamed.SellingUnit;

public class OrderAndBasketJobsTest extends JobTest {

    /** Order entry: a lager in half cases from the search rows; the basket lists it at the stand-in's price. */
    @Test
    public void orderEntryAddsTheLineTheBasketLists() {
        // searchFor signs in and opens the results for the text, so row 0 is the first product the
        // search returned.
        ProductSearch search = searchFor("lager");
        Order order = orderFromRow(search, 0);
        // The order screen must already show the product of the tapped row before any unit or
        // quantity is chosen.
        assertEquals("Crisp Lager 330ml", order.productNameView.getText().toString());
        pickUnit(order, "Half case");
        type(order, R.id.edtQuantity, "4");
        // All three conditions must hold before adding, or the tap would race the price request;
        // the shown £8.00 is the unit price, the same 8.00 that UNIT_PRICE must carry below, not
        // four times it.
        waitFor("the price", () -> order.priceResult != null && order.buttonsEnabled && "£8.00".equals(order.value1View.getText().toString()));
        // The line is written asynchronously, so the test waits for it to appear among user 1's
        // lines before reading it.
        tap(order, R.id.btnAddAnother);
        waitFor("the line", () -> line("LAG-330") != null);
        Map<String, String> line = line("LAG-330");
        assertEquals("4", line.get("QUANTITY"));
        // The unit was picked by its name, Half case, but is stored by its code, HALF.
        assertEquals("HALF", line.get("QUANTITY_UNITS"));
        assertEquals("8.00", line.get("UNIT_PRICE"));
        // The basket is reached through the basket button of the search screen, the screen the
        // order was started from.
        Basket basket = openBasket(search);
        View row = basketRow(basket, "Crisp Lager 330ml");
        assertEquals("£8.00", text(row, R.id.txtProductPrice));
        assertEquals("4", text(row, R.id.txtQuantity));
        assertEquals("HALF", text(row, R.id.txtQuantityUnits));
    }

    /** Favourites from order entry: the heart on a product the search found keeps it for anna's account; Favourites lists it. */
    @Test
    public void orderEntryHeartAddsTheProductToFavourites() {
        MainMenu menu = signIn("anna@example.com", "secret1");
        SearchAndOffer search = searchAndOffer(menu, "lager");
        // The search-and-offer list has header views that come first among its children, so the
        // first product's view sits after getHeaderViewsCount of them.
        search.productsList.getChildAt(search.productsList.getHeaderViewsCount()).findViewById(R.id.relComanyRow).performClick();
        Order order = next(search, Order.class);
        // The heart's tag reads unfav once the screen knows the product is not yet a favourite;
        // tapping earlier would act before that state is known.
        waitFor("the heart", () -> "unfav".equals(order.favouriteView.getTag()));
        tap(order, R.id.imgFavourite);
        waitFor("the favourite", () -> backend.data.find("favourites", "SKU", "LAG-330") != null);
        Map<String, String> favourite = backend.data.find("favourites", "SKU", "LAG-330");
        // The favourite row carries the signed-in user's id and the account ref ACC1.
        assertEquals("1", favourite.get("USR_ID"));
        assertEquals("ACC1", favourite.get("ACCOUNT_REF"));

        tap(menu, R.id.relFavorites);
        Favourite favourites = next(menu, Favourite.class);
        ListView list = favourites.findViewById(R.id.listFavourites);
        // The count of 2 is the new favourite plus one already held; waiting on the count, not
        // just on the adapter, lets the reload finish.
        waitFor("the favourites", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        shadowOf(list).populateItems();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), R.id.txtProductName));
        }
        assertTrue(names.toString(), names.contains("Crisp Lager 330ml"));
    }

    /** Order entry with features (the product options setting off): the wine's size and wrap go with its line. */
    @Test
    public void orderEntrySendsTheChosenFeatures() {
        // The settings row is edited before any screen loads, so the order screen builds the
        // feature list this test drives.
        backend.data.table("settings").get(0).put("USE_PRODUCT_OPTIONS", "N");
        Order order = orderFromRow(searchFor("red wine"), 0);
        // A non-null listOptionsAdapter is taken as the sign that the features have loaded.
        waitFor("the features", () -> order.listOptionsAdapter != null);
        pickFeature(order, 0, "75cl");
        // The second feature's values depend on the first: Gift box is listed only after 75cl is
        // picked, so the wait must come between the two picks.
        waitFor("the wraps for 75cl", () -> featureValues(order, 1).contains("Gift box"));
        pickFeature(order, 1, "Gift box");
        // £42.00 is the price for 75cl in a gift box; it is waited for before adding, so the line
        // carries both choices.
        waitFor("the price", () -> order.buttonsEnabled && "£42.00".equals(order.value1View.getText().toString()));
        tap(order, R.id.btnAddAnother);
        waitFor("the line", () -> line("WINE-RED") != null);
        // OPTIONS_TEXT joins the chosen values in feature order, separated by a comma and a space.
        assertEquals("75cl, Gift box", line("WINE-RED").get("OPTIONS_TEXT"));
    }

    /** Order entry: a quantity of 0 is refused with the stand-in's message and adds nothing. */
    @Test
    public void orderEntryRefusesANoughtQuantity() {
        Order order = orderFromRow(searchFor("lager"), 0);
        // Typing alone triggers the check: no button is tapped before the message is read.
        type(order, R.id.edtQuantity, "0");
        assertTrue(dialogText().contains("Please enter a quantity of at least 1."));
        // The add button stays disabled, and line returning null shows that no basket line was
        // written.
        assertFalse(order.addAnotherButton.isEnabled());
        assertEquals(null, line("LAG-330"));
    }

    /** Basket: picking 5 from the quantity list of the ale line reprices it at the price break in the stand-in. */
    @Test
    public void basketChangesTheQuantity() {
        // openBasket expands every supplier group, so basketRow can find a row in any group.
        Basket basket = openBasket(signIn("anna@example.com", "secret1"));
        basketRow(basket, "Pale Ale 500ml").findViewById(R.id.txtQuantity).performClick();
        ListView quantities = ShadowDialog.getLatestDialog().findViewById(R.id.lstQuantity);
        // Position 4 is the fifth entry and gives quantity 5, so the quantity list starts at 1.
        shadowOf(quantities).performItemClick(4);
        waitFor("the new quantity", () -> "5".equals(line("ALE-500").get("QUANTITY")));
        // At quantity 5, UNIT_PRICE becomes 17.50, and the row must then show it as £17.50.
        assertEquals("17.50", line("ALE-500").get("UNIT_PRICE"));
        waitFor("the basket row", () -> "£17.50".equals(text(basketRow(basket, "Pale Ale 500ml"), R.id.txtProductPrice)));
        assertEquals("5", text(basketRow(basket, "Pale Ale 500ml"), R.id.txtQuantity));

        // the line's multi-buy options: the group's other product takes its place
        basketRow(basket, "Pale Ale 500ml").findViewById(R.id.btnOptions).performClick();
        // The options come up in an AlertDialog whose list view exists only once it is shown, so
        // all three conditions are waited for before the cast.
        waitFor("the options", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        // Two entries are listed, with the 330ml bottles at position 1; that item is picked and
        // then confirmed with the positive button.
        assertEquals(2, options.getListView().getCount());
        assertEquals("Pale Ale 330ml bottles", options.getListView().getItemAtPosition(1));
        shadowOf(options.getListView()).performItemClick(1);
        options.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The switched line is found by its new SKU, ALE-330; only then is the basket row waited
        // for.
        waitFor("the line switched", () -> line("ALE-330") != null);
        // basketRow throws AssertionError while the row is missing, so the wait catches it and
        // returns false until the list has reloaded.
        waitFor("the basket row", () -> {
            try {
                return basketRow(basket, "Pale Ale 330ml") != null;
            } catch (AssertionError notYet) {
                return false;
            }
        });
    }

    /** Basket: a ticked line deleted after confirming leaves the stand-in's basket and the list. */
    @Test
    public void basketDeletesALine() {
        Basket basket = openBasket(signIn("anna@example.com", "secret1"));
        ((CheckBox) basketRow(basket, "Pint Glass").findViewById(R.id.chkProduct)).performClick();
        // The ticked checkbox marks the line that delete acts on; nothing is removed until the
        // confirmation's positive button is pressed.
        tap(basket, R.id.txtDelete);
        assertTrue(dialogText().contains("Are you sure you wish to delete this item?"));
        messageDialog().findViewById(R.id.btnDialogPositive).performClick();
        waitFor("the line to go", () -> line("PINT-GLASS") == null);
        // One line of user 1 is left, and the list's row count must drop to the same 1.
        assertEquals(1, backend.data.where("basket_lines", "USR_ID", "1").size());
        waitFor("the list", () -> rowCount(basket) == 1);
        // basketRow throws if the row is missing, so this call alone checks that the ale line is
        // still listed.
        basketRow(basket, "Pale Ale 500ml");
    }

    /** Multi-basket: the plus of the pale ale row adds it in the 330ml size chosen in the dialog. */
    @Test
    public void multiBasketAddsTheChosenSize() {
        ProductSearch search = searchFor("pale");
        shadowOf(search.listProducts).populateItems();
        // The plus on a row opens the multi-basket dialog, and the product adapter keeps the
        // dialog it opened so the test can reach it.
        search.listProducts.getChildAt(0).findViewById(R.id.relPlus).performClick();
        MultiBasketDialog dialog = search.productAdapter.getCurrentDialog();
        // Once the child SKUs have loaded, OK is enabled even though no size has been chosen yet.
        waitFor("the dialog", () -> dialog.childSkuAdapter != null && dialog.okButton.isEnabled());
        // OK before a size is chosen: the size shows in red and the dialog stays
        dialog.quantityEdit.setText("2");
        dialog.okButton.performClick();
        shadowOf(dialog.newFeaturesListView).populateItems();
        // The size row's name turns red to show that it still needs a value.
        assertEquals(Color.RED, ((TextView) dialog.newFeaturesListView.getChildAt(0).findViewById(R.id.txtOptionName)).getCurrentTextColor());
        assertTrue(dialog.isShowing());
        // Tapping the size row makes the search activity start the option list, which pickOption
        // then answers.
        shadowOf(dialog.newFeaturesListView).performItemClick(0);
        pickOption(search, "330ml");
        // With 330ml chosen, the dialog's product becomes ALE-330.
        waitFor("the 330ml product", () -> "ALE-330".equals(dialog.getProductSku()));
        dialog.quantityEdit.setText("2");
        dialog.okButton.performClick();
        waitFor("the line", () -> line("ALE-330") != null);
        assertEquals("2", line("ALE-330").get("QUANTITY"));
        assertEquals("42.00", line("ALE-330").get("LINE_TOTAL"));
        // Both conditions are needed: the dialog stays open after a refused OK, so its closing
        // together with the badge reading 3 marks a finished add.
        waitFor("the dialog to close and the badge to count", () -> !dialog.isShowing() && "3".equals(String.valueOf(app.getBasketCount()).trim()));
        // ALE-500 keeps its earlier quantity of 2, showing that the sizeless OK added nothing to
        // the base product.
        assertEquals("the sizeless OK added nothing", "2", line("ALE-500").get("QUANTITY"));
    }

    /** Multi-basket extras: changing the second extra replaces its value, so the stout's line carries the two chosen. */
    @Test
    public void multiBasketReplacesAChangedExtra() {
        // The flag is set before the search, so the dialog this test opens offers extra spinners
        // instead of child sizes.
        backend.data.table("settings").get(0).put("CHILD_SKU_OPTIONS_FLAG", "N");
        // The stout is given 6 in free stock first, so the quantity of 1 chosen below is within
        // stock.
        backend.data.find("free_stock", "SKU", "STOUT-500").put("FREE_STOCK", "6");
        ProductSearch search = searchFor("stout");
        shadowOf(search.listProducts).populateItems();
        search.listProducts.getChildAt(0).findViewById(R.id.relPlus).performClick();
        MultiBasketDialog dialog = search.productAdapter.getCurrentDialog();
        pickExtra(dialog, 0, "6 glasses");
        pickExtra(dialog, 1, "No mats");
        waitFor("the product", () -> dialog.extraSelections != null && dialog.okButton.isEnabled());
        // Changing level 1 from No mats to 100 mats must replace the earlier value, not add to it;
        // the OPTIONS_TEXT check shows only the later value.
        pickExtra(dialog, 1, "100 mats");
        // OK is waited on again after the change, before the quantity is entered.
        waitFor("the product", () -> dialog.okButton.isEnabled());
        dialog.quantityEdit.setText("1");
        dialog.okButton.performClick();
        waitFor("the line", () -> line("STOUT-500") != null);
        assertEquals("6 glasses, 100 mats", line("STOUT-500").get("OPTIONS_TEXT"));
    }

    /** Basket: a stout line over the free stock shows the stock check fail, and delete still removes that line. */
    @Test
    public void basketDeletesALineOverStock() {
        // a stout line already in anna's basket; the stout has no free stock
        Map<String, String> stout = new HashMap<>(line("ALE-500"));
        // Copying the ALE-500 line keeps its user and other columns, and only the id, SKU, name
        // and MB_CODE are replaced; Map.of is immutable, but putAll copies its entries into the
        // mutable HashMap.
        stout.putAll(Map.of("BASKET_ID", "903", "SKU_CODE", "STOUT-500", "PRODUCT_NAME", "Dark Stout 500ml", "MB_CODE", ""));
        // The row goes into basket_lines before any screen opens, so the basket loads it when it
        // is first shown.
        backend.data.table("basket_lines").add(stout);
        Basket basket = openBasket(signIn("anna@example.com", "secret1"));
        // The stock check runs as the basket opens and warns before anything is tapped.
        assertTrue(dialogText().contains("One or more of your items have exceeded stock levels."));
        messageDialog().findViewById(R.id.btnDialogPositive).performClick();
        // After the warning, ordering is disabled but delete remains enabled, so the over-stock
        // line can still be removed.
        assertFalse(basket.findViewById(R.id.txtOrder).isEnabled());
        assertTrue("delete enabled", basket.findViewById(R.id.txtDelete).isEnabled());
        ((CheckBox) basketRow(basket, "Dark Stout 500ml").findViewById(R.id.chkProduct)).performClick();
        tap(basket, R.id.txtDelete);
        assertTrue(dialogText().contains("Are you sure you wish to delete this item?"));
        messageDialog().findViewById(R.id.btnDialogPositive).performClick();
        waitFor("the line to go", () -> line("STOUT-500") == null);
    }

    /** Multi-basket as a salesman: the override price shows, the calculator's sum comes back into it, and the line takes that price. */
    @Test
    public void multiBasketTakesTheCalculatedPriceForASalesman() {
        SearchAndOffer search = searchAndOffer(signIn("sam@example.com", "secret8"), "lager");
        search.productsList.getChildAt(search.productsList.getHeaderViewsCount()).findViewById(R.id.relPlus).performClick();
        MultiBasketDialog dialog = search.productAdapter.getCurrentDialog();
        waitFor("the dialog", () -> dialog.isShowing() && dialog.okButton.isEnabled());
        // The override price layout is visible for this signed-in user.
        assertEquals(View.VISIBLE, dialog.overridePriceLayout.getVisibility());
        dialog.findViewById(R.id.mbd_ibtnSellerPriceCalc).performClick();
        Calculator calculator = next(search, Calculator.class);
        // Keys 1, 2, ×, 3 and = give 12 × 3 = 36; the second = must leave 36 unchanged, as the
        // asserted 36.0 shows.
        for (int key : new int[] {R.id.btnOne, R.id.btnTwo, R.id.btnMultiply, R.id.btnThree, R.id.btnEqual, R.id.btnEqual}) {
            tap(calculator, key);
        }
        // The calculator was started for a result by the search activity, so its result intent is
        // delivered back to the search, and from there it reaches the dialog's price field.
        shadowOf(search).receiveResult(shadowOf(search).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                shadowOf(calculator).getResultIntent());
        assertEquals("36.0", dialog.sellerPriceEdit.getText().toString());
        dialog.quantityEdit.setText("2");
        dialog.okButton.performClick();
        // line(...) looks only at USR_ID 1, so this user's line is read directly by USR_ID 8.
        waitFor("the line", () -> !backend.data.where("basket_lines", "USR_ID", "8").isEmpty());
        Map<String, String> line = backend.data.where("basket_lines", "USR_ID", "8").get(0);
        assertEquals("LAG-330", line.get("SKU_CODE"));
        assertEquals("2", line.get("QUANTITY"));
        // OVERRIDE_PRICE keeps the calculator's text form, 36.0.
        assertEquals("36.0", line.get("OVERRIDE_PRICE"));
    }

    /** Basket: a ticked line saved as a new shopping list lands in the stand-in's templates. */
    @Test
    public void basketSavesATemplate() {
        Basket basket = openBasket(signIn("anna@example.com", "secret1"));
        ((CheckBox) basketRow(basket, "Pale Ale 500ml").findViewById(R.id.chkProduct)).performClick();
        tap(basket, R.id.txtTemplate);
        // The template dialog's new-list button opens a second dialog that asks for the list name.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNewList).performClick();
        waitFor("the list name", () -> ShadowDialog.getLatestDialog() instanceof AddToListDialog);
        Dialog names = ShadowDialog.getLatestDialog();
        ((TextView) names.findViewById(R.id.edtListName)).setText("Friday order");
        names.findViewById(R.id.btnListOk).performClick();
        waitFor("the template", () -> !backend.data.where("templates", "TEMPLATE_NAME", "Friday order").isEmpty());
        Map<String, String> saved = backend.data.find("templates", "TEMPLATE_NAME", "Friday order");
        // A single template row shows that only the ticked line was saved, not the other basket
        // line.
        assertEquals(1, backend.data.where("templates", "TEMPLATE_NAME", "Friday order").size());
        assertEquals("ALE-500", saved.get("SKU_CODE"));
        assertEquals("2", saved.get("QUANTITY"));
    }

    /** Basket: saving it as a quote turns its lines into a quote of the stand-in and says so. */
    @Test
    public void basketSavesAQuote() {
        Basket basket = openBasket(signIn("anna@example.com", "secret1"));
        tap(basket, R.id.txtSaveQuote);
        // The message is read straight after the tap, and the quote ref is taken from user 1's
        // last quote row, the one just made.
        String message = dialogText();
        List<Map<String, String>> quotes = backend.data.where("quotes", "USR_ID", "1");
        Map<String, String> quote = quotes.get(quotes.size() - 1);
        String ref = quote.get("QUOTE_REF");
        assertTrue(message, message.contains("Your quote " + ref + " has been created."));
        // Both basket lines become quote lines, with a total of 67.00, and the basket is then
        // empty.
        assertEquals(2, backend.data.where("quote_lines", "QUOTE_REF", ref).size());
        assertEquals("67.00", quote.get("TOTAL"));
        assertTrue(backend.data.where("basket_lines", "USR_ID", "1").isEmpty());
    }

    /** Basket: the checkout button starts the checkout screen. */
    @Test
    public void basketCheckoutStartsCheckout() {
        Basket basket = openBasket(signIn("anna@example.com", "secret1"));
        tap(basket, R.id.txtOrder);
        // Checkout itself is another job's: the intent that starts it is what this one checks
        waitFor("checkout to start", () -> {
            Intent started = shadowOf(basket).getNextStartedActivity();
            // getNextStartedActivity takes the intent it returns, so each try of the wait looks at
            // the next activity started.
            return started != null && Checkout.class.getName().equals(started.getComponent().getClassName());
        });
        // Two checkout rows are written for user 1, one for each basket line.
        assertEquals(2, backend.data.where("checkout", "USR_ID", "1").size());
    }

    /** Picks a value in the option list the caller started, and hands its result back to the caller. */
    private void pickOption(android.app.Activity caller, String value) {
        // The request is peeked, not taken, before next(...) reaches the options screen, so it can
        // be handed to receiveResult with the options' result code and data.
        Intent request = shadowOf(caller).peekNextStartedActivity();
        ProductOptionsList options = next(caller, ProductOptionsList.class);
        ListView list = options.findViewById(R.id.listProductOptions);
        // More than one value is waited for, so the list is read only once its values have loaded.
        waitFor("the option values", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        shadowOf(list).populateItems();
        // Only the populated child rows are searched; a value not among them fails as missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.checked_text);
            if (value.equals(row.getText().toString())) {
                row.performClick();
                shadowOf(caller).receiveResult(request, shadowOf(options).getResultCode(), shadowOf(options).getResultIntent());
                return;
            }
        }
        throw new AssertionError("no option " + value);
    }

    /** Picks a value in the extra spinner of the level given (0 the first), once it shows. */
    private void pickExtra(MultiBasketDialog dialog, int level, String value) {
        // Extra spinners are added to extraParentLayout, one per level, as they load, so level n
        // exists once there are more than n children.
        waitFor("extra " + (level + 1), () -> dialog.extraParentLayout.getChildCount() > level);
        Spinner spinner = dialog.extraParentLayout.getChildAt(level).findViewById(R.id.spnListExtraSpinner);
        for (int i = 0; i < spinner.getCount(); i++) {
            // The spinner's items are compared by equals with the string given.
            if (value.equals(spinner.getItemAtPosition(i))) {
                // as a tap in its list does: the listener hears of it once, at layout (Robolectric's setSelection(i) tells it twice)
                spinner.setSelection(i, false);
                return;
            }
        }
        throw new AssertionError("no extra " + value);
    }

    private ProductSearch searchFor(String text) {
        // Signs in as user 1 first, then builds the search straight from an intent rather than
        // through the menus, with supplier 10, company 1 and account ACC1; the extra keys are used
        // as spelled.
        MainMenu menu = signIn("anna@example.com", "secret1");
        Intent intent = new Intent(menu, ProductSearch.class).putExtra("serach", text).putExtra("suppID", "10").putExtra("cat", "")
                .putExtra("subcat", "").putExtra("subcat2", "").putExtra("subcat3", "").putExtra("range", "").putExtra("brand", "")
                .putExtra("rpp", "10").putExtra("cmpID", "1").putExtra("accountRef", "ACC1").putExtra("bSuppId", "10")
                .putExtra("categoryList", new ArrayList<String>());
        // setup() takes the activity through create, start and resume, so its product load starts
        // here and the wait below covers it.
        ProductSearch search = Robolectric.buildActivity(ProductSearch.class, intent).setup().get();
        waitFor("products", () -> search.productAdapter != null && search.productAdapter.getCount() > 0);
        return search;
    }

    private Order orderFromRow(ProductSearch search, int row) {
        shadowOf(search.listProducts).populateItems();
        // row is an index among the populated child views, not an adapter position, so it holds
        // only for a list with no header views before the products.
        search.listProducts.getChildAt(row).findViewById(R.id.relComanyRow).performClick();
        Order order = next(search, Order.class);
        // The selling units arriving marks the order screen as ready for unit and quantity input.
        waitFor("the selling units", () -> order.sellingUnitAdapter != null);
        return order;
    }

    private void pickUnit(Order order, String name) {
        Spinner units = order.quantityUnitsSpinner;
        for (int i = 0; i < units.getCount(); i++) {
            // Units are matched by SellingUnit name; the code stored on the line can differ, as
            // Half case is stored as HALF.
            if (name.equals(((SellingUnit) units.getItemAtPosition(i)).getName())) {
                units.setSelection(i);
                return;
            }
        }
        throw new AssertionError("no unit " + name);
    }

    private Map<String, String> line(String sku) {
        // Returns the first of user 1's lines with that SKU, or null when there is none, so a wait
        // can poll it.
        for (Map<String, String> l : backend.data.where("basket_lines", "USR_ID", "1")) {
            if (sku.equals(l.get("SKU_CODE"))) {
                return l;
            }
        }
        return null;
    }

    private void pickFeature(Order order, int row, String value) {
        // The rows are populated again on each call, so the spinner found is the one now showing.
        shadowOf(order.featureListView).populateItems();
        Spinner spinner = order.featureListView.getChildAt(row).findViewById(R.id.spnProductValues);
        // The position comes from featureValues, the list of codes in spinner order.
        spinner.setSelection(featureValues(order, row).indexOf(value));
    }

    private List<String> featureValues(Order order, int row) {
        shadowOf(order.featureListView).populateItems();
        Spinner spinner = order.featureListView.getChildAt(row).findViewById(R.id.spnProductValues);
        List<String> values = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            // Values are listed by their FeatureValue code, the text the tests match, such as
            // 75cl.
            values.add(((FeatureValue) spinner.getItemAtPosition(i)).getCode());
        }
        return values;
    }

    /** The basket from the basket button of a screen, every supplier's group opened. */
    private Basket openBasket(android.app.Activity from) {
        // Any screen that shows the basket-count button can be passed in.
        tap(from, R.id.relBasketCount);
        Basket basket = next(from, Basket.class);
        ExpandableListView list = basket.findViewById(R.id.listOrders);
        waitFor("the basket", () -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
        // Groups are expanded so that their child rows get laid out; basketRow can see only rows
        // from expanded groups.
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            list.expandGroup(g);
        }
        return basket;
    }

    /** The basket row of the product named. */
    private View basketRow(Basket basket, String name) {
        ExpandableListView list = basket.findViewById(R.id.listOrders);
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView product = list.getChildAt(i).findViewById(R.id.txtProductName);
            // Rows with no product-name view, such as group headers, give null and are passed
            // over.
            if (product != null && name.equals(product.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        // Throwing rather than returning null lets a caller use the call itself as a check, and a
        // waiting caller catches it.
        throw new AssertionError("no basket row " + name);
    }

    private int rowCount(Basket basket) {
        ExpandableListView list = basket.findViewById(R.id.listOrders);
        int count = 0;
        // Counts children through the adapter, so rows in collapsed groups or off screen count
        // too.
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            count += list.getExpandableListAdapter().getChildrenCount(g);
        }
        return count;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
