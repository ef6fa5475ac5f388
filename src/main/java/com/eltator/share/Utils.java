package com.eltator.share;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;

public class Utils {

    /**
     * Together with the height, this gives the crop ratio 630:488, about 1.29.
     */
    private static final int wechatThumbnailWidth = 630;

    private static final int wechatThumbnailHeight = 488;

    public static Bitmap ImageCompressL(Bitmap bitMap) {
        // Scales by the smaller of the two side ratios, so the longer side lands near 404 px, the
        // square root of 163840, and the result stays within 163840 pixels. Example: 800x600 gives
        // ratio 0.505, about 404x303. 1000x300 gives about 0.404, about 404x121. Both sides within
        // 404 returns the input.
        int reqPixelsCount = 163840;
        double ratioSquare = Math.sqrt((double) reqPixelsCount);
        if(bitMap.getWidth()>ratioSquare||bitMap.getHeight()>ratioSquare){
            Matrix matrix = new Matrix();
            double ratio = Math.min(ratioSquare/(double)bitMap.getWidth(),ratioSquare/(double)bitMap.getHeight());
            matrix.postScale((float)ratio,(float)ratio);
            bitMap=Bitmap.createBitmap(bitMap, 0, 0,bitMap.getWidth(), bitMap.getHeight(), matrix, true);
        }
        return bitMap;
    }

    /**
     * Creates a Bitmap from the given arguments to the decoder.
     * param pathName - String representation of pathname
     * param opts - options to override defaults when creating bitmap
     */
    @Nullable
    public static Bitmap decodeFile(String pathName, @Nullable BitmapFactory.Options opts){
        String storagePath = pathName;
        return BitmapFactory.decodeFile(storagePath,opts);
    }

    /**
     * 判断适合的SampleSize
     */
    public static int findBestSampleSize(int actualWidth, int actualHeight, int requestedWidth, int requestedHeight) {
        // Result is the largest power of two not above the smaller ratio, and at least 1. Example:
        // 4000x3000 to 1000x600 gives ratios 4 and 5, so 4; a ratio of 3.5 gives 2.
        double wr = (double) actualWidth / requestedWidth;
        double hr = (double) actualHeight / requestedHeight;
        double ratio = Math.min(wr, hr);
        float n = 1.0f;
        while ((n * 2) <= ratio) {
            n *= 2;
        }

        return (int) n;
    }

    /**
     * Scales one side of a rectangle to fit aspect ratio.
     *
     * @param maxPrimary     Maximum size of the primary dimension (i.e. width for
     * max width), or zero to maintain aspect ratio with secondary
     * dimension
     * @param maxSecondary   Maximum size of the secondary dimension, or zero to
     * maintain aspect ratio with primary dimension
     * @param actualPrimary  Actual size of the primary dimension
     * @param actualSecondary Actual size of the secondary dimension
     */
    public static int getResizedDimension(int maxPrimary, int maxSecondary, int actualPrimary,
                                          int actualSecondary) {
        // If no dominant value at all, just return the actual.
        if ((maxPrimary == 0) && (maxSecondary == 0)) {
            return actualPrimary;
        }

        // If primary is unspecified, scale primary to match secondary's scaling ratio.
        if (maxPrimary == 0) {
            double ratio = (double) maxSecondary / (double) actualSecondary;
            return (int) (actualPrimary * ratio);
        }

        // With no secondary bound, maxPrimary is returned even if the actual side is smaller.
        if (maxSecondary == 0) {
            return maxPrimary;
        }

        // Example: bounds 300x100, actual 4000x3000: ratio 0.75, 300*0.75 = 225 > 100, so the
        // result is 100/0.75 = 133.
        double ratio = (double) actualSecondary / (double) actualPrimary;
        int resized = maxPrimary;

        // If the resized secondary is larger than the max, then scale down to the max instead.
        if (resized * ratio > maxSecondary) {
            resized = (int) (maxSecondary / ratio);
        }
        return resized;
    }

