/*
 * Pairs one MaterialGroup with the BaseMaterial items that belong to it, mainly for logging
 * through toString.
 */
package com.eltator.vanilla.activity.album.bean;

import java.util.List;

public class MaterialCategoryWrapper {

    private MaterialGroup mMaterialGroup;
    private List<BaseMaterial> mMaterials;

    public MaterialGroup getMaterialGroup() {
        return mMaterialGroup;
    }

    public void setMaterialGroup(MaterialGroup materialGroup) {
        mMaterialGroup = materialGroup;
    }

    public List<BaseMaterial> getMaterials() {
        return mMaterials;
    }

    public void setMaterials(List<BaseMaterial> materials) {
        mMaterials = materials;
    }

    @Override
    public String toString() {
        StringBuffer materials = new StringBuffer();
        // Returns an empty string when either the group or the list is null, so nothing partial is
        // printed.
        if(mMaterialGroup == null || mMaterials == null){
            return "";
        }
        // Each material's toString is followed by a newline, so every material appears on its own
        // line inside the result.
        for (int i = 0; i < mMaterials.size(); i++) {
            materials.append(mMaterials.get(i).toString() + "\n");
        }
        return "MaterialCategoryWrapper{" +
                "mMaterialGroup=" + mMaterialGroup.toString() +
                ", mMaterials=" + materials.toString() +
                '}';
    }
}
