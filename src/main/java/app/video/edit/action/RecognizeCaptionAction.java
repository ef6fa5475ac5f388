/*
 * Deferred Function0 that adds recognized captions to the timeline and returns them, or null when
 * there is nothing to add. The captions go to the seek presenter first. Playback then adds them
 * with the default style for the given style index. Last, the touch view is redrawn and the op
 * manager receives them together with the previous captions.
 */
package app.video.edit.action;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.RecognizeCaption;

import java.util.List;

import kotlin.jvm.functions.Function0;
import video.seek.result.CaptionResult;

public final class RecognizeCaptionAction implements Function0 {
    public final VideoEditPresenter presenter;
    public final List records;
    public final Clip clip;
    public final int style;
    public final List previousCaptions;

    public RecognizeCaptionAction(VideoEditPresenter presenter, List records, Clip clip, int style, List previousCaptions) {
        this.presenter = presenter;
        this.records = records;
        this.clip = clip;
        this.style = style;
        this.previousCaptions = previousCaptions;
    }

    @Override
    public final Object invoke() {
        List list;
        CaptionResult result;
        // Without a target clip, the records are first filtered by style, and only that filtered
        // result decides whether anything is added. With a clip, the records are used as given.
        if (this.clip == null) {
            list = this.presenter.seekPresenter.filterRecognizeTimings(this.records, this.style);
        } else {
            list = this.records;
        }
        List<RecognizeCaption> captions = null;
        if (list != null && list.size() != 0) {
            result = this.presenter.seekPresenter.addRecognizeCaptions(this.records, this.clip, this.style);
            captions = result.captions;
            this.presenter.playbackController.addCaption(this.presenter.seekPresenter.getTrackList(), result.track, captions, RecognizeCaption.getDefaultRecognizeCaptionStyle(this.style), this.style);
            this.presenter.getTouchView().invalidate();
            this.presenter.opManager.addRecognizeCaptions(captions, this.previousCaptions, this.style);
        }
        return captions;
    }
}
