/*
 * An editor action that sets a video's adjusted shadow to the value captured at construction. It
 * does so only if the clip manager lists a ClipPresenter for that video.
 */
package app.video.keyframe.adjust;

import app.video.render.track.SeekPresenter;
import app.video.anim.combo.ClipPresenter;

import com.eltator.library.video.bean.clip.Video;

import java.util.Iterator;

public final class ShadowAdjuster implements SeekEditorPresenter.Action {
    public final SeekEditorPresenter editor;
    public final float shadow;
    public final Video video;

    public ShadowAdjuster(SeekEditorPresenter seekEditorPresenter, Video video, float f) {
        this.editor = seekEditorPresenter;
        this.video = video;
        this.shadow = f;
    }

    @Override
    public final void apply() {
        SeekEditorPresenter seekEditorPresenter = this.editor;
        Video video = this.video;
        float f = this.shadow;
        // Each matching presenter writes the same value. With two ClipPresenters the shadow ends
        // at that value. With none, or with an empty list, it keeps its old value.
        Iterator<SeekPresenter> it = seekEditorPresenter.clipManager.getItemsFor(video).iterator();
        while (it.hasNext()) {
            SeekPresenter next = it.next();
            if (next instanceof ClipPresenter) {
                video.setAdjustShadow(f);
            }
        }
    }
}
