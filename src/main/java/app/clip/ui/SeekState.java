/*
 * Holds the selected time range and the first synced time, which the touch and time-sync listeners
 * read and clear.
 */
package app.clip.ui;

import kotlin.Pair;

public final class SeekState {
  public Pair<Long, Long> range;
  public long lastTime;
}
