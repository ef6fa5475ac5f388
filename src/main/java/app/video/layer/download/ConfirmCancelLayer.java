/*
 * Provides an abstract base for editor pop-up layers that end in a confirm or cancel choice.
 * createLayerView sets up the seek presenter, registers the layer with the seek view and op
 * manager of each impl from the instruction, and inflates a shared root with optional left and
 * right tools and the subclass's inner view. It then measures the height and wires the buttons.
 * onDismiss undoes those registrations and restores the hidden controls. Choices noted through the
 * note methods collect in a LayerStatistics, which confirm and cancel report as a tracking event
 * before calling the subclass's onConfirm or onCancel.
 */
package app.video.layer.download;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.eltator.library.video.widget.seek.VideoSeekView;
import com.eltator.share.R;
import com.eltator.vanilla.activity.video.menu.layer.toolview.ToolView;
import com.eltator.vanilla.activity.video.op.IOpListener;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.widget.TouchDecorView;

import app.util.StringHelpers;
import app.video.util.VideoUtils;
import app.stat.event.ArrayJoiner;
import app.video.edit.action.VideoEditPresenter;
import app.editor.clip.action.EditorActionListener;
import app.editor.clip.action.VideoEditSubtitlePresenter;
import app.editor.menu.PopLayerManager;
import caption.style.layer.BaseLayer;
import adjust.preview.listeners.TrackingStickerInstruction;
import layer.stats.LayerStatistics;
import layer.stats.LayerStatisticsInfo;
import app.editor.layer.presenter.LayerRef;
import app.track.impl.TrackerHub;

import java.util.HashMap;
import java.util.List;

public abstract class ConfirmCancelLayer extends BaseLayer implements LayerRef, IOpListener {
    /**
     * Found in the inflated root and null until createLayerView runs, so the show and hide button
     * methods must only be called after it.
     */
    private ToolView vConfirm, vCancel;
    /**
     * Root inflated from layer_edit_root; getContext, setTouchable and calculateHeight all read
     * it, so each needs createLayerView to have assigned it first.
     */
    public TouchDecorView mLayerRootView;
    /**
     * Built from the layer name given to the constructor; the note methods add records to its
     * buckets, and confirm and cancel read its name and its OPTION and CODE buckets.
     */
    private final LayerStatistics mStatistics;

    public ConfirmCancelLayer(String name, PopLayerManager popManager, VideoEditPresenter instruction, EditorActionListener activityCtrl) {
        super(name, popManager, instruction, activityCtrl);
        mStatistics = new LayerStatistics(name);
    }

    /**
     * Runs on dismiss and sets the navigation bar to edit_root_bg, resolved here without a theme,
     * unlike paintWindowNavigationBarColor.
     */
    private void clearWindowNavigationBarColor(Activity context) {
        context.getWindow().setNavigationBarColor(context.getResources().getColor(R.color.edit_root_bg));
    }

    /**
     * Walks the tree depth-first, so a ToolView nested inside child groups also counts; a group
     * with no children gives false.
     */
    private boolean isToolGroupHasToolView(ViewGroup vGroup) {
        for (int i = 0; i < vGroup.getChildCount(); i++) {
            View v = vGroup.getChildAt(i);
            if (v instanceof ToolView) return true;
            if (v instanceof ViewGroup && isToolGroupHasToolView((ViewGroup) v)) return true;
        }
        return false;
    }

    /**
     * Applied when the layer opens; resolves edit_root_bg through ResourcesCompat with the
     * activity's theme.
     */
    private void paintWindowNavigationBarColor(Activity context) {
        context.getWindow().setNavigationBarColor(
                ResourcesCompat.getColor(context.getResources(), R.color.edit_root_bg, context.getTheme()));
    }

    /**
     * createLayerView reads this once, so a subclass returning true gets a visible info button
     * wired to InfoClickListener; a later change in the result does not affect the built view.
     */
    public boolean enableInfoButton() {
        return false;
    }

    public void onInfoClick() {
    }

    /**
     * When a subclass returns true, the height-animation callbacks pass their start, progress and
     * end on to the instruction's seek view; with false they only call the superclass.
     */
    public boolean unCoverTimelineView() {
        return false;
    }

