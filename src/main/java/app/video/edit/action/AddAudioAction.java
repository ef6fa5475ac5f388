/*
 * Deferred Function0 that adds an audio attach item at a given start time, pushing the result
 * through the seek presenter, the playback controller and the op manager in turn.
 */
package app.video.edit.action;

import com.eltator.library.video.bean.attachitem.AudioAttachItem;
import com.eltator.library.video.bean.clip.Music;
import com.eltator.library.video.bean.track.AudioTrack;

import kotlin.jvm.functions.Function0;
import video.seek.result.TrackClipSet;

public final class AddAudioAction implements Function0 {
    public final VideoEditPresenter presenter;
    public final AudioAttachItem audioItem;
    public final long startTime;

    public AddAudioAction(VideoEditPresenter presenter, AudioAttachItem audioItem, long startTime) {
        this.presenter = presenter;
        this.audioItem = audioItem;
        this.startTime = startTime;
    }

    @Override
    public final Object invoke() {
        TrackClipSet result = this.presenter.seekPresenter.addAudioAt(this.audioItem, this.startTime);
        // The casts assume the seek presenter returned an audio track and a music clip; a
        // different type here throws ClassCastException.
        this.presenter.playbackController.addMusic((AudioTrack) result.track, (Music) result.clip);
        this.presenter.opManager.addMusic(result.clip);
        return result;
    }
}
