/*
 * Stores string-keyed values in a memory-mapped file that has a fixed header followed by appended
 * key/value records, and mirrors them in an in-memory map. Every public operation goes through
 * runSession. Under an exclusive lock it moves the instance step by step from INITIAL through
 * FILES_READY and META_READY to KV_READY, or to STOP, then passes the lock session and any
 * IOException to the caller's lambda. When multi-process mode is on, reads and writes then call
 * refreshFromDisk to pick up records written by another process, reloading either everything or
 * only the new records. Writes merge into the map, then either append the changed pairs at the
 * content limit or rewrite the whole file; the mapping doubles as needed and is halved on
 * initialize when mostly unused. Each session is finished with AppVersionHelper.endSession, which
 * applyChangesAsync defers to its executor.
 */
package com.bilibili.lib.blkv.internal.kv

import app.util.AppVersionHelper
import blkv.value.BlkvSizeCalculator
import blkv.value.ValueStore
import app.cache.lock.FileLockCoordinator
import app.cache.lock.FileLockProvider
import app.cache.lock.LockManager
import app.cache.lock.LockProvider
import app.cache.lock.ReadWriteThreadLock
import app.cache.meta.MetaInfo
import app.cache.meta.ValueWriter
import com.bilibili.lib.blkv.internal.lock.MixedLockSession
import com.bilibili.lib.blkv.internal.lock.MixedLockState
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.concurrent.Executor
import java.util.concurrent.locks.ReentrantReadWriteLock
import storage.blkv.KeyValueStore
import storage.blkv.MappedBuffer
import storage.blkv.MappedFile
import storage.blkv.ByteBuffersKt
import storage.blkv.MapFilesKt

/**
 * Key-value store backed by a memory-mapped file.
 *
 * Header layout: magic at 0, protocol version at 4, freshness at 8, content limit at 16,
 * mapped size at 20; entries start at 28.
 */
