package com.eltator.vanilla.activity.video.menu.layer.mask.editlayer

import android.app.Activity
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import app.colorpicker.ColorPickerController
import app.colorpicker.ColorPickerPreDrawListener
import app.colorpicker.ColorPickerSeekTask
import app.colorpicker.MaskColorCallback
import app.colorpicker.MaskPlayer
import app.video.effect.PlayCallback
import app.video.mask.menu.MaskPanelView
import com.eltator.library.video.bean.Chroma
import com.eltator.library.video.core.BaseNvsLiveWindow
import com.eltator.library.video.widget.seek.VideoSeekView
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.video.menu.layer.work.NewWorkGroupFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * The chroma key layer of the mask panel: the selected clip on its own preview with a keyer
 * (PickerColorTextureView), and a picker (PickerColorView) on top. The colour under the picker keys
 * the clip out; picks go to mPresenter, and the last one of a gesture is applied there.
 */
class ColorPickerLayerFragment : NewWorkGroupFragment<PickerColorTextureView>(), IPickerColor,
    ColorPickerController, CoroutineScope by MainScope() {

    /** Each host's onDone is called once, on the first seek after setupRootView. */
    @JvmField
    val mFinishCallbacks = mutableListOf<MaskPlayer.MaskHost>()

    /** Receive onStart and onPlayEnd of the preview. */
    @JvmField
    val mPlayCallbacks = mutableListOf<PlayCallback>()

    @JvmField
    var mPresenter: MaskColorCallback? = null

    @JvmField
    var mLayerListener: MaskPanelView? = null

    /** Run once the texture is attached (ColorPickerPreDrawListener): seeks and grabs the frame. */
    @JvmField
    var mDelayedPlayTask: Runnable? = null

    @JvmField
    var mInitGrabJob: Job? = null

    private var pickerView: PickerColorView? = null

    private val chroma = Chroma()

    /** The frame the colours are picked from. */
    private var grabFrame: Bitmap? = null

    val player: BaseNvsLiveWindow
        get() = textureView

    override fun createContentView(inflater: LayoutInflater): ViewGroup {
        return inflater.inflate(R.layout.fragment_color_picker_layer, null) as ViewGroup
    }

    override fun getFragment(): Fragment = this

    override fun createContainer(): ViewGroup {
        return contentView.findViewById<ViewGroup>(R.id.pick_preview_area)!!
    }

    override fun createSeekView(activity: Activity): VideoSeekView {
        return activity.findViewById<VideoSeekView>(R.id.vsv)!!
    }

    override fun createTextureView(activity: Activity): PickerColorTextureView {
        return contentView.findViewById<PickerColorTextureView>(R.id.pick_texture)!!
    }

    override fun createPlayViews(activity: Activity): Pair<View, ImageView> {
        return Pair(activity.findViewById<View>(R.id.play_group)!!, activity.findViewById<ImageView>(R.id.play_image)!!)
    }

    override fun setPlayableState(isPlayable: Boolean) {
        //no op
    }

    override fun setupSeekView(activity: Activity, seekView: VideoSeekView) {
        //no op
    }

    override fun setupTextureView(activity: Activity, textureView: PickerColorTextureView) {
        contentView.viewTreeObserver.addOnPreDrawListener(ColorPickerPreDrawListener(this, textureView))
    }

    override fun setupRootView(root: ViewGroup) {
        (arguments?.getSerializable("CHROMA_OBJ") as Chroma?)?.let { chroma.put(it) }
        textureView.addPlayCallback(object : PlayCallback {
            var firstSeek = true

            override fun onStart() {
                for (callback in mPlayCallbacks) callback.onStart()
            }

            override fun onPlayEnd() {
                for (callback in mPlayCallbacks) callback.onPlayEnd()
            }

            override fun onSeek(time: Long) {
                if (firstSeek) {
                    firstSeek = false
                    for (callback in mFinishCallbacks) callback.onDone()
                }
            }
        })
        val picker = PickerColorView(requireActivity(), this)
        container.addView(
            picker,
            1,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        pickerView = picker
        // The previous layer's play position, else the seek view's time.
        val seekTime = Ref.LongRef()
        seekTime.element = arguments?.getLong("SEEK", -1L) ?: -1L
        if (seekTime.element < 0L) {
            seekTime.element = seekView.presenter.getCurrentTime()
        }
        mDelayedPlayTask = ColorPickerSeekTask(this, seekTime, selectVideo)
    }

    /**
     * Keys the clip with the current chroma and puts the picker on the frame at position. Without a
     * picked colour yet, the picker starts in the middle and picks there.
     */
    fun initGrab(position: Long) {
        textureView.seekTo(position)
        grabFrame = textureView.currentBitmap
        textureView.setFx(false)
        val picker = pickerView ?: return
        picker.onBind(selectVideo.width.toInt(), selectVideo.height.toInt(), container.measuredWidth, container.measuredHeight)
        picker.enableColorPicker(true)
        if (chroma.isEmpty) {
            picker.initColorPickerXY(picker.width / 2f, picker.height / 2f, true)
        } else {
            textureView.setChromaSeg(chroma.color, false)
            textureView.setShrinkIntensity(chroma.strength, true)
            picker.initColorPickerColor(chroma.color)
            picker.initColorPickerXY(chroma.centerX * picker.width, chroma.centerY * picker.height)
        }
    }

    /** The colour of the grabbed frame under the view point (x, y); white outside the frame. */
    override fun pickColor(x: Float, y: Float): Int {
        val frame = grabFrame ?: return android.graphics.Color.WHITE
        val picker = pickerView ?: return android.graphics.Color.WHITE
        if (picker.width == 0 || picker.height == 0) return android.graphics.Color.WHITE
        val px = (x / picker.width * frame.width).toInt()
        val py = (y / picker.height * frame.height).toInt()
        if (px !in 0 until frame.width || py !in 0 until frame.height) return android.graphics.Color.WHITE
        return frame.getPixel(px, py)
    }

    /** The picker moved: the clip is keyed with color (with update) and the pick is reported. */
    override fun setColorRange(x: Float, y: Float, color: Int, update: Boolean) {
        val picker = pickerView ?: return
        if (picker.width == 0 || picker.height == 0) return
        chroma.centerX = x / picker.width
        chroma.centerY = y / picker.height
        if (update) {
            chroma.color = color
            textureView.setChromaSeg(color, true)
        }
        mPresenter?.applyColorPick(chroma.color, chroma.centerX, chroma.centerY, false)
    }

    /** The gesture ended: the picked chroma is applied by the presenter. */
    override fun resetChroma() {
        mPresenter?.applyColorPick(chroma.color, chroma.centerX, chroma.centerY, true)
    }

    /** The panel below takes no touch while the picker is zoomed. */
    override fun hideMenu() {
        mLayerListener?.setTouchable2(false)
    }

    override fun showMenu() {
        mLayerListener?.setTouchable2(true)
    }

    override fun setChroma(chroma: Chroma, addMaskEnable: Boolean) {
        this.chroma.put(chroma)
        if (!hasTextureView()) return
        if (!this.chroma.isEmpty) {
            textureView.setChromaSeg(this.chroma.color, false)
        }
        textureView.setShrinkIntensity(this.chroma.strength, true)
    }

    override fun onPaintActive() {
    }

    override fun onPaintInactive() {
    }

    override fun prepare(attach: Boolean, onReady: () -> Unit) {
        onReady()
    }

    override fun setOnReady(onReady: () -> Unit) {
        onReady()
    }

    /** The picker takes no touch while the panel is locked. */
    override fun hideOverlay() {
        pickerView?.setTouchEventEnabled(false)
    }

    override fun getPosition(): Long = textureView.currentPosition

    override fun pause() {
        mInitGrabJob?.cancel()
    }

    /** Back to the clip without a key. */
    override fun reset() {
        if (hasTextureView()) {
            textureView.removeFx(true)
        }
    }

    override fun destroy() {
        mInitGrabJob?.cancel()
        mPlayCallbacks.clear()
        mFinishCallbacks.clear()
        mPresenter = null
        mLayerListener = null
    }

    override fun onDestroy() {
        super.onDestroy()
        cancel()
    }
}
