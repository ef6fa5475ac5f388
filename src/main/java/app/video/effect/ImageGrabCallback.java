/*
 * Takes a frame grabbed from the live window, schedules cleanup on the main thread, and passes the
 * frame on as a tracking snapshot. When the frame arrives, it posts a SeekRunnable that
 * unregisters the grabber and seeks to the target position if that differs from the original
 * position. Meanwhile, on the thread that delivers the frame, it copies the frame onto an opaque
 * background. It then hands that copy to the tracking mode animator, together with the payload's
 * video, texture view and callback.
 */
package app.video.effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.meicam.sdk.NvsStreamingContext;
import com.eltator.library.video.core.BaseNvsLiveWindow;
import com.eltator.vanilla.activity.video.menu.layer.tracking.attach.preview.TrackingModeChangeAnimatorView;

import app.tracking.attach.preview.VideoTextureBinder;
import app.util.store.MainHandlerHolder;

import java.util.Objects;

public final class ImageGrabCallback implements NvsStreamingContext.ImageGrabberCallback {
    public final BaseNvsLiveWindow liveWindow;
    /**
     * These two positions reach SeekRunnable as its target and current times, and a seek happens
     * only when they differ.
     */
    public final long targetPosition;
    public final long originalPosition;
    /**
     * At runtime this must be a VideoTextureBinder, because onImageGrabbedArrived casts it and any
     * other TrackingPayload would throw ClassCastException.
     */
    public final TimelineEditor.TrackingPayload callback;

    @Override
    public final void onImageGrabbedArrived(Bitmap surface, long backSurface) {
        BaseNvsLiveWindow liveWindow = this.liveWindow;
        long targetPosition = this.targetPosition;
        long originalPosition = this.originalPosition;
        TimelineEditor.TrackingPayload callback = this.callback;
        // A missing window fails here with NullPointerException, before anything is posted to the
        // main thread.
        Objects.requireNonNull(liveWindow);
        // 通过 Handler 移除截图回调，并在位置变化时 seek
        MainHandlerHolder.instance.handler.post(new SeekRunnable(liveWindow, targetPosition, originalPosition));
        // The copy below runs at once on the delivering thread, so it can finish before or after
        // the posted unregister and seek.
        Bitmap bitmap = Bitmap.createBitmap(surface.getWidth(), surface.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The canvas is filled with opaque black (0xFF000000) before the frame is drawn over it
        // with SRC_OVER. Opaque frame pixels stay as they are, and transparent ones come out
        // black, so the copy has no see-through areas.
        canvas.drawColor(-16777216);
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        canvas.drawBitmap(surface, 0.0F, 0.0F, paint);
        VideoTextureBinder binder = (VideoTextureBinder) callback;
        TrackingModeChangeAnimatorView.onStartTrackingNewClip(binder.video, binder.textureView, binder.callback, bitmap);
    }

    public ImageGrabCallback(BaseNvsLiveWindow liveWindow, long targetPosition, long originalPosition,
            TimelineEditor.TrackingPayload callback) {
        this.liveWindow = liveWindow;
        this.targetPosition = targetPosition;
        this.originalPosition = originalPosition;
        this.callback = callback;
    }
}