internal class KVs(
    private val file: File,
    private val multiProcess: Boolean,
    private val initialSize: Int
) : KeyValueStore, ValueStore {

    /**
     * The helpers here take the store as an explicit vs parameter and read or change its private
     * state directly.
     */
    companion object {

        /**
         * Lifecycle states are ordered integers, because runSession advances a store by
         * incrementing state until it reaches the requested value.
         */
        private const val STOP = -1
        private const val INITIAL = 0
        private const val FILES_READY = 1
        private const val META_READY = 2
        private const val KV_READY = 3

        /**
         * The offsets match the header writes in open: ints at 0, 4, 16 and 20, and a long at 8.
         */
        private const val MAGIC = 1112298320
        private const val MAGIC_OFFSET = 0
        private const val VERSION_OFFSET = 4
        private const val FRESHNESS_OFFSET = 8
        private const val LIMIT_OFFSET = 16
        private const val SIZE_OFFSET = 20
        private const val INITIAL_BLKV_OFFSET = 28
        /**
         * Upper bound on any size passed to ensureCapacity; a larger target raises an IOException
         * instead of growing the file.
         */
        private const val MAX_BLKV_FILE_SIZE = 536870911
        /**
         * Only the bits set in this mask are compared in refreshFromDisk, so freshness values that
         * differ only outside it do not force a full reload.
         */
        private const val FRESH_MASK = 0x7fffffff00000000L

        /**
         * Each file maps to a weakly held store, so an entry here does not keep its store from
         * being garbage-collected.
         */
        @JvmField
        val instances = HashMap<File, WeakReference<KVs>>()

        /**
         * @return Number of entries replaced, 0 when clearing.
         */
        private fun mergeEntries(
            vs: KVs,
            dest: MutableMap<String, LazyValue>,
            src: Map<String, LazyValue>,
            clear: Boolean,
            changedKeys: ArrayList<String>
        ): Int {
            // For example, dest {a=1, b=2} and src {a=1, c=3} report b and c as changed, and dest
            // becomes exactly src; 0 is returned because the whole content is replaced anyway.
            if (clear) {
                val allKeys = LinkedHashSet<String>(dest.keys.size + src.keys.size)
                allKeys.addAll(dest.keys)
                allKeys.addAll(src.keys)
                allKeys.forEach { k ->
                    if (dest[k] != src[k]) {
                        changedKeys.add(k)
                    }
                }
                dest.clear()
                dest.putAll(src)
                return 0
            } else {
                // For example, dest {a=1} and src {a=2, b=3} report a and b as changed and return
                // 1, since only a already existed.
                var replaced = 0
                src.forEach { (k, v) ->
                    val old = dest.put(k, v)
                    if (old != v) {
                        changedKeys.add(k)
                    }
                    if (old != null) {
                        replaced++
                    }
                }
                return replaced
            }
        }

        /**
         * Runs the state transition under the session's exclusive lock, catching IOException so
         * the session lambda still runs and can release locks; the lambda's result is returned
         * unchanged.
         */
        fun runSession(
            vs: KVs,
            state: Int,
            s: LockManager.LockSession = MixedLockSession(vs.processLock),
            session: (LockManager.LockSession, IOException?) -> Any?
        ): Any? {
            var ioe: IOException? = null
            try {
                // Unlocked fast path: if the store is already in the target state, no exclusive
                // lock is taken here.
                if (vs.state != state) {
                    s.acquireStack().downgrade(MixedLockState.EXCLUSIVE_LOCK)
                    if (vs.state == state) {
                        // Another thread reached the state meanwhile.
                        s.acquireStack().release()
                    } else {
                        if (state != STOP) {
                            // Steps run in order, one state per pass. Opening the file precedes
                            // reading entries, and a STOP reached meanwhile aborts with "Closed".
                            while (vs.state < state) {
                                when (vs.state) {
                                    STOP -> {
                                        s.acquireStack().release()
                                        throw IOException("Closed")
                                    }
                                    INITIAL -> vs.open(s)
                                    // FILES_READY only repositions the buffer when META_READY is
                                    // the target; a KV_READY target passes straight on to the next
                                    // step.
                                    FILES_READY -> if (state == META_READY) vs.seekMeta(s)
                                    // The map and wasted counter are reset before initialize loads
                                    // entries, so records are never counted twice.
                                    META_READY -> {
                                        vs.map.clear()
                                        vs.wasted = 0
                                        if (state == KV_READY) {
                                            vs.initialize(s)
                                        }
                                    }
                                }
                                // Incrementing after each step means leaving META_READY lands on
                                // KV_READY without a separate branch.
                                vs.state++
                            }
                        } else {
                            // STOP is set directly, and the exclusive lock stays held so close can
                            // release the file under it.
                            vs.state = STOP
                        }
                    }
                }
            } catch (e: IOException) {
                ioe = e
            }
            // A failed transition leaves state at the last completed step, so the next session
            // retries from there.
            return session(s, ioe)
        }

        /**
         * Rewriting replaces the whole file from the map; appending only adds the updated pairs
         * after the current cursor, which relies on that cursor sitting at the content limit.
         */
        private fun flushEntries(vs: KVs, doRewrite: Boolean, updatedPairs: Map<String, LazyValue>) {
            if (doRewrite) {
                vs.rewriteFile()
            } else {
                with(vs) {
                    // The space needed is computed for all pairs before any write, so the buffer
                    // is grown at most once per flush.
                    val originalCursor = buffer.cursor()
                    val deltaSize = BlkvSizeCalculator.kvPairSize(updatedPairs)
                    ensureCapacity(originalCursor + deltaSize)
                    updatedPairs.forEach { (k, v) ->
                        with(ValueWriter) { buffer.writeKV(k, v) }
                    }
                    // The header's limit is updated after the records are written, so a reader
                    // going by the header sees either none or all of the new pairs.
                    meta.limit = buffer.cursor()
                    meta.write(buffer, false)
                }
            }
        }

        /**
         * @return `true` if the file has to be rewritten.
         */
        private fun refreshFromDisk(
            vs: KVs,
            session: LockManager.LockSession,
            isInclusive: Boolean
        ): Boolean {
            // Returns true only when the header on disk cannot be read or the records after it
            // fail to parse; in single-process mode it never touches the file.
            if (vs.multiProcess) {
                // Quick check first.
                session.reopenStack().acquire(MixedLockState.INCLUSIVE_LOCK)
                // Staleness is checked under the inclusive lock and checked again after upgrading
                // to the exclusive lock, because another writer may have updated the file in
                // between.
                if (session.acquireStack().isShareable()) {
                    return false
                }
                if (!vs.meta.isStale(vs.buffer)) {
                    return false
                }
                // Check again under the exclusive lock.
                session.reopenStack().acquire(MixedLockState.EXCLUSIVE_LOCK)
                if (session.acquireStack().isShareable()) {
                    return false
                }
                if (!vs.meta.isStale(vs.buffer)) {
                    return false
                }
                session.acquireStack().acquire(MixedLockState.INCLUSIVE_LOCK)
                // An unreadable header means the file must be rewritten from the in-memory map.
                val newMeta = AppVersionHelper.readMeta(vs.buffer) ?: return true
                val oldBuffer = vs.buffer
                // A size differing from the mapped capacity means another process grew or shrank
                // the file, so the buffer is re-sliced to the new size.
                val remapped = newMeta.size != oldBuffer.capacity
                if (remapped) {
                    vs.buffer = oldBuffer.slice(newMeta.size)
                }
                vs.buffer.setLimit(newMeta.limit)
                var requireRewrite = false
                if (isInclusive) {
                    // On a content change every entry is re-read from offset 28; otherwise only
                    // records between the previous cursor and the new limit are read.
                    val contentChanged =
                        (newMeta.freshness and FRESH_MASK) != (FRESH_MASK and vs.meta.freshness)
                    if (contentChanged) {
                        // Reload all entries from the start.
                        vs.map.clear()
                        vs.wasted = 0
                        vs.buffer.setPosition(INITIAL_BLKV_OFFSET)
                    } else if (remapped) {
                        vs.buffer.setPosition(oldBuffer.cursor())
                    }
                    // loadEntries stops at the first corrupt record, and a failure there is
                    // reported to the caller as a rewrite requirement.
                    if (!vs.loadEntries(newMeta)) {
                        requireRewrite = true
                    }
                }
                vs.meta = newMeta
                return requireRewrite
            } else {
                // Multi-process disabled.
                return false
            }
        }
    }

    override fun toString(): String {
        return "KVs(file=$file, multiProcess=$multiProcess, meta=$meta, mapSize=${map.size}, wasted=$wasted)"
    }

    private val processLock = LockManager(ReadWriteThreadLock(ReentrantReadWriteLock()))
    private var state: Int = INITIAL

    // Open and init.
    private lateinit var mapFile: MappedFile
    private lateinit var buffer: MappedBuffer
    private lateinit var meta: MetaInfo

    // Modifications.
    private var wasted = 0
    private val map = HashMap<String, LazyValue>()

    /**
     * Compacts the file: one record per live key is written from offset 28, entries with null
     * values are dropped from the map, and the wasted count returns to zero.
     */
    private fun rewriteFile() {
        ensureCapacity(INITIAL_BLKV_OFFSET + BlkvSizeCalculator.kvPairSize(map))
        buffer.setPosition(INITIAL_BLKV_OFFSET)
        val itr = map.entries.iterator()
        while (itr.hasNext()) {
            val (k, v) = itr.next()
            if (v.getValue() == null) {
                itr.remove()
                continue
            }
            with(ValueWriter) { buffer.writeKV(k, v) }
        }
        // Limit and header limit both end at the last record, cutting off whatever older content
        // lay beyond.
        buffer.setLimit(buffer.cursor())
        @Suppress("AssignedValueIsNeverRead")
        wasted = 0
        meta.limit = buffer.cursor()
        meta.write(buffer, true)
    }

    private fun open(s: LockManager.LockSession) {
        val mapFile = MapFilesKt.openMapFile(file, false)
        // In multi-process mode file locks coordinate access across processes; otherwise the
        // coordinator gets a no-op provider.
        processLock.currentThreadLock = if (multiProcess) {
            FileLockCoordinator(FileLockProvider(mapFile))
        } else {
            FileLockCoordinator(LockProvider.LockProviderCompanion.NO_OP)
        }
        s.acquireStack().downgrade(MixedLockState.EXCLUSIVE_LOCK)
        var mapSize = mapFile.size
        // A file shorter than one page is grown to initialSize rounded up to whole pages; with a
        // 4096-byte page, 5000 becomes 8192 and 4096 stays 4096.
        if (mapSize < MappedBuffer.getPageSize()) {
            if (initialSize > 0) {
                // Round up to whole pages.
                val pageSize = MappedBuffer.getPageSize()
                mapSize = (initialSize - 1 + pageSize) / pageSize * pageSize
                mapFile.allocate(0, mapSize, true)
            } else {
                throw IllegalArgumentException("Initial size should > 0, but is $initialSize")
            }
        }
        buffer = mapFile.map(0, mapSize, !mapFile.isReadOnlyFlag)
        var meta = AppVersionHelper.readMeta(buffer)
        // With no valid header, a new one is written with an empty content range, limit 28, and a
        // freshness value derived from whatever was stored at offset 8.
        if (meta == null) {
            meta = with(buffer) {
                val freshness = AppVersionHelper.nextFreshness(getLongAt(FRESHNESS_OFFSET), true)
                putIntAt(MAGIC_OFFSET, MAGIC)
                putIntAt(VERSION_OFFSET, ProtocolVersion.V1_1.ver)
                putLongAt(FRESHNESS_OFFSET, freshness)
                putIntAt(LIMIT_OFFSET, INITIAL_BLKV_OFFSET)
                putIntAt(SIZE_OFFSET, capacity)
                MetaInfo(ProtocolVersion.V1_1, freshness, INITIAL_BLKV_OFFSET, capacity)
            }
        } else {
            // The recorded size is brought into line with the actual mapping, so refreshFromDisk
            // in other processes does not see a size mismatch.
            if (meta.size != buffer.capacity) {
                meta.size = buffer.capacity
                buffer.putIntAt(SIZE_OFFSET, buffer.capacity)
            }
        }
        this.meta = meta
        this.mapFile = mapFile
    }

    /**
     * Loads the entries under the exclusive lock and rewrites the file if the header or records
     * are unreadable or too many records are superseded.
     */
    private fun initialize(s: LockManager.LockSession) {
        s.acquireStack().acquire(MixedLockState.EXCLUSIVE_LOCK)
        val requireRewrite = if (multiProcess) {
            val newMeta = AppVersionHelper.readMeta(buffer)
            if (newMeta == null) {
                true
            } else {
                meta = newMeta
                false
            }
        } else {
            false
        }
        if (requireRewrite) {
            rewriteFile()
        } else {
            // Reading entries.
            buffer.setPosition(INITIAL_BLKV_OFFSET)
            buffer.setLimit(meta.limit)
            // needsCompaction(0) checks the duplicates counted during loading against the number
            // of distinct keys.
            if (!loadEntries(meta) || needsCompaction(0)) {
                rewriteFile()
            }
        }
        // Shrink when at most a quarter of a large mapping is used.
        if (buffer.capacity >= MappedBuffer.getPageSize() * 4 && buffer.length() * 4 <= buffer.capacity) {
            // For example, with 4096-byte pages a 32768-byte mapping using 8000 bytes passes 8000
            // * 4 <= 32768 and is re-sliced to 16384.
            val newSize = buffer.capacity / 2
            remap(newSize)
            meta.size = newSize
            meta.write(buffer, false)
        }
    }

    /**
     * Position and limit both at the content limit leave nothing to read, and appends start right
     * after the existing records.
     */
    private fun seekMeta(s: LockManager.LockSession) {
        buffer.setPosition(meta.limit)
        buffer.setLimit(meta.limit)
    }

    /**
     * The new slice keeps the old limit and cursor, so writing or reading continues where it left
     * off.
     */
    private fun remap(newSize: Int) {
        val oldBuffer = buffer
        val newBuffer = oldBuffer.slice(newSize)
        newBuffer.setLimit(oldBuffer.length())
        newBuffer.setPosition(oldBuffer.cursor())
        buffer = newBuffer
    }

    /**
     * Capacity doubles until it covers the target; for example, 8192 with target 20000 becomes
     * 32768, allocating 24576 new bytes.
     */
    private fun ensureCapacity(targetSize: Int) {
        if (INITIAL_BLKV_OFFSET > targetSize || MAX_BLKV_FILE_SIZE < targetSize) {
            throw IOException("Size overflow: $targetSize")
        }
        val oldSize = buffer.capacity
        if (oldSize < targetSize) {
            var newSize = oldSize * 2
            while (newSize < targetSize) {
                newSize *= 2
            }
            mapFile.allocate(oldSize, newSize - oldSize, true)
            remap(newSize)
            meta.size = newSize
        }
        // The limit is set to the target, so the following writes have exactly that much room.
        buffer.setLimit(targetSize)
    }

    /**
     * For example, with 10 keys and 18 superseded records, 3 more replacements give 21 > 20, which
     * triggers a rewrite.
     */
    private fun needsCompaction(newlyWasted: Int) = wasted + newlyWasted > map.size * 2

    /**
     * Copies the bytes between position and limit and decodes them with the header's protocol
     * reader, so the record format follows the stored version.
     */
    private fun loadEntries(meta: MetaInfo): Boolean {
        return try {
            val content = ByteArray(buffer.remaining())
            buffer.getBytes(content)
            val entries = ByteBuffersKt.wrap(content, 0, content.size)
            val reader = meta.protocol.reader
            while (entries.hasRemaining()) {
                val pair = reader.invoke(entries)
                // A key seen again replaces the earlier value, and the earlier record counts as
                // wasted space.
                val old = map.put(pair.first, pair.second)
                if (old != null) {
                    wasted++
                }
            }
            true
        } catch (ise: IllegalArgumentException) {
            BlkvSizeCalculator.blkvLogger.logError(ise, "File '${file.name}' destroyed, try rebuilt")
            false
        } catch (iobe: IndexOutOfBoundsException) {
            BlkvSizeCalculator.blkvLogger.logError(iobe, "File '${file.name}' destroyed, try rebuilt")
            false
        }
    }

    // Reading

    override fun getAll(): Map<String, *> {
        // Runs after loadAndGet has reached KV_READY and refreshed, so the map reflects the latest
        // records visible on disk.
        return loadAndGet {
            val result = HashMap<String, Any?>(map.size)
            for ((k, v) in map) {
                // A null value marks a removed key, which getValue treats as absent too.
                v.getValue()?.let { result[k] = it }
            }
            result
        } as Map<String, *>
    }

    /**
     * A key that is missing and a key whose value is null both return defVal.
     */
    override fun <T> getValue(key: String, defVal: T): T {
        return loadAndGet {
            val v = map[key]
            if (v != null) {
                v.getValue() ?: defVal
            } else {
                defVal
            }
        } as T
    }

    /**
     * Errors from opening or refreshing are only logged, so the block still runs on the in-memory
     * map under an inclusive lock.
     */
    private fun loadAndGet(block: () -> Any?): Any? {
        return runSession(this, KV_READY) { s, ioe ->
            try {
                if (ioe == null) {
                    try {
                        refreshFromDisk(this@KVs, s, true)
                    } catch (e: IOException) {
                        BlkvSizeCalculator.blkvLogger.logLazy(e) { "IO failed when sync." }
                    }
                } else {
                    BlkvSizeCalculator.blkvLogger.logLazy(ioe) { "IO failed when sync." }
                }
                // The lock is held while the block reads the map and always released through
                // endSession.
                s.reopenStack().acquire(MixedLockState.INCLUSIVE_LOCK)
                block()
            } finally {
                AppVersionHelper.endSession(s)
            }
        }
    }

    /**
     * Moves the store to STOP; later sessions fail with "Closed", which reads then log before
     * answering from the in-memory map.
     */
    override fun close() {
        runSession(this, STOP) { s, _ ->
            try {
                // The mapping is released only when a lock is held and open has assigned the file;
                // close errors are swallowed so both resources are attempted.
                if (s.reopenStack().currentState() != MixedLockState.NO_LOCK && ::mapFile.isInitialized) {
                    try {
                        mapFile.close()
                    } catch (e: IOException) {
                        // Ignored.
                    }
                    try {
                        buffer.close()
                    } catch (e: IOException) {
                        // Ignored.
                    }
                }
            } finally {
                AppVersionHelper.endSession(s)
            }
        }
    }

    // Writing

    override fun applyChanges(
        clear: Boolean,
        extra: Map<String, LazyValue>,
        changedKeys: ArrayList<String>
    ): Boolean {
        // Returns true when nothing changed or the flush succeeded, and false when opening,
        // refreshing or writing failed.
        return runSession(this, KV_READY) { s, ioe ->
            try {
                s.reopenStack().downgrade(MixedLockState.EXCLUSIVE_LOCK)
                var error = ioe
                var reloadOccurred = false
                if (error == null) {
                    try {
                        s.acquireStack().downgrade(MixedLockState.EXCLUSIVE_LOCK)
                        reloadOccurred = refreshFromDisk(this@KVs, s, true)
                    } catch (e: IOException) {
                        error = e
                    }
                }
                if (error == null) {
                    val replaced = mergeEntries(this@KVs, map, extra, clear, changedKeys)
                    // Returning early skips the file write when the merge changed nothing.
                    if (changedKeys.isEmpty()) {
                        return@runSession true
                    }
                    try {
                        // A full rewrite is required when clearing, after refreshFromDisk asked
                        // for one, or when too many records would be superseded.
                        flushEntries(
                            this@KVs,
                            clear || reloadOccurred || needsCompaction(replaced), extra
                        )
                        wasted += replaced
                        return@runSession true
                    } catch (e: IOException) {
                        BlkvSizeCalculator.blkvLogger.logError(e, "IO failed when write sync.")
                    }
                } else {
                    // Without a usable file the changes are kept only in memory, and changedKeys
                    // stays empty.
                    map.putAll(extra)
                    BlkvSizeCalculator.blkvLogger.logError(error, "IO failed.")
                }
                false
            } finally {
                AppVersionHelper.endSession(s)
            }
        } as Boolean
    }

    /**
     * Merges synchronously under the lock, then flushes on the executor; callback receives the
     * changed keys after the flush attempt, even a failed one.
     */
    override fun applyChangesAsync(
        clear: Boolean,
        extra: Map<String, LazyValue>,
        executor: Executor,
        callback: ArrayList<String>.() -> Unit
    ) {
        runSession(this, KV_READY) { s, ioe ->
            var error = ioe
            var reloadOccurred = false
            s.reopenStack().downgrade(MixedLockState.EXCLUSIVE_LOCK)
            if (error == null) {
                try {
                    s.acquireStack().downgrade(MixedLockState.EXCLUSIVE_LOCK)
                    reloadOccurred = refreshFromDisk(this@KVs, s, true)
                } catch (e: IOException) {
                    error = e
                }
            }
            if (error != null) {
                map.putAll(extra)
                BlkvSizeCalculator.blkvLogger.logError(error, "IO failed.")
            } else {
                val changedKeys = ArrayList<String>()
                val replaced = mergeEntries(this@KVs, map, extra, clear, changedKeys)
                if (changedKeys.isNotEmpty()) {
                    // This lock is dropped before handing off, and the remaining session is ended
                    // by the executor task once the flush is done.
                    s.reopenStack().downgrade(MixedLockState.NO_LOCK)
                    executor.execute {
                        try {
                            flushEntries(
                                this@KVs,
                                clear || reloadOccurred || needsCompaction(replaced), extra
                            )
                            wasted += replaced
                        } catch (e: IOException) {
                            BlkvSizeCalculator.blkvLogger.logError(e, "IO failed when write async.")
                        } finally {
                            AppVersionHelper.endSession(s)
                        }
                        callback(changedKeys)
                    }
                    return@runSession Unit
                }
            }
            // Reached on error or when nothing changed; the session ends here and callback is not
            // invoked.
            AppVersionHelper.endSession(s)
        }
    }
}
