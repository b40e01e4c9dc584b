package unnamed;

import java.io.IOException;

/**
 * A tagged object whose contents are already encoded; subclasses write the identifier.
 */
public abstract class Asn1TaggedObject {
  public final boolean isConstructed;
  public final int tag;
  public final byte[] octets;

  public Asn1TaggedObject(boolean isConstructed, int tag, byte[] octets) {
    this.isConstructed = isConstructed;
    this.tag = tag;
    this.octets = octets;
  }

  public abstract void encode(Asn1OutputStream out, boolean withTag) throws IOException;
}
