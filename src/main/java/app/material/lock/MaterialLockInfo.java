/*
 * Room entity for one row of material_lock_table, keyed by titleId, with a value-style equals,
 * hashCode and toString over all four fields. Only locked is mutable, so the unlock flow can flip
 * it and write the same object back through the DAO.
 */
package app.material.lock;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import kotlin.jvm.internal.Intrinsics;

/**
 * Represents a data table which used to store the locked materials
 */
@Entity(tableName = "material_lock_table")
final public class MaterialLockInfo {

    // Id of a material
    @PrimaryKey
    @NonNull
    public final String titleId;
    // if the material is locked
    public boolean locked;
    // name of the target material
    @NonNull
    public final String titleName;
    // id of the category which the title belongs to
    @NonNull
    public final String categoryId;

    public MaterialLockInfo(@NonNull String titleId, boolean locked, @NonNull String titleName,
                            @NonNull String categoryId) {

        this.titleId = titleId;
        this.locked = locked;
        this.titleName = titleName;
        this.categoryId = categoryId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MaterialLockInfo)) {
            return false;
        }
        MaterialLockInfo other = (MaterialLockInfo) o;
        // Intrinsics.areEqual is a null-safe equals, so two null ids compare as equal here.
        if (!Intrinsics.areEqual(titleId, other.titleId)) {
            return false;
        }
        if (locked != other.locked) {
            return false;
        }
        if (!Intrinsics.areEqual(titleName, other.titleName)) {
            return false;
        }
        if (!Intrinsics.areEqual(categoryId, other.categoryId)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the fields in order with multiplier 31, and every string field must be non-null.
        // For example, with titleId "a" (97), locked true, titleName "b" (98) and categoryId "c"
        // (99): 97*31=3007, (3007+1)*31=93248, (98+93248)*31=2893726, and adding 99 gives 2893825.
        int result = titleId.hashCode() * 31;
        result = (result + (locked ? 1 : 0)) * 31;
        result = (titleName.hashCode() + result) * 31;
        return categoryId.hashCode() + result;
    }

    @Override
    public String toString() {
        return new StringBuilder("MaterialLockInfo(titleId=").append(titleId).append(", locked=").append(locked)
                .append(", titleName=").append(titleName).append(", categoryId=").append(categoryId)
                .append(')').toString();
    }

}
