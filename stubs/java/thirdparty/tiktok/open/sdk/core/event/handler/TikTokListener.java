// Stand-in for the TikTok open SDK (the thirdparty.tiktok.open.sdk.core names the app uses for it),
// which no registry serves.
package thirdparty.tiktok.open.sdk.core.event.handler;

import android.content.Intent;

import thirdparty.tiktok.open.sdk.core.event.model.TikTokBaseResp;
import thirdparty.tiktok.open.sdk.core.event.model.TikTokReq;

/** Receives what TikTokApiImpl.handleResponse reads from an intent. */
public interface TikTokListener {
    void onReq(TikTokReq req);

    void onResp(TikTokBaseResp resp);

    void onErrorIntent(Intent intent);
}
