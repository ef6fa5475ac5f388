/*
 * Observable source that emits one thumbnail bitmap for a video at a frame time and then
 * completes. If a cache path is set and that file exists, MosaicBitmapHelper builds the frame from
 * the video and that file. Otherwise a frame retriever is created for the video, read once and
 * released.
 */
package app.template.edit;

import android.graphics.Bitmap;

import app.tordevia.MosaicBitmapHelper;
import app.util.StringHelpers;

import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsVideoFrameRetriever;
import com.eltator.vanilla.template.business.TemplateThumbnailLoader;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class ThumbnailFrameSubscriber implements ObservableOnSubscribe<Bitmap> {
    public final String cachePath;
    public final String videoPath;
    public final long frameTime;
    public final TemplateThumbnailLoader loader;

    public ThumbnailFrameSubscriber(String cachePath, String videoPath, long frameTime,
            TemplateThumbnailLoader loader) {
        this.cachePath = cachePath;
        this.videoPath = videoPath;
        this.frameTime = frameTime;
        this.loader = loader;
    }

    @Override
    public final void subscribe(ObservableEmitter<Bitmap> it) {
        Bitmap bitmap;
        if (cachePath != null && StringHelpers.fileExists(cachePath)) {
            bitmap = MosaicBitmapHelper.INSTANCE.extractMaskedFrame(
                    NvsStreamingContext.getInstance(), videoPath, cachePath, frameTime);
        } else {
            NvsVideoFrameRetriever retriever = NvsStreamingContext.getInstance()
                    .createVideoFrameRetriever(videoPath);
            bitmap = retriever.getFrameAtTime(frameTime, 0);
            retriever.release();
        }
        // A null frame is replaced by the loader's empty bitmap, because RxJava 2 forbids null
        // values in onNext.
        it.onNext(bitmap == null ? loader.emptyBitmap : bitmap);
        it.onComplete();
    }
}
