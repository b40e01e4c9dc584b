/*
 * Holds one double, given directly or parsed with Double.parseDouble from a char-array slice, and
 * passes 1 to its Indexed superclass.
 */
package unnamed;

public final class DoubleValue extends Indexed
{
    public final double value;

    public DoubleValue(char[] data, int off, int len) {
        this(Double.parseDouble(String.valueOf(data, off, len)));
    }

    public DoubleValue(double value) {
        super(1);
        this.value = value;
    }

    public double getValue() {
        return value;
    }
}
