package app.video.editor.page.main.work;

import com.eltator.library.video.core.BaseNvsLiveWindow;

/**
 * A second editing space opened over the main editor (the tracking attach page): its own player
 * beside the main one. Closing it stops that player.
 */
public class WorkSpace {

    public final BaseNvsLiveWindow player;

    public WorkSpace(BaseNvsLiveWindow player) {
        this.player = player;
    }

    public void close() {
        player.stop();
    }
}
