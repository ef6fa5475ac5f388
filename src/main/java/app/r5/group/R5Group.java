/*
 * Holds FeatureGroup entries keyed by string in a ConcurrentHashMap, with equals, hashCode and
 * toString delegated to that map. The no-arg constructor passes null with mask bit 0 set, so it
 * starts from a new empty map.
 */
package app.r5.group;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.ConcurrentHashMap;

public final class R5Group {
    /**
     * Public field; callers read and write the map directly, and a map passed to the constructor
     * is shared, not copied.
     */
    public final ConcurrentHashMap<String, FeatureGroup> groups;

    /**
     * With bit 0 clear, a null map fails the not-null check that follows.
     */
    public R5Group(ConcurrentHashMap map, int defaultsMask) {
        ConcurrentHashMap<String, FeatureGroup> groupMap;
        // bit 0 set: use a new empty map instead of the given one
        if ((defaultsMask & 1) != 0) {
            groupMap = new ConcurrentHashMap<>();
        } else {
            groupMap = map;
        }
        Intrinsics.checkNotNullParameter(groupMap, "groups");
        groups = groupMap;
    }

    public R5Group() {
        this(null, 1);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof R5Group)) {
            return false;
        }
        R5Group other = (R5Group) o;
        // Equality follows the map's entries, which in turn compare each FeatureGroup by its
        // features map.
        if (!Intrinsics.areEqual(groups, other.groups)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return groups.hashCode();
    }

    @Override
    public String toString() {
        return new StringBuilder("R5Group(groups=").append(groups).append(')').toString();
    }
}
