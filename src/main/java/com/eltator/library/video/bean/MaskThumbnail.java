/*
 * Extends Thumbnail so every mask thumbnail shares one class-wide placeholder bitmap, built once
 * at class load by tiling the provider's bitmap into a square. clearMaskThumbnail clears the base
 * cache from a start time, then drops the inherited lower-entry cache entries from the matching
 * key onward.
 */
package com.eltator.library.video.bean;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import app.core.common.provider.BitmapProvider;
import app.core.common.provider.TimeProvider;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.NavigableMap;

public final class MaskThumbnail extends Thumbnail {
    private static Bitmap sPlaceHolder;

    static {
        // 创建占位 bitmap
        BitmapProvider.BitmapProviderHolder providerCompanion = BitmapProvider.provider;
        // The provider's lazy value is cast to BitmapProvider, and its sample size sets both sides
        // of the square placeholder.
        Object sizeProvider = providerCompanion.lazyService.value;
        int BITMAP_SAMPLESIZE = ((BitmapProvider) sizeProvider).getSampleSize();
        // RGB_565 has no alpha channel, so the placeholder is fully opaque.
        Bitmap placeHolderBitmap = Bitmap.createBitmap(BITMAP_SAMPLESIZE, BITMAP_SAMPLESIZE, Bitmap.Config.RGB_565);
        Canvas canvas0 = new Canvas(placeHolderBitmap);
        Paint placeHolderPaint = new Paint();
        placeHolderPaint.setAntiAlias(true);
        Object bitmapProvider = providerCompanion.lazyService.value;
        // REPEAT in both directions tiles the provider bitmap across the whole square, whatever
        // that bitmap's size.
        BitmapShader placeHolderBitmapShader = new BitmapShader(((BitmapProvider) bitmapProvider).getBitmap(),
                Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        placeHolderPaint.setShader(placeHolderBitmapShader);
        RectF placeHolderDestRectF0 = new RectF(0, 0, BITMAP_SAMPLESIZE, BITMAP_SAMPLESIZE);
        canvas0.drawRect(placeHolderDestRectF0, placeHolderPaint);
        sPlaceHolder = placeHolderBitmap;
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {

        private Companion() { }

        public final Bitmap getSPlaceHolder() {
            return MaskThumbnail.sPlaceHolder;
        }

        /**
         * Replacing this changes the placeholder every instance returns, because
         * getPlaceHolderBitmap reads the static field.
         */
        public final void setSPlaceHolder(Bitmap bitmap) {
            MaskThumbnail.sPlaceHolder = bitmap;
        }
    }


    public MaskThumbnail(String videoPath, long videoDuration, boolean isStaticPicture) {
        super(videoPath, videoDuration, isStaticPicture);
    }

    public final void clearMaskThumbnail(long startTimeMicros) {
        super.clearThumbnail(startTimeMicros);
        // Integer division truncates. With a divisor of 500000, 3200000 maps to key 6; a zero
        // divisor throws ArithmeticException.
        int targetKey = (int) (startTimeMicros / TimeProvider.provider.getInstance().getStartTime());
        NavigableMap<Integer, WeakReference<Bitmap>> tMap = mLowerEntryCache.tailMap(targetKey, true);
        // Keys are copied first because tailMap is a live view of mLowerEntryCache. Removing while
        // iterating that view could throw ConcurrentModificationException.
        HashSet tKeys = new HashSet<>();
        tKeys.addAll(tMap.navigableKeySet());
        Iterator tKeysIterator = tKeys.iterator();
        while (tKeysIterator.hasNext()) {
            Integer t = (Integer) tKeysIterator.next();
            mLowerEntryCache.remove(t);
        }
    }


    public final Bitmap getMaskThumbnail(long time) {
        return this.getBitmap(time);
    }

    @Override
    public Bitmap getPlaceHolderBitmap() {
        return MaskThumbnail.sPlaceHolder;
    }
}
