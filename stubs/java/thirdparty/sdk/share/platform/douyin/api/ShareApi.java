// Stand-in for the Douyin open SDK (the thirdparty.sdk.share.platform names the app uses for it),
// which no registry serves.
package thirdparty.sdk.share.platform.douyin.api;

/** The Douyin API handle; ShareApiImpl is the only kind. */
public interface ShareApi {
}
