package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * String conversions of raw bytes.
 */
public final class Strings {

  /** One char per byte, 0 to 255. */
  public static String fromByteArray(byte[] bytes) {
    // Unlike the platform default charset, no byte is ever replaced or merged.
    return new String(bytes, StandardCharsets.ISO_8859_1);
  }
}
