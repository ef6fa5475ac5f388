/*
 * Built the same way as ClipThumbnailLoader, but uses a mask preload dispatcher, so its tasks are
 * mask tasks drawn from the same per-video time map.
 */
package app.timeline.thumbnail;

import android.view.View;

import app.thumbnail.task.model.ThumbnailMaskTask;
import app.thumbnail.task.preload.MaskPreloadTaskDispatcher;

import com.eltator.library.video.bean.clip.Video;

import java.util.List;
import java.util.Map;

public class FrameThumbnailLoader extends ThumbnailLoader<ThumbnailMaskTask> {

  public FrameThumbnailLoader(View view, Video video, Map<Video, List<Long>> thumbTimesMap) {
    super(new MaskPreloadTaskDispatcher(thumbTimesMap), view, video);
  }
}
