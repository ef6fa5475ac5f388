// Stand-in for a string helper of the Douyin open SDK (thirdparty.text.format.builder), which no
// registry serves.
package thirdparty.text.format.builder;

public final class StringConcat {
    private StringConcat() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}
