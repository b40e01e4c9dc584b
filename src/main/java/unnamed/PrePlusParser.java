package unnamed;

/**
 * SAX handler for PrePlus, whose reply has the shape of PrePlus1.
 */
public class PrePlusParser extends PrePlus1Parser {
}
