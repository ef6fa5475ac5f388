/*
 * Coordinates an in/out seek bar and a loop seek bar and shows the layout that matches the mode.
 * setState and initState leave at most one bar in a nonzero state, and every public change ends in
 * updateVisibility.
 */
package app.ui.misc;

import android.view.View;

import com.eltator.vanilla.widget.seekbar.CaptionLoopAnimSeekBar;
import com.eltator.vanilla.widget.seekbar.InOutSeekBar;

public final class SeekBarController {
    /**
     * Null until setMode is first called; updateVisibility treats null like any mode other than 1
     * or 2.
     */
    public Integer mode;
    public InOutSeekBar inOutSeekBar;
    public View inOutLayout;
    public View loopLayout;
    public CaptionLoopAnimSeekBar loopSeekBar;

    public SeekBarController(InOutSeekBar inOutSeekBar2, CaptionLoopAnimSeekBar captionLoopAnimSeekBar, View inLayout, View loopLayout) {
        this.inOutSeekBar = inOutSeekBar2;
        this.loopSeekBar = captionLoopAnimSeekBar;
        this.inOutLayout = inLayout;
        this.loopLayout = loopLayout;
    }

    public final void updateVisibility() {
        Integer type = this.mode;

        // true for in/out animation (mode 1 or 2), false for loop animation
        boolean inout = (type != null && type.intValue() == 1) || (type != null && type.intValue() == 2);

        if (inout) {
            this.loopLayout.setVisibility(View.GONE);
            // The chosen layout shows only while its bar's state is nonzero; the other layout
            // stays hidden.
            this.inOutLayout.setVisibility((inOutSeekBar.getState() == 0) ? View.GONE : View.VISIBLE);
        } else {
            this.inOutLayout.setVisibility(View.GONE);
            this.loopLayout.setVisibility((loopSeekBar.getState() == 0) ? View.GONE : View.VISIBLE);
        }
    }

    public final void removeState(int i) {
        // States 1 to 3 belong to the in/out bar; every other value, 4 included, is deleted from
        // the loop bar.
        if (i == 1 || i == 2 || i == 3) {
            inOutSeekBar.deleteState(i);
        } else if (i != 4) {
            loopSeekBar.deleteState(i);
        } else {
            loopSeekBar.deleteState(i);
        }
        updateVisibility();
    }

    /**
     * State 0 resets both bars and 4 loads f into the loop bar; any other value loads f and f2
     * into the in/out bar, so 5 goes to the in/out bar here but to the loop bar in setState. f3
     * reaches both bars in every case.
     */
    public final void initState(int i, float f, float f2, float f3) {
        if (i == 0) {
            inOutSeekBar.init(i, 0.0f, 0.0f, f3);
            loopSeekBar.init(i, 0.0f, f3);
        } else if (i != 4) {
            inOutSeekBar.init(i, f, f2, f3);
            loopSeekBar.init(0, 0.0f, f3);
        } else {
            inOutSeekBar.init(0, 0.0f, 0.0f, f3);
            loopSeekBar.init(i, f, f3);
        }
        updateVisibility();
    }

    public final void setMode(int i) {
        this.mode = i;
        updateVisibility();
    }

    public final void setState(int i) {
        // The chosen bar takes its default value for the state and the other is reset to 0, so
        // setState(2) leaves the loop bar at 0.
        if (i == 1 || i == 2 || i == 3) {
            inOutSeekBar.setStateAndDefaultValue(i);
            loopSeekBar.setStateAndDefaultValue(0);
        } else if (i != 4) {
            loopSeekBar.setStateAndDefaultValue(i);
            inOutSeekBar.setStateAndDefaultValue(0);
        } else {
            loopSeekBar.setStateAndDefaultValue(i);
            inOutSeekBar.setStateAndDefaultValue(0);
        }
        updateVisibility();
    }

    public interface SeekChangeListener {
    }
}
