package app.editor.selector;

import app.video.effect.StateProvider;

/**
 * Playback state as seen through a PlayerHolder.
 */
public class PlaybackAdapter implements StateProvider {

    public final PlayerHolder owner;

    public PlaybackAdapter(PlayerHolder owner) {
        this.owner = owner;
    }

    /**
     * True only while the timeline has content and the playhead has not reached its end.
     */
    @Override
    public boolean isEnabled() {
        return PlayerHolder.isOutOfRange(owner);
    }

    @Override
    public boolean isReady() {
        return owner.session.isPrepared();
    }
}
