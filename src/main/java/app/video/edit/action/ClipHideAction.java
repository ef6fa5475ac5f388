/*
 * Deferred Function0 that toggles a clip's visibility in playback, using the seek presenter's
 * track list and the clip's own track. It then tells the op manager and reports a Hide tool click
 * tagged with the clip's channel.
 */
package app.video.edit.action;

import app.video.util.VideoUtils;
import app.video.util.VideoUtilsKt;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.vanilla.statistics.module.ToolName;

import kotlin.jvm.functions.Function0;

public final class ClipHideAction implements Function0 {
    public final VideoEditPresenter presenter;
    public final Clip clip;

    public ClipHideAction(VideoEditPresenter presenter, Clip clip) {
        this.presenter = presenter;
        this.clip = clip;
    }

    @Override
    public final Object invoke() {
        VideoEditPresenter presenter = this.presenter;
        Clip clip = this.clip;
        presenter.playbackController.invertClipVisible(presenter.seekPresenter.getTrackList(), presenter.seekPresenter.findTrack(clip), clip);
        presenter.opManager.invertClipVisible(clip);
        VideoUtilsKt.reportFunctionHotClick(ToolName.Hide, VideoUtils.getClipChannel(clip));
        return null;
    }
}
