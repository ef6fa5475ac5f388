/*
 * Cuts a source bitmap out through a feature mask and delivers the result on the main handler. It
 * loads the cached mask for each feature path, then picks or blends the HEAD or HUMAN mask with
 * the CUSTOM mask. It widens the mask to the source width and keeps source pixels only where the
 * mask has alpha. The finished bitmap is posted to the callback through BitmapCallbackRunnable.
 */
package app.video.mask.blend;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import app.mask.io.MaskBitmap;
import app.recognize.save.RecognizeSaver;
import app.util.store.AppContext;

import com.eltator.library.base.utils.recognize.MASK_MODE;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskBlendHelperKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import recognize.mask.RecognizeTrack;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class MaskBlendRunnable implements Runnable  {
    public final Map maskPaths;
    public final RecognizeTrack item;
    public final MaskRecognizeHolder owner;
    public final Bitmap originBmp;

    public final Function1 callback;

    @Override
    public final void run() {
        Map maskPaths = this.maskPaths;
        RecognizeTrack item = this.item;
        MaskRecognizeHolder owner = this.owner;
        Bitmap originBmp = this.originBmp;
        Function1 callback = this.callback;
        Intrinsics.checkNotNullParameter(maskPaths, "$maskPaths");
        Intrinsics.checkNotNullParameter(item, "$item");
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter(originBmp, "$originBmp");
        Intrinsics.checkNotNullParameter(callback, "$callback");
        // Holds only the features whose path is non-null and whose cached MaskBitmap exists. Any
        // other feature is skipped without error.
        Map maskCache = new HashMap();
        Iterator iterator = maskPaths.entrySet().iterator();

        while(iterator.hasNext()) {
            FeatureEnum itemFeature = (FeatureEnum)((Map.Entry)iterator.next()).getKey();
            String maskPath = (String)maskPaths.get(itemFeature);
            if (maskPath != null) {
                MaskBitmap maskBitmap = RecognizeSaver.getCachedFeatures(maskPath);
                if (maskBitmap != null) {
                    maskCache.put(itemFeature, maskBitmap);
                }
            }
        }

        MaskBitmap mask;
        Bitmap finalBmp = null;
        FeatureEnum featureEnum = item.getSelectFeature();
        Intrinsics.checkNotNullExpressionValue(featureEnum, "item.selectFeature");
        // Only a HEAD or HUMAN selection uses its own feature mask. Any other selection, such as
        // ORIGIN or CUSTOM, leaves mask null, so only the custom mask or a blank bitmap can apply.
        if (featureEnum != FeatureEnum.HEAD && featureEnum != FeatureEnum.HUMAN) {
            mask = null;
        } else {
            mask = (MaskBitmap)maskCache.get(featureEnum);
        }

        MaskBitmap customMask = (MaskBitmap)maskCache.get(FeatureEnum.CUSTOM);
        // With both masks present they are blended using the custom mask's mode. With only the
        // feature mask, it is used as is. With only a custom mask in ADD mode, that mask is used
        // as is. Otherwise, when there are no masks or the custom mode is not ADD, a fresh bitmap
        // the size of the source is used.
        if (mask != null && customMask != null) {
            finalBmp = MaskBlendHelperKt.blendMasksDefaultSize(mask.bitmap, customMask.bitmap, customMask.mode, true);
        } else {
            if (mask != null) {
                finalBmp = mask.bitmap;
            }
            if (finalBmp == null) {
                if (customMask != null && customMask.mode == MASK_MODE.ADD) {
                    finalBmp = customMask.bitmap;
                }
                else {
                    finalBmp = Bitmap.createBitmap(originBmp.getWidth(), originBmp.getHeight(), Bitmap.Config.ALPHA_8);
                }
            }
        }
        Intrinsics.checkNotNullExpressionValue(finalBmp, "finalBmp");
        int maskWidth = finalBmp.getWidth();
        int maskHeight = finalBmp.getHeight();
        int originWidth = originBmp.getWidth();
        // Only a narrower mask is scaled, uniformly by the width ratio. A 360x640 mask over a
        // 1080-wide source gets scale 3.0 and becomes 1080x1920. A mask that is as wide or wider
        // is drawn unscaled from the top-left corner.
        if (maskWidth < originWidth) {
            Matrix matrix = new Matrix();
            float scale = (float)originWidth / (float)maskWidth;
            matrix.postScale(scale, scale);
            Bitmap scaledBitmap = Bitmap.createBitmap(finalBmp, 0, 0, maskWidth, maskHeight, matrix, false); 

            if(!finalBmp.isRecycled()) {
                finalBmp.recycle();
            }
            finalBmp = scaledBitmap;
        }

        // The mask is drawn first so it sets the destination alpha. SRC_IN then draws the source,
        // keeping its colour only where that alpha exists and weighting it by that alpha.
        Bitmap newBmp = Bitmap.createBitmap(originBmp.getWidth(), originBmp.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBmp);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        Intrinsics.checkNotNull(finalBmp);
        canvas.drawBitmap(finalBmp, 0.0F, 0.0F, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(originBmp, 0.0F, 0.0F, paint);
        // The result leaves this runnable only through the main handler, so the callback runs on
        // the main thread.
        AppContext.Holder.INSTANCE.mainHandler.post(new BitmapCallbackRunnable(callback, newBmp));
    }

    public MaskBlendRunnable(Map maskPaths, RecognizeTrack item, MaskRecognizeHolder owner, Bitmap originBmp, Function1 callback) {
        this.maskPaths = maskPaths;
        this.item = item;
        this.owner = owner;
        this.originBmp = originBmp;
        this.callback = callback;
    }
}
