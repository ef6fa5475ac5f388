/*
 * Builds navigation directions that take the collection screen to one of two preview destinations.
 * Static factories return fresh MaterialPreviewAction or TemplatePreviewAction objects. Each holds
 * optional Selection and Collection arguments in a public map under those exact string keys.
 * Navigation reads getActionId for the destination and getArguments for a Bundle built from that
 * map, while equals, hashCode and toString work on the same two arguments plus the id. The two
 * action classes differ only in the id they report.
 */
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
 * Navigation directions from the collection screen to its previews.
 */
public class RemoteMaterialCollectionFragmentDirections {
    /**
     * The private constructor means callers reach the actions only through the static factories
     * below.
     */
    private RemoteMaterialCollectionFragmentDirections() {
    }

    @NonNull
    public static MaterialPreviewAction materialPreviewAction() {
        // Each call returns a new instance with an empty map, so both getters return null until a
        // caller puts entries under "Selection" or "Collection".
        return new MaterialPreviewAction();
    }

    @NonNull
    public static TemplatePreviewAction templatePreviewAction() {
        return new TemplatePreviewAction();
    }

    public static class MaterialPreviewAction implements NavDirections {
        /**
         * Raw map read under the keys "Selection" and "Collection"; whatever is stored there is
         * cast to Selection on read, so any other type would fail with ClassCastException in the
         * getters.
         */
        public final HashMap values;
        private MaterialPreviewAction() {
            values = new HashMap();
        }
        @SuppressWarnings("unchecked")
        @Nullable
        public Selection getCollection() {


            // Returns null both when the key is absent and when it maps to null; only equals and
            // getArguments tell the two cases apart.
            return ( Selection) values.get("Collection");

        }

