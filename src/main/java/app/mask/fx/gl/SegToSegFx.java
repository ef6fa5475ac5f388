/*
 * Plays a 400 ms transition between two segmented images. The previous image is captured from the
 * MaskStateHolder given to setCallback; the current one is built from the mask and the original or
 * agency texture. Fragments with maskCoord.x below the progress value show the current image, and
 * the rest keep the previous one. render captures the previous textures once and updates progress,
 * then getRenderState picks SEG_TO_SEG_ANIM or BLEND_MASK and posts messages 2 and 3 to the
 * Handler bound with setHandler. draw feeds four textures and the progress value to the shader.
 */
package app.mask.fx.gl;

import android.opengl.EGL14;
import android.opengl.GLES20;
import android.os.Handler;

import androidx.annotation.MainThread;
import androidx.annotation.WorkerThread;

import app.log.AppLog;
import app.mask.render.MaskStateHolder;
import com.eltator.library.video.core.op.fx.mask.FrameTextureComposer;
import com.eltator.library.video.core.op.fx.mask.policy.MaskFxRenderState;
import mask.render.FrameTimeState;
import recognize.mask.RecognizeTrack;

import java.lang.ref.WeakReference;

/**
 * mask切换动画的片段着色器shader
 */

public class SegToSegFx extends BaseMaskFxProgram implements MaskFxRenderStage {

    private static final long ANIM_TIME = 400;

    public int oriCoordLocation = -1;
    public int maskTextureLocation = -1; // 待显示的mask纹理
    public int originTextureLocation = -1; // 待显示的原始图像纹理
    public int animProgressLocation = -1; // 动画当前进度
    /**
     * Locations for the previous mask and origin samplers, which bindTextures points at units 2
     * and 3.
     */
    public int preMaskTextureLocation = -1; // 待显示的mask纹理
    public int preOriTextureLocation = -1; // 待显示的原始图像纹理
    /**
     * Ids captured by render for the outgoing image; -1 until the first capture.
     */
    public int preMaskTextureId = -1; // 代表上一次使用的mask纹理，保存用来给动画渲染时使用
    public int preOriTextureId = -1; // 表上一次使用的原始图像纹理，保存用来给动画渲染时使用

    public volatile float progress = 0f; //动画进度百分比
    public volatile long startTime = -1;
    public volatile WeakReference<Handler> handlerRef = null;
    /**
     * Set on the main thread by setCallback, then consumed once by render and cleared.
     */
    public volatile MaskStateHolder pendingSource = null;

    @Override
    public void render(FrameTextureComposer source, FrameTimeState state) {
        // A null source is rejected before any capture or progress update.
        if (source == null) {
            throw new RuntimeException(); // 必须先设置composer
        }
        if (pendingSource != null) {
            //获取当前的mask纹理，原始图像纹理，给到动画使用
            preOriTextureId = source.loadOriginTexture(pendingSource, EGL14.eglGetCurrentContext());

            // Both captures use the current EGL context and the output frame size, so render must
            // run on the GL thread; clearing pendingSource afterwards limits the capture to once
            // per setCallback.
            preMaskTextureId = source.composeMask(pendingSource,
                    EGL14.eglGetCurrentContext(), state.getOutputFrame().width, state.getOutputFrame().height);
            //设置完毕后，设置pendingSource为null
            pendingSource = null;
        }

        // Elapsed time maps linearly to progress: 300 ms gives 0.75. Above 400 ms, or with
        // startTime -1, progress jumps to 1.1, which ends the animation in getRenderState.
        long time = System.currentTimeMillis() - startTime;
        if (time > ANIM_TIME) {
            progress = 1.1f;
        } else {
            progress = time * (1f / ANIM_TIME);
        }

    }

    @Override
    public void linkProgram(int program) {
        // Only the first program's locations are taken; this shader has no texCoord attribute, so
        // none is looked up.
        if (this.programId == 0) {
            int posLocation = GLES20.glGetAttribLocation(program, "posAttr");
            int maskCoordLocation = GLES20.glGetAttribLocation(program, "maskCoordAttr");
            int oriCoordLocation = GLES20.glGetAttribLocation(program, "oriCoordAttr");
            this.posLocation = posLocation;
            this.maskCoordLocation = maskCoordLocation;
            this.oriCoordLocation = oriCoordLocation;
            this.maskTextureLocation = GLES20.glGetUniformLocation(program, "maskTexture");
            this.originTextureLocation = GLES20.glGetUniformLocation(program, "originTexture");
            this.preMaskTextureLocation = GLES20.glGetUniformLocation(program, "preMaskTexture");
            this.preOriTextureLocation = GLES20.glGetUniformLocation(program, "preOriTexture");
            this.animProgressLocation = GLES20.glGetUniformLocation(program, "animProgress");
            this.programId = program;
        }
    }

