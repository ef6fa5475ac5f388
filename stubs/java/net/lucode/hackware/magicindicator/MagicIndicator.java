// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), a tab indicator library that no
// registry serves.
package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/** Shows a navigator and passes it the pager's page events. */
public class MagicIndicator extends FrameLayout {
    private CommonNavigator navigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonNavigator getNavigator() {
        return navigator;
    }

    /** Replaces the shown navigator, which then builds its tabs from its adapter. */
    public void setNavigator(CommonNavigator navigator) {
        if (this.navigator == navigator) {
            return;
        }
        removeAllViews();
        this.navigator = navigator;
        if (navigator != null) {
            addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            navigator.notifyDataSetChanged();
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (navigator != null) {
            navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (navigator != null) {
            navigator.onPageScrollStateChanged(state);
        }
    }
}
