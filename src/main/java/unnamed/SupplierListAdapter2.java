package unnamed;

import android.app.Activity;

import com.mivenex.swiftcloud.RejectedSupplierDetail;

import java.util.ArrayList;

/**
 * Lists rejected suppliers. Tapping a row opens `RejectedSupplierDetail` for that supplier.
 */
public class SupplierListAdapter2 extends SuspendedSupplierAdapter {

    public SupplierListAdapter2(Activity activity, ArrayList<Supplier> suppliers) {
        super(activity, suppliers);
        // Choosing this screen is the only thing this subclass changes.
        detailScreen = RejectedSupplierDetail.class;
    }
}
