/*
 * Plays a 400 ms transition that removes the previous segmented image and reveals the plain input
 * frame at fragments where maskCoord.x falls below the progress value. setCallback on the main
 * thread restarts the clock and hands a MaskStateHolder over through pendingSource. The next
 * render on the GL thread turns that holder into saved origin and mask textures, and every render
 * converts elapsed time to progress. getRenderState reports SEG_TO_ORI_ANIM while progress is
 * below 1 and ORIGINAL afterwards, posting messages 2 and 3 to the Handler that setHandler must
 * bind before setCallback.
 */
package app.mask.fx.gl;

import android.opengl.EGL14;
import android.opengl.GLES20;
import android.os.Handler;

import androidx.annotation.MainThread;
import androidx.annotation.WorkerThread;

import app.mask.render.MaskStateHolder;
import com.eltator.library.video.core.op.fx.mask.FrameTextureComposer;
import com.eltator.library.video.core.op.fx.mask.policy.MaskFxRenderState;
import mask.render.FrameTimeState;
import recognize.mask.RecognizeTrack;

import java.lang.ref.WeakReference;

/**
 * 有到无动画的片段着色器shader
 */

public class SegToOriFx extends BaseMaskFxProgram implements MaskFxRenderStage{

    private static final long ANIM_TIME = 400;

    public int preMaskTextureLocation = -1; // 待显示的mask纹理
    public int preOriTextureLocation = -1; // 待显示的原始图像纹理
    /**
     * Filled by render from pendingSource and kept for the rest of the animation; -1 until the
     * first capture.
     */
    public int preMaskTextureId = -1; // 代表上一次使用的mask纹理，保存用来给动画渲染时使用
    public int preOriTextureId = -1; // 表上一次使用的原始图像纹理，保存用来给动画渲染时使用

    public int animProgressLocation = -1; // 动画当前进度

    public volatile float progress = 0f; //动画进度百分比
    public volatile long startTime = -1;
    public volatile WeakReference<Handler> handlerRef = null;
    /**
     * Hand-off from the main thread to the GL thread; render consumes it once and clears it.
     */
    public volatile MaskStateHolder pendingSource = null;


    @Override
    public void render(FrameTextureComposer composer, FrameTimeState state) {
        // A null composer is rejected with an exception before any texture capture or progress
        // update.
        if (composer == null) {
            throw new RuntimeException(); // 必须先设置composer
        }
        // pendingSource在这里被读取，并在使用后置为空
        if (pendingSource != null) {
            //获取当前的mask纹理，原始图像纹理，给到动画使用
            preOriTextureId = composer.loadOriginTexture(pendingSource, EGL14.eglGetCurrentContext());

            // The mask is composed at the output frame's width and height on the current EGL
            // context, so this must run on the thread that owns that context.
            preMaskTextureId = composer.composeMask(pendingSource,
                    EGL14.eglGetCurrentContext(), state.getOutputFrame().width, state.getOutputFrame().height);
            //设置完毕后，设置pendingSource为null
            pendingSource = null;
        }

        // startTime -1 gives an elapsed time far above ANIM_TIME, so progress becomes 1.1; 200 ms
        // elapsed gives 0.5.
        long time = System.currentTimeMillis() - startTime;
        if (time > ANIM_TIME) {
            progress = 1.1f;
        } else {
            progress = time * (1f / ANIM_TIME);
        }
    }

    @Override
    public void linkProgram(int program) {
        if (this.programId == 0) {
            int posLocation = GLES20.glGetAttribLocation(program, "posAttr");
            int texCoordLocation = GLES20.glGetAttribLocation(program, "texCoordAttr");
            int maskCoordLocation = GLES20.glGetAttribLocation(program, "maskCoordAttr");
            this.posLocation = posLocation;
            this.texCoordLocation = texCoordLocation;
            this.maskCoordLocation = maskCoordLocation;
            this.preMaskTextureLocation = GLES20.glGetUniformLocation(program, "preMaskTexture");
            this.preOriTextureLocation = GLES20.glGetUniformLocation(program, "preOriTexture");
            this.animProgressLocation = GLES20.glGetUniformLocation(program, "animProgress");
            int samplerLocation = GLES20.glGetUniformLocation(program, "sampler");
            // Set once at link time and never rewritten by bindTextures, so unit 0 must keep
            // holding the input frame.
            GLES20.glUniform1i(samplerLocation, 0); // 一直用0号单元显示图像
            this.programId = program;
        }
    }


