/*
 * Supplies the three tabs of the caption animation picker, each a child fragment for one animation
 * type, and titles them from string resources through the host fragment's context. Created
 * children are recorded in the host's childFragments map keyed by type, which is how
 * CaptionAnimSelectListener later reaches a sibling tab to clear its selection.
 */
package app.video.captionanim;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.eltator.vanilla.activity.video.menu.layer.caption.CaptionAnimFragment;
import com.eltator.vanilla.activity.video.menu.layer.caption.adapter.AnimSelectRVAdapter;
import com.eltator.vanilla.activity.video.menu.layer.caption.childtab.CaptionAnimChildFragment;

public class CaptionAnimPagerAdapter extends FragmentPagerAdapter {

    public final CaptionAnimFragment fragment;
    public final AnimSelectRVAdapter.SelectionListener listener;

    public CaptionAnimPagerAdapter(CaptionAnimFragment fragment, @NonNull FragmentManager fm, int behavior, AnimSelectRVAdapter.SelectionListener listener) {
        super(fm, behavior);
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // This count limits the positions getItem and getPageTitle receive to 0, 1 and 2.
        return 3;
    }

    @Override
    @Nullable
    public CharSequence getPageTitle(int position) {
        Context ctx = fragment.getContext();
        // With no attached context, the title falls back to the adapter default.
        return ctx != null ? ctx.getString(position == 0 ? 2131820745 : position == 1 ? 2131820747 : 2131820746) : super.getPageTitle(position);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        CaptionAnimChildFragment fragment1 = null;
        if (position == 0) {
            fragment1 = new CaptionAnimChildFragment(fragment.caption, listener, 7, fragment.resource);
            // The key is the animation type (7, 8 or 9), not the page position, and a recreated
            // item replaces the earlier map entry.
            fragment.childFragments.put(7, fragment1);
        } else if (position == 1) {
            fragment1 = new CaptionAnimChildFragment(fragment.caption, listener, 8, fragment.resource);
            fragment.childFragments.put(8, fragment1);
        } else if (position == 2) {
            fragment1 = new CaptionAnimChildFragment(fragment.caption, listener, 9, fragment.resource);
            fragment.childFragments.put(9, fragment1);
        }
        return fragment1;
    }
}
