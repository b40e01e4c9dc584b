/*
 * Holds an application-class, constructed ASN.1 object as a tag number plus already-encoded
 * contents; asn1Equals and hashCode both use exactly those two values, so equal objects hash
 * alike.
 */
package unnamed;

import java.io.IOException;

/**
 * A constructed, application-class object whose contents are the encodings of its elements.
 */
public class BERApplicationSpecific extends ASN1Primitive {
  public final int tagNo;
  public final byte[] contents;

  public BERApplicationSpecific(int tagNo, byte[] contents) {
    this.tagNo = tagNo;
    this.contents = contents;
  }

  @Override
  public boolean asn1Equals(ASN1Primitive other) {
    return other instanceof BERApplicationSpecific && tagNo == ((BERApplicationSpecific) other).tagNo
        && Arrays.areEqual(contents, ((BERApplicationSpecific) other).contents);
  }

  @Override
  public void encode(ASN1OutputStream out, boolean withTag) throws IOException {
    // application class (64) and constructed (32)
    out.writeEncoded(withTag, 96, tagNo, contents);
  }

  @Override
  public int encodedLength() {
    // One identifier byte covers tags 0 to 30; from 31 up, one byte is added per 7 bits of tagNo,
    // e.g. 200 shifts twice, giving 3.
    int tagLength = 1;
    if (tagNo >= 31) {
      for (int n = tagNo; n > 0; n >>>= 7) {
        tagLength++;
      }
    }
    return tagLength + StreamUtil.calculateBodyLength(contents.length) + contents.length;
  }

  @Override
  public boolean isConstructed() {
    return true;
  }

  @Override
  public int hashCode() {
    return tagNo ^ Arrays.hashCode(contents);
  }
}