    public static byte[] getThumbBytes(Bitmap bitmap){
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // JPEG at quality 90. The input bitmap is recycled, so callers must not use it afterwards.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
        bitmap.recycle();
        byte[] result = os.toByteArray();
        try {
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Decodes the image at the given path. Images larger than maxSize are scaled down so that
     * the short side fits maxSize and the long side fits three times maxSize.
     */
    public static Bitmap getThumbData(String path, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: no pixels are decoded, and only outWidth and outHeight are filled.
        options.inJustDecodeBounds = true;
        decodeFile(path, options);
        int actualWidth = options.outWidth;
        int actualHeight = options.outHeight;
        if (actualWidth <= maxSize && actualHeight <= maxSize) {
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            return decodeFile(path, options);
        }

        int maxWidth;
        int maxHeight;
        // Taller than wide: width is bounded by maxSize and height by three times it. Square
        // images take the else branch.
        if (actualHeight * 1.0f / actualWidth > 1.0f) {
            maxWidth = maxSize;
            maxHeight = maxSize * 3;
        } else {
            maxHeight = maxSize;
            maxWidth = maxSize * 3;
        }

        // Example: maxSize 100 and 4000x3000 give bounds 300x100 and a target of 133x100.
        int desiredWidth = getResizedDimension(maxWidth, maxHeight, actualWidth, actualHeight);
        int desiredHeight = getResizedDimension(maxHeight, maxWidth, actualHeight, actualWidth);
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inInputShareable = true;
        options.inPurgeable = true;
        // For that example the ratios are about 30, so the sample size is 16 and the decode is
        // about 250x187 before the final scale.
        options.inSampleSize = findBestSampleSize(actualWidth, actualHeight, desiredWidth, desiredHeight);
        Bitmap bitmap = decodeFile(path, options);

        // 解码结果仍大于目标尺寸时再缩放一次
        if (bitmap != null && (bitmap.getWidth() > desiredWidth || bitmap.getHeight() > desiredHeight)) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, desiredWidth, desiredHeight, true);
            bitmap.recycle();
            bitmap = scaled;
        }
        return bitmap;
    }

    /**
     * Crops the centre of the image at the given path to the ratio
     * wechatThumbnailWidth : wechatThumbnailHeight.
     */
    public static Bitmap getWechatMiniProgramCenter(String url) {
        final float targetRate = (float) wechatThumbnailWidth / wechatThumbnailHeight;
        // 通过BitmapFactory创建Bitmap
        Bitmap bitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(url, options);
        int srcWidth = options.outWidth;
        int srcHeight = options.outHeight;
        options.inJustDecodeBounds = false;
        // Full decode with no sample size, so memory grows with the source size.
        bitmap = BitmapFactory.decodeFile(url, options);
        if (bitmap == null) {
            return null;
        }

        // Wider than the target keeps the full height and crops the width around the centre;
        // otherwise it keeps the full width and crops the height. Example: 1000x500 keeps width
        // 645 from x = 177.
        float rate = 1.0f * srcWidth / srcHeight;

        Bitmap bmp;
        if (rate >= targetRate) {
            int resultWidth = (int) (srcHeight * targetRate);
            bmp = Bitmap.createBitmap(bitmap, (srcWidth - resultWidth) / 2, 0, resultWidth, srcHeight);
        } else {
            int resultHeight = (int) (srcWidth / targetRate);
            bmp = Bitmap.createBitmap(bitmap, 0, (srcHeight - resultHeight) / 2, srcWidth, resultHeight);
        }

        // Only the cropped bitmap is returned; the full decode is released unless the crop is the
        // whole decode (an image already at the target ratio), which createBitmap hands back as is.
        if (bmp != bitmap) {
            bitmap.recycle();
        }
        return bmp;
    }

    /**
     * Unlike PackageUtil.isAppInstalled, context must not be null, and only NameNotFoundException
     * gives false.
     */
    public static boolean isAppInstalled(Context context, @NonNull String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        boolean installed = false;
        try {
            installed = packageManager.getApplicationInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return installed;
    }

}
