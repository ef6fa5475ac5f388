// Stand-in for the TikTok open SDK (the thirdparty.tiktok.open.sdk.core names the app uses for it),
// which no registry serves.
package thirdparty.tiktok.open.sdk.core;

/** The client key the app registered with the TikTok open platform. */
public class TikTokClientConfig {
    public final String clientKey;

    public TikTokClientConfig(String clientKey) {
        this.clientKey = clientKey;
    }
}
