/*
 * After a download, this moves the file at path to a location named by mknCode in the same
 * directory, sends the result to the download callbacks and tells the task listener that the task
 * is finished. A path ending in "zip" is unpacked into a folder named mknCode. For type 6 the
 * first entry of that folder is reported, and for other types resource files are looked up through
 * DownloadResourceDelegate.findResourceFiles and reported as a zip result. A file that is not a
 * zip is moved and keeps its extension. Failures leave run() as IOException through sneakyThrow.
 */
package app.template.download;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import app.log.AppLog;
import app.core.AppExecutors;
import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.vanilla.template.mkn.model.ITemplateDownload;
import com.liulishuo.filedownloader.BaseDownloadTask;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.IOException;
import java.util.List;

import kotlin.text.StringsKt;
import java.util.Arrays;
import kotlin.collections.ArraysKt;

public final class FileProcessTask implements Runnable {
    public final DownloadResourceDelegate.TaskListener taskListener;

    public final BaseDownloadTask task;

    public final String path;

    public final String mknCode;

    public final List<ITemplateDownload> downloadCallbacks;

    /**
     * Selects the branch: 6 reports one file from the unpacked folder, and any other zip type goes
     * through findResourceFiles.
     */
    public final int fileType;

    public FileProcessTask(String str, String str2, int i, DownloadResourceDelegate.TaskListener taskListener, BaseDownloadTask task, List<ITemplateDownload> list) {
        this.path = str;
        this.mknCode = str2;
        this.fileType = i;
        this.taskListener = taskListener;
        this.task = task;
        this.downloadCallbacks = list;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            String luaPath = this.path;
            String mknCode = this.mknCode;
            int fileType = this.fileType;
            DownloadResourceDelegate.TaskListener taskListener = this.taskListener;
            BaseDownloadTask task = this.task;
            List downloadCallbacks = this.downloadCallbacks;
            Intrinsics.checkNotNullParameter(mknCode, "$mknCode");
            Intrinsics.checkNotNullParameter(taskListener, "this$0");
            Intrinsics.checkNotNullParameter(downloadCallbacks, "$downloadCallbacks");
            File file = new File(luaPath);
            // A sibling folder named by mknCode: for example, /d/x.zip with code abc unpacks into
            // /d/abc.
            File dstDir = new File(file.getParentFile(), mknCode);
            File parentFile = file.getParentFile();
            // A path with no parent directory cannot be placed, so the download is deleted and the
            // task fails.
            if (parentFile == null) {
                String message = String.format("parentFile %s error ", Arrays.copyOf(new Object[]{file.getName()}, 1));
                file.delete();
                throw new IOException(message);
            } else if (StringsKt.endsWith(luaPath, "zip", false)) {
                // On failure, both the archive and any partial output are removed, and the message
                // records whether the folder itself could not be deleted.
                if (!FileUtils.unzipFile(file, dstDir)) {
                    file.delete();
                    FileUtils.deleteRecursively(dstDir);
                    if (dstDir.exists()) {
                        throw new IOException(String.format("unpackZip %s and delete error ", Arrays.copyOf(new Object[]{file.getName()}, 1)));
                    }
                    throw new IOException(String.format("unzip %s error ", Arrays.copyOf(new Object[]{file.getName()}, 1)));
                } else if (fileType == 6) {
                    // Only the first entry that the file system lists is used, and the listing
                    // order is not sorted.
                    String fileName = ArraysKt.firstOrNull(dstDir.list());
                    if (!TextUtils.isEmpty(fileName)) {
                        ((AppExecutors.HandlerScheduler) null).mainThread.handler.post(new NotifyDirCompleteRunnable(downloadCallbacks, dstDir, fileName, fileType));
                    }
                    // The task finishes even when the folder is empty and nothing is reported.
                    taskListener.onTaskFinished(task);
                    // A failed delete of the archive is only logged and does not fail the task.
                    if (!file.delete()) {
                        AppLog.debug("DownloadResourceDelegate", Intrinsics.stringPlus("completed() -> delete zip error ", file.getName()));
                    }
                } else {
                    String[] findResourceFiles = DownloadResourceDelegate.findResourceFiles(fileType, dstDir);
                    // When no resources are found, the task still finishes, but no callback is
                    // notified and the zip file is kept.
                    if (!(findResourceFiles.length == 0)) {
                        ((AppExecutors.HandlerScheduler) null).mainThread.handler.post(new NotifyZipCompleteRunnable(downloadCallbacks, findResourceFiles));
                        taskListener.onTaskFinished(task);
                        if (!file.delete()) {
                            AppLog.debug("DownloadResourceDelegate", Intrinsics.stringPlus("completed() -> delete zip error ", file.getName()));
                        }
                    } else {
                        taskListener.onTaskFinished(task);
                    }
                }
            } else {
                String fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(file.getPath());
                // For example, "mp4" gives ".mp4", and a path with no extension gives an empty
                // suffix.
                String extension = fileExtensionFromUrl.length() == 0 ? "" : ".".concat(fileExtensionFromUrl);
                // Every branch produces the parent directory joined with mknCode plus the
                // extension, so /d/x.mp4 with code abc becomes /d/abc.mp4.
                File extFile = fileType != 9 ? fileType != 10 ? new File(Intrinsics.stringPlus(dstDir.getPath(), extension)) : new File(parentFile.getPath(), Intrinsics.stringPlus(mknCode, extension)) : new File(parentFile.getPath(), Intrinsics.stringPlus(mknCode, extension));
                FileUtils.moveFile(file, extFile);
                ((AppExecutors.HandlerScheduler) null).mainThread.handler.post(new NotifyFileCompleteRunnable(downloadCallbacks, extFile, fileType));
                taskListener.onTaskFinished(task);
            }
        } catch (Throwable th) {
            // Any failure, including the IOExceptions above, escapes run() unwrapped to whatever
            // executes this task.
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions out of run() without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so it throws no ClassCastException and the original
        // throwable is rethrown.
        throw (T) thrown;
    }
}
