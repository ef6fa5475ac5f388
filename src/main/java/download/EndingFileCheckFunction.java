/*
 * Fourth step of the ending pipeline: saves a freshly downloaded temp file as the current ending
 * unless skipCopy is set, then passes the file on.
 */
package download;

import android.content.Context;

import app.util.store.Flags;

import io.reactivex.functions.Function;

import java.io.File;
import java.lang.ref.WeakReference;

public final class EndingFileCheckFunction implements Function {
    public final WeakReference contextRef;

    public EndingFileCheckFunction(WeakReference contextRef) {
        this.contextRef = contextRef;
    }

    @Override
    public final Object apply(Object t) {
        WeakReference context = contextRef;
        File file = (File) t;
        // A path equal to the current ending means the cache was reused, so there is nothing to
        // save.
        if (file.getPath().equals(EndingManager.getEndingFile((Context) context.get()).getPath())) {
            boolean debug = Flags.ENABLED;
        } else {
            if (EndingManager.skipCopy) {
                boolean debug = Flags.ENABLED;
            } else {
                boolean debug = Flags.ENABLED;
                EndingManager.saveEndingFile((Context) context.get());
            }
        }
        // After a save the returned path names the moved-away temp file; EndingManager's
        // subscriber ignores the value and resolves the ending again.
        return file;
    }
}
