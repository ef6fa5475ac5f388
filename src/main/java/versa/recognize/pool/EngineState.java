/*
 * Maps native engine state codes, 1 for Available and 2 for UnAvailable; getValue throws
 * EnumConstantNotPresentException for any other code, such as 0.
 */
package versa.recognize.pool;

public enum EngineState {
    Available(1),
    UnAvailable(2);
    private final int index;

    EngineState(int index) {
        this.index = index;
    }

    public static EngineState getValue(int key) {
        final EngineState[] values = EngineState.values();
        for (EngineState value : values) {
            if (value.getIndex() == key) {
                return value;
            }
        }
        throw new EnumConstantNotPresentException(EngineState.class, "key:" + key);
    }

    public int getIndex() {
        return index;
    }
}
