/*
 * Converts a task's video into a temporary file next to its output path and renames it into place
 * on success. start reads the stream rotation, builds the conversion parameters and launches the
 * conversion. The inner callback forwards progress; on the result it clears the compressing flag,
 * handles the file and releases the convertor. A successful result moves the rename to the app
 * executor, whose task posts the final report to the app handler. release cancels a running
 * conversion and reports it through the callback as result 1.
 */
package app.video.remake.task;

import android.os.Looper;

import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsMediaFileConvertor;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.eltator.library.base.utils.file.FileUtils;

import app.util.store.AppContext;
import app.video.timeline.build.RotationQueryTask;
import app.video.timeline.build.TimelineBuilder;
import app.video.util.VideoUtils;
import app.videocheck.CompressTask;
import app.videocheck.TaskRunner;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.Hashtable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public final class MediaConvertor implements VideoConvertor {
  public NvsMediaFileConvertor convertor;
  public ConvertCallback callback;
  /**
   * True from just before the launch until onFinish runs; release uses it to decide whether to
   * cancel and report a cancel.
   */
  public boolean compressing;
  public long taskId;
  /**
   * Output path plus ".temp", e.g. "out.mp4" becomes "out.mp4.temp"; the convertor writes here.
   */
  public String tempPath;

  @Override
  public void start(CompressTask task, int width, int height, boolean reverse, TaskRunner.TaskListener listener) {
    Intrinsics.checkNotNullParameter(task, "task");
    Intrinsics.checkNotNullParameter(listener, "listener");
    String path = task.path;
    int rotation = 0;
    boolean interrupted = false;
    // The stream rotation is read on the main thread; from other threads the query is posted there and awaited.
    if (Looper.getMainLooper() == Looper.myLooper()) {
      NvsAVFileInfo avFileInfo = NvsStreamingContext.getInstance().getAVFileInfo(path);
      if (avFileInfo != null) {
        rotation = avFileInfo.getVideoStreamRotation(0);
      }
    } else {
      CountDownLatch latch = new CountDownLatch(1);
      // The reference starts at 0 and holds the stream rotation once the latch is counted down.
      AtomicReference reference = new AtomicReference<>(Integer.valueOf(0));
      AppContext.instance.handler.post(new RotationQueryTask(reference, path, latch));
      // An interrupt during the wait is recorded and the wait retried, so the rotation is read
      // only after the posted query has counted the latch down.
      while (true) {
        try {
          latch.await();
          break;
        } catch (InterruptedException e) {
          interrupted = true;
        }
      }
      rotation = (Integer) reference.get();
    }
    // A stream rotated by 90 or 270 degrees takes the width as output height.
    int outputHeight = (rotation == 1 || rotation == 3) ? width : height;

    this.callback = new ConvertCallback(task, listener);

    long duration = TimelineBuilder.getVideoDurationOnMain(task.path);
    // Raised again only after the duration wait, which would return 0 on a pending interrupt.
    if (interrupted) {
      Thread.currentThread().interrupt();
    }

    this.convertor = new NvsMediaFileConvertor();
    NvsMediaFileConvertor convertor = this.convertor;
    Intrinsics.checkNotNull(convertor);
    convertor.setMeidaFileConvertorCallback(this.callback, true);

    Hashtable<String, Object> param = new Hashtable<String, Object>();
    // Width 1280, height 720 and rotation 1 give outputHeight 1280 and a custom height of 1276;
    // with rotation 0 the custom height is 716.
    param.put("custom-video-height", outputHeight - 4);
    param.put("custom-video-frame-rate", new NvsRational(30, 1));
    param.put("convertor-reverse-audio", reverse);
    // The bitrate is computed from the width and height as passed, not swapped for rotation.
    param.put("bitrate", VideoUtils.calcBitrate(task.path, width, height));
    // A source keyframe interval above 80 adds a GOP size of 30; otherwise no gopsize entry is
    // set.
    if (TimelineBuilder.getKeyframeInterval(task.path) > 80) {
      param.put("gopsize", 30);
    }

    this.compressing = true;
    String stringPlus = Intrinsics.stringPlus(task.outputPath, ".temp");
    this.tempPath = stringPlus;
    convertor = this.convertor;
    Intrinsics.checkNotNull(convertor);
    this.taskId = convertor.convertMeidaFile(task.path, stringPlus, reverse, 0, duration, param);
  }

  @Override
  public void release() {
    NvsMediaFileConvertor convertor = this.convertor;
    if (convertor != null) {
      if (this.compressing) {
        convertor.cancelTask(this.taskId);
      }
      convertor.release();
      NvsStreamingContext.getInstance().clearCachedResources(true);
      // A running conversion is reported as cancelled.
      if (this.compressing) {
        ConvertCallback callback = this.callback;
        if (callback != null) {
          long id = this.taskId;
          String tmp = this.tempPath;
          Intrinsics.checkNotNull(tmp);
          String srcPath = callback.task.path;
          Intrinsics.checkNotNullExpressionValue(srcPath, "task.path");
          // onFinish clears compressing before it calls release again, so the nested call skips
          // the cancel and this report.
          callback.onFinish(id, srcPath, tmp, 1);
        }
        this.callback = null;
      }
    }
    this.convertor = null;
  }

  public final class ConvertCallback implements NvsMediaFileConvertor.MeidaFileConvertorCallback {
    public final CompressTask task;
    public final TaskRunner.TaskListener listener;

    @Override
    public void onProgress(long taskId, float progress) {
      TaskRunner.TaskListener listener = this.listener;
      if (listener != null) {
        listener.onTaskProgress(task, progress);
      }
    }

    @Override
    public void notifyAudioMuteRage(long taskId, long startUs, long durationUs) {
    }

    @Override
    public void onFinish(long taskId, String srcFile, String dstFile, int result) {
      Intrinsics.checkNotNullParameter(srcFile, "srcFile");
      Intrinsics.checkNotNullParameter(dstFile, "dstFile");
      // Cleared first so the release at the end neither cancels nor reports the finished task
      // again.
      compressing = false;
      switch (result) {
        // Result 0: the temporary file is renamed on the app executor, which then posts the
        // outcome to the handler.
        case 0:
          AppContext.instance.executor.execute(new RenameConvertedFileTask(dstFile, this));
          break;
        // Result 1, which release also passes for a cancel: the temporary output is deleted, then
        // failure is reported.
        case 1: {
          FileUtils.deleteRecursively(new File(dstFile));
          TaskRunner.TaskListener listener = this.listener;
          if (listener != null) {
            listener.onTaskFailed(task);
          }
          break;
        }
        default: {
          TaskRunner.TaskListener listener = this.listener;
          if (listener != null) {
            listener.onTaskFailed(task);
          }
          FileUtils.deleteRecursively(new File(dstFile));
          break;
        }
      }
      // Every result ends by releasing the convertor and clearing cached resources.
      MediaConvertor.this.release();
    }

    public ConvertCallback(CompressTask task, TaskRunner.TaskListener listener) {
      Intrinsics.checkNotNullParameter(MediaConvertor.this, "this$0");
      Intrinsics.checkNotNullParameter(task, "task");
      this.task = task;
      this.listener = listener;
    }
  }
}
