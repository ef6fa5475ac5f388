/*
 * Checks the order in which EglRenderContext drives its EGL core and render listener by passing
 * one Recorder as both, so a single list shows how their calls interleave. The first test wires
 * the context by hand on the test thread and expects release to notify the listener, then free the
 * surface, then release the core. The second expects release to throw IllegalArgumentException,
 * and to make no call at all, both before an owner thread is set and from any thread but the
 * owner.
 */
package app.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.egl.IEglCore;
import app.pool.ObjectPool;

public class EglRenderContextTest {

    /** Records every call of the core and the listener in one list, so their order shows. */
    static final class Recorder implements IEglCore, RenderListener {
        /**
         * Holds the calls in arrival order; the assertions compare the whole list, so a missing,
         * extra or reordered call fails.
         */
        final List<String> calls = new ArrayList<>();

        /**
         * The returned "surface" is what the expected "releaseSurface surface" entry names,
         * showing that release frees the same surface object it was given.
         */
        @Override public Object createOffscreenSurface(int width, int height) { calls.add("create " + width + "x" + height); return "surface"; }
        @Override public void makeCurrent(Object surface) { calls.add("current " + surface); }
        @Override public void releaseSurface(Object surface) { calls.add("releaseSurface " + surface); }
        @Override public void release() { calls.add("releaseCore"); }
        @Override public void onInit(ObjectPool eglCore, int width, int height) { calls.add("init " + width + "x" + height); }
        @Override public void onFrame(Bitmap tex) { }
        @Override public void onPause(ObjectPool eglCore) { calls.add("draw"); }
        @Override public void onResize(ObjectPool eglCore, int width, int height) { calls.add("resize " + width + "x" + height); }
        /**
         * Records whether the listener is handed the core itself; the expected "listenerRelease
         * true" requires release to pass the context's mEglCore, which here is this recorder.
         */
        @Override public void onRelease(ObjectPool eglCore) { calls.add("listenerRelease " + (eglCore == this)); }
    }

    @Test
    public void setUpDrawAndReleaseOnTheOwnerThread() {
        Recorder r = new Recorder();
        EglRenderContext context = new EglRenderContext(720, 1280, r);
        // As MaskBlendHelper builds it: the core makes the surface, the listener is created and sized.
        context.mEglCore = r;
        context.mEglSurface = r.acquire(context.width, context.height);
        // Marks the test thread as the owner; the second test shows release checks the calling
        // thread against it.
        context.mThread = Thread.currentThread();
        context.render.onCreate(context.mEglCore, context.width, context.height);
        context.render.onSizeChanged(context.mEglCore, context.width, context.height);
        context.render.onDraw(context.mEglCore);
        context.release();

        assertEquals(List.of("create 720x1280", "init 720x1280", "resize 720x1280", "draw",
                "listenerRelease true", "releaseSurface surface", "releaseCore"), r.calls);
    }

    @Test
    public void releaseFromAnotherThreadOrBeforeInitFails() throws Exception {
        Recorder r = new Recorder();
        EglRenderContext context = new EglRenderContext(1, 1, r);
        context.mEglCore = r;
        AtomicReference<Throwable> beforeInit = new AtomicReference<>();
        try {
            // mThread is still unset here, so release must throw before touching the core or the
            // listener.
            context.release();
        } catch (IllegalArgumentException e) {
            beforeInit.set(e);
        }
        context.mThread = Thread.currentThread();
        AtomicReference<Throwable> other = new AtomicReference<>();
        Thread thread = new Thread(() -> {
            try {
                context.release();
            } catch (IllegalArgumentException e) {
                other.set(e);
            }
        });
        thread.start();
        thread.join();

        assertTrue(beforeInit.get() instanceof IllegalArgumentException);
        assertTrue(other.get() instanceof IllegalArgumentException);
        // Both refusals happened before any call reached the recorder.
        assertTrue(r.calls.isEmpty());
    }
}
