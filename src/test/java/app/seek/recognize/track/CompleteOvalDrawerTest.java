/*
 * Tests CompleteOvalDrawer against a Recorder callback that logs each overlay alpha and the
 * progress seen at every redraw request. The first test starts a second oval animation over a
 * running one, expecting the first to end at once and the second to finish at progress 1.0 before
 * progress resets to 0 with a last redraw. The second sets progress by hand, draws twice on a 400
 * by 100 canvas and checks the overlay alpha and the canvas save count.
 */
package app.seek.recognize.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The timeline's recognition line: the "recognized" oval animation and how it draws.
 */
@RunWith(RobolectricTestRunner.class)
public class CompleteOvalDrawerTest {

    static class Recorder implements CompleteOvalDrawer.OvalCallback {
        final List<Float> alphas = new ArrayList<>();
        CompleteOvalDrawer drawer;
        /**
         * -1 means no redraw was asked for yet; the first test needs it to end at 0.
         */
        float lastRedrawProgress = -1f;

        @Override
        public void drawBackground(Canvas canvas) {
        }

        @Override
        public void drawOverlay(Canvas canvas, float alpha) {
            alphas.add(alpha);
        }

        @Override
        public void invalidate() {
            lastRedrawProgress = drawer.progress;
        }
    }

    @Test
    public void finishedAnimationCallsBackThenResetsAndARestartEndsTheRunningOne() {
        Recorder recorder = new Recorder();
        CompleteOvalDrawer drawer = new CompleteOvalDrawer(new View(RuntimeEnvironment.getApplication()), recorder);
        // invalidate reads drawer.progress, so the recorder gets the drawer before any animation
        // runs.
        recorder.drawer = drawer;
        List<String> ended = new ArrayList<>();

        drawer.animateComplete(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ended.add("first");
            }
        });
        assertTrue(drawer.isAnimating());
        drawer.animateComplete(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ended.add("second:" + drawer.progress);
            }
        });
        // Only the first listener has fired: starting again ended the running animation
        // synchronously.
        assertEquals(1, ended.size());
        assertTrue(drawer.isAnimating());

        // Advancing the main looper's clock by one second lets the second animation run to its
        // end.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("second:1.0", ended.get(1));
        assertFalse(drawer.isAnimating());
        assertEquals(0f, drawer.progress, 0f);
        assertEquals(0f, recorder.lastRedrawProgress, 0f);
    }

    @Test
    public void overlayFadesOverTheFirstHalfAndTheHoleKeepsTheCanvasBalanced() {
        Recorder recorder = new Recorder();
        View view = new View(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        CompleteOvalDrawer drawer = new CompleteOvalDrawer(view, recorder);
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888));

        // The results fit alpha = max(0, 1 - 2 * progress): 0.25 gives 0.5 and 0.75 gives 0, so
        // the overlay is gone by the halfway point.
        drawer.progress = 0.25f;
        drawer.drawCompleteOval(canvas, 10);
        drawer.progress = 0.75f;
        drawer.drawCompleteOval(canvas, 10);

        assertEquals(0.5f, recorder.alphas.get(0), 1e-6f);
        assertEquals(0f, recorder.alphas.get(1), 1e-6f);
        // A new canvas starts at save count 1, so every save in drawCompleteOval was matched by a
        // restore.
        assertEquals(1, canvas.getSaveCount());
    }
}
