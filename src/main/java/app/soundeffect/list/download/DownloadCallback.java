/*
 * Receives download events for a single sound effect and writes their outcome into that effect's
 * model: progress as a percentage, an error state, or a downloaded state once the file passes its
 * checksum. After each change it calls back with the row position so the list can redraw that one
 * row. A finished download that fails verification is routed through onError, so every finish ends
 * in either the downloaded state or the error state.
 */
package app.soundeffect.list.download;

import app.core.VideoUtils;
import app.music.download.ConflictRequestCallback;
import app.music.download.SimpleDownloadRequest;

import com.eltator.vanilla.activity.video.menu.layer.soundeffect.EffectCategoryItemState;
import com.eltator.vanilla.net.model.musiceffect.SoundEffectCategory;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FileNotFoundException;

public final class DownloadCallback extends ConflictRequestCallback {
    public final SoundEffectCategory category;
    /**
     * Called with the stored position after every state or progress change.
     */
    public final Function1<Integer, Unit> callback;
    public final int position;

    /**
     * The key is only handed to the superclass; the model, callback and position are kept for
     * every later event.
     */
    public DownloadCallback(SoundEffectCategory soundEffectCategory, Function1<? super Integer, Unit> function1, int position, String key) {
        super(key);
        this.category = soundEffectCategory;
        this.callback = (Function1<Integer, Unit>) function1;
        this.position = position;
    }

    @Override
    public void onError(SimpleDownloadRequest simpleDownloadRequest, Exception exc) {
        Intrinsics.checkNotNullParameter(simpleDownloadRequest, "request");
        Intrinsics.checkNotNullParameter(exc, "exception");
        Intrinsics.checkNotNullParameter(simpleDownloadRequest, "request");
        Intrinsics.checkNotNullParameter(exc, "exception");
        this.category.setState(EffectCategoryItemState.DOWNLOAD_ERROR);
        this.callback.invoke(Integer.valueOf(this.position));
    }

    @Override
    public void onProgress(SimpleDownloadRequest simpleDownloadRequest, float progress) {
        Intrinsics.checkNotNullParameter(simpleDownloadRequest, "request");
        Intrinsics.checkNotNullParameter(this, "this");
        // Progress arrives as a fraction, and the cast truncates: 0.456 becomes 45.
        this.category.setProgress((int) (progress * 100));
        this.callback.invoke(Integer.valueOf(this.position));
    }

    @Override
    public void onSuccess(SimpleDownloadRequest simpleDownloadRequest, String result) {
        Intrinsics.checkNotNullParameter(simpleDownloadRequest, "request");
        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter(simpleDownloadRequest, "request");
        Intrinsics.checkNotNullParameter(result, "result");
        File file = new File(this.category.getPath());
        // The check uses the path stored on the model, not the result string. A missing file or an
        // MD5 mismatch falls through to the error path.
        if (file.isFile() && VideoUtils.verifyFileMd5Hex(this.category.getMd5(), file)) {
            this.category.setState(EffectCategoryItemState.DOWNLOAD_ALREADY);
            this.callback.invoke(Integer.valueOf(this.position));
            return;
        }
        if (file.isDirectory()) {
            // Only a directory at the target path is deleted here; a regular file with the wrong
            // checksum is left in place.
            file.delete();
        }
        onError(simpleDownloadRequest, new FileNotFoundException("download over,but the file.isFile && checkMd5(file) is false!"));
    }
}
