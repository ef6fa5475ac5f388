/*
 * Draws one mask composite from two bitmaps in response to render-listener callbacks. onPause
 * uploads the bitmaps to textures only when they are missing, clears the current framebuffer, and
 * has its MaskRenderer combine the source and append textures in add or minus mode at the stored
 * size. onFrame swaps in a new source bitmap and drops its old texture so the next onPause uploads
 * it again. onResize must run before onPause so that the filters exist, and onRelease frees the
 * filters and both textures.
 */
package app.mask.render;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.core.VideoUtils;
import app.pool.ObjectPool;
import app.render.RenderListener;

import com.eltator.library.base.utils.recognize.MASK_MODE;

public final class MaskLayerRenderer implements RenderListener {
    public Bitmap sourceBitmap;
    public Bitmap appendBitmap;
    public int width;
    public int height;

    public final MaskRenderer maskRenderer;
    public int sourceTexture;
    public int appendTexture;
    public boolean addMode;

    /** The texture of appendBitmap, -1 when none is uploaded (MaskBlendHelper replaces it). */
    public int getAppendTextureId() {
        return appendTexture;
    }

    public void setAppendTextureId(int textureId) {
        appendTexture = textureId;
    }

    public MaskLayerRenderer(Bitmap srcBmp, Bitmap appendBmp, int width, int height) {
        this.sourceBitmap = srcBmp;
        this.appendBitmap = appendBmp;

        this.width = width;
        this.height = height;

        // With keepOriginal false, renderMask draws its result into whichever framebuffer is bound
        // when onPause runs.
        this.maskRenderer = new MaskRenderer(false);
        sourceTexture = -1;
        appendTexture = -1;
        addMode = true;
    }

    @Override
    public void onFrame(Bitmap srcBmp) {
        // Only the source texture is dropped; the append texture and its bitmap stay as they are
        // across frames.
        if (sourceTexture != -1) {
            int[] textures = new int[]{sourceTexture};
            GLES20.glDeleteTextures(1, textures, 0);
            sourceTexture = -1;
        }
        sourceBitmap = srcBmp;
    }

    @Override
    public void onInit(ObjectPool eglCore, int videoWidth, int videoHeight) {
    }

    @Override
    public void onResize(ObjectPool eglCore, int videoWidth, int videoHeight) {
        maskRenderer.initFilters();
    }

    @Override
    public void onRelease(ObjectPool eglCore) {
        MaskRenderer maskRenderer = this.maskRenderer;
        maskRenderer.releaseFilters();
        if (sourceTexture != -1) {
            int[] textures = new int[1];
            textures[0] = sourceTexture;
            GLES20.glDeleteTextures(1, textures, 0);
            sourceTexture = -1;
        }
        if (appendTexture != -1) {
            int[] textures = new int[1];
            textures[0] = appendTexture;
            GLES20.glDeleteTextures(1, textures, 0);
            appendTexture = -1;
        }
    }

    @Override
    public void onPause(ObjectPool eglCore) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // The check guarantees -1 is passed, so a new texture is created; an unchanged bitmap is
        // therefore uploaded only once.
        if (this.sourceTexture == -1) {
            sourceTexture = VideoUtils.uploadBitmapTexture(this.sourceBitmap, this.sourceTexture, false);
        }
        if (this.appendTexture == -1) {
            this.appendTexture = VideoUtils.uploadBitmapTexture(this.appendBitmap, this.appendTexture, false);
        }

        // addMode true selects MASK_MODE.ADD and false selects MINUS; it starts as true.
        this.maskRenderer.renderMask(this.sourceTexture, this.appendTexture,
                addMode? MASK_MODE.ADD: MASK_MODE.MINUS, this.width, this.height);

    }

}
