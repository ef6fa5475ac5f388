/*
 * Success consumer for the addMknProtocol request. It takes the server's result string as the
 * package id and builds an MKNPackageInfo. That package info also holds full URLs for the origin
 * video, template and attached protocol, the extras, and false. It then posts a
 * PackageReadyNotifier to the main handler, so listeners receive onSuccess on the main thread.
 */
package template.export;

import com.eltator.library.base.net.response.BaseObjModel;
import com.eltator.vanilla.net.model.mkn.UploadMknReq;
import com.eltator.vanilla.template.TemplateRemoteExportManager;
import com.eltator.vanilla.template.business.model.MKNPackageInfo;
import com.eltator.vanilla.template.mkn.MKNTemplate;

import app.util.store.AppContext;
import app.oss.OssManager;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

/**
 * 封装模板信息
 */
public final class PackageInfoConsumer implements Consumer {
    public final OssManager oss;
    public final UploadMknReq request;
    public final Map extras;
    public final TemplateRemoteExportManager manager;
    public final MKNTemplate template;


    public PackageInfoConsumer(OssManager oss, UploadMknReq request, Map extras, TemplateRemoteExportManager manager, MKNTemplate template) {
        this.oss = oss;
        this.request = request;
        this.extras = extras;
        this.manager = manager;
        this.template = template;
    }

    @Override
    public final void accept(Object response) {
        BaseObjModel model = (BaseObjModel) response;
        String any = (String) model.getResult();
        // A null result fails this check and throws, so no package info is built and no listener
        // is notified from here.
        Intrinsics.checkNotNullExpressionValue(any, "it.result");
        // stringPlus concatenates with no separator: host "H/" and key "v/a.mp4" give "H/v/a.mp4",
        // so the host string must supply any separating slash.
        MKNPackageInfo packageInfo = new MKNPackageInfo(
                any,
                Intrinsics.stringPlus(this.oss.getCredentials().getHost(), this.request.getOriginVideoUrl()),
                Intrinsics.stringPlus(this.oss.getCredentials().getHost(), this.request.getVmmlUrl()),
                Intrinsics.stringPlus(this.oss.getCredentials().getHost(), this.request.getMknAttachedUrl()),
                this.extras, false);
        AppContext.Holder.INSTANCE.mainHandler.post(new PackageReadyNotifier(this.manager, this.template, packageInfo));
    }

}
