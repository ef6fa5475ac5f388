/*
 * Deferred Function0 that detaches tracking from every caption clip lying wholly inside a time
 * range and returns those clips.
 */
package app.video.edit.action;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.RecognizeCaption;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;

public final class CaptionRangeFilterAction implements Function0 {
    public final VideoEditPresenter presenter;
    public final long startTime;
    public final long endTime;

    public CaptionRangeFilterAction(VideoEditPresenter presenter, long startTime, long endTime) {
        this.presenter = presenter;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public final Object invoke() {
        VideoEditPresenter presenter = this.presenter;
        long startTime = this.startTime;
        long endTime = this.endTime;
        ArrayList clips = new ArrayList();
        // The clips are copied into a local list, so the loop walks this copy rather than the
        // collection that getClips returned.
        clips.addAll(presenter.seekPresenter.getClips(RecognizeCaption.class, false));
        List list = new ArrayList();
        for (Object obj : clips) {
            Clip clip = (Clip) obj;
            long inPoint = clip.getInPoint();

            // A clip is kept only if inPoint >= startTime and outPoint <= endTime. For example,
            // the range 1000..5000 keeps a clip at 1000..4000 but skips clips at 500..2000 and
            // 3000..6000.
            if (inPoint < startTime) {
                continue;
            }
            long outPoint = clip.getOutPoint();

            if (outPoint <= endTime) {
                presenter.detachTracking(clip, false);
                if (clip instanceof RecognizeCaption) {
                    list.add(clip);
                }
            }
        }
        return list;
    }
}