    @Override
    public void createBuffers() {
        // Keeps the base buffers, including texCoordBuffer, which draw reuses to hold oriCoord
        // data.
        super.createBuffers();
    }

    @Override
    public String getVertexShader() {
        return "attribute highp vec2 posAttr;\n" +
                "attribute highp vec2 maskCoordAttr;\n" +
                "attribute highp vec2 oriCoordAttr;\n" +
                "varying highp vec2 maskCoord;\n" +
                "varying highp vec2 oriCoord;\n" +
                "void main()\n" +
                "{\n" +
                "    maskCoord = maskCoordAttr;\n" +
                "    oriCoord = oriCoordAttr;\n" +
                "    gl_Position = vec4(posAttr, 0., 1.);\n" +
                "}\n";
    }

    @WorkerThread
    @Override
    public MaskFxRenderState getRenderState() {

        // Returned when no Handler is bound, and again once the animation has finished.
        MaskFxRenderState sequence = MaskFxRenderState.BLEND_MASK;

        WeakReference<Handler> ref = handlerRef;
        Handler handler = ref == null ? null : ref.get();
        if (handler == null) {
            //该类只在非主线程中访问，无同步，handlerRef经setHandler()方法修改, 为null修改成非null
            //, 非null修改成null也由主线程负责， 这里可以不保证线程同步
            return sequence;
        }
        // Same lock as setCallback. After the reset, startTime -1 makes render set 1.1 again, so
        // this branch repeats until the next start.
        synchronized (this) {
            if (progress < 1.f) { //还在动画中
                handler.sendEmptyMessage(2); // 动画中一帧绘制完成
                sequence = MaskFxRenderState.SEG_TO_SEG_ANIM;
            } else {
                progress = 0f;
                startTime = -1;
                handler.sendEmptyMessage(3); // 动画结束
                sequence = MaskFxRenderState.BLEND_MASK;
            }
        }
        return sequence;
    }

    @Override
    public String getFragmentShader() {
        // Hard step, not a fade. alpha is 0 where animProgress exceeds maskCoord.x, showing the
        // new origin scaled by the new mask alpha; elsewhere it is 1, showing the previous pair.
        // Only the new origin uses oriCoord, and the other three textures use maskCoord. At 0.75,
        // a fragment at x 0.5 shows the new image and one at x 0.9 the old one.
        return "varying highp vec2 maskCoord;\n" +
                "varying highp vec2 oriCoord;\n" +
                "uniform sampler2D maskTexture;\n" +
                "uniform sampler2D preMaskTexture;\n" +
                "uniform sampler2D preOriTexture;\n" +
                "uniform sampler2D originTexture;\n" +
                "uniform lowp float animProgress;\n" +
                "void main()\n" +
                "{\n" +
                "    lowp vec4 preMaskColor = texture2D(preMaskTexture, maskCoord);\n" +
                "    lowp vec4 preOriColor = texture2D(preOriTexture, maskCoord);\n" +
                "    lowp vec4 originColor = texture2D(originTexture, oriCoord);\n" +
                "    lowp vec4 maskColor = texture2D(maskTexture, maskCoord);\n" +
                "    lowp vec4 mixColor = originColor * maskColor.a;\n" +
                "    lowp vec4 preMixColor = preOriColor * preMaskColor.a;\n" +
                "    lowp float alpha = animProgress > maskCoord.x ? 0. : 1.;\n" +
                "    gl_FragColor = vec4(" +
                "       preMixColor.r * alpha + mixColor.r * (1. - alpha)," +
                "       preMixColor.g * alpha + mixColor.g * (1. - alpha)," +
                "       preMixColor.b * alpha + mixColor.b * (1. - alpha)," +
                "       preMixColor.a * alpha + mixColor.a * (1. - alpha)" +
                "   );\n" +
                "}\n";
    }

