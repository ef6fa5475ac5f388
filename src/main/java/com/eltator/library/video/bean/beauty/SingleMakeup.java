/*
 * Serializable value object for one makeup option: its ids, type, resource, icon, name, starting
 * value and current value.
 */
package com.eltator.library.video.bean.beauty;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * clone builds a fresh instance and copies every field through the setters.
 */
public class SingleMakeup implements Serializable, Cloneable {

    private String uniqueId;
    private float currentValue;
    private String makeupType;
    private int makeupId;
    private String resourceModel;
    private String icon;
    private String name;
    /**
     * Kept apart from currentValue so the starting value survives while the user changes the
     * current value.
     */
    private float initValue;

    @NonNull
    @Override
    public SingleMakeup clone() {
        final SingleMakeup makeup = new SingleMakeup();
        makeup.setUniqueId(uniqueId);
        makeup.setCurrentValue(currentValue);
        makeup.setMakeupType(makeupType);
        makeup.setMakeupId(makeupId);
        makeup.setResourceModel(resourceModel);
        makeup.setIcon(icon);
        makeup.setName(name);
        makeup.setInitValue(initValue);
        return makeup;
    }

    public float getInitValue() {
        return initValue;
    }

    public void setInitValue(float initValue) {
        this.initValue = initValue;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getResourceModel() {
        return resourceModel;
    }

    public void setResourceModel(String resourceModel) {
        this.resourceModel = resourceModel;
    }

    public int getMakeupId() {
        return makeupId;
    }

    public void setMakeupId(int makeupId) {
        this.makeupId = makeupId;
    }

    public String getMakeupType() {
        return makeupType;
    }

    public void setMakeupType(String makeupType) {
        this.makeupType = makeupType;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public float getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(float currentValue) {
        this.currentValue = currentValue;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The strength to apply is the current value, not initValue.
     */
    public float getApplyEffectValue() {
        return currentValue;
    }

    /**
     * Only name and currentValue are shown; ids, type and resource are left out.
     */
    @Override
    public String toString() {
        return "SingleMakeup{" +
                ", name='" + name + '\'' +
                ", currentValue='" + currentValue + '\'' +
                '}';
    }

}
