/*
 * Adds an audio attachment to the edit: the seek presenter builds the track and clip, the playback
 * controller registers them for playback, and the op manager records the clip. It returns null.
 */
package app.video.edit.action;

import com.eltator.library.video.bean.attachitem.AudioAttachItem;
import com.eltator.library.video.bean.clip.ExtractAudio;
import com.eltator.library.video.bean.track.AudioTrack;

import kotlin.jvm.functions.Function0;

import video.seek.result.TrackClipSet;

public final /* synthetic */ class AudioAddTask implements Function0 {
    public final /* synthetic */ VideoEditPresenter presenter;
    public final /* synthetic */ AudioAttachItem audioItem;

    public /* synthetic */ AudioAddTask(final VideoEditPresenter presenter, final AudioAttachItem audioItem) {
        this.presenter = presenter;
        this.audioItem = audioItem;
    }

    @Override
    public final Object invoke() {
        final VideoEditPresenter presenter = this.presenter;
        final AudioAttachItem audioItem = this.audioItem;
        final TrackClipSet result = presenter.seekPresenter.addAudio(audioItem);
        // result.track must be an AudioTrack and result.clip an ExtractAudio, or these casts
        // throw; the same clip goes to the op manager next.
        presenter.playbackController.addMusic((AudioTrack) result.track, (ExtractAudio) result.clip);
        presenter.opManager.addExtractMusic(result.clip);
        return null;
    }
}
