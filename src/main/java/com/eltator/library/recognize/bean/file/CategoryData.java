/*
 * Holds a set of int categories together with a recognition version number and a model string, all
 * mutable and Serializable.
 */
package com.eltator.library.recognize.bean.file;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class CategoryData implements Serializable{
    private Set<Integer> set = new HashSet<>();
    private long recoVersion;
    private String recoModel;

    /**
     * Builds a new instance whose set is a fresh HashSet with the same elements, so later changes
     * to either set leave the other alone; the version and model values are carried over.
     */
    public CategoryData copy() {
        CategoryData result = new CategoryData();
        result.set.addAll(getSet());
        result.recoVersion=recoVersion;
        result.recoModel=recoModel;
        return result;
    }

    public String getRecoModel() {
        return recoModel;
    }

    public long getRecoVersion() {
        return recoVersion;
    }

    public Set<Integer> getSet() {
        return set;
    }

    public void setRecoModel(String recoModel) {
        this.recoModel = recoModel;
    }

    public void setRecoVersion(long recoVersion) {
        this.recoVersion = recoVersion;
    }

    public void setSet(Set<Integer> set) {
        this.set = set;
    }
}
