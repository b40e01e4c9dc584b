package unnamed;

import java.io.OutputStream;

/**
 * The ASN1OutputStream, as the Asn1 classes name it.
 */
public class Asn1OutputStream extends ASN1OutputStream {

  public Asn1OutputStream(OutputStream os) {
    super(os);
  }
}
