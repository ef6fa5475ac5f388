/*
 * Pre-scales a clip matrix by two shared float refs. They are read when invoked, not at
 * construction, and the key frame argument is unused.
 */
package com.eltator.vanilla.activity.video.instruction.module

import com.eltator.library.video.bean.clip.ClipMatrix
import com.eltator.library.video.bean.keyframe.KeyFrame
import kotlin.jvm.internal.Ref

class AfterCheckMatrixScale(
    private val widthScale: Ref.FloatRef,
    private val heightScale: Ref.FloatRef
) : (ClipMatrix, KeyFrame) -> Unit {
    override fun invoke(clipMatrix: ClipMatrix, keyFrame: KeyFrame) {
        clipMatrix.preScale(widthScale.element, heightScale.element)
    }
}
