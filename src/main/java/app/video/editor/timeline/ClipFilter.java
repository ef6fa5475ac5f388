/*
 * A single-method predicate that decides for each clip whether it passes.
 */
package app.video.editor.timeline;

import com.eltator.library.video.bean.clip.Clip;

public interface ClipFilter {
    boolean accept(Clip clip);
}
