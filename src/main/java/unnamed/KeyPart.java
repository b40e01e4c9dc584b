package unnamed;

/**
 * One of the further parts of a CompositeKey.
 */
public class KeyPart {
}
