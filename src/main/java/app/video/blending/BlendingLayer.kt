/*
 * Bottom layer for picking a video clip's blending mode and opacity. createView builds the fixed
 * mode list, selects the clip's current mode and sets up the opacity slider. It also registers a
 * layer entry under blendingKey and selector and scroll listeners, and onDismiss removes each of
 * these again. While the layer is open, those listeners keep clipId, blendingMode, the list
 * selection and the slider in step with the playhead. Confirm applies the layer and cancel reverts
 * it, and both then send a tracking event.
 */
package app.video.blending

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltator.library.video.bean.clip.Clip
import com.eltator.library.video.bean.clip.Video
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.video.menu.layer.RecyclerItemMarginDecoration
import com.eltator.vanilla.activity.video.menu.layer.blending.BlendingModeAdapter
import com.eltator.vanilla.activity.video.menu.layer.blending.BlendingModeItemClick
import com.eltator.vanilla.activity.video.menu.layer.blending.cancelBlendingMode
import com.eltator.vanilla.activity.video.menu.layer.caption.applyOpacity
import com.eltator.vanilla.widget.seekbar.BaseSeekBar
import editor.timeline.clip.ScrollListener
import app.editor.clip.action.EditorActionListener
import app.editor.clip.action.VideoEditSubtitlePresenter
import app.editor.menu.PopLayerManager
import app.tordevia.BlendingModeNameKt.getBlendingModeName
import app.video.util.VideoUtils
import app.stat.event.EventReports
import app.track.impl.TrackerHub
import app.timeline.selector.SelectorEventListener
import app.video.edit.action.VideoEditPresenter
import app.video.layer.download.ConfirmCancelLayer
import g.p.k.i.c1.blending.BlendingData

/**
 * 视频混合模式图层
 */
