/*
 * Frame-scroll control surface: callback registration, refresh of the enabled state with optional
 * animation, finishing and resetting.
 */
package app.editor.frame.scroll;


public interface FrameScrollPresenter {
    void addCallback(FrameScrollCallback frameScrollCallback);

    void finishScroll();

    void refresh(boolean enabled, boolean animated);

    void removeCallback(FrameScrollCallback frameScrollCallback);

    void reset();
}
