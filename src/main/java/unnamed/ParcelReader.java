package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a SafeParcel: an object header (field id 20293 and size), then fields, each an int header
 * (field id in the low 16 bits, size in the high 16 bits, or 0xFFFF and the size in the next int).
 */
public final class ParcelReader {

  public static int readHeader(Parcel parcel) {
    return parcel.readInt();
  }

  public static int readFieldId(int header) {
    return header & 0xFFFF;
  }

  private static int readSize(Parcel parcel, int header) {
    // A header of 0x00080003 gives size 8. When the high 16 bits are all ones, the size is in the
    // next int instead.
    return (header & 0xFFFF0000) != 0xFFFF0000 ? (header >> 16) & 0xFFFF : parcel.readInt();
  }

  /** Reads the object header and returns the position where the object's data ends. */
  public static int readObjectEnd(Parcel parcel) {
    int header = readHeader(parcel);
    int size = readSize(parcel, header);
    // Taken after the size is read, so the end counts only the object's data, not its header.
    int start = parcel.dataPosition();
    if (readFieldId(header) != 20293) {
      throw new IllegalStateException("Expected object header. Got 0x" + Integer.toHexString(header));
    }
    // A negative size makes end fall below start, which the check that follows rejects.
    int end = start + size;
    if (end < start || end > parcel.dataSize()) {
      throw new IllegalStateException("Size read is invalid start=" + start + " end=" + end);
    }
    return end;
  }

  public static void skipField(Parcel parcel, int header) {
    int size = readSize(parcel, header);
    // Moves past the field's data without reading it.
    parcel.setDataPosition(parcel.dataPosition() + size);
  }

  public static float readFloat(Parcel parcel, int header) {
    int size = readSize(parcel, header);
    // A float field must be exactly 4 bytes.
    if (size != 4) {
      throw new IllegalStateException("Expected size 4 got " + size + " (0x" + Integer.toHexString(size) + ")");
    }
    return parcel.readFloat();
  }

  /** Returns null for an empty field. */
  public static <T extends Parcelable> T readParcelable(Parcel parcel, int header, Parcelable.Creator<T> creator) {
    int size = readSize(parcel, header);
    int position = parcel.dataPosition();
    // An empty field leaves the position unchanged, so the next header is read from here.
    if (size == 0) {
      return null;
    }
    T value = creator.createFromParcel(parcel);
    // Set from the size rather than from what the creator read, so the next field always starts
    // where the header says.
    parcel.setDataPosition(position + size);
    return value;
  }

  public static void ensureEnd(Parcel parcel, int end) {
    // Call this after the last field; stopping short of the end or reading past it both fail.
    if (parcel.dataPosition() != end) {
      throw new IllegalStateException("Overread allowed size end=" + end);
    }
  }
}
