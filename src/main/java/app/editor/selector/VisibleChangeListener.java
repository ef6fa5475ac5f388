/*
 * When the visible thumbnails change, runs thumbnail mask auto-segmentation for the seek view's
 * mask areas at the player's current position. Only the new visibility map is used; the previous
 * one is ignored.
 */
package app.editor.selector;

import com.eltator.library.video.bean.clip.Video;

import recognize.mask.RecognizeTrack;


import java.util.List;
import java.util.Map;

public class VisibleChangeListener implements editor.timeline.clip.VisibleChangeListener {

    public final VideoEditContext context;

    public VisibleChangeListener(VideoEditContext context) {
        this.context = context;
    }

    @Override
    public void onVisibleChanged(Map<Video, ? extends List<Long>> before, Map<Video, ? extends List<Long>> now) {
        List<RecognizeTrack> areas = context.seekView.getPresenter().getMaskAreas();
        context.maskPresenter.doThumbMaskAutoSeg(areas, context.player.getCurrentPosition(), now);
    }
}
