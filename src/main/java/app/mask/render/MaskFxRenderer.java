/*
 * Applies a recognition-mask video effect to each frame: it loads per-feature mask data for the
 * drawn time and nearby times, uploads it to GL textures through helper render threads, composites
 * the masks, and draws the frame with a shader program picked by a render-state policy. onInit
 * must run on the GL thread first; it registers this EGL context's upload-thread session and
 * prepares program buffers. onRender then loads, uploads, decides the next state and draws, and
 * releaseResources undoes onInit on the same context. Main-thread methods only set flags, pending
 * states, callbacks or handlers on the shared policy selector, and the next onRender acts on them.
 */
package app.mask.render;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.os.Handler;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import com.meicam.sdk.NvsCustomVideoFx;
import com.eltator.library.base.utils.recognize.MASK_MODE;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.video.core.op.fx.mask.FrameTextureComposer;
import com.eltator.library.video.core.op.fx.mask.policy.MaskFxRenderState;
import com.eltator.library.video.core.op.fx.mask.policy.RenderMode;

import app.mask.io.MaskData;
import app.log.AppLog;
import app.video.effect.gl.GlShaderFx;
import app.gl.texturepool.OpenGlTextureFilter;
import app.gl.texturepool.TimeListener;
import mask.load.cache.BitmapLoadTask;
import mask.load.cache.ClipMaskProcessor;
import mask.load.cache.FeatureMaskCache;
import mask.load.cache.FutureHolder;
import mask.load.cache.MaskReaderThreadFactory;
import mask.load.cache.MaskSource;
import mask.load.cache.MaskTexture;
import mask.load.cache.SingleClipProcessor;
import mask.load.cache.BitmapCache;
import mask.load.cache.ZipLoadTask;
import mask.render.FrameTimeState;
import mask.gl.BitmapUploadTask;
import app.mask.render.gl.BufferUploadTask;
import mask.gl.GlContextRegistry;
import mask.gl.GlContextSession;
import mask.gl.GlRenderThread;
import app.mask.render.program.MaskFxPolicySelector;
import app.mask.fx.gl.MaskFxProgram;
import app.mask.fx.gl.MaskFxRenderStage;
import app.mask.fx.gl.ShaderReleasable;
import recognize.mask.RecognizeTrack;
import recognize.mask.map.RecognizedMap;
import app.track.collect.CollectorRegistry;
import app.track.collect.EventCollector;
import app.util.StringHelpers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Registered as a TimeListener with the optional texture filter manager, so effect times outside
 * the clip release the loader and renderer.
 */
public class MaskFxRenderer extends GlShaderFx implements TimeListener {

    /**
     * Shared by all instances and registered with the collector registry in the static block.
     * onInit adds one and releaseResources subtracts one, so it counts initialised renderers
     * rather than constructed ones.
     */
    public static Metrics metrics = new Metrics();
    /**
     * Holds the extra textures that animation stages render into. onRender creates them on each
     * frame, and they are cleared only on a refresh into a non-animation state while
     * textureReleaseNeeded is set.
     */
    public final FrameTextureComposer textureComposer = new FrameTextureComposer();
    /**
     * Composites the feature mask textures into the texture id that drawFrame passes to the
     * selected program. Its filters are set up in onInit.
     */
    public final MaskRenderer frameRenderer = new MaskRenderer(true);
    /**
     * Holds the current and pending render state, the render mode, one program per state and the
     * active texture ids. The GL thread and the main-thread methods both write its fields.
     */
    public final MaskFxPolicySelector policySelector = new MaskFxPolicySelector();
    /**
     * Set from the state decision in onRender and cleared again within that same call.
     */
    public volatile boolean needsProgramRefresh = false;
    /**
     * Read only in onRender: when it is true and the refreshed state is not an animation state,
     * the composer textures are cleared and the flag is reset.
     */
    public volatile boolean textureReleaseNeeded = false;
    /**
     * Filled by the constructor with the mask loader and the frame renderer; onEffectTime releases
     * every entry when the effect time leaves the clip range.
     */
    public final List<RenderResource> listeners = new ArrayList<>();
    /**
     * Read by onRender's draw, onEffectTime and clearCache, so the volatile field lets a new clip
     * become visible to the GL thread.
     */
    public volatile RecognizeTrack clip;
    /**
     * May be null. When it is present, onInit adds this renderer to its listeners once and
     * releaseResources removes it.
     */
    public final OpenGlTextureFilter manager;
    public final MaskSource maskLoader;
    /**
     * Per-frame timing: onRender refreshes its times array from each render context, and entry 0
     * is the frame being drawn.
     */
    public final FrameTimeState maskData;

    static {
        // Registering at class load makes the counter visible to collectors before any renderer
        // exists.
        CollectorRegistry.register("MaskFx", metrics);
    }

