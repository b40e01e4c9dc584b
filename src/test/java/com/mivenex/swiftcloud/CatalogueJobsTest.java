package com.mivenex.swiftcloud;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.mivenex.smallbeer.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ProductItem2;

public class CatalogueJobsTest extends JobTest {

    /** Browse: drilling down Drinks, Beer, Lager lists the stand-in's lager. */
    @Test
    public void browseCategoryListsItsProducts() {
        MainMenu menu = signIn("anna@example.com", "secret1");
        tap(menu, R.id.relBrowse);
        Browse browse = next(menu, Browse.class);
        pickCategory(browse, 0, "Drinks");
        pickCategory(browse, 1, "Beer");
        pickCategory(browse, 2, "Lager");
        ProductSearch search = next(browse, ProductSearch.class);
        waitFor("products", () -> search.productAdapter != null);
        assertEquals(Arrays.asList("Crisp Lager 330ml"), names(search.productAdapter.getItemList()));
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

    private static List<String> names(List<ProductItem2> items) {
        List<String> names = new ArrayList<>();
        for (ProductItem2 item : items) {
            names.add(item.getName());
        }
        return names;
    }
}
