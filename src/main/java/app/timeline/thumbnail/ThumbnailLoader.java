/*
 * Base holder that ties a task dispatcher to the view that draws thumbnails and the video they
 * come from; the constructor does not set the thumbnail field, so it starts null.
 */
package app.timeline.thumbnail;

import android.view.View;

import app.thumbnail.task.preload.BasePreloadTaskDispatcher;

import com.eltator.library.video.bean.Thumbnail;
import com.eltator.library.video.bean.clip.Video;

public abstract class ThumbnailLoader<TASK> implements ThumbnailTarget {
  public BasePreloadTaskDispatcher<TASK> dispatcher;
  public View view;
  public Video video;
  public Thumbnail thumbnail;

  public ThumbnailLoader(BasePreloadTaskDispatcher<TASK> dispatcher, View view, Video video) {
    this.video = video;
    this.view = view;
    this.dispatcher = dispatcher;
  }
}
