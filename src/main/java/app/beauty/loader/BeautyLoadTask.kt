/*
 * Builds the list of beauty-slider entries for the current video clip and hands it to a loader
 * callback. run() first builds a fixed-order list: one FixedProgressEffect at the head, then one
 * StBeautyValueEffect per key looked up in BeautyManager, some with an explicit trailing float. It
 * then reads the current clip from the host's instruction and sets each entry's state from the
 * clip's stored beauty data and from whether the clip id is already in the host's messages
 * collection. The finished list goes to callback.onSuccess on whatever thread runs this Runnable.
 */
package app.beauty.loader

import android.text.TextUtils
import com.eltator.library.video.bean.clip.Video
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.video.menu.layer.beauty.shape.bean.StBeautyValueEffect
import app.beauty.manager.BeautyManager
import app.video.effect.model.StBeautyEffect
import app.video.beauty.effect.BaseEffect
import app.video.beauty.slider.FixedProgressEffect
import app.video.beauty.slider.ProgressEffect
import beauty.effect.VideoEffectLoader

/**
 * Holds no state of its own; each run() rebuilds every entry from scratch, so the list reflects
 * BeautyManager and the clip at the moment of that run.
 */
class BeautyLoadTask(private val host: VideoTaskRunner, private val callback: VideoEffectLoader.LoadCallback) : Runnable {

