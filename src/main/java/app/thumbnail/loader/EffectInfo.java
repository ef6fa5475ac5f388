/*
 * Immutable holder that bundles a thumbnail bitmap, a chroma setting and a countdown latch into
 * one value, compared and hashed on all three fields.
 */
package app.thumbnail.loader;

import android.graphics.Bitmap;

import com.eltator.library.video.bean.Chroma;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.CountDownLatch;

public final class EffectInfo {
    public final Bitmap thumbnail;
    public final Chroma chroma;
    public final CountDownLatch await;

    public EffectInfo(Bitmap thumbnail, Chroma chroma, CountDownLatch await) {
        this.thumbnail = thumbnail;
        this.chroma = chroma;
        this.await = await;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EffectInfo)) {
            return false;
        }
        // Two instances are equal only when all three fields match pairwise by equals, with a null
        // field matching only another null.
        EffectInfo effectTask = (EffectInfo) other;
        if (!Intrinsics.areEqual(this.thumbnail, effectTask.thumbnail)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.chroma, effectTask.chroma)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.await, effectTask.await)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the three hashes as (thumbnail * 31 + chroma) * 31 + await, the same order
        // equals checks them; it calls hashCode on each field, so all three must be non-null here.
        return this.await.hashCode() + ((this.chroma.hashCode() + (this.thumbnail.hashCode() * 31)) * 31);
    }

    @Override
    public String toString() {
        return "EffectInfo(thumbnail=" + this.thumbnail + ", chroma=" + this.chroma + ", await=" + this.await + ")";
    }
}
