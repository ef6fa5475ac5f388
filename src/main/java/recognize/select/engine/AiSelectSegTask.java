/*
 * Runs one AI-select refinement step and merges the model's alpha output into the running
 * selection mask. call() gets the calling thread's engine and model-sized input buffers from the
 * executor, validates the visible rectangle, and clamps the painted rectangle inside it. It then
 * asks clipBmp to fill the buffers and report the mask region the crop maps back to. The engine
 * output is scaled to that region and blended pixel by pixel into lastMaskBitmap. That bitmap is
 * updated in place and returned, so both it and the caller's paintRectF change.
 */
package recognize.select.engine;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;

import kotlin.ResultKt;
import app.log.AppLog;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.Callable;

import kotlin.Result;

import versa.recognize.build.engine.aiselect.AiSelectResult;
import versa.recognize.build.engine.aiselect.VersaAiSelectEngine;

/**
 * Holds the arguments of one request so the executor can submit it as a Callable; the result is
 * the lastMaskBitmap instance itself, not a new bitmap.
 */
public final class AiSelectSegTask implements Callable {

    public final VersaAiSelectSegExecutor owner;
    public final RectF paintRectF;
    public final RectF visibleRectF;
    public final Bitmap srcBitmap;
    public final Bitmap maskBitmap;
    /**
     * The accumulated selection mask: clipBmp reads it, and the merge overwrites it, so every rect
     * that clipBmp returns must lie inside its pixel grid.
     */
    public final Bitmap lastMaskBitmap;
    /**
     * Used only when maskBitmap is null or clipBmp returns no rect for it; in that case it must be
     * non-null.
     */
    public final Bitmap fallbackMaskBitmap;

    public AiSelectSegTask(VersaAiSelectSegExecutor executor, RectF paintRectF, RectF visibleRectF, Bitmap srcBitmap, Bitmap maskBitmap, Bitmap lastMaskBitmap, Bitmap fallbackMaskBitmap) {
        this.owner = executor;
        this.paintRectF = paintRectF;
        this.visibleRectF = visibleRectF;
        this.srcBitmap = srcBitmap;
        this.maskBitmap = maskBitmap;
        this.lastMaskBitmap = lastMaskBitmap;
        this.fallbackMaskBitmap = fallbackMaskBitmap;

    }

