/*
 * Builds the beauty adjustment menu layer around a BeautyController. createView inflates the
 * layout, wires listeners, tags every presenter in the instruction's list with "BEAUTY", turns on
 * editing and registers the controller's clip listener, then fills a horizontal item list and
 * applies defaults when a clip is present. onDismiss turns editing off and removes that listener
 * again. onConfirm commits the preview, while onCancel reverts each presenter with a cancel action
 * and an undo step; both first log the serialized effect values. updateEffect maps a clip's stored
 * effect value onto the seek bar. The binding stays null until createView has run, so the methods
 * that touch views check it first.
 */
package app.video.beauty;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.store.MainHandlerHolder;
import app.video.effect.model.MsBeautyEffect;
import app.video.util.VideoUtils;
import app.editor.clip.action.EditorActionListener;
import app.video.editor.ui.edit.activity.control.VideoEditorController;
import app.video.edit.action.VideoEditPresenter;
import app.editor.menu.AdjustPreviewMenu;
import app.editor.menu.PopLayerManager;
import app.video.layer.download.ConfirmCancelLayer;
import app.track.impl.TrackerHub;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.menu.layer.background.BackgroundInstructionKt;
import com.eltator.vanilla.activity.video.menu.layer.beauty.CancelBeautyAction;
import com.eltator.vanilla.activity.video.menu.layer.beauty.BeautyListItemAction;
import com.eltator.vanilla.activity.video.menu.layer.beauty.BeautyListAdapter;
import com.eltator.vanilla.activity.video.menu.layer.beauty.BeautyListBean;
import com.eltator.vanilla.activity.video.menu.layer.beauty.BeautyListItemDecoration;
import com.eltator.vanilla.activity.video.menu.layer.toolview.ToolView;
import com.eltator.vanilla.databinding.LayoutMenuBeautyBinding;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BeautyMenu extends ConfirmCancelLayer {
    public LayoutMenuBeautyBinding binding;
    /**
     * Field initializers run after the super constructor returns, so getInstruction() already
     * gives the presenter passed to it.
     */
    public final BeautyController controller = new BeautyController(getInstruction(), this);
    /**
     * Upper end of the 0 to maxValue scale handed to computeLinearParams when the seek bar range
     * is built.
     */
    public final float maxValue = 100.0f;
    public ToolView toolView;

    public BeautyMenu(String name, PopLayerManager layer, VideoEditPresenter instruction, EditorActionListener activityCtrl) {
        super(name, layer, instruction, activityCtrl);

    }

    /**
     * Swaps the control area for a message; it does nothing while the binding is still null.
     */
    public final void bindErrorView(String msg) {

        LayoutMenuBeautyBinding layoutMenuBeautyBinding = this.binding;
        if (layoutMenuBeautyBinding != null) {
            layoutMenuBeautyBinding.containerLayout.setVisibility(View.INVISIBLE);
            layoutMenuBeautyBinding.resetView.setVisibility(View.VISIBLE);
            layoutMenuBeautyBinding.resetView.setText(msg);
        }
    }

    @Override
    public boolean canOutsideClose() {
        return false;
    }

    @Override
    public View createRightToolsView() {
        // Beside an AdjustPreviewMenu the layer offers no one-key tool and returns null.
        if (this.mLayer instanceof AdjustPreviewMenu) {
            return null;
        }
        toolView = new ToolView(getContext(), R.drawable.ic_menu_one_key, R.string.edit_one_key_beautiful);
        ToolView toolView2 = toolView;
        if (toolView2 != null) {
            toolView2.setOnClickListener(new BeautyApplyAllListener(this));
        }
        return toolView;
    }

    @Override
    public View createView(AppCompatActivity activity) {

        binding = (LayoutMenuBeautyBinding) DataBindingUtil.bind(LayoutInflater.from(activity).inflate(R.layout.layout_menu_beauty, null));
        if (binding != null) {
            binding.valueView.setOnClickListener(new BeautyApplyListener(this));
            binding.seekBar.addOnSeekValueChangedListener(new BeautySeekListener(this));
            binding.seekBar.setTabTextColor(R.color.white);
            binding.titleView.setOnTouchListener(new BeautyCompareTouchListener(this));

        }
        ((VideoEditorController) mActivityCtrl).hideHintView();
        // Posted to the main handler, so the tool enabling runs after createView has returned and
        // the view has been attached.
        MainHandlerHolder.instance.handler.post(new BeautyToolEnableTask(this));
        BeautyController beautyController = this.controller;
        // Each presenter in the list gets the tag, not only the current one.
        Iterator iterator = beautyController.instruction.asList().iterator();
        while (iterator.hasNext()) {
            VideoEditPresenter impl = (VideoEditPresenter) iterator.next();
            VideoUtils.setFunctionTag(impl, "BEAUTY");
        }
        beautyController.instruction.setEditing(true);
        beautyController.instruction.addSelectorListener(beautyController.clipListener);
        Clip clip = beautyController.instruction.getCurrentClip();
        HashMap map = new HashMap<>();
        // A null clip is not an instance of Master, so it is logged as "PIP" as well.
        map.put("channel", clip instanceof Master ? "Main" : "PIP");
        TrackerHub.trackValues("Beauty_Click", map);
        // The list and the defaults are set up only when showErrorIfNoClip returns false.
        if (!beautyController.showErrorIfNoClip()) {
            // fill the horizontal list of beauty items
            BeautyMenu menu = beautyController.layer;
            List<BeautyListBean> beautyItems = beautyController.beautyList;
            LayoutMenuBeautyBinding menuBinding = menu.binding;
            if (menuBinding != null) {
                RecyclerView recyclerView = menuBinding.recyclerView;
                // Orientation 0 is LinearLayoutManager's horizontal value, not reversed.
                recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), 0, false));
                recyclerView.setHasFixedSize(true);
                BeautyListAdapter adapter = new BeautyListAdapter(beautyItems);
                Function1<BeautyListBean, Unit> onItemSelected = new BeautyListItemAction(menu);
                adapter.setOnItemSelect(onItemSelected);
                // The adapter's preselected item goes through the same handler before the adapter
                // is attached, so the seek bar matches it from the start.
                BeautyListBean selectedItem = adapter.getSelectedBean();
                if (selectedItem != null) {
                    onItemSelected.invoke(selectedItem);
                }
                recyclerView.setAdapter(adapter);
                recyclerView.addItemDecoration(new BeautyListItemDecoration());
            }
            beautyController.applyDefaults();
        }
        ViewDataBinding viewDataBinding = binding;
        // Returns null when binding failed, and then none of the listeners above were attached.
        return viewDataBinding != null ? viewDataBinding.getRoot() : null;
    }

    @Override
    public String getDesc(AppCompatActivity activity) {

        return activity.getResources().getString(R.string.beauty);
    }

    @Override
    public void onCancel() {
        BeautyController beautyController = this.controller;
        Clip clip = beautyController.instruction.getCurrentClip();
        // Serialized before the revert loop, so the log records the values being discarded.
        String resultValue = beautyController.serializeEffects();
        HashMap map = new HashMap<>();
        map.put("channel", clip instanceof Master ? "Main" : "PIP");
        map.put("resultValue", resultValue);
        TrackerHub.trackValues("Beauty_Cancel", map);
        Iterator iterator = beautyController.instruction.asList().iterator();
        while (iterator.hasNext()) {
            VideoEditPresenter impl = (VideoEditPresenter) iterator.next();
            // For each presenter the beauty state is applied, the cancel action runs under its
            // sync controller, and then opManager.prev(true) steps its history back once.
            BackgroundInstructionKt.applyBeauty(impl);
            impl.syncController.runSynced(new CancelBeautyAction(impl));
            impl.opManager.prev(true);
        }
    }

    @Override
    public void onClickOtherClip(Clip clip) {
        BeautyController beautyController = this.controller;
        // Only when a clip is present and applyDefaults returns false is the selected item's
        // effect shown for the newly clicked clip.
        if (!beautyController.showErrorIfNoClip() && !beautyController.applyDefaults()) {
            BeautyListBean selectedItem = beautyController.currentBeauty;
            if (selectedItem != null) {
                MsBeautyEffect beautyEffect = selectedItem.getBeautyEffect();
                if (beautyEffect != null) {
                    beautyController.layer.updateEffect(beautyEffect, clip);
                }
            }
        }
    }

    @Override
    public void onConfirm() {
        BeautyController beautyController = this.controller;
        Clip clip = beautyController.instruction.getCurrentClip();
        String resultValue = beautyController.serializeEffects();
        HashMap map = new HashMap<>();
        map.put("channel", clip instanceof Master ? "Main" : "PIP");
        map.put("resultValue", resultValue);
        TrackerHub.trackValues("Beauty_Tick", map);
        // Only the main instruction's preview is committed, whereas onCancel walks the whole list.
        BackgroundInstructionKt.commitPreview(beautyController.instruction);
    }

    @Override
    public void onDismiss() {
        // Undoes createView: the hint view is shown again, editing is switched off, and the clip
        // listener is removed so that selection changes stop reaching the controller.
        super.onDismiss();
        ((VideoEditorController) mActivityCtrl).showHintView();
        BeautyController beautyController = this.controller;
        BackgroundInstructionKt.applyBeauty(beautyController.instruction);
        beautyController.instruction.setEditing(false);
        beautyController.instruction.removeSelectorListener(beautyController.clipListener);

    }

    @Override
    public boolean needSelectedClip() {
        return true;
    }

    public final void updateEffect(MsBeautyEffect effect, Clip clip) {

        // Non-Video clips, including null, leave the seek bar untouched and are not logged.
        if (clip instanceof Video) {
            Float[] computeLinearParams = effect.computeLinearParams(this.maxValue, 0.0f);
            float effectValue = this.controller.effectValue((Video) clip, effect);
            Float[] computeLinearParams2 = effect.computeLinearParams(this.maxValue, 0.0f);
            // Linear map of the clamped value: with params [0, 100] a value of 0.35 gives 35,
            // while 1.4 clamps to 1 and gives 100.
            float drag = computeLinearParams2[0] + ((computeLinearParams2[1] - computeLinearParams2[0]) * Math.max(0.0f, Math.min(1.0f, effectValue)));
            float rangeMin = computeLinearParams[0];
            float rangeMax = computeLinearParams[1];
            LayoutMenuBeautyBinding layoutMenuBeautyBinding = this.binding;
            if (layoutMenuBeautyBinding != null) {
                // When params[0] exceeds params[1], or the result is NaN, no value passes this
                // check and the error view is shown instead.
                if (rangeMin <= drag && drag <= rangeMax) {
                    // This call takes the maximum first and the minimum second.
                    layoutMenuBeautyBinding.seekBar.setMaxAndMin(rangeMax, rangeMin);
                    layoutMenuBeautyBinding.seekBar.setDisplayValue(drag, false);
                } else {
                    // Shown when the mapped value falls outside the range the effect reports.
                    bindErrorView("数据异常");
                }
            }
            String beautyId = effect.beautyId;
            HashMap map = new HashMap<>();
            map.put("channel", beautyId);
            // Logs the raw effect value, not the mapped seek bar position.
            map.put("number", effectValue);
            TrackerHub.trackValues("Beauty_Drag", map);
        }
    }

    @Override
    public boolean unCoverTimelineView() {
        return true;
    }
}
