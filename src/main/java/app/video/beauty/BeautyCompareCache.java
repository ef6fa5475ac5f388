/*
 * Immutable record of one effect on one video with two strengths: the value held before a compare
 * press and the default ratio shown during it. Equality, hashing and the text form are all built
 * from those four fields, so two caches with the same content are interchangeable in collections.
 */
package app.video.beauty;

import com.eltator.library.video.bean.clip.Video;

import app.video.effect.model.MsBeautyEffect;
import app.util.StringHelpers;

import kotlin.jvm.internal.Intrinsics;

public final class BeautyCompareCache {
    /**
     * Strength applied while the compare button is held; the touch listener fills it with the
     * effect's default ratio.
     */
    public final float afterComparePercent;
    /**
     * Strength read from the controller before the press, reapplied on release.
     */
    public final float beforeComparePercent;
    public final MsBeautyEffect beautyEffect;
    public final Video video;

    public BeautyCompareCache(Video video, MsBeautyEffect beautyEffect, float beforeComparePercent, float afterComparePercent) {
        // A null video or effect throws here, so hashCode can use both fields without null checks.
        Intrinsics.checkNotNullParameter(video, "video");
        Intrinsics.checkNotNullParameter(beautyEffect, "beautyEffect");
        this.video = video;
        this.beautyEffect = beautyEffect;
        this.beforeComparePercent = beforeComparePercent;
        this.afterComparePercent = afterComparePercent;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BeautyCompareCache)) {
            return false;
        }
        BeautyCompareCache beautyCompareCache = (BeautyCompareCache) obj;
        if (!Intrinsics.areEqual(this.video, beautyCompareCache.video)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.beautyEffect, beautyCompareCache.beautyEffect)) {
            return false;
        }
        // Boxed comparison follows Float.equals: NaN equals NaN, while 0.0f and -0.0f differ,
        // matching the Float.hashCode used for the after percentage.
        if (!Intrinsics.areEqual(Float.valueOf(this.beforeComparePercent), Float.valueOf(beautyCompareCache.beforeComparePercent))) {
            return false;
        }
        if (!Intrinsics.areEqual(Float.valueOf(this.afterComparePercent), Float.valueOf(beautyCompareCache.afterComparePercent))) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hashCode = this.video.hashCode();
        int prime = 31;
        int hashCode2 = hashCode * 31;

        MsBeautyEffect msBeautyEffect = this.beautyEffect;

        int hashCode3 = msBeautyEffect.hashCode();
        // Standard 31-based chain: (video hash * 31 + effect hash) * 31, before the two
        // percentages are folded in.
        int combined = (hashCode2 + hashCode3) * prime;
        float before = this.beforeComparePercent;
        int withBefore = StringHelpers.hashFloatMix(before, combined, prime);
        float after = this.afterComparePercent;

        return withBefore + Float.hashCode(after);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = StringHelpers.newBuilderString("BeautyCompareCache(video=").append(this.video).append(", beautyEffect=").append(this.beautyEffect).append(", beforeComparePercent=").append(this.beforeComparePercent).append(", afterComparePercent=");
        return StringHelpers.appendFloatChar(stringBuilder, this.afterComparePercent, ')');
    }
}
