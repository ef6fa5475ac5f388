/*
 * Runs the app's home screen, which holds a MotionLayout header, a three-page ViewPager2 tied to a
 * TabLayout, a bottom bar, a story/banner entry and a material selection box. onCreate builds the
 * view models and presenters (drafts, upgrade, icon animator), wires their observers and
 * listeners, starts the icon animation and loads drafts. onDestroy tears the same objects down
 * again. When the icon animation ends, onAnimFinished moves the draft view into DraftFragment,
 * shows the pager and makes the tabs clickable. The header's transition progress is kept in
 * scrollProgress, and the click handlers read it to decide which of each pair of header buttons
 * may act.
 */
package com.eltator.vanilla.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewKt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.imagepipeline.image.ImageInfo;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.share.R;
import com.eltator.vanilla.activity.album.MaterialWarehouseActivity;
import com.eltator.vanilla.activity.album.adapter.MaterialSelectAdapter;
import com.eltator.vanilla.activity.album.bean.Selection;
import com.eltator.vanilla.activity.album.selection.SelectionBoxView;
import com.eltator.vanilla.activity.album.viewmodel.MaterialSelectionViewModel;
import com.eltator.vanilla.activity.album.viewmodel.StatisticsViewModel;
import com.eltator.vanilla.activity.pridetor.PrideTorPop;
import com.eltator.vanilla.activity.draft.DraftFragment;
import com.eltator.vanilla.activity.draft.DraftFragmentSetDraftViewKt;
import com.eltator.vanilla.activity.main.AppBottomBar;
import com.eltator.vanilla.activity.main.MainActivityViewPagerAdapter;
import com.eltator.vanilla.activity.main.MainFragmentAdapter;
import com.eltator.vanilla.activity.main.novice.NoviceGuideAdapter;
import com.eltator.vanilla.activity.main.novice.NoviceGuideViewModel;
import com.eltator.vanilla.activity.web.WebActivity;
import com.eltator.vanilla.base.activity.BaseActivity;
import com.eltator.vanilla.databinding.ItemDotTabBinding;
import com.eltator.vanilla.net.model.activity.ActivityModel;
import com.eltator.vanilla.pay.AliPayHelper;
import com.eltator.vanilla.template.business.UseTemplateReplaceStart;
import com.eltator.vanilla.template.fragment.TemplateDraftFragment;
import com.eltator.vanilla.upgrade.UpgradeManager;
import com.eltator.vanilla.upgrade.UpgradeStatus;
import com.eltator.vanilla.viewmodel.GlobalViewModel;
import com.eltator.vanilla.widget.recyclerview.GridSpaceItemDecoration;

import app.core.AppUtils;
import app.log.AppLog;
import app.util.store.Flags;
import app.util.store.PreferenceStore;
import app.util.store.AppContext;
import app.network.service.MontageApi;
import app.main.ActivityListObserver;
import app.main.AnimationLoopListener;
import app.main.BannerClickListener;
import app.main.BannerObserver;
import app.main.BaseModelCallback;
import app.main.BottomBarListener;
import app.main.ImageViewTarget;
import app.main.ImportActionHandler;
import app.main.NoviceGuideObserver;
import app.main.PolicyResultObserver;
import app.main.PrivacyPopup;
import app.main.ReadOnlyPolicyPopup;
import app.main.SelectHomeRunnable;
import app.main.StartupRunnable;
import app.main.StoryImageTarget;
import app.main.StringListTypeToken;
import app.main.TabLabelStrategy;
import app.main.TabSelectListener;
import download.EndingManager;
import app.video.util.VideoUtilsKt;
import app.home.draft.ActivityAnimListener;
import app.home.draft.DraftsHolder;
import app.home.draft.HomeDraftPresenter;
import app.home.draft.MainActivityAnimator;
import app.home.draft.UpgradePresenter;
import app.album.selection.SelectionBoxController;
import app.album.selection.SelectionBoxPresenter;
import app.album.material.fetch.SelectionCallback;
import app.stat.event.CurrentTitle;
import app.monitor.lifecycle.StackTimer;
import app.pro.subscribe.ReportSucceedTask;
import app.tordevia.PermissionHelper;
import app.upgrade.ui.UpgradeCheckCallback;
import template.export.TemplateModeConfig;
import template.export.UploadStateListener;
import app.template.edit.TemplateNavigator;
import app.core.net.ServiceFactory;
import app.track.impl.TrackerHub;
import app.util.AppVersionHelper;

import kotlin.collections.CollectionsKt;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * app main
 */
