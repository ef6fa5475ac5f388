/*
 * Shares links to QQ through the Tencent SDK. init creates the Tencent instance with an app id,
 * the "<package>.shareProvider" authority and one IUiListenerImp. shareLink fills a QQShare bundle
 * and calls shareToQQ, and onActivityResult forwards the SDK's reply to that listener. canShare,
 * shareLink and onActivityResult use tencent or uiListener, so init must run first. Video sharing
 * does nothing.
 */
package com.eltator.share.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.tencent.connect.share.QQShare;
import com.tencent.tauth.DefaultUiListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.eltator.share.IShare;
import com.eltator.share.args.LinkShareArgs;
import com.eltator.share.args.VideoShareArgs;

public class QQFriendShare implements IShare {

    private Tencent tencent;
    private Activity context;
    private IUiListener uiListener;

    @Override
    public boolean canShare() {
        return tencent.isQQInstalled(context.getApplicationContext());
    }

    @Override
    public void init(Activity activity) {
        this.context = activity;
        uiListener = new IUiListenerImp(activity);
        String providerName = activity.getPackageName() + ".shareProvider";
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext(), providerName);
        // Marks permission as granted in the SDK before any share call.
        Tencent.setIsPermissionGranted(true);
    }

    @Override
    public void shareLink(Activity activity, LinkShareArgs linkShareArgs) {
        final Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, linkShareArgs.getTitle());
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, linkShareArgs.getDes());
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, linkShareArgs.getLinkUrl());
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, linkShareArgs.getImageUrl());
        try {
            int labelRes;
            // The app name comes from the application label resource; if it cannot be resolved,
            // the exception is printed and the app-name key is left out of the bundle.
            labelRes = activity.getApplication().getApplicationInfo().labelRes;
            params.putString(QQShare.SHARE_TO_QQ_APP_NAME, activity.getResources().getString(labelRes));
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 0);
        tencent.shareToQQ(activity, params, uiListener);
    }

    @Override
    public void shareVideo(Activity activity, VideoShareArgs videoShareArgs) {
        // nothing
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data, ShareCallBack shareCallBack) {
        // Only request code 10103 is passed to the SDK; shareCallBack is never called, so outcomes
        // surface only through uiListener.
        if (requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
        }
    }

    /**
     * Acts only on errors, showing the SDK's message as a short toast; other callbacks keep
     * DefaultUiListener's behavior.
     */
    public static class IUiListenerImp extends DefaultUiListener {

        private final Context context;

        public IUiListenerImp(Context context) {
            this.context = context;
        }

        private void showToast(Context context, String msg) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(UiError uiError) {
            showToast(context, uiError.errorMessage);
        }
    }
}
