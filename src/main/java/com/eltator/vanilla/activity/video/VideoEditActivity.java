/*
 * Builds the editor screen and feeds it a project. onCreate finds the views and creates the
 * presenter, layer manager, subtitle presenter, contexts, seek view listeners and player holder in
 * a fixed order. It wires the template controller, export module and cover capturer to one shared
 * op manager, then calls loadProject last. loadProject takes a draft first, then the quick-cut
 * records left in the static W and X, then the album media of the intent, and hands the records to
 * the template controller. The lifecycle methods keep activityVisible and started current, stop
 * playback and save the draft on pause, and release the callbacks on destroy.
 */
package com.eltator.vanilla.activity.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.eltator.library.video.bean.attachitem.IAttachItem;
import com.eltator.library.video.bean.attachitem.VideoAttachItem;
import com.eltator.library.video.bean.clip.Audio;
import com.eltator.library.video.bean.clip.Caption;
import com.eltator.library.video.bean.clip.ClipMatrix;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.PasterClip;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.bean.clip.Sticker;
import com.eltator.library.video.bean.clip.VideoFxClip;
import com.eltator.library.video.bean.track.AudioTrack;
import com.eltator.library.video.bean.track.MasterTrack;
import com.eltator.library.video.bean.track.PasterTrack;
import com.eltator.library.video.bean.track.Track;
import com.eltator.library.video.core.VideoTextureView;
import com.eltator.library.video.core.export.ExportSetting;
import com.eltator.library.video.draft.bean.Draft;
import com.eltator.library.video.widget.seek.VideoSeekView;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.DrawerMode;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.album.bean.album.AlbumAudio;
import com.eltator.vanilla.activity.album.bean.album.AlbumResult;
import com.eltator.vanilla.activity.export.ExportSettingFragment;
import com.eltator.vanilla.statistics.duration.EditDuration;
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter;
import com.eltator.vanilla.activity.video.op.OpManager;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.op.bean.op.impl.InitOp;
import com.eltator.vanilla.activity.video.widget.keyframe.KeyFrameView;
import com.eltator.vanilla.activity.video.widget.newbie.NewbieGuideView;
import com.eltator.vanilla.activity.video.widget.overlay.OverlayView;
import com.eltator.vanilla.activity.video.widget.touch.TouchContainer;
import com.eltator.vanilla.activity.video.widget.touch.Tracking3DTouchContainer;
import com.eltator.vanilla.activity.video.zzpart.ExportModule;
import com.eltator.vanilla.activity.video.zzpart.InitAttachItemException;
import com.eltator.vanilla.base.activity.BaseActivity;
import com.eltator.vanilla.replace.ReplaceInvalidClipPresenter;
import com.eltator.vanilla.template.draft.user.UserTemplateDraftManager;
import com.eltator.vanilla.widget.BanTouchFrameLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.render.drawing.RenderPresenter;
import app.draft.DraftManager;
import app.editor.animation.TrackHeightListener;
import app.editor.animation.TrackModeHolder;
import app.clip.ui.SelectItemListener;
import app.editor.clip.action.BanTouchListener;
import app.editor.clip.action.EditCallbackItem;
import app.editor.clip.action.VideoEditSubtitlePresenter;
import app.editor.clip.menu.AudioClipBuilder;
import app.editor.clip.menu.PasterClipBuilder;
import app.editor.clip.menu.MasterClipBuilder;
import app.editor.clip.menu.PicInPicMenuProvider;
import app.editor.clip.menu.StickerMenuProvider;
import app.editor.clip.menu.VideoFxMenuProvider;
import app.editor.menu.LayerManager;
import app.editor.menu.MenuActionClickListener;
import app.studio.video.edit.editor.menu.PanelToggleClickListener;
import app.editor.menu.MenuItemListener;
import app.editor.menu.MenuMarker;
import app.editor.menu.Navigable;
import app.editor.menu.NavigationListener;
import app.editor.menu.PopLayerManager;
import app.editor.menu.TickClickListener;
import app.editor.menu.TickOnlyClickListener;
import app.monitor.lifecycle.StackTimer;
import app.editor.selector.ClipActionsImpl;
import app.editor.selector.CoverCapturer;
import app.editor.selector.CoverLoadTask;
import app.editor.selector.EditorContext;
import app.editor.selector.EditorViews;
import app.editor.selector.KeyFrameBridge;
import app.editor.selector.KeyFrameListener;
import app.editor.selector.LongClickListener;
import app.editor.selector.MasterReplaceDragListener;
import app.editor.selector.MatrixMapper;
import app.editor.selector.MoveAttachListener;
import app.editor.selector.MoveListener;
import app.editor.selector.PlayerHolder;
import app.editor.selector.ProfessionalController;
import app.editor.selector.ProxyGestureHandler;
import app.editor.selector.RecoHelpClickListener;
import app.editor.selector.RecordCallback;
import app.editor.selector.ScrollListener;
import app.editor.selector.SeekListener;
import app.editor.selector.SelectInterceptor;
import app.editor.selector.SelectorCallback;
import app.editor.selector.SyncTimeListener;
import app.editor.selector.TimelineActionListener;
import app.editor.selector.TouchGestureDetector;
import app.editor.selector.TrackingActionBridge;
import app.editor.selector.TrackingDragListener;
import app.editor.selector.TransitionClickListener;
import app.editor.selector.VideoEditContext;
import app.editor.selector.VisibleChangeListener;
import app.activity.module.ModuleContractImpl;
import app.track.impl.TrackerHub;
import app.util.store.AppContext;
import app.video.edit.action.AddMastersAction;
import app.video.edit.action.PasterLoadCallback;
import app.video.edit.action.PasterLoadTask;
import app.video.edit.action.VideoEditPresenter;
import app.video.timeline.build.TimelineBuilder;
import app.video.util.VideoUtils;
import caption.recognize.popup.ConfigurableRecognizeStrategy;
import caption.recognize.popup.DelegatingRecognizeStrategy;
import g.p.k.i.videoedit.ExportFragmentAttachListener;
import g.p.k.i.videoedit.NextClickListener;
import g.p.k.i.videoedit.PrevClickListener;
import g.p.k.i.videoedit.VideoEditEventPoster;
import newbie.NewbieGuideController;
import tool.function.AdjustTool;
import tool.function.AudioTool;
import tool.function.BackgroundTool;
import tool.function.EditTool;
import tool.function.FilterTool;
import tool.function.FunctionTool;
import tool.function.LabelTool;
import tool.function.PipTool;
import tool.function.ProportionTool;
import tool.function.VideoEffectTool;
import tool.function.WordTool;

