package com.eltator.share;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import androidx.core.content.FileProvider;


import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Objects;

import okio.BufferedSink;
import okio.Okio;
import okio.Sink;
import okio.Source;

/**
 * Base for sharing to one app. Subclasses name the package and the preferred activities, and
 * authority names the FileProvider that serves copied files.
 */
public abstract class NativeShare {
	private String authority = null;

	/**
	 * Copies oldfile to newFile, creating the parent folders of newFile if needed.
	 * Nothing is copied if the parent folders cannot be created.
	 */
	public void copyFile(File oldfile, File newFile) throws IOException {
		File tmpParent;
		boolean skipCopy;

		Source fin = Okio.source(oldfile);
		try {
			// The copy runs when the target already exists, or when its parent exists or can be made.
			// It is skipped only when mkdirs fails.
			skipCopy = !newFile.exists();
			if(skipCopy) {
				tmpParent = newFile.getParentFile();
				// newFile must have a parent folder, or this throws NullPointerException.
				Objects.requireNonNull(tmpParent);
				skipCopy = !tmpParent.exists();
				if(skipCopy) {
					skipCopy = !newFile.getParentFile().mkdirs();
				}
			}
			if(!skipCopy) {
				Sink sink = Okio.sink(newFile);
				BufferedSink bufferedSink = Okio.buffer(sink);
				try {
					bufferedSink.writeAll(fin);
				} finally {
					bufferedSink.close();
				}
			}
		} finally {
			fin.close();
		}
	}

	public NativeShare(String authority) {
		super();
		this.authority = authority;
	}

	/**
	 * Package name of the app to share to.
	 */
	public String mAppPackageName = this.getPackageName();

	/**
	 * Names of the share activities to try first, in order.
	 * May be null; then any activity of the package that can take the intent is used.
	 */
	public List<String> differentShareActivityName = this.getShareActivityNames();

	/**
	 * Called from a field initializer while NativeShare is being built, before any subclass field
	 * is set, so it must not read them.
	 */
	abstract public String getPackageName();

	/**
	 * Read only once, at construction. Later changes to what it would return are not seen.
	 */
	abstract public List<String> getShareActivityNames();
	/**
	 * Checks that the app is installed and that one of its activities can take the intent,
	 * and returns that intent with the send action set.
	 *
	 * @param context
	 * @return Intent
	 * @throws AppNotFoundException if the app is not installed
	 * @throws AppSelectActivityNotFoundException if no activity of the app can respond
	 */
	public Intent checkIfAppIsInstalledOrActivityIsAvailable(Context context) throws AppNotFoundException, AppSelectActivityNotFoundException {
		Intent intent = null;
		if (!Utils.isAppInstalled(context, mAppPackageName)) {
			throw new AppNotFoundException();
		}

		boolean availableForBackup = false;
		// 尝试使用Activity方式分享
		if (differentShareActivityName != null) {
			for (String name : differentShareActivityName) {
				// Probe intents carry ACTION_SEND and a wildcard MIME type, so availability is
				// checked against the send action.
				intent = new Intent(Intent.ACTION_SEND);
				intent.setType("*/*");
				intent.setComponent(new ComponentName(mAppPackageName, name));
				availableForBackup = isIntentAvailable(context, intent);
				if (availableForBackup) {
					break;
				}
			}
		}

		//降级
		if (!availableForBackup) {
			// Any component tried above is dropped; any activity of the package will now do.
			intent = new Intent(Intent.ACTION_SEND);
			intent.setType("*/*");
			intent.setPackage(mAppPackageName);
			availableForBackup = isIntentAvailable(context, intent);
		}

		if (!availableForBackup) {
			throw new AppSelectActivityNotFoundException();
		}
		// The probe type is cleared; the returned intent keeps the action whichever path matched.
		intent.setType(null);
		return intent;
	}
	/**
	 * 是否可以响应这个Intent行为
	 */
	@SuppressLint("QueryPermissionsNeeded")
	public boolean isIntentAvailable(Context context, Intent intent) {
		PackageManager packageManager = context.getPackageManager();
		// Only activities that accept CATEGORY_DEFAULT are counted. Results also depend on which
		// packages this app can see.
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}

	public void addText(Intent intent, String text) {
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// Sets the MIME type; a later addPicture or addVideo on the same intent replaces it.
		intent.setType("text/plain");
	}

	/**
	 * @throws FileNotFoundException if the picture does not exist
	 */
	public void addPicture(Context context, Intent intent, String picturePath) throws IOException {
		File oldFile = new File(picturePath);
		if (!oldFile.exists()) {
			throw new FileNotFoundException();
		}
		// The file is copied under the cache share folder so FileProvider can hand out a content
		// URI. The authority must map that folder, or getUriForFile throws
		// IllegalArgumentException.
		File newFile = new File(new File(context.getCacheDir(), "share"), oldFile.getName());
		copyFile(oldFile, newFile);
		intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, this.authority, newFile));
		intent.setType("image/*");
		// setFlags replaces every flag already on the intent with only the read grant.
		intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	}

	/**
	 * @throws FileNotFoundException if the video does not exist
	 */
	public void addVideo(Context context, Intent intent, String videoPath) throws IOException {
		File oldFile = new File(videoPath);
		if (!oldFile.exists()) {
			throw new FileNotFoundException();
		}
		// Same copy and URI steps as addPicture, with a video MIME type.
		File newFile = new File(new File(context.getCacheDir(), "share"), oldFile.getName());
		copyFile(oldFile, newFile);
		intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, this.authority, newFile));
		intent.setType("video/*");
		intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	}
	/**
	 * 分享文字
	 *
	 * @param context
	 * @param text
	 */
	public void shareText(Context context, String text) throws AppNotFoundException, AppSelectActivityNotFoundException {
		Intent intent = checkIfAppIsInstalledOrActivityIsAvailable(context);
		addText(intent, text);
		context.startActivity(intent);
	}

	/**
	 * 分享图片
	 * @param context Context
	 * @param picturePath String
	 */
	public void shareImage(Context context, String picturePath) throws AppNotFoundException, AppSelectActivityNotFoundException, IOException {
		// A null path is reported as FileNotFoundException before the installed-app check runs.
		if (picturePath == null) {
			throw new FileNotFoundException();
		}
		Intent intent =checkIfAppIsInstalledOrActivityIsAvailable(context);
		addPicture(context, intent, picturePath);
		context.startActivity(intent);
	}

	public void shareVideo(Context context, String videoPath) throws AppNotFoundException, AppSelectActivityNotFoundException, IOException {
		if (videoPath == null) {
			throw new FileNotFoundException();
		}
		Intent intent = checkIfAppIsInstalledOrActivityIsAvailable(context);
		addVideo(context,intent,videoPath);
		intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(intent);
	}
}
