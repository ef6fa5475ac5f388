/*
 * Ties mask segmentation to playback. When playback starts, it hands the seek view's recognize
 * tracks and the owner's video view to the mask presenter. When playback ends, it stops segmented
 * playback.
 */
package app.editor.selector;

import com.eltator.library.video.core.VideoTextureView;
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter;

import app.video.effect.PlayCallback;
import java.util.List;
import recognize.mask.RecognizeTrack;

/**
 * Handles mask presentation playback callbacks
 */
public class MaskPresenterCallback implements PlayCallback {
    public final PlayerHolder owner;

    public MaskPresenterCallback(PlayerHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        MaskPresenter presenter = owner.maskPresenter;
        final List<RecognizeTrack> tracks = owner.seekView.getPresenter().getRecognizeTracks();
        final VideoTextureView video = owner.videoView;
        // The video view's maximum duration is passed as the span to segment.
        presenter.startSegmentation(tracks, video, video.getMaxDuration());
    }

    @Override
    public void onPlayEnd() {
        owner.maskPresenter.segManager.stopPlaySeg();
    }
}
