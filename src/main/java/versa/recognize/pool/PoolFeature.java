/*
 * Features the pool reports by index 8, 9 and 10, the same numbers VersaEnginePool passes to
 * native calls; getValue throws EnumConstantNotPresentException for any other index.
 */
package versa.recognize.pool;

public enum PoolFeature {
    Panoramic(8),
    Scene(9),
    Depth(10);

    private final int index;

    PoolFeature(int index) {
        this.index = index;
    }

    public static PoolFeature getValue(final int index) {
        final PoolFeature[] values = values();
        for (PoolFeature value : values) {
            if (value.getIndex() == index) return value;
        }
        throw new EnumConstantNotPresentException(PoolFeature.class, "index:" + index);
    }

    public int getIndex() {
        return index;
    }
}
