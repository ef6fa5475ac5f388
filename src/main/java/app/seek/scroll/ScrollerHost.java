/*
 * Scroll operations implemented by ScrollerController, for advancing and retargeting scroll
 * animation.
 */
package app.seek.scroll;

public interface ScrollerHost {
    void computeScroll();

    boolean smoothScrollTo(int fx, int fy);

    void smoothScrollBy(int x, int y);
}
