/*
 * Draws each input video frame unchanged onto the output while driving the track's segmentation
 * loaders in step with render time. On every frame, drawFrame aligns times through the
 * FrameTimeState, has each feature loader refresh its segments, then renders the input texture as
 * a full-viewport quad with a pass-through shader. The host texture filter reports effect time
 * through onEffectTime, which frees the loaders' caches whenever time falls outside the track.
 * releaseResources unhooks the filter from the host on the UI thread and shuts the loaders down.
 */
package app.filter.seg;

import android.opengl.GLES20;

import com.meicam.sdk.NvsCustomVideoFx;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

import app.thread.ThreadHandlers;
import app.video.effect.gl.GlShaderFx;
import app.mask.render.RenderResource;
import mask.render.FrameTimeState;
import app.filter.seg.loader.SegFrameLoader;
import app.gl.texturepool.OpenGlTextureFilter;
import app.gl.texturepool.TimeListener;
import recognize.mask.RecognizeTrack;
import app.util.StringHelpers;


import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class TextureFrameFilter extends GlShaderFx implements TimeListener {
    public volatile RecognizeTrack clip;
    public final FeatureLoaderMap featureLoaders;
    public final OpenGlTextureFilter frameHost;
    public final List<RenderResource> listeners;
    /**
     * Attribute and uniform locations stay -1 until onProgramLinked fills them, so drawing depends
     * on the program having been linked first.
     */
    public int posAttrLoc = -1;
    public int samplerLoc = -1;
    public int texCoordAttrLoc = -1;
    public final FrameTimeState timeAligner;
    /**
     * Sixteen floats, four vertices of x, y, u, v each, copied into the 64-byte direct buffer
     * below (16 floats of 4 bytes) that GL reads from.
     */
    public final float[] vertexCoords = new float[16];
    public final FloatBuffer vertexBuffer = StringHelpers.asNativeFloatBuffer(ByteBuffer.allocateDirect(64));

    public TextureFrameFilter(RecognizeTrack recognizeTrack, OpenGlTextureFilter openGlTextureFilter) {
        Intrinsics.checkNotNullParameter(recognizeTrack, "bindItem");
        this.clip = recognizeTrack;
        this.frameHost = openGlTextureFilter;
        this.timeAligner = new FrameTimeState();
        this.listeners = new ArrayList();
        this.featureLoaders = new FeatureLoaderMap(this.clip);
        this.timeAligner.setClip(this.clip);
        if (openGlTextureFilter != null) {
            Intrinsics.checkNotNullParameter(this, "receiver");
            // The containment check keeps the filter from being registered twice with the same
            // host.
            if (!openGlTextureFilter.listeners.contains(this)) {
                openGlTextureFilter.listeners.add(this);
            }
        }
        // The loader map is the only resource freed when time leaves the track.
        this.listeners.add(this.featureLoaders);
    }

    @Override // app.video.effect.gl.GlShaderFx
    public void releaseResources() {
        // Host removal is posted to the UI thread, while the loaders are released here; that shuts
        // down their executors, so they must not receive segment updates afterwards.
        ThreadHandlers.getHandler(ThreadHandlers.THREAD_UI).post(new RemoveFromHostTask(this));
        for (Map.Entry<FeatureEnum, SegFrameLoader<?>> entry : this.featureLoaders.loaders.entrySet()) {
            entry.getValue().release();
        }
    }

    @Override // app.video.effect.gl.GlShaderFx
    public void onInit() {
    }

    @Override // app.video.effect.gl.GlShaderFx
    public void drawFrame(NvsCustomVideoFx.RenderContext renderContext) {
        Intrinsics.checkNotNullParameter(renderContext, "renderContext");
        // Times must be refreshed from this render context before the loaders use them; each
        // loader drops frames no longer needed at these times and starts loading new ones in the
        // background.
        this.timeAligner.updateTimes(renderContext);
        FeatureLoaderMap featureLoaderMap = this.featureLoaders;
        long[] alignSegTimes = this.timeAligner.times;
        Objects.requireNonNull(featureLoaderMap);
        Intrinsics.checkNotNullParameter(alignSegTimes, "alignSegTimes");
        for (Map.Entry<FeatureEnum, SegFrameLoader<?>> entry : featureLoaderMap.loaders.entrySet()) {
            entry.getValue().updateSegments(alignSegTimes);
        }
        Intrinsics.checkNotNullParameter(renderContext, "renderContext");
        NvsCustomVideoFx.VideoFrame videoFrame = renderContext.outputVideoFrame;
        // The viewport matches the output frame, which is cleared to transparent black before
        // drawing.
        GLES20.glViewport(0, 0, videoFrame.width, videoFrame.height);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(16384);
        boolean isUpsideDownTexture = renderContext.inputVideoFrame.isUpsideDownTexture;
        // Interleaved x, y, u, v per vertex of a triangle strip; v is flipped for upside-down input.
        this.vertexCoords[0] = -1.0f;
        this.vertexCoords[1] = 1.0f;
        this.vertexCoords[2] = 0.0f;
        this.vertexCoords[3] = isUpsideDownTexture ? 0.0f : 1.0f;
        this.vertexCoords[4] = -1.0f;
        this.vertexCoords[5] = -1.0f;
        this.vertexCoords[6] = 0.0f;
        this.vertexCoords[7] = isUpsideDownTexture ? 1.0f : 0.0f;
        this.vertexCoords[8] = 1.0f;
        this.vertexCoords[9] = 1.0f;
        this.vertexCoords[10] = 1.0f;
        this.vertexCoords[11] = isUpsideDownTexture ? 0.0f : 1.0f;
        this.vertexCoords[12] = 1.0f;
        this.vertexCoords[13] = -1.0f;
        this.vertexCoords[14] = 1.0f;
        this.vertexCoords[15] = isUpsideDownTexture ? 1.0f : 0.0f;
        // Writes all 16 floats from the start, then rewinds so positions read from float 0; with a
        // 16-byte stride each vertex's x, y is followed by its u, v.
        this.vertexBuffer.position(0);
        this.vertexBuffer.put(this.vertexCoords);
        this.vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(this.posAttrLoc, 2, 5126, false, 16, this.vertexBuffer);
        // Starting at float 2 makes the texture attribute read each vertex's u, v with the same
        // 16-byte stride.
        this.vertexBuffer.position(2);
        GLES20.glVertexAttribPointer(this.texCoordAttrLoc, 2, 5126, false, 16, this.vertexBuffer);
        // Binds the input texture to unit 0, matching the sampler value set next.
        GLES20.glActiveTexture(33984);
        GLES20.glBindTexture(3553, renderContext.inputVideoFrame.texId);
        GLES20.glUniform1i(this.samplerLoc, 0);
        GLES20.glEnableVertexAttribArray(this.posAttrLoc);
        GLES20.glEnableVertexAttribArray(this.texCoordAttrLoc);
        // Draws the four vertices as a strip, two triangles covering the viewport, then disables
        // the attribute arrays again.
        GLES20.glDrawArrays(5, 0, 4);
        GLES20.glDisableVertexAttribArray(this.posAttrLoc);
        GLES20.glDisableVertexAttribArray(this.texCoordAttrLoc);
    }

    @Override // app.video.effect.gl.GlShaderFx
    public String fragmentShaderSource() {
        return "uniform sampler2D sampler;\nvarying highp vec2 texCoord;\nvoid main()\n{\n    lowp vec4 samplerColor = texture2D(sampler, texCoord);\n    gl_FragColor = samplerColor;\n}\n";
    }

    @Override // app.video.effect.gl.GlShaderFx
    public String vertexShaderSource() {
        return "attribute highp vec2 posAttr;\nattribute highp vec2 texCoordAttr;\nvarying highp vec2 texCoord;\nvoid main()\n{\n    texCoord = texCoordAttr;\n    gl_Position = vec4(posAttr, 0., 1.);\n}\n";
    }

    @Override // app.video.effect.gl.GlShaderFx
    public void onProgramLinked(int program) {
        this.posAttrLoc = GLES20.glGetAttribLocation(program, "posAttr");
        this.texCoordAttrLoc = GLES20.glGetAttribLocation(program, "texCoordAttr");
        this.samplerLoc = GLES20.glGetUniformLocation(program, "sampler");
    }

    @Override // app.gl.texturepool.TimeListener
    public void onEffectTime(long time) {
        // Time before the in point or after the out point releases every listed resource. For
        // example, with in 1000 and out 5000, time 6000 recycles the loaders while 3000 does
        // nothing; this repeats on each report while time stays outside.
        if (time < this.clip.getInPoint() || time > this.clip.getOutPoint()) {
            Iterator<RenderResource> it = this.listeners.iterator();
            while (it.hasNext()) {
                it.next().release();
            }
        }
    }
}
