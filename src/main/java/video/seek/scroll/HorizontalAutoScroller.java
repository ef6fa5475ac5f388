/*
 * Auto-scroller for the X axis whose bounds are a quarter and three quarters of the measured view
 * width, for example 400 and 1200 for a width of 1600.
 */
package video.seek.scroll;

import com.eltator.library.video.widget.seek.module.autoscroll.AbsAutoScroller;

public class HorizontalAutoScroller extends AbsAutoScroller {

    @Override
    public int getMinBound() {
        return view.getMeasuredWidth() / 4;
    }

    @Override
    public int getMaxBound() {
        return (int) (view.getMeasuredWidth() * 3f / 4f);
    }

    @Override
    public TYPE getAxis() {
        return TYPE.X_AXIS;
    }
}
