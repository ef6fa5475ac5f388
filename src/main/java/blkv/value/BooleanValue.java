/*
 * Fixed-width boolean; the factory passes width 1, giving size 5.
 */
package blkv.value;

public final class BooleanValue extends FixedValue {
    public BooleanValue(int size, Object value) {
        super(size, value);
    }

}
