/*
 * Contract for a share target: it is set up from an Activity, shares links or videos described by
 * argument objects, and reports results from onActivityResult as complete, cancel or error.
 */
package com.eltator.share;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.eltator.share.args.LinkShareArgs;
import com.eltator.share.args.VideoShareArgs;

public interface IShare {

	void init(Activity activity);

	void shareLink(Activity activity, LinkShareArgs args);

	void shareVideo(Activity activity, VideoShareArgs args);

	boolean canShare();

	void onActivityResult(int requestCode, int resultCode, @Nullable Intent data, ShareCallBack callBack);

	interface ShareCallBack {
		void onComplete();

		void onCancel();

		void onError(ShareException e);
	}
}
