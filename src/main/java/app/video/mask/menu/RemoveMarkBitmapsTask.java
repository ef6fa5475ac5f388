/*
 * Runnable that removes the painted custom mask bitmaps of one temporary category from a clip's
 * recognize folder. It does this under the external files write lock.
 */
package app.video.mask.menu;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.mask.RemoveMarkBitmapsAction;
import com.eltator.library.video.bean.clip.Video;

import app.file.external.ExternalFilesDirectory;
import app.file.external.FileLocker;
import app.recognize.save.SavePaths;
import recognize.mask.RecognizeTrack;

import java.io.File;

public final class RemoveMarkBitmapsTask implements Runnable {
    public final String tempCategory;
    public final Video video;

    public RemoveMarkBitmapsTask(Video video, String str) {
        this.video = video;
        this.tempCategory = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Video video = this.video;
        String str = this.tempCategory;
        // The video must be a RecognizeTrack; any other Video throws ClassCastException.
        String recognizePath = ((RecognizeTrack) video).getRecognizePath();
        // The path is always built for the CUSTOM feature, so only custom paint files of this
        // category are targeted.
        File paintFile = SavePaths.paintFile(recognizePath, FeatureEnum.CUSTOM, str);
        FileLocker fileLocker = ExternalFilesDirectory.INSTANCE;
        // The file and an action built on that same file both go to writeLockedFile, so the
        // removal runs under its write lock.
        fileLocker.writeLockedFile(paintFile, new RemoveMarkBitmapsAction(paintFile));
    }
}