    @Override
    public void bindTextures(RecognizeTrack track, FrameTimeState state, int agencyId, int maskId) {
        // maskTexture 纹理
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Here unit 0 carries the mask, not the input frame, and no filter parameters are set on
        // any of the four units.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskId);
        // originTexture原始图像
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        // 代理纹理给出动画渲染时的操作的输入纹理
        // -1时表示该播放素材需要播放原始图像的无到有动画，否则就是使用背景前景分割的纹理
        int nInputOriTexture = agencyId == -1 ? state.getInputFrame().texId : agencyId;
        // When agencyId is -1 the input frame itself becomes originTexture.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, nInputOriTexture);
        // preMaskTexture 纹理
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, preMaskTextureId);
        // preOriTexture原始图像
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, preOriTextureId);

        // 绑定采样器
        GLES20.glUniform1i(maskTextureLocation, 0);
        // Together with the line above, these tie the four samplers to units 0 through 3 in the
        // order they were bound.
        GLES20.glUniform1i(originTextureLocation, 1);
        GLES20.glUniform1i(preMaskTextureLocation, 2);
        GLES20.glUniform1i(preOriTextureLocation, 3);

        // animProgress
        GLES20.glUniform1f(animProgressLocation, progress);
    }

    @MainThread
    @Override
    public void setHandler(Handler handler) {
        // Stored weakly; a null argument clears and drops the old reference.
        if (handler != null) {
            handlerRef = new WeakReference<>(handler);
        } else {
            if (this.handlerRef != null) {
                this.handlerRef.clear();
            }
            handlerRef = null;
        }
    }

    /**
     * 开始播放动画
     */
    @MainThread
    @Override
    public void setCallback(MaskStateHolder holder) {
        // Both checks fail fast, because getRenderState posts nothing without a live Handler.
        if (handlerRef == null) {
            throw new RuntimeException("Please bind the handler before starting the animation");
        }
        if (handlerRef.get() == null) {
            throw new RuntimeException("The reference you gave me has been destroyed, please check if there is a problem with the logic");
        }
        synchronized (this) {
            startTime = System.currentTimeMillis();
            progress = 0f;
        }
        // Handed to render for capture on the GL thread after the clock has been restarted.
        pendingSource = holder;
        handlerRef.get().sendEmptyMessage(1); // 动画开始

    }


    @WorkerThread
    @Override
    public void releaseShader() {
        // Resetting to 0 lets linkProgram record a new program.
        if (programId != 0){
            GLES20.glDeleteProgram(programId);
            programId = 0;
        }
    }

    /**
     * 渲染片段着色器，用于绘制带有mask的视频
     */
    @Override
    public void draw(RecognizeTrack track, FrameTimeState state, int agencyId, int maskId, int surfaceWidth, int surfaceHeight) {

        // -1 is treated as no mask: the draw is skipped with an error log and the target is left
        // unchanged.
        if (maskId == -1) {
            AppLog.error("MaskFxPolicySelector", "SegToSegFx mask onRenderFx mMaskTexture:" + maskId);
            return;
        }
        GLES20.glUseProgram(programId);
        setViewport(surfaceWidth, surfaceHeight);
        bindTextures(track, state, agencyId, maskId);
        // Setup vertex and texture coordinates at the same time to do the rendering.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

        // Rewound because glVertexAttribPointer reads from the current position.
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(posLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);

        // maskCoordBuffer 为mask的纹理坐标
        maskCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(maskCoordLocation, 2, GLES20.GL_FLOAT, false, 0, maskCoordBuffer);
        // 当处于原坐标系时， 直接使用该坐标
        // 当处于播放原始图像的动画时，需要使用传入的图像video对应的坐标
        if (agencyId == -1) { //使用video的坐标系
            // Only the input-frame path needs flipped coordinates, stored in texCoordScratch and
            // texCoordBuffer. v runs 0,1,0,1 when the texture is upside down, otherwise 1,0,1,0.
            boolean smoothTexCoord = state.getInputFrame().isUpsideDownTexture;

            texCoordScratch[0] = 0f;
            texCoordScratch[1] = smoothTexCoord ? 0f : 1f;
            texCoordScratch[2] = 0f;
            texCoordScratch[3] = smoothTexCoord ? 1f : 0f;
            texCoordScratch[4] = 1f;
            texCoordScratch[5] = smoothTexCoord ? 0f : 1f;
            texCoordScratch[6] = 1f;
            texCoordScratch[7] = smoothTexCoord ? 1f : 0f;

            texCoordBuffer.position(0);
            // Rewound after put, which leaves the position at 8.
            texCoordBuffer.put(texCoordScratch).position(0);
            GLES20.glVertexAttribPointer(oriCoordLocation, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        } else { //使用mask相类似的坐标系
            // An agency texture is sampled in the mask's coordinate space, so oriCoord shares
            // maskCoordBuffer.
            maskCoordBuffer.position(0);
            GLES20.glVertexAttribPointer(oriCoordLocation, 2, GLES20.GL_FLOAT, false, 0, maskCoordBuffer);
        }

        // Draw texture
        GLES20.glEnableVertexAttribArray(posLocation);
        GLES20.glEnableVertexAttribArray(maskCoordLocation);
        GLES20.glEnableVertexAttribArray(oriCoordLocation);

        // Four strip vertices form two triangles covering the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Disabled so these arrays do not stay enabled for the next program that draws.
        GLES20.glDisableVertexAttribArray(posLocation);
        GLES20.glDisableVertexAttribArray(maskCoordLocation);
        GLES20.glDisableVertexAttribArray(oriCoordLocation);

    }

}
