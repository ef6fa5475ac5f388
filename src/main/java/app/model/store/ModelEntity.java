/*
 * Room entity for one row of the `model` table, holding a feature's download url, local path,
 * expected md5 and validity state. In Java its identity is featureId, featureCode and
 * modelVersion, while the table's unique index covers only featureId and featureCode.
 */
package app.model.store;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.util.Objects;

@Entity(tableName = "model",
    indices = {@Index(value = {"featureId", "featureCode"}, unique = true)})
public class ModelEntity {
  // 0 means not yet stored: the insert maps 0 to NULL so SQLite assigns the id.
  @PrimaryKey(autoGenerate = true)
  @ColumnInfo(name = "id")
  public int rowId;
  @ColumnInfo(name = "featureId")
  public String featureId;
  @ColumnInfo(name = "featureCode")
  public long featureCode;
  @ColumnInfo(name = "url")
  public String url;
  @ColumnInfo(name = "path")
  public String path;
  @ColumnInfo(name = "md5")
  public String md5;
  // 1 once the downloaded file passed the md5 check, otherwise 0
  @ColumnInfo(name = "state")
  public int state;
  @ColumnInfo(name = "featureLevel")
  public int featureLevel;
  @ColumnInfo(name = "featureType")
  public int featureType;
  @ColumnInfo(name = "modelVersion")
  public long modelVersion;

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    ModelEntity that = (ModelEntity) o;
    // rowId, state, url and path are ignored, so a freshly built entity equals a stored one with
    // the same three key values.
    return featureCode == that.featureCode
        && modelVersion == that.modelVersion
        && Objects.equals(featureId, that.featureId);
  }

  @Override
  public int hashCode() {
    return Objects.hash(featureId, featureCode, modelVersion);
  }

  @NonNull
  @Override
  public String toString() {
    // modelVersion is left out of the text.
    return "ModelFileInfo{" +
        "id=" + rowId +
        ", featureId='" + featureId + '\'' +
        ", featureCode=" + featureCode +
        ", url='" + url + '\'' +
        ", path='" + path + '\'' +
        ", md5='" + md5 + '\'' +
        ", state=" + state +
        ", featureLevel=" + featureLevel +
        ", featureType=" + featureType +
        '}';
  }
}
