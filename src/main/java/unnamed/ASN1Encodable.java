package unnamed;

/**
 * Anything that can be turned into an ASN.1 primitive.
 */
public interface ASN1Encodable {
  /**
   * The primitive form, which does the encoding and comparing.
   */
  ASN1Primitive toASN1Primitive();
}
