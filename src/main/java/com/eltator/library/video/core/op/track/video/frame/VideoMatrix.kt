/*
 * Drives a clip's 2D transform through fourteen FloatValueFx ops, each bound to one Transform 2D
 * parameter in one of three FX_TYPE groups and fed from the shared matrixValues. applyToClip first
 * builds one fx per group with createFxMap. It then either computes matrixValues once from the
 * clip matrix and applies plain values, or recomputes it for each key frame and sets key frames at
 * that frame's offset. The ops' lambdas read matrixValues with !! when invoked, so it must be
 * assigned before any op uses it.
 */
package com.eltator.library.video.core.op.track.video.frame

import android.graphics.Matrix
import com.meicam.sdk.NvsVideoClip
import com.meicam.sdk.NvsVideoFx
import com.eltator.library.video.bean.clip.Video
import com.eltator.library.video.bean.keyframe.KeyFrame
import com.eltator.library.video.core.op.utils.FxManager.FX_TYPE
import app.core.VideoUtils
import app.log.AppLog
import app.video.effect.clip.AbsClipEffectManager
import app.video.effect.clip.MatrixValues
import video.keyframe.fx.FloatValueFx
import video.keyframe.fx.KeyFrameFxMarker
import app.timeline.mastertrack.ClipSync

