/*
 * ButterKnife view binding for MainActivity. The constructor resolves each required view, assigns
 * the ones MainActivity keeps as fields, and installs debouncing click listeners. Each listener
 * either forwards to a MainActivity method or runs its handler inline. Several ids share one
 * handler, so the text and frame views for create, template, data center and material selection
 * behave the same. The bottom-bar listener shares static tap state with DebugActivity, and every
 * lookup is required, so the bind throws if the layout lacks any id.
 */
package com.eltator.vanilla.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentContainerView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.main.AppBottomBar;
import com.eltator.vanilla.activity.main.novice.NoviceGuideViewModel;
import com.eltator.vanilla.activity.web.WebActivity;
import com.eltator.vanilla.route.VersaRouter;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.track.impl.TrackerHub;
import app.util.store.PreferenceStore;
import app.route.ActivityRouteBuilder;
import app.video.util.VideoUtilsKt;
import template.export.TemplateModeConfig;
import app.template.dialog.TemplateUnlockDialog;

import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Each view field keeps the view that got a click listener, one per listener installed below.
     */
    public View viewTvControl;

    public View viewDataCenter;

    public View viewCreate;

    public View viewTemplate;

    public View viewRalmevel;

    public View viewFlDataCenter;

    public View viewTv;

    public View viewDebugEntry;

    public View viewTemplateText;

    public View viewPro;

    public View viewRalmevelText;

    public View viewAdd;

    public View viewNoviceClose;

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        // tv_control is both a stored field and the clicked view; what its click does depends on
        // the selected tab of mTbLayoutMain.
        View view = Utils.findRequiredView(source, R.id.tv_control, "field 'tvControl' and method 'onControlClick'");

        target.tvControl = Utils.castView(view, R.id.tv_control, "field 'tvControl'", TextView.class);
        this.viewTvControl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                MainActivity activity = target;
                // Tab 0 flips the control list's edit mode, tab 1 opens a profile page only while
                // the pager shows page 1, and tab 2 flips the template draft list's edit mode;
                // other positions do nothing.
                switch (activity.mTbLayoutMain.getSelectedTabPosition()) {
                    case 0:
                        // Passes the negation of the adapter's current editMode, so each tap
                        // toggles it; the second argument is always true on this path.
                        activity.updateControlText(!activity.controlHelper.adapter.editMode, true);
                        break;
                    case 1:
                        if (activity.mVpMain.getCurrentItem() == 1) {
                            Intrinsics.checkNotNullParameter(activity, "context");
                            // 优先用客户端打开主页，无法处理时改用网页
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("bilibili://space/100000001"));
                            // resolveActivity returns null when no installed app handles the
                            // custom scheme; the intent is then replaced by WebActivity, which
                            // loads the profile over HTTPS with window insets enabled.
                            if (intent.resolveActivity(activity.getPackageManager()) == null) {
                                intent = new Intent(activity, WebActivity.class);
                                intent.putExtra("URL", "https://space.bilibili.com/100000001");
                                intent.putExtra("ENABLE_WINDOWS_INSET", true);
                            }
                            activity.startActivity(intent);
                        }
                        break;
                    case 2:
                        activity.updateTemplateControl(!activity.viewPagerAdapter.templateDraftFragment.draftManager.adapter.editMode);
                        break;
                    default:
                }
            }
        });
        // dotTv is kept as a plain View so that the iv_tv handler can hide it.
        target.dotTv = Utils.findRequiredView(source, R.id.dot_iv, "field 'dotTv'");
        target.ivStory = Utils.castView(Utils.findRequiredView(source, R.id.iv_story, "field 'ivStory'"), R.id.iv_story, "field 'ivStory'",
                SimpleDraweeView.class);
        target.mAddImageView = Utils.castView(Utils.findRequiredView(source, R.id.iv_add, "field 'mAddImageView'"), R.id.iv_add,
                "field 'mAddImageView'", SimpleDraweeView.class);
        target.mVpMain = Utils.castView(Utils.findRequiredView(source, R.id.vp_main, "field 'mVpMain'"), R.id.vp_main, "field 'mVpMain'",
                ViewPager2.class);
        target.mTbLayoutMain = Utils.castView(Utils.findRequiredView(source, R.id.tb_layout_main, "field 'mTbLayoutMain'"), R.id.tb_layout_main,
                "field 'mTbLayoutMain'", TabLayout.class);
        target.mBottomBar = Utils.castView(Utils.findRequiredView(source, R.id.bottom_navigation_bar, "field 'mBottomBar'"),
                R.id.bottom_navigation_bar, "field 'mBottomBar'", AppBottomBar.class);
        target.mMainContent = Utils.findRequiredView(source, R.id.cl_main_content, "field 'mMainContent'");
        target.mFragmentContainer = Utils.castView(Utils.findRequiredView(source, R.id.fragment_container, "field 'mFragmentContainer'"),
                R.id.fragment_container, "field 'mFragmentContainer'", FragmentContainerView.class);

        // tv_join and fl_data_center both call toDataCenter; only tv_join is stored, as
        // mDataCenter.
        view = Utils.findRequiredView(source, R.id.tv_join, "field 'mDataCenter' and method 'toDataCenter'");
        target.mDataCenter = view;
        this.viewDataCenter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toDataCenter(v);
            }
        });
        target.mNoviceList = Utils.castView(Utils.findRequiredView(source, R.id.rv_novice_guide, "field 'mNoviceList'"), R.id.rv_novice_guide,
                "field 'mNoviceList'", RecyclerView.class);
        target.flStory = Utils.castView(Utils.findRequiredView(source, R.id.fl_story, "field 'flStory'"), R.id.fl_story, "field 'flStory'",
                FrameLayout.class);
        target.ivStoryBG = Utils.castView(Utils.findRequiredView(source, R.id.iv_story_bg, "field 'ivStoryBG'"), R.id.iv_story_bg,
                "field 'ivStoryBG'", ImageView.class);

        // fl_create and tv_add both route to onAddClick.
        view = Utils.findRequiredView(source, R.id.fl_create, "field 'flCreate' and method 'onAddClick'");
        Utils.castView(view, R.id.fl_create, "field 'flCreate'", FrameLayout.class);
        this.viewCreate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddClick(v);
            }
        });

        // fl_template and tv_template both route to toTemplatePage, and fl_ralmevel and
        // tv_ralmevel both go to toSelectMaterialForRalmeVel.
        view = Utils.findRequiredView(source, R.id.fl_template, "field 'flTemplate' and method 'toTemplatePage'");
        Utils.castView(view, R.id.fl_template, "field 'flTemplate'", FrameLayout.class);
        this.viewTemplate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toTemplatePage(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.fl_ralmevel, "field 'flRalmevel' and method 'toSelectMaterialForRalmeVel'");
        Utils.castView(view, R.id.fl_ralmevel, "field 'flRalmevel'", FrameLayout.class);
        this.viewRalmevel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toSelectMaterialForRalmeVel(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.fl_data_center, "field 'flDataCenter' and method 'toDataCenter'");
        Utils.castView(view, R.id.fl_data_center, "field 'flDataCenter'", FrameLayout.class);
        this.viewFlDataCenter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toDataCenter(v);
            }
        });
        target.mlContent = Utils.castView(Utils.findRequiredView(source, R.id.ml_content, "field 'mlContent'"), R.id.ml_content,
                "field 'mlContent'", MotionLayout.class);
        Utils.castView(Utils.findRequiredView(source, R.id.group_novice_guide, "field 'noviceGuideView'"), R.id.group_novice_guide,
                "field 'noviceGuideView'", ViewGroup.class);

        view = Utils.findRequiredView(source, R.id.iv_tv, "field 'ivTv' and method 'toTvPage'");
        Utils.castView(view, R.id.iv_tv, "field 'ivTv'", ImageView.class);
        this.viewTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // When isPolicyPending returns true, the tap opens the intro page, sets
                // SHOW_TV_DOT to false, hides the dot and tracks Homepage_Intro; when it returns
                // false, the tap only shows the guide popup.
                if (target.isPolicyPending()) {
                    WebActivity.launchUrl(target.selfActivity, VideoUtilsKt.getActivityBaseUrl() + "bugu/interduce");
                    PreferenceStore.getInstance(target.selfActivity).putBoolean("SHOW_TV_DOT", false);
                    target.dotTv.setVisibility(View.GONE);
                    TrackerHub.track("Homepage_Intro");
                } else {
                    target.showGuidePopup();
                }
            }
        });

        // ll_bottom_bar gets no field; it only hosts the double-tap detector.
        view = Utils.findRequiredView(source, R.id.ll_bottom_bar, "method 'debugEntry'");
        this.viewDebugEntry = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // In template mode taps are ignored and the counter is left unchanged.
                if (TemplateModeConfig.companion.getInstance().isTemplateMode()) {
                    return;
                }

                // A gap of more than 300 ms since the previous tap restarts counting, and
                // lastTapTime 0 skips this check. Taps at 1000 and 1200 ms count 1 then 2 and open
                // the dialog. Taps at 1000 and 1400 ms reset the count, so the second tap counts
                // as 1 again.
                if (DebugActivity.lastTapTime > 0 && System.currentTimeMillis() - DebugActivity.lastTapTime > 300) {
                    DebugActivity.tapCount = 0;
                }
                DebugActivity.lastTapTime = System.currentTimeMillis();
                DebugActivity.tapCount++;
                // On the second quick tap both statics are zeroed before the dialog is built, so
                // the next tap starts a fresh sequence.
                if (DebugActivity.tapCount >= 2) {
                    DebugActivity.tapCount = 0;
                    DebugActivity.lastTapTime = 0;
                    TemplateUnlockDialog dialog = new TemplateUnlockDialog(target.selfActivity);
                    dialog.prepare();
                    dialog.show();
                }
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_template, "method 'toTemplatePage'");
        this.viewTemplateText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toTemplatePage(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_pro, "method 'toProPage'");
        this.viewPro = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Same isPolicyPending gate as iv_tv: true routes to the web activity with the
                // subscribe URL and homepage extras, and false shows the guide popup.
                if (target.isPolicyPending()) {
                    ActivityRouteBuilder activityRouteBuilder = VersaRouter.getInstance().buildRoute("/activity/webActivity");
                    activityRouteBuilder.from(target);
                    activityRouteBuilder.withString("URL", VideoUtilsKt.getSubscribeUrl());
                    activityRouteBuilder.withBoolean("FROM_INDEX", true);
                    activityRouteBuilder.withString("SOURCE_ACTIVITY", "homepage");
                    activityRouteBuilder.withString("DEFAULT_BACK_BUTTON_COLOR", "#cc000000");
                    activityRouteBuilder.withBoolean("ENABLE_BLACK_THEME", false);
                    // start launches the route built above, so every extra must be added before
                    // this call.
                    activityRouteBuilder.start(0);
                } else {
                    target.showGuidePopup();
                }
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_ralmevel, "method 'toSelectMaterialForRalmeVel'");
        this.viewRalmevelText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toSelectMaterialForRalmeVel(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_add, "method 'onAddClick'");
        this.viewAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_novice_guide_close, "method 'onNoviceCloseClick'");
        this.viewNoviceClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // 记录新手引导已关闭并隐藏引导
                Objects.requireNonNull(target);
                // A ViewModelProvider scoped to the activity creates the NoviceGuideViewModel if
                // none exists; here the instance is only checked for null.
                Objects.requireNonNull(new ViewModelProvider(target).get(NoviceGuideViewModel.class));
                Intrinsics.checkNotNullParameter(target, "context");
                // The closed flag is persisted before the guide group is hidden in the current
                // layout.
                PreferenceStore.getInstance(target).putBoolean("novice_guide_close_clicked", true);
                ((Group) target.findViewById(2131297114)).setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
