// Stand-in for internals of the Weibo SDK (the thirdparty.weibo.sdk.core names the app reaches them
// by), which no registry serves under these names. Sharing through Weibo is not rebuilt.
package thirdparty.weibo.sdk.core.log;

/** Whether the SDK may log; the stand-in writes no log either way. */
public final class WeiboLogConfig {
    public static boolean enabled;

    private WeiboLogConfig() {
    }
}
