package scroll.fling;

import i.c_2;

/**
 * Supplies the four scroll edges and the fling over-range.
 */
@c_2
public interface ScrollEdgeProvider {
    int getFlingOverRange();

    int getScrollEdgeBot();

    int getScrollEdgeLeft();

    int getScrollEdgeRight();

    int getScrollEdgeTop();
}
