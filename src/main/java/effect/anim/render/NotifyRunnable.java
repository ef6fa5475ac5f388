/*
 * Posted by the hold stage; calls the listener read at run time and does nothing if it was
 * cleared.
 */
package effect.anim.render;

public final class NotifyRunnable implements Runnable {
    public final AnimRenderer renderer;

    public NotifyRunnable(AnimRenderer animRenderer) {
        this.renderer = animRenderer;
    }

    @Override
    public final void run() {
        final AnimCallback callback = this.renderer.listener.get();
        if (callback != null) callback.onFinished();
    }
}