/**
 * The editor screen. It builds the timeline, the player, the touch layers and the menus
 * around one VideoEditPresenter, then loads the project it was started with: a saved draft
 * ("SOURCE_DRAFT"), picked album media ("ALBUMS"), or the records that the text-based quick cut
 * left in {@link #W} and {@link #X}. Every change goes through the op manager, which saves the
 * draft after each step.
 */
public class VideoEditActivity extends BaseActivity implements View.OnClickListener, NavigationListener, MenuMarker {

    /** True while the editor is in the foreground; a template editor reads it to decide how to return. */
    public static boolean activityVisible;
    /** True from a start request until the editor has been created. */
    public static boolean launchFlag;
    /** Records of a project made by the text-based quick cut, taken once by the next editor. */
    public static List<Record> W;
    /** The caption track that goes with {@link #W}. */
    public static PasterTrack X;

    /**
     * Marks a start task that the editor runs once it is visible (the batch caption loading of a
     * large quick-cut project).
     */
    public interface PendingStartCallback {
    }

    /**
     * A screen laid over the editor that wants the back key first; one of the two methods is
     * overridden, and true means the press was used.
     */
    public interface BackPressHandler {
        /**
         * A handler that overrides only onBackPressEvent is still reached, because onBackPressed
         * calls handleBackPress and this default forwards to it.
         */
        default boolean handleBackPress() {
            return onBackPressEvent();
        }

        default boolean onBackPressEvent() {
            return false;
        }
    }

    /**
     * onCreate adds the template controller here; the same object is also an op listener of the op
     * manager.
     */
    public final List<Navigable> iOpListeners = new ArrayList<>();
    /**
     * onBackPressed walks this list from the last entry to the first, so the handler added most
     * recently gets the key first.
     */
    public final List<BackPressHandler> backPressHandlers = new ArrayList<>();
    /** While true every touch on the screen is swallowed (loading, batch work). */
    public boolean touchBlocked;
    public boolean shareEnabled;
    /**
     * runPendingStart consumes this only when it is a PasterLoadCallback; any other value stays in
     * place untouched.
     */
    public PendingStartCallback pendingStartCallback;
    /**
     * Set in onStart and cleared in onStop. runPendingStart refuses to run while it is false.
     */
    public boolean started;

    public OpManager opManager;
    public VideoEditPresenter presenter;
    public VideoEditSubtitlePresenter subtitlePresenter;
    public VideoEditContext editContext;
    public EditorContext editorContext;
    public LayerManager layerManager;
    public PopLayerManager popLayerManager;
    public ProfessionalController templateController;
    public ExportModule exportModule;
    public PlayerHolder playerHolder;
    public CoverCapturer playerController;
    public NewbieGuideController newbieGuide;
    public TrackModeHolder trackModeSwitcher;
    public UserTemplateDraftManager userTemplateDraftManager;

    public VideoTextureView textureView;
    public VideoSeekView seekView;
    public TouchContainer touchContainer;
    public Tracking3DTouchContainer tracking3DContainer;
    public KeyFrameView keyFrameView;
    public ImageView playButton;
    public View nextButton;
    public View preButton;
    public View nextOverlayButton;
    public View preOverlayButton;

    /**
     * launchFlag is raised before the request and cleared again in onCreate. The albums are copied
     * into an ArrayList so that the extra is a Serializable list, whatever list the caller passed.
     */
    public static void start(Activity activity, List<AlbumResult> albums) {
        launchFlag = true;
        Intent intent = new Intent(activity, VideoEditActivity.class);
        intent.putExtra("ALBUMS", (Serializable) new ArrayList<>(albums));
        activity.startActivity(intent);
    }

