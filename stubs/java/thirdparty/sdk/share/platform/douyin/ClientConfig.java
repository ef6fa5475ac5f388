// Stand-in for the Douyin open SDK (the thirdparty.sdk.share.platform names the app uses for it),
// which no registry serves.
package thirdparty.sdk.share.platform.douyin;

/** The client key the app registered with the Douyin open platform. */
public class ClientConfig {
    public final String clientKey;

    public ClientConfig(String clientKey) {
        this.clientKey = clientKey;
    }
}
