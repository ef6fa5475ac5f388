/*
 * Hosts a swipeable pager with one RemoteMaterialListFragment page per MaterialZone, plus a tab
 * indicator wired in by SubTabNavigator. In onViewCreated it builds the pager and asks
 * RemoteMaterialHostViewModel to load zones, whose results reach this fragment through
 * RemoteMaterialListObserver and the MaterialCallback methods. When hosted by MainActivity, it
 * also listens to a shared activity view model for unlock results and for requests to jump to a
 * zone type. When hosted by MaterialWarehouseActivity, it preselects a zone type from the launch
 * intent. Jumps requested before zones are loaded are kept in pendingZonePosition, and unlock
 * results wait in pendingUnlockResult until the pager settles. Each selected page title is
 * reported to StatisticsViewModel.
 */
package com.eltator.vanilla.activity.album.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.eltator.refreshlayout.state.StateLayout;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.MainActivity;
import com.eltator.vanilla.activity.album.MaterialWarehouseActivity;
import com.eltator.vanilla.activity.album.bean.MaterialZone;
import com.eltator.vanilla.activity.album.subtab.SubTabNavigator;
import com.eltator.vanilla.activity.album.viewmodel.RemoteMaterialHostViewModel;
import com.eltator.vanilla.activity.album.viewmodel.StatisticsViewModel;
import com.eltator.vanilla.fragment.album.viewmodel.IndexMaterialSharedViewModel;
import com.eltator.vanilla.net.model.material.UnlockCodeVerifyResult;

