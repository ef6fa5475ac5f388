/*
 * Deletes one clip through the timeline. It touches the player, touch view and operation manager
 * only when the timeline reports a removal. recordOp chooses whether the deletion is recorded with
 * the operation manager. invoke always returns null.
 */
package app.video.edit.action;

import app.media.library.video.touch.Touchable;

import com.eltator.library.video.bean.clip.Clip;

import kotlin.jvm.functions.Function0;

public final class ClipDeleter implements Function0 {
    public final boolean recordOp;
    public final Clip clip;
    public final VideoEditPresenter presenter;

    public ClipDeleter(VideoEditPresenter videoEditPresenter, Clip clip, boolean recordOp) {
        this.presenter = videoEditPresenter;
        this.clip = clip;
        this.recordOp = recordOp;
    }

    @Override
    public Object invoke() {
        VideoEditPresenter videoEditPresenter = this.presenter;
        Clip clip = this.clip;
        boolean recordOp = this.recordOp;
        // A false result from removeClips leaves the player, touch view and history untouched.
        if (videoEditPresenter.seekPresenter.removeClips(java.util.Collections.singletonList(clip))) {
            videoEditPresenter.pausePlayback();
            // Only visible clips are removed from the player.
            if (clip.isVisible()) {
                videoEditPresenter.getPlaybackController().delete(clip, true);
            }
            // Clips that can be touched are also removed from the touch view, so no on-screen
            // handle is left behind.
            if (clip instanceof Touchable) {
                videoEditPresenter.getTouchView().delete((Touchable) clip);
            }
            if (recordOp) {
                videoEditPresenter.opManager.delete(clip);
            }
            // The timeline brings its scroll back inside its length, which the deletion may have shortened (the
            // player follows the playhead); seeking to the current position then refreshes the frame.
            videoEditPresenter.seekPresenter.updateLayout();
            videoEditPresenter.getPlaybackController().seekTo(videoEditPresenter.playbackController.getCurrentPosition());
        }
        return null;
    }
}
