/*
 * Requests downloadable models for one recognition feature. result hands out a ModelFetcher, whose
 * download fills a ModelRequest with the feature id, device capabilities and SDK version, then
 * sends it through an RxJava chain. The outcome reaches the caller only through the
 * DownloadCallback, which ErrorConsumer wraps for errors and ModelDownloadCallback wraps together
 * with the product and DAO provider.
 */
package app.provider;

import android.os.Build;

import app.model.pool.DownloadCallback;
import app.model.pool.ModelDownloader;
import app.net.rx.IoSchedulerTransformer;
import app.network.service.ErrorConsumer;
import app.network.service.ModelDownloadCallback;
import app.network.service.RequestObservable;
import app.network.service.ServiceLocator;
import app.recognize.spi.ResultProvider;
import app.util.AppVersionHelper;
import com.eltator.files.model.request.ClientModelInfo;
import com.eltator.files.model.request.DeviceInfo;
import com.eltator.files.model.request.ModelRequest;
import com.eltator.files.model.request.VersaSdkInfo;
import download.api.DaoProvider;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.observable.ObservableCreate;
import java.util.ArrayList;
import versa.recognize.build.VersaSDKHelper;

public final class ModelRequestProvider implements ResultProvider {
    @Override
    public ModelDownloader result() {
        // A new fetcher per call; ModelFetcher has no fields, so any instance behaves the same.
        return new ModelFetcher();
    }

    public static final class ModelFetcher implements ModelDownloader {
        @Override
        public void download(final String feature, final long product,
                             DaoProvider filesDaoProvider, final DownloadCallback callback) {
            Intrinsics.checkNotNullParameter(feature, "feature");
            Intrinsics.checkNotNullParameter(filesDaoProvider, "filesDaoProvider");
            Intrinsics.checkNotNullParameter(feature, "feature");
            Intrinsics.checkNotNullParameter(filesDaoProvider, "filesDaoProvider");

            // The request always carries exactly one ClientModelInfo, holding only the requested
            // feature id.
            ArrayList<ClientModelInfo> clientModelInfos = new ArrayList<>();
            ClientModelInfo clientModelInfo = new ClientModelInfo();
            clientModelInfo.setFeatureId(feature);
            clientModelInfos.add(clientModelInfo);

            ModelRequest modelRequest = new ModelRequest();
            VersaSdkInfo versaSdkInfo = new VersaSdkInfo();
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.setCpuName(AppVersionHelper.getCpuName());
            deviceInfo.setHardware(Build.HARDWARE);
            // The product number is sent as its decimal text; for example, 42 becomes "42".
            deviceInfo.setProduct(String.valueOf(product));
            deviceInfo.setSupportCL(VersaSDKHelper.supportOpenCl());
            deviceInfo.setSupportHiAi(VersaSDKHelper.supportNpu());
            versaSdkInfo.setSdkCode(VersaSDKHelper.getVersaSDKVersionCode());
            versaSdkInfo.setSdkName(VersaSDKHelper.getVersaSDKVersion());
            modelRequest.setSdkInfo(versaSdkInfo);
            modelRequest.setDeviceInfo(deviceInfo);
            modelRequest.setClientModelInfo(clientModelInfos);

            // RequestObservable is the source of the chain. flatMap hands its output to
            // ServiceLocator.INSTANCE, used as an RxJava Function, and IoSchedulerTransformer
            // applies its scheduling. doOnError runs ErrorConsumer before the error reaches the
            // subscriber, and ModelDownloadCallback receives the results. download returns void
            // right after subscribe, so the caller learns the outcome only from the callback.
            new ObservableCreate<>(new RequestObservable(modelRequest))
                    .flatMap((Function) ServiceLocator.INSTANCE)
                    .compose(IoSchedulerTransformer.INSTANCE)
                    .doOnError(new ErrorConsumer(callback))
                    .subscribe(new ModelDownloadCallback(callback, product, filesDaoProvider));
        }
    }
}
