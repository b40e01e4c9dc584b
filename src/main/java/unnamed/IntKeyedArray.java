package unnamed;

import androidx.collection.SparseArrayCompat;

/**
 * Values by int key.
 */
public class IntKeyedArray<E> extends SparseArrayCompat<E> {
}
