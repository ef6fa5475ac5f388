/*
 * Binds a template draft to a video. It stores the draft in the presenter's draftsByVideo under
 * the video, then writes the draft's id into the video's attach item.
 */
package app.video.edit.action;

import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.draft.bean.Draft;

import kotlin.jvm.functions.Function1;

public final class TemplateDraftSaver implements Function1 {
    public final Video video;
    public final VideoEditPresenter presenter;

    public TemplateDraftSaver(VideoEditPresenter editor, Video clip) {
        this.presenter = editor;
        this.video = clip;
    }

    @Override
    public Object invoke(Object obj) {
        VideoEditPresenter videoEditPresenter = this.presenter;
        Video video = this.video;
        // The argument must be a Draft, or the cast throws ClassCastException.
        Draft draft = (Draft) obj;
        videoEditPresenter.draftsByVideo.put(video, draft);
        video.getAttachItem().setTemplateDraftId(draft.getId());
        return null;
    }
}
