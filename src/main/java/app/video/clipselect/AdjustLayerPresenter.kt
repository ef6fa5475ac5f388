package app.video.clipselect

import app.beauty.selection.ClipSelectionController
import app.editor.clip.action.EditorActionListener
import app.editor.menu.PopLayerManager
import app.video.edit.action.VideoEditPresenter
import beauty.context.AbstractBeautyContext
import beauty.context.BeautyContext
import caption.style.layer.BaseLayer
import com.eltator.library.video.bean.clip.Clip

/**
 * The adjust layer's context: the selected video is tracked by a ClipSelectionController on the
 * presenter, as the beauty layer's BeautyContextImpl does it.
 */
class AdjustLayerPresenter(
    @JvmField val instance: VideoEditPresenter,
    private val activityCtrl: EditorActionListener,
    private val popLayerManager: PopLayerManager,
    private val baseLayer: BaseLayer
) : AbstractBeautyContext() {

    val delegate = ClipSelectionController(instance)

    override fun getActivityCtrl(): EditorActionListener = activityCtrl

    override fun getInstruction(): VideoEditPresenter = instance

    override fun getLayer(): BaseLayer = baseLayer

    override fun addCallback(callback: BeautyContext.BeautyContextCallback) = delegate.addCallback(callback)

    override fun removeCallback(callback: BeautyContext.BeautyContextCallback) = delegate.removeCallback(callback)

    override fun getClip(): Clip = delegate.getClip()

    override fun isApplied(): Boolean = delegate.isApplied()

    override fun runSilently(block: () -> Unit) = delegate.runSilently(block)

    /**
     * Called when the layer is dismissed: stops following the selection.
     */
    fun refresh() = delegate.release()
}
