package unnamed;

/**
 * Sizes in ASN.1 encodings.
 */
public final class StreamUtil {

  /** The number of octets the length field takes for a body of this length. */
  public static int calculateBodyLength(int length) {
    // Up to 127 takes one octet. 300 takes a prefix octet plus two more, so 3.
    int count = 1;
    if (length > 127) {
      int size = 1;
      int val = length;
      while ((val >>>= 8) != 0) {
        size++;
      }
      count += size;
    }
    return count;
  }
}
