/*
 * Plays a 400 ms transition that sweeps the segmented image (the original or agency texture scaled
 * by mask alpha) over the plain input frame, at fragments whose maskCoord.x falls below the
 * progress value. The main thread binds a Handler with setHandler and then restarts the clock with
 * setCallback, which posts message 1 (start). On the GL side, render turns elapsed time into
 * progress, and bindTextures uploads it as animProgress. getRenderState reads progress to choose
 * ORI_TO_SEG_ANIM or BLEND_MASK, and posts message 2 (frame drawn) or 3 (end) to that Handler.
 * progress and startTime are the state shared between the threads.
 */
package app.mask.fx.gl;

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
 * 无到有动画的片段着色器shader
 */

public class OriToSegFx extends BaseMaskFxProgram implements MaskFxRenderStage{

    /**
     * Animation length in milliseconds, because it is compared with differences of
     * System.currentTimeMillis().
     */
    private static final long ANIM_TIME = 400;

    /**
     * Attribute and uniform locations stay -1 until linkProgram queries them from a linked
     * program.
     */
    public int oriCoordLocation = -1;
    public int maskTextureLocation = -1; // 待显示的mask纹理
    public int samplerLocation = -1;
    public int originTextureLocation = -1; // 待显示的原始图像纹理
    public int animProgressLocation = -1; // 动画当前进度


    /**
     * Written by render and reset by getRenderState: values from 0 up to 1 mean the sweep is
     * running, and 1.1 marks it finished.
     */
    public volatile float progress = 0f; //动画进度百分比
    /**
     * -1 means no animation is running; setCallback sets it to the current time.
     */
    public volatile long startTime = -1;

    /**
     * Held weakly so this stage does not keep the Handler alive; only setHandler replaces or
     * clears it.
     */
    public volatile WeakReference<Handler> handlerRef = null;


    @WorkerThread
    @Override
    public void render(FrameTextureComposer composer, FrameTimeState state) {
        // While startTime is still -1 the elapsed time equals now + 1, far above ANIM_TIME, so
        // progress goes straight to 1.1.
        long time = System.currentTimeMillis() - startTime;
        if (time > ANIM_TIME) {
            // 1.1 rather than 1 is strictly greater than any maskCoord.x up to 1, so the shader
            // shows the mixed colour everywhere, and the progress < 1 test in getRenderState
            // fails.
            progress = 1.1f;
        } else {
            // Linear mapping: 100 ms elapsed gives 100 * (1 / 400) = 0.25, so the sweep boundary
            // sits at maskCoord.x 0.25.
            progress = time * (1f / ANIM_TIME);
        }
    }

    @Override
    public void linkProgram(int program) {
        // Locations are read only for the first program passed in; later calls are ignored until
        // releaseShader sets programId back to 0.
        if (this.programId == 0) {
            int posLocation = GLES20.glGetAttribLocation(program, "posAttr");
            int texCoordLocation = GLES20.glGetAttribLocation(program, "texCoordAttr");
            int maskCoordLocation = GLES20.glGetAttribLocation(program, "maskCoordAttr");
            this.oriCoordLocation = GLES20.glGetAttribLocation(program, "oriCoordAttr");
            this.posLocation = posLocation;
            this.texCoordLocation = texCoordLocation;
            this.maskCoordLocation = maskCoordLocation;
            this.maskTextureLocation = GLES20.glGetUniformLocation(program, "maskTexture");
            this.originTextureLocation = GLES20.glGetUniformLocation(program, "originTexture");
            this.samplerLocation = GLES20.glGetUniformLocation(program, "sampler");
            this.animProgressLocation = GLES20.glGetUniformLocation(program, "animProgress");
            this.programId = program;
        }
    }

    @Override
    public String getVertexShader() {
        return "attribute highp vec2 posAttr;\n" +
                "attribute highp vec2 texCoordAttr;\n" +
                "attribute highp vec2 maskCoordAttr;\n" +
                "attribute highp vec2 oriCoordAttr;\n" +
                "varying highp vec2 texCoord;\n" +
                "varying highp vec2 maskCoord;\n" +
                "varying highp vec2 oriCoord;\n" +
                "void main()\n" +
                "{\n" +
                "    oriCoord = oriCoordAttr;\n" +
                "    texCoord = texCoordAttr;\n" +
                "    maskCoord = maskCoordAttr;\n" +
                "    gl_Position = vec4(posAttr, 0., 1.);\n" +
                "}\n";
    }

