/*
 * Adapts the beauty context interface to a ClipSelectionController built from the edit presenter.
 * Callback registration, clip lookup, the applied flag and silent runs are all forwarded to that
 * controller. The activity listener, presenter and layer are kept only to serve the abstract
 * getters.
 */
package app.beauty.selection;

import com.eltator.library.video.bean.clip.Clip;

import app.editor.clip.action.EditorActionListener;
import app.video.edit.action.VideoEditPresenter;
import app.editor.menu.PopLayerManager;
import caption.style.layer.BaseLayer;
import beauty.context.AbstractBeautyContext;
import beauty.context.BeautyContext;
import beauty.pop.BeautyPopPresenter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BeautyContextImpl extends AbstractBeautyContext implements BeautyContext {
    public final EditorActionListener activityCtrl;
    public final ClipSelectionController context;
    public final VideoEditPresenter instruction;
    public final BaseLayer layer;

    public BeautyContextImpl(
            VideoEditPresenter ins,
            BeautyPopPresenter layerBeautyPresenter,
            EditorActionListener activityCtrl,
            PopLayerManager layerPresenter,
            BaseLayer layer
    ) {
        super();

        this.instruction = ins;
        this.activityCtrl = activityCtrl;
        this.layer = layer;

        // One selection controller per context, built from the same presenter that getInstruction
        // returns, so clip queries and callbacks follow that presenter.
        this.context = new ClipSelectionController(ins);
    }

    @Override
    public void addCallback(BeautyContext.BeautyContextCallback callback) {
        context.addCallback(callback);
    }

    @Override
    public void removeCallback(BeautyContext.BeautyContextCallback callback) {
        context.removeCallback(callback);
    }

    @Override
    public Clip getClip() {
        return context.getClip();
    }

    @Override
    public boolean isApplied() {
        return context.isApplied();
    }

    @Override
    public void runSilently(Function0<Unit> block) {
        // Callbacks are held back only while block runs.
        context.runSilently(block);
    }

    /**
     * Not part of the interface; it releases the selection controller that every forwarded call
     * depends on.
     */
    public void restoreState() {
        context.release();
    }

    @Override
    public EditorActionListener getActivityCtrl() {
        return activityCtrl;
    }

    @Override
    public VideoEditPresenter getInstruction() {
        return instruction;
    }

    @Override
    public BaseLayer getLayer() {
        return layer;
    }
}
