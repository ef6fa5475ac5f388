/*
 * Builds a combined mask texture from two input mask textures, using offscreen framebuffers and
 * shader filters. renderMask picks one of two pipelines by the mode's ordinal. Ordinal 0 uses the
 * three-framebuffer set to dilate both inputs and merge them. Ordinal 1 uses the four-framebuffer
 * set to subtract, dilate, erode and blend. Both sets size their pooled textures lazily to the
 * requested video size and reallocate when it changes. initFilters must run before renderMask,
 * because the filters it calls stay null until then.
 */
package app.mask.render;

import android.opengl.GLES20;
import android.opengl.GLES30;

import app.gl.texturepool.TexturePool;
import app.render.filter.AlphaSubtractFilter;
import app.render.filter.DilationFilter;
import app.render.filter.ErosionFilter;
import app.render.filter.MaskBlendFilter;
import app.render.filter.MaskMergeFilter;

import com.eltator.library.base.utils.recognize.MASK_MODE;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class MaskRenderer implements RenderResource {
    /**
     * Full-screen quad corners in clip space, listed top-left, top-right, bottom-left,
     * bottom-right: the order a four-vertex triangle strip needs to cover the viewport.
     */
    public static final float[] VERTEX_COORDS = {
            -1.0F, 1.0F,
            1.0F, 1.0F,
            -1.0F, -1.0F,
            1.0F, -1.0F};

    /**
     * Texture coordinates for the same corners. v is 1 at the top, so a texture's bottom-left
     * origin lands on the quad's bottom-left and the image is not flipped.
     */
    public static final float[] TEXTURE_COORDS = {
            0.0F, 1.0F,
            1.0F, 1.0F,
            0.0F, 0.0F,
            1.0F, 0.0F};

    public final FloatBuffer vertexBuffer;
    public final FloatBuffer textureBuffer;

    /**
     * Set by initFilters and cleared by releaseFilters, so the filters are never created twice.
     */
    public boolean initialized;

    /**
     * Framebuffers, textures and filters used by the ordinal-0 pipeline.
     */
    public final TripleFboSet triFbo;

    /**
     * Framebuffers, textures and filters used by the ordinal-1 pipeline.
     */
    public final QuadFboSet quadFbo;

    /**
     * keepOriginal is handed to both sets. When it is true, results go into each set's texture 0
     * rather than into the framebuffer bound on entry.
     */
    public MaskRenderer(boolean keepOriginal) {
        initialized = false;

        // A direct buffer in native byte order, as GL vertex arrays require; at 4 bytes per float,
        // the 8 coordinates take 32 bytes.
        FloatBuffer floatBuffer = ByteBuffer.allocateDirect(VERTEX_COORDS.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(VERTEX_COORDS);
        // put left the position at the end; resetting it to 0 lets readers start at the first
        // coordinate.
        floatBuffer.position(0);
        this.vertexBuffer = floatBuffer;

        floatBuffer = ByteBuffer.allocateDirect(TEXTURE_COORDS.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(TEXTURE_COORDS);
        floatBuffer.position(0);

        this.textureBuffer = floatBuffer;

        this.triFbo = new TripleFboSet(keepOriginal);
        this.quadFbo = new QuadFboSet(keepOriginal);
    }

    /**
     * Frees only the framebuffers and pooled textures of both sets; the filter objects remain
     * until releaseFilters.
     */
    @Override
    public void release() {
        triFbo.releaseResources();
        quadFbo.releaseResources();
    }


    /**
     * Returns a texture id, where a negative id means no texture. A missing input yields the other
     * one unchanged: composite(-1, 7, ...) returns 7, and when both are missing the second, still
     * negative, is returned. skipCrop also returns the second input, so the two are combined
     * through renderMask only when both exist and skipCrop is false.
     */
    public int composite(int firstInput, int secondInput, MASK_MODE maskMode,
                         boolean skipCrop, int videoWidth, int videoHeight) {
        if (firstInput < 0) {
            return secondInput;
        }
        if (secondInput < 0) {
            return firstInput;
        }

        if (skipCrop) {
            return secondInput;
        }

        return renderMask(firstInput, secondInput, maskMode, videoWidth, videoHeight);

    }

    /**
     * Requires initFilters to have run. Returns the set's texture 0, or -1 when the mode's ordinal
     * is neither 0 nor 1. Leaves the viewport at the video size and restores the framebuffer
     * binding found on entry.
     */
    public int renderMask (int firstInput, int secondInput, MASK_MODE maskMode,
                              int videoWidth, int videoHeight) {

        switch (maskMode.ordinal()) {

            case 0: {
                final TripleFboSet fboSet = this.triFbo;
                // Saves the caller's framebuffer so it can be restored at the end and, when
                // keepOriginal is false, used as the final target.
                GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, fboSet.savedFramebuffer, 0);
                // frameBuffers[0] stands for the whole set, because allocation and
                // releaseResources set every slot together.
                if (fboSet.frameBuffers[0] >= 0
                        && fboSet.width == videoWidth && fboSet.height == videoHeight) {
                    // same size: reattach textures to incomplete framebuffers
                    for (int i = 0; i < fboSet.frameBuffers.length; i++) {
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboSet.frameBuffers[i]);
                        if (GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER) != GLES20.GL_FRAMEBUFFER_COMPLETE) {
                            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, fboSet.textures[i]);
                            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                                    GLES20.GL_TEXTURE_2D, fboSet.textures[i], 0);
                        }
                    }
                } else {
                    // When the size changes, for example from 1280x720 to 1920x1080, the old
                    // textures go back to the pool and their framebuffers are deleted. Three new
                    // framebuffers with 1920x1080 textures are then built.
                    if (fboSet.frameBuffers[0] >= 0) {
                        fboSet.releaseResources();
                    }
                    for (int i = 0; i < fboSet.frameBuffers.length; i++) {
                        GLES20.glGenFramebuffers(1, fboSet.frameBuffers, i);
                        TexturePool.INSTANCE.acquireTexture(fboSet.textures, i, videoWidth, videoHeight, false);
                        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, fboSet.textures[i]);
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboSet.frameBuffers[i]);
                        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                                GLES20.GL_TEXTURE_2D, fboSet.textures[i], 0);
                        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                    }
                    // Recording the size sends the next call with the same dimensions down the
                    // reuse branch instead of reallocating.
                    fboSet.width = videoWidth;
                    fboSet.height = videoHeight;
                }

                GLES20.glViewport(0, 0, videoWidth, videoHeight);
                // The filter is handed the set's framebuffers and textures. The code reads each
                // drawPass result from framebuffer and texture 1.
                DilationFilter dilationFilter = fboSet.dilationFilter;
                dilationFilter.setOutputSize(videoWidth, videoHeight);
                dilationFilter.frameBuffers = fboSet.frameBuffers;
                dilationFilter.frameBufferTextures = fboSet.textures;
                dilationFilter.drawPass(null, secondInput, vertexBuffer, textureBuffer);

                // keep the dilated second input in the spare texture
                GLES20.glBindFramebuffer(GLES30.GL_READ_FRAMEBUFFER, fboSet.frameBuffers[1]);
                // The copy must happen before the next drawPass overwrites texture 1.
                // glCopyTexSubImage2D reads the full width by height from the read-framebuffer
                // target, a binding that needs OpenGL ES 3.0.
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, fboSet.textures[2]);
                GLES20.glCopyTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, 0, 0, fboSet.width, fboSet.height);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                int dilatedSecond = fboSet.textures[2];

                // The first input's dilation stays in texture 1, since nothing writes there again
                // before the merge reads it.
                dilationFilter.drawPass(null, firstInput, vertexBuffer, textureBuffer);
                int dilatedFirst = fboSet.textures[1];

                // The final target is texture 0 through framebuffer 0 when keepOriginal is true,
                // and otherwise the framebuffer bound on entry.
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER,
                        fboSet.keepOriginal ? fboSet.frameBuffers[0] : fboSet.savedFramebuffer[0]);
                // Only sets a transparent black clear color; no clear is issued at this point.
                GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
                // The merge receives both raw inputs and both dilated versions.
                fboSet.postFinalFilter.drawMerge(null, firstInput, secondInput, dilatedFirst, dilatedSecond,
                        vertexBuffer, textureBuffer);
                // Restores the caller's binding so that later drawing does not land in this set's
                // framebuffers.
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboSet.savedFramebuffer[0]);
                return fboSet.textures[0];
            }

            case 1: {
                // Allocation and reuse work exactly as in the first case, but with four
                // framebuffers and textures.
                final QuadFboSet fboSet = this.quadFbo;
                GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, fboSet.savedFramebuffer, 0);
                if (fboSet.frameBuffers[0] >= 0
                        && fboSet.width == videoWidth && fboSet.height == videoHeight) {
                    // same size: reattach textures to incomplete framebuffers
                    for (int i = 0; i < fboSet.frameBuffers.length; i++) {
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboSet.frameBuffers[i]);
                        if (GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER) != GLES20.GL_FRAMEBUFFER_COMPLETE) {
                            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, fboSet.textures[i]);
                            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                                    GLES20.GL_TEXTURE_2D, fboSet.textures[i], 0);
                        }
                    }
                } else {
                    if (fboSet.frameBuffers[0] >= 0) {
                        fboSet.releaseResources();
                    }
                    for (int i = 0; i < fboSet.frameBuffers.length; i++) {
                        GLES20.glGenFramebuffers(1, fboSet.frameBuffers, i);
                        TexturePool.INSTANCE.acquireTexture(fboSet.textures, i, videoWidth, videoHeight, false);
                        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, fboSet.textures[i]);
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboSet.frameBuffers[i]);
                        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                                GLES20.GL_TEXTURE_2D, fboSet.textures[i], 0);
                        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                    }
                    fboSet.width = videoWidth;
                    fboSet.height = videoHeight;
                }

                GLES20.glViewport(0, 0, videoWidth, videoHeight);
                // The subtraction of the two inputs is drawn into framebuffer 2, so texture 2
                // holds it through the rest of this call.
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboSet.frameBuffers[2]);
                GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
                fboSet.dilationFilter.drawSubtract(null, firstInput, secondInput, vertexBuffer, textureBuffer);
                int subtracted = fboSet.textures[2];

                // Three chained dilation passes on the second input: the first reads secondInput,
                // and the next two each read the previous result in texture 1.
                DilationFilter dilationFilter = fboSet.postFinalFilter;
                dilationFilter.setOutputSize(videoWidth, videoHeight);
                dilationFilter.frameBuffers = fboSet.frameBuffers;
                dilationFilter.frameBufferTextures = fboSet.textures;
                dilationFilter.drawPass(null, secondInput, vertexBuffer, textureBuffer);
                dilationFilter.drawPass(null, fboSet.textures[1], vertexBuffer, textureBuffer);
                dilationFilter.drawPass(null, fboSet.textures[1], vertexBuffer, textureBuffer);

                // keep the dilated second input in the spare texture
                GLES20.glBindFramebuffer(GLES30.GL_READ_FRAMEBUFFER, fboSet.frameBuffers[1]);
                // Saved to texture 3 because the erosion and dilation passes below overwrite
                // texture 1.
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, fboSet.textures[3]);
                GLES20.glCopyTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, 0, 0, fboSet.width, fboSet.height);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                int dilatedSecond = fboSet.textures[3];

                ErosionFilter erosionFilter = fboSet.erosionFilter;
                erosionFilter.setOutputSize(videoWidth, videoHeight);
                erosionFilter.frameBuffers = fboSet.frameBuffers;
                erosionFilter.frameBufferTextures = fboSet.textures;
                // Two erosion passes on the subtraction result, then two more dilations of the
                // eroded result; the final texture 1 is the processed mask.
                erosionFilter.drawPass(null, subtracted, vertexBuffer, textureBuffer);
                erosionFilter.drawPass(null, fboSet.textures[1], vertexBuffer, textureBuffer);

                dilationFilter.drawPass(null, fboSet.textures[1], vertexBuffer, textureBuffer);
                dilationFilter.drawPass(null, fboSet.textures[1], vertexBuffer, textureBuffer);
                int processedMask = fboSet.textures[1];

                // The target is chosen by keepOriginal, as in the first case.
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER,
                        fboSet.keepOriginal ? fboSet.frameBuffers[0] : fboSet.savedFramebuffer[0]);
                GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
                // The blend takes the processed mask, the raw subtraction and the dilated second
                // input.
                fboSet.postMinusFilter.drawBlend(null, processedMask, subtracted, dilatedSecond,
                        vertexBuffer, textureBuffer);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboSet.savedFramebuffer[0]);
                return fboSet.textures[0];
            }

            default: {
                // -1 follows the no-texture convention that composite tests with < 0.
                return -1;
            }

        }
    }

    /**
     * Creates each set's filters once; the prepared flags and initialized make repeat calls do
     * nothing, and the method always returns true. The first set's dilation uses strength 1.0,
     * while the second set's dilation and erosion use 2.0.
     */
    public boolean initFilters() {
        if (!initialized) {
            final TripleFboSet triContainer = this.triFbo;
            if (!triContainer.prepared) {
                triContainer.prepared = true;

                DilationFilter dilationFilter = new DilationFilter(1.0F);
                dilationFilter.init();
                triContainer.dilationFilter = dilationFilter;

                MaskMergeFilter finalFilter = new MaskMergeFilter();
                finalFilter.init();
                triContainer.postFinalFilter = finalFilter;
            }

            final QuadFboSet quadContainer = this.quadFbo;
            if (!quadContainer.prepared) {
                quadContainer.prepared = true;
            //create filters
                AlphaSubtractFilter alphaSubtractFilter = new AlphaSubtractFilter();
                alphaSubtractFilter.init();
                quadContainer.dilationFilter = alphaSubtractFilter;

                DilationFilter dilationFilter = new DilationFilter(2.0F);
                dilationFilter.init();
                quadContainer.postFinalFilter = dilationFilter;

                ErosionFilter erosionFilter = new ErosionFilter(2.0F);
                erosionFilter.init();
                quadContainer.erosionFilter = erosionFilter;

                MaskBlendFilter maskBlendFilter = new MaskBlendFilter();
                maskBlendFilter.init();
                quadContainer.postMinusFilter = maskBlendFilter;
            }
            this.initialized = true;
        }
        return true;
    }

    /**
     * Does nothing unless initFilters has run. It frees each set's framebuffers and textures
     * before that set's filters, then clears the flags so a later initFilters builds fresh
     * filters.
     */
    public void releaseFilters() {
        if (this.initialized) {
            final TripleFboSet triContainer = this.triFbo;
            triContainer.releaseResources();

            // The fields still point at the released filters; prepared false makes initFilters
            // replace them.
            triContainer.dilationFilter.release();
            triContainer.postFinalFilter.release();

            triContainer.prepared = false;

            final QuadFboSet quadContainer = this.quadFbo;
            quadContainer.releaseResources();

            quadContainer.dilationFilter.release();
            quadContainer.postFinalFilter.release();
            quadContainer.erosionFilter.release();
            quadContainer.postMinusFilter.release();

            quadContainer.prepared = false;
            this.initialized = false;
        }
    }


}