    /**
     * launch and startEdit do exactly what start does.
     */
    public static void launch(Activity activity, List<AlbumResult> albums) {
        start(activity, albums);
    }

    public static void startEdit(Activity activity, List<AlbumResult> albums) {
        start(activity, albums);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared as soon as the editor exists, so launchFlag only spans the time between a start
        // request and creation.
        launchFlag = false;
        setContentView(R.layout.activity_video_edit);

        textureView = findViewById(R.id.src_video);
        textureView.attach();
        seekView = findViewById(R.id.vsv);
        touchContainer = findViewById(R.id.touch);
        tracking3DContainer = findViewById(R.id.tracking_3d_container);
        keyFrameView = findViewById(R.id.key_frame_view);
        playButton = findViewById(R.id.play_image);
        preButton = findViewById(R.id.iv_pre);
        nextButton = findViewById(R.id.iv_next);
        preOverlayButton = findViewById(R.id.iv_pre_overlay);
        nextOverlayButton = findViewById(R.id.iv_next_overlay);
        BanTouchFrameLayout editLayer = findViewById(R.id.layout_edit);

        // One op manager serves the presenter, the template controller, the export module and the
        // cover capturer. The template controller and layer manager become its op listeners
        // further down.
        opManager = new OpManager(this);
        userTemplateDraftManager = new UserTemplateDraftManager(this);
        ViewModelProvider viewModelProvider = new ViewModelProvider(this);

        presenter = new VideoEditPresenter();
        subtitlePresenter = new VideoEditSubtitlePresenter();
        layerManager = new LayerManager();
        // maskPresenter and syncController are read from the presenter only after this call.
        presenter.initEditor(this, seekView, touchContainer, tracking3DContainer, textureView, layerManager,
                opManager, keyFrameView, userTemplateDraftManager);
        MaskPresenter maskPresenter = presenter.maskPresenter;
        // The matting status over the preview (MaskLayer, the background segmentation) shows in its caption view.
        maskPresenter.setIMaskCaptionControl(findViewById(R.id.maskCaptionView));

        popLayerManager = new PopLayerManager(this, presenter, subtitlePresenter);
        EditorViews.LayerContainers layers = new EditorViews.LayerContainers(
                findViewById(R.id.top_bar), findViewById(R.id.divider),
                findViewById(R.id.mHint), findViewById(R.id.bottom_bar),
                findViewById(R.id.overlayLayout));
        newbieGuide = new NewbieGuideController(findViewById(R.id.newbie_guide), layerManager, this, false);

        // Order matters here. buildContexts calls setParams on the captionPresenter and
        // stylePresenter that buildSubtitlePresenter creates, and it uses newbieGuide from the
        // line above. bindSeekView hands out the editContext that buildContexts creates.
        buildSubtitlePresenter(viewModelProvider, layers, maskPresenter);
        buildMenus(editLayer);
        buildContexts(maskPresenter, layers);
        bindSeekView();
        buildPlayer(maskPresenter);

        // The template controller gets its references field by field. Later it receives the draft
        // or records in loadProject and saves the draft in onPause.
        templateController = new ProfessionalController();
        templateController.activity = this;
        templateController.viewModelProvider = viewModelProvider;
        templateController.textureView = textureView;
        templateController.coverView = findViewById(R.id.iv_cover);
        templateController.seekView = seekView;
        templateController.toolbarPresenter = subtitlePresenter;
        templateController.container = findViewById(R.id.layout_Preview);
        templateController.sessionManager = presenter;
        templateController.opManager = opManager;
        templateController.touchLayer = editLayer;
        // Both are registered on the shared op manager, next to the template controller's place in
        // iOpListeners.
        opManager.addIOpListener(templateController);
        opManager.addIOpListener(layerManager);

        exportModule = new ExportModule();
        exportModule.activity = this;
        exportModule.opManager = opManager;
        exportModule.editor = presenter;
        exportModule.videoTexture = textureView;
        exportModule.seekView = seekView;
        exportModule.topPanel = findViewById(R.id.top_bar);
        exportModule.bottomPanel = findViewById(R.id.bottom_bar);
        // The listener is told of each fragment attached to this activity, including the gray and
        // settings fragments that onRenderClick adds.
        getSupportFragmentManager().addFragmentOnAttachListener(new ExportFragmentAttachListener(this));

        // The cover capturer shares the texture view, seek view and op manager with the other
        // modules.
        playerController = new CoverCapturer();
        playerController.activity = this;
        playerController.textureView = textureView;
        playerController.seekView = seekView;
        playerController.opManager = opManager;

        trackModeSwitcher = new TrackModeHolder(this);
        View trackArea = findViewById(R.id.edit_area);
        // Height changes of the edit area's layout are passed to the track mode holder.
        trackArea.addOnLayoutChangeListener(new TrackHeightListener(trackModeSwitcher, trackArea));

        // The inline and overlay previous and next buttons each get their own listener instance of
        // the same kind.
        preButton.setOnClickListener(new PrevClickListener(this));
        preOverlayButton.setOnClickListener(new PrevClickListener(this));
        nextButton.setOnClickListener(new NextClickListener(this));
        nextOverlayButton.setOnClickListener(new NextClickListener(this));
        iOpListeners.add(templateController);

        new VideoEditActivity_ViewBinding(this, getWindow().getDecorView());
        // loadProject runs last, once every presenter, context and listener it may reach exists.
        loadProject(savedInstanceState);
    }

