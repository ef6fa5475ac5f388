/*
 * Long-click listener that ignores both the start and the end of a long click.
 */
package app.clip.ui;

import app.seek.clip.touch.LongClickListener;

public final class EmptyLongClickListener implements LongClickListener {
  @Override
  public void onLongClickStart() {

  }

  @Override
  public void onLongClickEnd() {

  }
}
