/*
 * Builds the navigation actions that leave the material host screen, one NavDirections class per
 * destination, each made by a static factory with an empty argument map. Arguments are kept in a
 * raw HashMap keyed by argument name. Typed getters cast out of that map, and getArguments turns
 * it into a Bundle, filling a default for each key that was never put. equals and hashCode compare
 * the argument values and the action id; equals also checks which keys are present.
 * CollectionAction has setters, while the two preview actions differ only in their action id and
 * have none.
 */
package com.eltator.vanilla.activity.album.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.album.bean.Selection;
import com.eltator.vanilla.activity.album.bean.album.IAlbumItem;

import app.util.StringHelpers;
import app.album.fragment.listener.Placeholder;

import java.io.Serializable;
import java.util.HashMap;
import kotlin.Triple;

/**
 * Navigation directions from the material host: each action class is created through its factory
 * method and then filled with its setters.
 */
public class MainMaterialHostFragmentDirections {
    /**
     * Static holder only: instances are never made, and callers go through the three factory
     * methods.
     */
    private MainMaterialHostFragmentDirections() {
    }

    /**
     * Returns a fresh action each call with no arguments set, so every primitive getter unboxes
     * null until its setter has run.
     */
    @NonNull
    public static CollectionAction collectionAction() {
        return new CollectionAction();
    }

    @NonNull
    public static MaterialPreviewAction materialPreviewAction() {
        return new MaterialPreviewAction();
    }

    @NonNull
    public static TemplatePreviewAction templatePreviewAction() {
        return new TemplatePreviewAction();
    }

    /**
     * Leads to the collection screen with up to six arguments. resourceId, materialLockStatus and
     * fromCreateFavorList get defaults in the bundle ("", 0, false); the three object arguments
     * default to null.
     */
    public static class CollectionAction implements NavDirections {
        /**
         * Public and mutable, so any code can put entries directly. The getters cast whatever is
         * stored, and a value of the wrong type surfaces as a ClassCastException when it is read,
         * not when it is put.
         */
        @NonNull
        public final HashMap argumentMap = new HashMap();

        private CollectionAction() {
        }

        /**
         * The Placeholder argument is ignored; this builds the same empty action as the private
         * constructor.
         */
        public CollectionAction(Placeholder placeholder) {
            this();
        }

        /**
         * Returns Argument "resourceId".
         * @return {@link String}
         */
        @NonNull
        public String getResourceId() {
            // Returns null when setResourceId has not run, even though the method is marked
            // non-null. Only getArguments substitutes "" for the missing key.
            return (String) this.argumentMap.get("resourceId");
        }

        /**
         * Returns Argument "listFragmentCoordinate".
         * @return {@link Triple}
         */
        @Nullable
        public Triple getListFragmentCoordinate() {
            return (Triple) this.argumentMap.get("listFragmentCoordinate");
        }

        /**
         * Returns Argument "Collection".
         * @return {@link Selection}
         */
        @Nullable
        public Selection getCollection() {
            return (Selection) this.argumentMap.get("Collection");
        }

        /**
         * Returns Argument "materialLockStatus".
         * @return int
         */
        public int getMaterialLockStatus() {
            // Unboxes the stored Integer, so calling this before setMaterialLockStatus throws
            // NullPointerException rather than returning 0.
            return (Integer) this.argumentMap.get("materialLockStatus");
        }

        /**
         * Returns Argument "fromCreateFavorList".
         * @return boolean
         */
        public boolean getFromCreateFavorList() {
            // Same unboxing rule as getMaterialLockStatus: the flag must have been set, or this
            // throws NullPointerException.
            return (Boolean) this.argumentMap.get("fromCreateFavorList");
        }

        /**
         * Returns Argument "IAlbumItem".
         * @return {@link IAlbumItem}
         */
        @Nullable
        public IAlbumItem getIAlbumItem() {
            return (IAlbumItem) this.argumentMap.get("IAlbumItem");
        }

        @Override
        public int getActionId() {
            return R.id.action_collection;
        }

