/*
 * Represents an ASN.1 BOOLEAN primitive that keeps its raw content byte. fromBytes maps one-byte
 * content to the shared TRUE_VALUE or FALSE_VALUE constants where it can. Equality and hashing
 * look only at whether the byte is non-zero, and toDERObject turns any non-zero byte into
 * TRUE_VALUE.
 */
package unnamed;

import java.io.IOException;

public class DerBoolean extends ASN1Primitive {
    public static final DerBoolean FALSE_VALUE = new DerBoolean((byte) 0);
    public static final DerBoolean TRUE_VALUE = new DerBoolean((byte) -1);
    public final byte value;

    public DerBoolean(byte byteValue) {
        this.value = byteValue;
    }

    public static DerBoolean fromBytes(byte[] bytes) {
        if (bytes.length != 1) {
            throw new IllegalArgumentException("BOOLEAN value should have 1 byte in it");
        } else {
            // Bytes other than -1 and 0 still count as true through isTrue, but they keep their
            // raw value. For example, 0x01 becomes a new instance that encodes as 0x01 until
            // toDERObject swaps it for TRUE_VALUE.
            switch(bytes[0]) {
                case -1:
                    return TRUE_VALUE;
                case 0:
                    return FALSE_VALUE;
                default:
                    return new DerBoolean(bytes[0]);
            }
        }
    }

    @Override
    public boolean asn1Equals(ASN1Primitive der) {
        if (!(der instanceof DerBoolean)) {
            return false;
        } else {
            DerBoolean other = (DerBoolean)der;
            return this.isTrue() == other.isTrue();
        }
    }

    @Override
    public void encode(ASN1OutputStream out, boolean withTag) throws IOException {
        out.writeEncoded(withTag, 1, this.value);
    }

    @Override
    public int hashCode() {
        return this.isTrue() ? 1 : 0;
    }

    @Override
    public int encodedLength() {
        // The length is fixed because value is a single byte, so the content is always one byte
        // long.
        return 3;
    }

    @Override
    public boolean isConstructed() {
        return false;
    }

    @Override
    public ASN1Primitive toDERObject() {
        return this.isTrue() ? TRUE_VALUE : FALSE_VALUE;
    }

    public boolean isTrue() {
        return this.value != 0;
    }

    @Override
    public String toString() {
        return this.isTrue() ? "TRUE" : "FALSE";
    }
}
