/*
 * Wires the app's concrete services into static service holders, so other modules reach them
 * through their interfaces. installAll first passes a VideoUtilsImpl to IVideoUtils' Companion
 * set. It then runs a fixed sequence of blocks, each of which reads a holder, checks it and the
 * implementation for null, and stores the implementation in that holder's value field. Most
 * implementations are freshly constructed; only ConfigService and MaskTimeSetter receive existing
 * INSTANCE singletons. Several bound classes are this package's adapters, such as BeautyProvider,
 * ModelRequestProvider and VideoProbeProvider, which forward to other singletons. The method ends
 * with memory-check setup and a read of ValueHolder.Companion.
 */
package app.provider;

import app.beauty.manager.BeautyManager;
import app.dex.ValueHolder;
import app.editor.intercept.EmptyAttachInterceptor;
import app.memory.check.MemoryCheckManager;
import app.memory.monitor.DebugConfig;
import app.platform.ExceptionReporter;
import app.platform.MaskStyleProvider;
import app.platform.MosaicBitmapProvider;
import app.platform.VideoUtilsImpl;
import app.recognize.spi.ConfigProvider;
import app.recognize.spi.FlagProvider;
import app.recognize.spi.ModelProvider;
import app.recognize.spi.ResultFactory;
import app.recognize.spi.ResultProvider;
import app.recognize.spi.VideoProbe;
import app.service.BitmapLoader;
import app.service.CacheDirProvider;
import app.service.ConfigAccess;
import app.service.EffectProvider;
import app.service.TrackingProvider;
import app.core.common.provider.BitmapProvider;
import app.core.common.provider.ClipAttributeProvider;
import app.core.common.provider.ConfigService;
import app.core.common.provider.ElementFilter;
import app.core.common.provider.ErrorHandler;
import app.core.common.provider.ExecutorProvider;
import app.core.common.provider.FeatureFileProvider;
import app.core.common.provider.FeatureLogger;
import app.core.common.provider.MaskResProvider;
import app.core.common.provider.MaskTimeSetter;
import app.core.common.provider.SizeProvider;
import app.core.common.provider.StringProvider;
import app.core.common.provider.TimeProvider;
import app.video.bridge.BitmapCache;
import app.video.bridge.CounterSource;
import app.video.bridge.EventBus;
import app.video.bridge.ImageOps;
import app.video.bridge.MaskBlender;
import app.video.bridge.PlayerProvider;
import app.video.bridge.PoseSource;
import app.video.bridge.RecordSource;
import app.video.bridge.RecorderFactory;
import app.video.bridge.ResourceNames;
import app.video.bridge.StatsReporter;
import app.video.bridge.SyncResultSource;
import com.eltator.library.video.bean.utils.IVideoUtils;
import com.eltator.memorycheck.MemoryCheckService;
import com.eltator.vanilla.providers.MemoryMonitorLogAction;
import com.eltator.vanilla.providers.VideoSeekThumbnailRecorderFactory;
import kotlin.jvm.internal.Intrinsics;
import java.util.Objects;
import mask.time.MaskTimeProvider;

/**
 * Holds no state; installAll is the only entry point and writes one implementation into each
 * service holder's value.
 */
public final class ServiceInstaller {

