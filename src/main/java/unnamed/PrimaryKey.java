package unnamed;

/**
 * The leading part of a CompositeKey.
 */
public class PrimaryKey {
}
