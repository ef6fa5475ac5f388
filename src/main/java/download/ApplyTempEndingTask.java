/*
 * Runnable that attaches the current ending file through VideoEditContext.addAttachFile;
 * EndingManager posts it when the ending resolved from the endingName preference exists.
 */
package download;

import app.editor.selector.VideoEditContext;

import java.io.File;

public final class ApplyTempEndingTask implements Runnable {
    public final EndingManager.EndingCallback callback;
    public final File file;
    public final boolean replace;

    public ApplyTempEndingTask(EndingManager.EndingCallback callback, File file, boolean replace) {
        this.callback = callback;
        this.file = file;
        this.replace = replace;
    }

    /**
     * The callback must be a VideoEditContext, or the cast throws ClassCastException.
     */
    @Override
    public final void run() {
        ((VideoEditContext) callback).addAttachFile(file, replace);
    }
}
