/*
 * TrackingArrayList is an ArrayList of ITrackable items that keeps each element's tracking flag in
 * step with membership. The add and addAll overrides set the flag to true before inserting, and
 * clear, remove, removeAt and removeAll set it to false. The Object-typed indexOf, lastIndexOf,
 * contains and remove return -1 or false for non-ITrackable arguments and otherwise forward to
 * typed overloads. size and remove(int) go through getSize and removeAt.
 */
package com.eltator.library.video.bean.clip.tracking;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;

public final class TrackingArrayList<T extends ITrackable> extends ArrayList<T> {
    public int getSize() {
        return super.size();
    }
    
    public int lastIndexOf(ITrackable element) {
        return super.lastIndexOf(element);
    }
    
    public int indexOf(ITrackable element) {
        return super.indexOf(element);
    }
    
    @Override
    public final int size() {
        // getSize calls super.size directly, so this override does not call itself.
        return getSize();
    }
    
    @Override
    public final int lastIndexOf(Object o) {
        if (o instanceof ITrackable) {
            return this.lastIndexOf((ITrackable)o);
        } else {
            return -1;
        }
    }
    
    @Override
    public final int indexOf(Object o) {
        if (o instanceof ITrackable) {
            return this.indexOf((ITrackable)o);
        } else {
            return -1;
        }
    }
    
    @Override
    public final T remove(int index) {
        return this.removeAt(index);
    }
    
    public boolean contains(ITrackable element) {
        return super.contains(element);
    }
    
    @Override
    public final boolean contains(Object o) {
        if (o instanceof ITrackable) {
            return this.contains((ITrackable)o);
        } else {
            return false;
        }
    }

    
    @Override
    public void add(int index, T element) {
        Intrinsics.checkNotNullParameter(element, "element");
        // The element is marked as tracking before it is inserted.
        element.setTracking(true);
        super.add(index, element);
    }
    
    @Override
    public boolean add(T element) {
        Intrinsics.checkNotNullParameter(element, "element");
        element.setTracking(true);
        return super.add(element);
    }
    
    @Override
    public boolean addAll(int index, Collection<? extends T> elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        // Every element is marked before the bulk insert. An empty collection marks nothing, and
        // super.addAll then returns false.
        for (T t : elements) {
            t.setTracking(true);
        }
        return super.addAll(index, elements);
    }
    
    @Override
    public boolean addAll(Collection<? extends T> elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        for (T t : elements) {
            t.setTracking(true);
        }
        return super.addAll(elements);
    }
    
    @Override
    public void clear() {
        // Elements are unmarked while they can still be reached, because super.clear drops every
        // reference to them.
        for (T t : this) {
            t.setTracking(false);
        }
        super.clear();
    }
    
    public boolean remove(T element) {
        Intrinsics.checkNotNullParameter(element, "element");
        // The flag is cleared before super.remove reports a result, so an element that was never
        // in the list is still unmarked.
        element.setTracking(false);
        return super.remove(element);
    }
    
    public T removeAt(int index) {
        // An out-of-range index throws inside super.remove before any flag changes. Only the
        // element that was actually removed is unmarked.
        T t = super.remove(index);
        Intrinsics.checkNotNullExpressionValue(t, "super.removeAt(index)");
        t.setTracking(false);
        return t;
    }

    @Override
    public final boolean remove(Object o) {
        if (o instanceof ITrackable) {
            return this.remove((T) (ITrackable) o);
        } else {
            return false;
        }
    }
    
    @Override
    public boolean removeAll(Collection<? extends Object> elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        // Every element of the argument must be an ITrackable, or the loop's cast throws
        // ClassCastException. Each one is unmarked whether or not this list contains it.
        for (ITrackable t : (Collection<? extends ITrackable>) elements) {
            t.setTracking(false);
        }
        return super.removeAll(elements);
    }
}
