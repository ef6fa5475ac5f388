/*
 * Serializable record of an export's canvas colour, video sizes, encoder settings and tracks, with
 * single-bit flags for animation and mask kinds.
 */
package com.eltator.vanilla.activity.export

import java.io.Serializable

data class ExportTrackInfo(
    val background: String,
    val originVideoHeight: Int,
    val originVideoWidth: Int,
    val exportVideoHeight: Int,
    val exportVideoWidth: Int,
    val duration: Long,
    val isCloseOriginVoice: Boolean,
    val clarity: Int,
    val mbps: Float,
    val fps: Int,
    val tracks: List<ReportTrack>
) : Serializable {

    companion object {
        /**
         * Each flag is a distinct bit, so flags can be combined with or; the MASK set reuses the
         * first three ANIM bit values.
         */
        const val ANIM_NONE = 1 shl 0
        const val ANIM_OUT = 1 shl 1
        const val ANIM_IN = 1 shl 2
        const val ANIM_COMBINED = 1 shl 3
        const val MASK_TYPE_ORIGIN = 1 shl 0
        const val MASK_TYPE_HUMAN = 1 shl 1
        const val MASK_TYPE_CUSTOM = 1 shl 2
    }
}
