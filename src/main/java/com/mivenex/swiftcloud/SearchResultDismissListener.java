/*
 * Copies the address the user chose in an AddressPickerDialog into the DeliveryCollection fields
 * once the dialog closes. It writes to the delivery or collection group, according to the flag of
 * the PostcodeSearchCallback that created it.
 */
package com.mivenex.swiftcloud;

import android.content.DialogInterface;

import java.util.ArrayList;

import unnamed.AddressPickerDialog;
import unnamed.AddressRecord;

/**
 * Dismiss listener for search result
 */
public class SearchResultDismissListener implements DialogInterface.OnDismissListener {
    /**
     * Supplies both the target screen and the delivery flag, so the choice lands in the same field
     * group the search was started for.
     */
    public final PostcodeSearchCallback callback;
    public final AddressPickerDialog picker;
    /**
     * The same list the picker was built from, so the picker's selectedIndex indexes straight into
     * it.
     */
    public final ArrayList records;

    public SearchResultDismissListener(PostcodeSearchCallback callback, AddressPickerDialog picker, ArrayList records) {
        this.callback = callback;
        this.picker = picker;
        this.records = records;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Closing the picker without a selection changes nothing; selectedIndex is read only when
        // addressSelected is true.
        if (picker.addressSelected) {
            AddressRecord addressRecord = (AddressRecord) records.get(picker.selectedIndex);
            if (addressRecord != null) {
                String strAddressLine1 = addressRecord.getAddressLine1();
                String strAddressLine2 = addressRecord.getAddressLine2();
                String strTown = addressRecord.getTown();
                String strCounty = addressRecord.getCounty();
                String strBottomPostcode = addressRecord.getPostcode();
                // Null values are skipped, so the fields they would fill keep their existing text.
                if (strAddressLine1 != null)
                    (callback.delivery ? DeliveryCollection.getAddress1(callback.collection) : DeliveryCollection.getCollectionAddress1(callback.collection)).setText(strAddressLine1);
                if (strAddressLine2 != null)
                    (callback.delivery ? DeliveryCollection.getAddress2(callback.collection) : DeliveryCollection.getCollectionAddress2(callback.collection)).setText(strAddressLine2);
                if (strTown != null)
                    (callback.delivery ? DeliveryCollection.getTown(callback.collection) : DeliveryCollection.getCollectionTown(callback.collection)).setText(strTown);
                if (strCounty != null)
                    (callback.delivery ? DeliveryCollection.getCounty(callback.collection) : DeliveryCollection.getCollectionCounty(callback.collection)).setText(strCounty);
                if (strBottomPostcode != null)
                    (callback.delivery ? DeliveryCollection.getBottomPostcode(callback.collection) : DeliveryCollection.getCollectionBottomPostcode(callback.collection)).setText(strBottomPostcode);
            }
        }
    }
}
