/*
 * A FrameRange tied to one clip and one selector handle. Its bounds are rebuilt from the clip's
 * current start or end on each getBounds call. The constructor replaces one bound according to the
 * selector before passing the range to FrameRange.
 */
package app.seek.recognize.track;

import android.graphics.Rect;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.widget.seek.module.selector.SelectorToucher;

import java.util.Collection;

public final class SelectorRangeToucher extends FrameRange {
    public final Clip clip;
    public final SelectorToucher.SELECTOR selector;
    public final Rect rect;


    @Override
    public Rect getBounds() {
        // Ranges that are not video have no bounds and yield null.
        if (!this.isVideo) {
            return null;
        } else {
            // 片段时间除以 33333 换算为帧序号
            if (this.selector == SelectorToucher.SELECTOR.LEFT) {
                // Example: clip start 3,333,300 gives frame 100, so the rect spans frame 100 to
                // endFrameIndex. The same Rect is returned each time and is overwritten on the
                // next call. A selector other than LEFT or RIGHT gets it back unchanged.
                this.rect.set((int)(this.clip.getStart() / 33333L), 0, this.endFrameIndex, 1);
            } else if (this.selector == SelectorToucher.SELECTOR.RIGHT) {
                this.rect.set(0, 0, (int)(this.clip.getEnd() / 33333L) - this.startFrameIndex, 1);
            }

            return this.rect;
        }
    }

    public SelectorRangeToucher(Clip cClip, SelectorToucher.SELECTOR selector, boolean cIsVideo, long start, long end, Collection<Integer> impreciseFrames, Collection<Integer> completeFrames) {

        // LEFT passes 0 as start, and RIGHT passes the attached item's getLimitedDuration() as
        // end. The other bound is passed as given.
        super(
            cIsVideo,
             selector == SelectorToucher.SELECTOR.LEFT ? 0L : start,
                selector == SelectorToucher.SELECTOR.RIGHT ? cClip.getAttachItem().getLimitedDuration() : end,
                impreciseFrames,
               completeFrames
        );
        this.clip = cClip;
        this.selector = selector;
        this.rect = new Rect();
    }

}
