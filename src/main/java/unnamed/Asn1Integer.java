/*
 * Encodes a BigInteger as ASN.1 INTEGER: encode writes tag 2, no class or constructed bits, around
 * toByteArray's minimal two's complement, e.g. 128 as 00 80.
 */
package unnamed;

import java.io.IOException;
import java.math.BigInteger;

/**
 * ASN.1 INTEGER (universal tag 2), in two's complement.
 */
public class Asn1Integer extends Asn1Primitive {
  public final BigInteger value;

  public Asn1Integer(BigInteger value) {
    this.value = value;
  }

  @Override
  public DataSource toDerSequence() {
    return this;
  }

  @Override
  public void encode(Asn1OutputStream out) throws IOException {
    out.writeEncoded(true, 0, 2, value.toByteArray());
  }
}
