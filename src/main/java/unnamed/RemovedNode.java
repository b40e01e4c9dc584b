package unnamed;

/**
 * Marks a node as removed; ref is the node it stands for.
 */
public final class RemovedNode {
  /**
   * Public and mutable; ref is null until assigned.
   */
  public LinkedNode ref;
}
