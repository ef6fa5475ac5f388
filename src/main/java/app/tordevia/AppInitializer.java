/*
 * Runs one-time startup work for the process. At most once per stored flag it sends a user-report
 * request. It then asks for three feature models and passes the looked-up results to a
 * ModelDownloader that holds the VersaDatabase. Finally it requests the app config and hands it to
 * AppConfigHandler. Each request is only started by subscribing and none is awaited, so initialize
 * returns before any response arrives.
 */
package app.tordevia;

import android.content.Context;

import com.eltator.files.model.request.ClientModelInfo;
import com.eltator.vanilla.AppConfigManager;
import com.eltator.vanilla.backup.VersaDatabase;

import app.core.net.ServiceFactory;
import app.net.rx.IoSchedulerTransformer;
import app.network.service.ClientModelInfoObservable;
import app.network.service.ModelDownloader;
import app.network.service.MontageApi;
import app.network.service.ServiceLookup;
import app.platform.AppConfigHandler;
import app.util.store.PreferenceStore;

import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.observable.ObservableCreate;

import java.util.ArrayList;
import java.util.Objects;

import kotlin.UninitializedPropertyAccessException;

public class AppInitializer {
    /**
     * Static guard set at the start of initialize, so any later call in the same process returns
     * at once, even if the first run threw partway through.
     */
    public static boolean initialized = false;

    public static void initialize(Context context) {
        if (initialized) return;

        initialized = true;
        if (!PreferenceStore.getInstance(context).getBooleanWithDefault("SP_APP_INIT_REPORT", false)) {
            try {
                MontageApi api = ServiceFactory.INSTANCE.create(MontageApi.class);
                io.reactivex.Observable report = api.getUserReport().compose(IoSchedulerTransformer.INSTANCE);
                io.reactivex.functions.Consumer<Object> emptyConsumer = Functions.emptyConsumer();
                report.subscribe(emptyConsumer, IgnoreErrorConsumer.INSTANCE, Functions.EMPTY_ACTION, emptyConsumer);
                // The preference is written right after subscribing, without waiting for the
                // response. If create throws the caught exception, this line is skipped and a
                // later process start tries again.
                PreferenceStore.getInstance(context).putBoolean("SP_APP_INIT_REPORT", true);
            } catch (UninitializedPropertyAccessException e) {
                e.printStackTrace();
            }
        }

        VersaDatabase filesDao = VersaDatabase.getInstance();
        // Only the feature id is set on each entry of this request list.
        ArrayList<ClientModelInfo> needModelInfoList = new ArrayList<>();

        ClientModelInfo modelInfo = new ClientModelInfo();
        modelInfo.setFeatureId("EDITING_HUM_HIGH");
        needModelInfoList.add(modelInfo);

        ClientModelInfo modelInfo2 = new ClientModelInfo();
        modelInfo2.setFeatureId("HEAD");
        needModelInfoList.add(modelInfo2);

        ClientModelInfo modelInfo3 = new ClientModelInfo();
        modelInfo3.setFeatureId("TRACK");
        needModelInfoList.add(modelInfo3);

        ClientModelInfoObservable observable = new ClientModelInfoObservable(needModelInfoList);
        io.reactivex.Observable models = new ObservableCreate<>(observable);
        models.flatMap(ServiceLookup.INSTANCE).compose(IoSchedulerTransformer.INSTANCE).subscribe(new ModelDownloader(filesDao));

        Objects.requireNonNull(AppConfigManager.getInstance());
        ServiceFactory.INSTANCE.create(MontageApi.class)
                .getAppConfig()
                .compose(IoSchedulerTransformer.INSTANCE)
                .subscribe(new AppConfigHandler());
    }
}
