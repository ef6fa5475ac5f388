/*
 * Reads one beauty segmentation result file into a BeautySegDetection through
 * ExternalFilesDirectory.readLocked, passing a BeautySegFrameReadAction built from the path and
 * this reader, whose public Gson is created once per reader. releaseFrame only checks that the
 * frame is non-null and does nothing else.
 */
package app.beauty.seg;

import com.google.gson.Gson;
import com.eltator.vanilla.fx.beauty.BeautySegFrameReadAction;
import com.eltator.vanilla.recognize.beauty.reco.bean.BeautySegDetection;

import app.file.external.ExternalFilesDirectory;
import app.seg.loader.ResultLoader;

import kotlin.jvm.internal.Intrinsics;

public final class BeautySegFrameReader implements ResultLoader {
    public final Gson gson = new Gson();

    @Override // app.seg.loader.ResultLoader
    public Object read(String filePath) {
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        return ExternalFilesDirectory.INSTANCE.readLocked(filePath, BeautySegDetection.class, new BeautySegFrameReadAction(filePath, this));
    }

    @Override // app.seg.loader.ResultLoader
    public void releaseFrame(Object obj) {
        BeautySegDetection frame = (BeautySegDetection) obj;
        Intrinsics.checkNotNullParameter(frame, "frame");
    }
}
