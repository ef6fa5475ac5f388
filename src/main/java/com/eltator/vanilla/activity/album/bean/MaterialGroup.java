/*
 * Describes one material category with an id, name, description and numeric resource and scene
 * types, and can be serialized as a value. Equality and hashing use only the category name and id,
 * so two groups with the same pair are interchangeable in sets and maps even when their types
 * differ. isCollection checks the resource type against the collection code.
 */
package com.eltator.vanilla.activity.album.bean;

import java.io.Serializable;
import java.util.Objects;

public class MaterialGroup implements Serializable {

    public String categoryId;

    public String categoryName;

    public String description;

    public Integer resourceType;

    public Integer sceneType;

    public MaterialGroup() {
    }

    /**
     * Leaves categoryId null, so a group built this way equals another only if that one also has a
     * null id and the same name.
     */
    public MaterialGroup(String categoryName, Integer resourceType) {
        this.categoryName = categoryName;
        this.resourceType = resourceType;
    }



    @Override
    public String toString() {
        return "MaterialGroup{" +
                "categoryName='" + categoryName + '\'' +
                ", categoryId='" + categoryId + '\'' +
                ", description='" + description + '\'' +
                ", resourceType=" + resourceType +
                ", sceneType='" + sceneType + '\'' +
                '}';
    }



    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getResourceType() {
        return resourceType;
    }

    public void setResourceType(Integer resourceType) {
        this.resourceType = resourceType;
    }

    public Integer getSceneType() {
        return sceneType;
    }

    public void setSceneType(Integer sceneType) {
        this.sceneType = sceneType;
    }

    /**
     * resourceType is unboxed for the == comparison, so it must be set before calling; for example
     * a group made with resourceType 4 returns true.
     */
    public boolean isCollection() {
        return ResourceType.COLLECTION == this.resourceType;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o) return true;
        // Using instanceof rather than a class check lets a subclass compare equal to a plain
        // group with the same name and id.
        if(!(o instanceof MaterialGroup)) return false;
        MaterialGroup materialGroup = (MaterialGroup) o;
        return Objects.equals(categoryName, materialGroup.categoryName) && Objects.equals(categoryId, materialGroup.categoryId);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, which keeps the two consistent.
        return Objects.hash(categoryName, categoryId);
    }



}
