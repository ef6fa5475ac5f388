/*
 * Turns a frame-grab request into a suspending call. grabFrame wraps the caller's continuation,
 * submits the request to its queue, and returns. The handler then grabs the frame from the pool
 * grabber and gives it back as a mutable ARGB_8888 bitmap. GrabCallback resumes the waiting
 * coroutine with that bitmap or with the error.
 */
package app.beauty.grab;

import android.graphics.Bitmap;
import android.util.Pair;

import app.log.AppLog;
import recognize.model.request.RequestManager;
import recognize.model.request.SyncRequestHandler;
import app.render.executor.impl.PoolExecutor;
import recognize.grab.PoolGrabber;
import com.eltator.library.recognize.recognize.file.save.RecognizerSaveException;
import com.eltator.vanilla.recognize.beauty.reco.bean.BeautyRecoRequest;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CancellableContinuationImpl;

import java.nio.ByteBuffer;

public final class GrabRequestManager {

    public final PoolGrabber grabber;
    public final RequestManager<BeautyRecoRequest, Bitmap> requestQueue;
    public final SyncRequestHandler<BeautyRecoRequest, Bitmap> handler;

    public GrabRequestManager(PoolGrabber grabber) {
        this.grabber = grabber;
        // Both the queue and its executor are constructed with a size of 1.
        this.requestQueue = new RequestManager<>(1, new PoolExecutor(1, "GrabRequestManager"));
        this.handler = new SyncRequestHandler<BeautyRecoRequest, Bitmap>() {
            @Override
            public Bitmap load(BeautyRecoRequest request) throws RecognizerSaveException {
                Bitmap frame = grabber.grabFrame(request.getPath(), request.getTimestamp(), request.isVideo());
                Bitmap bitmap = frame;
                // The grabbed bitmap is reused as is only when it is already ARGB_8888 and
                // mutable; otherwise it is replaced by a mutable ARGB_8888 copy.
                if (bitmap.getConfig() != Bitmap.Config.ARGB_8888 || !bitmap.isMutable()) {
                    bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                }

                bitmap.setHasAlpha(true);
                // The buffer is exactly getByteCount bytes, which copyPixelsToBuffer needs in
                // order to take every pixel without overflowing.
                ByteBuffer byteBuffer = ByteBuffer.allocate(bitmap.getByteCount());
                bitmap.copyPixelsToBuffer(byteBuffer);
                Pair pair = new Pair(byteBuffer, bitmap);
                frame = (Bitmap) pair.second;
                // A null frame is logged and turned into an exception instead of being returned.
                if (frame != null) {
                    return frame;
                } else {
                    AppLog.error("GrabRequestManager", "grab frame is null");
                    throw new RuntimeException("fai stepGrab");
                }
            }
        };
    }

    /** The queue that grabs the frames; BeautySegRecognizeManager shuts it down on release. */
    public RequestManager<BeautyRecoRequest, Bitmap> getWorker() {
        return requestQueue;
    }

    public Object grabFrame(BeautyRecoRequest request,
                            Continuation<? super Bitmap> completion) {
        // The continuation is intercepted so it resumes on the caller's dispatcher, and resume
        // mode 1 makes it cancellable.
        CancellableContinuationImpl cancellable = new CancellableContinuationImpl<>(IntrinsicsKt.intercepted(completion), 1);
        // Cancellability has to be set up before the request is submitted, so that a cancellation
        // arriving while it is queued is tracked.
        cancellable.initCancellability();
        this.requestQueue.submit(request, this.handler, new GrabCallback(cancellable));
        this.requestQueue.logStatus("GrabRequestManager");
        // This returns the suspension marker while the grab is pending, or the result directly if
        // the callback has already resumed.
        return cancellable.getResult();
    }

}
