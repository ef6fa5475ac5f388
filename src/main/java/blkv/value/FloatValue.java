/*
 * Fixed-width float; the factory passes width 4, giving size 8.
 */
package blkv.value;

public final class FloatValue extends FixedValue {

    public FloatValue(int size, Object value) {
        super(size, value);
    }

}
