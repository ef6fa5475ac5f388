package editor.timeline.clip;

/**
 * Hears the time the timeline wants the player to show, e.g. while it is scrolled by hand.
 */
public interface VideoTimeListener {
    void onSyncVideoTime(long timestamp);
}
