/*
 * Typed access to the preview page's navigation arguments. fromBundle, the only way to build one
 * since the constructor is private, copies the optional Selection values under "Selection" and
 * "Collection" into argsMap and stores null for a missing key. Getters cast from the map, and
 * equals, hashCode and toString are based on both values.
 */
package com.eltator.vanilla.activity.album.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import com.eltator.vanilla.activity.album.bean.Selection;

import java.io.Serializable;
import java.util.HashMap;

public class MaterialPreviewFragmentArgs implements NavArgs {
    public final HashMap argsMap = new HashMap();

    private MaterialPreviewFragmentArgs() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static MaterialPreviewFragmentArgs fromBundle(@NonNull Bundle bundle) {
        MaterialPreviewFragmentArgs __result = new MaterialPreviewFragmentArgs();
        // The bundle gets this class's loader so that stored Selection objects of app classes can
        // be rebuilt.
        bundle.setClassLoader(MaterialPreviewFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("Selection")) {
            // The check is on the Selection class, not the value: a present key holding null
            // stores null, and only a Selection type that is neither Parcelable nor Serializable
            // throws.
            if (Parcelable.class.isAssignableFrom(Selection.class) || Serializable.class.isAssignableFrom(Selection.class)) {
                Selection selection = (Selection) bundle.get("Selection");
                __result.argsMap.put("Selection", selection);
            } else {
                throw new UnsupportedOperationException(Selection.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            __result.argsMap.put("Selection", null);
        }
        if (bundle.containsKey("Collection")) {
            if (Parcelable.class.isAssignableFrom(Selection.class) || Serializable.class.isAssignableFrom(Selection.class)) {
                Selection collection = (Selection) bundle.get("Collection");
                __result.argsMap.put("Collection", collection);
            } else {
                throw new UnsupportedOperationException(Selection.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            __result.argsMap.put("Collection", null);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public Selection getCollection() {
        return (Selection) argsMap.get("Collection");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public Selection getSelection() {
        return (Selection) argsMap.get("Selection");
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
        MaterialPreviewFragmentArgs that = (MaterialPreviewFragmentArgs) object;
        // fromBundle always puts both keys, so these containsKey checks can differ only if the
        // public argsMap has been edited.
        if (argsMap.containsKey("Selection") != that.argsMap.containsKey("Selection")) {
            return false;
        }
        if (getSelection() != null ? !getSelection().equals(that.getSelection()) : that.getSelection() != null) {
            return false;
        }
        if (argsMap.containsKey("Collection") != that.argsMap.containsKey("Collection")) {
            return false;
        }
        if (getCollection() != null ? !getCollection().equals(that.getCollection()) : that.getCollection() != null) {
            return false;
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public int hashCode() {
        // With both values null the result is 31 * (31 * 1 + 0) + 0 = 961.
        int result = 1;
        result = 31 * result + (getSelection() != null ? getSelection().hashCode() : 0);
        result = 31 * result + (getCollection() != null ? getCollection().hashCode() : 0);
        return result;
    }

    public String toString() {
        return new StringBuilder("MaterialPreviewFragmentArgs{Selection=").append(getSelection()).append(", Collection=").append(getCollection()).append("}").toString();
    }
}
