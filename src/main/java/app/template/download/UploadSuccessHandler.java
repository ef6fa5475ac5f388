/*
 * Success path for one upload group's code request. It stamps every resource in the group with the
 * uploaded picture URL and the returned code. It then removes the group from the delegate, and
 * once no groups remain it reports UPLOAD_FINISH at 100 and clears the progress map.
 */
package app.template.download;

import android.text.TextUtils;

import app.log.AppLog;
import app.util.StringHelpers;
import com.eltator.library.base.net.response.BaseObjModel;
import com.eltator.vanilla.template.mkn.model.IMKNResource;
import com.eltator.vanilla.template.resource.ITemplateResourceManager.UploadState;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map.Entry;

public final class UploadSuccessHandler implements Consumer<BaseObjModel<String>> {
    public final Entry<String, List<IMKNResource>> entry;
    public final UploadResourceDelegate delegate;
    public final String picUrl;
    public final IMKNResource resource;

    public UploadSuccessHandler(Entry<String, List<IMKNResource>> entry, IMKNResource resource, UploadResourceDelegate uploadResourceDelegate, String picUrl) {
        this.entry = entry;
        this.resource = resource;
        this.delegate = uploadResourceDelegate;
        this.picUrl = picUrl;
    }

    @Override
    public final void accept(BaseObjModel<String> response) {
        Entry<String, List<IMKNResource>> entry = this.entry;
        IMKNResource resource = this.resource;
        UploadResourceDelegate delegate = this.delegate;
        String picUrl = this.picUrl;
        AppLog.infoAll("UploadResourceDelegate", "upload-success:" + entry.getKey());
        // An empty or missing code is only logged; the resources below are still stamped, with a
        // null or empty code.
        if (TextUtils.isEmpty(response == null ? null : response.getResult())) {
            AppLog.infoAll("UploadResourceDelegate", StringHelpers.newBuilderString("getMKNCodeFail:").append(entry.getKey()).append(' ').append(resource.getMIMEType()).append(' ').append(resource.getMknBizType()).toString());
        }
        List<IMKNResource> resources = (List) entry.getValue();
        if (resources != null) {
            for (IMKNResource item : resources) {
                item.setOssUrl(picUrl);
                // A null response leaves every resource in the group with a null code.
                item.setCode(response == null ? null : response.getResult());
            }
        }
        // The group may already be gone, for example after an error cleared all groups or after
        // destroy; then nothing is reported, though the resources were already stamped.
        if (!delegate.uploadGroups.containsKey(entry.getKey())) {
            return;
        }
        delegate.uploadGroups.remove(entry.getKey());
        // With two groups, the first success leaves one group behind and reports nothing; the
        // second success empties the map and reports the finish.
        if (delegate.uploadGroups.isEmpty()) {
            delegate.dispatchState(UploadState.UPLOAD_FINISH, 100.0f, null);
            delegate.progressMap.clear();
        }
    }
}
