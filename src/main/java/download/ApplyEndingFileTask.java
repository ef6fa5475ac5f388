/*
 * Runnable that attaches an ending file by casting the callback to VideoEditContext and calling
 * addAttachFile with the replace flag; EndingManager posts it when it falls back to the default
 * ending.
 */
package download;

import app.editor.selector.VideoEditContext;

import java.io.File;

public final class ApplyEndingFileTask implements Runnable {
    public final EndingManager.EndingCallback callback;
    public final File file;
    public final boolean replace;

    public ApplyEndingFileTask(EndingManager.EndingCallback callback, File file, boolean replace) {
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
