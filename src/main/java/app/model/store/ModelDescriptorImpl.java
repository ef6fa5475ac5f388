/*
 * Immutable ModelDescriptor that holds the seven constructor values in final fields and returns
 * them from its getters. Equality and hashing use only featureId and featureCode. Two descriptors
 * that differ only in url, md5, level, type or modelVersion are therefore equal and collapse to
 * one entry in a HashSet, even though ModelDao's lookup also matches on modelVersion.
 */
package app.model.store;

import androidx.annotation.NonNull;

import java.util.Objects;

// 模型描述文件
public class ModelDescriptorImpl implements ModelDescriptor {

    public final String featureId;
    public final long featureCode;
    public final int featureLevel;
    public final int featureType;
    public final String url;
    public final String md5;
    public final long modelVersion;

    // 构造函数
    public ModelDescriptorImpl(String featureId,
                               String url,
                               String md5,
                               long featureCode,
                               int featureLevel,
                               int featureType,
                               long modelVersion) {
        this.featureId = featureId;
        this.featureCode = featureCode;
        this.featureLevel = featureLevel;
        this.featureType = featureType;
        this.url = url;
        this.md5 = md5;
        this.modelVersion = modelVersion;
    }

    @Override
    public long getModelVersion() {
        return this.modelVersion;
    }

    @Override
    public int getFeatureType() {
        return this.featureType;
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && ModelDescriptorImpl.class == o.getClass()) {
            ModelDescriptorImpl that = (ModelDescriptorImpl) o;
            // featureCode is compared first; if this featureId is null, the equals call throws
            // NullPointerException, while a null that.featureId just yields false.
            return this.featureCode == that.featureCode && this.featureId.equals(that.featureId);
        } else {
            return false;
        }
    }

    @Override
    public int getFeatureLevel() {
        return this.featureLevel;
    }

    @Override
    @NonNull
    public String getFeatureId() {
        return this.featureId;
    }

    @Override
    public long getFeatureCode() {
        return this.featureCode;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, keeping equal objects on equal hashes;
        // featureCode is boxed to a Long.
        return Objects.hash(new Object[]{this.featureId, this.featureCode});
    }

    @Override
    public String getMd5() {
        return this.md5;
    }
}
