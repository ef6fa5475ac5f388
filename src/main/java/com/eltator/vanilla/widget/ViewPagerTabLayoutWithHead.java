/*
 * A TabLayout whose first tab is an extra head tab tied to no page. bindHeadTextView supplies its
 * title and click action and must come before setupWithViewPager, which throws otherwise. Setup
 * clears all page change listeners on the pager and all tab-select listeners on this layout,
 * including any added elsewhere. It installs replacements that shift positions by one between
 * pages and tabs. Selecting the head runs its click action and then moves the selection back to
 * the current page's tab.
 */
package com.eltator.vanilla.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.Objects;

/**
 * 后续的Tab的index也相应加1
 */

public class ViewPagerTabLayoutWithHead extends TabLayout {

    private String mHeadName;
    private OnClickListener mHeadClickListener;

    public ViewPagerTabLayoutWithHead(Context context) {
        super(context);
    }

    public ViewPagerTabLayoutWithHead(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindHeadTextView(String headName, OnClickListener clickListener) {
        mHeadName = headName;
        mHeadClickListener = clickListener;
    }

    @Override
    public void setupWithViewPager(@Nullable final ViewPager viewPager) {
        // Both values are needed later: the name for the head tab's text and the listener for the
        // tab-select handler.
        if (mHeadName == null || mHeadClickListener == null){
            throw new RuntimeException("please invoke bindHeadTextView before setupWithViewPager");
        }

        // The base setup adds one tab per page. The head is inserted at index 0 afterwards, so
        // page i ends up at tab i + 1. Auto refresh is off, so an adapter data change does not
        // rebuild the tabs and drop the head.
        super.setupWithViewPager(viewPager, false);

        if(viewPager != null){
            // 坐标和下标都可上移一位
            viewPager.clearOnPageChangeListeners();
            // A scroll on page 2 is reported to the tab strip as tab 3, so the indicator never
            // rests on the head.
            viewPager.addOnPageChangeListener(new TabLayoutOnPageChangeListener(this){
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    super.onPageScrolled(position + 1, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position + 1);
                }
            });

            // 前面预留了一个单独显示的Tab, 因此后续的坐标都要加1, 但是必须要保证responseTab下标和index一致
            clearOnTabSelectedListeners();
            addOnTabSelectedListener(new ViewPagerOnTabSelectedListener(viewPager){
                @Override
                public void onTabSelected(Tab tab) {
                    // The head is tab 0, so tab 3 maps to page 2, while the head gives -1 and
                    // takes the else branch.
                    final int index = tab.getPosition() - 1;
                    if (index >= 0){
                        viewPager.setCurrentItem(index);
                    }else {
                        int currentIndex = viewPager.getCurrentItem() + 1;
                        // Child 0 of the TabLayout is its tab strip, and that strip's first child
                        // is the head tab's view, which is handed to the click listener.
                        final LinearLayout firstTab = (LinearLayout) getChildAt(0);
                        mHeadClickListener.onClick(firstTab.getChildAt(0));

                        // 第一个Tab是单独显示的Tab, 点击后重新选中当前页对应的Tab
                        Tab responseTab = getTabAt(currentIndex);
                        // Throws if no tab exists at that index.
                        Objects.requireNonNull(responseTab).select();
                    }
                }
            });
        }


        // Added with selection off, so the tab selected by the base setup keeps its selection and
        // the head's click action is not triggered.
        addTab(newTab().setText(mHeadName), 0, false);
    }
}
