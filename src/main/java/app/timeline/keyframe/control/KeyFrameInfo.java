/*
 * Pairs a key frame control state, which must not be null, with an optional key frame.
 * getKeyFrameInfo returns a null frame for every DISABLE result.
 */
package app.timeline.keyframe.control;

import app.util.StringHelpers;

import com.eltator.library.video.bean.keyframe.KeyFrame;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.keyframe.KeyFrameState;


import kotlin.jvm.internal.Intrinsics;

public final class KeyFrameInfo {
    public final KeyFrame keyFrame;
    public final KeyFrameState state;

    public KeyFrameInfo(KeyFrameState keyFrameState, KeyFrame keyFrame) {
        Intrinsics.checkNotNullParameter(keyFrameState, "keyFrameState");
        this.state = keyFrameState;
        this.keyFrame = keyFrame;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof KeyFrameInfo)) {
            return false;
        }
        KeyFrameInfo other = (KeyFrameInfo)object;
        if (this.state != other.state) {
            return false;
        }
        // XOR with true negates areEqual, so the result is true exactly when the key frames are
        // equal, with two nulls counting as equal.
        return Intrinsics.areEqual(this.keyFrame, other.keyFrame) ^ true ? false : true;
    }

    @Override
    public final int hashCode() {
        int stateHash = this.state.hashCode();
        KeyFrame keyFrame = this.keyFrame;
        int keyFrameHash = keyFrame == null ? 0 : keyFrame.hashCode();
        // Standard multiply-by-31 combination in which a null key frame adds 0, so equal objects
        // hash alike.
        return stateHash * 31 + keyFrameHash;
    }

    @Override
    public final String toString() {
        return StringHelpers.newBuilderString("KeyFrameInfo(keyFrameState=").append(this.state).append(", keyFrame=").append(this.keyFrame).append(')').toString();
    }
}
