package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * An ASN.1 object; toDerSequence gives the form that is encoded.
 */
public abstract class Asn1Primitive implements DataSource {

  public abstract DataSource toDerSequence();

  /** Objects whose encodable form is another object encode that one. */
  public void encode(Asn1OutputStream out) throws IOException {
    ((Asn1Primitive) toDerSequence()).encode(out);
  }

  public byte[] getEncoded(String encoding) throws IOException {
    ByteArrayOutputStream bOut = new ByteArrayOutputStream();
    encode(new Asn1OutputStream(bOut));
    return bOut.toByteArray();
  }
}
