/*
 * Switches the animation panel's mode when the pager selects a page: page 0 gives mode 1, page 1
 * gives mode 2, and any other page gives mode 4. These match the states 1, 2 and 4 that
 * CaptionAnimSelectListener sets for types 7, 8 and 9, which pages 0 to 2 host.
 */
package app.video.captionanim;

import androidx.viewpager.widget.ViewPager;

import com.eltator.vanilla.activity.video.menu.layer.caption.CaptionAnimFragment;

public class CaptionAnimPageListener implements ViewPager.OnPageChangeListener {

    public final CaptionAnimFragment fragment;

    public CaptionAnimPageListener(CaptionAnimFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        int type;
        if (position == 0) {
            type = 1;
        } else if (position == 1) {
            type = 2;
        } else {
            type = 4;
        }
        fragment.animPanel.setMode(type);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
