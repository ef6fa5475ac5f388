/*
 * Immutable value holder for one video effect's id, name, checksum, URLs, rcode and pro flag.
 */
package com.eltator.vanilla.activity.video.menu.layer.videoeffect.bean

data class VideoEffectData(val effectId: String, val effectName: String, val md5: String,
                           val packageUrl: String, val thumbUrl: String, val rcode: String, val isPro: Int) {
}
