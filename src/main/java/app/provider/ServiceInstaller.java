package app.provider;

import app.beauty.manager.BeautyManager;
import app.dex.ValueHolder;
import app.editor.intercept.EmptyAttachInterceptor;
import app.memory.monitor.DebugConfig;
import app.memwatch.MemoryMonitor;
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
import app.spi.SizeProvider;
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
import app.video.bridge.VideoSizeSource;
import com.eltator.library.video.bean.utils.IVideoUtils;
import com.eltator.memorycheck.MemoryCheckService;
import com.eltator.vanilla.providers.LibraryConfig$MemoryMonitorConfig$2;
import com.eltator.vanilla.providers.VideoSeekViewModelConfig$12;
import i.c_2;
import i.s.b.r_2;
import java.util.Objects;
import mask.time.MaskTimeProvider;

/**
 * Holds no state; installAll is the only entry point and writes one implementation into each
 * service holder's delegate.
 */
@c_2
public final class ServiceInstaller {

    /**
     * Binds the app's implementations to the service holders.
     */
    public static final void installAll() {
        // Every block has the same shape: take the holder's Companion, build or fetch an
        // implementation, then store it in delegate.impl. A second call replaces each delegate
        // with newly built objects, except where a shared INSTANCE is bound. Each block touches
        // only its own holder, so the order between blocks does not matter to this method.
        IVideoUtils.Companion.set(new VideoUtilsImpl());

        MaskResProvider.Companion maskResHolder = MaskResProvider.holder;
        MaskStyleProvider maskStyleProvider = new MaskStyleProvider();
        // Objects.requireNonNull throws NullPointerException if this holder's companion is
        // missing. Holders bound in the earlier blocks keep their new implementations. The later
        // ones keep whatever they held before.
        Objects.requireNonNull(maskResHolder);
        r_2.e(maskStyleProvider, "t");
        maskResHolder.delegate.impl = maskStyleProvider;

        BitmapProvider.Companion bitmapHolder = BitmapProvider.holder;
        MosaicBitmapProvider mosaicBitmapProvider = new MosaicBitmapProvider();
        Objects.requireNonNull(bitmapHolder);
        r_2.e(mosaicBitmapProvider, "t");
        bitmapHolder.delegate.impl = mosaicBitmapProvider;

        ErrorHandler.Companion errorHolder = ErrorHandler.holder;
        ExceptionReporter exceptionReporter = new ExceptionReporter();
        Objects.requireNonNull(errorHolder);
        r_2.e(exceptionReporter, "t");
        errorHolder.delegate.impl = exceptionReporter;

        // ClipAttributeProvider is served by EmptyAttachInterceptor. Go by the holder type, not
        // the implementation's name, when tracing callers.
        ClipAttributeProvider.Companion clipAttributeHolder = ClipAttributeProvider.holder;
        EmptyAttachInterceptor emptyAttachInterceptor = new EmptyAttachInterceptor();
        Objects.requireNonNull(clipAttributeHolder);
        r_2.e(emptyAttachInterceptor, "t");
        clipAttributeHolder.delegate.impl = emptyAttachInterceptor;

        ConfigService.Companion configServiceHolder = ConfigService.holder;
        // BeautyManager.INSTANCE is bound as-is, not wrapped. BeautyProvider, installed for
        // ConfigAccess below, reads the same object, so ConfigService and ConfigAccess always see
        // one shared beauty state.
        BeautyManager beautyManager = BeautyManager.INSTANCE;
        Objects.requireNonNull(configServiceHolder);
        r_2.e(beautyManager, "t");
        configServiceHolder.delegate.impl = beautyManager;

        MaskTimeSetter.Companion maskTimeHolder = MaskTimeSetter.holder;
        // MaskTimeProvider.INSTANCE is shared with any other code that reads it. Every other
        // provider in this method is newly constructed.
        MaskTimeProvider maskTimeProvider = MaskTimeProvider.INSTANCE;
        Objects.requireNonNull(maskTimeHolder);
        r_2.e(maskTimeProvider, "t");
        maskTimeHolder.delegate.impl = maskTimeProvider;

        // FeatureLogger and FeatureFileProvider are bound to two separate objects, IFrameWriter
        // and IFrameFileProvider. They share no instance here.
        FeatureLogger.Companion featureLoggerHolder = FeatureLogger.holder;
        IFrameWriter frameWriter = new IFrameWriter();
        Objects.requireNonNull(featureLoggerHolder);
        r_2.e(frameWriter, "t");
        featureLoggerHolder.delegate.impl = frameWriter;

        FeatureFileProvider.Companion featureFileHolder = FeatureFileProvider.holder;
        IFrameFileProvider frameFileProvider = new IFrameFileProvider();
        Objects.requireNonNull(featureFileHolder);
        r_2.e(frameFileProvider, "t");
        featureFileHolder.delegate.impl = frameFileProvider;

        ElementFilter.Companion elementFilterHolder = ElementFilter.holder;
        MaskHitChecker maskHitChecker = new MaskHitChecker();
        Objects.requireNonNull(elementFilterHolder);
        r_2.e(maskHitChecker, "t");
        elementFilterHolder.delegate.impl = maskHitChecker;

        TimeProvider.Companion timeHolder = TimeProvider.holder;
        FrameTimeProvider frameTimeProvider = new FrameTimeProvider();
        Objects.requireNonNull(timeHolder);
        r_2.e(frameTimeProvider, "t");
        timeHolder.delegate.impl = frameTimeProvider;

        ExecutorProvider.Companion executorHolder = ExecutorProvider.holder;
        BackgroundExecutorProvider backgroundExecutorProvider = new BackgroundExecutorProvider();
        Objects.requireNonNull(executorHolder);
        r_2.e(backgroundExecutorProvider, "t");
        executorHolder.delegate.impl = backgroundExecutorProvider;

        // SizeProvider is served by ResourceIdProvider, so the two names do not match.
        SizeProvider.Companion sizeHolder = SizeProvider.holder;
        ResourceIdProvider resourceIdProvider = new ResourceIdProvider();
        Objects.requireNonNull(sizeHolder);
        r_2.e(resourceIdProvider, "t");
        sizeHolder.delegate.impl = resourceIdProvider;

        // StringProvider is served by ReverseCachePathProvider.
        StringProvider.Companion stringHolder = StringProvider.holder;
        ReverseCachePathProvider reverseCachePathProvider = new ReverseCachePathProvider();
        Objects.requireNonNull(stringHolder);
        r_2.e(reverseCachePathProvider, "t");
        stringHolder.delegate.impl = reverseCachePathProvider;

        // The holders from app.recognize.spi expose a capital-H Holder field. The other holders
        // use lowercase holder, so take care when adding a block.
        FlagProvider.Companion flagHolder = FlagProvider.Holder;
        ConfigFlagProvider configFlagProvider = new ConfigFlagProvider();
        Objects.requireNonNull(flagHolder);
        r_2.e(configFlagProvider, "t");
        flagHolder.delegate.impl = configFlagProvider;

        // ConfigProvider is served by GrabberProvider, which builds a new TimelineFrameGrabber on
        // every config() call.
        ConfigProvider.Companion configHolder = ConfigProvider.Holder;
        GrabberProvider grabberProvider = new GrabberProvider();
        Objects.requireNonNull(configHolder);
        r_2.e(grabberProvider, "t");
        configHolder.delegate.impl = grabberProvider;

        ResultFactory.Companion resultFactoryHolder = ResultFactory.Holder;
        SegRecognizeProvider segRecognizeProvider = new SegRecognizeProvider();
        Objects.requireNonNull(resultFactoryHolder);
        r_2.e(segRecognizeProvider, "t");
        resultFactoryHolder.delegate.impl = segRecognizeProvider;

        ModelProvider.Companion modelHolder = ModelProvider.Holder;
        DatabaseProvider databaseProvider = new DatabaseProvider();
        Objects.requireNonNull(modelHolder);
        r_2.e(databaseProvider, "t");
        modelHolder.delegate.impl = databaseProvider;

        ResultProvider.Companion resultHolder = ResultProvider.Holder;
        ModelRequestProvider modelRequestProvider = new ModelRequestProvider();
        Objects.requireNonNull(resultHolder);
        r_2.e(modelRequestProvider, "t");
        resultHolder.delegate.impl = modelRequestProvider;

        // VideoProbe is served by VideoSizeProvider2. This is a different class from
        // VideoSizeProvider, which is bound to VideoSizeSource further down.
        VideoProbe.Companion videoProbeHolder = VideoProbe.Holder;
        VideoSizeProvider2 videoProbe = new VideoSizeProvider2();
        Objects.requireNonNull(videoProbeHolder);
        r_2.e(videoProbe, "t");
        videoProbeHolder.delegate.impl = videoProbe;

        BitmapLoader.Companion bitmapLoaderHolder = BitmapLoader.holder;
        BitmapLoaderProvider bitmapLoaderProvider = new BitmapLoaderProvider();
        Objects.requireNonNull(bitmapLoaderHolder);
        r_2.e(bitmapLoaderProvider, "t");
        bitmapLoaderHolder.delegate.impl = bitmapLoaderProvider;

        // EffectProvider is served by RecognizeFactory. That factory accepts only the BEAUTY
        // feature.
        EffectProvider.Companion effectHolder = EffectProvider.holder;
        RecognizeFactory recognizeFactory = new RecognizeFactory();
        Objects.requireNonNull(effectHolder);
        r_2.e(recognizeFactory, "t");
        effectHolder.delegate.impl = recognizeFactory;

        ConfigAccess.Companion configAccessHolder = ConfigAccess.holder;
        BeautyProvider beautyProvider = new BeautyProvider();
        Objects.requireNonNull(configAccessHolder);
        r_2.e(beautyProvider, "t");
        configAccessHolder.delegate.impl = beautyProvider;

        TrackingProvider.Companion trackingHolder = TrackingProvider.holder;
        TrackingFxProvider trackingFxProvider = new TrackingFxProvider();
        Objects.requireNonNull(trackingHolder);
        r_2.e(trackingFxProvider, "t");
        trackingHolder.delegate.impl = trackingFxProvider;

        CacheDirProvider.Companion cacheDirHolder = CacheDirProvider.holder;
        FileProvider2 endingFileProvider = new FileProvider2();
        Objects.requireNonNull(cacheDirHolder);
        r_2.e(endingFileProvider, "t");
        cacheDirHolder.delegate.impl = endingFileProvider;

        ImageOps.Companion imageOpsHolder = ImageOps.holder;
        BitmapMaskProvider bitmapMaskProvider = new BitmapMaskProvider();
        Objects.requireNonNull(imageOpsHolder);
        r_2.e(bitmapMaskProvider, "t");
        imageOpsHolder.delegate.impl = bitmapMaskProvider;

        ResourceNames.Companion resourceNamesHolder = ResourceNames.holder;
        ResourceTextProvider resourceTextProvider = new ResourceTextProvider();
        Objects.requireNonNull(resourceNamesHolder);
        r_2.e(resourceTextProvider, "t");
        resourceNamesHolder.delegate.impl = resourceTextProvider;

        MaskBlender.Companion maskBlenderHolder = MaskBlender.holder;
        MaskBlendProvider maskBlendProvider = new MaskBlendProvider();
        Objects.requireNonNull(maskBlenderHolder);
        r_2.e(maskBlendProvider, "t");
        maskBlenderHolder.delegate.impl = maskBlendProvider;

        // PlayerProvider is served by ImageDecoderFactory, and EventBus by WaveformProvider.
        PlayerProvider.Companion playerHolder = PlayerProvider.holder;
        ImageDecoderFactory imageDecoderFactory = new ImageDecoderFactory();
        Objects.requireNonNull(playerHolder);
        r_2.e(imageDecoderFactory, "t");
        playerHolder.delegate.impl = imageDecoderFactory;

        EventBus.Companion eventBusHolder = EventBus.holder;
        WaveformProvider waveformProvider = new WaveformProvider();
        Objects.requireNonNull(eventBusHolder);
        r_2.e(waveformProvider, "t");
        eventBusHolder.delegate.impl = waveformProvider;

        VideoSizeSource.Companion videoSizeHolder = VideoSizeSource.holder;
        VideoSizeProvider videoSizeProvider = new VideoSizeProvider();
        Objects.requireNonNull(videoSizeHolder);
        r_2.e(videoSizeProvider, "t");
        videoSizeHolder.delegate.impl = videoSizeProvider;

        // CounterSource is served by ScaleLevelProvider, and BitmapCache by ImageReader.
        CounterSource.Companion counterHolder = CounterSource.holder;
        ScaleLevelProvider scaleLevelProvider = new ScaleLevelProvider();
        Objects.requireNonNull(counterHolder);
        r_2.e(scaleLevelProvider, "t");
        counterHolder.delegate.impl = scaleLevelProvider;

        BitmapCache.Companion bitmapCacheHolder = BitmapCache.holder;
        ImageReader imageReader = new ImageReader();
        Objects.requireNonNull(bitmapCacheHolder);
        r_2.e(imageReader, "t");
        bitmapCacheHolder.delegate.impl = imageReader;

        PoseSource.Companion poseHolder = PoseSource.holder;
        TrackingPoseProvider trackingPoseProvider = new TrackingPoseProvider();
        Objects.requireNonNull(poseHolder);
        r_2.e(trackingPoseProvider, "t");
        poseHolder.delegate.impl = trackingPoseProvider;

        RecordSource.Companion recordHolder = RecordSource.holder;
        RecordProvider recordProvider = new RecordProvider();
        Objects.requireNonNull(recordHolder);
        r_2.e(recordProvider, "t");
        recordHolder.delegate.impl = recordProvider;

        SyncResultSource.Companion syncResultHolder = SyncResultSource.holder;
        SyncResultProvider syncResultProvider = new SyncResultProvider();
        Objects.requireNonNull(syncResultHolder);
        r_2.e(syncResultProvider, "t");
        syncResultHolder.delegate.impl = syncResultProvider;

        RecorderFactory.Companion recorderFactoryHolder = RecorderFactory.holder;
        // VideoSeekViewModelConfig$12 is a nested class. It is constructed directly here as the
        // RecorderFactory implementation.
        VideoSeekViewModelConfig$12 recorderFactory = new VideoSeekViewModelConfig$12();
        Objects.requireNonNull(recorderFactoryHolder);
        r_2.e(recorderFactory, "t");
        recorderFactoryHolder.delegate.impl = recorderFactory;

        StatsReporter.Companion statsHolder = StatsReporter.holder;
        StatisticsProvider statisticsProvider = new StatisticsProvider();
        Objects.requireNonNull(statsHolder);
        r_2.e(statisticsProvider, "t");
        statsHolder.delegate.impl = statisticsProvider;

        DebugConfig.Companion debugConfigHolder = DebugConfig.holder;
        DebugConfigProvider debugConfigProvider = new DebugConfigProvider();
        Objects.requireNonNull(debugConfigHolder);
        r_2.e(debugConfigProvider, "t");
        debugConfigHolder.delegate.impl = debugConfigProvider;

        // memory-check: reading these statics forces their class initialization
        MemoryMonitor memoryMonitor = MemoryMonitor.INSTANCE;
        // The static initializer of MemoryMonitor completes before this assignment takes effect.
        // This config therefore replaces any value that initialization sets.
        MemoryMonitor.config = LibraryConfig$MemoryMonitorConfig$2.INSTANCE;
        // A class is initialized at most once per class loader. Reading INSTANCE only starts
        // MemoryCheckService if nothing has touched it earlier.
        MemoryCheckService memoryCheckService = MemoryCheckService.INSTANCE;
        MemoryCheckService memoryCheckServiceAgain = MemoryCheckService.INSTANCE;

        // Trigger ValueHolder static initialization
        ValueHolder.Companion valueHolder = ValueHolder.Companion;
    }
}
