package app.video.effect.clip

/**
 * The values of the three 2D transform fx of a clip, as AbsClipEffectManager.computeMatrixValues
 * works them out relative to the output video size: the tex fx (fit and crop scale, texture shift
 * and angle), the clip matrix fx (scale, centre offset, rotation) and the timeline fx (fit scale).
 */
data class MatrixValues(
    val texScaleX: Float,
    val texScaleY: Float,
    val texTransX: Float,
    val texTransY: Float,
    val texRotation: Float,
    val scaleX: Float,
    val scaleY: Float,
    val matrixScaleX: Float,
    val matrixScaleY: Float,
    val matrixTransX: Float,
    val matrixTransY: Float,
    val matrixRotation: Float,
    val timelineScaleX: Float,
    val timelineScaleY: Float
)
