/*
 * Playback listener whose methods all default to no-ops, so an implementer overrides only the
 * events it needs.
 */
package app.video.effect;

public interface PlayCallback {
    default void onProgress(long time, long duration) {}

    default void onSeek(long time) {}

    default void onPause(long time) {}

    default void onStart() {}

    default void onPlayEnd() {}

    default void onRangeChanged(long left, long right) {}

}
