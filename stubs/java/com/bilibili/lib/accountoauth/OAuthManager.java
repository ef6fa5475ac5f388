// Stand-in for the video platform's account OAuth client (com.bilibili.lib.accountoauth), vendor code
// that no registry serves. Sign-in is not rebuilt: every sign-in ends as a user who cancels, so the
// callback gets no code.
package com.bilibili.lib.accountoauth;

import android.app.Activity;

public class OAuthManager {
    private IOauthCallback callback;

    public OAuthManager(Activity activity, String clientId, String packageName) {
    }

    public void setOAuthCallback(IOauthCallback callback) {
        this.callback = callback;
    }

    /** The user cancels: the callback is told with a null code. */
    public void startOauth() {
        if (callback != null) {
            callback.onGetCode(null);
        }
    }

    /** Told the authorisation code of a finished sign-in, or null when there is none. */
    public interface IOauthCallback {
        void onGetCode(String code);
    }
}
