/*
 * Carries a fixed integer index into a FileUtils callback; the class overrides nothing and only
 * stores that index.
 */
package app.recognize.mask.store;

import com.eltator.library.base.utils.file.FileUtils;

public final class FileIndexCallback implements FileUtils.Callback {
    public final int index;

    public FileIndexCallback(int index) {
        this.index = index;
    }
}