    public MaskFxRenderer(RecognizeTrack bindClip, @Nullable OpenGlTextureFilter manager) {
        this.clip = bindClip;
        this.manager = manager;
        // Video clips get a ClipMaskProcessor and every other clip a SingleClipProcessor.
        maskLoader = bindClip.isVideo() ? new ClipMaskProcessor(bindClip) : new SingleClipProcessor(bindClip);
        maskData = new FrameTimeState();
        // Binds the timing state to the same clip the loader reads from.
        maskData.bindClip(bindClip);
        listeners.add(maskLoader);
        listeners.add(frameRenderer);
    }

    @Override
    public String fragmentShaderSource() {
        // Both shader sources come from the program of the current state, so a createProgram call
        // after a state change builds that state's shaders.
        return policySelector.selectProgram(policySelector.currentState).getFragmentShader();
    }

    @Override
    public String vertexShaderSource() {
        return policySelector.selectProgram(policySelector.currentState).getVertexShader();
    }

    @Override
    public void releaseResources() {
        // Each of the eight per-state programs is destroyed before the composer, the caches, the
        // threads and the bitmaps are released.
        final MaskFxPolicySelector selector = policySelector;
        selector.grayScaleProgram.destroy();
        selector.editProgram.destroy();
        selector.oriToSegAnimProgram.destroy();
        selector.segToOriAnimProgram.destroy();
        selector.segToSegAnimProgram.destroy();
        selector.transparentProgram.destroy();
        selector.blendProgram.destroy();
        selector.originalProgram.destroy();
        // Release texture combiner
        final FrameTextureComposer composer = textureComposer;
        composer.clearGlTexture();
        // Release cached textures
        final EGLContext eglContext = EGL14.eglGetCurrentContext();
        final ClipMaskProcessor loader = (ClipMaskProcessor) maskLoader;
        // Releases every feature's cached mask texture held by the loader.
        for (Map.Entry<FeatureEnum, FeatureMaskCache> entry : loader.featureCaches.entrySet()) {
            entry.getValue().release();
        }
        // Release loading threads
        synchronized (GlContextRegistry.INSTANCE) {
            final ReentrantReadWriteLock registryLock = GlContextRegistry.lock;
            final ReentrantReadWriteLock.ReadLock readLock = registryLock.readLock();
            // Read locks held by this thread are dropped while the write lock is taken
            final int readHoldCount = registryLock.getWriteHoldCount() == 0 ? registryLock.getReadHoldCount() : 0;
            for (int i = 0; i < readHoldCount; i++) {
                readLock.unlock();
            }
            final ReentrantReadWriteLock.WriteLock writeLock = registryLock.writeLock();
            writeLock.lock();
            final GlContextSession session;
            try {
                final ConcurrentHashMap<EGLContext, GlContextSession> sessions = GlContextRegistry.sessions;
                session = sessions.get(eglContext);
                // The session leaves the registry only when its release returns true; otherwise it
                // stays registered for later lookups on this context.
                if (session != null && session.release()) {
                    sessions.remove(eglContext);
                }
            } finally {
                // Read holds are taken back before the write lock is dropped, which the lock
                // allows as a downgrade, so the thread never runs unlocked in between.
                for (int i = 0; i < readHoldCount; i++) {
                    readLock.lock();
                }
                writeLock.unlock();
            }
            // Logs only when this context actually had a session.
            if (session != null) {
                AppLog.debug("MaskGLInstance", "remove managers count:" + GlContextRegistry.sessions.size());
            }
        }
        // Recycle loaded bitmaps and stop background loading
        final BitmapCache pathLoader = loader.bitmapCache;
        // Bitmaps set aside from dropped loads are recycled unless they are already recycled.
        for (Bitmap bitmap : pathLoader.recycledBitmaps) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        // Only finished results that are Bitmaps get recycled; any other value, such as a mask
        // file, is skipped.
        for (Map.Entry entry : pathLoader.entries.entrySet()) {
            final Object result = ((FutureHolder) entry.getValue()).value;
            if (!(result instanceof Bitmap)) {
                continue;
            }
            final Bitmap bitmap = (Bitmap) result;
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        pathLoader.entries.clear();
        // shutdown accepts no new tasks, so the pool is replaced below with a fresh one of the
        // same size and thread factory.
        pathLoader.executor.shutdown();
        // A later onRender loads through a new pool, which starts no thread until a load is
        // submitted.
        pathLoader.executor = Executors.newFixedThreadPool(pathLoader.threadCount, MaskReaderThreadFactory.instance);
        // Release rendering thread
        frameRenderer.release();
        if (null != manager) {
            manager.listeners.remove(this);
        }
        // Balances the increment in onInit.
        metrics.count--;
    }

    @Override
    public void drawFrame(NvsCustomVideoFx.RenderContext context) {
        // Animation stages first render into the texture composer using the frame timing. The
        // program of the current state is then looked up again and draws with the active ids at
        // the output frame size.
        MaskFxProgram maskFxProgram = policySelector.selectProgram(policySelector.currentState);
        if (maskFxProgram instanceof MaskFxRenderStage) {
            ((MaskFxRenderStage) maskFxProgram).render(textureComposer, maskData);
        }
        final NvsCustomVideoFx.VideoFrame outputVideoFrame = context.outputVideoFrame;
        policySelector.selectProgram(policySelector.currentState).draw(clip, maskData, policySelector.activeProgramId, policySelector.activeTextureId, outputVideoFrame.width, outputVideoFrame.height);
    }

    @Override
    public void onProgramLinked(int program) {
        // Links the stored this.program rather than the argument; every call shown here passes
        // this.program, so the two match.
        policySelector.selectProgram(policySelector.currentState).linkProgram(this.program);
    }

    @Override
    public void onInit() {
        // Register drawing threads for the current GL context
        final EGLContext eglContext = EGL14.eglGetCurrentContext();
        final ReentrantReadWriteLock registryLock = GlContextRegistry.lock;
        final ReentrantReadWriteLock.ReadLock readLock = registryLock.readLock();
        // Read locks held by this thread are dropped while the write lock is taken
        final int readHoldCount = registryLock.getWriteHoldCount() == 0 ? registryLock.getReadHoldCount() : 0;
        for (int i = 0; i < readHoldCount; i++) {
            readLock.unlock();
        }
        final ReentrantReadWriteLock.WriteLock writeLock = registryLock.writeLock();
        writeLock.lock();
        GlContextSession session;
        try {
            final ConcurrentHashMap<EGLContext, GlContextSession> sessions = GlContextRegistry.sessions;
            session = sessions.get(eglContext);
            // The first renderer on a context creates and registers the session under the write
            // lock, so two threads cannot each create one.
            if (session == null) {
                session = new GlContextSession();
                sessions.put(eglContext, session);
            }
        } finally {
            for (int i = 0; i < readHoldCount; i++) {
                readLock.lock();
            }
            writeLock.unlock();
        }
        // Locking the session makes the count increase and the started check one step, so threads
        // start once per session: i from 0 through 5 starts six GlRenderThreads bound to this
        // context.
        synchronized (session) {
            session.refCount++;
            if (!session.started) {
                for (int i = 0; i <= 5; i++) {
                    final GlRenderThread thread = new GlRenderThread(eglContext, session);
                    session.threads.add(thread);
                    thread.start();
                }
                session.started = true;
            }
        }
        AppLog.debug("MaskGLInstance", "init managers count:" + GlContextRegistry.sessions.size());
        final MaskFxPolicySelector selector = policySelector;
        // A state requested before initialisation takes effect now, so the first shader sources
        // come from it.
        if (selector.pendingState != null && selector.pendingState != selector.currentState) {
            selector.currentState = selector.pendingState;
            selector.pendingState = null;
        }
        // Buffers for all eight programs are created up front, because onRender may switch to any
        // state without coming back here.
        selector.originalProgram.createBuffers();
        selector.blendProgram.createBuffers();
        selector.segToOriAnimProgram.createBuffers();
        selector.segToSegAnimProgram.createBuffers();
        selector.oriToSegAnimProgram.createBuffers();
        selector.editProgram.createBuffers();
        selector.transparentProgram.createBuffers();
        selector.grayScaleProgram.createBuffers();
        // Initialize shader
        frameRenderer.initFilters();
        // Bind external manager event listener
        if (null != manager) {
            // The contains check keeps a single entry when onInit runs more than once.
            if (!manager.listeners.contains(this)) {
                manager.listeners.add(this);
            }
        }
        // Paired with the decrement in releaseResources.
        metrics.count++;
    }

    @Override
    public void onRender(NvsCustomVideoFx.RenderContext context) {
        // Catches the checked exceptions from waiting on uploads and loaded values and rethrows
        // them unchanged without declaring them.
        try {
            checkGlError("onRender");
            // Must come first, because all later loading and the frame index read the times it
            // sets.
            maskData.updateTimes(context);
            // First check if you need to create a new texture compositor in the rendered thread
            final FrameTextureComposer composer = textureComposer;
            composer.createGlTexture();
            final FrameTimeState maskData = this.maskData;
            final MaskFxPolicySelector modeSelector = policySelector;
            final MaskRenderer renderer = frameRenderer;
            // ADD is the default mask mode unless a CUSTOM mask texture supplies its own.
            MASK_MODE maskMode = MASK_MODE.ADD;
            // Both ids reset to -1 on each frame. A frame without an ORIGIN texture or a render
            // feature therefore draws with -1, and the state decision sees activeTextureId <= 0.
            modeSelector.activeProgramId = -1;
            modeSelector.activeTextureId = -1;
            final ClipMaskProcessor loader = (ClipMaskProcessor) maskLoader;
            final RecognizeTrack clip = loader.clip;
            Map<FeatureEnum, String> outputPaths = null;
            // Grayscale page mode collects masks without the policy, whatever the clip's category
            // range says.
            boolean usePolicy = clip.getRecognizeCategoryRange(null).usePolicy();
            if (modeSelector.renderMode == RenderMode.GRAYSCALE_PAGE) {
                usePolicy = false;
            }
            final EGLContext eglContext = EGL14.eglGetCurrentContext();
            final long[] times = maskData.times;
            // Only times[0] is drawn; the other times are loaded ahead of use.
            final long frameTimeUs = times[0];
            // Stitching real-time request list
            Map<String, FeatureEnum> requestPaths = new HashMap<>();
            for (int idx = 0; idx < times.length; idx++) {
                final Map<FeatureEnum, String> mapResult = loader.collectMasks(times[idx], false, usePolicy);
                // Only the result for the drawn time decides which textures are uploaded and
                // drawn.
                if (idx == 0) {
                    outputPaths = mapResult;
                }
                for (Map.Entry<FeatureEnum, String> entry : mapResult.entrySet()) {
                    requestPaths.put(entry.getValue(), entry.getKey());
                }
            }
            // Collect loading requests, dropping tasks that are no longer requested
            final BitmapCache pathLoader = loader.bitmapCache;
            // Frame index at 33333 us per frame
            final int frameIndex = (int) (frameTimeUs / 33333L);
            // Example: frameTimeUs 1000000 divided by 33333 gives 30 after integer truncation, and
            // that becomes lastIndex and each new texture's lastFrame.
            pathLoader.lastIndex = frameIndex;
            // Refilled with every requested path, then trimmed by the loop below so that only
            // paths without an entry remain.
            pathLoader.featureByPath.clear();
            pathLoader.featureByPath.putAll(requestPaths);
            final Iterator iterator = pathLoader.entries.entrySet().iterator();
            while (iterator.hasNext()) {
                final Map.Entry entry = (Map.Entry) iterator.next();
                // An entry that is still requested stays and is removed from featureByPath, so it
                // is not submitted again. Any other entry is removed, and its bitmap, if any, is
                // kept once for reuse.
                if (pathLoader.featureByPath.containsKey(entry.getKey())) {
                    pathLoader.featureByPath.remove(entry.getKey());
                    continue;
                }
                iterator.remove();
                final Object result = ((FutureHolder) entry.getValue()).value;
                if (result instanceof Bitmap && !pathLoader.recycledBitmaps.contains(result)) {
                    pathLoader.recycledBitmaps.add((Bitmap) result);
                }
            }
            // Each path left over is submitted once: ORIGIN paths decode into bitmaps, and every
            // other feature loads through ZipLoadTask.
            for (Map.Entry<String, FeatureEnum> entry : pathLoader.featureByPath.entrySet()) {
                final Future future;
                switch (entry.getValue()) {
                    case ORIGIN: {
                        // Reuse a mutable bitmap of a dropped task if there is one
                        Bitmap reusable = null;
                        // Immutable bitmaps are pruned from the reuse list first, then the first
                        // mutable one is handed to the task. With none left, the task gets null.
                        if (!pathLoader.recycledBitmaps.isEmpty()) {
                            final Iterator<Bitmap> bitmaps = pathLoader.recycledBitmaps.iterator();
                            while (bitmaps.hasNext()) {
                                if (!bitmaps.next().isMutable()) {
                                    bitmaps.remove();
                                }
                            }
                            if (!pathLoader.recycledBitmaps.isEmpty()) {
                                reusable = pathLoader.recycledBitmaps.remove(0);
                            }
                        }
                        future = pathLoader.executor.submit(new BitmapLoadTask(pathLoader, entry, reusable));
                        break;
                    }
                    default:
                        future = pathLoader.executor.submit(new ZipLoadTask(pathLoader, entry));
                        break;
                }
                // The holder keeps the future together with its feature, so later frames can match
                // the entry by path and read its value.
                pathLoader.entries.put(entry.getKey(), new FutureHolder<>(future, entry.getValue()));
            }
            // Upload the loaded masks into textures
            Map<FeatureEnum, MaskTexture> maskTextures = new HashMap<>();
            // For each feature at the drawn time, the cached texture is reused when its path
            // matches, a fresh upload happens when the loaded value is present, and the feature is
            // skipped otherwise.
            for (Map.Entry<FeatureEnum, String> entry : outputPaths.entrySet()) {
                final FeatureMaskCache cache = loader.featureCaches.get(entry.getKey());
                final String cachePath = entry.getValue();
                final MaskTexture texture;
                if (entry.getKey() == FeatureEnum.ORIGIN) {
                    // May be null while nothing is loaded for this path, in which case this frame
                    // gets no ORIGIN texture unless the cached path matches.
                    final Bitmap bitmap = (Bitmap) loader.bitmapCache.get(entry.getValue());
                    // A matching path means the texture already holds this mask, so no upload is
                    // needed.
                    if (Objects.equals(cachePath, cache.cachePath)) {
                        texture = cache.key;
                    } else if (bitmap != null) {
                        final MASK_MODE originMode = MASK_MODE.ADD;
                        final CountDownLatch latch = new CountDownLatch(1);
                        final int[] textureIds = cache.getBuffer(bitmap.getWidth(), bitmap.getHeight(), false);
                        final int textureId = textureIds[0];
                        // The callback only counts the latch down, so await below returns once the
                        // upload task invokes it.
                        final Function0<Unit> callback = () -> {
                            latch.countDown();
                            return Unit.INSTANCE;
                        };
                        final ReentrantReadWriteLock.ReadLock lock = GlContextRegistry.lock.readLock();
                        lock.lock();
                        final GlContextSession session;
                        try {
                            session = GlContextRegistry.sessions.get(eglContext);
                        } finally {
                            lock.unlock();
                        }
                        // With no session for this context, the callback runs at once, so await
                        // does not block and nothing is uploaded, yet the cache still records the
                        // path.
                        if (session == null) {
                            callback.invoke();
                        } else {
                            // An idle render thread of the session is taken, and the upload is
                            // posted to its handler together with the thread itself.
                            final GlRenderThread thread = session.idleThreads.take();
                            final Handler handler = thread.handler;
                            handler.post(new BitmapUploadTask(textureId, bitmap, thread, callback));
                        }
                        // Waiting keeps the texture from being drawn before its upload has
                        // finished.
                        latch.await();
                        cache.cachePath = cachePath;
                        // The frame index is stored so that clearCache can target the textures of
                        // this frame.
                        cache.lastFrame = frameIndex;
                        cache.key = new MaskTexture(textureIds[0], originMode, false);
                        texture = cache.key;
                    } else {
                        texture = null;
                    }
                } else {
                    final MaskData maskFile = (MaskData) loader.bitmapCache.get(entry.getValue());
                    if (Objects.equals(cachePath, cache.cachePath)) {
                        texture = cache.key;
                    } else if (maskFile != null) {
                        final ByteBuffer buffer;
                        // Key frames carry their data in frame, which must be non-null; other mask
                        // files use mask.
                        if (maskFile.iFrame) {
                            buffer = maskFile.frame;
                            Objects.requireNonNull(buffer);
                        } else {
                            buffer = maskFile.mask;
                        }
                        final int[] textureIds = cache.getBuffer(maskFile.width, maskFile.height, true);
                        final CountDownLatch latch = new CountDownLatch(1);
                        final int width = maskFile.width;
                        final int height = maskFile.height;
                        final int textureId = textureIds[0];
                        final Function0<Unit> callback = () -> {
                            latch.countDown();
                            return Unit.INSTANCE;
                        };
                        final ReentrantReadWriteLock.ReadLock lock = GlContextRegistry.lock.readLock();
                        lock.lock();
                        final GlContextSession session;
                        try {
                            session = GlContextRegistry.sessions.get(eglContext);
                        } finally {
                            lock.unlock();
                        }
                        if (session == null) {
                            callback.invoke();
                        } else {
                            final GlRenderThread thread = session.idleThreads.take();
                            final Handler handler = thread.handler;
                            handler.post(new BufferUploadTask(textureId, width, height, buffer, thread, callback));
                        }
                        latch.await();
                        cache.cachePath = cachePath;
                        cache.lastFrame = frameIndex;
                        // Keeps the mask file's mode and key-frame flag, which are read back when
                        // the feature is CUSTOM.
                        cache.key = new MaskTexture(textureIds[0], maskFile.mode, maskFile.iFrame);
                        texture = cache.key;
                    } else {
                        texture = null;
                    }
                }
                // Features with no texture yet are left out of the map and count as absent for
                // this frame.
                if (null == texture) {
                    continue;
                }
                maskTextures.put(entry.getKey(), texture);
            }
            // A null feature skips compositing, so activeTextureId stays -1 for this frame.
            final FeatureEnum render = loader.selectFeature(frameTimeUs);
            MaskTexture fullUpdate = maskTextures.get(FeatureEnum.ORIGIN);
            // When present, the ORIGIN texture id is what the draw call receives as
            // activeProgramId.
            if (fullUpdate != null) {
                modeSelector.activeProgramId = fullUpdate.textureId;
            }
            if (null != render) {
                final int ordinal = render.ordinal();
                int mask = -1;
                int textureId = -1;
                boolean keyFrame = false;
                MaskTexture ref;
                // The render feature's own texture becomes the mask only for enum ordinals 1 and
                // 3; otherwise mask stays -1.
                if ((ordinal == 1 || ordinal == 3) && (ref = maskTextures.get(render)) != null) {
                    mask = ref.textureId;
                }
                // The CUSTOM texture supplies the id, the key-frame flag and the mode. Without it,
                // composite receives -1, false and ADD.
                ref = maskTextures.get(FeatureEnum.CUSTOM);
                if (null != ref) {
                    textureId = ref.textureId;
                    keyFrame = ref.isKeyFrame;
                    maskMode = ref.mode;
                }
                // The composite at the frame's size becomes activeTextureId, which the state
                // decision below compares against 0.
                modeSelector.activeTextureId = renderer.composite(mask, textureId, maskMode, keyFrame, maskData.getFrame().width, maskData.getFrame().height);
            }
            // Select the next render state from the render mode, the current state and the loaded masks
            boolean rebuild;
            // A forced refresh, set by showMask, by a finished animation or by a handled release
            // request, skips the decision; the state it wants is already in pendingState.
            if (modeSelector.forceRefresh) {
                modeSelector.forceRefresh = false;
                rebuild = true;
            } else {
                final int current = modeSelector.currentState.ordinal();
                MaskFxRenderState nextState = null;
                boolean showOriginal = false;
                // The choice depends on the mode ordinal and the current state ordinal. Example:
                // mode 2, current 0 and activeTextureId 5 give GRAY_SCALE_MASK and a rebuild; with
                // activeTextureId -1 nothing changes and there is no rebuild.
                switch (modeSelector.renderMode.ordinal()) {
                    case 0:
                        // Example: in mode 0 with current state 0 and render CHROMA, showOriginal
                        // is set and the frame moves to ORIGINAL.
                        if (current == 0) {
                            if (render == FeatureEnum.CHROMA || render == FeatureEnum.ORIGIN) {
                                showOriginal = true;
                            } else if (modeSelector.activeTextureId > 0) {
                                nextState = MaskFxRenderState.BLEND_MASK;
                            }
                        } else if (current == 1) {
                            if (modeSelector.activeTextureId > 0) {
                                nextState = MaskFxRenderState.BLEND_MASK;
                            }
                        } else if (current != 2) {
                            nextState = MaskFxRenderState.BLEND_MASK;
                        } else if (render == FeatureEnum.CHROMA || render == FeatureEnum.ORIGIN) {
                            showOriginal = true;
                        } else if (modeSelector.activeTextureId < 0) {
                            nextState = MaskFxRenderState.TRANSPARENT;
                        }
                        break;
                    case 1:
                        if (current == 0) {
                            if (modeSelector.activeTextureId > 0) {
                                nextState = MaskFxRenderState.BLEND_MASK;
                            } else if (render == FeatureEnum.ORIGIN || render == FeatureEnum.CHROMA) {
                                showOriginal = true;
                            }
                        } else if (current == 1) {
                            if (render != FeatureEnum.ORIGIN && render != FeatureEnum.CHROMA) {
                                nextState = modeSelector.activeTextureId <= 0 ? MaskFxRenderState.TRANSPARENT : MaskFxRenderState.BLEND_MASK;
                            }
                        } else if (current == 2) {
                            if (render == FeatureEnum.ORIGIN || render == FeatureEnum.CHROMA) {
                                showOriginal = true;
                            } else if (modeSelector.activeTextureId < 0) {
                                nextState = MaskFxRenderState.TRANSPARENT;
                            }
                        } else if (current != 4 && current != 5 && current != 6) {
                            nextState = MaskFxRenderState.BLEND_MASK;
                        }
                        break;
                    case 2:
                        if (current == 0) {
                            if (modeSelector.activeTextureId > 0) {
                                nextState = MaskFxRenderState.GRAY_SCALE_MASK;
                            }
                        } else if (current == 7) {
                            if (modeSelector.activeTextureId <= 0) {
                                nextState = MaskFxRenderState.TRANSPARENT;
                            }
                        } else {
                            nextState = modeSelector.activeTextureId > 0 ? MaskFxRenderState.GRAY_SCALE_MASK : MaskFxRenderState.TRANSPARENT;
                        }
                        break;
                    case 3:
                        // Mode 3 always moves to EDIT_MASK unless that is already the state.
                        if (modeSelector.currentState != MaskFxRenderState.EDIT_MASK) {
                            nextState = MaskFxRenderState.EDIT_MASK;
                        }
                        break;
                    default:
                        break;
                }
                if (showOriginal) {
                    // ORIGINAL overrides whatever state the switch chose.
                    nextState = MaskFxRenderState.ORIGINAL;
                }
                // A state equal to the current one still triggers a rebuild, which just reselects
                // and uses the same program.
                if (nextState != null) {
                    modeSelector.pendingState = nextState;
                    rebuild = true;
                } else {
                    rebuild = false;
                }
            }
            needsProgramRefresh = rebuild;
            if (needsProgramRefresh) {
                needsProgramRefresh = false;
                final MaskFxPolicySelector selector = this.policySelector;
                // The pending state is applied only when it differs, and it is cleared either way.
                if (selector.pendingState != null && selector.pendingState != selector.currentState) {
                    selector.currentState = selector.pendingState;
                }
                selector.pendingState = null;
                // A cached id of 0 means the state's program has not been built, so it is created
                // from that state's shaders and then linked.
                final int cachedProgram = selector.selectProgram(selector.currentState).getProgram();
                AppLog.debug("MaskFxPolicySelector",
                        StringHelpers.newBuilder("refreshShaderProgram - getShaderParams>").append(selector.currentState.name()).toString());
                this.program = cachedProgram;
                boolean programReady = true;
                if (cachedProgram == 0) {
                    final int created = createProgram(vertexShaderSource(), fragmentShaderSource());
                    this.program = created;
                    if (created == 0) {
                        AppLog.error("MaskFxPolicySelector",
                                new StringBuilder().append("createProgram:").append(this.program).toString());
                        // On failure this.program stays 0, and onRender then returns before
                        // drawing.
                        programReady = false;
                    } else {
                        GLES20.glUseProgram(created);
                        onProgramLinked(this.program);
                    }
                } else {
                    GLES20.glUseProgram(cachedProgram);
                }
                if (programReady) {
                    // Animation states need the composer textures, other states may release them
                    final MaskFxRenderState currentState = this.policySelector.currentState;
                    // Animation states get composer textures; any other state clears them only
                    // when a release was flagged.
                    if (currentState != MaskFxRenderState.SEG_TO_ORI_ANIM && currentState != MaskFxRenderState.SEG_TO_SEG_ANIM
                            && currentState != MaskFxRenderState.ORI_TO_SEG_ANIM) {
                        if (textureReleaseNeeded) {
                            textureComposer.clearGlTexture();
                            textureReleaseNeeded = false;
                        }
                    } else {
                        textureComposer.createGlTexture();
                    }
                }
            } else {
                // With no state change, this.program is reused, and it is rebuilt if onCleanup
                // reset it to 0.
                final int program = this.program;
                if (program != 0) {
                    GLES20.glUseProgram(program);
                } else {
                    final int created = createProgram(vertexShaderSource(), fragmentShaderSource());
                    this.program = created;
                    if (created != 0) {
                        GLES20.glUseProgram(created);
                        onProgramLinked(this.program);
                    } else {
                        AppLog.error("MaskFxPolicySelector",
                                new StringBuilder().append("createProgram:").append(this.program).toString());
                    }
                }
            }
            boolean programInvalid = this.program == 0;
            // A missing program skips the draw and all the post-draw state handling.
            if (programInvalid) {
                return;
            }
            // Draw the effect in the selected model
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, context.outputVideoFrame.texId);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
                    GLES20.GL_NEAREST);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER,
                    GLES20.GL_NEAREST);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, context.outputVideoFrame.texId, 0);
            drawFrame(context);
            // Detaching afterwards keeps later GL work from writing into the output texture.
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, 0, 0);
            // An animation program that has finished switches the rendering state to its target
            final MaskFxPolicySelector selector = this.policySelector;
            final MaskFxProgram activeProgram = selector.selectProgram(selector.currentState);
            if (activeProgram instanceof MaskFxRenderStage) {
                final MaskFxRenderState nextState = ((MaskFxRenderStage) activeProgram).getRenderState();
                if (nextState != selector.currentState) {
                    // The switch happens on the next frame through forceRefresh, and any target
                    // other than BLEND_MASK or ORIGINAL throws.
                    if (nextState != MaskFxRenderState.BLEND_MASK && nextState != MaskFxRenderState.ORIGINAL) {
                        throw new RuntimeException("Please note that the animation mode only allows switching to the original image or blend");
                    }
                    selector.pendingState = nextState;
                    selector.forceRefresh = true;
                }
            }
            // A request from scheduleRelease is handled once. In modes 0 and 1 the state returns
            // to BLEND_MASK on the next frame, and the three animation programs lose their handler
            // and shaders.
            if (selector.releaseRequested) {
                selector.releaseRequested = false;
                final int ordinal = selector.renderMode.ordinal();
                if (ordinal == 0 || ordinal == 1) {
                    if (selector.currentState != MaskFxRenderState.BLEND_MASK) {
                        selector.pendingState = MaskFxRenderState.BLEND_MASK;
                        selector.forceRefresh = true;
                    }
                }
                AppLog.debug("MaskFxPolicySelector", "bindHandler--releaseHandler");
                selector.segToOriAnimProgram.setHandler(null);
                selector.segToSegAnimProgram.setHandler(null);
                selector.oriToSegAnimProgram.setHandler(null);
                AppLog.debug("MaskFxPolicySelector", "releaseAnimShader");
                selector.segToOriAnimProgram.releaseShader();
                selector.segToSegAnimProgram.releaseShader();
                selector.oriToSegAnimProgram.releaseShader();
            }
            // After each drawn frame, mode 0 releases the edit shader and all three animation
            // shaders, mode 3 releases the edit shader, and other modes release nothing.
            final int ordinal = selector.renderMode.ordinal();
            if (ordinal != 0) {
                if (ordinal == 3) {
                    ((ShaderReleasable) selector.editProgram).releaseShader();
                }
            } else {
                ((ShaderReleasable) selector.editProgram).releaseShader();
                AppLog.debug("MaskFxPolicySelector", "releaseAnimShader");
                selector.segToOriAnimProgram.releaseShader();
                selector.segToSegAnimProgram.releaseShader();
                selector.oriToSegAnimProgram.releaseShader();
            }
        } catch (InterruptedException | ExecutionException e) {
            // rethrow never returns, so the throw here only satisfies the compiler.
            throw rethrow(e);
        }
    }

    @MainThread
    public void bindHandler(Handler handler) {
        AppLog.debug("MaskFxPolicySelector", "bindHandler--binderHandler");
        // All three animation programs share one handler, and a handled release request clears it
        // again on the GL thread.
        policySelector.segToOriAnimProgram.setHandler(handler);
        policySelector.segToSegAnimProgram.setHandler(handler);
        policySelector.oriToSegAnimProgram.setHandler(handler);
    }

    /**
     * Clears the cached mask textures and loading tasks of the bound clip.
     *
     * @param map         recognition result the bound clip must use
     * @param glContextId frame index whose cache is cleared, or -2 to clear all
     */
    public void clearCache(RecognizedMap map, int glContextId) {
        // Acts only while the bound clip still uses this exact map instance, compared by identity.
        if (clip != null && clip.getRecognizedMap() == map) {
            final ClipMaskProcessor loader = (ClipMaskProcessor) maskLoader;
            for (Map.Entry<FeatureEnum, FeatureMaskCache> entry : loader.featureCaches.entrySet()) {
                final FeatureMaskCache cache = entry.getValue();
                // Example: 42 resets only the features whose lastFrame is 42, and -2 resets every
                // feature. A reset makes the next onRender upload that feature again.
                if (glContextId != cache.lastFrame && glContextId != -2) {
                    continue;
                }
                cache.cachePath = null;
                cache.lastFrame = -1;
                cache.key = null;
            }
            final BitmapCache pathLoader = loader.bitmapCache;
            // Cleared entries are not added to the reuse list, so the next onRender submits their
            // loads again.
            if (glContextId == -2 || glContextId == pathLoader.lastIndex) {
                AppLog.info("SinglePathLoader", "clean");
                pathLoader.entries.clear();
            }
        }
    }

    @MainThread
    public void scheduleRelease() {
        // Only sets the flag; the release itself runs at the end of the next onRender, on the GL
        // thread.
        policySelector.releaseRequested = true;
    }

    @MainThread
    public void showMask(MaskStateHolder MaskFxAnimPresenter, MaskFxRenderState MaskFxRenderState) {
        // Only animation-stage programs are accepted; others are ignored. The forced refresh and
        // the pending state make the next onRender switch to the stage, which reports through the
        // presenter callback.
        MaskFxProgram MaskFxProgram = policySelector.selectProgram(MaskFxRenderState);
        if (MaskFxProgram instanceof MaskFxRenderStage) {
            AppLog.debug("MaskFxPolicySelector", StringHelpers.newBuilder("show mask name ").append(MaskFxRenderState.name()).toString());
            policySelector.forceRefresh = true;
            if (policySelector.pendingState != MaskFxRenderState) {
                policySelector.pendingState = MaskFxRenderState;
            }
            ((MaskFxRenderStage) MaskFxProgram).setCallback(MaskFxAnimPresenter);
        }
    }

    @Override
    public void onEffectTime(long effectTime) {
        final RecognizeTrack clip = this.clip;
        // Returns while effectTime lies within the inclusive clip range. Example: with in 0 and
        // out 5000000, 5000000 returns, while 5000001 releases every listener.
        if (!(effectTime < clip.getInPoint() || effectTime > clip.getOutPoint())) {
            return;
        }
        final List<RenderResource> copy = listeners;
        for (RenderResource listener : copy) {
            listener.release();
        }
    }

    @Override
    public void onCleanup() {
        releaseResources();
        // Zeroing the program makes onRender build a program again if the effect is drawn after
        // cleanup.
        program = 0;
    }

    /**
     * Live mask renderers, counted for the memory collectors.
     */
    public static final class Metrics implements EventCollector {
        /**
         * Incremented in onInit and decremented in releaseResources.
         */
        public int count;
    }

    // Rethrows a checked exception from a method that cannot declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure turns the cast into an unchecked one, so the checked exception propagates as it
        // is. The RuntimeException return type lets callers write throw rethrow(e), even though
        // the method never returns.
        throw (T) thrown;
    }

}
