/*
 * Keeps detection tasks in insertion order; DetectTask has no equals, so only the same instance
 * counts as a duplicate.
 */
package app.beauty.mask.task;

import java.util.LinkedHashSet;
import java.util.Set;

public final class TaskQueue {
    public final Set<DetectTask> tasks = new LinkedHashSet<>();
    public boolean running;

    public void add(DetectTask task) {
        tasks.add(task);
    }
}
