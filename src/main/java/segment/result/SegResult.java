/*
 * Holder for one segmentation output: original and mask bitmaps, a position array and optional
 * memory info.
 */
package segment.result;

import android.graphics.Bitmap;


import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

import app.util.StringHelpers;

import recognize.describe.DescribeInfo;

/**
 * 分割算法的结果: 原始图片, mask, 位置信息, 内存信息
 */
public final class SegResult {
    /**
     * 原图
     */
    public final Bitmap originBitmap;

    /**
     * mask
     */
    public final Bitmap maskBitmap;

    /**
     * 位置
     */
    public final float[] position;

    /**
     * 内存信息
     */
    public final DescribeInfo memoryInfo;

    public SegResult(
            Bitmap originBmp,
            Bitmap maskBmp,
            float[] position,
            DescribeInfo memoryInfo
    ) {
        Intrinsics.checkNotNullParameter(originBmp, "originBmp");
        Intrinsics.checkNotNullParameter(maskBmp, "maskBmp");
        // memoryInfo is the only argument left unchecked, so it may be null.
        Intrinsics.checkNotNullParameter(position, "position");
        this.originBitmap = originBmp;
        this.maskBitmap = maskBmp;
        // The array reference is stored directly, so later writes by the caller show up in this
        // result and in its equals and hashCode.
        this.position = position;
        this.memoryInfo = memoryInfo;
    }

    @Override
    public boolean equals(Object other) {
        // Equality compares the mask bitmap, then the origin bitmap, then the position contents.
        // memoryInfo is ignored, so two results that differ only there are equal.
        if (this == other) {
            return true;
        } else if (!(other instanceof SegResult)) {
            return false;
        } else {
            SegResult that = (SegResult) other;
            if (!Intrinsics.areEqual(this.maskBitmap, that.maskBitmap)) {
                return false;
            } else if (!Intrinsics.areEqual(this.originBitmap, that.originBitmap)) {
                return false;
            } else {
                // Arrays.equals compares element by element, so two distinct arrays both holding
                // {0.1f, 0.2f} match.
                return Arrays.equals(this.position, that.position);
            }
        }
    }

    @Override
    public int hashCode() {
        // Mirrors equals by combining the mask, origin and position contents, with memoryInfo
        // excluded so equal objects share a hash.
        return (this.maskBitmap.hashCode() * 31 + this.originBitmap.hashCode()) * 31 + Arrays.hashCode(this.position);
    }

    @Override
    public String toString() {
        StringBuilder builder = StringHelpers.newBuilderString("SegResult(originBmp=");
        builder.append(this.originBitmap).append(", maskBmp=").append(this.maskBitmap)
                .append(", position=").append(Arrays.toString(this.position)).append(", memoryInfo=");
        // memoryInfo is printed even though equality ignores it.
        builder.append(this.memoryInfo).append(')');
        return builder.toString();
    }
}
