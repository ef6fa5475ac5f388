/*
 * Receives the start and the completion of media playback.
 */
package album.selection;

public interface PlaybackCallback {
    void onStart();

    void onComplete();
}
