/*
 * Switches the bottom-bar fragments inside fragment_container by hiding the current one and
 * showing the requested one, instead of replacing it. Each fragment is looked up by its enum tag
 * and is created and added only the first time it is needed. currentType records the last
 * requested type between calls, and each call ends in a synchronous commit.
 */
package com.eltator.vanilla.activity.main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.eltator.vanilla.R;
import com.eltator.vanilla.fragment.index.IndexFragment;
import com.eltator.vanilla.navigation.VersaNavHostFragment;

import kotlin.jvm.internal.Intrinsics;

import kotlin.NoWhenBranchMatchedException;

public final class MainFragmentAdapter {

    public final FragmentManager fragmentManager;

    public MainFragmentAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
    }

    /**
     * Null until the first showFragment call. After that it always holds the last requested type.
     */
    public FragmentType currentType;

    public final void showFragment(FragmentType type) {
        Intrinsics.checkNotNullParameter(type, "type");

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Intrinsics.checkNotNullExpressionValue(transaction, "beginTransaction()");

        // If the same type is requested again, nothing is hidden or shown, but the empty
        // transaction is still committed.
        if (currentType != type) {
            if (currentType != null) {
                Fragment currentFragment = fragmentManager.findFragmentByTag(currentType.getTag());
                if (currentFragment != null) {
                    transaction.hide(currentFragment);
                }
            }

            // Looking the fragment up by tag reuses one that was added earlier, so a tab never
            // gets a second copy.
            Fragment fragment = fragmentManager.findFragmentByTag(type.getTag());
            if (fragment == null) {
                switch (type) {
                    case MATERIAL_LIBRARY:
                        fragment = VersaNavHostFragment.create(R.navigation.nav_graph_index);
                        Intrinsics.checkNotNullExpressionValue(fragment, "create(R.navigation.nav_graph_index)");
                        break;
                    case MATERIAL_INDEX:
                        fragment = new IndexFragment();
                        break;
                    case MINE:
                        fragment = VersaNavHostFragment.create(R.navigation.nav_graph_main_mine);
                        Intrinsics.checkNotNullExpressionValue(fragment, "create(R.navigation.nav_graph_main_mine)");
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }

                // Adding with the type's tag is what lets the tag lookups in later calls find this
                // fragment.
                transaction.add(R.id.fragment_container, fragment, type.getTag());
            }
            // Also needed for a reused fragment, because it stays hidden from the call that
            // switched away from it.
            transaction.show(fragment);
        }

        currentType = type;

        // Runs the transaction immediately, so the next call's findFragmentByTag already sees the
        // added and hidden fragments. It is allowed even after the activity state is saved, at the
        // cost of that change possibly not being restored.
        transaction.commitNowAllowingStateLoss();
    }

    public enum FragmentType {
        MATERIAL_LIBRARY,
        MATERIAL_INDEX,
        MINE;


        // 供 FragmentManager 使用的 Tag
        private final String tag = Intrinsics.stringPlus("MainActivity-BottomBar-Fragment-", name());

        public final String getTag() {
            return tag;
        }

    }
}
