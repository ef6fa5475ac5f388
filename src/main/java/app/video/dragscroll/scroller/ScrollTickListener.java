package app.video.dragscroll.scroller;

import i.Metadata;

/**
 * Called by ScrollDriver.run on each posted frame, in registration order.
 */
@Metadata
public interface ScrollTickListener {
    void tick(ScrollDriver driver);
}
