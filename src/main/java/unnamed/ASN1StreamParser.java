/*
 * Copies BER objects from the stream, byte for byte, into one buffer without decoding their
 * contents. readVector keeps calling copyObject, which copies the tag, the length and the
 * contents, and recurses into indefinite-length values until their two zero bytes. The private
 * read throws EOFException when the stream ends inside an object, but a stream that ends before a
 * tag just stops the loop.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads BER-encoded objects from a stream.
 */
public class ASN1StreamParser {
  public final InputStream in;

  public ASN1StreamParser(InputStream in) {
    this.in = in;
  }

  /**
   * Reads the objects up to the end of the stream or an end-of-contents marker, and returns their
   * encodings one after the other.
   */
  public byte[] readVector() throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    while (copyObject(out)) {
    }
    return out.toByteArray();
  }

  /** Copies one object; false at the end of the stream or at an end-of-contents marker. */
  private boolean copyObject(ByteArrayOutputStream out) throws IOException {
    int tag = in.read();
    if (tag < 0) {
      return false;
    }
    // The byte after the tag is read before anything is written, so a 0x00 0x00 end-of-contents
    // pair is consumed but never copied.
    int first = read();
    if (tag == 0 && first == 0) {
      return false;
    }
    out.write(tag);
    // Low five bits all set mean the high tag number form: more tag bytes follow for as long as
    // bit 0x80 is set, and the length byte comes after them.
    if ((tag & 0x1f) == 0x1f) {
      int b = first;
      out.write(b);
      while ((b & 0x80) != 0) {
        b = read();
        out.write(b);
      }
      first = read();
    }
    out.write(first);
    if (first == 0x80) {
      // Indefinite length: nested objects up to their end-of-contents marker.
      while (copyObject(out)) {
      }
      // The nested end-of-contents pair ended the inner loop without being written, so it is
      // written back here to keep the copy complete.
      out.write(0);
      out.write(0);
      return true;
    }
    int length = first;
    // Long form: the low seven bits count the big-endian length bytes that follow, e.g. 0x82 0x01
    // 0x00 gives 256.
    if (first > 127) {
      length = 0;
      for (int i = first & 0x7f; i > 0; i--) {
        int b = read();
        out.write(b);
        length = (length << 8) | b;
      }
    }
    for (int i = 0; i < length; i++) {
      out.write(read());
    }
    return true;
  }

  private int read() throws IOException {
    int b = in.read();
    if (b < 0) {
      throw new EOFException("EOF found inside object");
    }
    return b;
  }
}
