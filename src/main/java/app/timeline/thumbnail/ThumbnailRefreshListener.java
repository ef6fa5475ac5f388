/*
 * Frame listener that invalidates the loader's view on each decoded thumbnail frame so the view
 * redraws; the thumbnail, time and bitmap arguments go unused here.
 */
package app.timeline.thumbnail;

import android.graphics.Bitmap;

import app.thumbnail.task.ThumbnailFrameListener;

import com.eltator.library.video.bean.Thumbnail;

public final class ThumbnailRefreshListener implements ThumbnailFrameListener {

  public final ThumbnailLoader loader;

  public ThumbnailRefreshListener(ThumbnailLoader loader) {
    this.loader = loader;
  }

  @Override
  public final void onFrameDecoded(Thumbnail thumbnail, long l, Bitmap bitmap) {
    loader.view.invalidate();
  }
}
