/*
 * Filters directory entries by whether the entry name ends with the given suffix; the directory
 * argument is ignored.
 */
package app.image;

import java.io.File;
import java.io.FilenameFilter;

public class SuffixFilter implements FilenameFilter {

    public final String suffix;

    public SuffixFilter(String suffix) {
        this.suffix = suffix;
    }

    @Override
    public boolean accept(File file, String s) {
        return s.endsWith(suffix);
    }
}