    override fun run() {
        // The order of additions is the order handed to the callback; the head FixedProgressEffect
        // with 0f is the only entry not tied to a BeautyManager key.
        val entries = arrayListOf<BaseEffect>()
        entries.add(FixedProgressEffect(0f))
        // Each lookup is forced non-null and cast to StBeautyEffect, so a missing key throws
        // NullPointerException and a value of another type throws ClassCastException, ending run()
        // before the callback fires. Only this first entry passes true for the boolean argument.
        entries.add(StBeautyValueEffect(R.drawable.ic_video_menu_btn_bkb_a, R.drawable.ic_video_menu_btn_bkb_d, host.getString(R.string.app_menu_beauty_blend), true, BeautyManager.INSTANCE.getValue<Any>("WHITENING")!! as StBeautyEffect, 20f))
        entries.add(StBeautyValueEffect(R.drawable.ic_video_menu_btn_mopi_a, R.drawable.ic_video_menu_btn_mopi_d, host.getString(R.string.app_menu_beauty_skin), false, BeautyManager.INSTANCE.getValue<Any>("STRENGTH")!! as StBeautyEffect, 10f))
        entries.add(StBeautyValueEffect(R.drawable.ic_video_menu_btn_baitou_a, R.drawable.ic_video_menu_btn_baitou_d, host.getString(R.string.app_menu_beauty_head), false, BeautyManager.INSTANCE.getValue<Any>("SMALL_HEAD")!! as StBeautyEffect, 25f))
        entries.add(StBeautyValueEffect(2131231047, 2131231048, host.getString(R.string.app_menu_beauty_face_thinner), false, BeautyManager.INSTANCE.getValue<Any>("FACE_THIN")!! as StBeautyEffect, 10f))
        entries.add(StBeautyValueEffect(R.drawable.ic_video_menu_btn_yanjing_a, R.drawable.ic_video_menu_btn_yanjing_d, host.getString(R.string.app_menu_beauty_eye_size), false, BeautyManager.INSTANCE.getValue<Any>("EYE_SIZE")!! as StBeautyEffect, 30f))
        entries.add(StBeautyValueEffect(R.drawable.ic_video_menu_btn_bizi_a, R.drawable.ic_video_menu_btn_bizi_d, host.getString(R.string.app_menu_nose_thin), false, BeautyManager.INSTANCE.getValue<Any>("NOSE_THIN")!! as StBeautyEffect, 10f))
        entries.add(StBeautyValueEffect(R.drawable.ic_video_menu_btn_lianchang_a, R.drawable.ic_video_menu_btn_lianchang_d, host.getString(R.string.app_menu_beauty_face_long), false, BeautyManager.INSTANCE.getValue<Any>("FACE_LONG")!! as StBeautyEffect, 15f))
        entries.add(StBeautyValueEffect(R.drawable.ic_video_menu_btn_liankuan_a, R.drawable.ic_video_menu_btn_liankuan_d, host.getString(R.string.app_menu_beauty_face_width), false, BeautyManager.INSTANCE.getValue<Any>("FACE_WIDTH")!! as StBeautyEffect, 15f))
        // From here most entries omit the trailing float and use the constructor's default;
        // BRIGHT_EYE and REDDENING, both with 10f, are the exceptions further down.
        entries.add(StBeautyValueEffect(R.drawable.ic_video_menu_btn_etou_a, R.drawable.ic_video_menu_btn_etou_d, host.getString(R.string.app_menu_beauty_head_face), false, BeautyManager.INSTANCE.getValue<Any>("FOREHEAD")!! as StBeautyEffect))
        entries.add(StBeautyValueEffect(R.drawable.ic_video_menu_btn_quegai_a, R.drawable.ic_video_menu_btn_quegai_d, host.getString(R.string.app_menu_beauty_cheek), false, BeautyManager.INSTANCE.getValue<Any>("SHRINK_CHEEKBONE")!! as StBeautyEffect))
        entries.add(StBeautyValueEffect(R.drawable.ic_video_menu_btn_lianjiajian_a, R.drawable.ic_video_menu_btn_lianjiajian_d, host.getString(R.string.app_menu_beauty_apple_muscle), false, BeautyManager.INSTANCE.getValue<Any>("APPLE_MUSLE")!! as StBeautyEffect))
        entries.add(StBeautyValueEffect(R.drawable.ic_video_menu_btn_zuichun_a, R.drawable.ic_video_menu_btn_zuichun_d, host.getString(R.string.app_menu_beauty_mouth_shape), false, BeautyManager.INSTANCE.getValue<Any>("MOUTH")!! as StBeautyEffect))
        entries.add(StBeautyValueEffect(R.drawable.ic_video_menu_btn_brightenyellowteeth_a, R.drawable.ic_video_menu_btn_brightenyellowteeth_d, host.getString(R.string.app_menu_beauty_teeth), false, BeautyManager.INSTANCE.getValue<Any>("WHITE_TEETH")!! as StBeautyEffect))
        entries.add(StBeautyValueEffect(R.drawable.ic_video_menu_btn_xiaba_a, R.drawable.ic_video_menu_btn_xiaba_d, host.getString(R.string.app_menu_beauity_chin), false, BeautyManager.INSTANCE.getValue<Any>("CHIN")!! as StBeautyEffect))
        entries.add(StBeautyValueEffect(R.drawable.ic_video_menu_btn_buodaoguge_a, R.drawable.ic_video_menu_btn_buodaoguge_d, host.getString(R.string.app_menu_beauty_jawbone), false, BeautyManager.INSTANCE.getValue<Any>("SHRINK_JAWBONE")!! as StBeautyEffect))
        entries.add(StBeautyValueEffect(R.drawable.ic_video_menu_btn_eyebright_a, R.drawable.ic_video_menu_btn_eyebright_d, host.getString(R.string.app_menu_beauty_brightness_eye), false, BeautyManager.INSTANCE.getValue<Any>("BRIGHT_EYE")!! as StBeautyEffect, 10f))
        entries.add(StBeautyValueEffect(R.drawable.ic_video_menu_btn_yuanjing_a, R.drawable.ic_video_menu_btn_yuanjing_d, host.getString(R.string.app_menu_beauty_eye_edge), false, BeautyManager.INSTANCE.getValue<Any>("ROUND_EYE")!! as StBeautyEffect))
        entries.add(StBeautyValueEffect(R.drawable.ic_video_menu_btn_yanjingjuli_a, R.drawable.ic_video_menu_btn_yanjingjuli_d, host.getString(R.string.app_menu_beauty_eye_distance), false, BeautyManager.INSTANCE.getValue<Any>("EYE_DISTANCE")!! as StBeautyEffect))
        entries.add(StBeautyValueEffect(R.drawable.ic_video_menu_btn_eyeopen_a, R.drawable.ic_video_menu_btn_eyeopen_d, host.getString(R.string.app_menu_beauty_cantus), false, BeautyManager.INSTANCE.getValue<Any>("OPEN_CANTHUS")!! as StBeautyEffect))
        entries.add(StBeautyValueEffect(R.drawable.ic_video_menu_btn_yanjingjiaodu_a, R.drawable.ic_video_menu_btn_yanjingjiaodu_d, host.getString(R.string.app_menu_beauty_eye_degree), false, BeautyManager.INSTANCE.getValue<Any>("EYE_DEGREE")!! as StBeautyEffect))
        entries.add(StBeautyValueEffect(R.drawable.ic_video_menu_btn_yanjingweizhi_a, R.drawable.ic_video_menu_btn_yanjingweizhi_d, host.getString(R.string.app_menu_beauty_eye_position), false, BeautyManager.INSTANCE.getValue<Any>("EXTERNAL_CANTHUS")!! as StBeautyEffect))
        entries.add(StBeautyValueEffect(R.drawable.ic_video_menu_btn_bizichang_a, R.drawable.ic_video_menu_btn_bizichang_d, host.getString(R.string.app_menu_beauty_nose_length), false, BeautyManager.INSTANCE.getValue<Any>("NOSE_LENGTH")!! as StBeautyEffect))
        entries.add(StBeautyValueEffect(R.drawable.ic_video_menu_btn_cebizhong_a, R.drawable.ic_video_menu_btn_cebizhong_d, host.getString(R.string.app_menu_beauty_side_rhinoplasty), false, BeautyManager.INSTANCE.getValue<Any>("PROFILE_RHINOPLASTY")!! as StBeautyEffect))
        entries.add(StBeautyValueEffect(R.drawable.ic_video_menu_btn_rengzhong_a, R.drawable.ic_video_menu_btn_rengzhong_d, host.getString(R.string.app_menu_beauty_philtrum), false, BeautyManager.INSTANCE.getValue<Any>("PHILTRUM_LENGTH")!! as StBeautyEffect))
        entries.add(StBeautyValueEffect(R.drawable.ic_video_menu_btn_quchufalun_a, R.drawable.ic_video_menu_btn_quchufalun_d, host.getString(R.string.app_menu_beauty_subterminal), false, BeautyManager.INSTANCE.getValue<Any>("REMOVE_NASOLABIAL_FOLDS")!! as StBeautyEffect))
        entries.add(StBeautyValueEffect(R.drawable.ic_video_menu_btn_quchuheiyan_a, R.drawable.ic_video_menu_btn_quchuheiyan_d, host.getString(R.string.app_menu_beauty_dark_circle), false, BeautyManager.INSTANCE.getValue<Any>("REMOVE_DARK_CIRCLES")!! as StBeautyEffect))
        entries.add(StBeautyValueEffect(R.drawable.ic_video_menu_btn_qingxi_a, R.drawable.ic_video_menu_btn_qingxi_d, host.getString(R.string.app_menu_beauty_sharpness), false, BeautyManager.INSTANCE.getValue<Any>("SHARPNESS")!! as StBeautyEffect))
        entries.add(StBeautyValueEffect(2131231063, 2131231064, host.getString(2131820694), false, BeautyManager.INSTANCE.getValue<Any>("REDDENING")!! as StBeautyEffect, 10f))

        // A null or non-Video current clip makes this cast throw, so the callback is never called.
        val selectVideo = host.instruction.currentClip as Video

        // A video without beauty settings gets the default values applied once
        if (selectVideo.beauty.isBeautyEmpty && !host.messages.contains(selectVideo.id)) {
            // Recording the id before applying defaults means a later run for the same clip, even
            // if its beauty is still empty, takes the else branch instead of resetting again.
            host.messages.add(selectVideo.id)
            entries.forEach { effect ->
                if (effect is ProgressEffect) {
                    // Progress entries get closeEffect(false) with selectedEffect(true), the
                    // opposite pair to the empty-map branch below; every other entry, including
                    // each StBeautyValueEffect, is reset through resetToAuto.
                    effect.closeEffect(false)
                    effect.selectedEffect(true)
                } else {
                    effect.resetToAuto()
                }
            }
        } else {
            // Reached either when the clip has beauty data or when its id was already recorded; in
            // the second case the map may still be empty.
            val effectMap = selectVideo.beauty.beautyEffects
            if (effectMap.isEmpty()) {
                // With no stored values only progress entries change state; value entries keep
                // what their constructors gave them.
                entries.forEach { effect ->
                    if (effect is ProgressEffect) {
                        effect.closeEffect(true)
                        effect.selectedEffect(false)
                    }
                }
            } else {
                // For each stored id the whole list is scanned: progress entries are set closed
                // and selected on every pass, and each value entry whose beautyId equals the id
                // takes the stored value. A map with two ids makes two passes; an id with no
                // matching entry changes no value.
                for (effectId in effectMap.keys) {
                    entries.forEach { effect ->
                        if (effect is ProgressEffect) {
                            effect.closeEffect(true)
                            effect.selectedEffect(true)
                        } else if (effect is StBeautyValueEffect) {
                            val beautyId = effect.beautyEffect.beautyId
                            // TextUtils.equals does not throw on null and treats two nulls as
                            // equal, so an entry with a null beautyId matches only a null key.
                            if (TextUtils.equals(beautyId, effectId)) {
                                // beautyId equals the key being iterated, so the lookup finds it;
                                // the !! throws only if the map holds a null value for that key.
                                effect.setCurrentEffectValue(effectMap[beautyId]!!)
                            }
                        }
                    }
                }
            }
        }

        // Reached on every path without an exception, including the default-reset path; an
        // exception above skips this call and nothing reports the failure.
        callback.onSuccess(entries)
    }
}
