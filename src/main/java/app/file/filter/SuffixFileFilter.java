/*
 * Accepts files whose names end with the suffix, rejecting any name starting with __MACOSX without
 * scanning it. For each other directory it is shown, it also appends that directory's suffix
 * matches to a caller-owned list.
 */
package app.file.filter;

import com.eltator.library.base.utils.file.FileUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.List;

public final class SuffixFileFilter implements FileFilter {
    public final String   suffix;
    /**
     * The caller's list, only appended to here and never cleared.
     */
    public final List collected;

    @Override
    public final boolean accept( File file) {
        boolean b;
        String str = suffix;
        List arr = collected;
        if (file.getName().startsWith("__MACOSX")) {
            b = false;
        } else {
            if (file.isDirectory()) {
                List<File> arrayList = FileUtils.findFiles(file, str);
                if (arrayList != null) {
                    arr.addAll(arrayList);
                }
            }
            // A directory is still tested by its own name after its contents are gathered.
            b = file.getName().endsWith(str);
        }
        return b;
    }

    public SuffixFileFilter( String str,  List arr2) {

        this.suffix = str;
        this.collected = arr2;
    }
}
