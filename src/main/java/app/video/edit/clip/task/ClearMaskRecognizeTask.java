/*
 * First step of refreshing a picture-in-picture clip's mask. It reads the clip's video extras and
 * updates the custom feature videos from the origin clip to the new clip. Then it posts the
 * resource step to the main thread. The post comes last, so resources are prepared only after the
 * feature update returns.
 */
package app.video.edit.clip.task;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter;

import app.core.AppExecutors;
import app.video.edit.action.VideoEditPresenter;

import java.util.Map;

public final class ClearMaskRecognizeTask implements Runnable {
    public final VideoEditPresenter presenter;
    public final PicInPic clip;
    public final MaskPresenter maskPresenter;
    public final PicInPic originClip;

    public ClearMaskRecognizeTask(VideoEditPresenter presenter, PicInPic clip, MaskPresenter maskPresenter, PicInPic originClip) {
        this.presenter = presenter;
        this.clip = clip;
        this.maskPresenter = maskPresenter;
        this.originClip = originClip;
    }

    @Override
    public final void run() {
        Map<String, String> map = presenter.seekPresenter.getVideoExtras(clip);
        maskPresenter.updateFeatureVideos(FeatureEnum.CUSTOM, originClip, clip, map);
        AppExecutors.Holder.INSTANCE.mainThread.post(new ClearMaskApplyTask(clip, maskPresenter, presenter, originClip));
    }
}
