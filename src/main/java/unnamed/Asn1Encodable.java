package unnamed;

import java.io.IOException;

/**
 * A tagged object whose contents are already encoded; subclasses write the identifier.
 */
public abstract class Asn1Encodable {
  public final boolean explicit;
  public final int tagNo;
  public final byte[] contents;

  public Asn1Encodable(boolean explicit, int tagNo, byte[] contents) {
    this.explicit = explicit;
    this.tagNo = tagNo;
    this.contents = contents;
  }

  public abstract void encode(Asn1OutputStream out, boolean withTag) throws IOException;
}
