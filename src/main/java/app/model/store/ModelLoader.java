/*
 * Downloads one model file and keeps its stored state in step with the file on disk. initialize
 * must run first: it loads or creates the row through the DAO and, for a row marked valid, checks
 * the file again, leaving the result in currentModel. startDownload then queues a FileDownloader
 * task for that row's url and path. This object receives the download callbacks, writes state 0 or
 * 1 back through ModelDaoImpl and forwards events to the registered listeners.
 */
package app.model.store;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.VideoUtils;
import download.api.DownloadListener2;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public class ModelLoader extends FileDownloadListener {
  @Nullable
  public ModelEntity currentModel;
  public final ModelDescriptor featureKey;
  public final FileDownloadQueueSet downloadTask;
  public final ModelDao dao;
  /**
   * Copy-on-write, so callbacks can iterate while other threads add listeners.
   */
  public final List<DownloadListener2> listeners = new CopyOnWriteArrayList<>();
  public boolean initialized = false;

  public ModelLoader(ModelDescriptor featureKey, ModelDao dao) {
    this.dao = dao;
    this.featureKey = featureKey;
    // This loader is the listener for its own queue, with one automatic retry, callbacks delivered
    // synchronously on the downloader's thread, and up to 100 progress callbacks per task.
    downloadTask = new FileDownloadQueueSet(this);
    downloadTask.setAutoRetryTimes(1);
    downloadTask.setSyncCallback(true);
    downloadTask.setCallbackProgressTimes(100);
  }

  public ModelLoader initialize() {
    // Repeated calls return at once, so the database is read only on the first call.
    if (initialized) return this;
    ModelEntity model = dao.getOrCreateModel(featureKey);
    if (model.state == 1) {
      if (new File(model.path).exists()) {
        // May delete the row and the file if the md5 no longer matches, leaving currentModel with
        // state 0.
        verifyFileAndUpdateState(model);
      } else {
        // The file is gone, so the row is marked invalid and the url is refreshed from the
        // descriptor before the whole row is rewritten by id.
        model.state = 0;
        model.url = featureKey.getUrl();
        ModelDaoImpl daoImpl = (ModelDaoImpl) dao;
        daoImpl.__db.assertNotSuspendingTransaction();
        daoImpl.__db.beginTransaction();
        try {
          daoImpl.__updateAdapterOfModelFileInfo.handle(model);
          daoImpl.__db.setTransactionSuccessful();
        } finally {
          daoImpl.__db.endTransaction();
        }
      }
    }
    this.currentModel = model;
    this.initialized = true;
    return this;
  }


  public void startDownload() {
    // Throws NullPointerException when initialize has not been called.
    Objects.requireNonNull(currentModel, "mModelFileInfo can not null,Please execute onInit method");
    BaseDownloadTask task = FileDownloader.getImpl().create(currentModel.url);
    // false means path names the target file, not a directory.
    task.setPath(currentModel.path, false);
    downloadTask.downloadTogether(task);
    downloadTask.start();
  }

  @Override
  protected void completed(BaseDownloadTask task) {
    if (currentModel == null) return;
    verifyFileAndUpdateState(currentModel);
  }

  @Override
  protected void warn(BaseDownloadTask task) {
  }

  @Override
  protected void error(BaseDownloadTask task, Throwable e) {
    if (currentModel != null) {
      // State drops to 0 both in memory and in the database; the second DAO argument is the
      // featureCode.
      currentModel.state = 0;
      ((ModelDaoImpl) dao).updateModelState(currentModel.featureId, currentModel.featureCode, 0, currentModel.modelVersion);
    }
    for (DownloadListener2 listener2 : listeners) listener2.onError(this, e);
  }

  @Override
  protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    for (DownloadListener2 listener2 : listeners) listener2.onSuccess(this);
  }

  @Override
  protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    for (DownloadListener2 listener2 : listeners) listener2.onPause(this);
  }

  @Override
  protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    for (DownloadListener2 listener2 : listeners) listener2.onProgress(this, soFarBytes, totalBytes);
  }

  /**
   * Checks against the descriptor's md5, not the one stored in the row. On a mismatch or a missing
   * file the row and the file are deleted and listeners get an IOException. On success the row
   * becomes state 1, listeners are notified and then removed, so each one hears of one success.
   */
  public final void verifyFileAndUpdateState(@NonNull ModelEntity mModelFileInfo) {
    File file = new File(mModelFileInfo.path);
    String md5 = featureKey.getMd5();
    if (!file.exists() || !file.isFile() || !VideoUtils.verifyFileMd5Hex(md5, file)) {
      Throwable e = new IOException("check md5 error");
      ((ModelDaoImpl) dao).deleteModelAndFile(mModelFileInfo);
      mModelFileInfo.state = 0;
      for (DownloadListener2 listener2 : listeners) listener2.onError(this, e);
    } else {
      ((ModelDaoImpl) dao).updateModelState(mModelFileInfo.featureId, mModelFileInfo.featureCode, 1, mModelFileInfo.modelVersion);
      mModelFileInfo.state = 1;
      for (DownloadListener2 listener2 : listeners) listener2.onStart(this);
      listeners.clear();
    }
  }

}
