/*
 * Starts a frame-scroll gesture on a FrameScrollerTouche unless its data source reports busy. It
 * resets the drawer's offsets from duration and current time, rebuilds the frame mark positions
 * across the visible strip and requests a redraw. It then asks the presenter for an animated
 * refresh and puts the toucher into intercepting drag mode with a ScrollFinishRunnable as its hide
 * action.
 */
package app.editor.frame.scroll;

import com.eltator.library.video.widget.seek.VideoSeekView;
import com.eltator.library.video.widget.seek.module.IToucher;
import com.eltator.library.video.widget.seek.module.framescroll.FrameScrollerDrawer;
import com.eltator.library.video.widget.seek.module.framescroll.FrameScrollerTouche;

import video.seek.module.SeekModule;
import kotlin.jvm.internal.Intrinsics;

public final class FrameScrollStartRunnable implements Runnable {
    public final FrameScrollerTouche toucher;

    @Override
    public final void run() {
        FrameScrollerTouche frameScrollerTouche = this.toucher;
        Intrinsics.checkNotNullParameter(frameScrollerTouche, "this$0");
        // While busy nothing is touched, so the toucher does not enter frame-scroll mode.
        if (!frameScrollerTouche.dataSource.isBusy()) {
            FrameScrollerDrawer drawer = frameScrollerTouche.drawer;
            // maxOffset and baseOffset are the duration and the current time, each divided by
            // 33333.
            drawer.maxOffset = drawer.dataSource.getDuration() / 33333;
            drawer.baseOffset = drawer.dataSource.getCurrentTime() / 33333;
            drawer.scrollDelta = 0.0f;
            drawer.handleScroll(0.0f, null);
            drawer.markPositions.clear();
            int startOffset = drawer.timeline.getStartOffset();
            // rightLimit is where the timeline ends on screen: the duration converted to pixels
            // plus the leading start offset.
            drawer.rightLimit = drawer.timeline.timeToPixels(drawer.dataSource.getDuration()) + startOffset;
            int measuredWidth = drawer.seekView.getMeasuredWidth();
            VideoSeekView videoSeekView = drawer.seekView;
            // Example: frameSpacing 40, width 1080, scrollX 0, startOffset 540 gives min(1080,
            // 540) / 40 = 13, so at most 14 marks; a negative result skips the loop.
            int min = Math.min(measuredWidth, videoSeekView.getScrollX() + startOffset) / drawer.frameSpacing;
            // The integer division snaps the first mark down to a multiple of frameSpacing:
            // max(540, 0) / 40 = 13, times 40 gives 520.
            int round = (int) (Math.rint(Math.max(startOffset, drawer.seekView.getScrollX()) / drawer.frameSpacing) * drawer.frameSpacing);
            if (min >= 0) {
                for (int i2 = 0; i2 <= min; i2++) {
                    int i3 = round + (drawer.frameSpacing * i2);
                    // A mark is kept only if it lies at least frameSpacing pixels before
                    // rightLimit.
                    if (i3 > drawer.rightLimit - drawer.frameSpacing) {
                        break;
                    }
                    drawer.markPositions.add(Integer.valueOf(i3));
                }
            }
            drawer.seekView.getScrollX();
            videoSeekView.invalidateForAnim();
            SeekModule presenter = frameScrollerTouche.presenter;
            Intrinsics.checkNotNullExpressionValue(presenter, "mPresenter");
            ((FrameScrollPresenter) presenter).refresh(true, true);
            // When run, the hide action calls finishScroll on this toucher; the toucher is then
            // marked as intercepting and dragging.
            frameScrollerTouche.hideRunnable = new ScrollFinishRunnable(frameScrollerTouche);
            frameScrollerTouche.touchState2 = IToucher.TYPE.INTERCEPT;
            frameScrollerTouche.isDragging = true;
        }
    }

    public FrameScrollStartRunnable(FrameScrollerTouche toucher) {
        this.toucher = toucher;
    }
}
