package unnamed;

import java.io.IOException;

/**
 * An ASN.1 value that can encode itself. Two values are equal when asn1Equals says so.
 */
public abstract class ASN1Primitive {

  public abstract boolean asn1Equals(ASN1Primitive other);

  public abstract void encode(ASN1OutputStream out, boolean withTag) throws IOException;

  public abstract int encodedLength();

  public abstract boolean isConstructed();

  /** The DER form of this value; the value itself unless a subclass has a canonical form. */
  public ASN1Primitive toDERObject() {
    return this;
  }

  @Override
  public boolean equals(Object o) {
    // Equality rests on asn1Equals, so hashCode must hash the same content, which is why it is
    // abstract.
    return this == o || (o instanceof ASN1Primitive && asn1Equals((ASN1Primitive) o));
  }

  @Override
  public abstract int hashCode();
}
