package unnamed;

import android.app.Activity;

import com.mivenex.swiftcloud.OnStopSupplierDetail;
import com.mivenex.swiftcloud.OnStopSupplierList;
import com.mivenex.swiftcloud.PendingSuppliersDetail;
import com.mivenex.swiftcloud.PendingSuppliersList;
import com.mivenex.swiftcloud.YouMayKnowSupplierDetail;

import java.util.ArrayList;

/**
 * Lists the pending, on-stop or you-may-know suppliers. Tapping a row opens the detail screen of
 * the list it is shown in.
 */
public class SupplierAdapter extends SuspendedSupplierAdapter {

    public SupplierAdapter(Activity activity, ArrayList<Supplier> suppliers) {
        super(activity, suppliers);
        // The detail screen follows the activity type. Any activity other than the pending or
        // on-stop lists, including an unexpected one, opens the you-may-know detail.
        if (activity instanceof PendingSuppliersList) {
            detailScreen = PendingSuppliersDetail.class;
        } else if (activity instanceof OnStopSupplierList) {
            detailScreen = OnStopSupplierDetail.class;
        } else {
            detailScreen = YouMayKnowSupplierDetail.class;
        }
    }
}
