package app.core.main.editor.video.params;

import app.video.edit.action.VideoEditPresenter;

/**
 * The editor session of a screen, as RalmeVelActivity registers it in the ObjectRegistry.
 */
public final class ClipsHolder {

    public final VideoEditPresenter clips;

    public ClipsHolder(VideoEditPresenter clips) {
        this.clips = clips;
    }
}