        @Override
        public boolean equals(Object other) {
            // Identity first, then an exact class match, so a subclass instance is never equal to
            // a CollectionAction.
            if (this == other) return true;
            if (other == null || getClass() != other.getClass()) return false;

            CollectionAction collectionAction = (CollectionAction)other;

            // Presence is compared separately from value. An action whose resourceId is absent
            // differs from one that has it, even where both getters would yield the same thing.
            if (this.argumentMap.containsKey("resourceId") != collectionAction.argumentMap.containsKey("resourceId")) {
                return false;
            }
            // Null-tolerant value comparison: two null values match, and one null against a
            // non-null value does not.
            if (getResourceId() != null ? !getResourceId().equals(collectionAction.getResourceId()) : collectionAction.getResourceId() != null) {
                return false;
            }
            if (this.argumentMap.containsKey("listFragmentCoordinate") != collectionAction.argumentMap.containsKey("listFragmentCoordinate")) {
                return false;
            }
            if (getListFragmentCoordinate() != null ? !getListFragmentCoordinate().equals(collectionAction.getListFragmentCoordinate()) : collectionAction.getListFragmentCoordinate() != null) {
                return false;
            }
            if (this.argumentMap.containsKey("Collection") != collectionAction.argumentMap.containsKey("Collection")) {
                return false;
            }
            if (getCollection() != null ? !getCollection().equals(collectionAction.getCollection()) : collectionAction.getCollection() != null) {
                return false;
            }
            if (this.argumentMap.containsKey("materialLockStatus") != collectionAction.argumentMap.containsKey("materialLockStatus")) {
                return false;
            }
            // If both actions lack materialLockStatus, the presence check passes and this line
            // unboxes null on both sides and throws. Both primitive arguments must be set on
            // actions that are compared.
            if (getMaterialLockStatus() != collectionAction.getMaterialLockStatus()) {
                return false;
            }
            if (this.argumentMap.containsKey("fromCreateFavorList") != collectionAction.argumentMap.containsKey("fromCreateFavorList")) {
                return false;
            }
            if (getFromCreateFavorList() != collectionAction.getFromCreateFavorList()) {
                return false;
            }
            if (this.argumentMap.containsKey("IAlbumItem") != collectionAction.argumentMap.containsKey("IAlbumItem")) {
                return false;
            }
            if (getIAlbumItem() != null ? !getIAlbumItem().equals(collectionAction.getIAlbumItem()) : collectionAction.getIAlbumItem() != null) {
                return false;
            }
            // Always the same constant for this class, so this check cannot fail once the class
            // check has passed. It keeps the comparison uniform with the other fields.
            if (getActionId() != collectionAction.getActionId()) {
                return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            // Starts at 1 and folds in each field as 31 * result + fieldHash, in the order the
            // fields are declared. Presence is not hashed, so unequal actions may share a hash,
            // but equal ones always do.
            int result = 1;
            result = 31 * result + (getResourceId() != null ? getResourceId().hashCode() : 0);
            result = 31 * result + (getListFragmentCoordinate() != null ? getListFragmentCoordinate().hashCode() : 0);
            result = 31 * result + (getCollection() != null ? getCollection().hashCode() : 0);
            // Adds the raw int, so lock status 2 adds 2 at this step. Like the getter, this needs
            // the value to be set or it throws on unboxing.
            result = 31 * result + getMaterialLockStatus();
            // The boolean counts as 1 or 0, so true with everything before it at 0 gives 31 * 0 +
            // 1 = 1 at this step.
            result = 31 * result + (getFromCreateFavorList() ? 1 : 0);
            result = 31 * result + (getIAlbumItem() != null ? getIAlbumItem().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            // The text lists the action id, then every argument through its getter. That means an
            // unset primitive argument makes toString throw as well.
            StringBuilder result = StringHelpers.newBuilder("CollectionAction(actionId=").append(getActionId()).append("){");
            result.append("resourceId=").append(getResourceId()).append(", ");
            result.append("listFragmentCoordinate=").append(getListFragmentCoordinate()).append(", ");
            result.append("Collection=").append(getCollection()).append(", ");
            result.append("materialLockStatus=").append(getMaterialLockStatus()).append(", ");
            result.append("fromCreateFavorList=").append(getFromCreateFavorList()).append(", ");
            result.append("IAlbumItem=").append(getIAlbumItem());
            result.append("}");
            return result.toString();
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            // Rebuilt from the map on each call, so arguments put after an earlier call show up in
            // the next bundle.
            Bundle __result = new Bundle();
            if (this.argumentMap.containsKey("resourceId")) {
                String resourceId = (String) this.argumentMap.get("resourceId");
                __result.putString("resourceId", resourceId);
            }
            else {
                // A missing resourceId is sent as the empty string, which keeps the receiving
                // side's string non-null.
                __result.putString("resourceId", "");
            }
            if (this.argumentMap.containsKey("listFragmentCoordinate")) {
                Triple listFragmentCoordinate = (Triple) this.argumentMap.get("listFragmentCoordinate");
                // The branch depends on the declared class Triple, not on the value's runtime
                // class. A null value always takes the Parcelable path, and casting null there
                // simply stores null.
                if (Parcelable.class.isAssignableFrom(Triple.class) || listFragmentCoordinate == null) {
                    __result.putParcelable("listFragmentCoordinate", Parcelable.class.cast(listFragmentCoordinate));
                } else if (Serializable.class.isAssignableFrom(Triple.class)) {
                    __result.putSerializable("listFragmentCoordinate", Serializable.class.cast(listFragmentCoordinate));
                } else {
                    // Reached only when Triple is neither Parcelable nor Serializable and the
                    // value is non-null. The whole bundle then fails to build.
                    throw new UnsupportedOperationException(StringHelpers.appendClassNameString(Triple.class,new StringBuilder()," must implement Parcelable or Serializable or must be an Enum."));
                }
            }
            else {
                // An unset object argument is stored as an explicit null, so the key is present in
                // the bundle with no value.
                __result.putSerializable("listFragmentCoordinate", null);
            }
            if (this.argumentMap.containsKey("Collection")) {
                Selection collection = (Selection) this.argumentMap.get("Collection");
                if (Parcelable.class.isAssignableFrom(Selection.class) || collection == null) {
                    __result.putParcelable("Collection", Parcelable.class.cast(collection));
                } else if (Serializable.class.isAssignableFrom(Selection.class)) {
                    __result.putSerializable("Collection", Serializable.class.cast(collection));
                } else {
                    throw new UnsupportedOperationException(StringHelpers.appendClassNameString(Selection.class,new StringBuilder()," must implement Parcelable or Serializable or must be an Enum."));
                }
            }
            else {
                __result.putSerializable("Collection", null);
            }
            if (this.argumentMap.containsKey("materialLockStatus")) {
                int materialLockStatus = (Integer) this.argumentMap.get("materialLockStatus");
                __result.putInt("materialLockStatus", materialLockStatus);
            }
            else {
                // Defaults used only for the bundle; the getters still throw for these unset keys.
                __result.putInt("materialLockStatus", 0);
            }
            if (this.argumentMap.containsKey("fromCreateFavorList")) {
                boolean fromCreateFavorList = (Boolean) this.argumentMap.get("fromCreateFavorList");
                __result.putBoolean("fromCreateFavorList", fromCreateFavorList);
            }
            else {
                // Unset fromCreateFavorList is sent as false.
                __result.putBoolean("fromCreateFavorList", false);
            }
            if (this.argumentMap.containsKey("IAlbumItem")) {
                IAlbumItem iAlbumItem = (IAlbumItem) this.argumentMap.get("IAlbumItem");
                if (Parcelable.class.isAssignableFrom(IAlbumItem.class) || iAlbumItem == null) {
                    __result.putParcelable("IAlbumItem", Parcelable.class.cast(iAlbumItem));
                } else if (Serializable.class.isAssignableFrom(IAlbumItem.class)) {
                    __result.putSerializable("IAlbumItem", Serializable.class.cast(iAlbumItem));
                } else {
                    throw new UnsupportedOperationException(StringHelpers.appendClassNameString(IAlbumItem.class,new StringBuilder()," must implement Parcelable or Serializable or must be an Enum."));
                }
            }
            else {
                __result.putSerializable("IAlbumItem", null);
            }
            return __result;
        }

        /**
         * Sets Argument "resourceId".
         * @param value {@link String}
         * @return This instance for chaining methods.
         */
        @NonNull
        public CollectionAction setResourceId(@NonNull String value) {
            // Runtime check because Java callers can pass null despite the annotation. Null here
            // raises IllegalArgumentException and leaves the map unchanged.
            if (value == null) {
                throw new IllegalArgumentException("Argument \"resourceId\" is marked as non-null but was passed a null value.");
            }
            // Overwrites any earlier value and makes the key present, which equals then treats as
            // set.
            this.argumentMap.put("resourceId", value);
            return this;
        }

        @NonNull
        public CollectionAction setListFragmentCoordinate(@Nullable Triple value) {
            // Null is accepted and stored, so the key becomes present with a null value. In
            // equals, that differs from never calling this setter.
            this.argumentMap.put("listFragmentCoordinate", value);
            return this;
        }

        @NonNull
        public CollectionAction setCollection(@Nullable Selection value) {
            this.argumentMap.put("Collection", value);
            return this;
        }

        @NonNull
        public CollectionAction setFromCreateFavorList(boolean value) {
            this.argumentMap.put("fromCreateFavorList", value);
            return this;
        }

        /**
         * Sets Argument "materialLockStatus".
         * @param value int
         * @return This instance for chaining methods.
         */
        @NonNull
        public CollectionAction setMaterialLockStatus(int value) {
            // Autoboxes to Integer; after this, getMaterialLockStatus, equals, hashCode and
            // toString no longer throw for this argument.
            this.argumentMap.put("materialLockStatus", value);
            return this;
        }
    }

    /**
     * Leads to material preview with Selection and Collection arguments. This class has no
     * setters, so those arguments can only come from entries put into the public argumentMap under
     * those exact keys.
     */
    public static class MaterialPreviewAction implements NavDirections {
        @NonNull
        public final HashMap argumentMap = new HashMap();

        private MaterialPreviewAction() {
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
            // The one thing that tells this action apart from TemplatePreviewAction, whose
            // arguments and bundle layout are identical.
            return R.id.action_material_preview;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (other == null || getClass() != other.getClass()) return false;

            MaterialPreviewAction materialPreviewAction = (MaterialPreviewAction)other;

            // Same presence-then-value rule as CollectionAction: an absent key and a key stored
            // with null are unequal.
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
            int result = 1;
            // Only two nullable values plus the action id go into the hash. With both null, the
            // result is 31 * (31 * 1 + 0) + 0 = 961 before the id is added.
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
            // Both arguments are Selection, so they share the Parcelable-or-Serializable choice.
            // Each is written under its own key.
            Bundle __result = new Bundle();
            if (this.argumentMap.containsKey("Selection")) {
                Selection selection = (Selection) this.argumentMap.get("Selection");
                // Null values take the Parcelable path, whatever Selection implements.
                if (Parcelable.class.isAssignableFrom(Selection.class) || selection == null) {
                    __result.putParcelable("Selection", Parcelable.class.cast(selection));
                } else if (Serializable.class.isAssignableFrom(Selection.class)) {
                    __result.putSerializable("Selection", Serializable.class.cast(selection));
                } else {
                    throw new UnsupportedOperationException(StringHelpers.appendClassNameString(Selection.class,new StringBuilder()," must implement Parcelable or Serializable or must be an Enum."));
                }
            }
            else {
                // An unset Selection is written as an explicit null, so the receiver sees the key
                // with a null value.
                __result.putSerializable("Selection", null);
            }
            if (this.argumentMap.containsKey("Collection")) {
                Selection collection = (Selection) this.argumentMap.get("Collection");
                if (Parcelable.class.isAssignableFrom(Selection.class) || collection == null) {
                    __result.putParcelable("Collection", Parcelable.class.cast(collection));
                } else if (Serializable.class.isAssignableFrom(Selection.class)) {
                    __result.putSerializable("Collection", Serializable.class.cast(collection));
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

    /**
     * Leads to template preview. Its arguments, equality, hash and bundle follow
     * MaterialPreviewAction exactly; only the action id differs.
     */
    public static class TemplatePreviewAction implements NavDirections {
        @NonNull
        public final HashMap argumentMap = new HashMap();

        private TemplatePreviewAction() {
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
            // Distinct id from the material preview action, so equals between the two classes
            // fails on class first and would fail on id too.
            return R.id.action_template_preview;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (other == null || getClass() != other.getClass()) return false;

            TemplatePreviewAction templatePreviewAction = (TemplatePreviewAction)other;

            // Presence is compared before value, as in the other actions.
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
            int result = 1;
            // Same folding as the other actions: 31 * result plus each field's hash, with null
            // counting as 0.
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
            // Built fresh from argumentMap on each call; the map itself is not changed.
            Bundle __result = new Bundle();
            if (this.argumentMap.containsKey("Selection")) {
                Selection selection = (Selection) this.argumentMap.get("Selection");
                if (Parcelable.class.isAssignableFrom(Selection.class) || selection == null) {
                    __result.putParcelable("Selection", Parcelable.class.cast(selection));
                } else if (Serializable.class.isAssignableFrom(Selection.class)) {
                    __result.putSerializable("Selection", Serializable.class.cast(selection));
                } else {
                    throw new UnsupportedOperationException(StringHelpers.appendClassNameString(Selection.class,new StringBuilder()," must implement Parcelable or Serializable or must be an Enum."));
                }
            }
            else {
                // Missing Selection and Collection both arrive in the bundle as present keys with
                // null values.
                __result.putSerializable("Selection", null);
            }
            if (this.argumentMap.containsKey("Collection")) {
                Selection collection = (Selection) this.argumentMap.get("Collection");
                if (Parcelable.class.isAssignableFrom(Selection.class) || collection == null) {
                    __result.putParcelable("Collection", Parcelable.class.cast(collection));
                } else if (Serializable.class.isAssignableFrom(Selection.class)) {
                    __result.putSerializable("Collection", Serializable.class.cast(collection));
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
}
