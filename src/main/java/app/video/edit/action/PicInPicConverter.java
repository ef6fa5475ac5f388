/*
 * PicInPicFactory that builds a track and clip set for a picture-in-picture clip by delegating to
 * the seek presenter's createPicInPicSet.
 */
package app.video.edit.action;

import com.eltator.library.video.bean.clip.PicInPic;

import video.seek.result.TrackClipSet;

public final class PicInPicConverter implements VideoEditPresenter.PicInPicFactory {
    public final VideoEditPresenter presenter;

    public PicInPicConverter(VideoEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final TrackClipSet createPicInPic(PicInPic pip) {
        return this.presenter.seekPresenter.createPicInPicSet(pip);
    }
}
