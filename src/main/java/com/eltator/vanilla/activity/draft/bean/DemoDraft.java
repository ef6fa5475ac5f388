/*
 * A Draft subclass for the downloadable demo project. It carries the demo's download state,
 * progress, description, URL and md5. Its on-disk names are all built from the md5: a folder and a
 * zip file under the app's draft directory, with the draft file demo.d inside the folder. delete
 * removes that folder.
 */
package com.eltator.vanilla.activity.draft.bean;

import androidx.annotation.NonNull;

import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.library.video.draft.bean.Draft;
import com.eltator.vanilla.R;

import app.core.VideoUtils;

import java.io.File;

public class DemoDraft extends Draft {
    /**
     * Both names are read from resources when the class is first loaded, so VideoUtils.appContext
     * must already be set by then.
     */
    public static final String NAME =  VideoUtils.appContext.getString(R.string.draft_demo_title);
    public static final String SUB_NAME =  VideoUtils.appContext.getString(R.string.draft_demo_subtitle);
    public static final long TIME = 15 * 1000 * 1000;

    public enum STATE {
        UNDOWNLOAD,
        DOWNLOADING,
        DOWNLOADED,
        DOWNLOADFAIL

    }

    /**
     * DemoDraftHolder feeds this value straight into the row's ProgressBar.
     */
    private int downloadProgress = 0;
    /**
     * This is null until setDownloadState is called, and DemoDraftHolder switches on it.
     */
    private STATE downloadState;
    private String desc;
    private String md5;
    private String downloadUrl;

    public String getDesc() {
        return desc;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void delete() {
        // Only the unpacked folder is removed; the zip at getZipPath is left alone.
        FileUtils.deleteRecursively(new File(getFolderPath()));
    }

    @NonNull
    @Deprecated
    @Override
    public String getFilePath() {
        // Redirected so that code checking a draft's file, such as DraftInfos.deleteFailDraft,
        // looks at demo.d inside the folder.
        return getDFilePath();
    }

    public String getDFilePath() {
        return new File(getFolderPath(), "demo.d").getAbsolutePath();
    }

    public String getZipPath() {
        // The zip sits beside the folder with the same name plus .zip, for example demo-<md5>.zip
        // next to demo-<md5>.
        return new File(FileUtils.getFilesDir(FileUtils.FILE.DRAFT).getPath(), getFileName() + ".zip").getAbsolutePath();
    }

    public String getFolderPath() {
        return new File(FileUtils.getFilesDir(FileUtils.FILE.DRAFT).getPath(), getFileName()).getAbsolutePath();
    }

    public String getFileName() {
        // If md5 has not been set, Java string concatenation yields "demo-null", so every path
        // built from this name depends on setMd5 being called first.
        return "demo-" + md5;
    }

    public String getMd5() {
        return md5;
    }

    public STATE getDownloadState() {
        return downloadState;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setDownloadState(STATE downloadState) {
        this.downloadState = downloadState;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }
}