        @SuppressWarnings("unchecked")
        @Nullable
        public Selection getSelection() {


            return ( Selection) values.get("Selection");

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
            MaterialPreviewAction that = (MaterialPreviewAction) object;
            // Key presence is compared before the values, so an action holding "Selection" mapped
            // to null is not equal to one without the key, even though both getters return null.
            if (values.containsKey("Selection") != that.values.containsKey("Selection")) {
                return false;
            }
            // Null-aware comparison: two nulls match, and otherwise Selection.equals decides.
            if (getSelection() != null ? !getSelection().equals(that.getSelection()) : that.getSelection() != null) {
                return false;
            }
            if (values.containsKey("Collection") != that.values.containsKey("Collection")) {
                return false;
            }
            if (getCollection() != null ? !getCollection().equals(that.getCollection()) : that.getCollection() != null) {
                return false;
            }
            // Always equal within this class, since getActionId returns a fixed id, but it keeps
            // the comparison complete.
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int getActionId() {
            return R.id.MaterialPreviewAction;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            if (values.containsKey("Selection")) {
                Selection selection = (Selection) values.get("Selection");
                // The test is on the declared class, not the value, so a null value always takes
                // the Parcelable branch; casting null succeeds and stores a null entry.
                if (Parcelable.class.isAssignableFrom(Selection.class) || selection == null) {
                    __outBundle.putParcelable("Selection", Parcelable.class.cast(selection));
                } else if (Serializable.class.isAssignableFrom(Selection.class)) {
                    __outBundle.putSerializable("Selection", Serializable.class.cast(selection));
                } else {
                    // Reached only for a non-null value when Selection implements neither
                    // Parcelable nor Serializable; the exception message is built from the
                    // Selection class name and the fixed text.
                    throw new UnsupportedOperationException(StringHelpers.appendClassNameString(Selection.class, new StringBuilder(), " must implement Parcelable or Serializable or must be an Enum."));
                }
            } else {
                // An absent key still writes a null entry, so the Bundle always contains both
                // keys, and the destination cannot tell absent from null.
                __outBundle.putSerializable("Selection", null);
            }
            if (values.containsKey("Collection")) {
                Selection collection = (Selection) values.get("Collection");
                // Same rule as for "Selection": the class decides Parcelable or Serializable, and
                // null always goes through putParcelable.
                if (Parcelable.class.isAssignableFrom(Selection.class) || collection == null) {
                    __outBundle.putParcelable("Collection", Parcelable.class.cast(collection));
                } else if (Serializable.class.isAssignableFrom(Selection.class)) {
                    __outBundle.putSerializable("Collection", Serializable.class.cast(collection));
                } else {
                    throw new UnsupportedOperationException(StringHelpers.appendClassNameString(Selection.class, new StringBuilder(), " must implement Parcelable or Serializable or must be an Enum."));
                }
            } else {
                // Same as for "Selection": an absent "Collection" key still yields a null entry.
                __outBundle.putSerializable("Collection", null);
            }
            return __outBundle;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // Mixes the fields with multiplier 31 in int arithmetic, where overflow just wraps.
            // With both arguments null the result is 31*(31*(31*1+0)+0)+id = 29791 + id. Absent
            // and null keys hash alike, which still fits equals.
            result = 31 * result + (getSelection() != null ? getSelection().hashCode() : 0);
            result = 31 * result + (getCollection() != null ? getCollection().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            // After the prefix, the output for an empty action reads like
            // MaterialPreviewAction(actionId=<id>){Selection=null, Collection=null}.
            StringBuilder stringBuilder = StringHelpers.newBuilderString("MaterialPreviewAction(actionId=");
            stringBuilder.append(getActionId());
            stringBuilder.append("){");
            stringBuilder.append("Selection=").append(getSelection());
            stringBuilder.append(", Collection=").append(getCollection());
            stringBuilder.append("}");
            return stringBuilder.toString();
        }
    }

    public static class TemplatePreviewAction implements NavDirections {
        /**
         * Same layout as MaterialPreviewAction.values: a raw map read under "Selection" and
         * "Collection" and cast to Selection.
         */
        public final HashMap values;
        private TemplatePreviewAction() {
            values = new HashMap();
        }
        @SuppressWarnings("unchecked")
        @Nullable
        public Selection getCollection() {


            // Returns null both for a missing key and for a key mapped to null.
            return ( Selection) values.get("Collection");

        }

        @SuppressWarnings("unchecked")
        @Nullable
        public Selection getSelection() {


            return ( Selection) values.get("Selection");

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
            TemplatePreviewAction that = (TemplatePreviewAction) object;
            // As in MaterialPreviewAction, key presence counts, so a key mapped to null differs
            // from a missing key.
            if (values.containsKey("Selection") != that.values.containsKey("Selection")) {
                return false;
            }
            if (getSelection() != null ? !getSelection().equals(that.getSelection()) : that.getSelection() != null) {
                return false;
            }
            if (values.containsKey("Collection") != that.values.containsKey("Collection")) {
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
        public int getActionId() {
            // This id is the only thing that separates this action from MaterialPreviewAction; the
            // equals check on it can fail only if this method is changed.
            return R.id.templatePreviewAction;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            if (values.containsKey("Selection")) {
                Selection selection = (Selection) values.get("Selection");
                // Chosen by the Selection class, not by the value; null always goes through
                // putParcelable.
                if (Parcelable.class.isAssignableFrom(Selection.class) || selection == null) {
                    __outBundle.putParcelable("Selection", Parcelable.class.cast(selection));
                } else if (Serializable.class.isAssignableFrom(Selection.class)) {
                    __outBundle.putSerializable("Selection", Serializable.class.cast(selection));
                } else {
                    throw new UnsupportedOperationException(StringHelpers.appendClassNameString(Selection.class, new StringBuilder(), " must implement Parcelable or Serializable or must be an Enum."));
                }
            } else {
                // A missing key still writes a null entry, so both keys are always present in the
                // Bundle.
                __outBundle.putSerializable("Selection", null);
            }
            if (values.containsKey("Collection")) {
                Selection collection = (Selection) values.get("Collection");
                if (Parcelable.class.isAssignableFrom(Selection.class) || collection == null) {
                    __outBundle.putParcelable("Collection", Parcelable.class.cast(collection));
                } else if (Serializable.class.isAssignableFrom(Selection.class)) {
                    __outBundle.putSerializable("Collection", Serializable.class.cast(collection));
                } else {
                    // Thrown only for a non-null value when Selection is neither Parcelable nor
                    // Serializable.
                    throw new UnsupportedOperationException(StringHelpers.appendClassNameString(Selection.class, new StringBuilder(), " must implement Parcelable or Serializable or must be an Enum."));
                }
            } else {
                __outBundle.putSerializable("Collection", null);
            }
            return __outBundle;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // Same 31-based mix as MaterialPreviewAction, ending with this class's own action id.
            result = 31 * result + (getSelection() != null ? getSelection().hashCode() : 0);
            result = 31 * result + (getCollection() != null ? getCollection().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            // Prints the same fields as MaterialPreviewAction, with this class's name as the
            // prefix.
            StringBuilder stringBuilder = StringHelpers.newBuilderString("TemplatePreviewAction(actionId=");
            stringBuilder.append(getActionId());
            stringBuilder.append("){");
            stringBuilder.append("Selection=").append(getSelection());
            stringBuilder.append(", Collection=").append(getCollection());
            stringBuilder.append("}");
            return stringBuilder.toString();
        }
    }
}
