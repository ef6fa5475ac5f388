/*
 * Turns a navigation argument Bundle into a typed holder for six values: whether the screen came
 * from creating a favourites list, a resource id, a lock status, a list coordinate Triple, an
 * album item and a selection. fromBundle is the only way to build an instance, because the
 * constructor is private. It always writes all six keys into the shared values map, using defaults
 * for absent ones. The getters, equals, hashCode and toString then read that map, so they depend
 * on fromBundle having filled it first.
 */
package com.eltator.vanilla.activity.album.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import com.eltator.vanilla.activity.album.bean.Selection;
import com.eltator.vanilla.activity.album.bean.album.IAlbumItem;

import app.util.StringHelpers;

import java.io.Serializable;
import java.util.HashMap;

import kotlin.Triple;

/**
 * Implements NavArgs so the Navigation component can hand these arguments to the destination
 * fragment as one value object.
 */
public class RemoteMaterialCollectionFragmentArgs  implements NavArgs {
    @SuppressWarnings("unchecked")
    @NonNull
    public static RemoteMaterialCollectionFragmentArgs fromBundle(@NonNull Bundle bundle) {
        RemoteMaterialCollectionFragmentArgs returnValue = new RemoteMaterialCollectionFragmentArgs();
        // The bundle must use this class's loader before any read, so that app-defined Parcelable
        // values such as IAlbumItem and Selection can be unmarshalled into the app's classes.
        bundle.setClassLoader(RemoteMaterialCollectionFragmentArgs.class.getClassLoader());
        // Each key follows the same pattern: copy the value when present, otherwise store a
        // default. This keeps every key present, so the unboxing getters never see null.
        if (bundle.containsKey("fromCreateFavorList")) {
            boolean fromCreateFavorList;
            fromCreateFavorList = bundle.getBoolean("fromCreateFavorList");
            returnValue.values.put("fromCreateFavorList", fromCreateFavorList);
        } else {
            returnValue.values.put("fromCreateFavorList", false);
        }
        if (bundle.containsKey("resourceId")) {
            String resourceId;
            resourceId = bundle.getString("resourceId");
            // The key may be present and still hold null. That is rejected here, while a missing
            // key quietly becomes an empty string.
            if (resourceId == null) {
                throw new IllegalArgumentException("Argument \"resourceId\" is marked as non-null but was passed a null value.");
            }
            returnValue.values.put("resourceId", resourceId);
        } else {
            returnValue.values.put("resourceId", "");
        }
        if (bundle.containsKey("materialLockStatus")) {
            int materialLockStatus;
            materialLockStatus = bundle.getInt("materialLockStatus");
            returnValue.values.put("materialLockStatus", materialLockStatus);
        } else {
            returnValue.values.put("materialLockStatus", 0);
        }
        if (bundle.containsKey("listFragmentCoordinate")) {
            // This check is on the declared class, not on the stored value. If Triple were neither
            // Parcelable nor Serializable, a present key would throw instead of being read.
            if (Parcelable.class.isAssignableFrom(Triple.class) || Serializable.class.isAssignableFrom(Triple.class)) {
                Triple listFragmentCoordinate = (Triple) bundle.get("listFragmentCoordinate");
                returnValue.values.put("listFragmentCoordinate", listFragmentCoordinate);
            } else {
                throw new UnsupportedOperationException(StringHelpers.appendClassNameString(Triple.class, new StringBuilder(), " must implement Parcelable or Serializable or must be an Enum."));
            }
        } else {
            // An absent coordinate is stored as an explicit null, so containsKey still reports the
            // key and equals compares these instances consistently.
            returnValue.values.put("listFragmentCoordinate", null);
        }
        if (bundle.containsKey("IAlbumItem")) {
            if (Parcelable.class.isAssignableFrom(IAlbumItem.class) || Serializable.class.isAssignableFrom(IAlbumItem.class)) {
                IAlbumItem iAlbumItem = (IAlbumItem) bundle.get("IAlbumItem");
                returnValue.values.put("IAlbumItem", iAlbumItem);
            } else {
                throw new UnsupportedOperationException(StringHelpers.appendClassNameString(IAlbumItem.class, new StringBuilder(), " must implement Parcelable or Serializable or must be an Enum."));
            }
        } else {
            returnValue.values.put("IAlbumItem", null);
        }
        if (bundle.containsKey("Collection")) {
            if (Parcelable.class.isAssignableFrom(Selection.class) || Serializable.class.isAssignableFrom(Selection.class)) {
                Selection collection = (Selection) bundle.get("Collection");
                returnValue.values.put("Collection", collection);
            } else {
                throw new UnsupportedOperationException(StringHelpers.appendClassNameString(Selection.class, new StringBuilder(), " must implement Parcelable or Serializable or must be an Enum."));
            }
        } else {
            returnValue.values.put("Collection", null);
        }
        return returnValue;
    }
    /**
     * Holds one entry per argument name. It is filled only by fromBundle and read through the
     * typed getters below.
     */
    public final HashMap values;
    private RemoteMaterialCollectionFragmentArgs() {
        values = new HashMap();
    }
    @SuppressWarnings("unchecked")
    @Nullable
    public Selection getCollection() {


        return ( Selection) values.get("Collection");

    }

