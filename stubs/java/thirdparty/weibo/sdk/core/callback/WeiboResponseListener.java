// Stand-in for internals of the Weibo SDK (the thirdparty.weibo.sdk.core names the app reaches them
// by), which no registry serves under these names. Sharing through Weibo is not rebuilt.
package thirdparty.weibo.sdk.core.callback;

import thirdparty.weibo.sdk.core.error.WeiboError;

/** Receives the outcome of a Weibo request. */
public interface WeiboResponseListener {
    void onCancel();

    void onComplete();

    void onError(WeiboError error);
}
