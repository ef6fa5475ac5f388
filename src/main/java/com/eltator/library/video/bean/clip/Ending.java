/*
 * A master clip holding a background colour that cannot be touched. clone and copy carry bgColor
 * along with the inherited Master state.
 */
package com.eltator.library.video.bean.clip;

import android.graphics.Color;

public class Ending extends Master {

    /**
     * Parses to opaque white.
     */
    public static final int DEFAULT_ENDING_COLOR = Color.parseColor("#FFFFFF");

    private int bgColor;

    @Override
    public boolean canTouch() {
        return false;
    }

    @Override
    public Clip clone(boolean withId) {
        Clip clip = new Ending();
        clip.copy(this, withId);
        return clip;
    }

    @Override
    public void copy(Clip clip, boolean withId) {
        super.copy(clip, withId);
        // When the source is not an Ending, only the base state is copied and bgColor keeps its
        // current value.
        if (!(clip instanceof Ending)) {
            return;
        }
        Ending oriEnding = (Ending) clip;
        this.bgColor = oriEnding.bgColor;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }
}
