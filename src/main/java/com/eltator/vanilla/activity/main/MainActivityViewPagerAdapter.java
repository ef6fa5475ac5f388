/*
 * Supplies the pages of the main activity's ViewPager2. Position 0 is the draft page, 1 is the
 * course page and 2 is the template draft page. The page count is 3 only while template mode is
 * on, so position 2 is requested only in that mode.
 */
package com.eltator.vanilla.activity.main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.eltator.vanilla.activity.course.CourseFragment;
import com.eltator.vanilla.activity.draft.DraftFragment;
import com.eltator.vanilla.template.fragment.TemplateDraftFragment;

import kotlin.jvm.internal.Intrinsics;

import template.export.TemplateModeConfig;

public final class MainActivityViewPagerAdapter extends FragmentStateAdapter {

    /**
     * Created once per adapter, so each request for position 0 returns this same instance.
     */
    public final DraftFragment draftFragment = new DraftFragment();

    public final TemplateDraftFragment templateDraftFragment = new TemplateDraftFragment();

    public MainActivityViewPagerAdapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        Intrinsics.checkNotNullParameter(fragmentActivity, "activity");
    }

    @Override
    public Fragment createFragment(int position) {
        if (position == 0) {
            return draftFragment;
        } else if (position == 1) {
            // A new CourseFragment is built on every call for position 1.
            return new CourseFragment();
        } else if (position == 2) {
            Intrinsics.checkNotNull(templateDraftFragment);
            return templateDraftFragment;
        }

        // Reached for any position outside 0 to 2, such as 3, and fails with an
        // IllegalStateException.
        String message = Intrinsics.stringPlus("Unsupported fragment position in main activity viewpager! Position: ", position);
        throw new IllegalStateException(message.toString());
    }

    @Override
    public int getItemCount() {
        // The template mode flag is read on every call, so a change in the flag changes the page
        // count the next time the pager asks.
        return TemplateModeConfig.companion.getInstance().isTemplateMode().booleanValue() ? 3 : 2;
    }

}
