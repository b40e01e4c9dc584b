/*
 * Checks under Robolectric that a list-features adapter built from three LIST rows reports itself
 * invalid when the last row is mandatory but left empty, even though an optional empty row comes
 * before it.
 */
package unnamed;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ListFeaturesAdapterTest {

    @Test
    public void aMandatoryRowAfterAnOptionalOneMustBeChosenToo() {
        ArrayList<BasketItem3> rows = new ArrayList<>();
        rows.add(row("Y", "75cl"));
        rows.add(row("N", ""));
        // Mandatory with an empty code, placed after the optional row; the first row is filled, so
        // this row alone decides the expected result.
        rows.add(row("Y", ""));
        // Robolectric supplies the Activity used as the adapter's context.
        ListFeaturesAdapter adapter = new ListFeaturesAdapter(Robolectric.buildActivity(Activity.class).get(), rows, false, "", "WINE-RED", null, false);
        assertFalse(adapter.isValid());
    }

    /**
     * Builds one LIST row whose selected value carries the given code; the test uses an empty code
     * as the unchosen case.
     */
    private static BasketItem3 row(String mandatory, String code) {
        BasketItem3 row = new BasketItem3();
        row.setType("LIST");
        row.setMandatory(mandatory);
        row.setPlaceholder("Choose");
        FeatureValue value = new FeatureValue();
        value.setCode(code);
        row.setSelectedValue(value);
        return row;
    }
}
