/*
 * A closeable store read by key with a default value, or as a map of all entries.
 */
package storage.blkv;

import java.io.Closeable;
import java.util.Map;

public interface KeyValueStore extends Closeable {

  <T> T getValue(String key, T defValue);

  Map<String, ?> getAll();
}
