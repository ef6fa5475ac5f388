/*
 * A single no-argument action hook with no result.
 */
package app.web.insets;

public interface ActionCallback {
    void onAction();
}
