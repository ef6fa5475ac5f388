/*
 * Holds Unit.INSTANCE; the factory passes width 0, giving size 4.
 */
package blkv.value;

public final class UnitValue extends FixedValue {

    public UnitValue(int size, Object value) {
        super(size, value);
    }
}
