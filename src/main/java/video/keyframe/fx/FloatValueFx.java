/*
 * Keyframes one named float parameter of an SDK video fx. createFx fetches or creates the fx by
 * type and built-in name through VideoUtils. Constant values come from valueFunction applied to
 * the clip, and keyed values come from keyFrameFunction applied to a KeyFrame. The base class
 * converts timeline times to fx times before writeKeyFrameAt and removeKeyFrameAt are reached.
 */
package video.keyframe.fx;

import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoFx;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.keyframe.KeyFrame;
import com.eltator.library.video.core.op.utils.FxManager.FX_TYPE;

import app.video.util.VideoUtils;
import app.timeline.mastertrack.ClipSync;
import kotlin.jvm.functions.Function1;

public class FloatValueFx extends KeyFrameFxBase {
    public final String valueName;
    public final FX_TYPE valueType;
    public final String builtInName;
    public final Function1<Video, Float> valueFunction;
    public final Function1<KeyFrame, Float> keyFrameFunction;

    /**
     * The casts store the wildcard-typed functions in fields typed exactly on Video and KeyFrame;
     * every call passes a Video or a KeyFrame.
     */
    @SuppressWarnings("unchecked")
    public FloatValueFx(FX_TYPE valueType,
                        String builtInName,
                        String valueName,
                        Function1<? super Video, Float> valueFunction,
                        Function1<? super KeyFrame, Float> keyFrameFunction,
                        ClipSync clipSync) {
        super(clipSync);
        this.valueType = valueType;
        this.builtInName = builtInName;
        this.valueName = valueName;
        this.valueFunction = (Function1<Video, Float>) valueFunction;
        this.keyFrameFunction = (Function1<KeyFrame, Float>) keyFrameFunction;
    }

    public NvsVideoFx createFx(NvsVideoClip nvsVideoClip) {
        return VideoUtils.getOrCreateVideoFx(nvsVideoClip, valueType, builtInName);
    }

    @Override
    public void clearKeyFrames(NvsVideoFx fx) {
        // Clears only the valueName parameter's keyframes; other parameters on the same fx keep
        // theirs.
        fx.removeAllKeyframe(valueName);
    }

    @Override
    public boolean hasKeyFrames(NvsVideoFx fx) {
        return fx.hasKeyframeList(valueName);
    }

    @Override
    public void removeKeyFrameAt(Video clip, long frameTime, KeyFrame keyFrame, NvsVideoFx fx) {
        // frameTime is already fx-local, converted by toFrameTime in the base class.
        fx.removeKeyframeAtTime(valueName, frameTime);
    }

    @Override
    public void writeKeyFrameAt(Video clip, long frameTime, KeyFrame keyFrame, NvsVideoFx fx) {
        // The Float result is unboxed here, so a null from keyFrameFunction throws
        // NullPointerException.
        float value = keyFrameFunction.invoke(keyFrame);
        fx.setFloatValAtTime(valueName, value, frameTime);
    }

    @Override
    public void applyClipValue(Video clip, NvsVideoFx fx) {
        // Sets an untimed value for the whole fx, used when the clip has no keyframes available.
        fx.setFloatVal(valueName, valueFunction.invoke(clip));
    }

    @Override
    public void applyKeyFrameValue(Video clip, KeyFrame keyFrame, NvsVideoFx fx) {
        // Same untimed setter, fed by a keyframe; replaceKeyFrame calls this once removal leaves
        // no keyframes.
        fx.setFloatVal(valueName, keyFrameFunction.invoke(keyFrame));
    }
}