    @Override
    public final Object call() {
        VersaAiSelectSegExecutor _this = owner;
        RectF paintRectF = this.paintRectF;
        RectF visibleRectF = this.visibleRectF;
        Bitmap srcBitmap = this.srcBitmap;
        Bitmap maskBitmap = this.maskBitmap;
        Bitmap lastMaskBitmap = this.lastMaskBitmap;
        Bitmap fallbackMaskBitmap = this.fallbackMaskBitmap;
        // A null ThreadLocal means the executor's property was never set, and this throws before
        // any work is done.
        ThreadLocal<VersaAiSelectEngine> engines = _this.getMAiSelectApi();
        if (engines == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAiSelectApi");
            throw null;
        }
        Object obj = engines.get();
        Intrinsics.checkNotNull(obj);
        VersaAiSelectEngine api = (VersaAiSelectEngine) obj;
        // The buffers are sized to the engine input, not to the source image; clipBmp fills them.
        int inputWidth = api.getInputWidth();
        int inputHeight = api.getInputHeight();
        // per-thread model buffers, created on first use
        Bitmap cachedSrc = _this.getMModelSrcCache().get();
        Bitmap modelSrc = cachedSrc == null ? Bitmap.createBitmap(inputWidth, inputHeight, Bitmap.Config.ARGB_8888) : cachedSrc;
        Bitmap cachedInputMask = _this.getMModelInputMaskCache().get();
        Bitmap modelInputMask = cachedInputMask == null ? Bitmap.createBitmap(inputWidth, inputHeight, Bitmap.Config.ALPHA_8) : cachedInputMask;
        Bitmap cachedLastMask = _this.getMModelLastMaskCache().get();
        Bitmap modelLastMask = cachedLastMask == null ? Bitmap.createBitmap(inputWidth, inputHeight, Bitmap.Config.ALPHA_8) : cachedLastMask;
        int width = srcBitmap.getWidth();
        int height = srcBitmap.getHeight();
        Object validateResult;
        // A failure in makeRectFLegal is logged with the source width and the visible width, then
        // ignored, so the clamping below runs on whatever visibleRectF holds afterwards.
        try {
            AppLog.debug("VersaAiSelectSegExecutor", Intrinsics.stringPlus("src width: ", paintRectF.width()));
            AppLog.debug("VersaAiSelectSegExecutor", Intrinsics.stringPlus("dst width: ", visibleRectF.width()));
            _this.makeRectFLegal(visibleRectF, width, height);
            validateResult = Unit.INSTANCE;
        } catch (Throwable th) {
            validateResult = ResultKt.createFailure(th);
        }
        Throwable th2 = validateResult instanceof Result.Failure ? ((Result.Failure) validateResult).exception : null;
        if (th2 != null) {
            AppLog.error("VersaAiSelectSegExecutor", Intrinsics.stringPlus("width: ", width));
            AppLog.error("VersaAiSelectSegExecutor", Intrinsics.stringPlus("RectFWidth: ", visibleRectF.width()));
            th2.printStackTrace();
        }
        // Each edge of paintRectF is clamped into visibleRectF, which mutates the caller's RectF.
        // Example: with visible 0..100, a paint of -10..50 becomes 0..50, and a paint of 120..150
        // collapses to 100..100 with zero width.
        if (paintRectF.left < visibleRectF.left) {
            paintRectF.left = visibleRectF.left;
        }
        if (paintRectF.left > visibleRectF.right) {
            paintRectF.left = visibleRectF.right;
        }
        if (paintRectF.right < visibleRectF.left) {
            paintRectF.right = visibleRectF.left;
        }
        if (paintRectF.right > visibleRectF.right) {
            paintRectF.right = visibleRectF.right;
        }
        if (paintRectF.top < visibleRectF.top) {
            paintRectF.top = visibleRectF.top;
        }
        if (paintRectF.top > visibleRectF.bottom) {
            paintRectF.top = visibleRectF.bottom;
        }
        if (paintRectF.bottom > visibleRectF.bottom) {
            paintRectF.bottom = visibleRectF.bottom;
        }
        if (paintRectF.bottom < visibleRectF.top) {
            paintRectF.bottom = visibleRectF.top;
        }
        // The step runs when either dimension is positive, so a rect of zero width but nonzero
        // height still reaches the model.
        if (paintRectF.width() > 0.0f || paintRectF.height() > 0.0f) {
            Rect rect;
            if (maskBitmap == null) {
                rect = null;
            } else {
                rect = _this.clipBmp(srcBitmap, lastMaskBitmap, maskBitmap, paintRectF, visibleRectF, modelSrc, modelInputMask, modelLastMask);
            }
            // A null rect comes from a null maskBitmap or from clipBmp returning none; the
            // fallback mask then supplies the crop, and a null fallback throws here.
            if (rect == null) {
                Intrinsics.checkNotNull(fallbackMaskBitmap);
                rect = _this.clipBmp(srcBitmap, lastMaskBitmap, fallbackMaskBitmap, paintRectF, visibleRectF, modelSrc, modelInputMask, modelLastMask);
            }
            // With no mask, the prepared input mask goes into the engine's third argument,
            // otherwise into the fourth; the same flag picks the merge rule below.
            boolean reverse = maskBitmap == null;
            AiSelectResult aiSelect;
            if (reverse) {
                aiSelect = api.run(modelSrc, modelLastMask, modelInputMask, null);
            } else {
                aiSelect = api.run(modelSrc, modelLastMask, null, modelInputMask);
            }
            Bitmap alpha = aiSelect.getAlpha();
            // The model alpha, at engine input size, is stretched over the whole rect, so that
            // each pixel here lines up with one lastMaskBitmap pixel.
            Bitmap recoverRectBmp = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ALPHA_8);
            _this.createCanvas(recoverRectBmp).drawBitmap(alpha, null, new Rect(0, 0, rect.width(), rect.height()), null);
            int maskWidth = lastMaskBitmap.getWidth();
            int maskHeight = lastMaskBitmap.getHeight();
            int rectWidth = recoverRectBmp.getWidth();
            int rectHeight = recoverRectBmp.getHeight();
            // Indexing assumes rect lies inside lastMaskBitmap.
            int[] maskColors = new int[maskWidth * maskHeight];
            lastMaskBitmap.getPixels(maskColors, 0, maskWidth, 0, 0, maskWidth, maskHeight);
            int[] rectColors = new int[rectWidth * rectHeight];
            recoverRectBmp.getPixels(rectColors, 0, rectWidth, 0, 0, rectWidth, rectHeight);
            for (int top = rect.top; top < rect.bottom; top++) {
                for (int left = rect.left; left < rect.right; left++) {
                    int maskIndex = top * maskWidth + left;
                    int maskColor = maskColors[maskIndex];
                    int rectColor = rectColors[(top - rect.top) * rectWidth + (left - rect.left)];
                    int maskAlpha = Color.alpha(maskColor);
                    int rectAlpha = Color.alpha(rectColor);
                    // reverse keeps the lower alpha, otherwise the higher one wins
                    if (reverse) {
                        if (maskAlpha > rectAlpha) {
                            maskColor = rectColor;
                        }
                        maskColors[maskIndex] = maskColor;
                    } else {
                        // On a tie the model pixel wins. Example: mask alpha 200 and model alpha
                        // 80 give 200 here and 80 in the reverse branch.
                        if (maskAlpha <= rectAlpha) {
                            maskColor = rectColor;
                        }
                        maskColors[maskIndex] = maskColor;
                    }
                }
            }
            lastMaskBitmap.setPixels(maskColors, 0, lastMaskBitmap.getWidth(), 0, 0, lastMaskBitmap.getWidth(), lastMaskBitmap.getHeight());
        }
        // Returned even when the clamped rect was empty, in which case the mask is unchanged.
        return lastMaskBitmap;
    }
}
