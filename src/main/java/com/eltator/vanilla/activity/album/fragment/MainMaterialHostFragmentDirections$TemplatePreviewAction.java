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
 * Navigation directions for R.id.action_template_preview. Selection and Collection values are read
 * from the public argumentMap and are null while unset.
 */
public class MainMaterialHostFragmentDirections$TemplatePreviewAction implements NavDirections {
    @NonNull
    public final HashMap argumentMap = new HashMap();

    private MainMaterialHostFragmentDirections$TemplatePreviewAction() {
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
        return R.id.action_template_preview;
    }

    @Override
    public boolean equals(Object other) {
        // Equal only when key presence matches in both maps, values are equal and the action id is
        // the same. Null and absent count as different.
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;

        MainMaterialHostFragmentDirections$TemplatePreviewAction templatePreviewAction = (MainMaterialHostFragmentDirections$TemplatePreviewAction)other;
        
        if (this.argumentMap.containsKey("Selection") != templatePreviewAction.argumentMap.containsKey("Selection")) {
            return false;
        }
        if (getSelection() != null ? !getSelection().equals(templatePreviewAction.getSelection()) : templatePreviewAction.getSelection() != null) {
            return false;
        }
        if (this.argumentMap.containsKey("Collection") != templatePreviewAction.argumentMap.containsKey("Collection")) {
            return false;
        }
        if (getCollection() != null ? !getCollection().equals(templatePreviewAction.getCollection()) : templatePreviewAction.getCollection() != null) {
            return false;
        }
        if (getActionId() != templatePreviewAction.getActionId()) {
            return false;
        }
        
        return true;
    }

    @Override
    public int hashCode() {
        // Multiplier-31 hash with null as 0. For example, with both arguments absent the result is
        // 31 * 31 + actionId.
        int result = 1;
        result = 31 * result + (getSelection() != null ? getSelection().hashCode() : 0);
        result = 31 * result + (getCollection() != null ? getCollection().hashCode() : 0);
        result = 31 * result + getActionId();
        return result;
    }

    @Override
    public String toString() {
        StringBuilder result = StringHelpers.newBuilder("TemplatePreviewAction(actionId=").append(getActionId()).append("){");
        result.append("Selection=").append(getSelection()).append(", ");
        result.append("Collection=").append(getCollection());
        result.append("}");
        return result.toString();
    }

    @Override
    @NonNull
    public Bundle getArguments() {
        Bundle __result = new Bundle();
        // Parcelable wins over Serializable, and a null value goes through putParcelable. A type
        // that is neither Parcelable nor Serializable throws UnsupportedOperationException.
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
            // A missing key is still written as null, so the bundle always holds both keys.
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
