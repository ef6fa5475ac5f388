/*
 * Read-only description of a downloadable model: its identity keys, download URL, md5, level and
 * type.
 */
package app.model.store;

import androidx.annotation.NonNull;

// 模型描述文件
public interface ModelDescriptor {

    String getUrl();

    @NonNull
    String getFeatureId();

    long getFeatureCode();

    long getModelVersion();

    int getFeatureLevel();

    int getFeatureType();

    String getMd5();
}
