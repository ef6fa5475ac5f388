/*
 * Replaces the stock fragment navigator with one that keeps each visited destination's fragment in
 * the container, hiding it instead of replacing it. The navigator and the FragmentManager share a
 * naming rule: each transaction is named from the deque's size and the destination id, so a pop
 * can name the exact entry to remove. The deque is saved and restored with the navigator state, so
 * the names still match after recreation.
 */
package com.eltator.vanilla.navigation;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavDestination;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigator;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.fragment.NavHostFragment;

import java.util.ArrayDeque;

/**
 * The app's navigation host: a new destination is added over the current one, which is only
 * hidden, so its view (with its pagers and their pages) stays as it is; going back removes the top
 * destination and shows the one below again.
 */
public class VersaNavHostFragment extends NavHostFragment {

    public static VersaNavHostFragment create(int graphResId) {
        VersaNavHostFragment fragment = new VersaNavHostFragment();
        // Copies the graph arguments a stock NavHostFragment would receive, so this subclass loads
        // the same graph.
        fragment.setArguments(NavHostFragment.create(graphResId).getArguments());
        return fragment;
    }

    @NonNull
    @Override
    protected Navigator<? extends FragmentNavigator.Destination> createFragmentNavigator() {
        // Fragments go into this host's child manager, inside the container that has this
        // fragment's id.
        return new HidingNavigator(requireContext(), getChildFragmentManager(), getId());
    }

    /** FragmentNavigator's back stack, with hide and add in place of replace. */
    @Navigator.Name("fragment")
    static final class HidingNavigator extends FragmentNavigator {
        private final Context context;
        private final FragmentManager manager;
        private final int containerId;
        /**
         * Destination ids in navigation order; the deque's size when each one is added forms that
         * transaction's name.
         */
        private final ArrayDeque<Integer> backStack = new ArrayDeque<>();

        HidingNavigator(Context context, FragmentManager manager, int containerId) {
            super(context, manager, containerId);
            this.context = context;
            this.manager = manager;
            this.containerId = containerId;
        }

        @Nullable
        @Override
        public NavDestination navigate(@NonNull Destination destination, @Nullable Bundle args,
                                       @Nullable NavOptions navOptions, @Nullable Navigator.Extras navigatorExtras) {
            if (manager.isStateSaved()) {
                // Once state is saved a commit would throw, so the navigation is dropped and null
                // reports that nothing happened.
                return null;
            }
            String className = destination.getClassName();
            // A class name that starts with a dot is relative to the app package.
            if (className.charAt(0) == '.') {
                className = context.getPackageName() + className;
            }
            Fragment fragment = instantiateFragment(context, manager, className, args);
            fragment.setArguments(args);
            FragmentTransaction transaction = manager.beginTransaction();
            // The current fragment is hidden, not removed, so its view stays alive under the new
            // one.
            if (manager.getPrimaryNavigationFragment() != null) {
                transaction.hide(manager.getPrimaryNavigationFragment());
            }
            transaction.add(containerId, fragment);
            transaction.setPrimaryNavigationFragment(fragment);
            // The first destination is not put on the manager's back stack. For example, with two
            // ids held, navigating to id 7 names the entry "3-7".
            if (!backStack.isEmpty()) {
                transaction.addToBackStack((backStack.size() + 1) + "-" + destination.getId());
            }
            transaction.setReorderingAllowed(true);
            transaction.commit();
            backStack.add(destination.getId());
            return destination;
        }

        @Override
        public boolean popBackStack() {
            if (backStack.isEmpty() || manager.isStateSaved()) {
                return false;
            }
            // Rebuilds the same name: three ids with 7 last gives "3-7", and the inclusive pop
            // removes that entry, which shows the hidden fragment again.
            manager.popBackStack(backStack.size() + "-" + backStack.peekLast(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            backStack.removeLast();
            return true;
        }

        @Nullable
        @Override
        public Bundle onSaveState() {
            Bundle state = new Bundle();
            // Ids are saved in deque order, from the first destination to the last.
            int[] ids = new int[backStack.size()];
            int index = 0;
            for (Integer id : backStack) {
                ids[index++] = id;
            }
            state.putIntArray("backStackIds", ids);
            return state;
        }

        @Override
        public void onRestoreState(@NonNull Bundle savedState) {
            int[] ids = savedState.getIntArray("backStackIds");
            // The deque is replaced only if a saved array exists.
            if (ids != null) {
                backStack.clear();
                for (int id : ids) {
                    backStack.add(id);
                }
            }
        }
    }
}
