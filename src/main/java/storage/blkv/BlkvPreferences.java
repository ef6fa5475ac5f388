package storage.blkv;

import android.content.SharedPreferences;

/**
 * SharedPreferences kept in a key-value file; getValue reads a value of any stored type.
 */
public interface BlkvPreferences extends SharedPreferences {

  <T> T getValue(String key, T defValue);
}
