// Stand-in for internals of the Weibo SDK (the thirdparty.weibo.sdk.core names the app reaches them
// by), which no registry serves under these names. Sharing through Weibo is not rebuilt.
package thirdparty.weibo.sdk.core.api;

/** The Weibo API handle; WeiboApiImpl is the only kind. */
public interface WeiboApi {
}
