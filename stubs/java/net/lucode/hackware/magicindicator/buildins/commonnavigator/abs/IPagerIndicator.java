// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), a tab indicator library that no
// registry serves.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/** A mark drawn over the tab titles that follows the pager. */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** The title views after layout, one per tab (null where a tab has no view). */
    void onTitlesLaidOut(List<View> titles);
}
