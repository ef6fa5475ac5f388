/*
 * Callback type with one method, onMoveAttach, taking no arguments and returning nothing.
 */
package app.video.seek.render;

public interface OnMoveAttachListener {
    void onMoveAttach();
}
