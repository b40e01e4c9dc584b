/*
 * Encodes a SEQUENCE by joining each element's own DER encoding in vector order and writing the
 * result as the contents after the identifier.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * ASN.1 SEQUENCE (constructed, universal tag 16) of the vector's elements, in order.
 */
public class DerSequence extends Asn1Primitive {
  public final Asn1Vector elements;

  public DerSequence(Asn1Vector elements) {
    this.elements = elements;
  }

  @Override
  public DataSource toDerSequence() {
    return this;
  }

  @Override
  public void encode(Asn1OutputStream out) throws IOException {
    ByteArrayOutputStream contents = new ByteArrayOutputStream();
    for (int i = 0; i != elements.size(); i++) {
      contents.write(((Asn1Primitive) elements.get(i)).getEncoded("DER"));
    }
    // 32 is the ASN.1 constructed flag (0x20) and 16 the SEQUENCE tag; together they form
    // identifier octet 0x30.
    out.writeEncoded(true, 32, 16, contents.toByteArray());
  }
}
