package app.editor.frame.scroll;

import i.Metadata;

/**
 * FrameScrollStartRunnable calls refresh(true, true) when a scroll starts.
 */
@Metadata
public interface FrameScrollPresenter {
    void addCallback(FrameScrollCallback frameScrollCallback);

    void finishScroll();

    void refresh(boolean enabled, boolean animated);

    void removeCallback(FrameScrollCallback frameScrollCallback);

    void reset();
}
