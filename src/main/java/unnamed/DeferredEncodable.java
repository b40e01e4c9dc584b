package unnamed;

import java.io.IOException;

/**
 * Holds a tag number and a stream parser. Content is read only when a primitive is requested.
 */
public class DeferredEncodable implements ASN1Encodable, InMemoryRepresentable {
    public final int tagNo;
    public final ASN1StreamParser content;

    /**
     * @param tagNo   the tag number for this object.
     * @param content the parser supplying the object's content.
     */
    public DeferredEncodable(int tagNo, ASN1StreamParser content) {
        this.tagNo = tagNo;
        this.content = content;
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        try {
            return this.getLoadedObject();
        } catch (IOException e) {
            // Rethrown unchecked because toASN1Primitive cannot declare IOException.
            throw new ASN1ParsingException(e.getMessage(), e);
        }
    }

    @Override
    public ASN1Primitive getLoadedObject() throws IOException {
        // Reads from the parser on every call. Nothing is cached.
        return new BERApplicationSpecific(this.tagNo, this.content.readVector());
    }
}
