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
     * True while playback waits for the recognition at the playhead (PlayerHolder.isOutOfRange).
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
