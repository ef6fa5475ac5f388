package editor.timeline.clip;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

/**
 * Listeners in named groups stacked on each other. A listener is added to the top group and only
 * the top group's listeners hear events, so a screen that pushes its own group silences the ones
 * below until it pops or removes it.
 */
public class ListenerStack<T> {

    /**
     * One named group of listeners.
     */
    public static class Group<T> {
        public final String name;
        public final List<T> listeners = new ArrayList<>();

        public Group(String name) {
            this.name = name;
        }
    }

    /** The groups, the top one first. */
    public final Deque<Group<T>> groups = new ArrayDeque<>();

    public void pushGroup(String name) {
        groups.push(new Group<>(name));
    }

    /**
     * Removes the topmost group with this name and what it holds; the groups above it stay.
     */
    public void removeGroup(String name) {
        Iterator<Group<T>> iterator = groups.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().name.equals(name)) {
                iterator.remove();
                return;
            }
        }
    }

    /**
     * Adds to the top group; with no group pushed yet, an unnamed one is made.
     */
    public void addListener(T listener) {
        if (groups.isEmpty()) {
            pushGroup("");
        }
        groups.peek().listeners.add(listener);
    }

    /**
     * Removes the listener from whichever group holds it.
     */
    public void removeListener(T listener) {
        for (Group<T> group : groups) {
            if (group.listeners.remove(listener)) {
                return;
            }
        }
    }

    /**
     * A copy of the top group's listeners, so a listener may remove itself while it is called.
     */
    public List<T> currentListeners() {
        Group<T> top = groups.peek();
        return top == null ? new ArrayList<>() : new ArrayList<>(top.listeners);
    }
}
