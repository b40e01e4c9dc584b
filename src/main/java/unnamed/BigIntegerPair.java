/*
 * Holds a modulus and exponent pair and encodes it as a DER sequence of two INTEGERs.
 */
package unnamed;

import java.math.BigInteger;

public class BigIntegerPair extends Asn1Primitive
{
    private BigInteger modulus;
    private BigInteger exponent;

    public BigIntegerPair(BigInteger modulus, BigInteger exponent)
    {
        this.modulus = modulus;
        this.exponent = exponent;
    }

    @Override
    public DataSource toDerSequence()
    {
        // The order of the add calls fixes the encoded order: modulus first, then exponent.
        Asn1Vector vector = new Asn1Vector(2);
        vector.add(new Asn1Integer(this.getModulus()));
        vector.add(new Asn1Integer(this.getExponent()));
        return new DerSequence(vector);
    }

    public BigInteger getModulus()
    {
        return modulus;
    }

    public BigInteger getExponent()
    {
        return exponent;
    }
}