    @Override
    public View createLayerView(AppCompatActivity activity, FrameLayout.LayoutParams outLp) {
        // Select mode and the disabled ending are set before anything is inflated; onDismiss
        // leaves select mode only when needSelectedClip is true, but always re-enables the ending.
        if (needSelectedClip()) mInstruction.seekPresenter.enterSelectMode();
        if (disableEnding()) mInstruction.seekPresenter.setEndingDisabled(true);
        onHideComponentsWhenLayerOpen();
        // Register this layer with every seek view and op manager of the instruction's impls
        VideoEditPresenter instruction = getInstruction();
        for (VideoEditPresenter impl : (Iterable<VideoEditPresenter>) instruction.asList()) {
            VideoSeekView seekView = impl.getSeekView();
            seekView.getPresenter().addLayer(this);
            seekView.getDrawer().addLayer(this);
            seekView.getToucher().addLayer(this);
            // Being an op listener lets onOpChanged close this layer when an op change leaves it
            // without the clip or video it needs.
            impl.opManager.addIOpListener(this);
        }
        ((VideoEditSubtitlePresenter) mActivityCtrl).setControlsVisible(false);
        // Inflated with no parent; its height is written into outLp later by calculateHeight.
        mLayerRootView = (TouchDecorView) LayoutInflater.from(activity).inflate(R.layout.layer_edit_root, null);
        ViewGroup vGroup = mLayerRootView.findViewById(R.id.bottom);

        ViewGroup vToolGroupLeft = mLayerRootView.findViewById(R.id.bottomLeft);
        View vToolLeft = createLeftToolsView();
        // A null result means the subclass has no tools for this side, and the group stays empty;
        // the right side follows the same rule.
        if (null != vToolLeft) vToolGroupLeft.addView(vToolLeft);

        ViewGroup vToolGroupRight = mLayerRootView.findViewById(R.id.bottomRight);
        View vToolRight = createRightToolsView();
        if (null != vToolRight) vToolGroupRight.addView(vToolRight);

        View vInner = createView(activity);
        // Inserting at the bottom group's index puts the inner view just before the bottom bar and
        // shifts the bar one place later.
        mLayerRootView.addView(vInner, mLayerRootView.indexOfChild(vGroup));
        // Must come after every child is added, as the createView note asks, or the measured
        // height would leave out the inner view and the tools.
        calculateHeight(activity, outLp);

        paintWindowNavigationBarColor(activity);
        String desc = getDesc(activity);
        // A null description leaves the layerDesc text as it was inflated.
        if (null != desc) {
            ((TextView) mLayerRootView.findViewById(R.id.layerDesc)).setText(desc);
        }

        vConfirm = mLayerRootView.findViewById(R.id.confirm);
        vCancel = mLayerRootView.findViewById(R.id.cancel);
        vConfirm.setOnClickListener(new ConfirmClickListener(this));
        vCancel.setOnClickListener(new CancelClickListener(this));
        // If neither side holds a ToolView anywhere in its tree, for example both create methods
        // returned null, both buttons skip their animation.
        boolean toolViewExist = isToolGroupHasToolView(vToolGroupLeft) || isToolGroupHasToolView(vToolGroupRight);
        if (!toolViewExist) {
            vConfirm.setIgnoreAnimation();
            vCancel.setIgnoreAnimation();
        }

        View vInfo = mLayerRootView.findViewById(R.id.info);
        if (enableInfoButton()) {
            vInfo.setVisibility(View.VISIBLE);
            vInfo.setOnClickListener(new InfoClickListener(this));
        } else {
            // GONE rather than INVISIBLE, so the hidden info button takes no space.
            vInfo.setVisibility(View.GONE);
        }
        vGroup.requestLayout();
        return mLayerRootView;
    }

    /**
     * Measures the root with UNSPECIFIED in both directions, so the result is the height the
     * content wants with no parent limit; content wanting 480 px sets lp.height to 480.
     */
    public void calculateHeight(AppCompatActivity activity, FrameLayout.LayoutParams lp) {
        mLayerRootView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        lp.height = mLayerRootView.getMeasuredHeight();
    }

    /**
     * Returns null by default, which with a null right side turns the confirm and cancel
     * animations off.
     */
    public View createLeftToolsView() {
        return null;
    }

    public View createRightToolsView() {
        return null;
    }

    @Override
    public List<Class<?>> canSelectClipClasses() {
        return null;
    }

