/*
 * Runs a pop-up panel that edits the style of one selected caption clip. createView locks touch
 * input to captions, keeps a cloned snapshot and builds five tab fragments in a ViewPager linked
 * to a custom tab bar. The tab fragments report every change through styleListener. Each change
 * runs a synced action on every presenter from getInstruction().asList() and is also written to
 * the static global caption style. onDismiss undoes the setup and saves the result on each
 * presenter, stepping back one operation when onCancel ran first; onOpChanged points the tabs at
 * the caption again after an undo.
 */
package caption.style.layer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.eltator.library.video.bean.CaptionTtf;
import com.eltator.library.video.bean.clip.Caption;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.IHideClip;
import com.eltator.library.video.bean.clip.RecognizeCaption;
import com.eltator.library.video.bean.clip.RecognizeLyricCaption;
import com.eltator.library.video.bean.clip.RecognizeVoiceCaption;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.DrawerMode;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.menu.layer.caption.CaptionAnimFragment;
import com.eltator.vanilla.activity.video.menu.layer.caption.CaptionBubbleFragment;
import com.eltator.vanilla.activity.video.menu.layer.caption.CaptionInstructionKt;
import com.eltator.vanilla.activity.video.menu.layer.caption.CaptionShadowTypeAction;
import com.eltator.vanilla.activity.video.menu.layer.caption.ChangeCaptionFontAction;
import com.eltator.vanilla.activity.video.menu.layer.caption.ConfigCaptionBackgroundColorAction;
import com.eltator.vanilla.activity.video.menu.layer.caption.ConfigCaptionBubbleAction;
import com.eltator.vanilla.activity.video.menu.layer.caption.ConfigCaptionShadowColorAction;
import com.eltator.vanilla.activity.video.menu.layer.caption.ConfigCaptionShadowFeatherAction;
import com.eltator.vanilla.activity.video.menu.layer.caption.ConfigCaptionStrokeWidthAction;
import com.eltator.vanilla.activity.video.menu.layer.caption.ConfigCaptionTextColorAction;
import com.eltator.vanilla.activity.video.menu.layer.caption.SaveResultAction;
import com.eltator.vanilla.activity.video.menu.layer.caption.CaptionStyleChildTabFragment;
import com.eltator.vanilla.activity.video.menu.layer.caption.CaptionStyleFragment;
import com.eltator.vanilla.activity.video.menu.layer.caption.CombinedCaptionStyleFragment;
import com.eltator.vanilla.activity.video.menu.layer.caption.StationNullFragment;
import com.eltator.vanilla.activity.video.menu.layer.caption.adapter.CombinedCaptionStyleSelectRVAdapter;
import com.eltator.vanilla.activity.video.menu.layer.caption.adapter.EditCaptionTabAdapter;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.widget.tabview.RecyclerTabLayoutKt;
import com.eltator.vanilla.activity.video.widget.tabview.ViewPageAdapter;
import com.eltator.vanilla.activity.video.widget.touch.AbsTouchView;
import com.eltator.vanilla.statistics.module.WordChannel;

