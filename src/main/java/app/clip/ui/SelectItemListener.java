/*
 * Selector listener that, on any item selection, resets the editor's selection, releases the
 * timeline controller and then refreshes the selection, always in that order, whichever clip is
 * passed.
 */
package app.clip.ui;

import com.eltator.library.video.bean.clip.Clip;

import app.timeline.selector.SelectorEventListener;
import app.video.editor.timeline.TimelineController;
import app.video.editor.timeline.TimelineEditor;

public final class SelectItemListener implements SelectorEventListener {
  public final TimelineEditor presenter;
  public final TimelineController drawer;

  @Override
  public void onSelectItem(final Clip clip) {
    presenter.resetSelection();
    drawer.release();
    presenter.refreshSelection();
  }

  public SelectItemListener(final TimelineEditor timelineEditor, final TimelineController timelineController) {
    presenter = timelineEditor;
    drawer = timelineController;
  }
}
