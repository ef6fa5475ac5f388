package app.editor.layer.presenter

import android.view.View
import android.widget.LinearLayout
import app.video.editor.timeline.TimelineEditor
import app.video.keyframe.adjust.SeekTimelineController
import app.video.seek.presenter.ToolRenderer
import editor.timeline.clip.layout.TimelineDimens
import kotlin.math.min

/**
 * The type Layer presenter.
 *
 * @param view The view whose height follows the layer.
 * @param presenterManager The presenter manager.
 * @param drawerManager The drawer manager.
 */
class LayerPresenter(
    val view: View,
    val presenterManager: TimelineEditor,
    val drawerManager: SeekTimelineController
) : app.editor.layer.presenter.LayerListener {
    var presenter: ToolRenderer? = null
    var layerInfo: app.editor.layer.presenter.LayerInfo? = null
    var savedScrollY = 0

    /**
     * Call the function when add layer successfully.
     *
     * @param layerRef The layer ref.
     */
    override fun addLayer(layerRef: LayerRef) {
        // While a layer is being added, the add button and volume are hidden and the drawer
        // manager is disabled.
        presenter?.let {
            it.setShowAddButton(false)
            it.setShowVolume(false)
        }
        drawerManager.enabled = false
        drawerManager.seekView.invalidate()
        // Stores the gap between the master track's bottom and the view's bottom, along with the
        // view's current height. onLayerStateChanged sizes the view against these values.
        val bound = drawerManager.getTrackBounds(presenterManager.masterTrack)
        this.layerInfo = app.editor.layer.presenter.LayerInfo(
            0, view.measuredHeight - bound.bottom,
            view.measuredHeight
        )
    }

    /**
     * On layer state changed.
     *
     * @param isAdding Check if drawing the picinpic.
     * @param height The height of layer.
     */
    override fun onLayerStateChanged(isAdding: Boolean, height: Int) {
        val lay = view.layoutParams as LinearLayout.LayoutParams
        // This throws unless addLayer has run and the play-state reset has not yet cleared
        // layerInfo.
        val layerInfo = layerInfo ?: throw NullPointerException("LayerInfo is Null!")
        lay.weight = 0F
        // The height never exceeds the original. For example, origin 1000, offset 200,
        // picInPicSize 100 and layer height 400 give 1000 - 300 = 700.
        lay.height = min(
            layerInfo.originViewHeight,
            layerInfo.originViewHeight - (height - layerInfo.masterTrackBottomOffset + TimelineDimens.picInPicSize)
        )
        layerInfo.layerHeight = height
        view.layoutParams = lay
        // The view is measured at once with exact specs, so the clip move or scroll below works
        // with the new size.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(view.measuredWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(lay.height, View.MeasureSpec.EXACTLY)
        )
        val clip = presenterManager.selectedClip
        if (clip != null) {
            drawerManager.tryMoveClip(clip, false)
        } else {
            drawerManager.seekView.scrollTo(view.scrollX, savedScrollY)
        }

        drawerManager.updateLayout()
    }

    /**
     * Call the function when remove layer successfully.
     *
     * @param layerRef The layer ref.
     * @param animator Whether animation is used.
     */
    override fun removeLayer(layerRef: LayerRef, animator: Boolean) {
        presenter?.let {
            it.setShowAddButton(true)
            it.setShowVolume(true)
        }
        drawerManager.enabled = true
        drawerManager.seekView.invalidate()
    }

    /**
     * On play state changed.
     *
     * @param isPlaying Check if playing the video.
     */
    override fun onPlayStateChanged(isPlaying: Boolean) {
        // Once playback stops, the view goes back to filling its weight, and layerInfo is cleared
        // unless a layer is still open.
        if (!isPlaying) {
            val lay = view.layoutParams as LinearLayout.LayoutParams
            lay.weight = 1F
            lay.height = 0
            view.layoutParams = lay
            if (drawerManager.enabled) {
                layerInfo = null
            }
        }
    }

    /**
     * On touch state changed.
     *
     * @param isTouchDown Check if touching down the view.
     */
    override fun onTouchStateChanged(isTouchDown: Boolean) {
        // This is kept so that onLayerStateChanged can restore the scroll position when no clip is
        // selected.
        savedScrollY = view.scrollY
    }
}
