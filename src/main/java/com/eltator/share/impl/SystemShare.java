/*
 * Shares through the Android chooser with no SDK: links go out as plain text, and videos as a
 * content URI from the "<package>.shareProvider" FileProvider. It needs no init and always reports
 * that it can share. Both share methods reject a null activity and return quietly if it is
 * finishing or destroyed. Only the video path starts for a result, using SHARE_CODE, which
 * onActivityResult turns into onComplete.
 */
package com.eltator.share.impl;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.eltator.share.IShare;
import com.eltator.share.args.LinkShareArgs;
import com.eltator.share.args.VideoShareArgs;

import java.io.File;
import java.util.List;

public class SystemShare implements IShare {

    private static final int SHARE_CODE = 814;

    @Override
    public void shareLink(Activity activity, LinkShareArgs linkShareArgs) {
        if (activity == null) {
            throw new IllegalArgumentException();
        }
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        String link = linkShareArgs.getLinkUrl();

        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, link);

        share.putExtra(Intent.EXTRA_TITLE, linkShareArgs.getTitle());
        share.setType("text/plain");

        // A null chooser title lets the system pick its default heading.
        activity.startActivity(Intent.createChooser(share, null));
    }

    @Override
    public boolean canShare() {
        return true;
    }

    @Override
    public void init(Activity activity) {

    }

    @Override
    public void shareVideo(Activity activity, VideoShareArgs videoShareArgs) {
        if (activity == null) {
            throw new IllegalArgumentException();
        }
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        String path = videoShareArgs.getVideoFilePath();
        if (TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException();
        }
        File inputFile = new File(path);
        Uri outputUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".shareProvider", inputFile);
        Intent imageIntent = new Intent(Intent.ACTION_SEND);
        imageIntent.putExtra(Intent.EXTRA_STREAM, outputUri);
        imageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        imageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        imageIntent.setType("video/*");
        String chooserTitle = videoShareArgs.getTopic();
        // A null topic becomes an empty chooser title.
        Intent chooser = Intent.createChooser(imageIntent, chooserTitle == null ? "" : chooserTitle);
        // Read access is granted to every package that can handle the send intent, so whichever
        // target the user picks can open the URI.
        List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(imageIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            activity.grantUriPermission(resolveInfo.activityInfo.packageName, outputUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        activity.startActivityForResult(chooser, SHARE_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data, ShareCallBack shareCallBack) {
        // resultCode is not checked, so any return from this chooser, including a cancel, counts
        // as completion.
        if (requestCode == SHARE_CODE && shareCallBack != null) {
            shareCallBack.onComplete();
        }
    }
}
