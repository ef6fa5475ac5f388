/*
 * Draws a set of textured rectangular stickers in perspective, each with separate front and back
 * images, depth-tested against an attachable depth texture. onProgramLinked copies the projection
 * matrix from the CameraProjection, uploads the shared strip indices and two texture-coordinate
 * sets, and looks up shader locations. updateSticker and updateStickerBuffers add or change
 * entries in stickerInfos, keyed by clip id; each entry holds its own vertex buffer, material
 * textures, view-model matrix and flags. onUse walks stickerInfos and draws each entry whose
 * needRender is set, and releaseResources deletes the per-sticker buffers and textures along with
 * the shared ones.
 */
package app.tracking.depth;

import android.opengl.GLES30;
import android.opengl.Matrix;

import androidx.annotation.NonNull;

import camera.projection.CameraProjection;
import app.seg.tracking.StickerDrawerInfo;
import app.gl.program.ShaderProgram;
import app.gl.util.GlHelper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Render sticker to the scene 渲染贴纸到场景中
 */
public final class StickerRenderer extends ShaderProgram<Object> {
    /**
     * Source of the perspective matrix, read once in onProgramLinked.
     */
    public final CameraProjection config;
    /**
     * Copy taken at link time, so later changes in config are not seen until onProgramLinked runs
     * again.
     */
    public final float[] projectionMatrix;
    /**
     * Scratch matrix rewritten for each sticker in onUse as projection × the sticker's stored
     * matrix.
     */
    public final float[] mvpMatrix;

    /**
     * Shared buffer names created in onProgramLinked and used by every sticker; each sticker owns
     * only its vertex buffer.
     */
    public int indexBuffer;
    public int textureCoordBuffer;
    public int flippedTexCoordBuffer;

    /**
     * Four indices 0..3 drawn as a triangle strip, which yields triangles (0,1,2) and (1,2,3) of
     * the quad.
     */
    public int indexCount;

    /**
     * Keyed by clip id; ConcurrentHashMap lets entries change during iteration without
     * ConcurrentModificationException.
     */
    public final ConcurrentHashMap<String, StickerDrawerInfo> stickerInfos;

    /**
     * All locations stay -1 until onProgramLinked queries them.
     */
    public int positionLocation = -1;
    public int fontTexCoordLocation = -1;
    public int backTexCoordLocation = -1;
    public int mvpLocation = -1;
    public int frontTextureLocation = -1;
    public int backTextureLocation = -1;

    /**
     * Attached as the depth buffer for the duration of onUse and deleted in releaseResources; no
     * code here assigns it, so it stays 0 unless set from outside.
     */
    public int framebufferTexture;

    public StickerRenderer(@NonNull CameraProjection config) {
        this.config = config;
        // Both are 4×4 column-major matrices of 16 floats, the layout android.opengl.Matrix works
        // with.
        projectionMatrix = new float[16];
        mvpMatrix = new float[16];
        stickerInfos = new ConcurrentHashMap<>();
        new ConcurrentHashMap<>();
        new ConcurrentHashMap<>();
    }

    @NonNull
    @Override
    public String getFragmentShader() {
        // Front faces sample frontTexture and back faces backTexture, so a sticker turned away
        // shows its back image; texels with alpha exactly 0 are discarded and so neither blend nor
        // write depth.
        return "#version 310 es\n" +
            "            precision mediump float;\n" +
            "            in vec2 vFontTextureCoordinate;\n" +
            "            in vec2 vBackTextureCoordinate;\n" +
            "            uniform sampler2D frontTexture;\n" +
            "            uniform sampler2D backTexture;\n" +
            "            out vec4 fragColor;\n" +
            "            void main() {\n" +
            "                if(gl_FrontFacing)\n" +
            "                    fragColor = texture(frontTexture, vFontTextureCoordinate);\n" +
            "                else\n" +
            "                    fragColor = texture(backTexture, vBackTextureCoordinate);\n" +
            "                \n" +
            "                if (fragColor.a == 0.) {\n" +
            "                    discard;\n" +
            "                } \n" +
            "            }\n        ";
    }

