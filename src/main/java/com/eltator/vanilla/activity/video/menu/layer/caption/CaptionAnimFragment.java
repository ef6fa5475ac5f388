/*
 * Panel for choosing caption animations. onCreateView builds a tabbed ViewPager and a seek-bar
 * controller, onViewCreated binds the apply-all control, and onActivityCreated requests the
 * animation list from the network. On success the response is kept in resource and pushed into
 * each child fragment held in childFragments, which then reloads. On failure the content is hidden
 * and an error view with retry is shown. setupAnimPanel seeds the seek bars from the caption's
 * current animation durations, converted from microseconds to seconds, and picks the starting
 * page. When the view detaches, the tracked child fragments are removed from the child fragment
 * manager.
 */
package com.eltator.vanilla.activity.video.menu.layer.caption;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewKt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.meicam.sdk.NvsStreamingContext;
import com.eltator.library.base.net.response.BaseModel;
import com.eltator.library.base.net.response.BaseObjModel;
import com.eltator.library.video.bean.clip.Caption;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.menu.layer.caption.childtab.CaptionAnimChildFragment;
import com.eltator.vanilla.net.model.caption.CaptionAnimResourse;
import com.eltator.vanilla.widget.error.NetErrorView;
import com.eltator.vanilla.widget.seekbar.CaptionLoopAnimSeekBar;
import com.eltator.vanilla.widget.seekbar.InOutSeekBar;

import app.ui.misc.CaptionSeekListener;
import app.ui.misc.InOutSeekListener;
import app.ui.misc.SeekBarController;
import app.ui.misc.SimpleTabSelectedListener;
import caption.style.layer.LayerMarker;
import app.video.captionanim.CaptionAnimDurationListener;
import app.video.captionanim.CaptionAnimFragmentCallback;
import app.video.captionanim.CaptionAnimPagerAdapter;
import app.video.captionanim.CaptionAnimPageListener;
import app.video.captionanim.CaptionAnimSelectListener;
import app.video.captionanim.TabLayoutRefresher;
import app.caption.style.listeners.CaptionApplyAllHelper;
import app.network.service.MontageApi;
import app.log.AppLog;
import app.core.VideoUtils;
import app.net.callback.BaseObserver;
import app.core.net.ServiceFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述:  Caption 动画选择面板
 */


public class CaptionAnimFragment extends Fragment implements CaptionApplyAllHelper {
    public ConstraintLayout contentLayout;
    public static final int DEFAULT_INDEX = 0;
    public SeekBarController animPanel;
    public NetErrorView errorView;

    public CaptionAnimFragment() {
    }

    @MainThread
    public CaptionAnimFragment(Caption caption, LayerMarker listener) {
        new ArrayList<>();
        callback = listener;
        this.caption = caption;
    }

    public LayerMarker callback;
    public Caption caption;
    /**
     * Keyed by Integer; this class only reads it, when the list loads and when the view detaches.
     */
    public Map<Integer, CaptionAnimChildFragment> childFragments = new HashMap<>();
    /**
     * Stays null until a request succeeds, and is replaced on each later success.
     */
    public CaptionAnimResourse resource = null;
    public ViewPager viewPager;

    @Override
    public void onApplyAllChanged(boolean selected) {
        CaptionApplyAllHelper.setApplyAllSelected(this, selected);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadCaptionAnims();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        CaptionApplyAllHelper.bindApplyAll(view, caption, callback);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_caption_menu_anim, container, false);
        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        FragmentManager fragmentManager = getChildFragmentManager();
        viewPager = view.findViewById(R.id.view_pager);
        contentLayout = view.findViewById(R.id.contentLayout);
        errorView = view.findViewById(R.id.errorView);
        // Retry goes through a callback holding this fragment.
        errorView.setOnRetry(new CaptionAnimFragmentCallback(this));
        InOutSeekBar inOutSeekBar = view.findViewById(R.id.inout_seekbar);
        CaptionLoopAnimSeekBar loopAnimSeekBar = view.findViewById(R.id.loop_seekbar);
        View btnModeIn = view.findViewById(R.id.btn_in);
        View btnModeOut = view.findViewById(R.id.btn_out);
        animPanel = new SeekBarController(inOutSeekBar, loopAnimSeekBar, btnModeIn, btnModeOut);
        // With this behavior only the current page's fragment reaches RESUMED; the others stop at
        // STARTED.
        viewPager.setAdapter(new CaptionAnimPagerAdapter(this, fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, new CaptionAnimSelectListener(this, animPanel)));

        viewPager.addOnPageChangeListener(new CaptionAnimPageListener(this));
        tabLayout.addOnTabSelectedListener(new SimpleTabSelectedListener());
        // Tabs are created from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
        // The adapter argument is null, and the remover does not store it.
        view.addOnAttachStateChangeListener(new ChildFragmentRemover(fragmentManager, childFragments, null));