    private void buildSubtitlePresenter(ViewModelProvider viewModelProvider, EditorViews.LayerContainers layers,
                                        MaskPresenter maskPresenter) {
        VideoEditSubtitlePresenter p = subtitlePresenter;
        p.activity = this;
        p.timeline = presenter;
        // moduleContract is cast to ModuleContractImpl; any other implementation throws
        // ClassCastException here.
        p.permissionsHelper = ((ModuleContractImpl) moduleContract).helper;
        p.controlsBinding = layers;
        p.leftTouchBlockLayout = findViewById(R.id.layout_module_left);
        p.rightTouchBlockLayout = findViewById(R.id.layout_module_right);
        p.bottomTouchBlockLayout = findViewById(R.id.layout_edit);
        p.tipView = findViewById(R.id.tv_tip);
        p.overlayHintView = findViewById(R.id.tv_overlay_hint);
        p.overlayView = findViewById(R.id.overlay_view);
        p.maskPresenter = maskPresenter;
        p.popupHelper = layerManager;
        // Both recognize strategies are created here; buildContexts later passes them the editor
        // view bundle.
        p.captionPresenter = new ConfigurableRecognizeStrategy();
        p.stylePresenter = new DelegatingRecognizeStrategy();
        // The drawing presenter: BackgroundLayer hooks its menu into this presenter's panel.
        p.textPresenter = new RenderPresenter();
        // The render presenter shares the edit presenter and mask presenter with the subtitle
        // presenter.
        p.textPresenter.ctx = this;
        p.textPresenter.videoEditPresenter = presenter;
        p.textPresenter.maskPresenter = maskPresenter;
        p.viewModelProvider = viewModelProvider;
        p.replacePresenter = new ReplaceInvalidClipPresenter(presenter, this);
        p.actionButton = findViewById(R.id.tv_action);
        p.loadingView = findViewById(R.id.loading_view);
    }

    /**
     * The bottom toolbars: the function tools, the tool shown for each selected clip kind and the
     * item menus of each clip kind.
     */
    private void buildMenus(BanTouchFrameLayout editLayer) {
        // Ties the layer manager to the pop layer manager, the presenter, its sync controller and
        // the subtitle presenter. It then binds its four toolbars: clip, master, op and lock.
        LayerManager manager = layerManager;
        manager.activity = this;
        manager.panel = popLayerManager;
        manager.instruction = presenter;
        manager.activityController = subtitlePresenter;
        manager.effectController = presenter.syncController;
        manager.container = editLayer;
        manager.host = this;
        manager.clipState.bindViews(this, R.id.toolbar_clip);
        manager.masterState.bindViews(this, R.id.toolbar_master);
        manager.opState.bindViews(this, R.id.toolbar_op);
        manager.lockState.bindViews(this, R.id.toolbar_lock);
        // The lock toolbar shows a menu item's sub menus (SubMenuListItem); back gives the op toolbar back.
        manager.lockState.backListener = new MenuActionClickListener(manager);
        manager.lockState.backView.setOnClickListener(manager.lockState.backListener);
        // The lock toolbar starts locked, and its icon view is reused as the panel toggle.
        manager.lockState.setLocked(true);
        manager.panelToggle = manager.lockState.iconView;
        manager.panelToggle.setOnClickListener(new PanelToggleClickListener(manager));
        // Back of the op toolbar drops the clip selection (TickClickListener); back of the master toolbar
        // gives the clip toolbar back (TickOnlyClickListener). The clip toolbar is the base and has none.
        manager.drawerController = StackTimer.instance;
        manager.opState.backListener = new TickClickListener(manager);
        manager.opState.backView.setOnClickListener(manager.opState.backListener);
        manager.masterState.backListener = new TickOnlyClickListener(manager);
        manager.masterState.backView.setOnClickListener(manager.masterState.backListener);

        EditTool editTool = new EditTool(this, manager);
        AudioTool audioTool = new AudioTool(this, manager);
        WordTool wordTool = new WordTool(this, manager);
        LabelTool labelTool = new LabelTool(this, manager);
        PipTool pipTool = new PipTool(this, manager);
        VideoEffectTool effectTool = new VideoEffectTool(this, manager);
        // The first six tool instances go both into this list and into the presenters pairs below.
        // A selected clip kind is therefore handled by the very tool object the clip toolbar
        // shows.
        List<MenuItemListener> tools = new ArrayList<>();
        tools.add(editTool);
        tools.add(audioTool);
        tools.add(wordTool);
        tools.add(labelTool);
        tools.add(pipTool);
        tools.add(effectTool);
        tools.add(new FilterTool(this, manager));
        tools.add(new AdjustTool(this, manager));
        tools.add(new ProportionTool(this, manager));
        tools.add(new BackgroundTool(this, manager));
        // The clip toolbar is filled with all ten tools, unlocked and made to appear.
        manager.clipState.setItems(tools);
        manager.clipState.setLocked(false);
        manager.clipState.appear(false);

        // Each pair maps a clip class to its function tool. Master has no pair here; it only has a
        // menu builder in editorsByClip.
        manager.presenters.add(new Pair<Class<? extends com.eltator.library.video.bean.clip.Clip>, FunctionTool>(Audio.class, audioTool));
        manager.presenters.add(new Pair<Class<? extends com.eltator.library.video.bean.clip.Clip>, FunctionTool>(Caption.class, wordTool));
        manager.presenters.add(new Pair<Class<? extends com.eltator.library.video.bean.clip.Clip>, FunctionTool>(Sticker.class, labelTool));
        manager.presenters.add(new Pair<Class<? extends com.eltator.library.video.bean.clip.Clip>, FunctionTool>(PicInPic.class, pipTool));
        manager.presenters.add(new Pair<Class<? extends com.eltator.library.video.bean.clip.Clip>, FunctionTool>(VideoFxClip.class, effectTool));

        // Six clip classes get an item menu builder, keyed by class.
        manager.editorsByClip.put(Master.class, new MasterClipBuilder());
        manager.editorsByClip.put(PicInPic.class, new PicInPicMenuProvider());
        manager.editorsByClip.put(Caption.class, new PasterClipBuilder());
        manager.editorsByClip.put(Sticker.class, new StickerMenuProvider());
        manager.editorsByClip.put(Audio.class, new AudioClipBuilder());
        manager.editorsByClip.put(VideoFxClip.class, new VideoFxMenuProvider());
    }

