package unnamed;

/**
 * Null-tolerant comparison and hashing of byte arrays.
 */
public final class Arrays {

  public static boolean areEqual(byte[] a, byte[] b) {
    return java.util.Arrays.equals(a, b);
  }

  public static int hashCode(byte[] data) {
    return java.util.Arrays.hashCode(data);
  }
}