    @Override
    public void onDismiss() {
        // The superclass runs first, then the state set in createLayerView is restored; getContext
        // here reads mLayerRootView, so dismissal relies on the view having been created.
        super.onDismiss();
        ((VideoEditSubtitlePresenter) mActivityCtrl).setControlsVisible(true);
        // The navigation bar colour is reset only when the root view's context is an Activity.
        if (getContext() instanceof Activity) {
            clearWindowNavigationBarColor((Activity) getContext());
        }
        if (needSelectedClip()) mInstruction.seekPresenter.setSelectMode(false);
        mInstruction.seekPresenter.setEndingDisabled(false);
        // Unregister this layer from every seek view and op manager of the instruction's impls
        VideoEditPresenter instruction = getInstruction();
        for (VideoEditPresenter impl : (Iterable<VideoEditPresenter>) instruction.asList()) {
            VideoSeekView seekView = impl.getSeekView();
            // Only TrackingStickerInstruction impls pass true to the presenter's removeLayer; the
            // drawer and toucher always get false.
            if (impl instanceof TrackingStickerInstruction) {
                seekView.getPresenter().removeLayer(this, true);
            } else {
                seekView.getPresenter().removeLayer(this, false);
            }
            seekView.getDrawer().removeLayer(this, false);
            seekView.getToucher().removeLayer(this, false);
            impl.opManager.removeIOpListener(this);
        }
        onRestoreComponentsWhenLayerClose();
    }

    /**
     * True by default, so createLayerView disables the seek presenter's ending; a subclass
     * returning false leaves it as it was.
     */
    public boolean disableEnding() {
        return true;
    }

    /**
     * Reads the root view, so it only works after createLayerView has run.
     */
    public Context getContext() {
        return mLayerRootView.getContext();
    }

    /**
     * calc height before
     */
    public abstract View createView(AppCompatActivity activity);

    /**
     * Called by confirm after the Tick_Click event has been tracked.
     */
    public abstract void onConfirm();

    /**
     * Called by cancel after the Cancel_Click event has been tracked.
     */
    public abstract void onCancel();

    /**
     * @return null or x words
     */
    public abstract String getDesc(AppCompatActivity activity);

    /**
     * When true, opening enters select mode, and onOpChanged closes the layer once neither a
     * current clip nor a current video remains.
     */
    public abstract boolean needSelectedClip();

    /**
     * Runs before inflation in createLayerView; onRestoreComponentsWhenLayerClose is its
     * counterpart and runs last in onDismiss.
     */
    public void onHideComponentsWhenLayerOpen() {
        ((VideoEditSubtitlePresenter) mActivityCtrl).hideHintView();
    }

    public void onRestoreComponentsWhenLayerClose() {
        ((VideoEditSubtitlePresenter) mActivityCtrl).showHintIfIdle();
    }

    public void setTouchable(boolean touchable) {
        mLayerRootView.setTouchable(touchable);
    }

    /**
     * Each animation start blocks touches and locks editing, and the matching end releases both,
     * so every start must be followed by its end or the layer stays locked.
     */
    @Override
    public void onHideAnimStart() {
        setTouchable(false);
        ((VideoEditSubtitlePresenter) mActivityCtrl).lockEditing();
    }

    @Override
    public void onHideAnimEnd() {
        setTouchable(true);
        ((VideoEditSubtitlePresenter) mActivityCtrl).unlockEditing();
    }

    @Override
    public void onShowAnimStart() {
        setTouchable(false);
        ((VideoEditSubtitlePresenter) mActivityCtrl).lockEditing();
    }

    @Override
    public void onShowAnimEnd() {
        setTouchable(true);
        ((VideoEditSubtitlePresenter) mActivityCtrl).unlockEditing();
    }

    @Override
    public void onAnimationHeightStart(boolean isShow) {
        super.onAnimationHeightStart(isShow);
        // Forwarded only to the instruction's own seek view, not to each impl from asList as
        // registration does.
        if (unCoverTimelineView()) {
            mInstruction.getSeekView().getPresenter().onLayerHeightAnimStart(isShow);
            mInstruction.getSeekView().getDrawer().onLayerHeightAnimStart(isShow);
            mInstruction.getSeekView().getToucher().onLayerHeightAnimStart(isShow);
        }
    }

    @Override
    public void onAnimationHeight(boolean isShow, int deltaY) {
        super.onAnimationHeight(isShow, deltaY);
        if (unCoverTimelineView()) {
            // Passes the show flag and deltaY straight on to VideoUtils.refreshSeekView for every
            // animation step.
            VideoUtils.refreshSeekView(mInstruction, isShow, deltaY);
        }
    }

    @Override
    public void onAnimationHeightEnd(boolean isShow) {
        super.onAnimationHeightEnd(isShow);
        if (unCoverTimelineView()) {
            mInstruction.getSeekView().getPresenter().onLayerHeightAnimEnd(isShow);
            mInstruction.getSeekView().getDrawer().onLayerHeightAnimEnd(isShow);
            mInstruction.getSeekView().getToucher().onLayerHeightAnimEnd(isShow);
        }
    }

