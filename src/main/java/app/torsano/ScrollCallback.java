/*
 * Receives a scroll position as left and top float offsets.
 */
package app.torsano;

public interface ScrollCallback {
    void onScroll(float left, float top);
}
