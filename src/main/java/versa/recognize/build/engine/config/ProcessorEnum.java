/*
 * Processors with numeric codes 0 to 3, plus a lookup from code to constant.
 */
package versa.recognize.build.engine.config;

/**
 * 计算图运行处理器枚举
 */
public enum ProcessorEnum {
    AUTO(0), CPU(1), GPU(2), NPU(3);

    private final int index;

    ProcessorEnum(int i) {
        this.index = i;
    }

    /**
     * Scans values() for a matching code; anything outside 0 to 3 throws IllegalStateException.
     */
    public static ProcessorEnum getEnum(int index) {
        ProcessorEnum[] processors = ProcessorEnum.values();
        for (int i = 0; i < processors.length; i++) {
            if (index == processors[i].getIndex()) {
                return processors[i];
            }
        }
        throw new IllegalStateException("Cannot find mapping enum");
    }

    public int getIndex() {
        return index;
    }
}
