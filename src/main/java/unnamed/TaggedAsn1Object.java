/*
 * Writes its stored contents under its tag number, choosing the header flags by whether the object
 * is explicit; withTag is passed through unchanged.
 */
package unnamed;

import java.io.IOException;

public class TaggedAsn1Object extends Asn1Encodable {
  public TaggedAsn1Object(boolean explicit, int tagNo, byte[] contents) {
    super(explicit, tagNo, contents);
  }

  @Override
  public void encode(Asn1OutputStream out, boolean withTag) throws IOException {
    // 96 = constructed + tagged, 64 = tagged
    out.writeEncoded(withTag, explicit ? 96 : 64, tagNo, contents);
  }
}
