/*
 * Holds mutable current and previous coordinates beside a fixed start point. All six values begin
 * at the start, and the no-argument form starts at the origin.
 */
package app.video.dragscroll.scroller;


public final class ScrollPosition {

    public float posX;

    public float posY;

    public float prevX;

    public float prevY;

    public final float startX;

    public final float startY;

    public ScrollPosition(float startX, float startY) {
        this.startX = startX;
        this.startY = startY;
        this.posX = startX;
        this.posY = startY;
        this.prevX = startX;
        this.prevY = startY;
    }

    public ScrollPosition() {
        this(0.0F, 0.0F);
    }
}
