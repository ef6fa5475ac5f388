/*
 * Owns the four framebuffers, their pooled textures and the filters for MaskRenderer's ordinal-1
 * pipeline. MaskRenderer allocates the framebuffers at the video size and creates and releases the
 * filters; releaseResources returns the textures and deletes the framebuffers.
 */
package app.mask.render;

import android.opengl.GLES20;

import app.gl.texturepool.TexturePool;
import app.render.filter.AlphaSubtractFilter;
import app.render.filter.DilationFilter;
import app.render.filter.ErosionFilter;
import app.render.filter.MaskBlendFilter;

/**
 * Subtract -> dilation -> erosion -> dilation -> blend -> output
 * */
public final class QuadFboSet implements RenderResource {
    public final boolean keepOriginal;

    public int width;
    public int height;
    public boolean prepared;
    public AlphaSubtractFilter dilationFilter;
    public DilationFilter postFinalFilter;
    public ErosionFilter erosionFilter;
    public MaskBlendFilter postMinusFilter;

    public final int[] frameBuffers;
    public final int[] textures;

    public QuadFboSet(boolean keepOriginal) {
        this.keepOriginal = keepOriginal;
        // A size of -1 can never match, so the first renderMask call allocates.
        width = -1;
        height = -1;

        // -1 marks a framebuffer as not allocated. In renderMask, slot 0 is the output, 1 the pass
        // result, 2 the subtraction and 3 the copy of the dilated second input.
        int[] frames = new int[4];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = -1;
        }
        frameBuffers = frames;
        textures = new int[4];
    }

    public final int[] savedFramebuffer = new int[1];


    @Override
    public void release() {
        releaseResources();
    }

    public final void releaseResources() {
        // Repeat calls do nothing once every slot is back at -1. Width and height are kept, but
        // the -1 slot still forces reallocation.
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