import app.editor.clip.action.EditorActionListener;
import app.editor.clip.action.VideoEditSubtitlePresenter;
import app.video.edit.action.VideoEditPresenter;
import app.video.layer.download.ConfirmCancelLayer;
import app.editor.menu.PopLayerManager;
import app.overlay.handle.CaptionHandle;
import app.video.util.VideoUtils;
import app.util.store.AppContext;
import app.track.impl.TrackerHub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CaptionStyleLayer extends ConfirmCancelLayer {
    /**
     * Set to true by every styleListener callback, reported as isEdit by onConfirm and reset to
     * false in onDismiss.
     */
    public boolean edited = false;
    public Caption caption;
    /**
     * Read in createView before the hidden clip is shown, so it holds the state from before the
     * layer opened; onDismiss checks it again.
     */
    public boolean wasVisible = true;//标记该文字是否之前可见
    /**
     * Static, so these switches are shared by every instance; onDismiss passes them to
     * SaveResultAction only when the caption is of the matching recognized subclass.
     */
    public static boolean isVoiceSaveEnabled = true;
    public static boolean isLyricSaveEnabled = true;
    /**
     * Result of caption.clone(true) taken in createView; the colour, stroke and shadow callbacks
     * write the same values to it as to the global style.
     */
    public Caption captionClone;
    public View layerView;
    /**
     * Set only by onCancel and read by onDismiss as the reset flag. It is passed to
     * SaveResultAction and makes each presenter step back one operation.
     */
    public boolean cancelled;
    public RecyclerTabLayoutKt tabLayout;
    /**
     * The add order in createView fixes the positions: 0 DIY, 1 combined style, 2 shape, 3 bubble,
     * 4 animation. resetCombinedStyle reads index 1 and initialTab indexes into this list.
     */
    public final List<Pair<String, Fragment>> tabs = new ArrayList<>();
    /**
     * Tab position selected when the view is built; it must be between 0 and 4 to match the five
     * tabs.
     */
    public final int initialTab;

    public CaptionStyleLayer(String tag, PopLayerManager opLayerManager, VideoEditPresenter instruction, EditorActionListener editorListener) {
        super(tag, opLayerManager, instruction, editorListener);
        // Default opening tab is index 2, the shape tab.
        initialTab = 2;
    }

    public CaptionStyleLayer(String tag, PopLayerManager opLayerManager, VideoEditPresenter instruction, EditorActionListener editorListener,int page) {
        super(tag, opLayerManager, instruction, editorListener);
        // The page value is passed to the tab bar without a range check.
        initialTab = page;
    }

    @Override
    public String getDesc(AppCompatActivity activity) {
        return activity.getString(R.string.style);
    }

    @Override
    @Nullable
    public List<Class<?>> canSelectClipClasses() {
        // A new list is built on each call and contains only Caption.
        ArrayList<Class<?>> canSelectList = new ArrayList<>();
        canSelectList.add(Caption.class);
        return canSelectList;
    }

    @Override
    public View createView(AppCompatActivity activity) {
        // Only Caption and RecognizeCaption clips stay touchable, and the filter is locked until
        // onDismiss unlocks it.
        AbsTouchView touchView = mInstruction.getTouchView();
        ArrayList<Class<?>> touchableFilters = new ArrayList<>();
        touchableFilters.add(Caption.class);
        touchableFilters.add(RecognizeCaption.class);
        touchView.setTouchableFilters((List) touchableFilters);
        touchView.lockTouchableFilters();
        ((VideoEditSubtitlePresenter) mActivityCtrl).hideHintView();
        // Adds the caption overlay layer to every presenter; onDismiss removes it with the same
        // key, so the two strings must stay equal.
        for (VideoEditPresenter impl : getInstruction().asList()) {
            VideoUtils.addLayer(impl, "OP_LAYER_CAPTION", false);
        }
        // Static mode shared by caption handles: 2 while this panel is open, set back to 1 in
        // onDismiss.
        CaptionHandle.mode = 2;
        touchView.invalidate();
        layerView = LayoutInflater.from(activity).inflate(R.layout.laycer_caption_style, mLayerRootView, false);
        tabLayout = layerView.findViewById(R.id.recycler_tab);
        // The selected clip is cast straight to Caption; canSelectClipClasses limits selection to
        // that class.
        caption = (Caption) getSelectedClip();
        // Visibility is captured before showHiddenClip runs; otherwise the hidden state would be
        // lost.
        wasVisible = caption.isVisible();
        Clip clip = this.caption;
        if (caption instanceof IHideClip && !wasVisible) {
            mInstruction.showHiddenClip(clip);
        }
        // Snapshot taken after the clip is made visible, so it reflects the caption as it stood
        // when editing began.
        captionClone = (Caption) caption.clone(true);
        // Every tab fragment shares the same caption object and the same styleListener.
        Pair<String, Fragment> tab_0 = new Pair<>(activity.getString(R.string.diy), new StationNullFragment(caption, styleListener));
        Pair<String, Fragment> tab_1 = new Pair<>(activity.getString(R.string.combine_style), new CombinedCaptionStyleFragment(caption, styleListener));
        Pair<String, Fragment> tab_2 = new Pair<>(activity.getString(R.string.shape), new CaptionStyleFragment(caption, styleListener));
        Pair<String, Fragment> tab_4 = new Pair<>(activity.getString(R.string.anim_effect), new CaptionAnimFragment(caption, styleListener));
        Pair<String, Fragment> tab_3 = new Pair<>(activity.getString(R.string.bubble), new CaptionBubbleFragment(caption, styleListener));


        // Positions come from this add order, not the variable names: tab_3 (bubble) lands at
        // index 3 and tab_4 (animation) at index 4.
        tabs.add(tab_0);
        tabs.add(tab_1);
        tabs.add(tab_2);
        tabs.add(tab_3);
        tabs.add(tab_4);

        if (caption != null) {
            // Limits the edit range to the caption's in and out points; onDismiss calls clearEdges
            // to undo this.
            mInstruction.assignEdges(caption.getInPoint(), caption.getOutPoint());
        }
        EditText editTet = layerView.findViewById(R.id.edit_text);
        editTet.setText(caption.getText());
        // Each keystroke pushes the whole current text through refreshCaptionText; there is no
        // batching.
        editTet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                CaptionInstructionKt.refreshCaptionText(getInstruction(), caption, s.toString());
            }
        });
        // Collects each fragment the pager hands out, so the detach listener can remove it later.
        // The list can hold the same instance twice if getItem runs again for a position.
        List<Fragment> fragments = new ArrayList<>();
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        ViewPager viewPager = layerView.findViewById(R.id.view_pager);
        viewPager.setAdapter(new ViewPageAdapter(fragmentManager, 1) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Returns the instance built above instead of creating a new one, so the pages
                // keep the caption and listener given in createView.
                Fragment fragment = tabs.get(position).second;
                fragments.add(fragment);
                return fragment;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return tabs.get(position).first;
            }

            @Override
            public int getCount() {
                return tabs.size();
            }
        });
        tabLayout.addOnTabSelectedListener(new RecyclerTabLayoutKt.OnTabSelectedListener() {
            @Override
            public void onTabSelected(RecyclerView.ViewHolder tab) {
                // Only holders from EditCaptionTabAdapter carry the title view needed for the
                // check below.
                if (!(tab instanceof EditCaptionTabAdapter.EditCaptionTabHolder)) {
                    return;
                }
                EditCaptionTabAdapter.EditCaptionTabHolder customTab = (EditCaptionTabAdapter.EditCaptionTabHolder) tab;
                // The DIY tab is found by its title text, not its position. Selecting it opens the
                // caption editor, and selectPrePosition moves the bar back to the tab that was
                // selected before.
                if (customTab.titleView.getText().toString().equals(activity.getString(R.string.diy))) {
                    ((VideoEditSubtitlePresenter) mActivityCtrl).showCaptionEditor(caption, true, getInstruction());
                    tabLayout.selectPrePosition();
                }
            }

            @Override
            public void onTabReselected(RecyclerView.ViewHolder tab) {

            }

            @Override
            public void onTabUnselected(RecyclerView.ViewHolder tab) {

            }
        });
        // The adapter is set before setupWithViewPager and the first selection comes last;
        // initialTab needs tabs that already exist.
        tabLayout.setRecyclerAdapter(new EditCaptionTabAdapter(tabLayout));
        tabLayout.setupWithViewPager(viewPager);
        // When the panel view leaves the window, every collected fragment is removed from the
        // activity's fragment manager.
        layerView.addOnAttachStateChangeListener(new FragmentDetachListener(fragmentManager, fragments));
        tabLayout.selectPosition(initialTab, false);
        return layerView;
    }

    /**
     * Keeps a reference to the live fragments list, so fragments added after the listener was
     * created are still removed on detach.
     */
    public static class FragmentDetachListener implements View.OnAttachStateChangeListener {
        public FragmentManager fragmentManager;
        public List<Fragment> fragments;

        private FragmentDetachListener(FragmentManager fragmentManager, List<Fragment> fragments) {
            this.fragmentManager = fragmentManager;
            this.fragments = fragments;
        }

        @Override
        public void onViewAttachedToWindow(View v) {

        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            for (Fragment fragment : fragments) {
                fragmentTransaction.remove(fragment);
            }
            // commitAllowingStateLoss lets the removal go through even when the activity state is
            // already saved, where a plain commit would throw.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public boolean needSelectedClip() {
        return false;
    }

    @Override
    public boolean canOutsideClose() {
        // Taps outside do not close the panel, so it closes through confirm, cancel or another
        // clip being picked.
        return false;
    }

    @Override
    public void onClickOtherClip(Clip clipOther) {
        super.onClickOtherClip(clipOther);
        // Tapping the caption being edited, matched by id, keeps the panel open. Any other clip,
        // or null, closes it.
        if (clipOther != null && clipOther.getId().equals(caption.getId())) {
            return;
        }
        mLayer.removePopLayer(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (clipOther != null && (clipOther instanceof Caption)) {
                    // Posted only after the close animation ends, and only when the newly picked
                    // clip is a Caption.
                    AppContext.Holder.instance.handler.post(new LayerNotifier(CaptionStyleLayer.this));
                }
            }
        });
    }

    @Override
    public void onShowAnimStart() {
        super.onShowAnimStart();
    }

    @Override
    public void calculateHeight(AppCompatActivity activity, FrameLayout.LayoutParams layoutParams) {
        super.calculateHeight(activity, layoutParams);
        View rvView = activity.findViewById(R.id.recycle_view);
        // Height is the measured height of recycle_view plus 7 dp in pixels. For example, 300 px
        // measured at a density of 3 gives 300 + 21 = 321 px. If the view was not measured yet,
        // only the 7 dp remain.
        int height = rvView.getMeasuredHeight() + VideoUtils.dpToPxWithContext(activity, 7f)/*公差*/;
        layoutParams.height = height;

        ViewGroup.LayoutParams layoutParamsView = layerView.getLayoutParams();
        // Inside a LinearLayout the panel view gets height 0 and weight 1, so it fills whatever
        // space the container has left.
        if (layoutParamsView instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) layoutParamsView).height = 0;
            ((LinearLayout.LayoutParams) layoutParamsView).weight = 1;
        }
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        ((VideoEditSubtitlePresenter) mActivityCtrl).showHintView();
        // Playback is stopped before saving, so a bubble preview started by onBubbleSelected does
        // not keep running.
        getInstruction().stopPlayback();
        edited = false;
        for (VideoEditPresenter impl : getInstruction().asList()) {
            VideoUtils.removeLayer(impl, "OP_LAYER_CAPTION");
        }
        // The save step runs only if the caption still exists in the project. A caption deleted
        // meanwhile skips it.
        if (mInstruction.findClip(caption.getId()) != null) {
            // These flags are true only for a recognized voice or lyric caption whose static
            // switch is on.
            boolean voiceCheckSave = caption instanceof RecognizeVoiceCaption && isVoiceSaveEnabled;
            boolean lyricCheckSave = caption instanceof RecognizeLyricCaption && isLyricSaveEnabled;
            VideoEditPresenter instruction = getInstruction();
            Caption finalRecognize = caption;
            // Copied into locals so the actions built in the loop see one fixed value.
            boolean reset = cancelled;
            for (VideoEditPresenter impl : instruction.asList()) {
                // The reset flag also goes into the action, so each presenter saves first and then
                // steps back one operation.
                impl.getSyncManager().runSynced(new SaveResultAction(finalRecognize, voiceCheckSave, lyricCheckSave, reset, impl));
                // 取消时回退本次编辑
                if (reset) {
                    impl.opManager.prev(true);
                }
            }
        }
        // Undoes the touch setup from createView: filters unlocked, selection mode set to PASTER
        // and handle mode set back to 1.
        AbsTouchView view = mInstruction.getTouchView();
        view.unLockTouchableFilters();
        view.setSelectMode(DrawerMode.PASTER);
        CaptionHandle.mode = 1;
        view.invalidate();
        // Clears the edge limits set by assignEdges in createView.
        mInstruction.clearEdges();
        //判断是否需要隐藏文字
        Clip clip = this.caption;
        if (caption instanceof IHideClip && !wasVisible) {
            mInstruction.showHiddenClip(clip);
        }
        // Detaching the pager adapter releases the tab pages before the view is dropped.
        tabLayout.onDismiss();
        ((ViewPager) layerView.findViewById(R.id.view_pager)).setAdapter(null);
    }

    /**
     * What the style tabs (fragments, adapters, listeners) call when the user changes a style.
     * presenter is this layer.
     */
    public abstract class Callback implements LayerMarker {
        /**
         * Lets the fragments and adapters holding a Callback reach this layer.
         */
        public final CaptionStyleLayer presenter = CaptionStyleLayer.this;

        public abstract void onBackgroundColorChanged(int backgroundColor, boolean showLog);

        public abstract void onFontChanged(String resourceId, String captionTtfPath, String captionTtfPickName, String captionTtfCategoryId, int categoryIndex);

        public abstract void onTextColorChanged(int textColor, boolean showLog);

        public abstract void onStrokeWidthChanged(int strokeValue, boolean showLog);

        public abstract boolean onBubbleSelected(String id, String iconbubblePath, String cateGoryId, String name, String categoryName, String effectPath, int categoryIndex);

        public abstract void onShadowTypeChanged(int type);

        public abstract void onShadowColorChanged(int shadowColor, boolean showLog);

        public abstract void onShadowFeatherChanged(boolean feather);
    }

    /**
     * Every method marks edited and then picks a target caption for each presenter. It runs the
     * matching action through that presenter's sync manager. The colour, stroke and shadow methods
     * also update the global style and captionClone and clear the combined preset. The font and
     * bubble methods instead record the resource in the professional view model.
     */
    public Callback styleListener = new Callback() {
        @Override
        public void onBackgroundColorChanged(int strokeColor, boolean showLog) {
            edited = true;
            VideoEditPresenter instruction = getInstruction();
            Caption tempCaption = caption;
            for (VideoEditPresenter impl : instruction.asList()) {
                // 跟踪中的文字优先使用其原始文字
                Pair<?, ?> tracking = impl.getTrackingPair();
                Clip originClip = null;
                // The second value of the tracking pair is cast to AbsTracking3DItem. If there is
                // no pair, or its origin is not a Caption, the layer's own caption is used.
                if (tracking != null && tracking.second != null) {
                    originClip = ((AbsTracking3DItem) tracking.second).getOriginClip();
                }
                Caption target = originClip instanceof Caption ? (Caption) originClip : tempCaption;
                impl.getSyncManager().runSynced(new ConfigCaptionBackgroundColorAction(impl, target, strokeColor, showLog));
            }
            // sGlobalCaptionStyle is static, so the value outlives this layer.
            Caption.sGlobalCaptionStyle.setBackgroundColor(strokeColor);
            captionClone.setBackgroundColor(strokeColor);
            resetCombinedStyle();
        }

        @Override
        public void onFontChanged(String resourceId, String captionTtfPath, String captionTtfPickName, String captionTtfCategoryId, int categoryIndex) {
            edited = true;
            ((VideoEditSubtitlePresenter) mActivityCtrl).getProfessionalViewModel().setResPro(resourceId, categoryIndex);
            VideoEditPresenter instruction = getInstruction();
            Caption tempCaption = caption;
            for (VideoEditPresenter impl : instruction.asList()) {
                // 跟踪中的文字优先使用其原始文字
                Pair<?, ?> tracking = impl.getTrackingPair();
                Clip originClip = null;
                if (tracking != null && tracking.second != null) {
                    originClip = ((AbsTracking3DItem) tracking.second).getOriginClip();
                }
                Caption target = originClip instanceof Caption ? (Caption) originClip : tempCaption;
                impl.getSyncManager().runSynced(new ChangeCaptionFontAction(impl, target, captionTtfPath, captionTtfPickName, resourceId));
            }
            // A CaptionTtf is created on demand so the two setters below never run on null.
            if (Caption.sGlobalCaptionStyle.getCaptionTtf() == null) {
                Caption.sGlobalCaptionStyle.setCaptionTtf(new CaptionTtf());
            }
            Caption.sGlobalCaptionStyle.getCaptionTtf().setResourceId(resourceId);
            Caption.sGlobalCaptionStyle.getCaptionTtf().setTtfFilePath(captionTtfPath);
            noteOptionByTarget("ttf", captionTtfPickName, true);
            noteCode("ttf", resourceId, true);
        }

        @Override
        public void onTextColorChanged(int strokeColor, boolean showLog) {
            //批量操作
            edited = true;
            VideoEditPresenter instruction = getInstruction();
            Caption tempCaption = caption;
            for (VideoEditPresenter impl : instruction.asList()) {
                // 跟踪中的文字优先使用其原始文字
                Pair<?, ?> tracking = impl.getTrackingPair();
                Clip originClip = null;
                if (tracking != null && tracking.second != null) {
                    originClip = ((AbsTracking3DItem) tracking.second).getOriginClip();
                }
                Caption target = originClip instanceof Caption ? (Caption) originClip : tempCaption;
                impl.getSyncManager().runSynced(new ConfigCaptionTextColorAction(impl, target, strokeColor, showLog));
            }
            Caption.sGlobalCaptionStyle.setTextColor(strokeColor);
            captionClone.setTextColor(strokeColor);
            resetCombinedStyle();
        }

        @Override
        public void onStrokeWidthChanged(int strokeValue, boolean showLog) {

            edited = true;
            VideoEditPresenter instruction = getInstruction();
            Caption tempCaption = caption;
            for (VideoEditPresenter impl : instruction.asList()) {
                // 跟踪中的文字优先使用其原始文字
                Pair<?, ?> tracking = impl.getTrackingPair();
                Clip originClip = null;
                if (tracking != null && tracking.second != null) {
                    originClip = ((AbsTracking3DItem) tracking.second).getOriginClip();
                }
                Caption target = originClip instanceof Caption ? (Caption) originClip : tempCaption;
                impl.getSyncManager().runSynced(new ConfigCaptionStrokeWidthAction(impl, target, strokeValue, showLog));
            }
            Caption.sGlobalCaptionStyle.setStrokeWidth(strokeValue);
            // The clone gets stroke turned on as well as the width, so a width chosen with stroke
            // off still shows.
            captionClone.setStrokeEnable(true);
            captionClone.setStrokeWidth(strokeValue);
            resetCombinedStyle();
        }

        @Override
        public boolean onBubbleSelected(String id, String iconbubblePath, String cateGoryId, String name, String categoryName, String effectPath, int categoryIndex) {
            //批量操作
            edited = true;
            ((VideoEditSubtitlePresenter) mActivityCtrl).getProfessionalViewModel().setResPro(id, categoryIndex);
            VideoEditPresenter instruction = getInstruction();
            Caption tempCaption = caption;
            for (VideoEditPresenter impl : instruction.asList()) {
                // 跟踪中的文字优先使用其原始文字
                Pair<?, ?> tracking = impl.getTrackingPair();
                Clip originClip = null;
                if (tracking != null && tracking.second != null) {
                    originClip = ((AbsTracking3DItem) tracking.second).getOriginClip();
                }
                Caption target = originClip instanceof Caption ? (Caption) originClip : tempCaption;
                impl.getSyncManager().runSynced(new ConfigCaptionBubbleAction(impl, target, iconbubblePath, cateGoryId, name, categoryName, effectPath));
            }
            // After the bubble is applied, the caption's time range is played so the result is
            // shown; the method always returns true.
            getInstruction().playRange(caption.getInPoint(), caption.getOutPoint());
            noteOptionByTarget("bubble", categoryName, true);
            noteCode("bubble", id, true);
            return true;
        }

        @Override
        public void onShadowTypeChanged(int type) {
            edited = true;
            VideoEditPresenter instruction = getInstruction();
            Caption tempCaption = caption;
            for (VideoEditPresenter impl : instruction.asList()) {
                // 跟踪中的文字优先使用其原始文字
                Pair<?, ?> tracking = impl.getTrackingPair();
                Clip originClip = null;
                if (tracking != null && tracking.second != null) {
                    originClip = ((AbsTracking3DItem) tracking.second).getOriginClip();
                }
                Caption target = originClip instanceof Caption ? (Caption) originClip : tempCaption;
                impl.getSyncManager().runSynced(new CaptionShadowTypeAction(impl, target, type));
            }
            Caption.sGlobalCaptionStyle.setShadowType(type);
            captionClone.setShadowType(type);
            resetCombinedStyle();
        }

        @Override
        public void onShadowColorChanged(int shadowColor, boolean showLog) {

            edited = true;
            VideoEditPresenter instruction = getInstruction();
            Caption tempCaption = caption;
            for (VideoEditPresenter impl : instruction.asList()) {
                // 跟踪中的文字优先使用其原始文字
                Pair<?, ?> tracking = impl.getTrackingPair();
                Clip originClip = null;
                if (tracking != null && tracking.second != null) {
                    originClip = ((AbsTracking3DItem) tracking.second).getOriginClip();
                }
                Caption target = originClip instanceof Caption ? (Caption) originClip : tempCaption;
                impl.getSyncManager().runSynced(new ConfigCaptionShadowColorAction(impl, target, shadowColor, showLog));
            }
            Caption.sGlobalCaptionStyle.setShadowColor(shadowColor);
            // As with stroke, a colour change also turns the clone's shadow on.
            captionClone.setShadow(true);
            captionClone.setShadowColor(shadowColor);
            resetCombinedStyle();
        }

        @Override
        public void onShadowFeatherChanged(boolean feather) {
            edited = true;
            VideoEditPresenter instruction = getInstruction();
            Caption tempCaption = caption;
            for (VideoEditPresenter impl : instruction.asList()) {
                // 跟踪中的文字优先使用其原始文字
                Pair<?, ?> tracking = impl.getTrackingPair();
                Clip originClip = null;
                if (tracking != null && tracking.second != null) {
                    originClip = ((AbsTracking3DItem) tracking.second).getOriginClip();
                }
                Caption target = originClip instanceof Caption ? (Caption) originClip : tempCaption;
                impl.getSyncManager().runSynced(new ConfigCaptionShadowFeatherAction(impl, target, feather));
            }
            // Feather changes only a boolean; the global style and clone follow the same value.
            Caption.sGlobalCaptionStyle.setShadowFeather(feather);
            captionClone.setShadowFeather(feather);
            resetCombinedStyle();
        }
    };


    @Override
    public View createLayerView(AppCompatActivity activity, FrameLayout.LayoutParams layoutParams) {
        return super.createLayerView(activity, layoutParams);
    }


    @Override
    public void onOpChanged(List<Record> oldOps, List<Record> newOps, boolean isDo) {
        // Only undo (isDo false) is handled here; do and redo return at once.
        super.onOpChanged(oldOps, newOps, isDo);
        if (isDo) {
            return;
        }
        // After an undo the current clip is fetched again, because the caption object may have
        // changed. If it is not a Caption, the panel is cancelled.
        Clip currentClip = mInstruction.getCurrentClip();
        if (currentClip instanceof Caption) {
            caption = (Caption) currentClip;
        } else {
            cancel();
        }
        for (Pair<String, Fragment> tab : tabs) {
            Fragment fragment = tab.second;
            // The shape tab and each of its child tabs get the caption and rebuild their views
            // with initViews.
            if (fragment instanceof CaptionStyleFragment) {
                CaptionStyleFragment styleFragment = (CaptionStyleFragment) fragment;
                styleFragment.caption = caption;
                for (CaptionStyleChildTabFragment captionStyleChildTabFragment : styleFragment.childTabFragments) {
                    captionStyleChildTabFragment.caption = styleFragment.caption;
                    captionStyleChildTabFragment.initViews();
                }
            } else if (fragment instanceof CaptionAnimFragment) {
                CaptionAnimFragment animFragment = (CaptionAnimFragment) fragment;
                animFragment.caption = caption;
                // The animation panel is rebuilt only if the fragment has already created it.
                if (animFragment.animPanel != null) {
                    animFragment.setupAnimPanel(animFragment.animPanel);
                }
            }
        }
    }

    @Override
    public void onCancel() {
        // onDismiss reads this flag, so the rollback happens only when onCancel runs before
        // dismissal.
        cancelled = true;
        String effect = effectSummary().toString();
        String style = styleSummary().toString();
        HashMap<String, Object> params = new HashMap<>();
        params.put("effect", effect);
        params.put("style", style);
        TrackerHub.INSTANCE.trackEvent("Word_Style_Cancel", params);
    }

    @Override
    public void onConfirm() {
        WordChannel channel = WordChannel.Text;
        // RecognizeCaption and its voice and lyric subclasses count as Subtitle; other captions
        // count as Text.
        if (caption instanceof RecognizeCaption) {
            channel = WordChannel.Subtitle;
        }
        boolean isEdit = edited;
        String effect = effectSummary().toString();
        String style = styleSummary().toString();
        HashMap<String, Object> params = new HashMap<>();
        params.put("isEdit", isEdit);
        params.put("channel", channel.name());
        params.put("effect", effect);
        params.put("style", style);
        TrackerHub.INSTANCE.trackEvent("Word_Style_Tick", params);
    }

    /**
     * Builds "bubble-in-out-loop" from the bubble and animation names, leaving a part empty when
     * it is missing. For example, no bubble and only an in animation named Fade gives "-Fade--".
     */
    public final StringBuilder effectSummary() {
        StringBuilder builder = new StringBuilder();
        if (caption.getCaptionBubble() != null) {
            builder.append(caption.getCaptionBubble().getName());
        }
        builder.append("-").append(caption.getCaptionAnim().hasInAnim() ? caption.getCaptionAnim().getInAnim().getName() : "");
        builder.append("-").append(caption.getCaptionAnim().hasOutAnim() ? caption.getCaptionAnim().getOutAnim().getName() : "");
        builder.append("-").append(caption.getCaptionAnim().hasLoopAnim() ? caption.getCaptionAnim().getLoopAnim().getName() : "");
        return builder;
    }

    public final StringBuilder styleSummary() {
        StringBuilder builder = new StringBuilder();
        // Expects the caption to have a CaptionTtf. After resetCombinedStyle the combined name is
        // null, which StringBuilder appends as "null", for example "Sans-null".
        builder.append(caption.getCaptionTtf().getTtfName()).append("-").append(caption.getCombinedStyleName());
        return builder;
    }

    /**
     * Any manual style change removes the combined preset's id and name from the caption, because
     * the result no longer matches a preset.
     */
    public void resetCombinedStyle() {
        caption.setCombinedStyleId(null);
        caption.setCombinedStyleName(null);
        // Runs only when index 1 holds the combined style fragment; selectItem(null, 0) clears the
        // highlight in its list.
        if (tabs.get(1).second != null && (tabs.get(1).second instanceof CombinedCaptionStyleFragment)) {
            CombinedCaptionStyleSelectRVAdapter adapter = (CombinedCaptionStyleSelectRVAdapter) ((CombinedCaptionStyleFragment) tabs.get(1).second).recyclerView.getAdapter();
            if (adapter != null) {
                adapter.selectItem(null, 0);
            }
        }
    }
}
