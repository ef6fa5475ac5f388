/*
 * Flips one clip in the timeline, then in the player, then records it with the operation manager
 * as a single-element list.
 */
package app.video.edit.action;

import com.eltator.library.video.bean.clip.Clip;

import java.util.Collections;

import kotlin.jvm.functions.Function0;

public final class ClipFlipper implements Function0 {
    public final Clip clip;
    public final VideoEditPresenter presenter;

    public ClipFlipper(VideoEditPresenter videoEditPresenter, Clip clip) {
        this.presenter = videoEditPresenter;
        this.clip = clip;
    }

    @Override
    public Object invoke() {
        VideoEditPresenter videoEditPresenter = this.presenter;
        Clip clip = this.clip;
        videoEditPresenter.seekPresenter.toggleFlip(clip);
        videoEditPresenter.playbackController.flip(clip);
        // The operation manager takes a list, so the single clip is wrapped.
        videoEditPresenter.opManager.flip(Collections.singletonList(clip));
        return null;
    }
}
