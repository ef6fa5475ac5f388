/*
 * Callback receiving the chosen overlay entry and its list position.
 */
package app.video.keyframe.overlay;

public interface OverlayInfoListener {
    void onOverlayInfoClick(OverlayInfo info, int position);
}