class BlendingLayer(name: String,
                    layer: PopLayerManager,
                    instruction: VideoEditPresenter,
                    activityCtrl: EditorActionListener) :
		ConfirmCancelLayer(name, layer, instruction, activityCtrl) {

	private lateinit var recyclerView: RecyclerView
	private lateinit var adapter: BlendingModeAdapter
	// Read by OpacitySeekListener (Java) as a field.
	lateinit var opacityProgressBar: BaseSeekBar
	/** 当前混合模式 */
	var blendingMode = 0
	/** 不透明度 */
	private var opacity = 100f
	/**
	 * Id of the Video being edited. init takes it from the current clip, or from the current video
	 * when that clip is not a Video. The selector listener and syncOpacity refresh it.
	 */
	private var clipId: String? = null
	private lateinit var modesArray: Array<BlendingData>

	/** 混合模式的key */
	private val blendingKey = "BLENDING"

	/**
	 * Exposed as a plain field to Java; its text is the prefix of the tracked resultValue.
	 */
	@JvmField
	var defaultModeName = "正常"

	init {
		val clip = instruction.currentClip
		//如果播放头组位置没有clip
		if (clip is Video) {
			clipId = clip.id
		} else {
			instruction.currentVideo?.let {
				clipId = it.id
			}
		}

	}

	/**
	 * Ignores a null pick, then refreshes the slider. If the current clip is a Video, adopts its
	 * mode and moves the list selection to the matching row.
	 */
	private val selectorListener = object : SelectorEventListener {
		override fun onSelectItem(clip: Clip?) {
			if (clip == null) return
			syncOpacity(this@BlendingLayer)
			val modeClip = mInstruction.currentClip
			if (modeClip != null && modeClip is Video) {
				clipId = modeClip.id
				val blending = modeClip.blendingMode
				blendingMode = blending
				// 选中与当前片段混合模式对应的项，并刷新新旧两项
				val modes = adapter.modes
				for (index in modes.indices) {
					if (blending == modes[index].mode) {
						val previous = adapter.selectedPosition
						if (previous != index) {
							adapter.selectedPosition = index
							// Old and new rows get the selection payload so only their selected
							// state redraws; if the mode is already at that index, nothing is
							// notified.
							adapter.notifyItemChanged(previous, adapter.selectionPayload)
							adapter.notifyItemChanged(index, adapter.selectionPayload)
						}
						break
					}
				}
				scrollToSelectedMode()
			}
		}
	}

	/**
	 * Opacity is read at the playback position, so each scroll re-syncs the slider.
	 */
	private val scrollListener = object : ScrollListener {
		override fun onScroll(dx: Long, dy: Long) {
			syncOpacity(this@BlendingLayer)
		}
	}

	/**
	 * Searches modesArray by mode value; a mode not in the list, such as 2, gives -1 and leaves
	 * the list where it is.
	 */
	private fun scrollToSelectedMode() {
		val index = modesArray.indexOfFirst { it.mode == blendingMode }
		index.takeIf { it >= 0 }?.let {
			recyclerView.smoothScrollToPosition(it)
		}
	}

	override fun unCoverTimelineView() = true
	override fun needSelectedClip() = true
	override fun canOutsideClose() = false
	override fun getDesc(activity: AppCompatActivity): String {
		return context.getString(R.string.mix)
	}

	override fun createView(activity: AppCompatActivity): View {
		// The order is not numeric: index 2 holds mode 7 and index 3 holds mode 10, so list
		// positions and mode values must not be mixed.
		modesArray = arrayOf(
				BlendingData(getBlendingModeName(context, 0), R.drawable.ic_blend_normal, 0),
				BlendingData(getBlendingModeName(context, 1), R.drawable.ic_blend_screen, 1),
				BlendingData(getBlendingModeName(context, 7), R.drawable.ic_blend_darken, 7),
				BlendingData(getBlendingModeName(context, 10), R.drawable.ic_blend_multiply, 10),
				BlendingData(getBlendingModeName(context, 9), R.drawable.ic_blend_color_burn, 9),
				BlendingData(getBlendingModeName(context, 12), R.drawable.ic_blend_color_dodge, 12),
				BlendingData(getBlendingModeName(context, 11), R.drawable.ic_blend_lighten, 11),
				BlendingData(getBlendingModeName(context, 3), R.drawable.ic_blend_overlay, 3),
				BlendingData(getBlendingModeName(context, 13), R.drawable.ic_blend_exclusion, 13),
				BlendingData(getBlendingModeName(context, 6), R.drawable.ic_blend_difference, 6)
		)

		val instruction = mInstruction
		val selectorListener = selectorListener
		val scrollListener = scrollListener

		// onDismiss removes each of these with the same key and the same listener instances.
		VideoUtils.addLayer(instruction, blendingKey)
		instruction.seekPresenter.setLooping(true)
		instruction.seekView.addOnSelectorChangedListener(selectorListener)
		instruction.seekView.addOnScrollListener(scrollListener)

		// mActivityCtrl must be a VideoEditSubtitlePresenter, or this cast throws
		// ClassCastException.
		val ctrl = mActivityCtrl as VideoEditSubtitlePresenter
		ctrl.hideHintView()

		val modeObj = instruction.currentClip
		// Read only when the current clip is a Video; a Video found by clipId below overrides this
		// value.
		blendingMode = (modeObj as? Video)?.blendingMode ?: blendingMode


		val root = LayoutInflater.from(activity).inflate(R.layout.layer_video_blending_mode, mLayerRootView, false)

		recyclerView = root.findViewById(R.id.rv_blending_modes)!!
		val data = modesArray
		val bindingClip = instruction.findClip(clipId)
		if (bindingClip != null && bindingClip is Video) {
			blendingMode = bindingClip.blendingMode
		}
		recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
		recyclerView.addItemDecoration(RecyclerItemMarginDecoration(context))
		val itemClick = BlendingModeItemClick(this, data)
		adapter = BlendingModeAdapter(data) { view, position ->
			itemClick(view, position)
			scrollToSelectedMode()
		}
		// Marks the matching row before the adapter is attached, so the first bind already shows
		// the selection.
		data.forEachIndexed { index, blendingData ->
			if (blendingMode == blendingData.mode) {
				adapter.selectedPosition = index
			}
		}
		recyclerView.adapter = adapter
		scrollToSelectedMode()

		//初始化不透明度的sb
		opacityProgressBar = root.findViewById(R.id.opacity_progress)!!
		clipId?.let {
			val initFindClip = mInstruction.findClip(it)
			if (initFindClip!= null && initFindClip is Video) {
				// Scales 0..1 opacity to the slider's 0..100, so 0.75 gives 75.5. The slider
				// listener is attached only when clipId resolves to a Video.
				val initValue = initFindClip.getAdjustOpacity(mInstruction.playbackPosition) * 100 + 0.5f
				opacityProgressBar.setDisplayValue(initValue, false)
				opacityProgressBar.addOnSeekValueChangedListener(OpacitySeekListener(this))
			}
		}

		return root
	}

	/**
	 * Takes a 0..100 slider value and passes value / 100 to the imported four-argument
	 * applyOpacity, which the argument count selects over this member. Clips with keyframes are
	 * left unchanged.
	 */
	fun applyOpacity(value: Int, seek: Boolean) {
		val coverMode = mInstruction.currentClip as? Video ?: return
		if (coverMode.isKeyFramesAvailable) {
			return
		}
		applyOpacity(mInstruction, coverMode, value / 100f, seek)
	}

	/**
	 * Reverses createView's setup: removes the layer entry, stops looping, detaches both listeners
	 * and shows the hint again.
	 */
	override fun onDismiss() {
		super.onDismiss()
		val instruction = mInstruction
		val selectorListener = selectorListener
		val scrollListener = scrollListener
		VideoUtils.removeLayer(instruction, blendingKey)
		instruction.seekPresenter.setLooping(false)
		instruction.seekView.removeOnSelectorChangedListener(selectorListener)
		instruction.seekView.removeOnScrollListener(scrollListener)

		val ctrl = mActivityCtrl as VideoEditSubtitlePresenter
		ctrl.showHintView()
	}

	/**
	 * Applies the layer first, then tracks only if there is a current clip. For mode 10,
	 * resultValue is the default name, a colon and 10. The !! throws if no channel is found.
	 */
	override fun onConfirm() {
		mInstruction.opManager.applyLayer(blendingKey)

		mInstruction.currentClip?.let {

			val channel = VideoUtils.getClipChannel(it)!!
			val resultValue = defaultModeName + ":" + blendingMode
			TrackerHub.trackValues("Mixture_Tick", hashMapOf(
					"channel" to channel.name,
					"resultValue" to resultValue
			))
		}
	}

	override fun onCancel() {
		val instruction = mInstruction
		instruction.cancelBlendingMode()
		// Reports the slider progress truncated to Int.
		EventReports.events.reportDiaphCancel(opacityProgressBar.progress.toInt())

		mInstruction.currentClip?.let {

			val channel = VideoUtils.getClipChannel(it)!!
			val resultValue = defaultModeName + ":" + blendingMode
			TrackerHub.trackValues("Mixture_Cancel", hashMapOf(
					"channel" to channel.name,
					"resultValue" to resultValue
			))
		}
	}


	companion object {
		/**
		 * 同步不透明度
		 */
		private fun syncOpacity(layer: BlendingLayer) {
			// Stores the current Video's id and its opacity at the playback position, then shows
			// the opacity rounded to the nearest whole number: 0.756 becomes 76.1 and then 76.
			// opacityProgressBar is lateinit, so createView must have set it first.
			val clip = layer.mInstruction.currentClip ?: return
			if (clip is Video) {
				layer.clipId = clip.id
				layer.opacity = clip.getAdjustOpacity(layer.mInstruction.playbackPosition)
				val progress = (layer.opacity * 100 + 0.5f).toInt()
				layer.opacityProgressBar.setDisplayValue(progress.toFloat(), false)
			}
		}

	}
}
