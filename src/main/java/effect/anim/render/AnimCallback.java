/*
 * Called on the main thread once the held frame has been captured.
 */
package effect.anim.render;

public interface AnimCallback {
    void onFinished();
}
