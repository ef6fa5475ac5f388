/*
 * Builds the caption style panel: a horizontal font list filled from a network request above a
 * six-page tabbed pager of style pages, all sharing one Caption and LayerMarker. onCreateView must
 * run first, because it assigns recyclerView and sets up the pager and tabs, and onActivityCreated
 * later fetches the fonts and installs the list adapter into that recyclerView. Each page the
 * pager creates is recorded in childTabFragments. A detach listener removes those pages from the
 * child FragmentManager when the root view leaves the window. The remaining lifecycle overrides
 * forward to the analytics helper.
 */
package com.eltator.vanilla.activity.video.menu.layer.caption;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;
import com.eltator.library.base.net.response.BaseListModel;
import com.eltator.library.video.bean.clip.Caption;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.menu.layer.caption.adapter.TtfSelectRVAdapter;
import com.eltator.vanilla.activity.video.menu.layer.caption.childtab.CaptionAlignFragment;
import com.eltator.vanilla.activity.video.menu.layer.caption.childtab.CaptionBackgroundFragment;
import com.eltator.vanilla.activity.video.menu.layer.caption.childtab.CaptionShadowFragment;
import com.eltator.vanilla.activity.video.menu.layer.caption.childtab.CaptionSpacingFragment;
import com.eltator.vanilla.activity.video.menu.layer.caption.childtab.CaptionStrokeFragment;
import com.eltator.vanilla.activity.video.menu.layer.caption.childtab.CaptionTextColorFragment;
import com.eltator.vanilla.widget.HeadRecyclerViewAdapter;

import app.core.VideoUtils;
import app.net.callback.BaseObserver;
import app.ui.misc.SimpleTabSelectedListener;
import caption.style.layer.LayerMarker;
import app.caption.style.listeners.CaptionApplyAllHelper;
import app.network.service.MontageApi;
import app.core.net.ServiceFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Caption Layer Style TabLayout
 */
public class CaptionStyleFragment extends Fragment implements CaptionApplyAllHelper {

    /**
     * Pages are appended by the pager's getItem. onCreateView reassigns this list, and the
     * FragmentDetachListener holds that same instance, so pages created after setup are still
     * removed on detach.
     */
    public List<CaptionStyleChildTabFragment> childTabFragments = new ArrayList<>();

    /**
     * presenter and caption are handed unchanged to every style page and to the font adapter; both
     * stay unset when the no-argument constructor is used.
     */
    public LayerMarker presenter;
    public RecyclerView recyclerView;
    public Caption caption;

    @MainThread
    public CaptionStyleFragment(Caption caption, LayerMarker presenter) {
        this.presenter = presenter;
        this.caption = caption;
    }
    public CaptionStyleFragment() {
    }

