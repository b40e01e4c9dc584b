/*
 * Rebuilds a CameraPosition from a Parcel by reading its tagged fields up to the object's end
 * offset and passing the collected values to the CameraPosition constructor. newArray supplies a
 * typed array for the Parcelable machinery.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraPositionCreator
  implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel paramParcel)
  {
    LatLng localLatLng = null;
    float f1 = 0.0F;
    float f2 = 0.0F;
    float f3 = 0.0F;
    // i is the parcel position where this object's data ends, and the loop reads one field after
    // another until dataPosition reaches it.
    int i = ParcelReader.readObjectEnd(paramParcel);
    while (paramParcel.dataPosition() < i)
    {
      int j = ParcelReader.readHeader(paramParcel);
      int k = ParcelReader.readFieldId(j);
      // Field 2 is the target LatLng, 3 is zoom, 4 is tilt and 5 is bearing, matching the
      // constructor's argument order. Any other id is skipped, and a field that is absent keeps
      // its default of null or 0.
      if (k != 2)
      {
        if (k != 3)
        {
          if (k != 4)
          {
            if (k != 5) {
              ParcelReader.skipField(paramParcel, j);
            } else {
              f3 = ParcelReader.readFloat(paramParcel, j);
            }
          }
          else {
            f2 = ParcelReader.readFloat(paramParcel, j);
          }
        }
        else {
          f1 = ParcelReader.readFloat(paramParcel, j);
        }
      }
      else {
        localLatLng = (LatLng)ParcelReader.readParcelable(paramParcel, j, LatLng.CREATOR);
      }
    }
    ParcelReader.ensureEnd(paramParcel, i);
    return new CameraPosition(localLatLng, f1, f2, f3);
  }
  
  public final Object[] newArray(int paramInt)
  {
    return new CameraPosition[paramInt];
  }
}
