/*
 * Sets up drawing for the video-effect track: the block renderer is the primary painter and the
 * bar renderer the secondary one. Clip rect filling defers to the base class after a cast to
 * VideoFxClip, so any other clip type throws ClassCastException first.
 */
package app.timeline.videofx;

import com.eltator.library.video.bean.ClipRect;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.VideoFxClip;
import com.eltator.library.video.bean.track.Track;

import java.util.List;

import app.video.render.track.AbstractTrackDrawer;
import app.video.render.track.TrackPresenter;
import app.video.render.track.TrackToucher;
import app.clip.render.ClipRenderer;

public final class VideoFxTrackModule extends AbstractTrackDrawer {

    @Override
    public ClipRect fillClipRect(Clip videoFxClip, ClipRect caller) {
        VideoFxClip clip = (VideoFxClip) videoFxClip;
        return super.fillClipRect(clip, caller);
    }

    @Override
    public ClipRenderer<?, ? extends Track<?>, ? extends TrackPresenter<?, ?, ?, ?, ?>, ? extends AbstractTrackDrawer<?, ?, ?, ?, ?>, ? extends TrackToucher<?, ?, ?, ?>> createPrimaryPainter() {
        return new VideoFxClipRenderer();
    }

    @Override
    public ClipRenderer<?, ? extends Track<?>, ? extends TrackPresenter<?, ?, ?, ?, ?>, ? extends AbstractTrackDrawer<?, ?, ?, ?, ?>, ? extends TrackToucher<?, ?, ?, ?>> createSecondaryPainter() {
        return new VideoFxBarRenderer();
    }

    @Override
    public void removeFxTracks(List results) {

    }
}
