/*
 * Runnable that, when run, asks the layer presenter's mask presenter to delete one temporary
 * category for a video clip. The clip is turned into recognize media info first.
 */
package app.video.mask.menu;

import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskLayerPresenter;

import app.video.util.VideoUtils;
import recognize.mask.RecognizeTrack;

public final class ClipLoaderTask implements Runnable {
    public final Video video;
    public final String tempCategory;
    public final MaskLayerPresenter presenter;

    public ClipLoaderTask(MaskLayerPresenter maskLayerPresenter, Video video, String str) {
        this.presenter = maskLayerPresenter;
        this.video = video;
        this.tempCategory = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MaskLayerPresenter maskLayerPresenter = this.presenter;
        Video video = this.video;
        String str = this.tempCategory;
        // The video must be a RecognizeTrack; any other Video throws ClassCastException here
        // before deleteCategory is reached.
        maskLayerPresenter.maskPresenter.deleteCategory(VideoUtils.buildRecognizeMediaInfo((RecognizeTrack) video), str);
    }
}
