/*
 * Process-wide registry and query helper for stored models, reached through
 * ModelManagerHolder.instance. It caches one ModelLoader per descriptor in a concurrent map.
 * Through the DAO a DaoProvider supplies, it picks the best valid model for a feature, returns the
 * single active one, or deletes the records of older model versions along with their files.
 * findValidModel and getUniqueModel are synchronized on the singleton, so those two never run at
 * once.
 */
package app.model.store;

import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.core.VideoUtils;
import download.api.DaoProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class ModelManager {
  /**
   * Loaders are kept for the life of the process; no method in this class removes entries.
   */
  public final ConcurrentHashMap<ModelDescriptor, ModelLoader> tasks = new ConcurrentHashMap<>();

  private ModelManager() {

  }

  // Highest featureCode first; returns the first entry whose file passes the md5 check.
  synchronized public @Nullable ModelEntity findValidModel(String featureId, long minModeVersion, DaoProvider daoProvider) {
    // A null featureId throws NullPointerException here instead.
    if (featureId.isEmpty()) throw new IllegalArgumentException("unknown featureId");
    // Only rows with exactly this modelVersion are considered.
    List<ModelEntity> list = ((ModelDaoImpl) daoProvider.getDao()).getModelsByFeatureAndVersion(featureId, minModeVersion);
    TreeMap<Long, ModelEntity> treeMap = new TreeMap<>();
    for (ModelEntity modelFileInfo : list) {
      if (modelFileInfo.state == 1) {
        // Rows not at state 1 are dropped; the unique featureId and featureCode index leaves at
        // most one row per code.
        treeMap.put(modelFileInfo.featureCode, modelFileInfo);
      }
    }
    // Example: valid rows have codes 3, 5 and 8; if the file for 8 is missing, 5 is checked next
    // and returned if its md5 matches, otherwise 3 is checked.
    for (Long code : treeMap.descendingKeySet()) {
      ModelEntity modelFileInfo = treeMap.get(code);
      if (modelFileInfo == null) continue;
      String path = modelFileInfo.path;
      String md5 = modelFileInfo.md5;
      boolean result = !TextUtils.isEmpty(path) &&
          !TextUtils.isEmpty(md5);
      if (result) {
        File file = new File(path);
        // Each candidate's file is hashed against that candidate's own stored md5.
        result = file.exists() && file.isFile() && VideoUtils.verifyFileMd5Hex(md5, file);
        if (result) return modelFileInfo;
      }
    }
    return null;
  }

  @MainThread
  public void removeOutdatedModels(String featureId, long minModeVersion, DaoProvider daoProvider) {
    ModelDaoImpl dao = (ModelDaoImpl) daoProvider.getDao();
    // Reads every row of the feature, whatever its state or version; the mapping mirrors the DAO's
    // read methods.
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM model WHERE featureId = ?", 1);
    query.bindString(1, featureId);
    dao.__db.assertNotSuspendingTransaction();
    Cursor cursor = DBUtil.query(dao.__db, query, false, null);
    List<ModelEntity> list;
    try {
      int indexOfRowId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
      int indexOfFeatureId = CursorUtil.getColumnIndexOrThrow(cursor, "featureId");
      int indexOfFeatureCode = CursorUtil.getColumnIndexOrThrow(cursor, "featureCode");
      int indexOfUrl = CursorUtil.getColumnIndexOrThrow(cursor, "url");
      int indexOfPath = CursorUtil.getColumnIndexOrThrow(cursor, "path");
      int indexOfMd5 = CursorUtil.getColumnIndexOrThrow(cursor, "md5");
      int indexOfState = CursorUtil.getColumnIndexOrThrow(cursor, "state");
      int indexOfFeatureLevel = CursorUtil.getColumnIndexOrThrow(cursor, "featureLevel");
      int indexOfFeatureType = CursorUtil.getColumnIndexOrThrow(cursor, "featureType");
      int indexOfModelVersion = CursorUtil.getColumnIndexOrThrow(cursor, "modelVersion");
      list = new ArrayList<>(cursor.getCount());
      while (cursor.moveToNext()) {
        ModelEntity item = new ModelEntity();
        item.rowId = cursor.getInt(indexOfRowId);
        item.featureId = cursor.getString(indexOfFeatureId);
        item.featureCode = cursor.getLong(indexOfFeatureCode);
        item.url = cursor.getString(indexOfUrl);
        item.path = cursor.getString(indexOfPath);
        item.md5 = cursor.getString(indexOfMd5);
        item.state = cursor.getInt(indexOfState);
        item.featureLevel = cursor.getInt(indexOfFeatureLevel);
        item.featureType = cursor.getInt(indexOfFeatureType);
        item.modelVersion = cursor.getLong(indexOfModelVersion);
        list.add(item);
      }
    } finally {
      cursor.close();
      query.release();
    }
    Iterator<ModelEntity> iterator = list.iterator();
    while (iterator.hasNext()) {
      // Keeps only versions below the minimum: with a minimum of 5, rows at versions 3, 5 and 6
      // leave only the version 3 row to delete.
      if (iterator.next().modelVersion >= minModeVersion) {
        iterator.remove();
      }
    }
    List<String> paths = new ArrayList<>();
    for (ModelEntity modelFileInfo : list) {
      ((ModelDaoImpl) daoProvider.getDao()).deleteModelRecord(modelFileInfo.featureId, modelFileInfo.featureCode, modelFileInfo.modelVersion);
      paths.add(modelFileInfo.path);
    }
    if (paths.size() > 0) {
      // File deletion goes to DeleteModelFilesTask on a new thread, so the caller does not wait
      // for the disk work.
      new Thread(new DeleteModelFilesTask(paths)).start();
    }
  }

  public ModelLoader getOrCreateLoader(ModelDescriptor key, DaoProvider daoProvider) {
    // Returns the cached loader for an equal key; a new loader is stored uninitialized, so callers
    // must run initialize before startDownload.
    ModelLoader loader = tasks.get(key);
    if (loader != null) return loader;
    loader = new ModelLoader(key, daoProvider.getDao());
    tasks.put(key, loader);
    return loader;
  }

  synchronized public @Nullable ModelEntity getUniqueModel(String featureId, DaoProvider daoProvider) {
    List<ModelEntity> list = ((ModelDaoImpl) daoProvider.getDao()).getActiveModelsByFeatureId(featureId);
    // Zero or several active rows both give null.
    if (list.size() == 1) return list.get(0);
    return null;
  }

  public static class ModelManagerHolder {
    /**
     * The nested holder class creates the singleton when the holder is first used.
     */
    public static final ModelManager instance = new ModelManager();
  }
}
