package com.eltator.vanilla.activity.album.fragment;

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

/**
 * Navigation directions for R.id.action_material_preview with optional Selection arguments
 * "Selection" and "Collection". Both getters return null while their key is absent.
 */
public class MainMaterialHostFragmentDirections$MaterialPreviewAction implements NavDirections {
    @NonNull
    public final HashMap argumentMap = new HashMap();

    private MainMaterialHostFragmentDirections$MaterialPreviewAction() {
    }

    /**
     * Returns Argument "Selection".
     * @return {@link Selection}
     */
    @Nullable
    public Selection getSelection() {
        return (Selection) this.argumentMap.get("Selection");
    }

    /**
     * Returns Argument "Collection".
     * @return {@link Selection}
     */
    @Nullable
    public Selection getCollection() {
        return (Selection) this.argumentMap.get("Collection");
    }

    @Override
    public int getActionId() {
        return R.id.action_material_preview;
    }

    @Override
    public boolean equals(Object other) {
        // Equality needs the same key presence in both maps, equal values and the same action id.
        // A key mapped to null does not equal an absent key.
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;

        MainMaterialHostFragmentDirections$MaterialPreviewAction materialPreviewAction = (MainMaterialHostFragmentDirections$MaterialPreviewAction)other;
        
        if (this.argumentMap.containsKey("Selection") != materialPreviewAction.argumentMap.containsKey("Selection")) {
            return false;
        }
        if (getSelection() != null ? !getSelection().equals(materialPreviewAction.getSelection()) : materialPreviewAction.getSelection() != null) {
            return false;
        }
        if (this.argumentMap.containsKey("Collection") != materialPreviewAction.argumentMap.containsKey("Collection")) {
            return false;
        }
        if (getCollection() != null ? !getCollection().equals(materialPreviewAction.getCollection()) : materialPreviewAction.getCollection() != null) {
            return false;
        }
        if (getActionId() != materialPreviewAction.getActionId()) {
            return false;
        }
        
        return true;
    }

    @Override
    public int hashCode() {
        // Hash over Selection, Collection and action id with multiplier 31, where null contributes
        // 0. Two absent values give 31 * 31 + actionId.
        int result = 1;
        result = 31 * result + (getSelection() != null ? getSelection().hashCode() : 0);
        result = 31 * result + (getCollection() != null ? getCollection().hashCode() : 0);
        result = 31 * result + getActionId();
        return result;
    }

    @Override
    public String toString() {
        StringBuilder result = StringHelpers.newBuilder("MaterialPreviewAction(actionId=").append(getActionId()).append("){");
        result.append("Selection=").append(getSelection()).append(", ");
        result.append("Collection=").append(getCollection());
        result.append("}");
        return result.toString();
    }

    @Override
    @NonNull
    public Bundle getArguments() {
        Bundle __result = new Bundle();
        // Parcelable is preferred over Serializable, and null is stored with putParcelable.
        // UnsupportedOperationException is thrown if Selection is neither.
        if (this.argumentMap.containsKey("Selection")) {
            Selection selection = (Selection) this.argumentMap.get("Selection");
            if (Parcelable.class.isAssignableFrom(Selection.class) || selection == null) {
                __result.putParcelable("Selection", (Parcelable) Parcelable.class.cast(selection));
            } else if (Serializable.class.isAssignableFrom(Selection.class)) {
                __result.putSerializable("Selection", (Serializable) Serializable.class.cast(selection));
            } else {
                throw new UnsupportedOperationException(StringHelpers.appendClassNameString(Selection.class,new StringBuilder()," must implement Parcelable or Serializable or must be an Enum."));
            }
        }
        else {
            // An absent key is written as an explicit null, so the destination always finds both
            // keys.
            __result.putSerializable("Selection", null);
        }
        if (this.argumentMap.containsKey("Collection")) {
            Selection collection = (Selection) this.argumentMap.get("Collection");
            if (Parcelable.class.isAssignableFrom(Selection.class) || collection == null) {
                __result.putParcelable("Collection", (Parcelable) Parcelable.class.cast(collection));
            } else if (Serializable.class.isAssignableFrom(Selection.class)) {
                __result.putSerializable("Collection", (Serializable) Serializable.class.cast(collection));
            } else {
                throw new UnsupportedOperationException(StringHelpers.appendClassNameString(Selection.class,new StringBuilder()," must implement Parcelable or Serializable or must be an Enum."));
            }
        }
        else {
            __result.putSerializable("Collection", null);
        }
        return __result;
    }
}
