/*
 * Holds a KeyFrameState in a public final field; the constructor rejects a null state through
 * Kotlin's null-check intrinsic before storing it.
 */
package app.tracking.stickeradjust;

import com.eltator.library.video.bean.clip.tracking.TrackingKeyFrame;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.keyframe.KeyFrameState;

import kotlin.jvm.internal.Intrinsics;

public final class KeyFrameStateHolder {

  public final KeyFrameState keyFrameState;

  public KeyFrameStateHolder(KeyFrameState keyFrameState, TrackingKeyFrame frame) {
    Intrinsics.checkNotNullParameter(keyFrameState, "keyFrameState");
    this.keyFrameState = keyFrameState;
  }

}
