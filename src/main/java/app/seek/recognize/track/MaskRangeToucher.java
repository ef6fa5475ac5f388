/*
 * Handles taps on the recognition help marker. While enabled, a touch release inside the marker
 * bounds calls the controller's help listener; the bounds are widened by 10 dp left and right and
 * by 5 dp top and bottom. Touch coordinates are shifted by the seek view's scroll offset to match
 * the bounds. Every event is reported DONE while enabled and IGNORE while disabled.
 */
package app.seek.recognize.track;

import android.graphics.Rect;
import android.view.MotionEvent;

import com.eltator.library.video.widget.seek.module.IToucher;

import app.core.VideoUtils;
import video.seek.module.BaseSeekModule;

public final class MaskRangeToucher extends BaseSeekModule<MaskRangeController, RecognizeSeekRenderer, MaskRangeToucher> implements SeekToucher {

    public static final int VERTICAL_PADDING = VideoUtils.dpToPx(5.0F);
    public static final int HORIZONTAL_PADDING = VideoUtils.dpToPx(10.0F);

    public final Rect hitRect = new Rect();
    public boolean enabled;

    @Override
    public IToucher.TYPE handleTouch(MotionEvent event) {

        if (!enabled) {
            return IToucher.TYPE.IGNORE;
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            drawer.computeMarkerBounds(hitRect);
            hitRect.left -= HORIZONTAL_PADDING;
            hitRect.top -= VERTICAL_PADDING;
            hitRect.right += HORIZONTAL_PADDING;
            hitRect.bottom += VERTICAL_PADDING;

            int x = (int) event.getX() + seekView.getScrollX();
            int y = (int) event.getY() + seekView.getScrollY();
            if (hitRect.contains(x, y)) {

                if (presenter.listener != null) {

                    presenter.listener.onRecoHelpClick();
                }
            }
        }

        return IToucher.TYPE.DONE;
    }

    @Override
    public void reset() {

    }
}
