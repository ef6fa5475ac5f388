/*
 * Holds the relative path "code_cache/secondary-dexes", built with the platform's file separator.
 */
package app.dex;

import java.io.File;

public class DexPaths {

    public static final String secondaryDexDir;

    static {
        secondaryDexDir = "code_cache" + File.separator + "secondary-dexes";
    }

}
