/*
 * Only in debug mode, records objects as weak keys in the map of the top layer of a static stack,
 * so RefreshRunnable can count the ones still alive. The stack starts with a single "Global"
 * layer.
 */
package app.memory.monitor;

import androidx.annotation.MainThread;

import java.util.Stack;
import java.util.WeakHashMap;

public final class ActivityRefTracker {

  public static final ActivityRefTracker INSTANCE = new ActivityRefTracker();

  public static final Stack<MonitorLayer> stack = new Stack<>();

  static {
    // Weak keys let tracked objects be collected; an entry disappears once nothing else refers to
    // its key.
    MonitorLayer global = new MonitorLayer("Global", new WeakHashMap<Object, Object>());
    stack.push(global);
  }

  @MainThread
  public final void track(Object ref) {
    if (!DebugConfig.holder.getConfig().isDebugMode()) return;
    WeakHashMap<Object, Object> top = stack.peek().map;
    // An object that is already tracked is not added again.
    if (!top.containsKey(ref)) {
      top.put(ref, new Object());
    }
  }
}
