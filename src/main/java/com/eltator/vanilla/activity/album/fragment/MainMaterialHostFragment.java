/*
 * Hosts a material-picker screen with a header of three tabs (album, whole warehouse, favourites)
 * above a content area, and swaps the matching child fragment into that area. The purpose extra on
 * the host activity's intent decides which tabs stay visible and which opens first, and it also
 * names the statistics session started in onCreate. Between onAttach and onDetach the fragment is
 * registered as an observer of an activity-scoped MaterialSelectionViewModel, whose onTranslate
 * callbacks pad the bottom of the content area. Tab clicks go through onClick, which records the
 * tab title, restyles the tabs and shows, hides or adds child fragments by tag.
 */
package com.eltator.vanilla.activity.album.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.gyf.immersionbar.ImmersionBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.album.MaterialWarehouseActivity;
import com.eltator.vanilla.activity.album.viewmodel.MaterialSelectionViewModel;
import com.eltator.vanilla.activity.album.viewmodel.StatisticsViewModel;
import com.eltator.vanilla.fragment.album.AlbumFragment;

import app.album.selection.BoxTranslateListener;

public class MainMaterialHostFragment extends Fragment implements BoxTranslateListener, View.OnClickListener {

    public MaterialSelectionViewModel selectionViewModel;

    public View contentView;
    public View albumTab;
    public View remoteTab;
    public View favorTab;


