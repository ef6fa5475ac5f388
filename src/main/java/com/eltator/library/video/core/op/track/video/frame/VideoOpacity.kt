/*
 * Clip opacity as one OPACITY FloatValueFx on the Transform 2D fx: plain clip values come from
 * adjustOpacity, key frame values from each frame's opacity.
 */
package com.eltator.library.video.core.op.track.video.frame

import com.eltator.library.video.bean.clip.Video
import com.eltator.library.video.bean.keyframe.KeyFrame
import com.eltator.library.video.core.op.utils.FxManager.FX_TYPE
import video.keyframe.fx.FloatValueFx
import app.timeline.mastertrack.ClipSync

class VideoOpacity(clipSync: ClipSync?) : FloatValueFx(FX_TYPE.OPACITY, "Transform 2D",
    "Opacity", { clip: Video -> clip.adjustOpacity }, { keyFrame: KeyFrame -> keyFrame.opacity }, clipSync)
