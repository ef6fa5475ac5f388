/*
 * Carries the replacement media plus the start and end that applyReplaceItem copies onto the clip;
 * it is Serializable.
 */
package com.eltator.vanilla.replace.bean

import com.eltator.library.video.bean.attachitem.VideoAttachItem
import java.io.Serializable

data class ReplaceAttachItem(
        val attachItem: VideoAttachItem,
        val start: Long,
        val end: Long, val replaceCropResult: ReplaceCropResult? = null) : Serializable