    public MainMaterialHostFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
        // A session is started only when the host is MaterialWarehouseActivity, and a missing
        // PURPOSE extra falls back to HOME_MATERIAL so that name() has a value to read.
        if (requireActivity() instanceof MaterialWarehouseActivity) {
            MaterialWarehouseActivity.PURPOSE_ENUM purpose = (MaterialWarehouseActivity.PURPOSE_ENUM) ((MaterialWarehouseActivity) requireActivity())
                    .getIntent().getSerializableExtra("PURPOSE");
            if(purpose == null){
                purpose = MaterialWarehouseActivity.PURPOSE_ENUM.HOME_MATERIAL;
            }
            // The statistics view model is scoped to the activity, so this session is the one that
            // recordStatistics reports tab selections into.
            new ViewModelProvider(requireActivity()).get(StatisticsViewModel.class).startSession(purpose.name());
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        int statusBarHeight = ImmersionBar.getStatusBarHeight(getActivity());
        View root = inflater.inflate(R.layout.fragment_main_material_host, container, false);
        // The tab bar's top is padded by the status bar height so the tabs sit below the status
        // bar in the immersive layout.
        root.findViewById(R.id.tab).setPadding(0, statusBarHeight, 0, 0);

        return root;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        //解注册一个观察者
        if (selectionViewModel.observers.contains(this)) {
            selectionViewModel.observers.remove(this);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentView = view.findViewById(R.id.content);
        albumTab = view.findViewById(R.id.tab_album);
        albumTab.setOnClickListener(this);
        remoteTab = view.findViewById(R.id.tab_remote_material);
        remoteTab.setOnClickListener(this);
        favorTab = view.findViewById(R.id.tab_favor);
        favorTab.setOnClickListener(this);
        view.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Delegates to the activity's back handling, so this button behaves like the
                // system back key.
                MainMaterialHostFragment.this.getActivity().onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // The album tab is the default, so any purpose outside the cases below, or a non-warehouse
        // host, opens on the album tab.
        View defaultSelectView = albumTab;
        if (requireActivity() instanceof MaterialWarehouseActivity) {

            MaterialWarehouseActivity.PURPOSE_ENUM purpose = (MaterialWarehouseActivity.PURPOSE_ENUM) requireActivity()
                    .getIntent().getSerializableExtra("PURPOSE");
            //如果是要获取音乐素材
            if (MaterialWarehouseActivity.AUDIO_PURPOSES.contains(purpose)) {
                // Audio purposes leave only the album tab visible.
                remoteTab.setVisibility(View.GONE);
                favorTab.setVisibility(View.GONE);
                defaultSelectView = albumTab;
            } else if (purpose == MaterialWarehouseActivity.PURPOSE_ENUM.TEMPLATE_ENDING) {
                // The template ending purpose leaves only the warehouse tab visible and opens on
                // it.
                albumTab.setVisibility(View.GONE);
                favorTab.setVisibility(View.GONE);
                defaultSelectView = remoteTab;
            } else if (purpose == MaterialWarehouseActivity.PURPOSE_ENUM.TEMPLATE_BEGINNING) {
                // The template beginning purpose keeps all tabs but opens on the warehouse tab.
                defaultSelectView = remoteTab;
            }
        }
        // The default tab is selected through performClick so that onClick adds the first child
        // fragment and styles the tabs exactly as a user tap would.
        defaultSelectView.performClick();
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The view model is shared with the activity and registered here, before any view exists,
        // so translate callbacks can arrive early; this is why onTranslate checks contentView for
        // null.
        selectionViewModel = new ViewModelProvider(requireActivity()).get(MaterialSelectionViewModel.class);
        //注册一个观察者
        selectionViewModel.addObserver(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    public void onTranslate(float prev, float dist, float percentage) {
        if (null == contentView) {
            return;
        }
        // The bottom padding is the gap between the two offsets; for example, prev 20.0 and dist
        // 120.5 give 100 px, because the int cast drops the fraction.
        contentView.setPadding(0, 0, 0, (int) (dist - prev));
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Each tab id maps to a new child fragment, a tag equal to its simple class name and a
        // localized title; any other id leaves fragment null, so the click is only tracked.
        int viewId = view.getId();
        String title = "";
        Fragment fragment = null;
        String tag = "";
        switch (viewId) {
            case R.id.tab_album:
                fragment = new AlbumFragment();
                tag = AlbumFragment.class.getSimpleName();
                title = getString(R.string.my_album);
                break;
            case R.id.tab_favor:
                fragment = new FavorHostFragment();
                tag = FavorHostFragment.class.getSimpleName();
                title = getString(R.string.collection);
                break;
            case R.id.tab_remote_material:
                fragment = new RemoteMaterialHostFragment();
                tag = RemoteMaterialHostFragment.class.getSimpleName();
                title = getString(R.string.whole_warehouse);
                break;
        }
        if (null == fragment) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        recordStatistics(title);
        // All three tabs are reset to normal weight and accent colour, then the clicked tab is
        // made bold and white, so only one tab looks selected.
        int[] ids = new int[]{R.id.tab_album, R.id.tab_remote_material, R.id.tab_favor};
        for (int id : ids) {
            TextView tab = getView().findViewById(id);
            tab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tab.setTextColor(getResources().getColor(R.color.colorAccentLight));
            if (id == viewId) {
                tab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tab.setTextColor(getResources().getColor(R.color.white));
            }
        }

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // For each known tag, an existing fragment is shown if it matches the clicked tab and
        // hidden otherwise. The new instance built above is added only when no fragment with the
        // clicked tag exists yet, so revisiting a tab reuses the earlier fragment and its state.
        String[] tags = new String[]{AlbumFragment.class.getSimpleName(), RemoteMaterialHostFragment.class
                .getSimpleName(), FavorHostFragment.class.getSimpleName()};

        for (String tagName : tags) {
            if (null != fm.findFragmentByTag(tagName)) {
                if (tagName.equals(tag)) {
                    ft.show(fm.findFragmentByTag(tag));
                } else {
                    ft.hide(fm.findFragmentByTag(tagName));
                }
                continue;
            }
            if (tagName.equals(tag)) {
                ft.add(R.id.content, fragment, tag);
            }

        }
        // commit schedules the transaction to run later on the main thread rather than executing
        // it immediately.
        ft.commit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Passes the tab title to the activity-scoped StatisticsViewModel as the selected tab; onClick
     * calls it for every valid tab click, including the initial performClick.
     */
    public final void recordStatistics(String $title) {
        //记录在这个视图里的动作
        new ViewModelProvider(requireActivity()).get(StatisticsViewModel.class).selectTab($title);
    }
}
