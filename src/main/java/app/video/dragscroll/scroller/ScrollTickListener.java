/*
 * Called by ScrollDriver.run once per frame, with the driving ScrollDriver passed in.
 */
package app.video.dragscroll.scroller;


public interface ScrollTickListener {
    void tick(ScrollDriver driver);
}
