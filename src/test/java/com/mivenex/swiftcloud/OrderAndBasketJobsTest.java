package com.mivenex.swiftcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.mivenex.smallbeer.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Map;

import unnamed.SellingUnit;

public class OrderAndBasketJobsTest extends JobTest {

    /** Order entry: a lager in half cases from the search rows; the basket lists it at the stand-in's price. */
    @Test
    public void orderEntryAddsTheLineTheBasketLists() {
        ProductSearch search = searchFor("lager");
        Order order = orderFromRow(search, 0);
        assertEquals("Crisp Lager 330ml", order.productNameView.getText().toString());
        pickUnit(order, "Half case");
        type(order, R.id.edtQuantity, "4");
        waitFor("the price", () -> order.priceResult != null && order.buttonsEnabled && "£8.00".equals(order.value1View.getText().toString()));
        tap(order, R.id.btnAddAnother);
        waitFor("the line", () -> line("LAG-330") != null);
        Map<String, String> line = line("LAG-330");
        assertEquals("4", line.get("QUANTITY"));
        assertEquals("HALF", line.get("QUANTITY_UNITS"));
        assertEquals("8.00", line.get("UNIT_PRICE"));
    }

    private ProductSearch searchFor(String text) {
        MainMenu menu = signIn("anna@example.com", "secret1");
        Intent intent = new Intent(menu, ProductSearch.class).putExtra("serach", text).putExtra("suppID", "10").putExtra("cat", "")
                .putExtra("subcat", "").putExtra("subcat2", "").putExtra("subcat3", "").putExtra("range", "").putExtra("brand", "")
                .putExtra("rpp", "10").putExtra("cmpID", "1").putExtra("accountRef", "ACC1").putExtra("bSuppId", "10")
                .putExtra("categoryList", new ArrayList<String>());
        ProductSearch search = Robolectric.buildActivity(ProductSearch.class, intent).setup().get();
        waitFor("products", () -> search.productAdapter != null && search.productAdapter.getCount() > 0);
        return search;
    }

    private Order orderFromRow(ProductSearch search, int row) {
        shadowOf(search.listProducts).populateItems();
        search.listProducts.getChildAt(row).findViewById(R.id.relComanyRow).performClick();
        Order order = next(search, Order.class);
        waitFor("the selling units", () -> order.sellingUnitAdapter != null);
        return order;
    }

    private void pickUnit(Order order, String name) {
        Spinner units = order.quantityUnitsSpinner;
        for (int i = 0; i < units.getCount(); i++) {
            if (name.equals(((SellingUnit) units.getItemAtPosition(i)).getName())) {
                units.setSelection(i);
                return;
            }
        }
        throw new AssertionError("no unit " + name);
    }

    private Map<String, String> line(String sku) {
        for (Map<String, String> l : backend.data.where("basket_lines", "USR_ID", "1")) {
            if (sku.equals(l.get("SKU_CODE"))) {
                return l;
            }
        }
        return null;
    }
}
