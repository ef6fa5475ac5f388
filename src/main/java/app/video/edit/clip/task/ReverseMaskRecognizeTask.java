/*
 * First step of carrying custom mask features over to a reversed video. It updates the custom
 * feature videos from the original to the reversed video using the given map. Then it posts
 * ReverseMaskTask to the main thread to prepare resources. That task's callback finishes the
 * reverse through the owner.
 */
package app.video.edit.clip.task;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter;
import com.eltator.vanilla.activity.video.reverse.ReversePop;

import app.core.AppExecutors;
import app.video.editor.timeline.TimelineEditor;

import java.util.Map;

public final /* synthetic */ class ReverseMaskRecognizeTask implements Runnable {
    public final /* synthetic */ MaskPresenter maskPresenter;
    public final /* synthetic */ Video originVideo;
    public final /* synthetic */ Video reverseVideo;
    /**
     * Extras for the feature update, passed straight to updateFeatureVideos and not handed to
     * later steps.
     */
    public final /* synthetic */ Map map;
    public final /* synthetic */ TimelineEditor presenterManager;
    public final /* synthetic */ ReverseTask owner;
    /**
     * This video, not originVideo, is handed on as the original to ReverseMaskTask and then to
     * reverseClips; originVideo serves only the feature update here.
     */
    public final /* synthetic */ Video sourceVideo;
    public final /* synthetic */ ReversePop pop;

    public /* synthetic */ ReverseMaskRecognizeTask(final MaskPresenter maskPresenter, final Video originVideo, final Video reverseVideo, final Map map, final TimelineEditor presenterManager, final ReverseTask owner, final Video sourceVideo, final ReversePop pop) {
        this.maskPresenter = maskPresenter;
        this.originVideo = originVideo;
        this.reverseVideo = reverseVideo;
        this.map = map;
        this.presenterManager = presenterManager;
        this.owner = owner;
        this.sourceVideo = sourceVideo;
        this.pop = pop;
    }

    @Override
    public final void run() {
        final MaskPresenter maskPresenter = this.maskPresenter;
        final Video originVideo = this.originVideo;
        final Video reverseVideo = this.reverseVideo;
        final Map map = this.map;
        final TimelineEditor presenterManager = this.presenterManager;
        final ReverseTask owner = this.owner;
        final Video sourceVideo = this.sourceVideo;
        final ReversePop pop = this.pop;
        maskPresenter.updateFeatureVideos(FeatureEnum.CUSTOM, originVideo, reverseVideo, map);
        AppExecutors.Holder.INSTANCE.mainThread.post(new ReverseMaskTask(maskPresenter, reverseVideo, presenterManager, owner, sourceVideo, pop));
    }
}
