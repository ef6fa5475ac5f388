/*
 * Chains GL filters into one multi-pass draw. The constructor builds a pass-through shader and
 * three buffers: a full-screen quad, normal texture coordinates, and the same coordinates with Y
 * flipped. Before onDraw the group must be initialized, mergeFilters must fill flattenedFilters,
 * and the caller must set frameBuffers and frameBufferTextures. onDraw renders stage i into
 * frameBuffers[i] and feeds frameBufferTextures[i] to stage i+1. releaseResources deletes those GL
 * objects and releases the children.
 */
package app.render.filter;

import android.annotation.SuppressLint;
import android.opengl.GLES20;

import app.pool.ObjectPool;
import app.render.TextureRotation;
import app.util.StringHelpers;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

public class FilterGroup extends BaseFilter {
    /**
     * The corners of the clip-space square as x,y pairs, ordered bottom-left, bottom-right,
     * top-left, top-right.
     */
    public static float[] CUBE_VERTICES = new float[]{
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };
    public final FloatBuffer textureBuffer;
    /**
     * This buffer is used only by the last stage, and only when the stage count is even.
     */
    public final FloatBuffer flippedTextureBuffer;
    public final FloatBuffer vertexBuffer;
    /**
     * The list passed in is stored as given and may contain nested groups; flattenedFilters holds
     * the leaf filters that mergeFilters collects from it.
     */
    public List<BaseFilter> filters;
    public List<BaseFilter> flattenedFilters;
    /**
     * Stages whose index reaches this array's length draw to whatever framebuffer is bound at that
     * point.
     */
    public int[] frameBuffers;
    public int[] frameBufferTextures;


    public FilterGroup() {
        this(null);
    }

    public FilterGroup(List<BaseFilter> filters) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
        // A null list becomes empty so that the loops in onInit, releaseResources and destroy
        // still run.
        this.filters = filters != null ? filters : new ArrayList<>();

        // Each float takes 4 bytes, so 8 coordinates need 32 bytes; position(0) rewinds the buffer
        // after the put so reading starts at the first value.
        vertexBuffer = StringHelpers.asNativeFloatBuffer(ByteBuffer.allocateDirect(CUBE_VERTICES.length * 4));
        vertexBuffer.put(CUBE_VERTICES).position(0);

        // The flip below reads indices 0 to 7, so TEXTURE_NORMAL must hold at least 8 values.
        final float[] initArr = TextureRotation.TEXTURE_NORMAL;
        textureBuffer = StringHelpers.asNativeFloatBuffer(ByteBuffer.allocateDirect(initArr.length * 4));
        textureBuffer.put(initArr).position(0);

