/*
 * Drives the catalogue screens end to end under Robolectric: category browsing, searches with and
 * without signing in, product details, tech sheets, variants, stock by depot, price breaks and the
 * seller's calculator. Each test reaches its starting screen through the inherited JobTest helpers
 * (launch, signIn, tap, type, next) and waits on asynchronous loads before it asserts on adapters,
 * row views or the backend's data tables. The private helpers at the end find category levels and
 * list rows by the text they show, so the assertions read in names rather than positions.
 * browseToBeer and search are shared starting points, so any change to their steps reaches every
 * test that calls them.
 */
package com.mivenex.swiftcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.mivenex.smallbeer.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.CategoryItem;
import unnamed.ProductItem2;

/**
 * Inherits backend, app and the screen helpers from JobTest. Tests that need a different server
 * answer change backend data before they sign in, because the screens read that data only when
 * they load.
 */
public class CatalogueJobsTest extends JobTest {

    /** Browse: Drinks, Beer, "see all" lists the stand-in's beers; the Colour filter Black narrows them to the stout. */
    @Test
    public void browseCategoryListsItsProductsAndAFilterNarrowsThem() {
        Browse browse = browseToBeer();
        // Child 1 of categoriesParent is the level Beer was picked in. Its see-all link opens a
        // product search limited to the path picked so far, so the three beers come back.
        browse.categoriesParent.getChildAt(1).findViewById(R.id.tvItemSeeAll).performClick();
        ProductSearch search = next(browse, ProductSearch.class);
        // The adapter is null until the first page arrives, so the null check comes first. equals
        // rather than contains also fixes the order the rows must come in.
        waitFor("the beers", () -> search.productAdapter != null
                && names(search.productAdapter.getItemList()).equals(Arrays.asList("Pale Ale 500ml", "Dark Stout 500ml", "Crisp Lager 330ml")));
        // Lets paging finish, so no further page is appended while the filter below is applied and
        // the list is compared.
        waitForLastPage("the beers' last page");

        // the filter menu offers the stand-in's colours of these beers
        waitFor("the filters", () -> search.listFilterNames != null && search.listFilterNames.getAdapter().getCount() == 2);
        // Item 0 opens its options as a separate activity started for result, which next picks up.
        shadowOf(search.listFilterNames).performItemClick(0);
        FilterOptionsList options = next(search, FilterOptionsList.class);
        // The options adapter lists "All" ahead of the two colours the filter menu was built from.
        assertEquals(Arrays.asList("All", "Gold", "Black"), options.optionsAdapter.options);
        tick(options.optionsList, "Black");
        tap(options, R.id.txtDone);
        // Robolectric delivers no activity results by itself. The options screen's result intent
        // is handed back to the search screen by hand, paired with the intent that was started for
        // result.
        shadowOf(search).receiveResult(shadowOf(search).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                shadowOf(options).getResultIntent());
        // The label counts the ticked options; with Black alone it reads "Filters (1)".
        waitFor("the filter count", () -> search.txtFilters.getText().toString().equals("Filters (1)"));
        // The filter takes effect only on this button. Until it is pressed, the list still holds
        // all three beers.
        search.btnFilterDone.performClick();
        waitFor("the stout alone", () -> names(search.productAdapter.getItemList()).equals(Arrays.asList("Dark Stout 500ml")));
    }

    /** Browse: Drinks, Beer, then tapping Beer's title to reopen its level: Drinks' "see all" lists all drinks, the wine too. */
    @Test
    public void browseReopenedLevelSearchesTheLevelAbove() {
        Browse browse = browseToBeer();
        // Tapping a level's title container reopens that level. This drops the Beer pick, so the
        // path goes back to Drinks alone.
        browse.categoriesParent.getChildAt(1).findViewById(R.id.ll_browseTitleItemContainer).performClick();
        browse.categoriesParent.getChildAt(0).findViewById(R.id.tvItemSeeAll).performClick();
        // The extra carries the path in upper case. peek leaves the intent queued, so next below
        // still finds it.
        assertEquals(Arrays.asList("DRINKS"), shadowOf(browse).peekNextStartedActivity().getStringArrayListExtra("categoryList"));
        ProductSearch search = next(browse, ProductSearch.class);
        // contains is enough here: the wine proves the search was not limited to beers, whatever
        // the order of the rows.
        waitFor("the drinks", () -> search.productAdapter != null
                && names(search.productAdapter.getItemList()).contains("House Red Wine"));
    }

