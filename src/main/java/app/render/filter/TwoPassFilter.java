/*
 * Runs two shader programs as a FilterGroup, one per pass, and gives each pass a texel step along
 * a single axis: the first pass steps horizontally and the second vertically. setOutputSize must
 * be called before onDraw, which otherwise throws. The step is offsetScale divided by the output
 * width or height.
 */
package app.render.filter;

import android.opengl.GLES20;

import app.pool.ObjectPool;

import java.nio.FloatBuffer;

public class TwoPassFilter extends FilterGroup {
    /**
     * Set once initTexelOffsets2 has run and never cleared, so onDraw only checks that offsets
     * were set at some point.
     */
    public boolean texelOffsetsSet;
    /**
     * Step multiplier read by initTexelOffsets2; at 1, each step covers one texel.
     */
    public float offsetScale;

    /**
     * @param vertexShader1   第一遍着色器顶点程序
     * @param fragmentShader1 第一遍着色器片元程序
     * @param vertexShader2   第二遍着色器顶点程序
     * @param fragmentShader2 第二遍着色器片元程序
     */
    public TwoPassFilter(String vertexShader1, String fragmentShader1, String vertexShader2, String fragmentShader2) {
        super(null);
        Filter subFilter = new Filter(vertexShader1, fragmentShader1);
        filters.add(subFilter);
        mergeFilters();
        Filter subFilter2 = new Filter(vertexShader2, fragmentShader2);
        filters.add(subFilter2);
        mergeFilters();

        texelOffsetsSet = false;
        offsetScale = 1;
    }

    /**
     * 设置纹素偏移：第一遍水平，第二遍垂直
     */
    public void initTexelOffsets2(int width, int height) {
        texelOffsetsSet = true;

        //horizontal
        float horizontalTexelOffsetRatio = offsetScale;
        float verticalTexelOffsetRatio = 0;
        Filter subFilter = (Filter) filters.get(0);
        // Locations are looked up on every call from each sub-filter's programId, so those
        // programs must already exist on the current GL context.
        int mTexelWidthOffsetLocation = GLES20.glGetUniformLocation(
                subFilter.programId, "texelWidthOffset");
        int mTexelHeightOffsetLocation = GLES20.glGetUniformLocation(
                subFilter.programId, "texelHeightOffset");
        // With offsetScale 1 and width 1080, the step is 1/1080 ≈ 0.000926. A width of 0 gives an
        // infinite step, because the division is done in float.
        subFilter.setFloat(mTexelWidthOffsetLocation, horizontalTexelOffsetRatio / width);
        subFilter.setFloat(mTexelHeightOffsetLocation, verticalTexelOffsetRatio);

        //vertical
        horizontalTexelOffsetRatio = 0;
        verticalTexelOffsetRatio = offsetScale;
        subFilter = (Filter) filters.get(1);
        mTexelWidthOffsetLocation = GLES20.glGetUniformLocation(
                subFilter.programId, "texelWidthOffset");
        mTexelHeightOffsetLocation = GLES20.glGetUniformLocation(
                subFilter.programId, "texelHeightOffset");
        subFilter.setFloat(mTexelWidthOffsetLocation, horizontalTexelOffsetRatio);
        // The vertical pass divides by height instead of width, so non-square outputs still step
        // one texel per unit of scale on each axis.
        subFilter.setFloat(mTexelHeightOffsetLocation, verticalTexelOffsetRatio / height);
    }

    /**
     * Sets the texel offsets for an output of width by height.
     */
    public void setOutputSize(int width, int height) {
        initTexelOffsets2(width, height);
    }

    @Override
    public void onDraw(ObjectPool pool, int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // This checks a flag, not the size: offsets computed for an earlier size stay in use until
        // setOutputSize runs again.
        if (!texelOffsetsSet) {
            throw new RuntimeException("initTexelOffsets() haven't invoked! ");
        } else {
            super.onDraw(pool, textureId, cubeBuffer, textureBuffer);
        }
    }

}
