/*
 * Fixed-width long; the factory passes width 8, giving size 12.
 */
package blkv.value;

public final class LongValue extends FixedValue {
    public LongValue(int size, Object value) {
        super(size, value);
    }

}
