/*
 * Holds one tracking engine output: the TrackingPreResult that fed the engine, the RigidData it
 * produced, optional depth arrays with their dimensions, an optional mask, a set of linked update
 * frames, an imprecise flag and any captured throwable. preResult and rigid are required, and
 * every other reference may be null. All fields except linkedUpdateFrames are final. equals,
 * hashCode and toString walk the fields in constructor order, like a Kotlin data class.
 */
package app.tracking.model;

import android.graphics.Bitmap;

import com.eltator.library.recognize.bean.RigidData;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.Set;

public final class TrackingEngineResult {
    public final TrackingPreResult preResult;
    public final RigidData rigid;
    /**
     * Optional depth values. depthWidth and depthHeight are boxed so they can be null along with
     * the arrays, and nothing checks them against an array's length.
     */
    public final float[] depthPixels;
    public final float[] foregroundDepthPixels;
    public final Integer depthWidth;
    public final Integer depthHeight;
    public final Bitmap mask;
    /**
     * This is the only non-final field, so the set can be swapped after construction. equals and
     * hashCode read it, so changing it alters the hash of a result already stored in a hash-based
     * collection.
     */
    public Set<Integer> linkedUpdateFrames;
    public final boolean imprecise;
    /**
     * A failure carried with the result, or null when there is none.
     */
    public final Throwable throwable;

    /**
     * checkNotNullParameter throws NullPointerException if preResult or rigid is null. The other
     * arguments are stored as given, and the arrays are kept by reference.
     */
    public TrackingEngineResult(TrackingPreResult preResult, RigidData rigid, float[] depthPixels, float[] foregroundDepthPixels, Integer depthWidth, Integer depthHeight, Bitmap mask, Set<Integer> linkedUpdateFrames, boolean imprecise, Throwable throwable) {
        Intrinsics.checkNotNullParameter(preResult, "preResult");
        Intrinsics.checkNotNullParameter(rigid, "rigid");
        this.preResult = preResult;
        this.rigid = rigid;
        this.depthPixels = depthPixels;
        this.foregroundDepthPixels = foregroundDepthPixels;
        this.depthWidth = depthWidth;
        this.depthHeight = depthHeight;
        this.mask = mask;
        // The passed set is stored as given and may be null.
        this.linkedUpdateFrames = linkedUpdateFrames;
        this.imprecise = imprecise;
        this.throwable = throwable;
    }

    /**
     * Compares the fields in constructor order and returns false at the first mismatch.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TrackingEngineResult)) {
            return false;
        }
        TrackingEngineResult trackingEngineResult = (TrackingEngineResult) other;
        if (!Intrinsics.areEqual(this.preResult, trackingEngineResult.preResult)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.rigid, trackingEngineResult.rigid)) {
            return false;
        }
        // Intrinsics.areEqual falls back to equals, which for float arrays is reference identity.
        // Two results holding distinct arrays with the same values are therefore not equal, even
        // though hashCode hashes the contents.
        if (!Intrinsics.areEqual(this.depthPixels, trackingEngineResult.depthPixels)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.foregroundDepthPixels, trackingEngineResult.foregroundDepthPixels)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.depthWidth, trackingEngineResult.depthWidth)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.depthHeight, trackingEngineResult.depthHeight)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.mask, trackingEngineResult.mask)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.linkedUpdateFrames, trackingEngineResult.linkedUpdateFrames)) {
            return false;
        }
        if (this.imprecise != trackingEngineResult.imprecise) {
            return false;
        }
        if (!Intrinsics.areEqual(this.throwable, trackingEngineResult.throwable)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier fold: each step adds one field's hash, using 0 for null, then
        // multiplies by 31. The arrays are hashed by content through Arrays.hashCode, and
        // imprecise adds 1 or 0.
        int result = this.preResult.hashCode() * 31;
        int result2 = (this.rigid.hashCode() + result) * 31;
        float[] depthPixels = this.depthPixels;
        int result3 = (result2 + (depthPixels == null ? 0 : Arrays.hashCode(depthPixels))) * 31;
        float[] foregroundDepthPixels = this.foregroundDepthPixels;
        int result4 = (result3 + (foregroundDepthPixels == null ? 0 : Arrays.hashCode(foregroundDepthPixels))) * 31;
        Integer depthWidth = this.depthWidth;
        int result5 = (result4 + (depthWidth == null ? 0 : depthWidth.hashCode())) * 31;
        Integer depthHeight = this.depthHeight;
        int result6 = (result5 + (depthHeight == null ? 0 : depthHeight.hashCode())) * 31;
        Bitmap mask = this.mask;
        int result7 = (result6 + (mask == null ? 0 : mask.hashCode())) * 31;
        Set<Integer> linkedUpdateFrames = this.linkedUpdateFrames;
        int result8 = (result7 + (linkedUpdateFrames == null ? 0 : linkedUpdateFrames.hashCode())) * 31;
        int result9 = (result8 + (this.imprecise ? 1 : 0)) * 31;
        Throwable throwable = this.throwable;
        return result9 + (throwable == null ? 0 : throwable.hashCode());
    }

    @Override
    public String toString() {
        // Arrays.toString prints every element, so a full depth buffer makes a very long string.
        return new StringBuilder().append("TrackingEngineResult(preResult=").append(this.preResult).append(", rigid=").append(this.rigid).append(", depthPixels=").append(Arrays.toString(this.depthPixels)).append(", foregroundDepthPixels=").append(Arrays.toString(this.foregroundDepthPixels)).append(", depthWidth=").append(this.depthWidth).append(", depthHeight=").append(this.depthHeight).append(", mask=").append(this.mask).append(", linkedUpdateFrames=").append(this.linkedUpdateFrames).append(", imprecise=").append(this.imprecise).append(", throwable=").append(this.throwable).append(')').toString();
    }
}
