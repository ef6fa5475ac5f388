/*
 * Navigator adapter that takes its tab count and tab titles from the PagerAdapter of the ViewPager
 * held in its public field, and builds a padded, clickable SubTitleView for each tab. Without a
 * pager or pager adapter, the count is 0 and titles are empty strings. No indicator is supplied,
 * since getIndicator returns null.
 */
package app.album.subtab;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import com.eltator.vanilla.activity.album.subtab.SubTitleView;

import versa.seg.log.Logger;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public final class TitleNavigatorAdapter extends CommonNavigatorAdapter {

    public ViewPager viewPager;

    @Override
    public int getCount() {
        return viewPager == null
            ? 0
            : viewPager.getAdapter() == null
                ? 0
                : viewPager.getAdapter().getCount();
    }

    @Override
    public IPagerIndicator getIndicator(final Context context) {
        return null;
    }

    @Override
    public IPagerTitleView getTitleView(final Context context, final int index) {
        final String prefix = "subTitle";
        final CharSequence pageTitle = viewPager == null ? null
            : viewPager.getAdapter() == null ? null
                : viewPager.getAdapter().getPageTitle(index);
        final CharSequence title = pageTitle == null ? "" : pageTitle;
        Logger.d(prefix, "getTitleView title = " + title);
        // Example with three pages: index 0 gets 20dp left and 10dp right, index 1 gets 10dp on
        // both sides, and index 2 gets 10dp left and 20dp right. With one page, index 0 is both
        // first and last, and the isFirst branch wins, giving 20dp left and 10dp right.
        final boolean isFirst = index == 0, isLast = index == getCount() - 1;

        final SubTitleView titleView = new SubTitleView(context);

        titleView.setText(title);
        titleView.setOnClickListener(new TabClickListener(this, index));
        final int normalPadding = UIUtil.dip2px(context, 10);
        final int selectedPadding = UIUtil.dip2px(context, 20);
        // the outer edges of the first and last tabs get the wider padding
        if (isFirst) {
            titleView.setPadding(selectedPadding, 0, normalPadding, 0);
        } else if (isLast) {
            titleView.setPadding(normalPadding, 0, selectedPadding, 0);
        } else {
            titleView.setPadding(normalPadding, 0, normalPadding, 0);
        }

        return titleView;
    }
}
