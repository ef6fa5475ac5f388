/*
 * Holds lists of R5Point keyed by category in a HashMap, and delegates equals, hashCode and
 * toString to that map. The no-arg constructor passes null with mask bit 0 set, so it starts from
 * a fresh empty map. putPoints replaces any list already stored for a category, and getPoints
 * returns null for a category never put.
 */
package app.r5.group;

import recognize.describe.R5Point;

import app.util.StringHelpers;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.List;

public final class FeatureGroup {
    /**
     * Public and mutable; a map handed to the constructor is stored by reference, so later changes
     * made through either reference are seen by both.
     */
    public final HashMap<String, List<R5Point>> features;

    /**
     * With bit 0 clear, the given map is used as is, and a null map then fails the not-null check.
     */
    public FeatureGroup(HashMap map, int defaultsMask) {
        HashMap<String, List<R5Point>> featureMap;
        // bit 0 set: use a new empty map instead of the given one
        if ((defaultsMask & 1) != 0) {
            featureMap = new HashMap<>();
        } else {
            featureMap = map;
        }
        Intrinsics.checkNotNullParameter(featureMap, "features");
        features = featureMap;
    }

    public FeatureGroup() {
        this(null, 1);
    }

    public final List<R5Point> getPoints(String category) {
        Intrinsics.checkNotNullParameter(category, "category");
        return features.get(category);
    }

    public final void putPoints(String category, List<R5Point> r5Points) {
        Intrinsics.checkNotNullParameter(category, "category");
        Intrinsics.checkNotNullParameter(r5Points, "r5Points");
        features.put(category, r5Points);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FeatureGroup)) {
            return false;
        }
        FeatureGroup other = (FeatureGroup) o;
        // Compares by HashMap.equals, so two groups with the same categories and equal lists are
        // equal even when they are different objects.
        if (!Intrinsics.areEqual(features, other.features)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return features.hashCode();
    }

    @Override
    public String toString() {
        return StringHelpers.newBuilder("R5FeatureGroup(features=").append(features).append(')').toString();
    }
}
