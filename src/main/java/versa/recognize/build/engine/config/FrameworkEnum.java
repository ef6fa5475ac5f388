/*
 * Frameworks with numeric codes 1 to 3; getEnum maps a code back to its constant.
 */
package versa.recognize.build.engine.config;

public enum FrameworkEnum {
    TORCH(1), MACE(2), TNN(3);
    private final int index;

    FrameworkEnum(int i) {
        this.index = i;
    }

    /**
     * Linear scan of values(); a code with no constant, such as 0 or 4, throws
     * IllegalStateException.
     */
    public static FrameworkEnum getEnum(int index) {
        FrameworkEnum[] frameworks = FrameworkEnum.values();
        for (int i = 0; i < frameworks.length; i++) {
            if (index == frameworks[i].getIndex()) {
                return frameworks[i];
            }
        }
        throw new IllegalStateException("Cannot find mapping enum");
    }

    public int getIndex() {
        return index;
    }
}
