/*
 * Fixed-width int; the factory passes width 4, giving size 8.
 */
package blkv.value;

public final class IntValue extends FixedValue {


    public IntValue(int size, Object value) {
        super(size, value);
    }

}