        //翻转纹理坐标
        final float[] flipTexture = new float[]{
                initArr[0], TextureRotation.flipY(initArr[1]),
                initArr[2], TextureRotation.flipY(initArr[3]),
                initArr[4], TextureRotation.flipY(initArr[5]),
                initArr[6], TextureRotation.flipY(initArr[7])
        };
        flippedTextureBuffer = StringHelpers.asNativeFloatBuffer(ByteBuffer.allocateDirect(flipTexture.length * 4));
        flippedTextureBuffer.put(flipTexture).position(0);
    }

    /**
     * Builds this group's program, then each filter's.
     */
    @Override
    public void onInit() {
        super.onInit();
        for (BaseFilter filter : filters) {
            filter.init();
        }
    }

    /**
     * Draws textureId through every stage into frameBuffers, which the caller sets (with two stages
     * the result is in frameBufferTextures[1]).
     */
    public void drawPass(ObjectPool pool, int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        onDraw(pool, textureId, cubeBuffer, textureBuffer);
    }

    /**
     * 释放帧缓冲与纹理资源
     */
    @Override
    public void releaseResources() {
        // Setting the arrays to null makes a second call skip the deletes, and makes onDraw throw
        // until new arrays are set.
        if (frameBufferTextures != null) {
            GLES20.glDeleteTextures(frameBufferTextures.length, frameBufferTextures, 0);
            frameBufferTextures = null;
        }
        if (frameBuffers != null) {
            GLES20.glDeleteFramebuffers(frameBuffers.length, frameBuffers, 0);
            frameBuffers = null;
        }

        // The walk covers only the top-level filters; each nested group releases its own children.
        for (BaseFilter filter : filters) {
            filter.release();
        }
    }

    /**
     * 处理滤镜数据&渲染
     */
    @Override
    @SuppressLint("WrongCall")
    public void onDraw(ObjectPool eglCore, int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        if (!isInitialized) {
            throw new RuntimeException("plz invoke init before onDraw");
        }
        if (frameBuffers == null || frameBufferTextures == null) {
            throw new RuntimeException("plz invoke prepareFrameBuffers before onDraw");
        }

        // flattenedFilters stays null until mergeFilters runs, so until then the draw does nothing
        // once the checks above pass.
        if (flattenedFilters == null) return;

        final int size = flattenedFilters.size();
        for (int i = 0; i < size; i++) {
            final BaseFilter filter = flattenedFilters.get(i);
            // For example, 3 stages and 2 framebuffers: stages 0 and 1 render offscreen, and stage
            // 2 draws to the default framebuffer bound after stage 1.
            final boolean hasFramebuffer = i < frameBuffers.length;
            //切换FrameBuffer&设置背景色
            if (hasFramebuffer) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[i]);
                GLES20.glClearColor(0, 0, 0, 0);
            }

            //首位使用输入纹理
            if (i == 0) {
                // Only the first stage uses the caller's quad and coordinates; later stages sample
                // offscreen textures with the group's own buffers.
                filter.onDraw(eglCore, textureId, cubeBuffer, textureBuffer);
            } else if (i == size - 1) {//最后一级
                // The parity of the stage count picks the coordinates: 2 stages use
                // flippedTextureBuffer, 3 use textureBuffer.
                final FloatBuffer texBuffer = size % 2 == 0 ? flippedTextureBuffer : this.textureBuffer;
                filter.onDraw(eglCore, textureId, this.vertexBuffer, texBuffer);
            } else {//中间级
                filter.onDraw(eglCore, textureId, this.vertexBuffer, this.textureBuffer);
            }

            //切换FrameBuffer&设置Texture
            if (hasFramebuffer) {
                // Binding 0 returns rendering to the default framebuffer.
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                // The next stage samples what this stage just rendered, so frameBufferTextures must be at
                // least as long as frameBuffers and the two arrays must pair by index.
                textureId = frameBufferTextures[i];
            }
        }
    }

    /**
     * 展开嵌套的滤镜组
     */
    public void mergeFilters() {
        if (filters == null) return;

        // The existing list is cleared rather than replaced, so repeated calls rebuild it in
        // place.
        if (flattenedFilters == null) {
            flattenedFilters = new ArrayList<>();
        } else {
            flattenedFilters.clear();
        }
        for (BaseFilter filter : filters) {
            if (filter instanceof FilterGroup) {
                FilterGroup group = (FilterGroup) filter;
                // Recursion flattens nested groups depth first and fills each child group's own
                // flattenedFilters as a side effect.
                group.mergeFilters();
                List<BaseFilter> childFilters = group.flattenedFilters;
                if (childFilters != null && !childFilters.isEmpty()) {
                    // Only the child's leaf filters are added, so a nested group's own
                    // pass-through program never draws inside the parent.
                    flattenedFilters.addAll(childFilters);
                }
            } else {
                flattenedFilters.add(filter);
            }
        }
    }

    @Override
    public void destroy() {
        // Like releaseResources, this walks the top-level filters rather than flattenedFilters.
        for (BaseFilter filter : filters) {
            filter.performDestroy();
        }
    }
}
