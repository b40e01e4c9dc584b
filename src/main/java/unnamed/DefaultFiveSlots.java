/*
 * Indexed subclass whose no-argument constructor always passes 5 upward.
 */
package unnamed;

public class DefaultFiveSlots extends Indexed {

    public DefaultFiveSlots() {
        super(5);
    }

}
