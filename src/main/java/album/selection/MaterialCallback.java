/*
 * Callbacks reporting a material load's start, finish, loading-state changes and failure message.
 */
package album.selection;

public interface MaterialCallback {
    void onLoadStarted();
    void onLoadFinished();
    void onLoadingChanged(boolean isLoading);
    void onLoadFailed(String message);
}
