/*
 * Adapts a PlayerHolder playback-limit listener to one owner. It suppresses the limit toast while
 * the timeline is previewing and reports playing from the owner's out-of-range check.
 */
package app.editor.selector;

import android.content.Context;

import com.eltator.library.video.core.BaseNvsLiveWindow;

/**
 * Playback limit listener bound to a PlayerHolder
 */
public class TouchGestureDetector extends PlayerHolder.PlaybackLimitListener {
    public final PlayerHolder owner;

    public TouchGestureDetector(PlayerHolder owner, Context ctx, BaseNvsLiveWindow v) {
        super(ctx, v);
        this.owner = owner;
    }

    @Override
    public boolean shouldShowLimitToast() {
        return !owner.session.timelineEditor.isPreviewing();
    }

    @Override
    public boolean isPlaying() {
        // Returns the result of PlayerHolder.isOutOfRange for the owner as the playing state.
        return PlayerHolder.isOutOfRange(owner);
    }
}
