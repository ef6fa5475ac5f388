/*
 * Player operations: set a PlayCallback source, prepare asynchronously, seek, loop, read the
 * maximum duration, stop and release.
 */
package app.player.control;

import app.video.effect.PlayCallback;

public interface PlayerController {
    void prepareAsync();
    void release();
    void stop();
    void seekTo(long millis);
    long getMaxDuration();
    void setLooping(boolean looping);
    void setDataSource(PlayCallback source);
}