    /**
     * Binds the app's implementations to the service holders.
     */
    public static final void installAll() {
        // Every block has the same shape: take the holder's Companion, build or fetch an
        // implementation, then store it in the holder's value. A second call replaces each value
        // with newly built objects, except where a shared INSTANCE is bound. Each block touches
        // only its own holder, so the order between blocks does not matter to this method.
        IVideoUtils.Companion.set(new VideoUtilsImpl());

        // Objects.requireNonNull stops installAll with a NullPointerException if the static holder
        // is still null, and every later holder then stays unbound; a holder read here must
        // already be initialized.
        MaskResProvider.MaskResProviderHolder maskResHolder = MaskResProvider.provider;
        MaskStyleProvider maskStyleProvider = new MaskStyleProvider();
        Objects.requireNonNull(maskResHolder);
        // This check cannot fail for an object just created with new; it matters only where an
        // existing INSTANCE is bound, as in the ConfigService block.
        Intrinsics.checkNotNullParameter(maskStyleProvider, "t");
        // Holders from app.core.common.provider keep their service in lazyService.value. The other
        // families use valueHolder, loader, provider, config, proxy or delegate, so a copied block
        // must keep its own holder's field.
        maskResHolder.lazyService.value = maskStyleProvider;

        // BitmapProvider takes app.platform's MosaicBitmapProvider, a different class from the
        // MosaicBitmapHelper that BitmapMaskProvider calls for ImageOps.
        BitmapProvider.BitmapProviderHolder bitmapHolder = BitmapProvider.provider;
        MosaicBitmapProvider mosaicBitmapProvider = new MosaicBitmapProvider();
        Objects.requireNonNull(bitmapHolder);
        Intrinsics.checkNotNullParameter(mosaicBitmapProvider, "t");
        bitmapHolder.lazyService.value = mosaicBitmapProvider;

        // Until this assignment runs, the ErrorHandler holder keeps whatever value it had before
        // installAll.
        ErrorHandler.ErrorHandlerHolder errorHolder = ErrorHandler.provider;
        ExceptionReporter exceptionReporter = new ExceptionReporter();
        Objects.requireNonNull(errorHolder);
        Intrinsics.checkNotNullParameter(exceptionReporter, "t");
        errorHolder.lazyService.value = exceptionReporter;

        // Here the holder type and the bound class name differ, as in many blocks; the holder, not
        // the class name, shows which interface the object serves.
        ClipAttributeProvider.ClipAttributeProviderHolder clipAttributeHolder = ClipAttributeProvider.provider;
        EmptyAttachInterceptor emptyAttachInterceptor = new EmptyAttachInterceptor();
        Objects.requireNonNull(clipAttributeHolder);
        Intrinsics.checkNotNullParameter(emptyAttachInterceptor, "t");
        clipAttributeHolder.lazyService.value = emptyAttachInterceptor;

        ConfigService.ConfigServiceHolder configServiceHolder = ConfigService.provider;
        // BeautyManager.INSTANCE is shared: ConfigService callers and BeautyProvider, which is
        // bound to ConfigAccess below, reach the same BeautyManager object.
        BeautyManager beautyManager = BeautyManager.INSTANCE;
        Objects.requireNonNull(configServiceHolder);
        Intrinsics.checkNotNullParameter(beautyManager, "t");
        configServiceHolder.lazyService.value = beautyManager;

        MaskTimeSetter.MaskTimeSetterHolder maskTimeHolder = MaskTimeSetter.provider;
        // MaskTimeProvider.INSTANCE is bound as it is, so a second installAll stores the same
        // object rather than a new one.
        MaskTimeProvider maskTimeProvider = MaskTimeProvider.INSTANCE;
        Objects.requireNonNull(maskTimeHolder);
        Intrinsics.checkNotNullParameter(maskTimeProvider, "t");
        maskTimeHolder.lazyService.value = maskTimeProvider;

        // FeatureLogger gets an IFrameWriter built with no arguments; installAll passes it nothing
        // to configure it.
        FeatureLogger.FeatureLoggerHolder featureLoggerHolder = FeatureLogger.provider;
        IFrameWriter frameWriter = new IFrameWriter();
        Objects.requireNonNull(featureLoggerHolder);
        Intrinsics.checkNotNullParameter(frameWriter, "t");
        featureLoggerHolder.lazyService.value = frameWriter;

        // FeatureFileProvider and FeatureLogger are bound to separate objects, so installAll gives
        // them no shared instance state.
        FeatureFileProvider.FeatureFileProviderHolder featureFileHolder = FeatureFileProvider.provider;
        IFrameFileProvider frameFileProvider = new IFrameFileProvider();
        Objects.requireNonNull(featureFileHolder);
        Intrinsics.checkNotNullParameter(frameFileProvider, "t");
        featureFileHolder.lazyService.value = frameFileProvider;

        // As in every block, the bound object is only stored, never called; any setup it needs
        // happens in its constructor or later, when it is used.
        ElementFilter.ElementFilterHolder elementFilterHolder = ElementFilter.provider;
        MaskHitChecker maskHitChecker = new MaskHitChecker();
        Objects.requireNonNull(elementFilterHolder);
        Intrinsics.checkNotNullParameter(maskHitChecker, "t");
        elementFilterHolder.lazyService.value = maskHitChecker;

        // Only construction happens here, so FrameTimeProvider and its peers are created on the
        // thread that calls installAll.
        TimeProvider.TimeProviderHolder timeHolder = TimeProvider.provider;
        FrameTimeProvider frameTimeProvider = new FrameTimeProvider();
        Objects.requireNonNull(timeHolder);
        Intrinsics.checkNotNullParameter(frameTimeProvider, "t");
        timeHolder.lazyService.value = frameTimeProvider;

        // A repeated installAll stores a new BackgroundExecutorProvider. Code that already fetched
        // the old one is not updated by this method.
        ExecutorProvider.ExecutorProviderHolder executorHolder = ExecutorProvider.provider;
        BackgroundExecutorProvider backgroundExecutorProvider = new BackgroundExecutorProvider();
        Objects.requireNonNull(executorHolder);
        Intrinsics.checkNotNullParameter(backgroundExecutorProvider, "t");
        executorHolder.lazyService.value = backgroundExecutorProvider;

        // This is app.core.common.provider.SizeProvider, bound to ResourceIdProvider. The separate
        // app.video.bridge.SizeProvider is bound to VideoSizeProvider further down.
        SizeProvider.SizeProviderHolder sizeHolder = SizeProvider.provider;
        ResourceIdProvider resourceIdProvider = new ResourceIdProvider();
        Objects.requireNonNull(sizeHolder);
        Intrinsics.checkNotNullParameter(resourceIdProvider, "t");
        sizeHolder.lazyService.value = resourceIdProvider;

        // StringProvider is the last holder that uses lazyService; the blocks after it switch to
        // Companion holders with valueHolder.
        StringProvider.StringProviderHolder stringHolder = StringProvider.provider;
        ReverseCachePathProvider reverseCachePathProvider = new ReverseCachePathProvider();
        Objects.requireNonNull(stringHolder);
        Intrinsics.checkNotNullParameter(reverseCachePathProvider, "t");
        stringHolder.lazyService.value = reverseCachePathProvider;

        // From here the recognition SPI holders from app.recognize.spi are filled. FlagProvider
        // gets ConfigFlagProvider, whose enabled reads AppConfigManager's crash-report flag.
        FlagProvider.Companion flagHolder = FlagProvider.holder;
        ConfigFlagProvider configFlagProvider = new ConfigFlagProvider();
        Objects.requireNonNull(flagHolder);
        Intrinsics.checkNotNullParameter(configFlagProvider, "t");
        flagHolder.valueHolder.value = configFlagProvider;

        // GrabberProvider's config builds a new TimelineFrameGrabber per call, so this single
        // bound provider still yields separate grabbers.
        ConfigProvider.Companion configHolder = ConfigProvider.holder;
        GrabberProvider grabberProvider = new GrabberProvider();
        Objects.requireNonNull(configHolder);
        Intrinsics.checkNotNullParameter(grabberProvider, "t");
        configHolder.valueHolder.value = grabberProvider;

        // ResultFactory is bound to SegRecognizeProvider, which creates BeautySegRecognizeManager
        // objects from a grabber and save backend supplied by the caller.
        ResultFactory.Companion resultFactoryHolder = ResultFactory.holder;
        SegRecognizeProvider segRecognizeProvider = new SegRecognizeProvider();
        Objects.requireNonNull(resultFactoryHolder);
        Intrinsics.checkNotNullParameter(segRecognizeProvider, "t");
        resultFactoryHolder.valueHolder.value = segRecognizeProvider;

        // ModelProvider resolves to DatabaseProvider, so the database object comes from
        // VersaDatabase.getInstance at lookup time, not at install time.
        ModelProvider.Companion modelHolder = ModelProvider.holder;
        DatabaseProvider databaseProvider = new DatabaseProvider();
        Objects.requireNonNull(modelHolder);
        Intrinsics.checkNotNullParameter(databaseProvider, "t");
        modelHolder.valueHolder.value = databaseProvider;

        // ResultProvider hands out ModelFetcher objects, whose download takes a DaoProvider
        // argument of the kind DatabaseProvider returns.
        ResultProvider.Companion resultHolder = ResultProvider.holder;
        ModelRequestProvider modelRequestProvider = new ModelRequestProvider();
        Objects.requireNonNull(resultHolder);
        Intrinsics.checkNotNullParameter(modelRequestProvider, "t");
        resultHolder.valueHolder.value = modelRequestProvider;

        // VideoProbe is served by VideoProbeProvider. This is a different class from
        // VideoSizeProvider, which is bound to VideoSizeSource further down.
        VideoProbe.Companion videoProbeHolder = VideoProbe.holder;
        // VideoProbeProvider forwards every query to TimelineBuilder, so VideoProbe callers get
        // TimelineBuilder's alignment and probing results.
        VideoProbeProvider videoProbe = new VideoProbeProvider();
        Objects.requireNonNull(videoProbeHolder);
        Intrinsics.checkNotNullParameter(videoProbe, "t");
        videoProbeHolder.valueHolder.value = videoProbe;

        // BitmapLoader keeps its implementation in loader.value; BitmapLoaderProvider forwards
        // paths to RecognizeSaver's static loaders and caches.
        BitmapLoader.BitmapLoaderHolder bitmapLoaderHolder = BitmapLoader.instance;
        BitmapLoaderProvider bitmapLoaderProvider = new BitmapLoaderProvider();
        Objects.requireNonNull(bitmapLoaderHolder);
        Intrinsics.checkNotNullParameter(bitmapLoaderProvider, "t");
        bitmapLoaderHolder.loader.value = bitmapLoaderProvider;

        // EffectProvider's field is named provider; RecognizeFactory behind it throws for any
        // FeatureEnum other than BEAUTY.
        EffectProvider.EffectProviderHolder effectHolder = EffectProvider.instance;
        RecognizeFactory recognizeFactory = new RecognizeFactory();
        Objects.requireNonNull(effectHolder);
        Intrinsics.checkNotNullParameter(recognizeFactory, "t");
        effectHolder.provider.value = recognizeFactory;

        // ConfigAccess stores into config.value; BeautyProvider reads BeautyManager.INSTANCE, the
        // same object bound to ConfigService above.
        ConfigAccess.ConfigAccessHolder configAccessHolder = ConfigAccess.instance;
        BeautyProvider beautyProvider = new BeautyProvider();
        Objects.requireNonNull(configAccessHolder);
        Intrinsics.checkNotNullParameter(beautyProvider, "t");
        configAccessHolder.config.value = beautyProvider;

        // TrackingProvider is bound to TrackingFxProvider, which builds a new renderer for each
        // tracking item or clip it is asked about.
        TrackingProvider.TrackingProviderHolder trackingHolder = TrackingProvider.instance;
        TrackingFxProvider trackingFxProvider = new TrackingFxProvider();
        Objects.requireNonNull(trackingHolder);
        Intrinsics.checkNotNullParameter(trackingFxProvider, "t");
        trackingHolder.provider.value = trackingFxProvider;

        // CacheDirProvider uses a provider field, as EffectProvider and TrackingProvider above do,
        // rather than lazyService or proxy.
        CacheDirProvider.CacheDirProviderHolder cacheDirHolder = CacheDirProvider.instance;
        EndingFileProvider endingFileProvider = new EndingFileProvider();
        Objects.requireNonNull(cacheDirHolder);
        Intrinsics.checkNotNullParameter(endingFileProvider, "t");
        cacheDirHolder.provider.value = endingFileProvider;

        // From ImageOps onward, the app.video.bridge holders keep their implementation in
        // proxy.value. BitmapMaskProvider needs NvsStreamingContext.getInstance to be non-null
        // when blend runs, not at install time.
        ImageOps.Holder imageOpsHolder = ImageOps.instance;
        BitmapMaskProvider bitmapMaskProvider = new BitmapMaskProvider();
        Objects.requireNonNull(imageOpsHolder);
        Intrinsics.checkNotNullParameter(bitmapMaskProvider, "t");
        imageOpsHolder.proxy.value = bitmapMaskProvider;

        // ResourceTextProvider maps resource ids to names through getBlendingModeName, so
        // ResourceNames lookups need a non-null Context.
        ResourceNames.Holder resourceNamesHolder = ResourceNames.instance;
        ResourceTextProvider resourceTextProvider = new ResourceTextProvider();
        Objects.requireNonNull(resourceNamesHolder);
        Intrinsics.checkNotNullParameter(resourceTextProvider, "t");
        resourceNamesHolder.proxy.value = resourceTextProvider;

        // MaskBlender and ImageOps are separate holders: blending through ImageOps goes to
        // BitmapMaskProvider, while this holder gets MaskBlendProvider.
        MaskBlender.Holder maskBlenderHolder = MaskBlender.instance;
        MaskBlendProvider maskBlendProvider = new MaskBlendProvider();
        Objects.requireNonNull(maskBlenderHolder);
        Intrinsics.checkNotNullParameter(maskBlendProvider, "t");
        maskBlenderHolder.proxy.value = maskBlendProvider;

        // Each object built here has no link to the others; installAll gives none of them a
        // reference to another holder's implementation.
        PlayerProvider.Holder playerHolder = PlayerProvider.instance;
        ImageDecoderFactory imageDecoderFactory = new ImageDecoderFactory();
        Objects.requireNonNull(playerHolder);
        Intrinsics.checkNotNullParameter(imageDecoderFactory, "t");
        playerHolder.proxy.value = imageDecoderFactory;

        EventBus.Holder eventBusHolder = EventBus.instance;
        WaveformProvider waveformProvider = new WaveformProvider();
        Objects.requireNonNull(eventBusHolder);
        Intrinsics.checkNotNullParameter(waveformProvider, "t");
        eventBusHolder.proxy.value = waveformProvider;

        // The fully qualified name avoids a clash with the imported
        // app.core.common.provider.SizeProvider, which was bound to ResourceIdProvider earlier.
        app.video.bridge.SizeProvider.Holder videoSizeHolder = app.video.bridge.SizeProvider.instance;
        VideoSizeProvider videoSizeProvider = new VideoSizeProvider();
        Objects.requireNonNull(videoSizeHolder);
        Intrinsics.checkNotNullParameter(videoSizeProvider, "t");
        videoSizeHolder.proxy.value = videoSizeProvider;

        CounterSource.Holder counterHolder = CounterSource.instance;
        ScaleLevelProvider scaleLevelProvider = new ScaleLevelProvider();
        Objects.requireNonNull(counterHolder);
        Intrinsics.checkNotNullParameter(scaleLevelProvider, "t");
        counterHolder.proxy.value = scaleLevelProvider;

        BitmapCache.Holder bitmapCacheHolder = BitmapCache.instance;
        ImageReader imageReader = new ImageReader();
        Objects.requireNonNull(bitmapCacheHolder);
        Intrinsics.checkNotNullParameter(imageReader, "t");
        bitmapCacheHolder.proxy.value = imageReader;

        PoseSource.Holder poseHolder = PoseSource.instance;
        TrackingPoseProvider trackingPoseProvider = new TrackingPoseProvider();
        Objects.requireNonNull(poseHolder);
        Intrinsics.checkNotNullParameter(trackingPoseProvider, "t");
        poseHolder.proxy.value = trackingPoseProvider;

        // RecordSource is bound to RecordProvider, which returns a new Record for every getRecord
        // call.
        RecordSource.Holder recordHolder = RecordSource.instance;
        RecordProvider recordProvider = new RecordProvider();
        Objects.requireNonNull(recordHolder);
        Intrinsics.checkNotNullParameter(recordProvider, "t");
        recordHolder.proxy.value = recordProvider;

        // SyncResultProvider likewise returns a new SyncCtResult for each request, so callers
        // never share one result object.
        SyncResultSource.Holder syncResultHolder = SyncResultSource.instance;
        SyncResultProvider syncResultProvider = new SyncResultProvider();
        Objects.requireNonNull(syncResultHolder);
        Intrinsics.checkNotNullParameter(syncResultProvider, "t");
        syncResultHolder.proxy.value = syncResultProvider;

        // The recorder factory comes from com.eltator.vanilla.providers, the same package as the
        // memory-check logger set below.
        RecorderFactory.Holder recorderFactoryHolder = RecorderFactory.instance;
        VideoSeekThumbnailRecorderFactory recorderFactory = new VideoSeekThumbnailRecorderFactory();
        Objects.requireNonNull(recorderFactoryHolder);
        Intrinsics.checkNotNullParameter(recorderFactory, "t");
        recorderFactoryHolder.proxy.value = recorderFactory;

        // StatsReporter is bound to StatisticsProvider, which logs clip counts and menu actions
        // through TrackerHub under fixed event names.
        StatsReporter.Holder statsHolder = StatsReporter.instance;
        StatisticsProvider statisticsProvider = new StatisticsProvider();
        Objects.requireNonNull(statsHolder);
        Intrinsics.checkNotNullParameter(statisticsProvider, "t");
        statsHolder.proxy.value = statisticsProvider;

        // DebugConfig, from app.memory.monitor, keeps its implementation in delegate.value, the
        // only holder here with that field name.
        DebugConfig.DebugConfigHolder debugConfigHolder = DebugConfig.holder;
        DebugConfigProvider debugConfigProvider = new DebugConfigProvider();
        Objects.requireNonNull(debugConfigHolder);
        Intrinsics.checkNotNullParameter(debugConfigProvider, "t");
        debugConfigHolder.delegate.value = debugConfigProvider;

        // memory-check: reading these statics forces their class initialization
        MemoryCheckManager memoryMonitor = MemoryCheckManager.INSTANCE;
        // The static initializer of MemoryCheckManager completes before this assignment takes
        // effect. This logger therefore replaces any value that initialization sets.
        MemoryCheckManager.logger = MemoryMonitorLogAction.INSTANCE;
        MemoryCheckService memoryCheckService = MemoryCheckService.instance;
        MemoryCheckService memoryCheckServiceAgain = MemoryCheckService.instance;

        // Trigger ValueHolder static initialization
        ValueHolder.Companion valueHolder = ValueHolder.Companion;
    }
}