    @WorkerThread
    @Override
    public MaskFxRenderState getRenderState() {

        // Returned when no Handler is bound, so the frame is drawn as a plain mask blend and no
        // animation messages are posted.
        MaskFxRenderState sequence = MaskFxRenderState.BLEND_MASK;

        WeakReference<Handler> ref = handlerRef;
        Handler handler = ref == null ? null : ref.get();
        if (handler == null) {
            //该类只在非主线程中访问，无同步，handlerRef经setHandler()方法修改, 为null修改成非null
            //, 非null修改成null也由主线程负责， 这里可以不保证线程同步
            return sequence;
        }
        // Shares the lock with setCallback, so a restart that writes startTime and progress cannot
        // interleave with the reset below.
        synchronized (this) {
            if (progress < 1f) { //还在动画中
                handler.sendEmptyMessage(2); // 动画中一帧绘制完成
                sequence = MaskFxRenderState.ORI_TO_SEG_ANIM;
            } else {
                // With startTime back at -1, the next render sees a huge elapsed time and sets
                // progress to 1.1 again, so this branch repeats until setCallback restarts the
                // clock.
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
        // alpha is a hard step, not a fade. It is 0 where animProgress exceeds maskCoord.x, which
        // shows mixColor (the origin colour scaled by mask alpha), and 1 elsewhere, which keeps
        // the input-frame colour. At animProgress 0.25, a fragment at x 0.1 shows mixColor and one
        // at x 0.6 shows the input frame.
        return "uniform sampler2D sampler;\n" +
                "varying highp vec2 texCoord;\n" +
                "varying highp vec2 oriCoord;\n" +
                "varying highp vec2 maskCoord;\n" +
                "uniform sampler2D maskTexture;\n" +
                "uniform sampler2D originTexture;\n" +
                "uniform lowp float animProgress;\n" +
                "void main()\n" +
                "{\n" +
                "    lowp vec4 samplerColor = texture2D(sampler, texCoord);\n" +
                "    lowp vec4 originColor = texture2D(originTexture, oriCoord);\n" +
                "    lowp vec4 maskColor = texture2D(maskTexture, maskCoord);\n" +
                "    lowp vec4 mixColor = originColor * maskColor.a;\n" +
                "    lowp float alpha = animProgress > maskCoord.x ? 0. : 1.;\n" +
                "    gl_FragColor = vec4(" +
                "       samplerColor.r * alpha + mixColor.r * (1. - alpha)," +
                "       samplerColor.g * alpha + mixColor.g * (1. - alpha)," +
                "       samplerColor.b * alpha + mixColor.b * (1. - alpha)," +
                "       samplerColor.a * alpha + mixColor.a * (1. - alpha)" +
                "   );\n" +
                "}\n";
    }

    @Override
    public void bindTextures(RecognizeTrack track, FrameTimeState state, int agencyId, int maskId) {
        // Unit 0 carries the input frame for sampler, unit 1 the mask and unit 2 the source for
        // originTexture; the glUniform1i calls below must use the same unit numbers.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0); //用于显示原始图像的纹理
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, state.getInputFrame().texId);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        // maskTexture 纹理
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        // Only units 0 and 2 get GL_NEAREST here; the mask keeps whatever filter parameters it
        // already has.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskId);
        // originTexture原始图像
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        // 代理纹理给出动画渲染时的操作的输入纹理
        // -1时表示该播放素材需要播放原始图像的无到有动画，否则就是使用背景前景分割的纹理
        int nInputOriTexture = agencyId == -1 ? state.getInputFrame().texId : agencyId;
        // When agencyId is -1 this binds the same input texture as unit 0 a second time.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, nInputOriTexture);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        // 绑定采样器
        GLES20.glUniform1i(samplerLocation, 0);
        GLES20.glUniform1i(maskTextureLocation, 1);
        GLES20.glUniform1i(originTextureLocation, 2);

        // animProgress
        GLES20.glUniform1f(animProgressLocation, progress);
    }


    @MainThread
    @Override
    public void setHandler(Handler handler) {
        // A null argument detaches the Handler; clearing the old reference first makes get()
        // return null for any thread still holding it.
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
    public void setCallback(MaskStateHolder holder){
        // Both checks fail fast on the main thread, because without a live Handler getRenderState
        // returns early and never posts frame or end messages.
        if (handlerRef == null) {
            throw new RuntimeException("Please bind the handler before starting the animation");
        }
        if (handlerRef.get() == null) {
            throw new RuntimeException("The reference you gave me has been destroyed, please check if there is a problem with the logic");
        }
        // startTime and progress change together under the same lock that getRenderState holds for
        // its reset.
        synchronized (this) {
            startTime = System.currentTimeMillis();
            progress = 0f;
        }
        // The holder argument is not used by this stage; starting means only the clock restart and
        // message 1.
        handlerRef.get().sendEmptyMessage(1); // 动画开始
    }

    @WorkerThread
    @Override
    public void releaseShader() {
        // The guard prevents deleting program 0; resetting to 0 lets linkProgram record a new
        // program afterwards.
        if(programId != 0){
            GLES20.glDeleteProgram(programId);
            programId = 0;
        }
    }

    /**
     * 渲染无到有动画fx
     */
    @Override
    public void draw(RecognizeTrack track, FrameTimeState state, int agencyId, int maskId, int surfaceWidth, int surfaceHeight) {

        // -1 is treated as no mask: the draw is skipped with an error log, and the target is left
        // as it was.
        if (maskId == -1){
            AppLog.error("MaskFxPolicySelector", "OriToSegFx mask onRenderFx mMaskTexture:" + maskId);
            return;
        }
        GLES20.glUseProgram(programId);
        setViewport(surfaceWidth, surfaceHeight);
        bindTextures(track, state, agencyId, maskId);
        // Setup vertex and texture coordinates at the same time to do the rendering.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Set after re-selecting unit 0, because bindTextures left unit 2 active.
        boolean smoothTexCoord = state.getInputFrame().isUpsideDownTexture;
        // Rewound because glVertexAttribPointer reads from the buffer's current position.
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(posLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        // Four (u, v) pairs for the strip vertices: when isUpsideDownTexture is true v runs
        // 0,1,0,1, otherwise 1,0,1,0, which flips the image vertically.
        texCoordScratch[0] = 0.0f;
        texCoordScratch[1] = smoothTexCoord ? 0.0f : 1.0f;
        texCoordScratch[2] = 0.0f;
        texCoordScratch[3] = smoothTexCoord ? 1.0f : 0.0f;
        texCoordScratch[4] = 1.0f;
        texCoordScratch[5] = smoothTexCoord ? 0.0f : 1.0f;
        texCoordScratch[6] = 1.0f;
        texCoordScratch[7] = smoothTexCoord ? 1.0f : 0.0f;
        texCoordBuffer.position(0);
        // put advances the position to 8, so it is rewound to 0 before the pointer is set.
        texCoordBuffer.put(texCoordScratch).position(0);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);

        // maskCoordBuffer 为mask的纹理坐标
        maskCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(maskCoordLocation, 2, GLES20.GL_FLOAT, false, 0, maskCoordBuffer);
        // 当处于原坐标系时， 直接使用该坐标
        // 当处于播放原始图像的动画时，需要使用传入的图像video对应的坐标
        if (agencyId == -1) { //使用video的坐标系
            // With agencyId -1, originTexture holds the input frame, so oriCoord reuses the
            // flipped texCoord data; an agency texture is sampled with the mask's coordinates
            // instead.
            texCoordBuffer.position(0);
            GLES20.glVertexAttribPointer(oriCoordLocation, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        } else { //使用mask相类似的坐标系
            maskCoordBuffer.position(0);
            GLES20.glVertexAttribPointer(oriCoordLocation, 2, GLES20.GL_FLOAT, false, 0, maskCoordBuffer);
        }
        // Draw texture
        GLES20.glEnableVertexAttribArray(posLocation);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glEnableVertexAttribArray(maskCoordLocation);
        GLES20.glEnableVertexAttribArray(oriCoordLocation);

        // Four vertices as a triangle strip make two triangles covering the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Disabled after drawing so these arrays do not stay enabled for the next program that
        // draws.
        GLES20.glDisableVertexAttribArray(posLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        GLES20.glDisableVertexAttribArray(maskCoordLocation);
        GLES20.glDisableVertexAttribArray(oriCoordLocation);
    }
}
