/*
 * One level of the tracker stack: a name and the weakly keyed map of objects tracked while it is
 * on top. equals compares the maps by content, so two layers with the same name and the same live
 * entries are equal.
 */
package app.memory.monitor;

import java.util.Objects;
import java.util.WeakHashMap;

public final class MonitorLayer {

  public final String activityName;

  public final WeakHashMap<Object, Object> map;

  public MonitorLayer(String activityName, WeakHashMap<Object, Object> map) {
    this.activityName = activityName;
    this.map = map;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof MonitorLayer)) {
      return false;
    }
    MonitorLayer other = (MonitorLayer) o;
    if (!Objects.equals(activityName, other.activityName)) {
      return false;
    }
    if (!Objects.equals(map, other.map)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Needs a non-null name and map: the result is the name's hash times 31 plus the map's hash,
    // which changes as weak entries are collected.
    return map.hashCode() + activityName.hashCode() * 31;
  }

  @Override
  public String toString() {
    return "MonitorLayer(activityName=" + activityName + ", map=" + map + ')';
  }
}
