/*
 * Each time sync from the timeline seeks the context's player to that timestamp.
 */
package app.editor.selector;

import editor.timeline.clip.VideoTimeListener;

public final class SyncTimeListener implements VideoTimeListener {

    public final VideoEditContext context;

    public SyncTimeListener(VideoEditContext context) {
        this.context = context;
    }

    @Override
    public final void onSyncVideoTime(long timestamp) {
        context.player.seekTo(timestamp);
    }
}