import app.core.VideoUtils;
import app.video.util.VideoUtilsKt;
import app.log.DebugLog;
import app.ui.state.DefaultErrorState;
import app.album.fragment.listener.PageIndexObserver;
import app.album.fragment.listener.RemoteMaterialListObserver;
import app.album.fragment.listener.UnlockCodeObserver;
import album.selection.AudioPreviewPlayer;
import album.selection.MaterialCallback;
import album.selection.PlaybackCallback;
import app.music.library.list.HotPlaceholderBinder;
import app.util.StringHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Pair;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class RemoteMaterialHostFragment extends Fragment implements MaterialCallback {

    /**
     * Page index zero, the first zone tab.
     */
    public static final int defaultPosition = 0;

    /**
     * Scoped to this fragment. Its view field points back here between onViewCreated and
     * onDestroyView, so that reference must be cleared when the view goes away.
     */
    public RemoteMaterialHostViewModel viewModel;

    public StateLayout stateLayout;
    /**
     * A zone type waiting for zones to load, or -1 when nothing is waiting. selectZoneByType
     * resets it to -1.
     */
    public int pendingZonePosition = -1;

    public ViewPager viewPager;
    public MagicIndicator magicIndicator;
    public RemoteMaterialAdapter adapter;
    /**
     * Set only when the host is MainActivity. The unlock handling in the page listener does
     * nothing while this is null.
     */
    @Nullable
    public IndexMaterialSharedViewModel sharedViewModel;

    // 记录临时解锁码对应的分区类型，待滑动到对应的Fragment再发送解锁事件
    @Nullable
    public Pair<String, UnlockCodeVerifyResult> pendingUnlockResult = null;


    public RemoteMaterialHostFragment() {
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the adapter lets the pager drop its child page fragments along with the
        // destroyed view.
        viewPager.setAdapter(null);
        // Clears the back reference set in onViewCreated, so the view model, which outlives the
        // view, does not keep this fragment reachable.
        viewModel.view = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        stateLayout = view.findViewById(R.id.state_layout);
        stateLayout.setLoadingView(new HotPlaceholderBinder());
        // Uses the child fragment manager so the page fragments follow this fragment's lifecycle.
        adapter = new RemoteMaterialAdapter(getChildFragmentManager());
        viewPager = view.findViewById(R.id.view_pager);
        viewPager.setAdapter(adapter);
        magicIndicator = view.findViewById(R.id.magic_indicator);

        SubTabNavigator subTabNavigator = new SubTabNavigator(requireActivity());
        subTabNavigator.attachViewPager(viewPager, magicIndicator);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // Pending unlocks are applied only once scrolling has fully stopped, so the page
                // that finally settles is the one checked.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // 最终位置的回调
                    if (pendingUnlockResult != null && sharedViewModel != null) {
                        int index = adapter.indexOfZoneId(pendingUnlockResult.getSecond().getZoneId());
                        // If the pager settled on a page other than the unlocked zone, or the zone
                        // id was not found (index -1), the result is not applied. It is still
                        // discarded below.
                        if (viewPager.getCurrentItem() == index) {
                            try {
                                Fragment pageFragment = VideoUtils.getPagerFragment(viewPager, index);
                                // Turns a missing page fragment into the NullPointerException
                                // caught below, so a page that is not instantiated is skipped
                                // rather than crashing.
                                Objects.requireNonNull(pageFragment);
                                ((RemoteMaterialListFragment)pageFragment)
                                        .applyUnlockResult(pendingUnlockResult.getFirst(), pendingUnlockResult.getSecond());
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
                        // Cleared after every settle while it is set, so each unlock result gets
                        // only one chance to apply.
                        pendingUnlockResult = null;
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Each page change reports that page's title for statistics.
                reportPageTitle(position);
            }
        });


        // The retry button is wired only when the error view is the default one. Tapping it
        // reloads the zone list.
        if (stateLayout.getErrorView() instanceof DefaultErrorState) {
            DefaultErrorState errorView = (DefaultErrorState) stateLayout.getErrorView();
            errorView.refreshView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.loadZones();
                }
            });
        }

        viewModel =
                new ViewModelProvider(this).get(RemoteMaterialHostViewModel.class);
        RemoteMaterialListObserver listener;
        AppCompatActivity host = (AppCompatActivity) requireActivity();
        // Only the MainActivity host gets the shared events: unlock results and jumps to a zone
        // tab.
        if (host instanceof MainActivity) {
            sharedViewModel = new ViewModelProvider(host)
                    .get(IndexMaterialSharedViewModel.class);
            // 更新解锁码
            VideoUtilsKt.observeEvent((MutableLiveData) sharedViewModel.getZoneLocationLiveData(),
                    RemoteMaterialHostFragment.this,
                    RemoteMaterialHostFragment.class.getCanonicalName(),
                    new UnlockCodeObserver(this));
            // 滑动到对应的Tab
            VideoUtilsKt.observeEvent((MutableLiveData) sharedViewModel.getZoneTypeLiveData(),
                    RemoteMaterialHostFragment.this,
                    RemoteMaterialHostFragment.class.getCanonicalName(),
                    new PageIndexObserver(this));
        } else if (host instanceof MaterialWarehouseActivity) {
            // The ordinal of the intent's PURPOSE extra decides which zone type to preselect. At
            // this point the adapter is still empty, so scheduleZoneSelection only stores the type
            // as pending.
            int purposeOrdinal = ((MaterialWarehouseActivity.PURPOSE_ENUM) host.getIntent()
                    .getSerializableExtra("PURPOSE")).ordinal();
            if (purposeOrdinal == 11) {
                scheduleZoneSelection(3);
            } else if (purposeOrdinal == 12) {
                scheduleZoneSelection(2);
            }

        }


        // Set before loadZones so the view model can reach this fragment when results arrive.
        viewModel.view = this;
        // 加载数据
        listener = new RemoteMaterialListObserver(this);
        // Observing with the view lifecycle owner removes the observer when the view is destroyed,
        // which matches the adapter reset in onDestroyView.
        viewModel.zones.observe(getViewLifecycleOwner(), listener);
        viewModel.loadZones();
    }

    // 显示指定位置
    public final void selectZoneByType(int zoneType) {
        // Finds the first zone whose type matches. For example, with types [1, 3, 2] and zoneType
        // 3, index becomes 1. A type that is not found leaves -1 and changes nothing.
        int index = -1;
        for (int position = 0; position < adapter.zones.size(); position++) {
            if (adapter.zones.get(position).getZoneType() == zoneType) {
                index = position;
                break;
            }
        }
        if (index >= 0) {
            // Already on the target page, so there is nothing to move and no report is made.
            if (index != viewPager.getCurrentItem()) {
                viewPager.setCurrentItem(index);
                reportPageTitle(index);
            }
        }
        // Reset on every path, even when the type was not found, so a stale pending jump is never
        // retried.
        pendingZonePosition = -1;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            MediaPlayer player = AudioPreviewPlayer.player;
            if (player != null) {
                StringHelpers.resetPlayer(player, null, null);
            }
            AudioPreviewPlayer.player = null;
            PlaybackCallback playbackCallback = AudioPreviewPlayer.listener;
            if (playbackCallback != null) {
                playbackCallback.onComplete();
            }
            AudioPreviewPlayer.listener = null;
        }
    }


    @Override
    public void onLoadStarted() {
    }


    @Override
    public void onLoadFailed(@NonNull String errorMsg) {
        // A load failure switches the state layout to its error view with the given message. The
        // retry button on that view calls loadZones again.
        stateLayout.setState(errorMsg, true);
    }

    @Override
    public void onLoadFinished() {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }

        // 创建及屏幕旋转触发
        DebugLog.d("RemoteMaterialHostFragment 创建");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_index_remote_material, container, false);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        DebugLog.d(String.valueOf(hidden));
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * @param zonePosition 指定需要显示的分区
     */
    public final void scheduleZoneSelection(int zonePosition) {


        if (adapter.zones == null || adapter.zones.isEmpty()) {
            pendingZonePosition = zonePosition;

        } else {

            selectZoneByType(zonePosition);

        }
    }


    public final void reportPageTitle(int pageNumber) {
        // Throws if pageNumber is outside the zone list. A null title is reported as the text
        // "null".
        CharSequence pageTitle = adapter.getPageTitle(pageNumber);
        StatisticsViewModel statisticsVM = new ViewModelProvider(requireActivity())
                .get(StatisticsViewModel.class);
        statisticsVM.selectTheme(String.valueOf(pageTitle));
    }


    /**
     * Only the current page is resumed. Pages that go out of range are destroyed with their state
     * saved and are rebuilt through getItem when needed.
     */
    public class RemoteMaterialAdapter extends FragmentStatePagerAdapter {


        /**
         * The page index equals the list index. getCount, getItem, getPageTitle and the host's
         * lookups all read this list.
         */
        public List<MaterialZone> zones = new ArrayList<>();

        public RemoteMaterialAdapter(FragmentManager fm) {
            super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            new ArrayList<>();
        }

        @Override
        @NonNull
        public Fragment getItem(int position) {
            // Each call builds a new page and passes the zone and its position through the
            // arguments, so the page can be recreated from saved state without this adapter.
            MaterialZone materialZone = zones.get(position);
            RemoteMaterialListFragment fragment = new RemoteMaterialListFragment();
            Bundle args = new Bundle();
            args.putSerializable("material_zone", materialZone);
            args.putInt("material_position", position);
            fragment.setArguments(args);
            return fragment;
        }



        @Override
        public int getCount() {
            return zones.size();


        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab label is the zone's name, and reportPageTitle sends the same text to
            // statistics.
            return zones.get(position).zoneName;
        }



        /**
         * Returns the list index of the first zone with this id, or -1 when the list is empty or
         * no zone matches. The scroll listener compares the result with the current pager item.
         */
        public int indexOfZoneId(String zoneId) {
            if (zones.isEmpty()) {
                return -1;
            } else {
                for (MaterialZone materialZone : zones) {
                    if (materialZone.zoneId
                            .equals(zoneId)) {
                        return zones.indexOf(materialZone);
                    }
                }
                return -1;
            }
        }



    }

}