    @Override
    public void onOpNeedSave() {
    }

    /**
     * True when no clip is needed, or when a current clip or current video exists; with
     * needSelectedClip true and both null it gives false.
     */
    public boolean checkLayerAvailableAtOpPrevOrNext() {
        return !needSelectedClip() || (mInstruction.getCurrentClip() != null || mInstruction.getCurrentVideo() != null);
    }

    @Override
    public void onOpChanged(List<Record> prev, List<Record> next, boolean isLoaded) {
        // Acts only while a pop layer is showing; load-driven changes are skipped, and other
        // changes remove the pop layer when the clip requirement no longer holds.
        if (mLayer.hasLayer()) {
            if (isLoaded) return;
            if (!checkLayerAvailableAtOpPrevOrNext()) {
                mLayer.removePopLayer(null);
            }
        }
    }

    /**
     * These four methods need createLayerView to have found the buttons first.
     */
    public void showConfirmButton() {
        vConfirm.setVisibility(View.VISIBLE);
    }

    public void showCancelButton() {
        vCancel.setVisibility(View.VISIBLE);
    }

    public void hideConfirmButton() {
        vConfirm.setVisibility(View.GONE);
    }

    public void hideCancelButton() {
        vCancel.setVisibility(View.GONE);
    }

    /**
     * Records an OPTION entry tied to the current clip at call time; the NoTarget forms pass null
     * as the clip, and the shorter forms pass null as the pre-click event.
     */
    public void noteOptionByTarget(String preClickEvt, String data, boolean changed) {
        mStatistics.addOptionRecord(new LayerStatisticsInfo(preClickEvt, data, mInstruction.getCurrentClip(), changed));
    }

    /**
     * CODE records never carry a clip, so they add nothing to the object value sent by confirm and
     * cancel.
     */
    public void noteCode(String name, String data, boolean changed) {
        mStatistics.addRecord("CODE", new LayerStatisticsInfo(name, data, null, changed));
    }

    public void noteOptionByTarget(String data, boolean changed) {
        mStatistics.addOptionRecord(new LayerStatisticsInfo(null, data, mInstruction.getCurrentClip(), changed));
    }

    public void noteCode(String data, boolean changed) {
        mStatistics.addRecord("CODE", new LayerStatisticsInfo(null, data, null, changed));
    }

    public void noteOptionNoTarget(String preClickEvt, String data, boolean changed) {
        mStatistics.addOptionRecord(new LayerStatisticsInfo(preClickEvt, data, null, changed));
    }

    public void noteOptionNoTarget(String data, boolean changed) {
        mStatistics.addOptionRecord(new LayerStatisticsInfo(null, data, null, changed));
    }

    @Override
    public void confirm() {
        // The event map starts from checkedSingletonMap with the statistics name, then adds option
        // data, code data and option clip types, each joined with commas in the order getAllInfos
        // returns.
        LayerDataSet optionBucket = mStatistics.buckets.get("OPTION");
        LayerDataSet codeBucket = mStatistics.buckets.get("CODE");
        HashMap<String, String> map = StringHelpers.checkedSingletonMap(mStatistics.name, "name", "name",
                mStatistics.name);
        map.put("option", ArrayJoiner.joinWithComma(optionBucket.getDataStrings()));
        map.put("code", ArrayJoiner.joinWithComma(codeBucket.getDataStrings()));
        map.put("object", ArrayJoiner.joinWithComma(optionBucket.getClipTypes()));
        // Tracking comes before onConfirm, so the event reports the choices noted up to the click.
        TrackerHub.trackValues("Tick_Click", map);
        onConfirm();
    }

    @Override
    public void cancel() {
        // Builds the same map as confirm; only the event name differs, and onCancel runs after
        // tracking.
        LayerDataSet optionBucket = mStatistics.buckets.get("OPTION");
        LayerDataSet codeBucket = mStatistics.buckets.get("CODE");
        HashMap<String, String> map = StringHelpers.checkedSingletonMap(mStatistics.name, "name", "name",
                mStatistics.name);
        map.put("option", ArrayJoiner.joinWithComma(optionBucket.getDataStrings()));
        map.put("code", ArrayJoiner.joinWithComma(codeBucket.getDataStrings()));
        map.put("object", ArrayJoiner.joinWithComma(optionBucket.getClipTypes()));
        TrackerHub.trackValues("Cancel_Click", map);
        onCancel();
    }
}
