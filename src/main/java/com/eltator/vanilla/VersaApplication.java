package com.eltator.vanilla;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.lifecycle.FlowLiveDataConversions;

import com.eltator.vanilla.backup.VersaDatabase;
import com.eltator.vanilla.codec.CodecConfig;
import com.eltator.vanilla.libraryconfig.TrackModel;
import com.eltator.vanilla.net.model.sign.LoginResult;
import com.eltator.vanilla.route.VersaRouter;
import com.eltator.vanilla.user.UserDataManager;
import com.eltator.vanilla.viewmodel.GlobalViewModel;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.liulishuo.filedownloader.FileDownloader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import app.beauty.manager.BeautyManager;
import app.core.net.ServiceFactory;
import app.info.AppInfo;
import app.memory.monitor.DebugConfig;
import app.model.pool.ModelFileManager;
import app.net.rx.IoSchedulerTransformer;
import app.network.service.MontageApi;
import app.provider.DebugConfigProvider;
import app.provider.ServiceInstaller;
import app.route.InterceptorRegistry;
import app.route.RouteTable;
import app.tordevia.AppInitializer;
import app.track.impl.SensorsTracker;
import app.track.impl.TrackerHub;
import app.track.impl.VersaTracker;
import app.util.store.AppContext;
import app.util.store.Flags;
import app.util.store.PreferenceStore;
import app.util.weakref.WeakRefDeduper;

import download.CodecDetector;
import io.reactivex.internal.functions.Functions;
import recognize.engine.load.FeatureModelLoadManager;
import versa.recognize.build.VersaSDKManger;
import versa.recognize.build.engine.config.VersaSDKConfig;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * The application. onCreate sets up what every screen needs (context, server clients, routes,
 * images); what may only run once the user has agreed to the privacy policy (identifiers,
 * statistics, the first server calls, the service holders) runs in initAfterPolicy, at start when
 * POLICY_SHOW is already false, otherwise when the policy popup is agreed.
 */
public class VersaApplication extends Application {

    /** Signs the app server's requests (AppSignInterceptor); the real keys are not in the sources. */
    public static final String APP_KEY = "YOUR_APP_KEY";
    public static final String APP_PRIVATE_KEY = "YOUR_APP_PRIVATE_KEY";
    /** The download channel statistics carry. */
    public static final String APP_SOURCE = "official";

    /**
     * The statistics server (both trackers): the TRACK_PATH preference, else the production one
     * (development while Flags.ENABLED is false).
     */
    public String getTrackUrl() {
        return PreferenceStore.getInstance(this).getStringWithDefault("TRACK_PATH",
                Flags.ENABLED ? "https://g.analytics.vendor.example/" : "http://analytics-dev.vendor.example/");
    }

    /**
     * The signed-in user as the user store last gave it (empty fields when nobody is signed in);
     * the web bridge hands it to pages.
     */
    public LoginResult loginResultCache = new LoginResult();

    /** The same signed-in user, under the name the template upload reads it by. */
    public LoginResult account = loginResultCache;

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);
        AppInfo.APP_CONTEXT = this;
        AppInfo.APP_PACKAGE = getPackageName();
        AppInfo.APP_ID = getPackageName();
        AppInfo.APP_KEY = APP_KEY;
        AppInfo.APP_PRIVATE_KEY = APP_PRIVATE_KEY;
        ServiceFactory.init(this);
        // Once per process; the route table is kept for the process's life.
        if (!VersaRouter.Companion.getInitialized()) {
            try {
                VersaRouter.init(new RouteTable(), new InterceptorRegistry());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Fresco.initialize(this);
        // Material, model and template downloads use FileDownloader, which must be set up first.
        FileDownloader.setup(this);
        // Every BaseActivity and BaseFragment is tracked from its constructor, which reads the debug
        // config; ServiceInstaller binds it only once the policy is agreed, so it is bound here
        // first (installAll binds a new one again).
        DebugConfig.holder.delegate.value = new DebugConfigProvider();

        // The sign-in state is read from AppInfo (token and user id); keep it and the cache in
        // step with the user store, so a signed-in user stays signed in across starts.
        FlowLiveDataConversions.asLiveData(UserDataManager.Companion.getInstance().readUserInfo())
                .observeForever(this::onUserInfo);

        if (!PreferenceStore.getInstance(this).getBooleanWithDefault("POLICY_SHOW", true)) {
            initAfterPolicy();
            ServiceInstaller.installAll();
        }
    }

    void onUserInfo(LoginResult result) {
        loginResultCache = result;
        account = result;
        AppInfo.uid = result.getUserId();
        AppInfo.tempText = result.getUserToken();
    }

    /**
     * What starts once the privacy policy is agreed: the device's identifiers, the statistics
     * trackers, and the first server calls (AppInitializer: install report, AI models, app config).
     */
    @SuppressLint("HardwareIds")
    public void initAfterPolicy() {
        AppInfo.APP_SOURCE = APP_SOURCE;
        AppInfo.MOBIL_TYPE = Build.MODEL;
        AppInfo.ANDROID_ID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        AppInfo.APP_DEVICE_ID = AppInfo.ANDROID_ID == null ? "" : AppInfo.ANDROID_ID;
        AppInfo.APP_IMEI = "";
        try {
            AppInfo.APP_VERSION = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (AppInfo.APP_VERSION == null) {
            AppInfo.APP_VERSION = "";
        }

        if (TrackerHub.trackers.isEmpty()) {
            TrackerHub.trackers.add(new SensorsTracker(getTrackUrl()).setContext(this));
            TrackerHub.trackers.add(new VersaTracker(VersaDatabase.getInstance(), getTrackUrl(), new TrackModel())
                    .setDebugMode(!Flags.ENABLED).setContext(this));
            // The server keeps the statistics id of this install.
            ServiceFactory.create(MontageApi.class)
                    .postSensorsId(SensorsDataAPI.sharedInstance().getDistinctId())
                    .compose(IoSchedulerTransformer.INSTANCE)
                    .subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
        }

        // The recognition SDK answers no engine or model query before its init (VersaSDKHelper);
        // no licence for it ships with the app, so its licence-checked engines refuse.
        VersaSDKConfig recognizeConfig = new VersaSDKConfig();
        recognizeConfig.enableAutoLoadLibrary();
        try {
            VersaSDKManger.getInstance().init(new ByteArrayInputStream(new byte[0]), recognizeConfig);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The model load states (person, head, tracking...) that the engines' load events count, read by the mask editor.
        FeatureModelLoadManager.getInstance().initModelStates();
        // The recognition models that come with the app are copied out and their engine route chosen,
        // once the service holders it reads are bound: both callers run ServiceInstaller.installAll next.
        new Handler(Looper.getMainLooper()).post(ModelFileManager.getInstance()::startPreload);
        // The face beauty SDK checks its licence as its manager starts (StBeautyManager); a refused
        // licence disables beauty.
        BeautyManager.INSTANCE.setListener(null);

        // The device's video decoder and encoder sizes, which the 4K export checks (CanvasResizer); each
        // codec is reported to the statistics set up above.
        CodecDetector.collectCodecSizes(CodecConfig.getInstance().getVideoSizeList(), false);
        CodecDetector.collectCodecSizes(CodecConfig.getInstance().getVideoEncodeSizeList(), true);
        AppInitializer.initialize(this);
        // The policy result: the screens that wait for the user's consent (home guide, courses, materials, template use) go on.
        GlobalViewModel.getInstance().policyResult.setValue(new WeakRefDeduper<>(true));
    }
}
