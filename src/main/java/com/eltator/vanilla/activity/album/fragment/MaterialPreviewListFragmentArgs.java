/*
 * Typed access to the preview list page's single navigation argument, disableSelect. fromBundle
 * reads it from the Bundle into argsMap and stores false when it is missing, and equals, hashCode
 * and toString are based on that flag.
 */
package com.eltator.vanilla.activity.album.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class MaterialPreviewListFragmentArgs implements NavArgs {
    public final HashMap argsMap = new HashMap();

    private MaterialPreviewListFragmentArgs() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static MaterialPreviewListFragmentArgs fromBundle(@NonNull Bundle bundle) {
        MaterialPreviewListFragmentArgs __result = new MaterialPreviewListFragmentArgs();
        bundle.setClassLoader(MaterialPreviewListFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("disableSelect")) {
            boolean disableSelect = bundle.getBoolean("disableSelect");
            __result.argsMap.put("disableSelect", disableSelect);
        } else {
            __result.argsMap.put("disableSelect", false);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public boolean isDisableSelect() {
        // Unboxes the stored value, relying on argsMap holding a Boolean under "disableSelect" as
        // fromBundle puts there.
        return (boolean) argsMap.get("disableSelect");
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
        MaterialPreviewListFragmentArgs that = (MaterialPreviewListFragmentArgs) object;
        if (argsMap.containsKey("disableSelect") != that.argsMap.containsKey("disableSelect")) {
            return false;
        }
        if (isDisableSelect() != that.isDisableSelect()) {
            return false;
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public int hashCode() {
        int result = 1;
        // true hashes to 31 * 1 + 1 = 32 and false to 31.
        result = 31 * result + (isDisableSelect() ? 1 : 0);
        return result;
    }

    public String toString() {
        return new StringBuilder("MaterialPreviewListFragmentArgs{disableSelect=").append(isDisableSelect()).append("}").toString();
    }
}
