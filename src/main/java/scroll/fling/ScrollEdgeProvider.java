/*
 * Supplies the scroll bounds on four sides and a fling over-range.
 */
package scroll.fling;

public interface ScrollEdgeProvider {
    int getFlingOverRange();

    int getScrollEdgeBot();

    int getScrollEdgeLeft();

    int getScrollEdgeRight();

    int getScrollEdgeTop();
}
