/*
 * Runs the steps that move a video's audio into its own track. The timeline editor first creates
 * the extracted-audio track and clip. The player then switches to that pair, the timeline drawer
 * shows audio, and the operation manager records the switch. invoke returns null.
 */
package app.video.edit.action;

import video.seek.result.TrackClipSet;

import com.eltator.library.video.bean.clip.ExtractAudio;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.track.AudioTrack;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.DrawerMode;

import kotlin.jvm.functions.Function0;

public final class AudioExtractor implements Function0 {
    public final Video video;
    public final VideoEditPresenter presenter;

    public AudioExtractor(VideoEditPresenter videoEditPresenter, Video video) {
        this.presenter = videoEditPresenter;
        this.video = video;
    }

    @Override
    public Object invoke() {
        VideoEditPresenter videoEditPresenter = this.presenter;
        Video video = this.video;
        // The returned set's track and clip are cast to AudioTrack and ExtractAudio for the
        // player, so the timeline call must yield those types.
        TrackClipSet clipSet = videoEditPresenter.seekPresenter.extractAudioFromVideo(video);
        videoEditPresenter.playbackController.switchToExtractMusic(video, (AudioTrack) clipSet.track, (ExtractAudio) clipSet.clip);
        videoEditPresenter.timelineController.applyDrawerMode(DrawerMode.AUDIO, false);
        videoEditPresenter.opManager.switchToExtractMusic(video, clipSet.clip);
        return null;
    }
}