class VideoMatrix constructor(
    private val calculator: KeyFrameFxMarker, clipSync: ClipSync?) {

  /**
   * Filled once in init; its order decides which op creates each group's fx in createFxMap.
   */
  private val ops = mutableListOf<FloatValueFx>()
  /**
   * These are the values that every op reads. It is null until applyToClip runs, and afterwards
   * keeps the last computed set, which is the last key frame's when key frames exist.
   */
  @JvmField
  var matrixValues: MatrixValues? = null

  /** The ops and the calculator, for the clip effect manager's key frame add and delete. */
  @JvmField
  val helpers: List<FloatValueFx> = ops
  @JvmField
  val marker: KeyFrameFxMarker = calculator

  init {
    // Both lambdas ignore their argument (a clip and a key frame, as VideoOpacity's lambdas show)
    // and read the same field, so the clip and key frame paths share one computed set.
    this.ops += FloatValueFx(FX_TYPE.TEX_MATRIX, "Transform 2D", "Tex Rotation", { matrixValues!!.texRotation },
        { matrixValues!!.texRotation },
        clipSync)
    this.ops += FloatValueFx(FX_TYPE.TEX_MATRIX, "Transform 2D", "Tex Scale X", { matrixValues!!.texScaleX },
        { matrixValues!!.texScaleX },
        clipSync)
    this.ops += FloatValueFx(FX_TYPE.TEX_MATRIX, "Transform 2D", "Tex Scale Y", { matrixValues!!.texScaleY },
        { matrixValues!!.texScaleY },
        clipSync)
    this.ops += FloatValueFx(FX_TYPE.TEX_MATRIX, "Transform 2D", "Tex Trans X", { matrixValues!!.texTransX },
        { matrixValues!!.texTransX },
        clipSync)
    this.ops += FloatValueFx(FX_TYPE.TEX_MATRIX, "Transform 2D", "Tex Trans Y", { matrixValues!!.texTransY },
        { matrixValues!!.texTransY },
        clipSync)
    this.ops += FloatValueFx(FX_TYPE.TEX_MATRIX, "Transform 2D", "Scale X", { matrixValues!!.scaleX },
        { matrixValues!!.scaleX },
        clipSync)
    this.ops += FloatValueFx(FX_TYPE.TEX_MATRIX, "Transform 2D", "Scale Y", { matrixValues!!.scaleY },
        { matrixValues!!.scaleY },
        clipSync)
    this.ops += FloatValueFx(FX_TYPE.MATRIX, "Transform 2D", "Scale X", { matrixValues!!.matrixScaleX },
        { matrixValues!!.matrixScaleX }, clipSync)
    this.ops += FloatValueFx(FX_TYPE.MATRIX, "Transform 2D", "Scale Y", { matrixValues!!.matrixScaleY },
        { matrixValues!!.matrixScaleY }, clipSync)
    this.ops += FloatValueFx(FX_TYPE.MATRIX, "Transform 2D", "Rotation", { matrixValues!!.matrixRotation },
        { matrixValues!!.matrixRotation },
        clipSync)
    this.ops += FloatValueFx(FX_TYPE.MATRIX, "Transform 2D", "Trans X", { matrixValues!!.matrixTransX },
        { matrixValues!!.matrixTransX },
        clipSync)
    this.ops += FloatValueFx(FX_TYPE.MATRIX, "Transform 2D", "Trans Y", { matrixValues!!.matrixTransY },
        { matrixValues!!.matrixTransY },
        clipSync)
    this.ops += FloatValueFx(FX_TYPE.TIMELINE_MATRIX, "Transform 2D", "Scale X", { matrixValues!!.timelineScaleX },
        { matrixValues!!.timelineScaleX }, clipSync)
    this.ops += FloatValueFx(FX_TYPE.TIMELINE_MATRIX, "Transform 2D", "Scale Y", { matrixValues!!.timelineScaleY },
        { matrixValues!!.timelineScaleY }, clipSync)
  }

  fun applyToClip(clip: Video, nvsVideoClip: NvsVideoClip) {
    val valueToFxMap = createFxMap(nvsVideoClip)
    if (!clip.isKeyFramesAvailable) {
      val matrix: Matrix = clip.matrix
      val matrixValues = FloatArray(9)
      matrix.getValues(matrixValues)
      // Android Matrix order: index 0 is scale X, 2 is translate X, 5 is translate Y; for example,
      // scale 2 with a shift of (10, 20) logs scale:2 transX:10 transY:20.
      val scale = matrixValues[0]
      val transX = matrixValues[2]
      val transY = matrixValues[5]
      val start = floatArrayOf(0f, 0f, 1f, 0f)
      val end = floatArrayOf(0f, 0f, 1f, 0f)
      matrix.mapVectors(start, end)
      // These locals only feed the log; the applied values come from computeMatrixValues.
      AppLog.infoAll("addOrChangeValues",
          "scale:$scale" + "  transX:$transX" + "  transY:$transY" + "  rotation:${-(VideoUtils.calcAngle(
              end[3], end[2], end[1], end[0]) - VideoUtils.calcAngle(start[3], start[2],
              start[1], start[0]))}")
      // Throws ClassCastException if calculator is not an AbsClipEffectManager.
      this.matrixValues = (calculator as AbsClipEffectManager<*, *>).computeMatrixValues(clip, nvsVideoClip, clip.matrix)
      ops.forEach {
        val valueType = it.valueType
        // Every op's type is a key here, since the map was built from these same ops.
        val fx = valueToFxMap[valueType]
        it.applyClipValue(clip, fx!!)
      }
    } else {
      // Each frame recomputes matrixValues before its ops run, so every op reads that frame's
      // matrix and writes it at that frame's timeOffset.
      clip.keyFrames!!.getUnModifierFrames().forEach { (timeOffset: Long, keyFrame: KeyFrame) ->
        matrixValues = (calculator as AbsClipEffectManager<*, *>).computeMatrixValues(clip, nvsVideoClip, keyFrame.matrix)
        ops.forEach {
          val valueType = it.valueType
          val fx = valueToFxMap[valueType]
          it.setKeyFrameAt(clip, timeOffset, keyFrame, fx!!)
        }
      }
    }
  }

  /**
   * Ops sharing an FX_TYPE share one fx, made by the first such op; with the three types used
   * here, the map holds three entries.
   */
  fun createFxMap(nvsClip: NvsVideoClip): Map<FX_TYPE, NvsVideoFx?> {
    val temp = hashMapOf<FX_TYPE, NvsVideoFx?>()
    // one fx per type, anchored at the texture center
    ops.forEach {
      val valueType = it.valueType
      if (temp.containsKey(valueType))
        return@forEach
      val fx: NvsVideoFx = it.createFx(nvsClip)
      fx.setFloatVal("Tex Anchor X", 0.5)
      fx.setFloatVal("Tex Anchor Y", 0.5)
      temp[valueType] = fx
    }
    return temp
  }
}
