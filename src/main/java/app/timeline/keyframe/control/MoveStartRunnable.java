/*
 * Long-press action that KeyFrameTouchHandler posts on a key frame hit. It switches the handler
 * from pressed to dragging, then tells the controller's listener that a move has started.
 */
package app.timeline.keyframe.control;

public final class MoveStartRunnable
implements Runnable {
    public final KeyFrameTouchHandler toucher;

    public MoveStartRunnable(KeyFrameTouchHandler keyFrameTouchHandler) {
        this.toucher = keyFrameTouchHandler;
    }

    @Override
    public final void run() {
        KeyFrameTouchHandler toucher = this.toucher;
        toucher.dragging = true;
        toucher.pressed = false;
        toucher.presenter.listener.onKeyFrameMoveStart();
    }
}
