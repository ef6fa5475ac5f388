/*
 * Supplies picture-in-picture to master conversion for MasterSwitcher by having the timeline
 * attach the picture-in-picture clip at the stored master.
 */
package app.video.edit.action;

import video.seek.result.TrackClipSet;

import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.PicInPic;

public final class MasterResolver implements VideoEditPresenter.PicInPicFactory {
    public final Master master;
    public final VideoEditPresenter presenter;

    public MasterResolver(VideoEditPresenter videoEditPresenter, Master master) {
        this.presenter = videoEditPresenter;
        this.master = master;
    }

    @Override
    public TrackClipSet createPicInPic(PicInPic picInPic) {
        return this.presenter.seekPresenter.attachPicInPic(picInPic, this.master);
    }
}
