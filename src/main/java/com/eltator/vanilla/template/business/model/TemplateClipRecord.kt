/*
 * Describes one template clip: transform matrices, an optional overlay, key frames ordered by time
 * in a TreeMap, a start and end, a size and a clip id. It is Serializable, so it can be stored
 * inside the draft that lists it.
 */
package com.eltator.vanilla.template.business.model

import android.graphics.Matrix
import com.eltator.library.video.bean.keyframe.KeyFrame
import com.eltator.library.video.bean.overlay.Overlay
import java.io.Serializable
import java.util.TreeMap

data class TemplateClipRecord(
        var matrix: Matrix? = null,
        var texMatrix: Matrix? = null,
        var cropMatrix: Matrix? = null,
        var baseMatrix: Matrix? = null,
        var overlay: Overlay? = null,
        var keyFrames: TreeMap<Long, KeyFrame>? = null,
        var start: Long,
        var end: Long,
        var width: Float=0f,
        var height: Float=0f,
        var clipId: String,
        var isEnding: Boolean? = false
) : Serializable {

    // Shallow copy: matrices, overlay and key frames are shared with the original
    fun copy(): TemplateClipRecord {
        // The start, end and clipId values have no defaults, so they must be passed to the
        // constructor; the nullable fields are assigned after it.
        val record = TemplateClipRecord(start = start, end = end, width = width, height = height, clipId = clipId)
        record.texMatrix = texMatrix
        record.cropMatrix = cropMatrix
        record.keyFrames = keyFrames
        record.baseMatrix = baseMatrix
        record.matrix = matrix
        record.overlay = overlay
        return record
    }
}
