package app.video.remake.task;

import app.videocheck.CompressTask;
import app.videocheck.TaskRunner;

/**
 * Converts the video of a task and reports progress and result to the listener.
 */
public interface VideoConvertor {
  /**
   * Starts one conversion. The outcome reaches the listener as a success or failure callback.
   */
  void start(CompressTask task, int width, int height, boolean reverse, TaskRunner.TaskListener listener);

  void release();
}
