/*
 * A value pairing a layer name with a count of tracked objects for each class simple name, built
 * by RefreshRunnable for display. equals and hashCode both use the two fields.
 */
package app.memory.monitor;

import java.util.Map;
import java.util.Objects;

public final class MonitorInfo {

  public final String activityName;

  public final Map<String, Integer> list;

  public MonitorInfo(String activityName, Map<String, Integer> list) {
    this.activityName = activityName;
    this.list = list;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof MonitorInfo)) {
      return false;
    }
    MonitorInfo other = (MonitorInfo) o;
    if (!Objects.equals(activityName, other.activityName)) {
      return false;
    }
    if (!Objects.equals(list, other.list)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Needs a non-null name and list: the result is the name's hash times 31 plus the list's hash.
    return list.hashCode() + activityName.hashCode() * 31;
  }

  @Override
  public String toString() {
    return "MonitorInfo(activityName=" + activityName + ", list=" + list + ')';
  }
}
