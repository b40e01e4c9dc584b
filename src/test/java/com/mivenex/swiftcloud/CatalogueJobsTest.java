package com.mivenex.swiftcloud;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.mivenex.smallbeer.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ProductItem2;

public class CatalogueJobsTest extends JobTest {

    /** Browse: Drinks, Beer, "see all" lists the stand-in's beers; the Colour filter Black narrows them to the stout. */
    @Test
    public void browseCategoryListsItsProductsAndAFilterNarrowsThem() {
        MainMenu menu = signIn("anna@example.com", "secret1");
        tap(menu, R.id.relBrowse);
        Browse browse = next(menu, Browse.class);
        pickCategory(browse, 0, "Drinks");
        pickCategory(browse, 1, "Beer");
        waitFor("the level below Beer", () -> browse.categoriesParent.getChildCount() > 2);
        browse.categoriesParent.getChildAt(1).findViewById(R.id.tvItemSeeAll).performClick();
        ProductSearch search = next(browse, ProductSearch.class);
        waitFor("the beers", () -> search.productAdapter != null
                && names(search.productAdapter.getItemList()).equals(Arrays.asList("Pale Ale 500ml", "Dark Stout 500ml", "Crisp Lager 330ml")));

        // the filter menu offers the stand-in's colours of these beers
        waitFor("the filters", () -> search.listFilterNames != null && search.listFilterNames.getAdapter().getCount() == 2);
        shadowOf(search.listFilterNames).performItemClick(0);
        FilterOptionsList options = next(search, FilterOptionsList.class);
        assertEquals(Arrays.asList("All", "Gold", "Black"), options.optionsAdapter.options);
        tick(options.optionsList, "Black");
        tap(options, R.id.txtDone);
        shadowOf(search).receiveResult(shadowOf(search).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                shadowOf(options).getResultIntent());
        waitFor("the filter count", () -> search.txtFilters.getText().toString().equals("Filters (1)"));
        search.btnFilterDone.performClick();
        waitFor("the stout alone", () -> names(search.productAdapter.getItemList()).equals(Arrays.asList("Dark Stout 500ml")));
    }

    /** Search: the offers of anna's suppliers show first; a typed search pages through the stand-in's Hopworks products. */
    @Test
    public void searchShowsOffersAndPagesThroughTheTypedSearch() {
        MainMenu menu = signIn("anna@example.com", "secret1");
        tap(menu, R.id.relSearch);
        SearchAndOffer screen = next(menu, SearchAndOffer.class);
        waitFor("the offers", () -> screen.offerAdapter != null);
        assertEquals("Hopworks Brewery", screen.offerAdapter.getGroups().get(0).getSupplierName());
        assertEquals("Clearcut Glassware", screen.offerAdapter.getGroups().get(1).getSupplierName());
        shadowOf(screen.suppliersList).populateItems();
        screen.suppliersList.getChildAt(0).findViewById(R.id.relSupplier).performClick();
        waitFor("Hopworks' offers", () -> screen.offerAdapter.getGroups().get(0).getProducts() != null);
        List<String> offers = new ArrayList<>();
        for (unnamed.ProductItem4 p : screen.offerAdapter.getGroups().get(0).getProducts()) {
            offers.add(p.getName() + " " + p.getPrice());
        }
        assertEquals(Arrays.asList("Pale Ale 500ml 16.65", "Sea Salt Crisps 12.96", "House Red Wine 33.60"), offers);

        // one product a page: the list fills only as each next page is loaded
        screen.pageSize = 1;
        type(screen, R.id.edtSearch, "hopworks");
        screen.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("three pages of Hopworks products", () -> screen.productAdapter != null
                && names(screen.productAdapter.getItemList()).equals(Arrays.asList("Pale Ale 500ml", "Dark Stout 500ml", "Crisp Lager 330ml")));
    }

    /** Taps the category named at the given level of the browse screen's drill-down. */
    private void pickCategory(Browse browse, int level, String name) {
        waitFor("category level " + level, () -> browse.categoriesParent.getChildCount() > level);
        ListView list = browse.categoriesParent.getChildAt(level).findViewById(R.id.listCategories);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (name.equals(((unnamed.CategoryItem) adapter.getItem(i)).getName())) {
                shadowOf(list).performItemClick(i);
                return;
            }
        }
        throw new AssertionError("no category " + name);
    }

    /** Ticks the row of a checked list that shows the text. */
    private void tick(ListView list, String text) {
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.checked_text);
            if (text.equals(row.getText().toString())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static List<String> names(List<ProductItem2> items) {
        List<String> names = new ArrayList<>();
        for (ProductItem2 item : items) {
            names.add(item.getName());
        }
        return names;
    }
}
