/*
 * Auto-scroller for the Y axis whose bounds are a fifth and five twelfths of the measured view
 * height, for example 240 and 500 for a height of 1200.
 */
package video.seek.scroll;

import com.eltator.library.video.widget.seek.module.autoscroll.AbsAutoScroller;

public class VerticalAutoScroller extends AbsAutoScroller {

    @Override
    public int getMinBound() {
        return view.getMeasuredHeight() / 5;
    }

    @Override
    public int getMaxBound() {
        // The product is computed in float and then truncated toward zero.
        return (int) (view.getMeasuredHeight() * 5f / 12f);
    }

    @Override
    public TYPE getAxis() {
        return TYPE.Y_AXIS;
    }
}
