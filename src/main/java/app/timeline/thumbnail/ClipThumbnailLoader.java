/*
 * Thumbnail loader for one video whose tasks come from a preload dispatcher built over the map of
 * each video to its thumbnail times.
 */
package app.timeline.thumbnail;

import android.view.View;

import app.thumbnail.task.model.ThumbnailTask;
import app.thumbnail.task.preload.PreloadTaskDispatcher;

import com.eltator.library.video.bean.clip.Video;

import java.util.List;
import java.util.Map;

public class ClipThumbnailLoader extends ThumbnailLoader<ThumbnailTask> {

  public ClipThumbnailLoader(View view, Video video, Map<Video, List<Long>> thumbTimesMap) {
    super(new PreloadTaskDispatcher(thumbTimesMap), view, video);
  }
}
