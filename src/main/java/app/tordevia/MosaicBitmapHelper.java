/*
 * Builds square thumbnail bitmaps over a tiled mosaic or tiled resource background.
 * extractMaskedFrame reads matching frames from a video and from its mask, then passes them to
 * composeMaskedBitmap. That method draws the mask through a colour matrix into an offscreen layer,
 * then draws the frame with SRC_IN so the frame shows only where the mask has alpha.
 * drawBitmapFitCenter is the placement step used by both composing methods, and retrieverCache is
 * process-wide state keyed by file path.
 */
package app.tordevia;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;

import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsVideoFrameRetriever;
import com.eltator.library.video.seek.view.R;

import app.core.VideoUtils;
import app.thumbnail.loader.ThumbnailTaskListener;
import app.util.StringHelpers;
import app.media.library.video.engine.util.ThumbSize;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class MosaicBitmapHelper {
    /**
     * Values are weak references, so an entry lasts only while something else strongly holds its
     * retriever. After collection the key remains but get() returns null.
     */
    public static final HashMap<String, WeakReference<NvsVideoFrameRetriever>> retrieverCache = new HashMap();
    public static final MosaicBitmapHelper INSTANCE = new MosaicBitmapHelper();

    // 按路径缓存帧提取器，弱引用失效后重新创建
    public final NvsVideoFrameRetriever getCachedRetriever(NvsStreamingContext context, String path) {
        // Callers must keep the returned retriever themselves. Otherwise the weak reference may be
        // cleared, and the next call for the same path creates a new retriever.
        WeakReference<NvsVideoFrameRetriever> ref = retrieverCache.get(path);
        Object cached = ref == null ? null : ref.get();
        if (cached == null) {
            cached = context.createVideoFrameRetriever(path);
            retrieverCache.put(path, new WeakReference<>((NvsVideoFrameRetriever) cached));
        }

        Object entry = retrieverCache.get(path);
        Intrinsics.checkNotNull(entry);

        Intrinsics.checkNotNull(cached);

        return (NvsVideoFrameRetriever) cached;
    }


    public static final float[] defaultMatrix;

    public final Bitmap extractMaskedFrame(NvsStreamingContext nvsStreamingContext,
                                           String originPath, String maskPath, long timeUs) {
        Intrinsics.checkNotNullParameter(nvsStreamingContext, "nvsStreamingContext");
        Intrinsics.checkNotNullParameter(originPath, "originPath");
        Intrinsics.checkNotNullParameter(maskPath, "maskPath");
        // Returns null when either the video file or the mask file is missing, so callers must
        // handle a null thumbnail.
        if (!(new File(originPath)).exists() || !StringHelpers.fileExists(maskPath)) {
            return null;
        }

        // Fresh retrievers are created here instead of being taken from retrieverCache, and both
        // are released right after their frames are read.
        NvsVideoFrameRetriever masking = nvsStreamingContext.createVideoFrameRetriever(originPath);
        NvsVideoFrameRetriever maskRetriever = nvsStreamingContext.createVideoFrameRetriever(maskPath);
        // Zero tolerance asks for the frame at exactly timeUs, which keeps the mask frame and the
        // video frame at the same instant.
        masking.setFrameTimeTolerance(0L);
        maskRetriever.setFrameTimeTolerance(0L);
        Bitmap maskBitmap = maskRetriever.getFrameAtTime(timeUs, 0);
        Bitmap bitmap = masking.getFrameAtTime(timeUs, 0);
        masking.release();
        maskRetriever.release();

        // 用遮罩帧和原始帧合成缩略图
        int thumbWidth = ThumbSize.getAlignedThumbSize();
        // Width and height are both the aligned thumb size, so the output is square and the
        // background scale passed on is exactly 1.
        int thumbHeight = ThumbSize.getAlignedThumbSize();
        Intrinsics.checkNotNullExpressionValue(maskBitmap, "maskBitmap");
        return this.composeMaskedBitmap(thumbWidth, thumbHeight, maskBitmap, bitmap, defaultMatrix);
    }



    public final Bitmap composeMaskedBitmap(int width, int height, Bitmap maskBmp, Bitmap bitmap, float[] colorMatrix) {
        Intrinsics.checkNotNullParameter(maskBmp, "maskBmp");
        // minSize holds the larger of width and height (120 for 120x90, for example) and sets both
        // sides of the square output.
        float minSize = Math.max((float) width, (float) height);
        Bitmap thumb = Bitmap.createBitmap((int) minSize, (int) minSize, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(thumb);
        this.drawMosaicBackground(canvas, minSize / (float) ThumbSize.getAlignedThumbSize(), minSize);
        Paint paint = new Paint();
        // The offscreen layer makes SRC_IN combine the frame with the mask only, not with the
        // mosaic background. restore() at the end merges the layer onto the background.
        canvas.saveLayer(0.0F, 0.0F, (float) canvas.getWidth(), (float) canvas.getHeight(), null, 31);
        paint.setAntiAlias(true);
        ColorFilter originalFilter = paint.getColorFilter();
        if (colorMatrix != null) {
            // With defaultMatrix the mask's colour is zeroed and its red channel becomes alpha, so
            // bright mask pixels turn opaque and dark ones turn transparent.
            paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        }

        this.drawBitmapFitCenter(canvas, maskBmp, paint);
        // The original filter is put back before the frame is drawn, so the frame keeps its own
        // colours.
        paint.setColorFilter(originalFilter);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // With a null frame, the layer keeps only the filtered mask.
        if (bitmap != null) {
            this.drawBitmapFitCenter(canvas, bitmap, paint);
        }

        canvas.restore();
        return thumb;
    }

    public final Bitmap createTiledThumbnail(Bitmap thumbBmp, int thumbSize) {

        // 制作缩略图
        Bitmap thumbnail = Bitmap.createBitmap(thumbSize, thumbSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(thumbnail);
        Paint paint = new Paint(1);

        // 设置背景的shader
        Bitmap bitmap = BitmapFactory.decodeResource(VideoUtils.appContext.getResources(), 2131230892);
        Shader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        paint.setShader(shader);
        // 将背景图贴到画布
        canvas.drawRect(new RectF(0.0F, 0.0F, (float) thumbSize, (float) thumbSize),
                paint);

        // 下面开始画thumbBmp了
        canvas.saveLayer(0.0F, 0.0F, (float) canvas.getWidth(), (float) canvas.getHeight(), null);
        // A fresh paint drops the background shader before the thumbnail is drawn.
        paint = new Paint(1);

        // With a null thumbBmp, the result is the tiled background alone.
        if (thumbBmp != null) {
            this.drawBitmapFitCenter(canvas, thumbBmp, paint);
        }

        canvas.restore();
        Intrinsics.checkNotNullExpressionValue(thumbnail, "thumbnail");
        return thumbnail;
    }

    public final void drawMosaicBackground(Canvas canvas, float alphaBitmapScale, float drawSize) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        int simpleSize = ThumbnailTaskListener.INITIAL_VALUE;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inSampleSize 2 decodes the cell at half its width and height, and alphaBitmapScale then
        // multiplies that decoded size.
        options.inSampleSize = 2;
        Bitmap alphaBitmap = BitmapFactory.decodeResource(VideoUtils.appContext.getResources(), R.drawable.bg_mosaic_cell, options);
        Intrinsics.checkNotNullExpressionValue(alphaBitmap, "decodeResource(AppUtils.sAppContext.resources, R.drawable.bg_mosaic_cell, options)");
        // The cell size is the decoded size times alphaBitmapScale, rounded: a 20x20 decoded cell
        // at scale 1.5 gives 30x30. A scale that rounds a side to 0 makes createBitmap throw.
        Bitmap scaledCell = Bitmap.createBitmap(MathKt.roundToInt((float) alphaBitmap.getWidth() * alphaBitmapScale), MathKt.roundToInt((float) alphaBitmap.getHeight() * alphaBitmapScale), Bitmap.Config.RGB_565);
        Canvas cellCanvas = new Canvas(scaledCell);
        cellCanvas.drawBitmap(alphaBitmap, 0.0F, 0.0F, null);
        // The REPEAT shader tiles the cell across the drawSize square drawn below.
        Object cellShader = new BitmapShader(scaledCell, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        paint.setShader((Shader) cellShader);
        canvas.drawRect(new RectF(0.0F, 0.0F, drawSize, drawSize), paint);
    }

    // 按画布宽度等比居中绘制，长边超出画布部分被裁掉
    public final void drawBitmapFitCenter(Canvas canvas, Bitmap bitmap, Paint paint) {
        // Both branches size against the canvas width only, which matches the square canvases both
        // callers create. Example: a 200-wide canvas and a 400x200 bitmap give scaledWidth 400,
        // offset -100 and the destination (-100, 0, 300, 200). A square bitmap takes the else
        // branch with offset 0, and a zero width or height divides by zero.
        RectF destRect;
        int offset;
        if (bitmap.getWidth() > bitmap.getHeight()) {
            float top = 0.0F;
            float bottom = (float) canvas.getWidth();
            int scaledWidth = canvas.getWidth() * bitmap.getWidth() / bitmap.getHeight();
            offset = (canvas.getWidth() - scaledWidth) / 2;
            destRect = new RectF((float) offset, top, (float) (offset + scaledWidth), bottom);
        } else {
            float left = 0.0F;
            float right = (float) canvas.getWidth();
            int scaledHeight = canvas.getWidth() * bitmap.getHeight() / bitmap.getWidth();
            offset = (canvas.getWidth() - scaledHeight) / 2;
            destRect = new RectF(left, (float) offset, right, (float) (offset + scaledHeight));
        }

        canvas.drawBitmap(bitmap, null, destRect, paint);
    }

    public final Bitmap createPlaceholderBitmap(float width, float height) {
        // The blur input is this freshly created blank bitmap, and the blurred result is drawn
        // back onto it before the colour overlay.
        Bitmap placeholder = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(placeholder);
        Bitmap blurBmp = VideoUtils.blurBitmap(VideoUtils.appContext, placeholder);
        canvas.drawBitmap(blurBmp, 0.0F, 0.0F, new Paint());
        RectF rectF = new RectF(0.0F, 0.0F, width, height);
        canvas.drawColor(Color.parseColor("#E6FFFFFF"));
        Bitmap loadingBmp = BitmapFactory.decodeResource(VideoUtils.appContext.getResources(), 2131231439);
        // Half the icon's size is subtracted from the centre so the icon sits centred: a 300x200
        // placeholder with a 48x48 icon draws it at (126, 76).
        int left = loadingBmp.getWidth() / 2;
        int top = loadingBmp.getHeight() / 2;
        canvas.drawBitmap(loadingBmp, rectF.centerX() - (float) left, rectF.centerY() - (float) top, new Paint());
        return placeholder;
    }



    static {
        // In ColorMatrix's row-major 4x5 layout, the single 1 sits at row 4, column 1. So output
        // alpha equals input red, while red, green and blue become 0.
        float[] matrix = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F,};
        defaultMatrix = matrix;
    }
}
