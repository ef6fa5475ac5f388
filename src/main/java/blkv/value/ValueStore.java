/*
 * Key-value store contract that adds two ways to apply a map of lazy pairs. One is asynchronous
 * and takes a swap flag, an executor and a callback that receives a list of strings. The other
 * takes a clear flag and a changedKeys list and returns a boolean.
 */
package blkv.value;

import com.bilibili.lib.blkv.internal.kv.LazyValue;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import storage.blkv.KeyValueStore;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Executor;

public interface ValueStore extends KeyValueStore {

    void applyChangesAsync(boolean swap,
                           Map<String, LazyValue> kvPairs,
                           Executor callbackScheduler,
                           Function1<? super ArrayList<String>, Unit> callback);

    boolean applyChanges(boolean clear, Map<String, LazyValue> kvPairs, ArrayList<String> changedKeys);

}
