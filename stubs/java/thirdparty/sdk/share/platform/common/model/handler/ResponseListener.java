// Stand-in for the Douyin open SDK (the thirdparty.sdk.share.platform names the app uses for it),
// which no registry serves.
package thirdparty.sdk.share.platform.common.model.handler;

import android.content.Intent;

import thirdparty.sdk.share.platform.common.model.base.BaseRequest;
import thirdparty.sdk.share.platform.common.model.base.BaseResponse;

/** Receives what ShareApiImpl.handleIntent reads from an intent. */
public interface ResponseListener {
    void onReq(BaseRequest req);

    void onResp(BaseResponse resp);

    void onErrorIntent(Intent intent);
}
