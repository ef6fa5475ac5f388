/*
 * Waits for one mask recognition result and exposes its two file paths. As a segmentation callback
 * it picks out its own result by finding its token in the result's labels: a result with paths
 * arrives through onHide, a failure through onShow, and the timeout runnable gives up. Whichever
 * comes first unhooks the waiter from the presenter, cancels the pending timeout and counts down
 * the one-count latch, so code awaiting the latch resumes. Afterwards isResultReady tells a usable
 * result apart from a failure or timeout.
 */
package app.transition.cache;

import app.reco.attach.callback.SegCallback;
import app.util.StringHelpers;
import app.util.store.AppContext;

import com.eltator.library.base.utils.coroutine.CoroutineCountDownLatch;
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter;

import kotlinx.coroutines.CoroutineScope;

import recognize.mask.map.RecognizedMap;
import segment.result.SaveResult;

import java.io.File;
import java.util.Set;

public final class MaskRecoWaiter extends ScopedCoroutine implements SegCallback {
    public final MaskPresenter maskPresenter;
    /**
     * Count of one: the first countDown, from success, failure or timeout, releases whoever awaits
     * it.
     */
    public final CoroutineCountDownLatch latch = new CoroutineCountDownLatch(1);
    /**
     * Matched against each result's label set to tell this waiter's results from those of other
     * requests.
     */
    public final String token = StringHelpers.randomUuid("randomUUID().toString()");

    public final long timeoutMillis = 10000L;
    /**
     * Gives up waiting: it sets no paths, so after a timeout isResultReady is false.
     */
    public final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            AppContext.instance.mainHandler.removeCallbacks(this);
            MaskRecoWaiter.this.maskPresenter.removeSegCallback(MaskRecoWaiter.this);
            MaskRecoWaiter.this.latch.countDown();
        }
    };
    /**
     * Both stay null unless a matching success result arrives in onHide.
     */
    public String maskPath = null;
    public String alphaPath = null;

    public MaskRecoWaiter(MaskPresenter maskPresenter, CoroutineScope coroutineScope) {
        super(coroutineScope);
        this.maskPresenter = maskPresenter;
    }

    // Both result paths are set and still exist on disk
    public static final boolean isResultReady(MaskRecoWaiter waiter) {
        // After a failure or timeout both paths are null, giving false; a path that was set but
        // whose file has since been deleted also gives false.
        return waiter.maskPath != null && waiter.alphaPath != null
                && new File(waiter.maskPath).exists() && new File(waiter.alphaPath).exists();
    }

    @Override
    public void onHide(RecognizedMap recoMap, SaveResult saveResult) {
        Set<String> set = saveResult.labels;
        // Results whose labels lack this token are ignored, so the waiter stays hooked until its
        // own result, failure or timeout.
        if (set != null && set.contains(this.token)) {
            maskPresenter.removeSegCallback(this);
            AppContext.instance.mainHandler.removeCallbacks(timeoutRunnable);
            this.maskPath = saveResult.origin;
            this.alphaPath = saveResult.mask;
            latch.countDown();
        }
    }

    @Override
    public void onShow(RecognizedMap recoMap, SaveResult failResult) {
        Set<String> set = failResult.labels;
        if (set != null && set.contains(this.token)) {
            maskPresenter.removeSegCallback(this);
            AppContext.instance.mainHandler.removeCallbacks(timeoutRunnable);
            latch.countDown();
        }
    }
}
