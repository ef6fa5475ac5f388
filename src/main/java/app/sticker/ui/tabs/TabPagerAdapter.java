/*
 * Feeds a tab pager its page count and, for each position, a tab view, a title and a fragment,
 * plus bindFragment to attach page data to a fragment.
 */
package app.sticker.ui.tabs;

import androidx.fragment.app.Fragment;

import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.tabpager.CustomTabView;


public interface TabPagerAdapter {

    int getCount();

    CustomTabView createTabView(int position);

    String getPageTitle(int position);

    Fragment createFragment(int position);

    void bindFragment(int position, Fragment fragment);
}
