/*
 * Presents a ValueStore through the SharedPreferences API. Reads go through getValue, which turns
 * the store's absent sentinel into the caller's default and stored arrays into sets. Writes gather
 * in an EditorImpl until commit or apply. The changed keys then pass through notifyKeysChanged,
 * which subclasses may extend, to dispatchChanges.
 */
package com.bilibili.lib.blkv.internal.sp

import android.content.Context
import android.content.SharedPreferences.Editor
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import android.os.Looper
import blkv.value.ValueStore
import com.bilibili.lib.blkv.internal.kv.LazyValue
import storage.blkv.BlkvPreferences
import java.util.concurrent.Executors

open class BatchedSpImpl(context: Context, val raw: ValueStore) : BlkvPreferences {
    companion object {
        @JvmField
        val EXECUTOR = Executors.newSingleThreadExecutor(BatchedSpThreadFactory)
        // Sentinel returned by the store for absent keys
        val MISSING: Any = Any()
    }

    override fun contains(key: String?): Boolean {
        // A null key is never contained. A key stored as null also counts as absent, since
        // getValue then returns MISSING.
        return if (key != null) getValue(key, MISSING) != MISSING else false
    }

    protected open fun notifyKeysChanged(keys: ArrayList<String>, local: Boolean) {
       dispatchChanges(keys, local)
    }

    /**
     * The listener snapshot is taken once, on the first call, so listeners registered later are
     * not told of this change. Listeners run directly only on the main looper with local false. A
     * local change, or a call from another thread, is reposted to BLPrefManager.handler with local
     * false and the same snapshot.
     */
    fun dispatchChanges(keys: ArrayList<String>, local: Boolean, listenerArray: Array<OnSharedPreferenceChangeListener>? = null) {
        val ls = listenerArray ?: synchronized(listeners) {
            listeners.toTypedArray()
        }
        if (local || Looper.myLooper() != Looper.getMainLooper()) {
            BLPrefManager.handler.post {
                dispatchChanges(keys, false, ls)
            }
        } else {
            ls.forEach { listener ->
                keys.forEach { key ->
                    listener.onSharedPreferenceChanged(this, key)
                }
            }
        }
    }

    override fun edit(): Editor {
        return EditorImpl()
    }

    override fun <T> getValue(key: String?, defValue: T?): T? {
        if (key == null) {
            return defValue
        }
        // For example, an absent key gives MISSING, which becomes null and yields defValue. A
        // string array stored by putStringSet comes back as a Set.
        var value = raw.getValue(key, MISSING)
        if (value === MISSING) {
            value = null
        } else if (value is Array<*>) {
            value = value.toSet()
        }
        if (value == null) {
            return defValue
        } else {
            return value as T
        }
    }

    override fun getAll(): MutableMap<String, Any?> {
        return (raw.getAll() as MutableMap<String, Any?>).apply {
            val it = iterator()
            while (it.hasNext()) {
                val value = it.next()
                // Keys with this prefix are dropped from the returned map. Array values are
                // replaced by sets, matching what getValue returns for single keys.
                if (value.key.startsWith("__compat_android_sp:")) {
                    /*
                        过滤key,兼容性
                     */
                    it.remove()
                } else {
                    val entryValue = value.value
                    if (entryValue is Array<*>) {
                        value.setValue(entryValue.toSet())
                    }
                }
            }
        }
    }

    override fun getBoolean(key: String?, defValue: Boolean): Boolean {
        return getValue<Boolean>(key, defValue)!!
    }

    override fun getFloat(key: String?, defValue: Float): Float {
        // The value is read as a Number, so any stored numeric type converts; a stored Int 3 comes
        // back as 3.0f.
        return getValue<Number>(key, defValue)!!.toFloat()
    }

    override fun getInt(key: String?, defValue: Int): Int {
        return getValue<Number>(key, defValue)!!.toInt()
    }

    override fun getLong(key: String?, defValue: Long): Long {
        return getValue<Number>(key, defValue)!!.toLong()
    }

    override fun getString(key: String?, defValue: String?): String? {
        return getValue<String>(key, defValue)
    }

    override fun getStringSet(key: String?, defaultValue: MutableSet<String>?): MutableSet<String>? {
        return getValue(key, defaultValue)
    }

    override fun unregisterOnSharedPreferenceChangeListener(listener: OnSharedPreferenceChangeListener?) {
        synchronized(listeners) {
            listeners.remove(listener)
        }
    }

    override fun registerOnSharedPreferenceChangeListener(listener: OnSharedPreferenceChangeListener?) {
        synchronized(listeners) {
            listeners.add(requireNotNull(listener))
        }
    }

    private val listeners: ArrayList<OnSharedPreferenceChangeListener> = ArrayList()

    override fun toString(): String {
        return "BatchedSpImpl(raw=$raw, listeners=$listeners)"
    }

    private inner class EditorImpl : Editor {
        /**
         * Writes are collected here until apply or commit. A repeated key keeps only its latest
         * value, and remove records a null LazyValue.
         */
        private val pending = HashMap<String,LazyValue>()
        private var cleared = false
        @Synchronized
        private fun put(key: String?, value: Any?): Editor {
            if (key != null) {
                pending[key] = LazyValue(value)
            }
            return this
        }

        @Synchronized
        override fun apply() {
            // Keys reported by the store are notified with local true. dispatchChanges therefore
            // posts them to the handler instead of calling listeners on the executor thread.
            raw.applyChangesAsync(cleared, pending, EXECUTOR) { notifyKeysChanged(it, true) }
            cleared = false
        }

        @Synchronized
        override fun commit(): Boolean {
            val modified = ArrayList<String>()
            val result = raw.applyChanges(cleared, pending, modified)
            cleared = false
            // Listeners are told only on success with at least one changed key. With local false,
            // a commit made on the main thread notifies listeners before it returns.
            if (result && modified.isNotEmpty()) {
                notifyKeysChanged(modified, false)
            }
            return result
        }

        override fun clear(): Editor {
            cleared = true
            return this
        }

        override fun putBoolean(key: String?, value: Boolean): Editor {
            return put(key, value)
        }

        override fun putFloat(key: String?, value: Float): Editor {
            return put(key, value)
        }

        override fun putInt(key: String?, value: Int): Editor {
            return put(key, value)
        }

        override fun putLong(key: String?, value: Long): Editor {
            return put(key, value)
        }

        override fun putString(key: String?, value: String?): Editor {
            return put(key, value)
        }

        override fun putStringSet(key: String?, values: MutableSet<String>?): Editor {
            // Sets are stored as arrays, which getValue and getAll turn back into sets. A null set
            // records a null value, the same as remove.
            return put(key, values?.toTypedArray())
        }

        override fun remove(key: String?): Editor {
            return put(key, null)
        }
    }
}
