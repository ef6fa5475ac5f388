/*
 * Runs a three-stage state machine for the video SDK's custom effect renderer: a hold frame
 * snapshots the input and notifies the listener, the next frames wipe from that snapshot to the
 * live input, and after that frames pass straight through. onRender reads stage on each call and
 * moves it from hold to sampler to normal. Listener calls and player refreshes are posted to the
 * main-thread handler, and they read their targets only when they run.
 */
package effect.anim.render;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import app.log.AppLog;
import app.video.ops.VideoMetrics;

import com.meicam.sdk.NvsCustomVideoFx;

import java.util.concurrent.atomic.AtomicReference;

public final class AnimRenderer implements NvsCustomVideoFx.Renderer {

    private static final int STAGE_NORMAL = 0;
    private static final int STAGE_HOLD_HAPPENING = 1;
    private static final int STAGE_SAMPLER_HAPPENING = 2;

    public final CopyProgram copyProgram = new CopyProgram();
    public final TransitionProgram transitionProgram = new TransitionProgram();
    public final PassProgram passProgram = new PassProgram();
    public final RenderState renderState = new RenderState();

    @NonNull
    public AtomicReference<AnimCallback> listener = new AtomicReference<>(null);
    public volatile VideoMetrics targetView;
    public volatile int stage;
    /**
     * Wipe position handed to the shader through renderState; 1 means the live frame fills the
     * output.
     */
    public float progress = 1f;
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onInit() {
    }

    @Override
    public void onPreloadResources() {
    }

    @Override
    public void onCleanup() {
        copyProgram.release();
        transitionProgram.release();
        passProgram.release();
        handler.removeCallbacksAndMessages(null);
        progress = 1.0f;
        renderState.progress = 1.0f;
        targetView = null;
        listener.set(null);
    }

    @Override
    public void onRender(@NonNull NvsCustomVideoFx.RenderContext renderContext) {
        AppLog.infoAll("EffectAnimRender", "stage = " + stage);
        renderState.renderContext = renderContext;
        switch (stage) {
            case STAGE_SAMPLER_HAPPENING:
                // Seven sampler frames finish the wipe: 0.15, 0.30 … 0.90, then 1.05 is clamped to
                // 1 and the stage goes back to normal.
                final var step = 0.15f;
                progress += step;
                if (progress >= 1f) {
                    progress = 1f;
                    stage = STAGE_NORMAL;
                }
                renderState.progress = progress;
                // Each sampler frame asks the player to refresh so the next wipe frame is
                // rendered; the refresh posted by the last one brings the first normal frame.
                handler.post(new RefreshRunnable(this));
                transitionProgram.draw(renderState);
                break;
            case STAGE_HOLD_HAPPENING:
                // Copies the input into a snapshot texture and into the output; progress 0 starts
                // the wipe on the next frame.
                copyProgram.draw(renderState);
                stage = STAGE_SAMPLER_HAPPENING;
                progress = 0;
                renderState.progress = 0;
                handler.post(new NotifyRunnable(this));
                break;
            case STAGE_NORMAL:
                // Frees the snapshot target and both wipe programs; on later normal frames these
                // calls find nothing to free, and the next hold builds them again.
                copyProgram.release();
                transitionProgram.release();
                passProgram.draw(renderState);
                // The first normal frame that still has a target clears it, the listener and any
                // pending posts.
                if (targetView != null) {
                    targetView = null;
                    listener.set(null);
                    handler.removeCallbacksAndMessages(null);
                }
                break;
            default:
                break;
        }

    }

}
