/*
 * Takes the highest-coded stored model for a feature whose file passes its md5 check and copies
 * its feature fields and file into a ClientModelInfo, or returns null when none qualifies.
 */
package app.model.store;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import download.api.DaoProvider;

import com.eltator.files.model.request.ClientModelInfo;

import java.io.File;

public final class ModelInfoKt {
  @Nullable
  public static final ClientModelInfo findClientModelInfo(@NonNull String featureId, long minModelVersion, @NonNull DaoProvider filesDaoProvider) {
    ModelEntity entity = ModelManager.ModelManagerHolder.instance.findValidModel(featureId, minModelVersion, filesDaoProvider);
    if (entity == null) return null;
    ClientModelInfo info = new ClientModelInfo();
    info.setFeatureId(entity.featureId);
    info.setFeatureCode(entity.featureCode);
    info.setFeatureLevel(entity.featureLevel);
    info.setFeatureType(entity.featureType);
    // path is non-empty here, since findValidModel only returns entries whose path and md5 are
    // both set.
    info.setModelFile(new File(entity.path));
    return info;
  }
}
