/*
 * Shared singleton task. When it runs, it passes OAuthState.authCode to OAuthState.callback, and
 * does nothing while no callback is set.
 */
package app.oauth.bridge;

import com.bilibili.lib.accountoauth.OAuthManager;

public final class OAuthCodeRunnable implements Runnable {
    public static final OAuthCodeRunnable INSTANCE = new OAuthCodeRunnable();

    @Override
    public final void run() {
        OAuthManager.IOauthCallback cb = OAuthState.callback;
        if (null != cb) {
            cb.onGetCode(OAuthState.authCode);
        }
    }
}