    /**
     * Delegates to the helper's static setter, passing this fragment along with the new selection
     * state.
     */
    @Override
    public void onApplyAllChanged(boolean selected) {
        CaptionApplyAllHelper.setApplyAllSelected(this, selected);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This runs after onCreateView, so recyclerView is already assigned by the time onSuccess
        // sets its adapter. onFailure is empty, so a failed request leaves the font list without
        // any adapter.
        ServiceFactory.INSTANCE.create(MontageApi.class).getCaptionFonts()
                .compose(VideoUtils.toRxTransformer(this))
                .subscribe(new BaseObserver<BaseListModel>() {
                    @Override
                    public void onSuccess(BaseListModel listModel) {
                        Context context = getContext();
                        // The response can arrive after the fragment has lost its context; in that
                        // case nothing is built.
                        if (context == null) {
                            return;
                        }
                        if (listModel == null) {
                            return;
                        }
                        // The result is a raw List that is passed straight to the adapter without
                        // any element checks.
                        List ttfListBean = listModel.getResult();
                        if (ttfListBean != null) {
                            // The caption's current font file path is passed to the adapter
                            // together with the font list.
                            String ttfFilePath = caption.getCaptionTtf().getTtfFilePath();
                            Paint textPaint = new Paint();
                            //文字字体大小
                            textPaint.setTextSize(VideoUtils.dpToPxWithContext(VideoUtils.appContext, 18f));
                            //抗锯齿
                            textPaint.setAntiAlias(true);
                            //文字底部留出5dp
                            final int textMarginBottom = VideoUtils.dpToPxWithContext(VideoUtils.appContext, 5f);
                            String defText = VideoUtils.appContext.getResources().getString(R.string.def);
                            //按文字宽度和高度创建透明位图
                            Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(textPaint.measureText(defText)), (int) textPaint.getTextSize() + textMarginBottom, Bitmap.Config.ARGB_8888);
                            Canvas tabDef = new Canvas(bitmap);
                            // The baseline sits at the height minus the margin, 54 in the example,
                            // so glyph parts below the baseline land in the 5dp strip instead of
                            // being clipped.
                            tabDef.drawText(defText, 0f, bitmap.getHeight() - textMarginBottom, textPaint);
                            // The font adapter is wrapped with a blank head layout, and the
                            // pre-rendered default-text bitmap is passed alongside the fonts.
                            recyclerView.setAdapter(new HeadRecyclerViewAdapter(new TtfSelectRVAdapter(
                                    context
                                    , ttfFilePath
                                    , bitmap
                                    , ttfListBean
                                    , presenter
                            ), R.layout.view_grid_head_blank));
                        }
                    }

                    @Override
                    public void onFailure(String code, @Nullable String message, @Nullable Throwable error) {
                    }
                });
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_caption_style, container, false);
        recyclerView = rootView.findViewById(R.id.rv_caption_type_ttf);
        TabLayout tabLayout = rootView.findViewById(R.id.tl_caption_type);
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext(), RecyclerView.HORIZONTAL, false));
        // A fresh list is created for each view creation; the detach listener registered below
        // keeps a reference to this exact instance.
        childTabFragments = new ArrayList<>();
        final FragmentManager childFragmentManager = getChildFragmentManager();
        ViewPager viewPager = rootView.findViewById(R.id.vp_caption_style);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches RESUMED, while
        // off-screen pages stop at STARTED.
        viewPager.setAdapter(new FragmentPagerAdapter(childFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                final CaptionStyleChildTabFragment element;
                // Position order is text color, stroke, background, shadow, spacing, align.
                // getPageTitle and getCount must keep this same order and the count of six.
                switch (position) {
                    case 0:
                        element = new CaptionTextColorFragment(caption, presenter);
                        //文字
                        break;
                    case 1:
                        //描边
                        element = new CaptionStrokeFragment(caption, presenter);
                        break;
                    case 2:
                        //背景
                        element = new CaptionBackgroundFragment(caption, presenter);
                        break;
                    case 3:
                        //阴影
                        element = new CaptionShadowFragment(caption, presenter);
                        break;
                    case 4:
                        //间距
                        element = new CaptionSpacingFragment(caption, presenter);
                        break;
                    case 5:
                        //对齐
                        element = new CaptionAlignFragment(caption, presenter);
                        break;
                    // getCount limits the pager to positions 0 to 5, so the pager itself never
                    // reaches this branch.
                    default:
                        element = null;

                }
                // FragmentPagerAdapter calls getItem only when no fragment for the position
                // already exists in the child manager, so each newly built page is recorded here
                // once.
                childTabFragments.add(element);
                return element;
            }

            @Override
            public int getCount() {
                return 6;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                // Titles need a context; without one, the method falls back to PagerAdapter's
                // default, which returns null.
                Context context = getContext();
                if (context != null) {
                    if (position == 0) {
                        return context.getString(R.string.text);
                    }
                    if (position == 1) {
                        return context.getString(R.string.stroke);
                    }
                    if (position == 2) {
                        return context.getString(R.string.background_text);
                    }
                    if (position == 3) {
                        return context.getString(R.string.shadow);
                    }
                    if (position == 4) {
                        return context.getString(R.string.spacing);
                    }
                    if (position == 5) {
                        return context.getString(R.string.align);
                    }
                }
                return super.getPageTitle(position);
            }
        });

        tabLayout.addOnTabSelectedListener(new SimpleTabSelectedListener());
        // setupWithViewPager builds one tab per page from getPageTitle and keeps the tab selection
        // and the current page in step.
        tabLayout.setupWithViewPager(viewPager);
        //视图分离时从FragmentManager中移除子fragments
        rootView.addOnAttachStateChangeListener(new FragmentDetachListener(childFragmentManager, childTabFragments));
        return rootView;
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
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        CaptionApplyAllHelper.bindApplyAll(view, caption, presenter);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Holds the manager and the page list by reference, so entries added after construction are
     * included. Attaching does nothing; detaching removes every listed fragment in a single
     * transaction.
     */
    public static class FragmentDetachListener implements View.OnAttachStateChangeListener {
        public FragmentManager fragmentManager;
        public List<? extends Fragment> fragments;

        public FragmentDetachListener(FragmentManager fragmentManager, List<? extends Fragment> fragments) {
            this.fragmentManager = fragmentManager;
            this.fragments = fragments;
        }

        @Override
        public void onViewAttachedToWindow(View view) {
        }

        @Override
        public void onViewDetachedFromWindow(View view) {
            FragmentTransaction trans = fragmentManager.beginTransaction();
            for (Fragment fragment : fragments) {
                trans.remove(fragment);
            }
            // commitAllowingStateLoss lets the removal go through even if the view detaches after
            // state was saved, where a plain commit would throw.
            trans.commitAllowingStateLoss();
        }
    }

    /**
     * 不滚动的 ViewPager
     */
    public static class NonScrollViewPager extends ViewPager {
        /**
         * Because both touch handlers below return false, swipes never change the page; only code
         * calls such as a TabLayout tab selection can move it.
         */
        public NonScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            //事件不拦截
            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            //禁止滚动
            return false;
        }
    }
}