        //加载一下按纽模式seek进度条
        setupAnimPanel(animPanel);
        // Posted so the refresh runs after the tabs have been laid out.
        tabLayout.post(new TabLayoutRefresher(tabLayout));
        return view;
    }

    public final void setupAnimPanel(SeekBarController animPanel) {
        // Without a caption, as with the no-argument constructor, the panel keeps its defaults and
        // onSetupDone is not reached.
        if (caption == null) {
            return;
        }
        CaptionAnimDurationListener animDurationListener = new CaptionAnimDurationListener(this);
        animPanel.loopSeekBar.addOnSeekValueChangedListener(new CaptionSeekListener(animDurationListener));
        animPanel.inOutSeekBar.setOnRangeListener(new InOutSeekListener(animDurationListener));
        // Microseconds to seconds, e.g. 3,500,000 µs becomes 3.5 s.
        float totalTime = 1f * caption.getPlayDuration() / 1000000;
        // Both in and out are checked first, then in only, then out only, then loop. A loop is
        // only looked at when neither in nor out exists, and its duration goes in the first
        // duration slot.
        if (caption.getCaptionAnim().hasInAnim() && caption.getCaptionAnim().hasOutAnim()) {
            animPanel.initState(3, 1f * caption.getCaptionAnim().getInAnimDurationMicroSec() / 1000000, 1f * caption.getCaptionAnim().getOutAnimDurationMicroSec() / 1000000, totalTime);
            animPanel.setMode(1);

        } else if (caption.getCaptionAnim().hasInAnim()) {
            animPanel.initState(1, 1f * caption.getCaptionAnim().getInAnimDurationMicroSec() / 1000000, 0f, totalTime);
            animPanel.setMode(1);

        } else if (caption.getCaptionAnim().hasOutAnim()) {
            animPanel.initState(2, 0f, 1f * caption.getCaptionAnim().getOutAnimDurationMicroSec() / 1000000, totalTime);
            // Out-only starts on page 1, loop on page 2; every other case keeps the pager on page
            // 0.
            viewPager.setCurrentItem(1);
            animPanel.setMode(2);
        } else if (caption.getCaptionAnim().hasLoopAnim()) {
            animPanel.initState(4, 1f * caption.getCaptionAnim().getLoopAnimDurationMicroSec() / 1000000, 0f, totalTime);
            viewPager.setCurrentItem(2);
            animPanel.setMode(4);
        } else {
            animPanel.initState(0, 0f, 0f, totalTime);
            animPanel.setMode(1);
        }
        onSetupDone();
    }

    public final void onSetupDone() {
    }


    /**
     * On detach, removes every fragment in the map in one transaction.
     */
    public static class ChildFragmentRemover implements View.OnAttachStateChangeListener {
        public FragmentManager fragmentManager;
        public Map<Integer, ? extends Fragment> fragments;

        public ChildFragmentRemover(FragmentManager manager, Map<Integer, ? extends Fragment> fragments, CaptionAnimPagerAdapter adapter) {
            this.fragmentManager = manager;
            this.fragments = fragments;
        }

        @Override
        public void onViewAttachedToWindow(View v) {

        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Fragments are removed from the manager, but the map still holds them.
            for (Map.Entry<Integer, ? extends Fragment> entry : fragments.entrySet()) {
                transaction.remove(entry.getValue());
            }
            // Allowing state loss avoids the exception thrown after the state has been saved; the
            // removal may then not survive a restore.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 请求网络获取资源数据
     */

    public void loadCaptionAnims() {
        NvsStreamingContext streamingContext = NvsStreamingContext.getInstance();
        // The SDK version is sent as major.minor.revision.
        String version = streamingContext.getSdkVersion().majorVersion + "." + streamingContext.getSdkVersion().minorVersion + "." + streamingContext.getSdkVersion().revisionNumber;
        ServiceFactory.ApiFactory.create(MontageApi.class)
                .getCaptionAnimations(version)
                .compose(VideoUtils.toRxTransformer(this)).subscribe(new BaseObserver() {
            @Override
            public void onSuccess(BaseModel baseModel) {
                // The response is cast without a check; any other model type throws
                // ClassCastException.
                BaseObjModel listBaseModel = (BaseObjModel) baseModel;
                // Content is shown and the error hidden before the null checks, so even an empty
                // result clears an earlier error.
                ViewKt.setVisible(contentLayout, true);
                ViewKt.setVisible(errorView, false);
                // getContext returns null once the fragment is detached, and the result is then
                // dropped.
                if (getContext() == null || listBaseModel == null) {
                    return;
                }
                CaptionAnimResourse result = (CaptionAnimResourse) listBaseModel.getResult();
                if (result == null) {
                    return;
                }
                resource = result;
                // Each child already in the map gets the new resource and reloads its data.
                for (Map.Entry<Integer, CaptionAnimChildFragment> entry : childFragments.entrySet()) {
                    CaptionAnimChildFragment fragment = entry.getValue();
                    fragment.animResource = resource;
                    fragment.loadData();
                }
            }

            @Override
            public void onFailure(String apiName, @Nullable String msg, @Nullable Throwable t) {
                // Content is swapped for the error view, whose retry runs the request again.
                ViewKt.setVisible(contentLayout, false);
                ViewKt.setVisible(errorView, true);
                AppLog.debug("getCaptionBubbleList", apiName + msg + t);
            }
        });
    }


}
