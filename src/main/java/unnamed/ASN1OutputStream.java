/*
 * Writes DER-style encodings to the wrapped stream. Each writeEncoded puts the identifier octets
 * if withTag is set, then the definite length through writeLength, then the contents bytes. The
 * four-argument form also writes tag numbers of 31 and above in the multi-byte form.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes ASN.1 encodings: identifier octets, definite length, contents.
 */
public class ASN1OutputStream {
  public final OutputStream os;

  public ASN1OutputStream(OutputStream os) {
    this.os = os;
  }

  public void writeEncoded(boolean withTag, int tag, byte contents) throws IOException {
    if (withTag) {
      os.write(tag);
    }
    // A single contents byte always has length 1, which is written as the one-byte short form.
    writeLength(1);
    os.write(contents);
  }

  public void writeEncoded(boolean withTag, int tag, byte[] contents) throws IOException {
    if (withTag) {
      os.write(tag);
    }
    writeLength(contents.length);
    os.write(contents);
  }

  /** flags are the class and constructed bits; tag numbers from 31 up take the high-tag form. */
  public void writeEncoded(boolean withTag, int flags, int tagNo, byte[] contents) throws IOException {
    if (withTag) {
      // Tag numbers 0 to 30 fit in the low five bits of the identifier octet together with the
      // flags.
      if (tagNo < 31) {
        os.write(flags | tagNo);
      } else {
        os.write(flags | 0x1f);
        // Five 7-bit groups hold 35 bits, which is enough for any int tag number. The bytes are
        // filled from the end, so the most significant group comes out first.
        byte[] stack = new byte[5];
        int pos = stack.length;
        stack[--pos] = (byte) (tagNo & 0x7F);
        // Every group but the last carries 0x80 as a continuation bit. For example, tagNo 200
        // gives 0x48 as the last byte and 200>>>7 = 1 as 0x81, so 0x81 0x48 is written.
        while (tagNo > 127) {
          tagNo >>>= 7;
          stack[--pos] = (byte) (tagNo & 0x7F | 0x80);
        }
        os.write(stack, pos, stack.length - pos);
      }
    }
    writeLength(contents.length);
    os.write(contents);
  }

  /**
   * Lengths up to 127 are one byte. Longer ones are written as 0x80 plus the number of length
   * bytes, then those bytes big-endian. For example, 300 takes two bytes and is written as 0x82
   * 0x01 0x2C.
   */
  private void writeLength(int length) throws IOException {
    if (length > 127) {
      int size = 1;
      int val = length;
      while ((val >>>= 8) != 0) {
        size++;
      }
      os.write((byte) (size | 0x80));
      for (int i = (size - 1) * 8; i >= 0; i -= 8) {
        os.write((byte) (length >> i));
      }
    } else {
      os.write(length);
    }
  }
}
