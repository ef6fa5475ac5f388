/*
 * Notified of overlay changes and of drag start and end.
 */
package app.video.overlay;

public interface ScaleCallback {
    void onChange(boolean paint);

    void onDragStart();

    void onDragEnd();
}
