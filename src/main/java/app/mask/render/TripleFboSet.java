/*
 * Owns the three framebuffers, their pooled textures and the dilation and merge filters for
 * MaskRenderer's ordinal-0 pipeline; MaskRenderer allocates, fills and releases all of them.
 */
package app.mask.render;

import android.opengl.GLES20;

import app.gl.texturepool.TexturePool;
import app.render.filter.DilationFilter;
import app.render.filter.MaskMergeFilter;

/**
 * Dilation -> merge -> output
 * */
public final class TripleFboSet implements RenderResource {
    public final boolean keepOriginal;

    public int width;
    public int height;
    public boolean prepared;

    public DilationFilter dilationFilter;
    /** 扩边 + 二次扩边 + mask融合 */
    public MaskMergeFilter postFinalFilter;

    public final int[] frameBuffers ;
    public final int[] textures;

    public TripleFboSet(boolean keepOriginal) {
        this.keepOriginal = keepOriginal;
        // A size of -1 never matches, so the first renderMask call allocates.
        width = -1;
        height = -1;

        // -1 marks a framebuffer as unallocated. Slot 0 is the output, 1 the pass result, and 2
        // the copy of the dilated second input.
        int[] frames = new int[3];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = -1;
        }
        frameBuffers = frames;

        textures = new int[3];
    }

    public final int[] savedFramebuffer = new int[1];


    /**
     * Frees the framebuffers and textures only; the filters are released by
     * MaskRenderer.releaseFilters.
     */
    @Override
    public void release() {
        releaseResources();
    }

    public final void releaseResources() {
        // Checking slot 0 alone is enough, because every slot is set and reset together.
        if (frameBuffers[0] >= 0) {
            for (int i = 0; i < frameBuffers.length; i++) {
                TexturePool.INSTANCE.releaseTexture(textures[i]);
                textures[i] = -1;

                GLES20.glDeleteFramebuffers(1, frameBuffers, i);
                frameBuffers[i] = -1;
            }
        }
    }

}
