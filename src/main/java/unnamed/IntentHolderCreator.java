/*
 * Rebuilds a zzo from a parcel by walking its field headers, keeping the PendingIntent stored
 * under field id 1 and skipping every other field.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.wallet.zzo;

/* Parcelable creator for the wallet's PendingIntent holder */
public final class IntentHolderCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The returned end position bounds the loop, so reading stops at this object's end.
        int objectHeader = ParcelReader.validateObjectHeader(parcel);
        PendingIntent pendingIntent = null;
        while (parcel.dataPosition() < objectHeader) {
            int readHeader = ParcelReader.readHeader(parcel);
            // If field 1 appears twice, the later value wins; other fields are skipped.
            if (ParcelReader.getFieldId(readHeader) != 1) {
                ParcelReader.skipUnknownField(parcel, readHeader);
            } else {
                pendingIntent = ParcelReader.readParcelable(parcel, readHeader, PendingIntent.CREATOR);
            }
        }
        ParcelReader.finishObjectHeader(parcel, objectHeader);
        return new zzo(pendingIntent);
    }

    @Override
    public final Object[] newArray(int i2) {
        return new zzo[i2];
    }
}
