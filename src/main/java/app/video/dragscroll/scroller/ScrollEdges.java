package app.video.dragscroll.scroller;

import i.Metadata;

/**
 * Scroll bounds compared against view scroll offsets; right must exceed left.
 */
@Metadata
public interface ScrollEdges {

    int getFlingOverRange();

    int getScrollEdgeBot();

    int getScrollEdgeLeft();

    int getScrollEdgeRight();

    int getScrollEdgeTop();
}