    public boolean isFromCreateFavorList() {
        // The cast unboxes the stored Boolean. This works only because fromBundle always stores
        // one, with false as the default.
        return (boolean) values.get("fromCreateFavorList");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public IAlbumItem getIAlbumItem() {


        return ( IAlbumItem) values.get("IAlbumItem");

    }

    @SuppressWarnings("unchecked")
    @Nullable
    public Triple getListFragmentCoordinate() {
        return ( Triple) values.get("listFragmentCoordinate");
    }

    public int getMaterialLockStatus() {
        // The cast unboxes the stored Integer. fromBundle guarantees one, with 0 as the default,
        // so this never unboxes null for an instance built there.
        return (int) values.get("materialLockStatus");
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        RemoteMaterialCollectionFragmentArgs that = (RemoteMaterialCollectionFragmentArgs) object;
        // For each argument, equals first requires both maps to agree on whether the key exists,
        // then compares the values. Objects use equals, and the two booleans and ints are compared
        // directly. For instances from fromBundle, every key exists on both sides, so only the
        // value comparisons can fail.
        if (values.containsKey("fromCreateFavorList") != that.values.containsKey("fromCreateFavorList")) {
            return false;
        }
        if (isFromCreateFavorList() != that.isFromCreateFavorList()) {
            return false;
        }
        if (values.containsKey("resourceId") != that.values.containsKey("resourceId")) {
            return false;
        }
        // Null-safe comparison: two null ids count as equal, and a null against a non-null id does
        // not.
        if (getResourceId() != null ? !getResourceId().equals(that.getResourceId()) : that.getResourceId() != null) {
            return false;
        }
        if (values.containsKey("materialLockStatus") != that.values.containsKey("materialLockStatus")) {
            return false;
        }
        if (getMaterialLockStatus() != that.getMaterialLockStatus()) {
            return false;
        }
        if (values.containsKey("listFragmentCoordinate") != that.values.containsKey("listFragmentCoordinate")) {
            return false;
        }
        if (getListFragmentCoordinate() != null ? !getListFragmentCoordinate().equals(that.getListFragmentCoordinate()) : that.getListFragmentCoordinate() != null) {
            return false;
        }
        if (values.containsKey("IAlbumItem") != that.values.containsKey("IAlbumItem")) {
            return false;
        }
        if (getIAlbumItem() != null ? !getIAlbumItem().equals(that.getIAlbumItem()) : that.getIAlbumItem() != null) {
            return false;
        }
        if (values.containsKey("Collection") != that.values.containsKey("Collection")) {
            return false;
        }
        if (getCollection() != null ? !getCollection().equals(that.getCollection()) : that.getCollection() != null) {
            return false;
        }
        return true;
    }

    @NonNull
    public String getResourceId() {
        return (String) values.get("resourceId");
    }

    @Override
    public int hashCode() {
        // Folds the six values with multiplier 31 in the same order as equals. For example, with
        // all defaults (false, empty id, 0, three nulls) the result goes 1 → 31 → 961 → 29791 →
        // 923521 → 28629151 → 887503681.
        int result = 1;
        result = 31 * result + (isFromCreateFavorList() ? 1 : 0);
        result = 31 * result + (getResourceId() != null ? getResourceId().hashCode() : 0);
        result = 31 * result + getMaterialLockStatus();
        result = 31 * result + (getListFragmentCoordinate() != null ? getListFragmentCoordinate().hashCode() : 0);
        result = 31 * result + (getIAlbumItem() != null ? getIAlbumItem().hashCode() : 0);
        result = 31 * result + (getCollection() != null ? getCollection().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Builds a debug string listing each argument as name=value, separated by commas and
        // closed with a brace.
        StringBuilder stringBuilder = StringHelpers.newBuilderString("RemoteMaterialCollectionFragmentArgs{");
        stringBuilder.append("fromCreateFavorList=").append(isFromCreateFavorList());
        stringBuilder.append(", resourceId=").append(getResourceId());
        stringBuilder.append(", materialLockStatus=").append(getMaterialLockStatus());
        stringBuilder.append(", listFragmentCoordinate=").append(getListFragmentCoordinate());
        stringBuilder.append(", IAlbumItem=").append(getIAlbumItem());
        stringBuilder.append(", Collection=").append(getCollection());
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
