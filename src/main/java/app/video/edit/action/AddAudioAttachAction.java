/*
 * Deferred Function0 that adds an audio attach item wherever the seek presenter places it, with
 * keepStart passed through, then feeds the returned track and clip to playback and the op manager.
 */
package app.video.edit.action;

import com.eltator.library.video.bean.attachitem.AudioAttachItem;
import com.eltator.library.video.bean.clip.Music;
import com.eltator.library.video.bean.track.AudioTrack;

import kotlin.jvm.functions.Function0;
import video.seek.result.TrackClipSet;

public final class AddAudioAttachAction implements Function0 {
    public final VideoEditPresenter presenter;
    public final AudioAttachItem audioItem;
    public final boolean keepStart;

    public AddAudioAttachAction(VideoEditPresenter presenter, AudioAttachItem audioItem, boolean keepStart) {
        this.presenter = presenter;
        this.audioItem = audioItem;
        this.keepStart = keepStart;
    }

    @Override
    public final Object invoke() {
        // No start time is given here; placement is left to addAudioAttachItem, and keepStart is
        // only forwarded to it.
        TrackClipSet result = this.presenter.seekPresenter.addAudioAttachItem(this.audioItem, this.keepStart);
        this.presenter.playbackController.addMusic((AudioTrack) result.track, (Music) result.clip);
        this.presenter.opManager.addMusic(result.clip);
        return result;
    }
}
