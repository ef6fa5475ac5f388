/*
 * Bridges a segmentation poster's result callbacks to a coroutine latch. Either onHide or onShow
 * ends the wait the same way: finish counts the latch down, then unregisters this callback from
 * the poster's registry, so a coroutine waiting on the latch resumes after a result arrives,
 * whether success or failure.
 */
package app.recognize.poster;

import com.eltator.library.base.utils.coroutine.CoroutineCountDownLatch;
import com.eltator.library.recognize.seg.poster.SegPoster;

import app.reco.attach.callback.SegCallback;
import app.reco.attach.callback.SegCallbackRegistry;

import recognize.mask.map.RecognizedMap;

import segment.result.SaveResult;

import kotlin.jvm.internal.Intrinsics;

public final class PosterCallback implements SegCallback {
    public final CoroutineCountDownLatch latch;
    public final SegPoster poster;

    // Releases the waiter and stops listening for further results.
    public final void finish() {
        // Counting down before unregistering releases the waiter even if the registry lookup below
        // throws.
        latch.countDown();
        SegCallbackRegistry registry = poster.mCallbackManager;
        if (registry == null) {
            // Reached when the poster's registry was never set; the latch has already been counted
            // down by then.
            Intrinsics.throwUninitializedPropertyAccessException("mCallbackManager");
            throw null;
        } else {
            registry.unregister(this);
        }
    }

    public PosterCallback(CoroutineCountDownLatch latch, SegPoster poster) {
        this.latch = latch;
        this.poster = poster;
    }

    @Override
    public void onHide(RecognizedMap recoMap, SaveResult saveResult) {
        Intrinsics.checkNotNullParameter(recoMap, "recoMap");
        Intrinsics.checkNotNullParameter(saveResult, "saveResult");
        this.finish();
    }

    @Override
    public void onShow(RecognizedMap recoMap, SaveResult failResult) {
        Intrinsics.checkNotNullParameter(recoMap, "recoMap");
        Intrinsics.checkNotNullParameter(failResult, "failResult");
        // A failure result finishes the wait exactly like a success, so the waiter is released
        // either way.
        this.finish();
    }
}
