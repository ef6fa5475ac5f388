/*
 * Renders a mask texture's alpha channel as an opaque greyscale image, so alpha 0.5 becomes rgb
 * (0.5, 0.5, 0.5) with alpha 1. It overrides createBuffers and draw to use only the quad and the
 * fixed mask coordinates. No texCoordBuffer is allocated, and the input frame's orientation is
 * ignored. draw skips everything, including the clear, when maskTextureId is -1.
 */
package app.mask.fx.gl;

import android.opengl.GLES20;

import app.util.StringHelpers;

import kotlin.jvm.internal.Intrinsics;

import mask.render.FrameTimeState;

import recognize.mask.RecognizeTrack;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public final class MaskAlphaProgram extends BaseMaskFxProgram {
    public int maskTextureLocation;

    @Override
    public void linkProgram(int program) {
        // Only posAttr and maskCoordAttr are looked up because this shader has no texCoord
        // attribute, so texCoordLocation stays -1.
        if (this.programId == 0) {
            this.posLocation = GLES20.glGetAttribLocation(program, "posAttr");
            this.maskCoordLocation = GLES20.glGetAttribLocation(program, "maskCoordAttr");
            this.maskTextureLocation = GLES20.glGetUniformLocation(program, "maskTexture");
            this.programId = program;
        }
    }

    @Override // app.mask.fx.gl.BaseMaskFxProgram
    public void createBuffers() {
        // The quad and mask coordinates are written once here and never changed; draw only rewinds
        // them.
        FloatBuffer asNativeFloatBuffer = StringHelpers.asNativeFloatBuffer(ByteBuffer.allocateDirect(this.vertexCoords.length * 4));
        this.vertexBuffer = asNativeFloatBuffer;
        asNativeFloatBuffer.put(this.vertexCoords);
        FloatBuffer asNativeFloatBuffer2 = StringHelpers.asNativeFloatBuffer(ByteBuffer.allocateDirect(this.defaultTexCoords.length * 4));
        this.maskCoordBuffer = asNativeFloatBuffer2;
        asNativeFloatBuffer2.put(this.defaultTexCoords);
    }

    @Override
    public String getVertexShader() {
        return "\n                    // 整个画布的坐标点\n                    attribute highp vec2 posAttr; \n                    // 确定绘制的纹理应该在画布的什么位置来画\n                    attribute highp vec2 maskCoordAttr; \n                    // 就是 maskCoordAttr ，因为需要传递给片元着色器，所以需要用另一个变量保存起来\n                    varying highp vec2 maskCoord; \n                    void main()\n                    {\n                        maskCoord = maskCoordAttr;\n                        gl_Position = vec4(posAttr, 0, 1);\n                    }\n                  ";
    }

    @Override
    public String getFragmentShader() {
        return "\n                     // 从顶点着色器传递过来的需要绘制纹理的坐标，顶点着色器会有一个和它一模一样的变量名\n                    varying highp vec2 maskCoord; \n                    // 传进来的纹理，纹理通过坐标将每一个像素点进行处理，通常是处理色值 rgba 所有值范围都是0.0 - 1.0 注意是float类型, 一定要加\".\"例如 0 要写成0. 或者0.0\n                    uniform sampler2D maskTexture; \n                    void main()\n                    {\n                        // 这里处理每个像素的值，以达到滤镜或者其他的效果\n                        lowp vec4 maskColor = texture2D(maskTexture, maskCoord);\n                        gl_FragColor = vec4(maskColor.a,maskColor.a,maskColor.a,1.0);\n                    }\n                  ";
    }

    @Override // app.mask.fx.gl.MaskFxProgram
    public void bindTextures(RecognizeTrack targetClip, FrameTimeState renderContext, int originTextureId, int maskTextureId) {
        // These Kotlin null checks throw on a null targetClip or renderContext, even though
        // neither is used for binding.
        Intrinsics.checkNotNullParameter(targetClip, "targetClip");
        Intrinsics.checkNotNullParameter(renderContext, "renderContext");
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // The mask goes on unit 0 and the sampler uniform points there; when called from draw,
        // glUseProgram has already run, so the uniform lands on this program.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTextureId);
        GLES20.glUniform1i(this.maskTextureLocation, 0);
    }

    @Override // app.mask.fx.gl.BaseMaskFxProgram, app.mask.fx.gl.MaskFxProgram
    public void draw(RecognizeTrack targetClip, FrameTimeState renderContext, int originTextureId, int maskTextureId, int viewWidth, int viewHeight) {
        // With no mask there is nothing to show, so the previous framebuffer contents are left as
        // they are rather than cleared.
        if (maskTextureId == -1) {
            return;
        }
        GLES20.glUseProgram(this.programId);
        setViewport(viewWidth, viewHeight);
        // These checks run after the viewport has been cleared, so a null argument throws after
        // the target is already blank.
        Intrinsics.checkNotNull(targetClip);
        Intrinsics.checkNotNull(renderContext);
        bindTextures(targetClip, renderContext, originTextureId, maskTextureId);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        this.vertexBuffer.position(0);
        // Both buffers are rewound because glVertexAttribPointer reads from the buffer's current
        // position.
        GLES20.glVertexAttribPointer(this.posLocation, 2, GLES20.GL_FLOAT, false, 0, (Buffer) this.vertexBuffer);
        this.maskCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(this.maskCoordLocation, 2, GLES20.GL_FLOAT, false, 0, (Buffer) this.maskCoordBuffer);
        // Only the two attributes this shader declares are enabled, and both are disabled after
        // the draw.
        GLES20.glEnableVertexAttribArray(this.posLocation);
        GLES20.glEnableVertexAttribArray(this.maskCoordLocation);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(this.posLocation);
        GLES20.glDisableVertexAttribArray(this.maskCoordLocation);
    }
}