    /** Search: the offers of anna's suppliers show first; a typed search pages through the stand-in's Hopworks products. */
    @Test
    public void searchShowsOffersAndPagesThroughTheTypedSearch() {
        // Signs in as the user whose suppliers' offers fill the offers list.
        MainMenu menu = signIn("anna@example.com", "secret1");
        tap(menu, R.id.relSearch);
        SearchAndOffer screen = next(menu, SearchAndOffer.class);
        waitFor("the offers", () -> screen.offerAdapter != null);
        // Groups are ordered by the position the screen gives them: group 0 is the brewery, group
        // 1 the glassware supplier.
        assertEquals("Hopworks Brewery", screen.offerAdapter.getGroups().get(0).getSupplierName());
        assertEquals("Clearcut Glassware", screen.offerAdapter.getGroups().get(1).getSupplierName());
        // ListView creates no child views until layout runs, so populateItems builds them before a
        // row's view is looked up.
        shadowOf(screen.suppliersList).populateItems();
        // Tapping the first supplier's row loads its offers into group 0. Its products stay null
        // until the answer arrives, which the wait below relies on.
        screen.suppliersList.getChildAt(0).findViewById(R.id.relSupplier).performClick();
        waitFor("Hopworks' offers", () -> screen.offerAdapter.getGroups().get(0).getProducts() != null);
        List<String> offers = new ArrayList<>();
        for (unnamed.ProductItem4 p : screen.offerAdapter.getGroups().get(0).getProducts()) {
            // Name and price are joined into one string, so a single list comparison checks both
            // values and their order.
            offers.add(p.getName() + " " + p.getPrice());
        }
        assertEquals(Arrays.asList("Pale Ale 500ml 16.65", "Sea Salt Crisps 12.96", "House Red Wine 33.60"), offers);

        // one product a page: the list fills only as each next page is loaded
        screen.pageSize = 1;
        // Enters the search text. The editor action below stands in for the keyboard's search key.
        type(screen, R.id.edtSearch, "hopworks");
        screen.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // With a page size of 1, all three names appear only after three page requests, each
        // appended in order.
        waitFor("three pages of Hopworks products", () -> screen.productAdapter != null
                && names(screen.productAdapter.getItemList()).equals(Arrays.asList("Pale Ale 500ml", "Dark Stout 500ml", "Crisp Lager 330ml")));
    }