    /**
     * The shared references the timeline and touch listeners work with.
     */
    private void buildContexts(MaskPresenter maskPresenter, EditorViews.LayerContainers layers) {
        // editContext is the one object that every seek view listener in bindSeekView receives, so
        // they all share these references.
        editContext = new VideoEditContext();
        editContext.activity = this;
        editContext.materialHolder = newbieGuide;
        editContext.trackAdapter = subtitlePresenter;
        editContext.layerManager = layerManager;
        editContext.imageView = findViewById(R.id.iv_selected_clip);
        editContext.instruction = presenter;
        editContext.touchContainer = touchContainer;
        editContext.tracking3DContainer = tracking3DContainer;
        editContext.seekView = seekView;
        editContext.maskPresenter = maskPresenter;
        editContext.keyFrameView = keyFrameView;
        editContext.player = textureView;
        editContext.view = findViewById(R.id.replace_view);
        // The subtitle presenter reaches the overlay through the same context. The bottom edit
        // layer sends its outside touches to a BanTouchListener built on it.
        subtitlePresenter.overlayHelper = editContext;
        ((BanTouchFrameLayout) findViewById(R.id.layout_edit)).setExternalTouchListener(new BanTouchListener(editContext));

        // editorContext serves the touch container's clip, attach and matrix listeners, which are
        // set right below.
        editorContext = new EditorContext();
        editorContext.session = presenter;
        editorContext.sessionProvider = textureView;
        editorContext.overlayManager = subtitlePresenter;
        editorContext.tracking3DContainer = tracking3DContainer;
        editorContext.touchContainer = touchContainer;
        editorContext.container = findViewById(R.id.layout_Preview);
        editorContext.bottomPanel = layerManager;
        editorContext.seekView = seekView;
        editorContext.activity = this;
        touchContainer.setOnTouchClipListener(new ClipActionsImpl(editorContext));
        touchContainer.setOnTouchAttachListener(new ProxyGestureHandler(editorContext));
        touchContainer.setITouchMatrixListener(new MatrixMapper(editorContext));

        // The view bundle is passed to the two recognize strategies created in
        // buildSubtitlePresenter.
        EditorViews views = new EditorViews(this, presenter, maskPresenter, seekView, textureView, touchContainer,
                tracking3DContainer, playButton, layerManager, opManager, newbieGuide, layers);
        subtitlePresenter.captionPresenter.setParams(views);
        subtitlePresenter.stylePresenter.setParams(views);
    }

    private void bindSeekView() {
        VideoSeekView view = seekView;
        // Every listener below except SelectItemListener is built on the shared editContext.
        view.setOnToolClickListener(new TimelineActionListener(editContext));
        view.setOnLinkTouchListener(new SeekListener(editContext));
        view.setOnMasterDragListener(new MoveListener(editContext));
        view.setOnMasterReplaceDragListener(new MasterReplaceDragListener(editContext));
        view.setOnMoveAttachListener(new MoveAttachListener(editContext));
        view.setOnTrackingDragListener(new TrackingDragListener(editContext));
        view.setOnLongClickListener(new LongClickListener(editContext));
        view.setOnKeyFrameListener(new KeyFrameListener(editContext));
        view.setOnRecoHelpClickListener(new RecoHelpClickListener(editContext));
        view.setOnTransitionClickListener(new TransitionClickListener(editContext));
        view.setOnClipCheckAvailable(new SelectInterceptor(editContext));
        view.addOnSelectorChangedListener(new SelectorCallback(editContext));
        // SelectItemListener gets the seek view's own presenter and drawer rather than
        // editContext.
        view.addOnSelectorChangedListener(new SelectItemListener(view.getPresenter(), view.getDrawer()));
        view.addOnScrollListener(new ScrollListener(editContext));
        view.addOnSyncTimeListener(new SyncTimeListener(editContext));
        view.addOnVisibleChangeListener(new VisibleChangeListener(editContext));
        view.getDrawer().addTimelineListener(new TrackingActionBridge(editContext));
        view.getDrawer().removeTimelineListener(new KeyFrameBridge(editContext));
    }