public class MainActivity extends BaseActivity implements ActivityAnimListener,
        UploadStateListener, MaterialSelectAdapter.MaterialDeleteListener, SelectionBoxController,
        SelectionCallback {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Request codes accepted by onActivityResult; onAddClick starts its picker with the literal 1,
     * which equals REQUEST_SHOOTING.
     */
    private static final int REQUEST_SHOOTING = 1;
    private static final int REQUEST_SHOOTING_2 = 2;

    /**
     * The header transition drives scrollProgress through the listener added in onCreate, so every
     * click filter depends on this layout's state.
     */
    @BindView(R.id.ml_content)
    public MotionLayout mlContent;
    /**
     * Shown only while the "SHOW_TV_DOT" preference is true, and that preference defaults to true.
     */
    @BindView(R.id.dot_iv)
    public View dotTv;
    @BindView(R.id.fl_story)
    public FrameLayout flStory;

    @BindView(R.id.tv_join)
    public View mDataCenter;

    /**
     * Passed as the third addItem argument of the "mine" bottom-bar item, which is the same slot
     * that carries showMineDot for the materials item.
     */
    public boolean showMineTab = true;


    /**
     * Its tabs are made unclickable in onCreate and become clickable only when onAnimFinished
     * reveals the pager.
     */
    @BindView(R.id.tb_layout_main)
    public TabLayout mTbLayoutMain;
    /**
     * Page 0 is the draft page and page 2 holds templateDraftFragment, as updateControlButton and
     * onNewIntent expect; page 1 clears the course dot when selected.
     */
    @BindView(R.id.vp_main)
    public ViewPager2 mVpMain;
    @BindView(R.id.bottom_navigation_bar)
    public AppBottomBar mBottomBar;
    /**
     * Gets 55dp of bottom padding while the bottom bar is visible and none while it is gone.
     */
    @BindView(R.id.fragment_container)
    public FragmentContainerView mFragmentContainer;
    @BindView(R.id.cl_main_content)
    public View mMainContent;

    @BindView(R.id.rv_novice_guide)
    public RecyclerView mNoviceList;
    /**
     * Shared button with three looks set by updateControlButton: a cancel/complete text for draft
     * edit mode, a rounded "view policy" button, or hidden.
     */
    @BindView(R.id.tv_control)
    public TextView tvControl;
    @BindView(R.id.iv_add)
    public SimpleDraweeView mAddImageView;


    /**
     * Shows the first story activity not yet opened, or the default raw animation when there is
     * none.
     */
    @BindView(R.id.iv_story)
    public SimpleDraweeView ivStory;
    @BindView(R.id.iv_story_bg)
    public ImageView ivStoryBG;
    /**
     * Added to the back dispatcher on every onResume, bound to this activity's lifecycle.
     */
    public OnBackPressedCallback backPressedCallback;

    /**
     * Links of activities already opened, stored as a JSON string list under
     * "THEATRE_SINGLE_DISPLAYED"; updateStoryEntry drops activities whose link is in here.
     */
    public final List<String> displayedActivityLinks;
    /**
     * Receives the intent data Uri in onNewIntent.
     */
    public TemplateNavigator templateReplacer;


    /**
     * Holds the last policy popup so that onDestroy can dismiss its window.
     */
    public ReadOnlyPolicyPopup guidePopupHelper;
    /**
     * Set true by the popup's onShown callback, and false once the popup is checked or dismissed.
     */
    public boolean canShowPopup = true;
    public NoviceGuideAdapter noviceGuideAdapter;

    /**
     * Filtered copy that updateStoryEntry rebuilds on every call; only its first element drives
     * the story entry.
     */
    public List<ActivityModel> activityList = new ArrayList<>();

    /**
     * SINGLE_TOP with CLEAR_TOP closes activities above an existing instance and hands the intent
     * to its onNewIntent instead of creating a second home screen; extras are copied only when
     * args is non-null.
     */
    public static void startMainActivity(Context context, @Nullable Bundle args) {
        Intent starter = new Intent(context, MainActivity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (args != null) {
            starter.putExtras(args);
        }
        context.startActivity(starter);
    }

    public StackTimer statsConfig;
    /**
     * Created in the constructor but touches views only after onCreate calls initViews, which runs
     * after ButterKnife binding.
     */
    public HomeDraftPresenter controlHelper;

    /**
     * Registered with UpgradeManager through a WeakReference in onCreate and unregistered in
     * onDestroy; its resumed flag follows onResume and onPause.
     */
    public UpgradePresenter upgradeCallback;

    public GlobalViewModel globalViewModel;

    /**
     * Created in onCreate and used without null checks by onDestroy, updateControlText,
     * updateTemplateControl and isMainHidden, so those must run after onCreate.
     */
    public MainActivityAnimator mainController;

    /**
     * Restores the opened-link list: a missing or empty preference gives a new empty list,
     * otherwise the stored JSON is parsed. The presenters built here keep this activity and bind
     * their views later.
     */
    public MainActivity() {
        String showedTheatreTime =
                PreferenceStore.getInstance(this).getString("THEATRE_SINGLE_DISPLAYED");
        displayedActivityLinks =
                TextUtils.isEmpty(showedTheatreTime) ? new ArrayList<>() : new Gson().fromJson(
                        showedTheatreTime, new StringListTypeToken(this).getType());

        controlHelper = new HomeDraftPresenter(this);

        upgradeCallback = new UpgradePresenter(this);
        templateReplacer = new UseTemplateReplaceStart(this);
    }

    /**
     * Selected tabs get a bold typeface and one color; unselected tabs get the default typeface
     * and a second color.
     */
    public static void setTabSelectedStyle(MainActivity activity, ItemDotTabBinding binding, boolean selected) {
        TextView textView;
        Typeface typeface;
        if (selected) {
            binding.tabText.setTextColor(ContextCompat.getColor(activity, R.color.black_8B8C8F));
            textView = binding.tabText;
            typeface = Typeface.DEFAULT_BOLD;
        } else {
            binding.tabText.setTextColor(ContextCompat.getColor(activity, 2131099814));
            textView = binding.tabText;
            typeface = Typeface.DEFAULT;
        }
        textView.setTypeface(typeface);
    }

    /**
     * True whenever the animator's icon animation is not running.
     */
    public boolean isMainHidden() {
        return !mainController.isIconAnimating;
    }


    /**
     * Chooses among three looks. Edit mode shows a plain text button and syncs its label with the
     * current page's edit state. Otherwise, when the global view model wants the policy shown, a
     * rounded blue policy button appears with press feedback. In every other case the button is
     * hidden.
     */
    public final void updateControlButton(boolean isEdit) {
        ViewGroup.MarginLayoutParams layoutParams =
                (ViewGroup.MarginLayoutParams) tvControl.getLayoutParams();
        if (isEdit) {
            ViewKt.setVisible(tvControl, true);
            tvControl.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(R.dimen.textsize_big));
            tvControl.setTextColor(ContextCompat.getColor(this, R.color.black_8B8C8F));
            tvControl.setText(R.string.draft_cancel);
            tvControl.setBackground(null);
            int padding = getResources().getDimensionPixelSize(R.dimen.padding_tinny_add);
            tvControl.setPadding(padding, 0, padding, 0);
            layoutParams.rightMargin = 0;
            int pos = mTbLayoutMain.getSelectedTabPosition();
            // Page 0 reads edit mode from the draft presenter, page 2 reads it from the template
            // draft fragment, and page 1 keeps the label just set.
            if (pos == 0) {
                updateControlText(controlHelper.adapter.editMode, false);
            } else if (pos == 2) {
                updateTemplateControl(viewPagerAdapter.templateDraftFragment.draftManager.adapter.editMode);
            }
            // Removes the press-feedback listener that the policy branch installs.
            tvControl.setOnTouchListener(null);
        } else if (globalViewModel.shouldShowPolicy()) {
            ViewKt.setVisible(tvControl, true);
            tvControl.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(R.dimen.textsize_normal));
            tvControl.setTextColor(ContextCompat.getColor(this, R.color.white_FFFFFF));
            tvControl.setText(R.string.view_policy);
            tvControl.setBackgroundResource(R.drawable.shape_bg_round_blue);
            int padding = getResources().getDimensionPixelSize(R.dimen.padding_tinny);
            int horizontalPadding = getResources().getDimensionPixelSize(R.dimen.padding_small_add);
            tvControl.setPadding(horizontalPadding, padding, horizontalPadding, padding);
            layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.padding_tinny_add);
            AppUtils.setTouchListener(tvControl, tvControl, 0.9f, 200);
        } else {
            ViewKt.setVisible(tvControl, false);
        }
        // The margin changes above take effect only when the params are written back, which
        // happens in all three branches.
        tvControl.setLayoutParams(layoutParams);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, or the bound fields would not resolve
        // to views.
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this, getWindow().getDecorView());
        controlHelper.initViews();
        materialSelectionViewModel = new ViewModelProvider(this).get(MaterialSelectionViewModel.class);
        // Gets selection callbacks from this point on; onDestroy removes the listener again.
        materialSelectionViewModel.listeners.add(this);


        // Scoped to the application store owner, so this instance is shared beyond this activity.
        globalViewModel = new ViewModelProvider(AppUtils.applicationStoreOwner,
                AppUtils.modelFactory).get(GlobalViewModel.class);

        // onDestroy later removes the fragments this adapter's manager holds under the
        // FragmentType tags.
        fragmentAdapter = new MainFragmentAdapter(getSupportFragmentManager());

        NoviceGuideViewModel guideViewModel = new ViewModelProvider(this).get(NoviceGuideViewModel.class);
        guideViewModel.guideUrls.observe(this, new NoviceGuideObserver(this));
        globalViewModel.attachLifecycle(this);
        globalViewModel.activityList.observe(this, new ActivityListObserver(this));
        VideoUtilsKt.observeEvent(globalViewModel.activityListResult, this, null, new BannerObserver(this));


        // Resets progress whenever the story frame's top lies above -10; top -5 gives 5 > 0 and
        // resets, while top -20 leaves progress alone.
        flStory.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                    int oldTop, int oldRight, int oldBottom) {
                if ((top + 10) > 0) {
                    scrollProgress = 0;
                }
            }
        });
        // Raises progress to at least 0.3, which is above the 0.25 threshold the click filters
        // use; 0.1 becomes 0.3, while 0.6 stays 0.6.
        findViewById(R.id.card_bottom_toolbar).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                    int oldTop, int oldRight, int oldBottom) {
                if ((top + 10) > 0) {
                    scrollProgress = Math.max(scrollProgress, 0.3f);
                }
            }
        });
        mlContent.addTransitionListener(new MotionLayout.TransitionListener() {
            @Override
            public void onTransitionStarted(MotionLayout motionLayout, int startId, int endId) {
                scrollProgress = 0;
            }

            @Override
            public void onTransitionChange(MotionLayout motionLayout, int startId, int endId,
                    float progress) {
                scrollProgress = progress;
                // Past 99% the transition is pushed to its end state so that it does not stop just
                // short of it.
                if (progress > 0.99f) {
                    mlContent.transitionToEnd();
                }
            }

            @Override
            public void onTransitionCompleted(MotionLayout motionLayout, int currentId) {
                // Completion at the start state counts as 0, and any other state counts as 1.
                scrollProgress = currentId == R.id.start ? 0 : 1;
            }

            @Override
            public void onTransitionTrigger(MotionLayout motionLayout, int triggerId, boolean positive,
                    float progress) {
                scrollProgress = triggerId == R.id.start ? 0 : 1;
            }
        });

        // The policy result observer is attached only when "POLICY_SHOW" is still true or unset.
        if (!isPolicyPending()) {
            VideoUtilsKt.observeEvent(globalViewModel.policyResult, this, MainActivity.class.getSimpleName(),
                    new PolicyResultObserver(this, guideViewModel));
        }

        viewPagerAdapter = new MainActivityViewPagerAdapter(this);
        // The pager does not restore its own saved state, and its offscreen limit equals the page
        // count, so every page is created and kept alive.
        mVpMain.setSaveEnabled(false);
        mVpMain.setAdapter(viewPagerAdapter);
        mVpMain.setOffscreenPageLimit(viewPagerAdapter.getItemCount());
        mTbLayoutMain.addOnTabSelectedListener(new TabSelectListener(this));
        // The mediator creates one tab per page and must be attached after the adapter is set.
        new TabLayoutMediator(mTbLayoutMain, mVpMain, new TabLabelStrategy(this, 0)).attach();

        mVpMain.setCurrentItem(0, false);
        mVpMain.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // The first visit to page 1 stores "SHOW_COURSE_DOT" as false so the dot stays
                // hidden later; every visit hides the dot and records the event.
                if (position == 1) {
                    BaseActivity activity = MainActivity.this;
                    PreferenceStore preferences = PreferenceStore.getInstance(activity.selfActivity);
                    if (preferences.getBooleanWithDefault("SHOW_COURSE_DOT", true)) {
                        preferences.putBoolean("SHOW_COURSE_DOT", false);
                    }
                    setTabDotVisible(1, false);

                    TrackerHub.instance.track("homepage_tutorial");
                }
            }
        });

        // Tabs stay inert until onAnimFinished has moved the draft view into its fragment.
        setTabsClickable(false);
        mBottomBar.setVisibility(View.VISIBLE);
        boolean showMineDot =
                PreferenceStore.getInstance(this).getBooleanWithDefault("SHOW_MATERIAL_DOT", true);


        PreferenceStore.getInstance(this).getBooleanWithDefault("SHOW_MINE_DOT", true);

        mBottomBar.setOnItemSelectedListener(new BottomBarListener(this));

        // Items are added in order, so index 0 is the home item that selectHomeTab selects.
        mBottomBar.addItem(R.string.home, R.drawable.ic_draft, false, true);
        mBottomBar.addItem(R.string.user_materials, R.drawable.ic_material, showMineDot);
        mBottomBar.addItem(R.string.mine, R.drawable.ic_mine_center, showMineTab);


        // The same default animation that updateStoryEntry restores when no activity is left to
        // show.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(
                        "res:///" + R.raw.template_profile))
                .setAutoPlayAnimations(true)
                .build();
        ivStory.setController(controller);


        // A failure here is only logged, and startup goes on.
        try {
            EndingManager.prepare(selfActivity, false, null);
        } catch (Exception e) {
            AppLog.error("unInit", "Ending download error,please reInit");
        }


        // Must exist before loadDrafts, which receives it, and before the add icon and back
        // handling use the draft state.
        mainController = new MainActivityAnimator(this, this);
        mainController.startIconAnim();


        controlHelper.loadDrafts(mainController);
        boolean needToShowDot =
                PreferenceStore.getInstance(selfActivity).getBooleanWithDefault("SHOW_TV_DOT", true);
        dotTv.setVisibility(needToShowDot ? View.VISIBLE : View.GONE);
        // Once the final image is set, an animation that is not yet running is started and given a
        // loop listener; the cast assumes Fresco supplied an AnimatedDrawable2.
        AbstractDraweeController addController =
                Fresco.newDraweeControllerBuilder().setUri(Uri.parse("res:///2131230965")).setAutoPlayAnimations(true)
                        .setControllerListener(new BaseControllerListener() {
                            @Override
                            public void onFinalImageSet(String id, @Nullable Object imageInfo,
                                    @Nullable Animatable anim) {
                                super.onFinalImageSet(id, (ImageInfo) imageInfo, anim);
                                if (anim != null && !anim.isRunning()) {
                                    anim.start();
                                    ((AnimatedDrawable2) anim).setAnimationListener(new AnimationLoopListener(this, anim));
                                }
                            }
                        })
                        .build();
        mAddImageView.setController(addController);
        // Posting to the decor view runs the startup work after the current pass through the main
        // thread's queue.
        getWindow().getDecorView().post(new StartupRunnable(this));
        // The course dot stays visible until page 1 has been visited, because the preference
        // defaults to true.
        setTabDotVisible(1, PreferenceStore.getInstance(selfActivity).getBooleanWithDefault("SHOW_COURSE_DOT", true));
        UpgradePresenter callback = this.upgradeCallback;
        UpgradeManager manager = UpgradeManager.getInstance();
        MainActivity upgradeActivity = callback.activity;
        manager.listeners.add(new WeakReference<>(callback));
        // The version check runs only when "POLICY_SHOW" is stored as false; the callback compares
        // the server answer with the installed version name.
        if ((manager.preferences.getBooleanWithDefault("POLICY_SHOW", true) ? UpgradeStatus.RETURN
                : UpgradeStatus.UPGRADE_OR_GUIDE) == UpgradeStatus.UPGRADE_OR_GUIDE) {
            String versionName = AppVersionHelper.getVersionName(AppUtils.appContext);
            ServiceFactory.INSTANCE.create(MontageApi.class).getViewVersion()
                    .compose(AppUtils.toRxTransformer(upgradeActivity))
                    .subscribe(new UpgradeCheckCallback(manager, upgradeActivity, versionName));
        }
        statsConfig = StackTimer.INSTANCE;

        // The same condition as the version check: it attaches the lifecycle, loads the novice
        // guide, and hides the control button if page 1 is showing.
        if (isPolicyPending()) {
            globalViewModel.attachLifecycle(this);
            guideViewModel.loadGuide(this);
            if (mVpMain.getCurrentItem() == 1) {
                updateControlButton(false);
            }
        }
        // Back first leaves draft edit mode while the add button is visible; only after that does
        // it finish the activity and store "BACKPRESSED" as true.
        backPressedCallback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                HomeDraftPresenter presenter = MainActivity.this.controlHelper;
                boolean cancelled = false;
                if (presenter.addButton.getVisibility() == View.VISIBLE) {
                    presenter.activity.updateControlText(false, true);
                    cancelled = true;
                }
                if (cancelled) {
                    return;
                }
                MainActivity.this.finish();
                PreferenceStore.getInstance(MainActivity.this.getApplicationContext())
                        .putBoolean("BACKPRESSED", true);
            }
        };
        TemplateModeConfig.companion.getInstance().isTemplateMode();
        // Registered for upload state changes; onDestroy removes it.
        TemplateModeConfig.listeners.add(this);
        // The selection box sends imports to ImportActionHandler, deletions to onMaterialDelete
        // and translation changes to the view model, and the presenter keeps a reference to it.
        SelectionBoxView viewById = findViewById(R.id.scb_selection);
        viewById.setImportListener(
                new ImportActionHandler(this));
        viewById.setDeletedListener(this);
        viewById.setOnTranslationChangeListener(materialSelectionViewModel);
        selectionListener.setSelectionView(viewById);
        // The novice guide list is one horizontal row, with spacing only between items and none at
        // the edges.
        noviceGuideAdapter = new NoviceGuideAdapter();
        mNoviceList.setAdapter(noviceGuideAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mNoviceList.setLayoutManager(layoutManager);
        GridSpaceItemDecoration.Builder decorationBuilder = new GridSpaceItemDecoration.Builder(this);
        decorationBuilder.spanCount = 1;
        decorationBuilder.horizontalSpacing = (int) getResources().getDimension(R.dimen.item_gallery_spaces);
        decorationBuilder.includeEdge = false;
        mNoviceList.addItemDecoration(decorationBuilder.build());

        AppUtils.hideIfNotDebug(findViewById(R.id.bt_app_live));
    }

    /**
     * Rebuilds activityList from the given list, leaving out activities already opened; with
     * displayed links [A] and input [A, B], only B is kept. The first item binds the click, the
     * background and the optional video. An empty result restores the default animation and
     * removes the click, and a null first item changes nothing.
     */
    public void updateStoryEntry(List<ActivityModel> list) {
        this.activityList.clear();
        if (displayedActivityLinks.size() != 0) {
            for (ActivityModel activity : list) {
                if (!displayedActivityLinks.contains(activity.getActivityLink())) {
                    activityList.add(activity);
                }
            }
        } else {
            activityList.addAll(list);
        }
        if (activityList.size() > 0) {
            ActivityModel activity = activityList.get(0);
            if (activity != null) {
                ivStory.setOnClickListener(new BannerClickListener(this, activity));
                String videoUrl = activity.getActivityVideo();
                // The placeholder is used both while loading and when loading fails.
                RequestBuilder<Bitmap> bgRequest = Glide.with(ivStoryBG).asBitmap().load(activity.getActivityBgUrl());
                bgRequest.placeholder(R.drawable.img_activity_placeholder)
                        .error(R.drawable.img_activity_placeholder)
                        .into(new ImageViewTarget(this, ivStoryBG));
                // The video file is fetched only for a non-empty URL, and StoryImageTarget handles
                // the file.
                if (videoUrl != null && !videoUrl.isEmpty()) {
                    Glide.with(selfActivity).asFile().load(videoUrl).into(new StoryImageTarget(this));
                }
            }
        } else {
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(Uri.parse(
                            "res:///" + R.raw.template_profile))
                    .setAutoPlayAnimations(true)
                    .build();
            ivStory.setController(controller);
            ivStory.setOnClickListener(null);
        }
    }

    /**
     * Does nothing for an empty link. Otherwise it appends a "type" query parameter carrying the
     * start source, opens the page, and reports the access with the activity id, or a JSON null
     * when there is none.
     */
    public void openActivity(ActivityModel activity, boolean unread) {
        if (!TextUtils.isEmpty(activity.getActivityLink())) {
            String url = Uri.parse(activity.getActivityLink()).buildUpon().appendQueryParameter("type",
                    activity.getStartSource()).toString();
            if (url != null && !url.isEmpty()) {
                WebActivity.launchUrl(selfActivity, url);
                JsonObject body = new JsonObject();
                String activityId = activity.getActivityId();

                JsonElement element = activityId == null ? JsonNull.INSTANCE : new JsonPrimitive(activityId);
                body.add("activityId", element);

                ServiceFactory.INSTANCE.create(MontageApi.class).postMarketActivityAccess(body)
                        .compose(AppUtils.toRxTransformer(this))
                        .subscribe(new BaseModelCallback(MainActivity.this));
            }

            // An unread activity whose show type is non-zero is remembered once: its link is
            // stored, the list is saved as JSON, and the story entry is rebuilt so this activity
            // drops out.
            if (!displayedActivityLinks.contains(activity.getActivityLink())
                    && activity.getShowType() != 0 && unread) {
                displayedActivityLinks.add(activity.getActivityLink());
                PreferenceStore.getInstance(this)
                        .putString("THEATRE_SINGLE_DISPLAYED", new Gson().toJson(
                                displayedActivityLinks));
                updateStoryEntry(pendingActivities);
            }
        }
    }

    /**
     * The source list that openActivity filters again after marking an activity as opened.
     */
    public List<ActivityModel> pendingActivities = new ArrayList<>();

    /**
     * Dismisses the animator's popups and clears policyShown, detaches listeners, and removes the
     * page fragments. It then unregisters the upgrade callback and the template listener and
     * reports the exit as BACK.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MainActivityAnimator animator = mainController;
        PrivacyPopup privacyPopup = animator.privacyDisplayer;
        if (privacyPopup != null) {
            PopupWindow popupWindow = privacyPopup.popupWindow;
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            privacyPopup.policyShown = false;
        }
        PrideTorPop prideTorPop = animator.prideTor;
        if (prideTorPop != null) {
            prideTorPop.dismiss2();
        }
        materialSelectionViewModel.listeners.remove(this);
        ReadOnlyPolicyPopup policyPopup = guidePopupHelper;
        if (policyPopup != null) {
            PopupWindow popupWindow = policyPopup.popupWindow;
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
        controlHelper.onDestroy();
        MainFragmentAdapter adapter = this.fragmentAdapter;
        FragmentTransaction transaction = adapter.fragmentManager.beginTransaction();
        MainFragmentAdapter.FragmentType[] types = MainFragmentAdapter.FragmentType.values();
        // Reads the first three FragmentType constants, so that enum must have at least three of
        // them; fragments that are not present are skipped.
        for (int i = 0; i < 3; i++) {
            MainFragmentAdapter.FragmentType type = types[i];
            Fragment fragment = adapter.fragmentManager.findFragmentByTag(type.getTag());
            if (fragment == null) {
                continue;
            }
            transaction.detach(fragment);
            transaction.remove(fragment);
        }
        // Runs synchronously and does not throw if the activity state has already been saved.
        transaction.commitNowAllowingStateLoss();
        UpgradeManager.getInstance().unregister(this.upgradeCallback);

        TemplateModeConfig.companion.getInstance().isTemplateMode();
        TemplateModeConfig.listeners.remove(this);

        reportExit(StatisticsViewModel.ExitActivityReason.BACK);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (backPressedCallback != null) {
            this.getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
        }
        // Every resume returns page 0 to the non-edit state, with animation.
        updateControlText(false, true);
        upgradeCallback.resumed = true;
        // A material prompt that arrived while paused or stopped is shown now.
        if (upgradeCallback.pendingType == UpgradeManager.Type.MATERIAL && upgradeCallback.pendingUpdate != null) {
            upgradeCallback.onMaterialShow(upgradeCallback.pendingUpdate);
        }

        reportReceiptIfSucceed();
    }

    @Override
    public void onPause() {
        // While resumed is false, UpgradePresenter stores material prompts as pending, and
        // onResume shows them later.
        super.onPause();
        upgradeCallback.resumed = false;
        controlHelper.menuPopup.dismissPopup();
    }

    /**
     * Hands the report to the shared background executor only when "REPORT_SUCCEED" is true; it
     * defaults to false.
     */
    private void reportReceiptIfSucceed() {
        AliPayHelper helper = new AliPayHelper();
        if (PreferenceStore.getInstance(this).getBooleanWithDefault("REPORT_SUCCEED",
                false)) {
            AppContext.Holder.INSTANCE.executor.execute(new ReportSucceedTask(helper, this));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Resets the exit flag each time the activity stops.
        new ViewModelProvider(this).get(StatisticsViewModel.class).exited = false;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The "SHOW_TEMPLATE_DRAFT" extra opens page 2; any other intent jumps to home without
        // animation.
        if (intent.getBooleanExtra("SHOW_TEMPLATE_DRAFT", false)) {
            mVpMain.setCurrentItem(2, false);
        } else {
            selectHomeTab(false);
        }
        templateReplacer.playVideo(this, intent.getData());
    }

    /**
     * Header buttons come in pairs and only the visible copy may act. The "_2" music button is
     * ignored when progress is over 0.25 and its alpha is under 0.5, and the plain one is ignored
     * under 0.25. At 0.3 the plain button acts, and the "_2" one acts only if it is still at least
     * half opaque. The home tab is selected 300 ms after the picker opens.
     */
    @OnClick
    public void toSelectMaterialForRalmeVel(View clickedView) {
        if (clickedView.getId() == R.id.bt_import_music_2 && scrollProgress > 0.25f && clickedView.getAlpha() < 0.5f) {
            return;
        }
        if (clickedView.getId() == R.id.bt_import_music && scrollProgress < 0.25f) {
            return;
        }

        Intent intent = new Intent(this, MaterialWarehouseActivity.class);
        intent.putExtra("TYPE", 1);
        intent.putExtra("PURPOSE", MaterialWarehouseActivity.PURPOSE_ENUM.FAST_CLIP);
        startActivity(intent);
        overridePendingTransition(2130772014, 2130772020);

        AppContext.Holder.INSTANCE.handler.postDelayed(new SelectHomeRunnable(this), 300L);
    }

    @OnClick
    public void toDataCenter(View clickedView) {
        // Same pairing with the roles swapped: bt_data is blocked once the header has scrolled and
        // faded, and bt_data_2 is blocked before that.
        if (clickedView.getId() == R.id.bt_data && scrollProgress > 0.25f && clickedView.getAlpha() < 0.5f) {
            return;
        }
        if (clickedView.getId() == R.id.bt_data_2 && scrollProgress < 0.25f) {
            return;
        }
        WebActivity.launchUrl(selfActivity, VideoUtilsKt.getActivityBaseUrl() + "bugu/biliob");
    }

    @OnClick
    public void toTemplatePage(View clickedView) {
        // This pair checks progress alone, with no alpha check.
        if (clickedView.getId() == R.id.bt_import_template_2 && scrollProgress > 0.25f) {
            return;
        }
        if (clickedView.getId() == R.id.bt_import_template && scrollProgress < 0.25f) {
            return;
        }

        // Flags.ENABLED chooses which of the two fixed template pages is opened.
        String url = !Flags.ENABLED ? "https://activity-dev.app.example/bugu/videoTemplate"
                : "https://activity.app.example/bugu/videoTemplate";
        Intent intent = new Intent(this, WebActivity.class);

        intent.putExtra("URL", url);
        intent.putExtra("TITLE", "");
        intent.putExtra("ENABLE_BLACK_THEME", false);
        intent.putExtra("DIRECT_EXIT", false);
        intent.putExtra("ENABLE_CACHE", false);
        intent.putExtra("ENABLE_WINDOWS_INSET", false);
        intent.putExtra("DEFAULT_BACKGROUND_COLOR", (String) null);
        intent.putExtra("WINDOW_TRANSLUCENT", false);
        startActivity(intent);
    }

    @OnClick
    public void onAddClick(View clickedView) {
        // The add button is blocked at a lower progress of 0.1 when it has faded below half alpha,
        // while quick capture needs progress of at least 0.25.
        if (clickedView.getId() == R.id.bt_add
                && scrollProgress > 0.1f
                && clickedView.getAlpha() < 0.5f) {
            return;
        }
        if (clickedView.getId() == R.id.bt_quick_capture && scrollProgress < 0.25f) {
            return;
        }
        // With "POLICY_SHOW" stored false, storage permissions are requested; otherwise only the
        // guide popup is offered.
        if (isPolicyPending()) {
            requestPermissions(new PermissionHelper.PermissionCallback() {
                @Override
                public void onGranted() {
                    // Without external storage a toast is shown and nothing starts.
                    if (!FileUtils.isExternalStorageAvailable()) {
                        AppUtils.showToastRes(selfActivity, R.string.no_available_external_storage);
                        return;
                    }
                    AppUtils.resetPaths(selfActivity);
                    CurrentTitle.source = "HomepageAddNew";
                    BaseActivity activity = MainActivity.this.selfActivity;
                    Intent intent = new Intent(activity, MaterialWarehouseActivity.class);
                    intent.putExtra("PURPOSE", MaterialWarehouseActivity.PURPOSE_ENUM.MAIN);
                    intent.putIntegerArrayListExtra("clickable_resource_type",
                            CollectionsKt.arrayListOf(new Integer[]{-1}));
                    // Request code 1 is the REQUEST_SHOOTING case that onActivityResult handles.
                    activity.startActivityForResult(intent, 1);
                    activity.overridePendingTransition(2130772014, 2130772020);
                    TrackerHub.instance.track("Homepage_AddNew");
                    AppContext.Holder.INSTANCE.handler.postDelayed(new SelectHomeRunnable(MainActivity.this), 300L);
                    // Selections are cleared so the picker opens with nothing chosen.
                    materialSelectionViewModel.clearSelections();
                }

                @Override
                public void onDenied() {
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {
            showGuidePopup();
        }
    }

    /**
     * Missing tabs are skipped.
     */
    public final void setTabsClickable(boolean clickable) {
        for (int i = 0; i < mTbLayoutMain.getTabCount(); i++) {
            TabLayout.Tab tabAt = mTbLayoutMain.getTabAt(i);
            if (tabAt != null) {
                tabAt.view.setClickable(clickable);
            }
        }
    }

    /**
     * Animates the dot's scale to 1 or 0 over 150 ms, but only when its visibility differs from
     * the requested one. Showing makes the view visible before scaling up. Hiding sets it gone at
     * the end, or when cancelled, so an interrupted hide still ends hidden.
     */
    public final void setTabDotVisible(int index, boolean visible) {
        TabLayout.Tab tab = mTbLayoutMain.getTabAt(index);
        if (tab != null) {
            View customView = tab.getCustomView();
            if (customView != null) {
                ItemDotTabBinding binding = ItemDotTabBinding.bind(customView);
                if (ViewKt.isVisible(binding.dotView) != visible) {
                    if (visible) {
                        ViewKt.setVisible(binding.dotView, true);
                    }
                    float value = visible ? 1 : 0;
                    binding.dotView.clearAnimation();
                    binding.dotView.animate()
                            .scaleX(value)
                            .scaleY(value)
                            .setDuration(150)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    if (!visible) {
                                        ViewKt.setVisible(binding.dotView, false);
                                    }
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {
                                    if (!visible) {
                                        ViewKt.setVisible(binding.dotView, false);
                                    }
                                }
                            })
                            .start();
                }
            }
        }
        // Press feedback is set on all eight header buttons on every call, whatever the index and
        // even when the tab or its view is missing.
        AppUtils.setTouchListener(findViewById(R.id.bt_add), findViewById(R.id.bt_add), 0.95f, 150);
        AppUtils.setTouchListener(findViewById(R.id.bt_import_template_2),
                findViewById(R.id.bt_import_template_2), 0.8f, 150);
        AppUtils.setTouchListener(findViewById(R.id.bt_import_music_2), findViewById(R.id.bt_import_music_2), 0.8f,
                150);
        AppUtils.setTouchListener(findViewById(R.id.bt_data),
                findViewById(R.id.bt_data), 0.8f, 150);
        AppUtils.setTouchListener(findViewById(R.id.bt_quick_capture),
                findViewById(R.id.bt_quick_capture), 0.8f, 150);
        AppUtils.setTouchListener(findViewById(R.id.bt_import_template),
                findViewById(R.id.bt_import_template), 0.8f, 150);
        AppUtils.setTouchListener(findViewById(R.id.bt_import_music),
                findViewById(R.id.bt_import_music), 0.8f, 150);
        AppUtils.setTouchListener(findViewById(R.id.bt_data_2),
                findViewById(R.id.bt_data_2), 0.8f, 150);
    }

    /**
     * Does nothing until the template draft fragment exists; the draft manager is switched without
     * animation, and PrideTor visibility follows edit mode.
     */
    public final void updateTemplateControl(boolean editMode) {
        TemplateDraftFragment draftFragment = this.viewPagerAdapter.templateDraftFragment;
        if (draftFragment != null) {
            tvControl.setText(getString(editMode ? R.string.draft_complete : R.string.draft_cancel));
            HomeDraftPresenter draftManager = draftFragment.draftManager;
            if (draftManager != null) {
                draftManager.setEditMode(editMode, false);
            }
            mainController.setPrideTorVisible(editMode);
        }
    }

    public MainFragmentAdapter fragmentAdapter;

    /**
     * Removing the padding when the bar is gone lets the fragment content reach the bottom edge.
     */
    public void setBottomBarVisible(boolean visible) {
        mBottomBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        int paddingBottom =
                visible ? AppUtils.dpToPx(55.0f) : 0;
        mFragmentContainer.setPadding(0, 0, 0, paddingBottom);
    }

    /**
     * isSilent is passed on as ViewPager2's smoothScroll argument, so true animates the page
     * change.
     */
    public void selectHomeTab(boolean isSilent) {
        mBottomBar.setCurrentSelectedItem(0);
        mVpMain.setCurrentItem(0, isSilent);
    }

    /**
     * Reports through a StatisticsViewModel scoped to this activity, with null optional arguments.
     */
    public final void reportExit(StatisticsViewModel.ExitActivityReason reason) {
        StatisticsViewModel statisticsViewModel =
                new ViewModelProvider(this).get(StatisticsViewModel.class);
        StatisticsViewModel.reportExit(statisticsViewModel, reason, null, null, 6);
    }

    /**
     * Selection callbacks from MaterialSelectionViewModel: most do nothing, and two pass their
     * data on to the selection presenter.
     */
    @Override
    public void onItemPreview(@Nullable Selection selection) {
    }

    @Override
    public void onItemSelected(@Nullable Selection selection) {
    }

    @Override
    public void onItemDeselected(@Nullable Selection selection) {
        selectionListener.addSelection(selection);
    }

    @Override
    public void onItemToggled(@Nullable Selection selection, int selectedCount, boolean selected) {
        selectionListener.removeSelection(selectedCount, selected);
    }

    @Override
    public void onItemRemoved(@Nullable Selection selection) {
    }

    @Override
    public void onReset() {
    }

    @Override
    public void removeSelection(int selectedCount, boolean selected) {
    }

    @Override
    public void onDone() {
    }

    @Override
    public void addSelection(@NonNull Selection selection) {
    }

    /**
     * Refreshes every pager page whenever the lock state changes.
     */
    @Override
    public void onStateChanged(boolean locked) {
        viewPagerAdapter.notifyDataSetChanged();
    }

    /**
     * This method and the four SelectionBoxController methods after it only forward to the
     * presenter.
     */
    @Override
    public void setSelectionView(SelectionBoxView selectionBox) {
        selectionListener.setSelectionView(selectionBox);
    }

    @Override
    public void setHalfBoxHeight(float height) {
        selectionListener.setHalfBoxHeight(height);
    }

    @Override
    public void setHalfBoxShown(boolean boxHidden) {
        selectionListener.setHalfBoxShown(boxHidden);
    }

    @Override
    public void refreshSelectView() {
        selectionListener.refreshSelectView();
    }

    @Override
    public void setBoxLocked(boolean locked) {
        selectionListener.setBoxLocked(locked);
    }

    /**
     * Every SelectionBoxController call this activity gets is forwarded to this presenter.
     */
    public SelectionBoxController selectionListener = new SelectionBoxPresenter();
    public MaterialSelectionViewModel materialSelectionViewModel;

    // implements MaterialDeleteListener
    @Override
    public void onMaterialDelete(Selection selection) {
        // Unknown resource ids fall back to EMPTY_ITEM, so the removal is still reported, with its
        // fields. The view model removes the selection only after reporting.
        StatisticsViewModel statisticsViewModel =
                new ViewModelProvider(this).get(StatisticsViewModel.class);
        String resourceId = selection.getResourceId();
        StatisticsViewModel.MaterialItem fetch = statisticsViewModel.materials.get(resourceId);
        if (fetch == null) {
            fetch = StatisticsViewModel.EMPTY_ITEM;
        }
        statisticsViewModel.reportOptionRemove(fetch.categoryName, fetch.code, fetch.name,
                selection.getSelectedItem().getResourceType(),
                StatisticsViewModel.OperationPosition.SELECTION_FRAME);
        materialSelectionViewModel.removeSelection(selection, false);
    }

    /**
     * True only when "POLICY_SHOW" is stored as false; an unset key counts as true, so it returns
     * false.
     */
    public final boolean isPolicyPending() {
        return !PreferenceStore.getInstance(this).getBooleanWithDefault("POLICY_SHOW", true);
    }

    public void showGuidePopup() {
        if (!canShowPopup) {
            // A new popup is built on each call and kept so that onDestroy can dismiss it.
            guidePopupHelper = new ReadOnlyPolicyPopup(this);
            guidePopupHelper.showReadOnlyPolicy(new PrivacyPopup.PolicyCallback() {
                @Override
                public void onPolicyChecked(boolean agree) {
                    canShowPopup = false;
                }

                @Override
                public void onDismissed(boolean agree) {
                    canShowPopup = false;
                }

                @Override
                public void onShown() {
                    canShowPopup = true;
                }
            });
        }
    }

    /**
     * Acts only on page 0; PrideTor visibility changes only when setEditMode returns true.
     */
    public void updateControlText(boolean isEdit, boolean showAnim) {
        if (mTbLayoutMain.getSelectedTabPosition() == 0) {
            tvControl.setText(getString(isEdit ? R.string.draft_complete : R.string.draft_cancel));
            if (controlHelper.setEditMode(isEdit, showAnim)) {
                mainController.setPrideTorVisible(isEdit);
            }
        }
    }


    /**
     * Pages are reached through its draftFragment and templateDraftFragment fields.
     */
    public MainActivityViewPagerAdapter viewPagerAdapter;
    /**
     * 0 at the header's start state and 1 at its end; the click filters compare it with 0.1 and
     * 0.25.
     */
    public float scrollProgress = 0;


    @Override
    public boolean shouldClearSavedFragments() {
        return true;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 1 and 2 that return RESULT_OK replay the icon animation and animate
        // back to home.
        if ((requestCode != REQUEST_SHOOTING && requestCode != REQUEST_SHOOTING_2)
                || resultCode != RESULT_OK) {
            return;
        }
        mainController.startIconAnim();
        selectHomeTab(true);
    }

    @Override
    public void onAnimFinished() {
        // A deferred draft update is cleared, then applied once: applying it can call back here.
        HomeDraftPresenter presenter = this.controlHelper;
        DraftsHolder pendingUpdate = presenter.pendingDrafts;
        if (pendingUpdate != null) {
            presenter.pendingDrafts = null;
            presenter.onDraftsLoaded(pendingUpdate.animHost, pendingUpdate.drafts);
        }
        View findViewById = findViewById(R.id.draftView);
        // The draft view moves into DraftFragment only while the pager is still hidden (laid out,
        // so its pages exist). Showing the pager afterwards makes this run at most once.
        if (findViewById != null && mVpMain.getVisibility() != View.VISIBLE) {
            ((ViewGroup) findViewById.getParent()).removeView(findViewById);
            DraftFragment editModeFragment = this.viewPagerAdapter.draftFragment;
            DraftFragmentSetDraftViewKt.setDraftView(editModeFragment, findViewById);
            mVpMain.setVisibility(View.VISIBLE);
            // The tabs were disabled in onCreate and become clickable only here.
            setTabsClickable(true);
        }
    }

}
