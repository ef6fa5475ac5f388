/*
 * Listener receiving a selection box's total height, vertical offset and offset fraction.
 */
package app.album.selection;

public interface BoxTranslateListener {
    void onTranslate(float totalHeight, float offsetY, float yPercent);
}
