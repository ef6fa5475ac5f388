// Stand-in for the Douyin open SDK (the thirdparty.sdk.share.platform names the app uses for it),
// which no registry serves.
package thirdparty.sdk.share.platform.common.model.base;

/** A request the Douyin client sends to the app. */
public abstract class BaseRequest {
}
