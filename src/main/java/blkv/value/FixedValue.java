/*
 * Base for fixed-width values. It holds the payload and a size 4 larger than the width passed in,
 * so an IntValue built with width 4 reports size 8.
 */
package blkv.value;

public abstract class FixedValue implements BlkvValue {

    public FixedValue(int size, Object value) {
        this.payload = value;
        this.size = size + 4;
    }

    @Override
    public Object getValue() {
        return payload;
    }

    public final int size;

    public final Object payload;

    @Override
    public String toString() {
        return "FixValue: " + payload + " size: " + size;
    }
}