    private void buildPlayer(MaskPresenter maskPresenter) {
        // The controls callback and the gesture detector are both registered as play callbacks of
        // the texture view. Clicks on the play button go to onClick.
        playerHolder = new PlayerHolder();
        playerHolder.playButton = playButton;
        playerHolder.videoView = textureView;
        playerHolder.activity = this;
        playerHolder.seekView = seekView;
        playerHolder.session = presenter;
        playerHolder.maskPresenter = maskPresenter;
        playerHolder.controlsCallback = new PlayerHolder.ControlsCallback(playButton, seekView);
        playerHolder.progressListener = new TouchGestureDetector(playerHolder, this, textureView);
        textureView.addPlayCallback(playerHolder.controlsCallback);
        textureView.addPlayCallback(playerHolder.progressListener);
        playButton.setOnClickListener(this);
    }

    /**
     * The project comes from the saved state or the intent: a draft is read from disk (its
     * records arrive on the main thread), album media becomes a first record with one master
     * track, and the quick cut's record, which comes without an op, gets the album record's InitOp.
     */
    private void loadProject(@Nullable Bundle savedInstanceState) {
        // A non-null draft wins over the quick-cut records and the album media; the other sources
        // are not looked at.
        Draft draft = ProfessionalController.getSourceDraft(this, savedInstanceState);
        RecordCallback callback = new RecordCallback(templateController, VideoEditEventPoster.instance);
        if (draft != null) {
            templateController.draft = draft;
            // The cover is loaded as a task on the app executor while the draft is being saved.
            AppContext.instance.executor.execute(new CoverLoadTask(templateController));
            @SuppressWarnings("unchecked")
            java.util.HashMap<String, String> compressPaths =
                    (java.util.HashMap<String, String>) getIntent().getSerializableExtra("COMPRESS_PATH_MAP");
            DraftManager.DraftManagerHolder.INSTANCE.saveDraft(draft, compressPaths, callback);
            return;
        }
        // W and X are read and cleared before use, so the quick-cut project is taken by one editor
        // only. A later editor falls through to the album path.
        if (W != null) {
            List<Record> records = W;
            PasterTrack pasterTrack = X;
            W = null;
            X = null;
            // Only the first record gets the InitOp, which requires W to be non-empty.
            records.get(0).setOp(new InitOp());
            templateController.restoreRecords(records, pasterTrack, false, VideoEditEventPoster.instance);
            return;
        }
        Record record;
        // A picked item that cannot be created throws InitAttachItemException. The record is then
        // null, and restoreRecords gets null instead of a list.
        try {
            record = buildRecord(loadAttachItems());
        } catch (InitAttachItemException e) {
            record = null;
        }
        List<Record> records = null;
        if (record != null) {
            // Sounds are added only when a master record exists. With no pictures or videos,
            // buildRecord returns null and the picked sounds are dropped as well.
            addAudioClips(record);
            records = new ArrayList<>();
            records.add(record);
        }
        templateController.restoreRecords(records, null, false, VideoEditEventPoster.instance);
    }

    /**
     * The picked pictures and videos of the "ALBUMS" extra as video attach items; a missing extra
     * gives none.
     */
    @SuppressWarnings("unchecked")
    public List<VideoAttachItem> loadAttachItems() throws InitAttachItemException {
        // Audio entries are skipped here; addAudioClips reads the same extra for them.
        List<AlbumResult> albums = (List<AlbumResult>) getIntent().getSerializableExtra("ALBUMS");
        List<VideoAttachItem> items = new ArrayList<>();
        if (albums == null) {
            return items;
        }
        for (AlbumResult album : albums) {
            if (album.getItem() instanceof AlbumAudio) {
                continue;
            }
            VideoAttachItem item = IAttachItem.asVideo().asCreator(album).create();
            // One failed item is reported to the tracker and stops the whole load, not just that
            // item.
            if (item == null) {
                InitAttachItemException exception = new InitAttachItemException("video error");
                TrackerHub.reportException(exception);
                throw exception;
            }
            items.add(item);
        }
        return items;
    }

