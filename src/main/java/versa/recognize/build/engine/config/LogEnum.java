/*
 * Log levels with numeric codes from 0 for debug up to 3 for error.
 */
package versa.recognize.build.engine.config;

public enum LogEnum {
    LOG_LEVEL_DEBUG(0), LOG_LEVEL_INFO(1), LOG_LEVEL_WARN(2), LOG_LEVEL_ERROR(3);
    private final int index;

    LogEnum(int i) {
        this.index = i;
    }

    public int getIndex() {
        return index;
    }
}
