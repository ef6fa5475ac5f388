/*
 * Package-private constructor, so only this package builds it. VersaPreProcessEngine fills the add
 * result from the base input and the sub result from the mask input.
 */
package versa.recognize.build.engine.pre;

public class PreProcessResult {

    private final MaskWithFlagInfo mAddMaskResult, mSubMaskResult;

    PreProcessResult(MaskWithFlagInfo addMaskResult, MaskWithFlagInfo subMaskResult) {

        this.mAddMaskResult = addMaskResult;
        this.mSubMaskResult = subMaskResult;
    }

    public MaskWithFlagInfo getAddMaskResult() {
        return mAddMaskResult;
    }

    public MaskWithFlagInfo getSubMaskResult() {
        return mSubMaskResult;
    }
}
