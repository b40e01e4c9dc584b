package unnamed;

import android.app.Activity;

import com.mivenex.swiftcloud.ActiveSupplierDetail;

import java.util.ArrayList;

/**
 * Lists active suppliers. Tapping a row opens `ActiveSupplierDetail` for that supplier.
 */
public class SupplierListAdapter extends SuspendedSupplierAdapter {

    public SupplierListAdapter(Activity activity, ArrayList<Supplier> suppliers) {
        super(activity, suppliers);
        // Assigned after super returns, so any use of detailScreen inside the base constructor
        // sees its prior value.
        detailScreen = ActiveSupplierDetail.class;
    }
}
