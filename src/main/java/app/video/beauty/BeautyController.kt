/*
 * Reads, applies and serializes beauty effect values for the currently selected video clip. Values
 * come from the clip's beauty record for fxType 0 and from its sharpness for fxType 2, clamped to
 * 0..1. applyDefaults writes each entry's default percentage at most once per video id, and only
 * while the clip's beauty record is empty. clipListener refreshes the menu for the current effect
 * whenever the selection changes.
 */
package app.video.beauty

import app.beauty.manager.BeautyManager
import app.video.util.VideoUtils.applySharpness
import app.core.VideoUtils.sAppContext
import app.timeline.selector.SelectorEventListener
import app.video.edit.action.VideoEditPresenter
import app.video.effect.model.MsBeautyEffect
import com.eltator.vanilla.R
import com.eltator.library.video.bean.clip.Clip
import com.eltator.library.video.bean.clip.Video
import com.eltator.vanilla.activity.video.menu.layer.background.confirmBeautyAll
import com.eltator.vanilla.activity.video.menu.layer.beauty.BeautyListBean
import kotlin.math.max
import kotlin.math.min
import org.json.JSONObject

class BeautyController(
    @JvmField val instruction: VideoEditPresenter,
    @JvmField val layer: BeautyMenu
) {
    @JvmField var beautyList: MutableList<BeautyListBean>? = arrayListOf()

    init {
        // Touch BeautyManager so its object is initialized
        BeautyManager.INSTANCE
    }

    @JvmField var currentBeauty: BeautyListBean? = null

    fun applyEffect(beautyEffect: MsBeautyEffect, video: Video, value: Float, keyFrame: Boolean) {
        // Only fxType 2 is written here. Other types pass through without effect, and sharpness is
        // skipped when the video has key frames.
        if (beautyEffect.fxType == 2) {
            if (video.isKeyFramesAvailable) return
            applySharpness(instruction, video, value, keyFrame)
        }
    }

    fun effectValue(video: Video, effect: MsBeautyEffect): Float {
        var value = 0f
        if (effect.fxType == 0) {
            val record = video.getBeautyRecord()
            // A missing record entry returns defaultRatio without clamping. A type other than 0 or
            // 2 yields 0.
            value = record.get(effect.beautyId) ?: return effect.defaultRatio
        } else if (effect.fxType == 2) {
            value = video.adjustSharpness
        }
        // Example: a sharpness of 1.4 returns 1.0, and -0.2 returns 0.
        return max(0f, min(1f, value))
    }

    /**
     * Video ids that already had defaults applied. This list lives only as long as this
     * controller.
     */
    private val appliedIds = arrayListOf<String>()

    @JvmField val clipListener = object : SelectorEventListener {
        override fun onSelectItem(clip: Clip?) {
            currentBeauty?.beautyEffect?.run {
                layer.updateEffect(this, clip)
            }
        }
    }

    @JvmField val listeners = mutableListOf<BeautyCompareCache>()
    /**
     * Returns true only when defaults were applied. A non-Video clip, an existing beauty record or
     * an already seen id returns false.
     */
    fun applyDefaults(): Boolean {
        val video = instruction.getCurrentClip() as? Video
        video ?: return false
        val record = video.getBeautyRecord()
        if (record.isNotEmpty()) return false
        if (appliedIds.contains(video.id)) return false
        beautyList?.forEach {
            val effect = it.beautyEffect
            if (effect == null) return@forEach
            val defaultValue = it.defaultPercentValue
            // Defaults outside (0, 1] are skipped, for example 0 or 1.5.
            if (defaultValue <= 0f || defaultValue > 1f) return@forEach
            applyEffect(effect, video, defaultValue, false)
        }
        // Runs once after the loop, even if no entry passed the checks.
        instruction.confirmBeautyAll()
        currentBeauty?.beautyEffect?.run {
            layer.updateEffect(this, video)
        }
        appliedIds.add(video.id)
        return true
    }

    /**
     * The error view is shown only when neither a current clip nor a current video exists, and
     * true tells the caller to stop.
     */
    fun showErrorIfNoClip(): Boolean {
        if (instruction.getCurrentClip() == null && instruction.getCurrentVideo() == null) {
            layer.bindErrorView(sAppContext.getString(R.string.beauty_layer_error_notice))
            return true
        }
        return false
    }

    fun serializeEffects(): String {
        val clip = instruction.getCurrentClip()
        val value = HashMap<String, Float>()
        beautyList?.forEach {
            val effect = it.beautyEffect
            // Every entry must have a beautyEffect, otherwise this throws. Without a current Video
            // no entry is written.
            val effectId = effect!!.beautyId
            val effectValue = effectValue(clip as? Video ?: return@forEach, effect)
            value[effectId] = effectValue
        }
        // The JSON holds one number per beautyId, and it is an empty object when no Video is
        // selected.
        return JSONObject(value as Map<*, *>).toString()
    }
}