    @WorkerThread
    @Override
    public MaskFxRenderState getRenderState() {

        // ORIGINAL is both the fallback when no Handler is bound and the state after the animation
        // ends.
        MaskFxRenderState sequence = MaskFxRenderState.ORIGINAL;

        WeakReference<Handler> ref = handlerRef;
        Handler handler = ref == null ? null : ref.get();
        if (handler == null) {
            //该类只在非主线程中访问，无同步，handlerRef经setHandler()方法修改, 为null修改成非null
            //, 非null修改成null也由主线程负责， 这里可以不保证线程同步
            return sequence;
        }
        // Same lock as setCallback. The reset below sets startTime to -1, so render keeps progress
        // at 1.1 and this branch repeats until the next start.
        synchronized (this) {
            if (progress < 1f) { //还在动画中
                handler.sendEmptyMessage(2); // 动画中一帧绘制完成
                sequence = MaskFxRenderState.SEG_TO_ORI_ANIM;
            } else {
                progress = 0f;
                startTime = -1;
                handler.sendEmptyMessage(3); // 动画结束
                sequence = MaskFxRenderState.ORIGINAL;
            }
        }
        return sequence;
    }

    @Override
    public String getFragmentShader() {
        // Hard step, not a fade. alpha is 1 where maskCoord.x is at least animProgress, keeping
        // the previous origin scaled by the previous mask alpha; elsewhere it is 0 and shows the
        // current frame. Both previous textures are read with maskCoord. At animProgress 0.5, a
        // fragment at x 0.3 shows the current frame and one at x 0.8 the previous image.
        return "uniform sampler2D sampler;\n" +
                "varying highp vec2 texCoord;\n" +
                "varying highp vec2 maskCoord;\n" +
                "uniform sampler2D preMaskTexture;\n" +
                "uniform sampler2D preOriTexture;\n" +
                "uniform lowp float animProgress;\n" +
                "void main()\n" +
                "{\n" +
                "    lowp vec4 samplerColor = texture2D(sampler, texCoord);\n" +
                "    lowp vec4 preMaskColor = texture2D(preMaskTexture, maskCoord);\n" +
                "    lowp vec4 preOriColor = texture2D(preOriTexture, maskCoord);\n" +
                "    lowp vec4 preMixColor = preOriColor * preMaskColor.a;\n" +
                "    lowp float alpha = animProgress > maskCoord.x ? 0. : 1.;\n" +
                "    gl_FragColor = vec4(" +
                "       preMixColor.r * alpha + samplerColor.r * (1. - alpha)," +
                "       preMixColor.g * alpha + samplerColor.g * (1. - alpha)," +
                "       preMixColor.b * alpha + samplerColor.b * (1. - alpha)," +
                "       preMixColor.a * alpha + samplerColor.a * (1. - alpha)" +
                "   );\n" +
                "}\n";
    }

    @Override
    public void bindTextures(RecognizeTrack track, FrameTimeState state, int agencyId, int maskId) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0); //用于显示原始图像的纹理
        // state.getInputFrame().texId以后都用0号纹理单元绑定原始图像的纹理
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, state.getInputFrame().texId);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        // preMaskTexture 纹理
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        // Until render has consumed pendingSource, these ids are still -1 or left over from the
        // previous animation.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, preMaskTextureId);
        // preOriTexture原始图像
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, preOriTextureId);

        // 绑定采样器
        GLES20.glUniform1i(preMaskTextureLocation, 1);
        GLES20.glUniform1i(preOriTextureLocation, 2);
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
    public void setCallback(MaskStateHolder holder){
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
        // Stored after the clock restart; the texture capture happens later in render on the GL
        // thread, not here.
        pendingSource = holder;
        handlerRef.get().sendEmptyMessage(1); // 动画开始
    }

    @WorkerThread
    @Override
    public void releaseShader() {
        // Resetting to 0 lets linkProgram record a new program.
        if(programId != 0){
            GLES20.glDeleteProgram(programId);
            programId = 0;
        }
    }

}
