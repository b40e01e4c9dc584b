/*
 * Wraps a byte array as an ASN.1 primitive that writes those bytes as its content. It compares and
 * hashes them by value and renders them as text through Strings.fromByteArray.
 */
package unnamed;

import java.io.IOException;

public class DerOctetString extends ASN1Primitive {
    public final byte[] bytes;

    public DerOctetString(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public boolean asn1Equals(ASN1Primitive o) {
        if (!(o instanceof DerOctetString)) {
            return false;
        } else {
            DerOctetString s = (DerOctetString) o;
            return Arrays.areEqual(this.bytes, s.bytes);
        }
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(this.bytes);
    }

    @Override
    public void encode(ASN1OutputStream out, boolean withTag) throws IOException {
        out.writeEncoded(withTag, 19, this.bytes);
    }

    @Override
    public int encodedLength() {
        // Adds StreamUtil.calculateBodyLength of the content length, one more byte, and the
        // content length itself. For example, 10 content bytes give calculateBodyLength(10) + 11.
        return StreamUtil.calculateBodyLength(this.bytes.length) + 1 + this.bytes.length;
    }

    @Override
    public boolean isConstructed() {
        return false;
    }

    public String contentString() {
        return Strings.fromByteArray(this.bytes);
    }

    @Override
    public String toString() {
        return this.contentString();
    }
}