    @NonNull
    @Override
    public String getVertexShader() {
        // Positions are 4-component model-space points (x, y, z, w) transformed by the per-sticker
        // mvpMatrix.
        return "#version 310 es\n" +
            "            precision mediump float;\n" +
            "            in vec4 aPosition;\n" +
            "            in vec2 aFontTextureCoordinate;\n" +
            "            in vec2 aBackTextureCoordinate;\n" +
            "            uniform mat4 mvpMatrix;\n" +
            "            out vec2 vFontTextureCoordinate;\n" +
            "            out vec2 vBackTextureCoordinate;\n" +
            "            void main() {\n" +
            "                gl_Position = mvpMatrix * aPosition;\n" +
            "                vFontTextureCoordinate = aFontTextureCoordinate;\n" +
            "                vBackTextureCoordinate = aBackTextureCoordinate;\n" +
            "            }\n        ";
    }

    @Override
    public void onProgramLinked(int programId, @NonNull Object programContext) {
        System.arraycopy(config.buildPerspectiveMatrix(), 0, this.projectionMatrix, 0, 16);
        this.indexCount = 4;
        // 16 bytes hold the 4 ints 0..3.
        IntBuffer vertexIndices = ByteBuffer.allocateDirect(16).order(
            ByteOrder.nativeOrder()).asIntBuffer();
        vertexIndices.put(new int[]{0, 1, 2, 3});
        vertexIndices.position(0);
        int[] vbos = new int[1];
        GLES30.glGenBuffers(1, vbos, 0);
        GLES30.glBindBuffer(GLES30.GL_ELEMENT_ARRAY_BUFFER, vbos[0]);
        GLES30.glBufferData(GLES30.GL_ELEMENT_ARRAY_BUFFER, 16, vertexIndices, GLES30.GL_STATIC_DRAW);
        this.indexBuffer = vbos[0];

        // Index 0 gets the normal set and index 1 the vertically flipped one; updateStickerBuffers
        // chooses one for each face from flipFront and flipBack.
        int[] textureBuffers = new int[2];
        GLES30.glGenBuffers(2, textureBuffers, 0);

        FloatBuffer textureCoordinates = ByteBuffer.allocateDirect(32).order(
            ByteOrder.nativeOrder()).asFloatBuffer();
        //Normal
        float[] tmp_texCoord = new float[]{
            0.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 1.0f,
            1.0f, 0.0f,
        };
        // 32 bytes = 8 floats, two per corner, in the corner order top-left, bottom-left,
        // top-right, bottom-right used by updateStickerBuffers.
        textureCoordinates.put(tmp_texCoord);
        textureCoordinates.position(0);
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, textureBuffers[0]);
        // glBufferData copies immediately, so the same client buffer can be refilled for the
        // flipped set.
        GLES30.glBufferData(GLES30.GL_ARRAY_BUFFER, 32, textureCoordinates, GLES30.GL_STATIC_DRAW);
        // Upside down orientation
        textureCoordinates.position(0);
        // Each v is inverted, e.g. top-left samples (0,0) instead of (0,1).
        tmp_texCoord = new float[]{
            0.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 0.0f,
            1.0f, 1.0f,
        };
        textureCoordinates.put(tmp_texCoord);
        textureCoordinates.position(0);
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, textureBuffers[1]);
        GLES30.glBufferData(GLES30.GL_ARRAY_BUFFER, 32, textureCoordinates, GLES30.GL_STATIC_DRAW);
        this.textureCoordBuffer = textureBuffers[0];
        this.flippedTexCoordBuffer = textureBuffers[1];

        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);
        GLES30.glBindBuffer(GLES30.GL_ELEMENT_ARRAY_BUFFER, 0);

        // Names must match the shader inputs; a name GL cannot find yields -1.
        this.positionLocation = GLES30.glGetAttribLocation(programId, "aPosition");
        this.fontTexCoordLocation = GLES30.glGetAttribLocation(programId, "aFontTextureCoordinate");
        this.backTexCoordLocation = GLES30.glGetAttribLocation(programId, "aBackTextureCoordinate");
        this.mvpLocation = GLES30.glGetUniformLocation(programId, "mvpMatrix");
        this.frontTextureLocation = GLES30.glGetUniformLocation(programId, "frontTexture");
        this.backTextureLocation = GLES30.glGetUniformLocation(programId, "backTexture");
    }

    /**
     * Each set bit of {@code defaults} replaces the matching argument by its default value.
     */
    public static void updateSticker(StickerRenderer renderer, String clipID, int frontMaterial, float[] viewMatrix,
            float[] modelMatrix, int width, int height, int backMaterial, boolean flipFront, boolean flipBack,
            boolean needRender, boolean blendSrcOver, int defaults) {
        // Example: defaults 0x50 sets bits 0x10 and 0x40, giving a 400-wide sticker with the
        // caller's height and the front material on both faces; bits below 0x10 are not read.
        int stickerWidth = (defaults & 0x10) != 0 ? 400 : width;
        int stickerHeight = (defaults & 0x20) != 0 ? 400 : height;
        int backTexture = (defaults & 0x40) != 0 ? frontMaterial : backMaterial;
        boolean flipFrontValue = (defaults & 0x80) != 0 ? false : flipFront;
        boolean flipBackValue = (defaults & 0x100) != 0 ? false : flipBack;
        boolean needRenderValue = (defaults & 0x200) != 0 ? true : needRender;
        boolean blendSrcOverValue = (defaults & 0x400) != 0 ? true : blendSrcOver;
        // The null check runs after the defaults are resolved but before renderer is first used.
        Objects.requireNonNull(renderer);
        try {
            // Width, height, flips and blend mode only matter when clipID is new; for an existing
            // sticker only the two materials change.
            renderer.updateStickerBuffers(clipID, frontMaterial, flipFrontValue, backTexture, flipBackValue,
                stickerWidth, stickerHeight, blendSrcOverValue);

            StickerDrawerInfo stickerDrawerInfo = renderer.stickerInfos.get(clipID);
            if (stickerDrawerInfo != null) {
                // The stored matrix is view × model, so onUse only prepends the projection; it is
                // recomputed on every call, new sticker or not.
                Matrix.multiplyMM(stickerDrawerInfo.modelMatrix, 0, viewMatrix, 0, modelMatrix, 0);
            }

            StickerDrawerInfo stickerDrawerInfo1 = renderer.stickerInfos.get(clipID);
            if (stickerDrawerInfo1 != null) {
                // needRender gates drawing in onUse and is overwritten on every call, also for
                // existing stickers.
                stickerDrawerInfo1.needRender = needRenderValue;
            }
        } catch (Exception exc) {
            // Any exception, including the RuntimeException for a negative material, is printed
            // and swallowed; in that case the map and matrices are left unchanged and the caller
            // gets no signal.
            exc.printStackTrace();
        }
    }

    @Override
    public final void releaseResources() {
        // Deletes both material textures and the vertex buffer of every sticker, so textures
        // handed in through updateStickerBuffers are released here.
        Iterable<StickerDrawerInfo> items = this.stickerInfos.values();

        StickerDrawerInfo info;
        int[] textures;
        int[] buffer;
        // The update clause runs after the body, so each entry's vertex buffer is deleted right
        // after its textures.
        for (final Iterator<StickerDrawerInfo> iterator = items.iterator(); iterator.hasNext(); GLES30.glDeleteBuffers(buffer.length, buffer, 0)) {
            info = iterator.next();
            textures = new int[]{info.frontMaterial, info.backMaterial};

            GLES30.glDeleteTextures(textures.length, textures, 0);
            buffer = new int[]{info.vertexVao};
        }

        this.stickerInfos.clear();
        // The shared buffers are recreated only by onProgramLinked.
        GLES30.glDeleteBuffers(3, new int[]{this.indexBuffer, this.textureCoordBuffer, this.flippedTexCoordBuffer}, 0);
        GlHelper.deleteTexture(this.framebufferTexture);
    }

    public final void updateStickerBuffers(@NonNull String clipID, int frontMaterial, boolean flipFront, int backMaterial, boolean flipBack, int width, int height, boolean blendSrcOver) {
        // Both materials must be non-negative, otherwise a RuntimeException with no message is
        // thrown.
        if (frontMaterial >= 0 && backMaterial >= 0) {
            StickerDrawerInfo value = this.stickerInfos.get(clipID);
            // Existing sticker: only the texture ids are replaced; geometry, flip choice and blend
            // mode stay as first created.
            if (value != null) {
                value.frontMaterial = frontMaterial;
                value.backMaterial = backMaterial;
                return;
            }

            // Quad centred at the model origin in the z=0 plane with w=1; e.g. width 400, height
            // 200 gives corners (-200,100), (-200,-100), (200,100), (200,-100) in strip order.
            float[] tmp_vtx = new float[]{
                (float) -width / 2.0f, (float) height / 2.0f, 0.0f, 1.0f,
                (float) -width / 2.0f, (float) -height / 2.0f, 0.0f, 1.0f,
                (float) width / 2.0f, (float) height / 2.0f, 0.0f, 1.0f,
                (float) width / 2.0f, (float) -height / 2.0f, 0.0f, 1.0f,
            };
            // 64 bytes = 16 floats, four per corner.
            FloatBuffer vertexCoordinates = ByteBuffer.allocateDirect(64).order(
                ByteOrder.nativeOrder()).asFloatBuffer();
            vertexCoordinates.put(tmp_vtx);
            vertexCoordinates.position(0);
            int[] tmp_buffers = new int[1];
            GLES30.glGenBuffers(1, tmp_buffers, 0);

            GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, tmp_buffers[0]);
            GLES30.glBufferData(GLES30.GL_ARRAY_BUFFER, 64, vertexCoordinates, GLES30.GL_STATIC_DRAW);
            GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);
            // Flips only choose between the two shared coordinate buffers, so no per-sticker
            // texture-coordinate data is uploaded.
            StickerDrawerInfo info = new StickerDrawerInfo(frontMaterial, backMaterial, tmp_buffers[0],
                flipFront ? this.flippedTexCoordBuffer : this.textureCoordBuffer,
                flipBack ? this.flippedTexCoordBuffer : this.textureCoordBuffer,
                true, blendSrcOver);

            this.stickerInfos.put(clipID, info);
        } else {
            throw new RuntimeException();
        }
    }

    @Override
    public final void onUse(@NonNull Object programContext) {
        // Blending is on for the whole pass; the blend function is chosen per sticker below.
        GLES30.glEnable(GLES30.GL_BLEND);

        // Attaches framebufferTexture as depth buffer of the currently bound framebuffer; it is
        // not cleared here, so stickers test against whatever depth it already holds.
        GLES30.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_DEPTH_ATTACHMENT, GLES30.GL_TEXTURE_2D, framebufferTexture, 0);

        GLES30.glEnable(GLES30.GL_DEPTH_TEST);
        // With CameraProjection.enabled a fragment is kept only if nearer than the stored depth;
        // otherwise GL_ALWAYS passes every fragment and overlap follows draw order.
        if (CameraProjection.enabled) {
            GLES30.glDepthFunc(GLES30.GL_LESS);
        } else {
            GLES30.glDepthFunc(GLES30.GL_ALWAYS);
        }
        // Depth writes stay on in both modes, so drawn stickers update the depth texture.
        GLES30.glDepthMask(true);
        // ConcurrentHashMap defines no iteration order, so the order in which overlapping stickers
        // are painted is not controlled here.
        Iterator<Map.Entry<String, StickerDrawerInfo>> it = this.stickerInfos.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry<String, StickerDrawerInfo> entry = it.next();
            StickerDrawerInfo info = entry.getValue();
            String clipID = entry.getKey();

            // SRC_ALPHA/ONE_MINUS_SRC_ALPHA is the over operator for straight alpha,
            // ONE/ONE_MINUS_SRC_ALPHA the same for colour already multiplied by alpha; it is set
            // before the needRender check, so skipped stickers still change the blend state.
            if (info.blendSrcOver) {
                GLES30.glBlendFunc(GLES30.GL_SRC_ALPHA, GLES30.GL_ONE_MINUS_SRC_ALPHA);
            } else {
                GLES30.glBlendFunc(GLES30.GL_ONE, GLES30.GL_ONE_MINUS_SRC_ALPHA);
            }

            if (info.needRender) {
                // mvp = projection × (view × model), as updateSticker stored it.
                Matrix.multiplyMM(this.mvpMatrix, 0, this.projectionMatrix, 0, info.modelMatrix, 0);

                GLES30.glUniformMatrix4fv(this.mvpLocation, 1, false, this.mvpMatrix, 0);

                // Each attribute pointer captures the buffer bound just before it: front and back
                // coordinates from the shared buffers chosen at creation, positions from the
                // sticker's own buffer at 4 floats per vertex.
                GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, info.fontTexVao);
                GLES30.glEnableVertexAttribArray(this.fontTexCoordLocation);
                GLES30.glVertexAttribPointer(this.fontTexCoordLocation, 2, GLES30.GL_FLOAT, false, 0, 0);
                GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, info.backTexVao);
                GLES30.glEnableVertexAttribArray(this.backTexCoordLocation);
                GLES30.glVertexAttribPointer(this.backTexCoordLocation, 2, GLES30.GL_FLOAT, false, 0, 0);
                GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, info.vertexVao);
                GLES30.glEnableVertexAttribArray(this.positionLocation);
                GLES30.glVertexAttribPointer(this.positionLocation, 4, GLES30.GL_FLOAT, false, 0, 0);

                // Front material goes to unit 0 and back material to unit 1, matching the two
                // samplers the fragment shader picks between by facing.
                GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
                GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, info.frontMaterial);
                GLES30.glUniform1i(this.frontTextureLocation, 0);

                GLES30.glActiveTexture(GLES30.GL_TEXTURE1);
                GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, info.backMaterial);
                GLES30.glUniform1i(this.backTextureLocation, 1);

                GLES30.glBindBuffer(GLES30.GL_ELEMENT_ARRAY_BUFFER, this.indexBuffer);
                // 4 indices as a strip draw the two triangles (0,1,2) and (1,2,3).
                GLES30.glDrawElements(GLES30.GL_TRIANGLE_STRIP, this.indexCount, GLES30.GL_UNSIGNED_INT, 0);

                // Unbinding and disabling after each sticker leaves no array enabled between
                // draws.
                GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);
                GLES30.glBindBuffer(GLES30.GL_ELEMENT_ARRAY_BUFFER, 0);
                GLES30.glDisableVertexAttribArray(this.positionLocation);
                GLES30.glDisableVertexAttribArray(this.backTexCoordLocation);
                GLES30.glDisableVertexAttribArray(this.fontTexCoordLocation);
            }
        }

        // Detaches the depth texture and resets blending, depth test and depth function, so later
        // passes start with GL_ALWAYS and no blending.
        GLES30.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_DEPTH_ATTACHMENT, GLES30.GL_TEXTURE_2D, 0, 0);
        GLES30.glDisable(GLES30.GL_BLEND);
        GLES30.glDisable(GLES30.GL_DEPTH_TEST);
        GLES30.glDepthFunc(GLES30.GL_ALWAYS);
    }
}
