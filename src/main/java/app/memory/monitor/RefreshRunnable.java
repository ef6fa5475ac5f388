/*
 * Builds the monitor text. It walks every tracker layer from the bottom of the stack and, for each
 * non-empty weak map, counts the live objects by class simple name. It then writes one section per
 * layer, or an empty-state message, and re-enables the GC button.
 */
package app.memory.monitor;

import com.eltator.memory_monitor.MonitorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class RefreshRunnable implements Runnable {

  public final MonitorActivity activity;

  public RefreshRunnable(MonitorActivity activity) {
    this.activity = activity;
  }

  @Override public final void run() {
    ArrayList<MonitorInfo> result = new ArrayList<>();
    // Walks indexes 0 to size-1; an empty stack skips the loop.
    int count = ActivityRefTracker.stack.size();
    if (count > 0) {
      int i = 0;
      while (true) {
        int next = i + 1;

        MonitorLayer layer = ActivityRefTracker.stack.get(i);
        String key = layer.activityName;
        WeakHashMap<Object, Object> value = layer.map;
        // A layer whose objects have all been collected produces no section.
        if (!value.isEmpty()) {
          HashMap<String, Integer> count1 = new HashMap<>();
          // info holds count1 by reference, so the counts filled in below appear in it.
          MonitorInfo info = new MonitorInfo(key, count1);

          // Count the tracked references per class name
          for (Object ref : value.keySet()) {
            String clazz = ref.getClass().getSimpleName();
            // For example, with two tracked objects of the same class, the first sets 1 and the
            // second reads 1 and stores 2.
            int clazzCount = count1.containsKey(clazz) ? (count1.get(clazz) + 1) : 1;
            count1.put(clazz, clazzCount);
          }
          result.add(info);
        }
        if (next >= count) break;
        i = next;
      }
    }
    if (result.isEmpty()) {
      // Shown when no layer holds a live object.
      activity.memoryText.setText("暂时没有需要监视的引用存在");
    } else {
      StringBuilder buffer = new StringBuilder();
      for (MonitorInfo info : result) {
        // Each section is a header line with the layer name, then one line per class: the name,
        // three tabs and the count.
        buffer.append("=============").append(
            info.activityName).append("=============").append('\n');
        for (Map.Entry<String, Integer> entry : info.list.entrySet()) {
          buffer.append(entry.getKey()).append('\t').append('\t').append('\t').append(
              entry.getValue().intValue()).append('\n');
        }
      }
      activity.memoryText.setText(buffer.toString());
    }
    activity.gcButton.setText("GC");
    // Enabled again only after the text has been refreshed.
    activity.gcButton.setEnabled(true);
  }
}
