/*
 * Handles the reply to a postcode search started by DeliveryCollection.searchPostcodeAddress and
 * copies the found address into the delivery or collection fields, chosen by the delivery flag. A
 * null list shows a no-address message, and a single record is copied straight into the fields.
 * Several records open an AddressPickerDialog; when it closes, a SearchResultDismissListener built
 * with this callback copies the chosen record using the same screen and flag.
 */
package com.mivenex.swiftcloud;

import java.util.ArrayList;

import unnamed.AddressPickerDialog;
import unnamed.AddressRecord;
import unnamed.ApiCallback;
import unnamed.DialogListener;
import unnamed.MessageDialog;

/**
 * Callback for Postcode search.
 */
public class PostcodeSearchCallback implements ApiCallback {
    /**
     * The screen whose progress dialog is dismissed and whose fields are filled;
     * SearchResultDismissListener reads it through this callback.
     */
    public final DeliveryCollection collection;
    /**
     * True means the delivery field group receives the address, false the collection group.
     */
    public final boolean delivery;

    public PostcodeSearchCallback(DeliveryCollection collection, boolean delivery) {
        this.collection = collection;
        this.delivery = delivery;
    }

    @Override
    public void onError(String taskName, Exception failureType) {
        // A failed search only hides the progress dialog; no message is shown.
        collection.dismissProgress();
    }

    @Override
    public void onSuccess(String taskName, Object result, ArrayList<?> aResultList) {
        collection.dismissProgress();
        // A null list means no match. An empty but non-null list fits none of the branches below,
        // so nothing is shown.
        if (aResultList == null)
            new MessageDialog(DeliveryCollection.getAppContext(collection), "Search", "No address found", "Ok", "", "", new DialogListener() {
                @Override
                public void onPositiveClick(String dialogId, String option) {
                }

                @Override
                public void onNegativeClick(String sign, String orderId) {

                }
            });
        else if (aResultList.size() == 1) {
            AddressRecord ddQasNasUKAddressRecord = (AddressRecord) aResultList.get(0);
            if (ddQasNasUKAddressRecord != null) {
                String strAddressLine1 = ddQasNasUKAddressRecord.getAddressLine1();
                String strAddressLine2 = ddQasNasUKAddressRecord.getAddressLine2();
                String strTown = ddQasNasUKAddressRecord.getTown();
                String strCounty = ddQasNasUKAddressRecord.getCounty();
                String strBottomPostcode = ddQasNasUKAddressRecord.getPostcode();
                // Each null value leaves the matching field's current text unchanged.
                if (strAddressLine1 != null)
                    (delivery ? DeliveryCollection.getAddress1(collection) : DeliveryCollection.getCollectionAddress1(collection)).setText(strAddressLine1);
                if (strAddressLine2 != null)
                    (delivery ? DeliveryCollection.getAddress2(collection) : DeliveryCollection.getCollectionAddress2(collection)).setText(strAddressLine2);
                if (strTown != null)
                    (delivery ? DeliveryCollection.getTown(collection) : DeliveryCollection.getCollectionTown(collection)).setText(strTown);
                if (strCounty != null)
                    (delivery ? DeliveryCollection.getCounty(collection) : DeliveryCollection.getCollectionCounty(collection)).setText(strCounty);
                if (strBottomPostcode != null)
                    (delivery ? DeliveryCollection.getBottomPostcode(collection) : DeliveryCollection.getCollectionPostcode(collection)).setText(strBottomPostcode);
            }
        } else if (aResultList.size() > 1) {
            // The picker is shown first and the dismiss listener is attached afterwards. The
            // listener reads the user's choice once the dialog closes.
            final AddressPickerDialog addressPickerDialog = new AddressPickerDialog(DeliveryCollection.getAppContext(collection), aResultList);
            addressPickerDialog.show();
            addressPickerDialog.setOnDismissListener(new
                                                               SearchResultDismissListener(this, addressPickerDialog, aResultList));
        }
    }
}
