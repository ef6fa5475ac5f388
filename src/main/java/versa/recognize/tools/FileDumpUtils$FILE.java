/*
 * Enumerates dump categories, each holding a string value; every declared constant uses the
 * no-argument constructor, so access$000 returns its name.
 */
package versa.recognize.tools;

public enum FileDumpUtils$FILE {
    HUMAN,
    HEAD,
    TRACK,
    CONTINUOUSLY_TRACK,
    AI_SELECT,
    KEY_POINT,
    EXCEPTION;

    private String value;

    FileDumpUtils$FILE() {
        this.value = name();
    }

    FileDumpUtils$FILE(String _value) {
        this.value = _value;
    }

    public static String access$000(FileDumpUtils$FILE file) {
        return file.value;
    }
}