    /** Search without signing in, a second search made before the first one's list came: only its own products show. */
    @Test
    public void aSearchMadeBeforeTheLastOnesListCameShowsOnlyItsProducts() {
        // launch leaves the user on the login screen without signing in. From there the browse
        // link opens the search that needs no sign-in.
        Login login = launch();
        tap(login, R.id.txtBrowseProducts);
        ProductSearchNoLogin screen = next(login, ProductSearchNoLogin.class);
        // The initial load of all products must be finished, so the two searches below race only
        // each other.
        waitForLastPage("the last page of all products");
        // Both searches are sent back to back, so the second starts before the first's list has
        // come back.
        for (String text : new String[] {"ale", "glass"}) {
            type(screen, R.id.edtSearch, text);
            ((TextView) screen.findViewById(R.id.edtSearch)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }
        ListView list = screen.findViewById(R.id.listProducts);
        // Waiting for the pint glass and then the last page lets any late answer to the ale search
        // arrive before the list is checked. The assertion then requires the glass row alone.
        waitFor("the pint glass", () -> rows(list).contains("Pint Glass"));
        waitForLastPage("the glasses' last page");
        assertEquals(Arrays.asList("Pint Glass"), rows(list));
    }

    /** Search without signing in: the login screen's browse link lists every supplier's products; a search narrows them; no match says so. */
    @Test
    public void searchWithoutSigningInFromTheLoginScreen() {
        Login login = launch();
        tap(login, R.id.txtBrowseProducts);
        ProductSearchNoLogin screen = next(login, ProductSearchNoLogin.class);
        ListView list = screen.findViewById(R.id.listProducts);
        // Six products across both suppliers; the wait only counts rows, and the assertion below
        // fixes their order.
        waitFor("all products", () -> rows(list).size() == 6);
        // sorted by supplier: Clearcut Glassware, then Hopworks Brewery
        assertEquals(Arrays.asList("Pint Glass", "Pale Ale 500ml", "Dark Stout 500ml", "Crisp Lager 330ml", "House Red Wine",
                "Sea Salt Crisps"), rows(list));
        waitForLastPage("the last page of all products");
        // Once the last page has loaded, the list carries no footer view.
        assertEquals(0, list.getFooterViewsCount());

        type(screen, R.id.edtSearch, "glass");
        ((TextView) screen.findViewById(R.id.edtSearch)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("the pint glass", () -> rows(list).equals(Arrays.asList("Pint Glass")));
        waitForLastPage("the glasses' last page");
        // Builds the row views, so the price text of row 0 can be read.
        shadowOf(list).populateItems();
        // The price is shown with its unit after a slash.
        assertEquals("30.00 / Box", ((TextView) list.getChildAt(0).findViewById(R.id.txtPrice)).getText().toString());

        type(screen, R.id.edtSearch, "zzz");
        ((TextView) screen.findViewById(R.id.edtSearch)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search with no matches reports through a message dialog rather than an empty list.
        String text = dialogText();
        assertTrue(text, text.contains("No products found for 'zzz'."));
    }

    /** Shopping-list categories: Snacks, Crisps opens the templates screen with that path, listing the crisps list alone; reopening Snacks drops the path. */
    @Test
    public void shoppingListCategoryOpensItsTemplates() {
        MainMenu menu = signIn("anna@example.com", "secret1");
        tap(menu, R.id.relShoppingLists);
        ShoppingListCategories screen = next(menu, ShoppingListCategories.class);
        // The first level view is added only after the top categories load, so the child count is
        // zero until then.
        waitFor("the top categories", () -> screen.layCategoriesParent.getChildCount() > 0);
        assertEquals(Arrays.asList("Drinks", "Snacks"), categoryTitles(screen.layCategoriesParent, 0));
        pickCategory(screen.layCategoriesParent, 0, "Snacks");
        // Picking Snacks adds a second level view, which is waited for before its titles are read.
        waitFor("the categories under Snacks", () -> screen.layCategoriesParent.getChildCount() > 1);
        assertEquals(Arrays.asList("Crisps"), categoryTitles(screen.layCategoriesParent, 1));
        pickCategory(screen.layCategoriesParent, 1, "Crisps");

        ReorderTemplates templates = next(screen, ReorderTemplates.class);
        // The templates screen receives the picked path in upper case, one entry per level.
        assertEquals(Arrays.asList("SNACKS", "CRISPS"), templates.categoryNames);
        waitFor("the shopping lists", () -> templates.spinnerAdapter != null);
        // The one template belongs to the Crisps path, so the path filters which shopping lists
        // come back.
        assertEquals(1, templates.spinnerAdapter.getTemplates().size());
        assertEquals("Bar snacks", templates.spinnerAdapter.getTemplates().get(0).getName());

        // back, reopening Snacks' level drops the path below it
        templates.onBackPressed();
        // Reopening level 0 clears the picks below it, so the shopping lists button then sends an
        // empty path.
        screen.layCategoriesParent.getChildAt(0).findViewById(R.id.ll_browseTitleItemContainer).performClick();
        tap(screen, R.id.btnViewShoppingLists);
        assertEquals(Arrays.asList(), next(screen, ReorderTemplates.class).categoryNames);
    }

    // ---- one product ----

    /** Product details: a search row's picture opens the stand-in's description, picture, tech sheet icon and related items. */
    @Test
    public void productDetailsShowTheCatalogueEntry() {
        // search leaves the screen with exactly the Pale Ale row showing.
        SearchAndOffer screen = search("anna@example.com", "secret1", "pale ale", "Pale Ale 500ml");
        // The row's picture view opens the product's details.
        row(screen.productsList, "Pale Ale 500ml").findViewById(R.id.imgCompanyLogo).performClick();
        ProductDetails details = next(screen, ProductDetails.class);
        waitFor("the details", () -> details.relatedAdapter != null);
        assertEquals("Pale Ale 500ml", details.nameText.getText().toString());
        assertEquals("A golden pale ale, 12 bottles of 500ml.", details.detailsText.getText().toString());
        // The picture address is built from the backend's base URL and the image path the product
        // carries.
        assertEquals(Arrays.asList(backend.baseUrl() + "/images/pale-ale.jpg"),
                ((unnamed.PicturePagerAdapter) details.picturePager.getAdapter()).pictures);
        // The icon is visible because this product has tech sheets.
        assertEquals(View.VISIBLE, details.techSheetIcon.getVisibility());
        // One related-items row is listed for each group, in the order the server sends them.
        assertEquals(Arrays.asList("Goes well with", "Alternatives"), texts(details.relatedList, R.id.txtRelatedItemTitle));

        // the alternatives open as a product list
        row(details.relatedList, R.id.txtRelatedItemTitle, "Alternatives").findViewById(R.id.txtRelatedItemTitle).performClick();
        VariantListActivity related = next(details, VariantListActivity.class);
        // The alternatives open as a list of the other two beers, in that order.
        assertEquals(Arrays.asList("Dark Stout 500ml", "Crisp Lager 330ml"), texts(related.variantList, R.id.txtProductName));
    }

    /** Product info: a search row's price-breaks icon shows the stand-in's page about the product. */
    @Test
    public void productInfoShowsTheProductsPage() {
        SearchAndOffer screen = search("anna@example.com", "secret1", "lager", "Crisp Lager 330ml");
        // In this row the price-breaks icon opens the product info page, not a price list.
        row(screen.productsList, "Crisp Lager 330ml").findViewById(R.id.imgPriceAndQuantityBreaks).performClick();
        DisplayProductInfo info = next(screen, DisplayProductInfo.class);
        // getLastLoadData stays null until the screen passes its HTML to loadData, so it marks the
        // page as built.
        waitFor("the page", () -> shadowOf(info.webView).getLastLoadData() != null);
        String page = shadowOf(info.webView).getLastLoadData().data;
        // The page is HTML filled from the product's fields: its name as a heading, then the brand
        // and the price.
        assertTrue(page, page.contains("<h2>Crisp Lager 330ml</h2>") && page.contains("Brand: Hopworks") && page.contains("Price: 16.00"));
        assertFalse(info.webView.getSettings().getBlockNetworkImage());
    }

    /** A company whose price display setting is N sees the search rows without their prices. */
    @Test
    public void searchRowsShowNoPriceWhenTheCompanyHidesPrices() {
        // The company with CMP_ID 1 is changed before sign-in, so the setting comes down with the
        // login.
        backend.data.find("companies", "CMP_ID", "1").put("PRICE_DISPLAY", "N");
        SearchAndOffer screen = search("anna@example.com", "secret1", "lager", "Crisp Lager 330ml");
        // The price view is GONE, not just invisible, so it takes no space in the row.
        assertEquals(View.GONE, row(screen.productsList, "Crisp Lager 330ml").findViewById(R.id.txtPriceValue).getVisibility());
    }

    /** Tech sheets: the details' icon lists the stand-in's sheets; one is e-mailed (a bad address is refused first) and one opens in the viewer. */
    @Test
    public void techSheetsAreListedMailedAndShown() {
        SearchAndOffer screen = search("anna@example.com", "secret1", "pale ale", "Pale Ale 500ml");
        row(screen.productsList, "Pale Ale 500ml").findViewById(R.id.imgCompanyLogo).performClick();
        ProductDetails details = next(screen, ProductDetails.class);
        // The icon turns visible only once the details have loaded.
        waitFor("the tech sheet icon", () -> details.techSheetIcon.getVisibility() == View.VISIBLE);
        tap(details, R.id.imgTechSheet);
        ProductTechSheet sheets = next(details, ProductTechSheet.class);
        ListView list = sheets.findViewById(R.id.lstTechSheet);
        waitFor("the sheets", () -> list.getAdapter() != null);
        assertEquals(Arrays.asList("pale-ale-spec.pdf", "pale-ale-allergens.pdf"), texts(list, R.id.txtFileName));

        // Each sheet row has its own e-mail button; this one sends the allergens sheet.
        row(list, R.id.txtFileName, "pale-ale-allergens.pdf").findViewById(R.id.btnEmailTechSheet).performClick();
        // The address dialog is awaited before it is cast and read.
        waitFor("the address dialog", () -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
        android.app.AlertDialog ask = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        EditText address = ask.findViewById(R.id.edtEmailTechSheet);
        // An incomplete address. The positive button then sets an error on the field and leaves
        // the dialog open, so the same dialog is used again below.
        address.setText("anna@");
        ask.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(sheets.getString(R.string.enter_email), String.valueOf(address.getError()));
        address.setText("kitchen@annasbistro.example");
        ask.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        String text = dialogText();
        assertTrue(text, text.contains("The tech sheet pale-ale-allergens.pdf has been sent to kitchen@annasbistro.example."));
        // The backend keeps a record of the mail, keyed by the address, with the file name it
        // sent.
        assertEquals("pale-ale-allergens.pdf", backend.data.find("emails", "EMAIL", "kitchen@annasbistro.example").get("FILE_NAME"));

        // Tapping a row rather than its e-mail button opens the viewer.
        row(list, R.id.txtFileName, "pale-ale-spec.pdf").performClick();
        ProductTechSheetViewer viewer = next(sheets, ProductTechSheetViewer.class);
        // The viewer loads the sheet through an online document viewer, with the sheet's address
        // under the backend's base URL appended.
        assertEquals("http://docs.google.com/gview?embedded=true&url=" + backend.baseUrl() + "/techsheets/pale-ale-spec.pdf",
                shadowOf((WebView) viewer.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** Variants: a product with variants lists the stand-in's variants with their prices and stock; one is kept as a favourite. */
    @Test
    public void variantsListTheirPricesAndOneBecomesAFavourite() {
        SearchAndOffer screen = search("anna@example.com", "secret1", "pale ale", "Pale Ale 500ml");
        // Tapping the company row of a product with variants opens the variants list.
        row(screen.productsList, "Pale Ale 500ml").findViewById(R.id.relComanyRow).performClick();
        VariantListActivity variants = next(screen, VariantListActivity.class);
        assertEquals(Arrays.asList("Pale Ale 500ml", "Pale Ale 330ml"), texts(variants.variantList, R.id.txtProductName));
        // Prices and stock are read per row in list order: the 500ml variant first, then the
        // 330ml.
        assertEquals(Arrays.asList("18.50", "21.00"), texts(variants.variantList, R.id.txtPriceValue));
        assertEquals(Arrays.asList("30 in stock", "12 in stock"), texts(variants.variantList, R.id.txtStockValue));

        row(variants.variantList, R.id.txtProductName, "Pale Ale 330ml").findViewById(R.id.imgFavourite).performClick();
        // The favourite is saved on the server asynchronously, so its row is awaited before it is
        // read.
        waitFor("the favourite", () -> backend.data.find("favourites", "SKU", "ALE-330") != null);
        // The favourite is stored under user id 1, the signed-in user.
        assertEquals("1", backend.data.find("favourites", "SKU", "ALE-330").get("USR_ID"));
    }

    /** Stock per depot: a browsed product's stock opens the stand-in's free stock by depot. */
    @Test
    public void stockCheckListsTheDepots() {
        Browse browse = browseToBeer();
        // Levels 2 and 3 lie below Beer; each pick adds the next level, and the Cask Ale pick
        // opens the product search.
        pickCategory(browse, 2, "Ale");
        pickCategory(browse, 3, "Cask Ale");
        ProductSearch search = next(browse, ProductSearch.class);
        waitFor("the pale ale", () -> rows(search.listProducts).equals(Arrays.asList("Pale Ale 500ml")));
        // The stock value of a row opens the stock-by-depot screen.
        row(search.listProducts, "Pale Ale 500ml").findViewById(R.id.txtStockValue).performClick();
        StockCheckActivity stock = next(search, StockCheckActivity.class);
        assertEquals("Pale Ale 500ml", stock.productNameView.getText().toString());
        assertEquals("Free stock of Pale Ale 500ml by depot", stock.messageView.getText().toString());
        assertEquals(Arrays.asList("North Depot", "South Depot"), texts(stock.stockList, R.id.txtDepotName));
        // Free stock per depot, in the same order as the depot names.
        assertEquals(Arrays.asList("24", "6"), texts(stock.stockList, R.id.txtFreeStock));
    }

    /** The same stock link on a search-screen row opens the depots too. */
    @Test
    public void stockCheckOpensFromTheSearchScreen() {
        SearchAndOffer screen = search("anna@example.com", "secret1", "pale ale", "Pale Ale 500ml");
        row(screen.productsList, "Pale Ale 500ml").findViewById(R.id.txtStockValue).performClick();
        StockCheckActivity stock = next(screen, StockCheckActivity.class);
        assertEquals("Pale Ale 500ml", stock.productNameView.getText().toString());
        assertEquals(Arrays.asList("North Depot", "South Depot"), texts(stock.stockList, R.id.txtDepotName));
        assertEquals(Arrays.asList("24", "6"), texts(stock.stockList, R.id.txtFreeStock));
    }

    /** Price matrix: a variant's price-breaks icon lists the stand-in's prices by quantity. */
    @Test
    public void priceMatrixListsThePriceBreaks() {
        SearchAndOffer screen = search("anna@example.com", "secret1", "pale ale", "Pale Ale 500ml");
        row(screen.productsList, "Pale Ale 500ml").findViewById(R.id.relComanyRow).performClick();
        VariantListActivity variants = next(screen, VariantListActivity.class);
        // In the variants list the price-breaks icon opens the price matrix, unlike in a search
        // row.
        row(variants.variantList, R.id.txtProductName, "Pale Ale 500ml").findViewById(R.id.imgPriceAndQuantityBreaks).performClick();
        PriceInOrder prices = next(variants, PriceInOrder.class);
        waitFor("the prices", () -> prices.priceAdapter != null);
        // One row for each quantity break, its price falling as the quantity rises.
        assertEquals(Arrays.asList("1", "5", "10"), texts(prices.priceList, R.id.txtQuantity));
        assertEquals(Arrays.asList("18.50", "17.50", "16.75"), texts(prices.priceList, R.id.txtPriceValue));
    }

    /** Calculator: a salesman works out a variant's price, 12*3, and the result comes back as its price. */
    @Test
    public void calculatorHandsTheSumBack() {
        // Signs in as the salesman user, whose variant rows carry the seller price calculator.
        SearchAndOffer screen = search("sam@example.com", "secret8", "pale ale", "Pale Ale 500ml");
        row(screen.productsList, "Pale Ale 500ml").findViewById(R.id.relComanyRow).performClick();
        VariantListActivity variants = next(screen, VariantListActivity.class);
        // Row 1 is the 330ml variant, the row the result comes back to below.
        row(variants.variantList, R.id.txtProductName, "Pale Ale 330ml").findViewById(R.id.ibtnSellerPriceCalc).performClick();
        Calculator calculator = next(variants, Calculator.class);
        // Keys 1, 2, ×, 3, = enter 12 × 3.
        for (int key : new int[] {R.id.btnOne, R.id.btnTwo, R.id.btnMultiply, R.id.btnThree, R.id.btnEqual}) {
            tap(calculator, key);
        }
        // The result shows as 36.0, so it is formatted from a floating-point value.
        assertEquals("36.0", calculator.screen.getText().toString());
        // Pressing = again with a result shown returns that result to the variants screen.
        tap(calculator, R.id.btnEqual);
        shadowOf(variants).receiveResult(shadowOf(variants).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                shadowOf(calculator).getResultIntent());
        // The result is kept on item 1 as an override price.
        assertEquals("36.0", variants.variantAdapter.getItem(1).getOverridePrice());
        // Only the 330ml row shows a seller price; the 500ml row's field stays empty.
        assertEquals(Arrays.asList("", "36.0"), texts(variants.variantList, R.id.edtSellerPrice));
    }

    /** Signed in as anna, opens Browse and picks Drinks, then Beer, until the level below Beer shows. */
    private Browse browseToBeer() {
        MainMenu menu = signIn("anna@example.com", "secret1");
        tap(menu, R.id.relBrowse);
        Browse browse = next(menu, Browse.class);
        pickCategory(browse, 0, "Drinks");
        pickCategory(browse, 1, "Beer");
        // Picking Beer adds a third level (index 2). Callers rely on it to find the see-all links
        // and the levels below.
        waitFor("the level below Beer", () -> browse.categoriesParent.getChildCount() > 2);
        return browse;
    }

    /** Taps the category named at the given level of the browse screen's drill-down. */
    private void pickCategory(Browse browse, int level, String name) {
        // The level exists once the child count exceeds its index: level 2 needs three children.
        waitFor("category level " + level, () -> browse.categoriesParent.getChildCount() > level);
        pickCategory(browse.categoriesParent, level, name);
    }

    /** Taps the category with the title at a level of a category drill-down. */
    private void pickCategory(ViewGroup levels, int level, String title) {
        ListView list = levels.getChildAt(level).findViewById(R.id.listCategories);
        // Titles are read from the adapter in order, so the index is the item's position. With
        // duplicate titles, the first one wins.
        int i = categoryTitles(levels, level).indexOf(title);
        if (i < 0) {
            throw new AssertionError("no category " + title);
        }
        // Clicks by position through the shadow list, which calls the list's item click listener.
        shadowOf(list).performItemClick(i);
    }

    /** The titles a level of a category drill-down lists. */
    private static List<String> categoryTitles(ViewGroup levels, int level) {
        // Reading the adapter rather than the row views counts every item, including any not laid
        // out.
        ListAdapter adapter = ((ListView) levels.getChildAt(level).findViewById(R.id.listCategories)).getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(((CategoryItem) adapter.getItem(i)).getTitle());
        }
        return titles;
    }

    /** Ticks the row of a checked list that shows the text. */
    private void tick(ListView list, String text) {
        // Rows must exist as views before their checked_text can be clicked.
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.checked_text);
            // Stops at the first row whose text matches, so only one row is ticked.
            if (text.equals(row.getText().toString())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Signs in, searches on the search screen and waits for the rows named. */
    private SearchAndOffer search(String email, String password, String text, String... rows) {
        MainMenu menu = signIn(email, password);
        tap(menu, R.id.relSearch);
        SearchAndOffer screen = next(menu, SearchAndOffer.class);
        type(screen, R.id.edtSearch, text);
        screen.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The rows must equal the names given, in the same order; otherwise the wait keeps going.
        waitFor("the rows for " + text, () -> rows(screen.productsList).equals(Arrays.asList(rows)));
        return screen;
    }

    /** The row of a product list that shows the product name. */
    private static View row(ListView list, String name) {
        // Product rows show their name in txtProductName.
        return row(list, R.id.txtProductName, name);
    }

    /** The row of a list whose view of the id shows the text. */
    private static View row(ListView list, int id, String text) {
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            // Rows without a view of that id, such as a list's extra rows, are skipped.
            if (view != null && text.equals(view.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The texts the rows of a list show in their views of the id. */
    private static List<String> texts(ListView list, int id) {
        shadowOf(list).populateItems();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            // Skips rows without the view, so the result can be shorter than the row count.
            if (view != null) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }

    /** The names of the products a list shows. */
    private static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // A list with no adapter yet gives an empty list instead of failing. This lets the waits
        // that call rows keep going until one is set.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Keeps only product items. instanceof is false for null, so null items are skipped as
            // well.
            if (adapter.getItem(i) instanceof ProductItem2) {
                names.add(((ProductItem2) adapter.getItem(i)).getName());
            }
        }
        return names;
    }

    /**
     * Turns an adapter's item list into its names, keeping their order.
     */
    private static List<String> names(List<ProductItem2> items) {
        List<String> names = new ArrayList<>();
        for (ProductItem2 item : items) {
            names.add(item.getName());
        }
        return names;
    }
}
