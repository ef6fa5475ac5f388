/*
 * Receives one grabbed frame from an auxiliary streaming context and hands it to the detection
 * thread. A non-null bitmap is sent to that thread's handler as message code 2, with the bitmap as
 * the payload. A null bitmap instead runs the weakly held callback, if it has not been collected.
 * In every case the timeline is then removed, the auxiliary context destroyed and the grabber
 * callback cleared, so each instance serves a single grab.
 */
package app.torsano;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;

public final class ThumbnailGrabCallback implements NvsStreamingContext.ImageGrabberCallback {
    public final NvsStreamingContext context;
    /**
     * Held weakly, so a pending grab does not keep the callback it runs on a null bitmap
     * reachable.
     */
    public final WeakReference overRef;
    public final DiscernLegEngineThread owner;
    public final NvsTimeline timeline;

    public ThumbnailGrabCallback(DiscernLegEngineThread discernLegEngineThread, WeakReference weakReference, NvsStreamingContext nvsStreamingContext, NvsTimeline nvsTimeline) {
        this.owner = discernLegEngineThread;
        this.overRef = weakReference;
        this.context = nvsStreamingContext;
        this.timeline = nvsTimeline;
    }

    @Override // com.meicam.sdk.NvsStreamingContext.ImageGrabberCallback
    public final void onImageGrabbedArrived(Bitmap bitmap, long j) {
        DiscernLegEngineThread discernLegEngineThread = this.owner;
        WeakReference weakReference = this.overRef;
        NvsStreamingContext nvsStreamingContext = this.context;
        NvsTimeline nvsTimeline = this.timeline;
        Intrinsics.checkNotNullParameter(discernLegEngineThread, "this$0");
        Intrinsics.checkNotNullParameter(weakReference, "$over");
        Intrinsics.checkNotNullParameter(nvsStreamingContext, "$nvsContext");
        if (bitmap != null) {
            Intrinsics.checkNotNullParameter(bitmap, "bitmap");
            // If the thread has no handler yet, the bitmap is dropped silently and the null-bitmap
            // callback is not run either.
            Handler handler = discernLegEngineThread.getMHandler();
            if (handler != null) {
                Message obtainMessage = handler.obtainMessage(2, bitmap);
                if (obtainMessage != null) {
                    obtainMessage.sendToTarget();
                }
            }
        } else {
            Function0 function0 = (Function0) weakReference.get();
            if (function0 != null) {
                function0.invoke();
            }
        }
        nvsStreamingContext.removeTimeline(nvsTimeline);
        NvsStreamingContext.getInstance().destoryAuxiliaryStreamingContext(nvsStreamingContext);
        nvsStreamingContext.setImageGrabberCallback(null);
    }
}
