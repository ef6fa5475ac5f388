/*
 * Navigation action carrying arguments for the material collection screen: four optional values
 * kept in a map keyed by name and turned into a Bundle by getArguments, with a default for each
 * key not set. The constructor is private, and no method of the class puts values into the map.
 * equals, hashCode and toString read the values through the same getters, and all of them include
 * the fixed action id.
 */
package com.eltator.vanilla.fragment.mine;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.album.bean.Selection;

import app.util.StringHelpers;

import java.io.Serializable;
import java.util.HashMap;

public class MineFragmentDirections$MainMineFragmentToMaterialCollectionFragment implements NavDirections {
    /**
     * Raw map with keys resourceId, disableSelect, materialLockStatus and Collection; values are
     * cast on read, so a value of the wrong type makes a getter or getArguments throw
     * ClassCastException.
     */
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private MineFragmentDirections$MainMineFragmentToMaterialCollectionFragment() {
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        MineFragmentDirections$MainMineFragmentToMaterialCollectionFragment that = (MineFragmentDirections$MainMineFragmentToMaterialCollectionFragment) object;

        // Each argument compares presence first, then value, so one set explicitly to its default
        // still differs from one never set: disableSelect put as false against an absent
        // disableSelect gives false from both getters, but containsKey differs and equals returns
        // false.
        if (arguments.containsKey("resourceId") != that.arguments.containsKey("resourceId")) {
            return false;
        }
        if (getResourceId() != null ? !getResourceId().equals(that.getResourceId()) : that.getResourceId() != null) {
            return false;
        }
        if (arguments.containsKey("disableSelect") != that.arguments.containsKey("disableSelect")) {
            return false;
        }
        if (getDisableSelect() != that.getDisableSelect()) {
            return false;
        }
        if (arguments.containsKey("materialLockStatus") != that.arguments.containsKey("materialLockStatus")) {
            return false;
        }
        if (getMaterialLockStatus() != that.getMaterialLockStatus()) {
            return false;
        }
        if (arguments.containsKey("Collection") != that.arguments.containsKey("Collection")) {
            return false;
        }
        if (getCollection() != null ? !getCollection().equals(that.getCollection()) : that.getCollection() != null) {
            return false;
        }
        if (getActionId() != that.getActionId()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Only getter values are hashed, not key presence, so the two objects in the example in
        // equals get the same hash while being unequal, which the hashCode contract allows.
        result = 31 * result + (getResourceId() != null ? getResourceId().hashCode() : 0);
        result = 31 * result + (getDisableSelect() ? 1 : 0);
        // An absent lock status counts as 0 here, the same as getMaterialLockStatus returns.
        result = 31 * result + getMaterialLockStatus();
        result = 31 * result + (getCollection() != null ? getCollection().hashCode() : 0);
        result = 31 * result + getActionId();
        return result;
    }

    @Override
    public String toString() {
        return "MainMineFragmentToMaterialCollectionFragment("
                + "actionId=" + getActionId()
                + "){"
                + "resourceId=" + getResourceId()
                + ", disableSelect=" + getDisableSelect()
                + ", materialLockStatus=" + getMaterialLockStatus()
                + ", Collection=" + getCollection()
                + "}";
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Bundle getArguments() {
        // Every key is written whether set or not, using the defaults empty string, false, 0 and
        // null for Collection.
        Bundle __outBundle = new Bundle();
        if (arguments.containsKey("resourceId")) {
            String resourceId = (String) arguments.get("resourceId");
            __outBundle.putString("resourceId", resourceId);
        } else {
            // The Bundle gets an empty string here, while getResourceId returns the map value,
            // null, for an unset key.
            __outBundle.putString("resourceId", "");
        }
        if (arguments.containsKey("disableSelect")) {
            boolean disableSelect = (boolean) arguments.get("disableSelect");
            __outBundle.putBoolean("disableSelect", disableSelect);
        } else {
            __outBundle.putBoolean("disableSelect", false);
        }
        if (arguments.containsKey("materialLockStatus")) {
            int materialLockStatus = (int) arguments.get("materialLockStatus");
            __outBundle.putInt("materialLockStatus", materialLockStatus);
        } else {
            __outBundle.putInt("materialLockStatus", 0);
        }
        if (arguments.containsKey("Collection")) {
            Selection collection = (Selection) arguments.get("Collection");
            // For a null value, or if Selection implements Parcelable, the value goes in as a
            // Parcelable; failing that, as a Serializable if Selection implements it; otherwise
            // UnsupportedOperationException is thrown. Selection's interfaces are fixed, so
            // non-null values always take the same branch.
            if (Parcelable.class.isAssignableFrom(Selection.class) || collection == null) {
                __outBundle.putParcelable("Collection", Parcelable.class.cast(collection));
            } else if (Serializable.class.isAssignableFrom(Selection.class)) {
                __outBundle.putSerializable("Collection", Serializable.class.cast(collection));
            } else {
                throw new UnsupportedOperationException(StringHelpers.appendClassNameString(Selection.class, new StringBuilder(), " must implement Parcelable or Serializable or must be an Enum."));
            }
        } else {
            // An unset Collection is still written as a null entry, so the key is always present
            // in the Bundle.
            __outBundle.putSerializable("Collection", null);
        }
        return __outBundle;
    }

    @NonNull
    public String getResourceId() {
        return (String) arguments.get("resourceId");
    }

    @SuppressWarnings("unchecked")
    public boolean getDisableSelect() {
        // An absent or null entry gives false.
        return arguments.get("disableSelect") != null && (boolean) arguments.get("disableSelect");
    }

    @SuppressWarnings("unchecked")
    public int getMaterialLockStatus() {
        return arguments.get("materialLockStatus") != null ? (int) arguments.get("materialLockStatus") : 0;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public Selection getCollection() {
        return (Selection) arguments.get("Collection");
    }

    @Override
    public int getActionId() {
        // Fixed id of this navigation action; equals and hashCode include it.
        return R.id.main_mine_fragment_to_material_collection_fragment;
    }
}
