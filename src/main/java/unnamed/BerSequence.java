package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BerSequence extends Asn1TaggedObject
{
    /**
     * Creates a constructed object whose contents are the BER encodings of the
     * elements of the given vector.
     * @param tagNo the tag number.
     * @param v the set of objects making up the sequence.
     */
    public BerSequence(
        int tagNo, Asn1Vector     v)
    {
        super(true, tagNo, encodeSequence(v));
    }

    public static byte[] encodeSequence(Asn1Vector v)
    {
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();

        // An empty vector gives an empty byte array.
        for (int i = 0; i != v.size(); i++)
        {
            try
            {
                // Every element must be an Asn1Primitive, or the cast throws.
                bOut.write(((Asn1Primitive)v.get(i)).getEncoded("BER"));
            }
            catch (IOException e)
            {
                // The IOException is rethrown as a DataSourceException with the cause kept.
                throw new DataSourceException("malformed object: " + e, e);
            }
        }

        return bOut.toByteArray();
    }

    @Override
    public void encode(Asn1OutputStream out, boolean withTag) throws IOException
    {
        // private tag class, with the constructed bit when constructed
        out.writeEncoded(withTag, isConstructed ? 224 : 192, tag, octets);
    }
}
