/*
 * Finishes the frame scroll on the given FrameScrollerTouche; FrameScrollStartRunnable installs it
 * as that toucher's hide action when a scroll starts.
 */
package app.editor.frame.scroll;

import com.eltator.library.video.widget.seek.module.framescroll.FrameScrollerTouche;

import kotlin.jvm.internal.Intrinsics;

public final class ScrollFinishRunnable implements Runnable {
    public final FrameScrollerTouche toucher;

    @Override
    public final void run() {
        FrameScrollerTouche frameScrollerTouche = this.toucher;
        Intrinsics.checkNotNullParameter(frameScrollerTouche, "this$0");
        frameScrollerTouche.finishScroll();
    }

    public ScrollFinishRunnable(FrameScrollerTouche toucher) {
        this.toucher = toucher;
    }
}
