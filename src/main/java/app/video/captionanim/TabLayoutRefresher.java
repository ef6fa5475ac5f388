/*
 * Runnable that, when run, reads the tab layout's layout params as margin params and then visits
 * each tab by index. The cast throws ClassCastException if the layout's parent supplies params
 * that are not MarginLayoutParams.
 */
package app.video.captionanim;

import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;
import com.eltator.vanilla.activity.video.menu.layer.caption.CaptionAnimFragment;

public final class TabLayoutRefresher implements Runnable {
    public final TabLayout tabLayout;

    public TabLayoutRefresher(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public final void run() {
        TabLayout tabs = tabLayout;
        int defaultIndex = CaptionAnimFragment.DEFAULT_INDEX;

        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) tabs.getLayoutParams();
        for (int tabIndex = 0; tabIndex < tabs.getTabCount(); tabIndex++) {
            tabs.getTabAt(tabIndex);
        }
    }
}
