/*
 * Supplies the scroll bounds on each side plus a fling over-range value.
 */
package app.video.dragscroll.scroller;


public interface ScrollEdges {

    int getFlingOverRange();

    int getScrollEdgeBot();

    int getScrollEdgeLeft();

    int getScrollEdgeRight();

    int getScrollEdgeTop();
}
