/*
 * Turns an asynchronous frame grab into a suspending call. grabFrame builds a GrabRequest and
 * wraps the caller's continuation. It submits the request to the RequestManager with the decoder
 * handler and a GrabCallback. The decoder's load asks the shared grabber's GrabSession for the
 * frame at a path and time, and converts it to a mutable ARGB_8888 bitmap. GrabCallback then
 * resumes the coroutine with that bitmap or with the error.
 */
package app.tracking.attach.grab;

import android.graphics.Bitmap;
import android.util.Pair;

import app.log.AppLog;
import app.recognize.spi.ConfigProvider;
import app.render.executor.impl.PoolExecutor;

import com.eltator.vanilla.activity.video.menu.layer.tracking.attach.helper.GrabImageInternalAction;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CancellableContinuationImpl;

import recognize.grab.FrameCache;
import recognize.grab.FrameDecoder;
import recognize.grab.GrabSession;
import recognize.model.request.RequestManager;
import recognize.model.request.SyncRequestHandler;

import java.nio.ByteBuffer;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

public final class TrackingGrabberManager {

    /**
     * Shared by every load the decoder runs, so all grabs go through one GrabSession and one
     * config-provided pool.
     */
    public final TrackingGrabber grabberState = new TrackingGrabber();
    public final RequestManager<GrabRequest, Bitmap> frameCache = new RequestManager<>(1, new PoolExecutor(1, "TrackingGrabberManager"));
    /**
     * Runs synchronously for each submitted request and returns the bitmap that GrabCallback hands
     * to the coroutine.
     */
    public final SyncRequestHandler<GrabRequest, Bitmap> decoder = new SyncRequestHandler<GrabRequest, Bitmap>() {
        @Override
        public Bitmap load(GrabRequest request) {
            String path = request.path;
            boolean useTimestamp = request.useTimestamp;
            long requestTime = request.timestamp;
            TrackingGrabber grabber = grabberState;
            // Without useTimestamp the frame at time 0 is grabbed
            long timestamp = !useTimestamp ? 0L : requestTime;
            AtomicReference<Bitmap> saveBmpRef = new AtomicReference<>();
            new AtomicReference<>();
            // The result is read as soon as grabPath returns, so the action has to have stored the
            // frame in saveBmpRef by then.
            grabber.queue.grabPath(path, new GrabImageInternalAction(useTimestamp, grabber, path, timestamp, saveBmpRef));
            Bitmap bitmap = saveBmpRef.get();
            // A bitmap that is already ARGB_8888 and mutable is used as it is. Any other bitmap is
            // replaced by a mutable ARGB_8888 copy.
            if (bitmap.getConfig() != Bitmap.Config.ARGB_8888 || !bitmap.isMutable()) {
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            }
            bitmap.setHasAlpha(true);
            ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
            bitmap.copyPixelsToBuffer(buffer);
            Object second = new Pair<>(buffer, bitmap).second;
            // A missing frame is logged and raised as an exception instead of being returned.
            if (second == null) {
                AppLog.e("TrackingGrabberManager", "grab frame is null");
                throw new RuntimeException("fai stepGrab");
            }
            return (Bitmap) second;
        }
    };

    public final Object grabFrame(String path, long timestamp, boolean useTimestamp, Continuation<? super Bitmap> continuation) {
        GrabRequest grabRequest = new GrabRequest(path, timestamp, useTimestamp);
        // getResult follows the Kotlin coroutine convention. It returns the suspension marker
        // while the grab is pending, or the value if GrabCallback has already resumed the
        // continuation. initCancellability must run before the request is submitted.
        CancellableContinuationImpl cancellableContinuationImpl = new CancellableContinuationImpl(IntrinsicsKt.intercepted(continuation), 1);
        cancellableContinuationImpl.initCancellability();
        frameCache.submit(grabRequest, decoder, new GrabCallback(cancellableContinuationImpl));
        frameCache.logStatus("TrackingGrabberManager");
        return cancellableContinuationImpl.getResult();
    }

    public static final class GrabRequest {

        public final String path;
        public final long timestamp;
        public final boolean useTimestamp;

        public GrabRequest(String path, long timestamp, boolean useTimestamp) {
            this.path = path;
            this.timestamp = timestamp;
            this.useTimestamp = useTimestamp;
        }

        @Override
        public boolean equals(Object obj) {
            // Only path and timestamp are compared, so two requests that differ only in
            // useTimestamp are equal.
            if (obj instanceof GrabRequest) {
                GrabRequest grabRequest = (GrabRequest) obj;
                return Objects.equals(this.path, grabRequest.path) && this.timestamp == grabRequest.timestamp;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Combines the same two fields that equals compares, as 31 times the path hash plus
            // the timestamp hash.
            return Long.hashCode(this.timestamp) + (this.path.hashCode() * 31);
        }

        @Override
        public String toString() {
            // useTimestamp is left out. For example, path a with timestamp 500 prints
            // GrabRequest(path='a', timestamp=500).
            StringBuilder builder = new StringBuilder("GrabRequest(path='");
            builder.append(this.path);
            builder.append("', timestamp=");
            builder.append(this.timestamp);
            builder.append(')');
            return builder.toString();
        }
    }

    public static final class TrackingGrabber {

        public final FrameDecoder buffers = new FrameDecoder();
        public final FrameCache pool;
        public final GrabSession queue;

        public TrackingGrabber() {
            // The ConfigProvider holder must already hold a value when TrackingGrabberManager is
            // constructed. Otherwise requireNonNull throws and the manager's field initializer
            // fails.
            Object obj = ConfigProvider.holder.valueHolder.value;
            Objects.requireNonNull(obj);
            this.pool = ((ConfigProvider) obj).config();
            this.queue = new GrabSession();
        }
    }
}
