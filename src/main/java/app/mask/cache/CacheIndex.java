/*
 * Pairs a map of load tasks, keyed by string, with a deque of keys.
 */
package app.mask.cache;

import java.util.ArrayDeque;
import java.util.Map;

public class CacheIndex {
    public Map<String, LoadTask> entries;
    public ArrayDeque<String> order;
}