    /**
     * The picked sounds of the "ALBUMS" extra, each an audio clip of the record on a track of its
     * own from the start, as the editor adds a picked sound.
     */
    @SuppressWarnings("unchecked")
    private void addAudioClips(Record record) {
        // Each sound gets a new AudioTrack holding one clip.
        List<AudioTrack> tracks = new ArrayList<>();
        for (AlbumResult album : (List<AlbumResult>) getIntent().getSerializableExtra("ALBUMS")) {
            if (album.getItem() instanceof AlbumAudio) {
                Audio audio = new Audio();
                audio.setAttachItem(IAttachItem.asAudio().asCreator(album).create());
                AudioTrack track = new AudioTrack();
                track.addClip(audio);
                tracks.add(track);
            }
        }
        // Puts the sound tracks under the same key as the empty Audio list that buildRecord
        // created, replacing it.
        record.getTrackMap().put(Audio.class.getSimpleName(), tracks);
    }

    /**
     * One master track holding the items back to back. The render size comes from the first item
     * and every clip is fitted into it. Null when there is nothing to edit or a file cannot be read.
     */
    public static Record buildRecord(List<VideoAttachItem> items) {
        // Example: a video of length 5000 followed by a picture with initialize duration 3000
        // gives masters at inPoint 0 and 5000. Every start is 0, so each end is the clip's length
        // and inPoint adds it up.
        if (items.isEmpty()) {
            return null;
        }
        Record record = new Record();
        List<MasterTrack> masterTracks = new ArrayList<>();
        // All five track lists are put in the map, empty except for the master list, so each of
        // the five keys is present.
        record.getTrackMap().put(Master.class.getSimpleName(), masterTracks);
        record.getTrackMap().put(PicInPic.class.getSimpleName(), new ArrayList<>());
        record.getTrackMap().put(PasterClip.class.getSimpleName(), new ArrayList<>());
        record.getTrackMap().put(Audio.class.getSimpleName(), new ArrayList<>());
        record.getTrackMap().put(VideoFxClip.class.getSimpleName(), new ArrayList<>());
        MasterTrack track = new MasterTrack();
        int[] size = null;
        long inPoint = 0L;
        for (VideoAttachItem item : items) {
            String path = item.getPath();
            // Pictures are checked too, and any one unreadable path makes the whole record null.
            if (TimelineBuilder.getVideoSize(path) == null) {
                return null;
            }
            Master master = new Master();
            master.setAttachItem(item);
            master.setStart(0L);
            master.setEnd(item.isVideo() ? TimelineBuilder.getVideoDuration(path) : item.getInitializeDuration());
            master.setInPoint(inPoint);
            inPoint += master.getEnd();
            // The first item alone fixes the render size written to the record. Every later item
            // is fitted into that size through its base matrix.
            if (size == null) {
                size = VideoUtils.computeEvenSize((int) item.getWidth(), (int) item.getHeight(), false, true);
                record.writeSize(size[0], size[1], size[0], size[1]);
            }
            master.setBaseMatrix(VideoUtils.buildMatrixFromSize(item, size[0], size[1],
                    (int) item.getWidth(), (int) item.getHeight(), 1.0f));
            // The working matrix starts as a new ClipMatrix made from the base matrix.
            master.setMatrix(new ClipMatrix(master.getBaseMatrix()));
            track.addClip(master);
        }
        masterTracks.add(track);
        record.setOp(new InitOp());
        return record;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true swallows the event before the window's views see it.
        if (touchBlocked) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The play button: stops while playing, otherwise plays from the playhead to the end (at the
     * end, from the start again).
     */
    @Override
    public void onClick(View v) {
        if (textureView.isPlaying()) {
            presenter.stopPlayback();
        } else {
            textureView.play();
        }
    }

    /**
     * Stops the running recognition and drops its queued tasks.
     */
    public void onRecoDelete() {
        presenter.setRecognizing(false);
        presenter.maskPresenter.clearTasks();
    }

    /**
     * Opens the export settings over the editor; ExportModule hears the choice.
     */
    public void onRenderClick() {
        // Playback stops before the settings open. The saved clarity, bitrate and frame rate
        // indexes fill the ExportSetting, and the player's current duration goes along as the file
        // duration.
        presenter.stopPlayback();
        ExportModule.ExportParams params = ExportModule.loadSettings();
        ExportSetting setting = new ExportSetting(params.clarityIndex, params.mbpsIndex, params.fpsIndex, false, new EditDuration());
        Bundle args = new Bundle();
        args.putParcelable("ARGS_EXPORT_SETTING", setting);
        args.putLong("ARGS_FILE_DURATION", textureView.getDuration());
        ExportSettingFragment settingFragment = new ExportSettingFragment();
        settingFragment.setArguments(args);
        // The pro flag is true only when the live data holds TRUE; a null value counts as false.
        settingFragment.setPro(Boolean.TRUE.equals(subtitlePresenter.getProfessionalViewModel().getIsProfessionalLiveData().getValue()));
        // The top and bottom panels are hidden first. Then the gray fragment and the settings
        // fragment are added to the content in that order, so the settings sit above the gray
        // layer. commitAllowingStateLoss lets both commits go through even after the state has
        // been saved.
        exportModule.topPanel.setVisibility(View.INVISIBLE);
        exportModule.bottomPanel.setVisibility(View.INVISIBLE);
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.alpha_in, R.anim.alpha_out)
                .add(android.R.id.content, new ExportModule.GrayFragment())
                .commitAllowingStateLoss();
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.push_bottom_in, R.anim.push_bottom_out)
                .add(android.R.id.content, settingFragment)
                .commitAllowingStateLoss();
        TrackerHub.logEvent("Edit_Export");
    }

    /**
     * Switches the timeline between all tracks and the main track only.
     */
    public void onSwitchTrackModeClick() {
        presenter.setDrawerMode(DrawerMode.MASTER);
        // After the mode change, the drawer's playing flag is brought in line with the player.
        seekView.getDrawer().setPlaying(textureView.isPlaying());
    }

    /**
     * Runs the pending start task once the editor is started; before that onStart runs it.
     */
    public void runPendingStart() {
        // Does nothing before onStart has set started, or when the pending value is not a
        // PasterLoadCallback; in that case the value is kept for a later call.
        if (!started || !(pendingStartCallback instanceof PasterLoadCallback)) {
            return;
        }
        PasterLoadCallback callback = (PasterLoadCallback) pendingStartCallback;
        // Cleared before posting, so a second call cannot post the same task again.
        pendingStartCallback = null;
        AppContext.instance.handler.post(new PasterLoadTask(callback.callback, callback.editActivity,
                callback.timelineEditor, callback.activity, callback.seekPresenter));
    }

    @Override
    public void onNavigatePrevious(Navigable layer) {
        // Navigation and the enabled state of the previous and next buttons are all passed on to
        // the subtitle presenter.
        subtitlePresenter.onNavigatePrevious(layer);
    }

    @Override
    public void onNavigateNext(Navigable layer) {
        subtitlePresenter.onNavigateNext(layer);
    }

    @Override
    public void updatePreEnable(boolean enabled) {
        subtitlePresenter.updatePreEnable(enabled);
    }

    @Override
    public void updateNextEnable(boolean enabled) {
        subtitlePresenter.updateNextEnable(enabled);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // The export screen answers OK when the user is done with the exported video.
            if (resultCode == RESULT_OK) {
                finish();
            }
            return;
        }
        // Requests 201 and 202 both return picked media under ALBUM_RESULT; a cancel or missing
        // data adds nothing.
        if (requestCode == 201 || requestCode == 202) {
            if (resultCode == RESULT_OK && data != null) {
                addAlbumResults(data.getSerializableExtra("ALBUM_RESULT"));
            }
            return;
        }
        // Every other result goes to the subtitle presenter; an exception there is printed and
        // does not escape this method.
        try {
            subtitlePresenter.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Media picked to add to the project becomes new masters at the playhead.
     */
    @SuppressWarnings("unchecked")
    private void addAlbumResults(Object result) {
        List<AlbumResult> albums = new ArrayList<>();
        // The result may be a single AlbumResult or a list of them; anything else gives no items.
        if (result instanceof AlbumResult) {
            albums.add((AlbumResult) result);
        } else if (result instanceof List) {
            albums.addAll((List<AlbumResult>) result);
        }
        List<VideoAttachItem> items = new ArrayList<>();
        for (AlbumResult album : albums) {
            VideoAttachItem item = IAttachItem.asVideo().asCreator(album).create();
            // Items that cannot be created are skipped here, whereas loadAttachItems throws for
            // them.
            if (item != null) {
                items.add(item);
            }
        }
        if (!items.isEmpty()) {
            // New masters are added through the sync controller, and only when at least one item
            // was created.
            presenter.syncController.runSynced(new AddMastersAction(presenter, items));
        }
    }

    @Override
    public void onBackPressed() {
        for (int i = backPressHandlers.size() - 1; i >= 0; i--) {
            if (backPressHandlers.get(i).handleBackPress()) {
                return;
            }
        }
        // The layer manager gets the key only when no handler used it, and the activity closes
        // only when neither did.
        if (layerManager.consumeBackPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // started is set before runPendingStart, which checks it.
        started = true;
        runPendingStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityVisible = true;
        // Loops over a copy, so a callback may change the list while it is being called.
        for (EditCallbackItem callback : new ArrayList<>(subtitlePresenter.callbacks)) {
            callback.getTitle();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityVisible = false;
        // Each time the editor leaves the foreground, playback stops, the running callbacks are
        // interrupted and the draft is saved.
        presenter.stopPlayback();
        for (EditCallbackItem callback : new ArrayList<>(subtitlePresenter.callbacks)) {
            callback.onInterrupt();
        }
        templateController.saveDraft(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        started = false;
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The draft is stored under SOURCE_DRAFT; without a draft nothing extra goes into the
        // bundle.
        if (templateController.draft != null) {
            outState.putSerializable("SOURCE_DRAFT", templateController.draft);
        }
    }

    @Override
    protected void onDestroy() {
        // Callbacks are released over a copy of the list, before the presenter is destroyed.
        for (EditCallbackItem callback : new ArrayList<>(subtitlePresenter.callbacks)) {
            callback.release();
        }
        presenter.onDestroy();
        super.onDestroy();
    }
}
