/*
 * Hosts the favourites tab pager. When FavorHostViewModel.categories changes, the pager adapter's
 * groups are rebuilt and the state layout switches between empty, content and error. Categories
 * are reloaded when the fragment is shown again or resumed after a pause. Each page is a
 * FavorListFragment built from one MaterialGroup. The selected page's category is reported to the
 * activity-scoped StatisticsViewModel, but only while the favourites main tab is active.
 */
package com.eltator.vanilla.activity.album.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import app.core.VideoUtils;
import app.log.DebugLog;
import app.ui.state.FavorEmptyState;
import app.ui.state.LoginOtherState;
import app.album.fragment.listener.FavorHostClickListener;
import app.album.fragment.listener.FavorLoginObserver;
import album.selection.MaterialCallback;
import app.music.library.list.HotPlaceholderBinder;

import com.eltator.refreshlayout.state.StateLayout;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.album.bean.MaterialCategoryWrapper;
import com.eltator.vanilla.activity.album.bean.MaterialGroup;
import com.eltator.vanilla.activity.album.subtab.SubTabNavigator;
import com.eltator.vanilla.activity.album.viewmodel.FavorHostViewModel;
import com.eltator.vanilla.activity.album.viewmodel.StatisticsViewModel;
import com.eltator.vanilla.viewmodel.GlobalViewModel;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class FavorHostFragment extends Fragment implements MaterialCallback {

    public FavorHostViewModel viewModel;
    public MagicIndicator tabIndicator;

    public ViewPager viewPager;
    public MaterialGroupPagerAdapter pagerAdapter;
    public StateLayout stateLayout;

    /**
     * Set in onPause and never cleared, so every resume after the first pause reloads the
     * categories.
     */
    public boolean wasPaused = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_result_container, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.viewModel = new ViewModelProvider(this).get(FavorHostViewModel.class);
        viewModel.view = this;
        // This observer is registered before stateLayout and pagerAdapter are assigned below. It
        // still works because LiveData delivers values only once the view lifecycle is started,
        // which happens after this method returns.
        viewModel.categories.observe(getViewLifecycleOwner(), categoryWrappers -> {
            if (categoryWrappers == null || categoryWrappers.size() == 0) {
                DebugLog.log("is null");
                // A null or empty list leaves the adapter's groups untouched and only shows the
                // empty state.
                stateLayout.setState("EMPTY");
            } else {
                stateLayout.setState("CONTENT");
                MaterialGroupPagerAdapter adapter = pagerAdapter;
                adapter.groups.clear();
                ArrayList<MaterialGroup> groups = new ArrayList<>();
                for (MaterialCategoryWrapper wrapper : categoryWrappers) {
                    groups.add(wrapper.getMaterialGroup());
                }
                // With two or more categories, a "total" group with id -1 is placed first. For
                // example, 3 categories give 4 tabs, and tab i shows category i-1. With exactly
                // one category there is no total tab, and tab 0 is that category.
                if (groups.size() > 1) {
                    MaterialGroup totalGroup = new MaterialGroup(getString(R.string.tab_name_favor_total), -1);
                    adapter.groups.add(totalGroup);
                }
                adapter.groups.addAll(groups);
                // 数据加载后为第一个tab上报一次
                trackCategorySelection(this, 0);
                // Because getItemPosition returns POSITION_NONE, this call makes the pager
                // recreate its pages from the new groups.
                adapter.notifyDataSetChanged();
            }
        });

        stateLayout = view.findViewById(R.id.stateLayout);
        stateLayout.setLoadingView(new HotPlaceholderBinder());
        stateLayout.setEmptyView(new FavorEmptyState());
        LoginOtherState loginOtherState = new LoginOtherState();
        stateLayout.setOtherView(loginOtherState);
        loginOtherState.loginButton.setOnClickListener(new FavorHostClickListener(this));
        AppCompatButton button = loginOtherState.loginButton;
        VideoUtils.setTouchListener(button, button, 0.8f, 150);

        pagerAdapter = new MaterialGroupPagerAdapter(getChildFragmentManager());
        viewPager = view.findViewById(R.id.viewPager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Reports every page change, using the position as an index into the adapter's
                // groups.
                trackCategorySelection(FavorHostFragment.this, position);
            }
        });

        tabIndicator = view.findViewById(R.id.materialTabIndicator);
        SubTabNavigator navigator = new SubTabNavigator(getActivity());
        navigator.attachViewPager(viewPager, tabIndicator);

        GlobalViewModel.getInstance().getLoginResultLiveData().observe(getViewLifecycleOwner(), new FavorLoginObserver(this));

        DebugLog.trace();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    @MainThread
    public void onHiddenChanged(boolean hidden) {
        DebugLog.trace();
        if (!hidden) {
            // Reloads when the fragment is shown again after being hidden.
            viewModel.loadCategories(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        wasPaused = true;
        DebugLog.trace();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.trace();
        // The first resume does not load here; only resumes that follow a pause do.
        if (wasPaused) {
            viewModel.loadCategories(this);
        }
    }

    @Override
    public void onLoadFinished() {

    }

    @Override
    public void onLoadFailed(@NonNull String errorMsg) {
        // Detached fragments ignore the failure.
        if (isDetached()) {
            return;
        }

        // The error message is passed to the state layout as the state to show.
        stateLayout.setState(errorMsg, true);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onLoadStarted() {

    }

    public class MaterialGroupPagerAdapter extends FragmentStatePagerAdapter {

        public List<MaterialGroup> groups = new ArrayList<>();

        public MaterialGroupPagerAdapter(@NonNull FragmentManager fm) {
            // Only the currently visible page is moved to the resumed state; the other pages stay
            // started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Each call creates a fresh page. The page receives its group and its tab position,
            // and FavorListFragment uses position 0 as the combined list and position minus one as
            // the category index otherwise.
            MaterialGroup group = groups.get(position);
            FavorListFragment fragment = new FavorListFragment();
            Bundle args = new Bundle();
            args.putSerializable("material_group", group);
            // 第一个tab 为全部收藏列表 positon =0
            args.putInt("tab_position", position);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return groups.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
            // so stale pages are never kept after the groups change.
            return POSITION_NONE;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return groups.get(position).getCategoryName();
        }
    }

    public static void trackCategorySelection(FavorHostFragment hostFragment, int position) {
        // The StatisticsViewModel is scoped to the activity, so it is the same instance the list
        // pages use.
        StatisticsViewModel statisticsViewModel = new ViewModelProvider(hostFragment.requireActivity()).get(StatisticsViewModel.class);
        String mainTab = statisticsViewModel.tab;
        // 仅在收藏tab下上报所选分类
        if (hostFragment.getString(R.string.result_tab_favor).equals(mainTab)) {
            // position must be a valid index into groups, otherwise get throws.
            MaterialGroup selectedGroup = hostFragment.pagerAdapter.groups.get(position);
            // String.valueOf turns a null category name into the text "null" instead of failing.
            statisticsViewModel.selectTheme(String.valueOf(selectedGroup.getCategoryName()));
        }
    }
}
