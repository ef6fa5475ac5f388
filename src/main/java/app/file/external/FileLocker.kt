/*
 * Keeps an in-memory tree of folder nodes under root, one per path segment, and guards file
 * operations with fair read/write locks stored on those nodes. A call builds the node chain from
 * root to its path and gathers the subtree below it. It pins every node that already carries a
 * lock by raising holdCount, then locks them outside the monitor and runs the callback. Afterwards
 * the locks are unlocked in reverse, and releaseLocks drops unpinned locks and prunes empty
 * branches. Tree changes happen only inside the synchronized acquireLocks and releaseLocks.
 */
package app.file.external

import android.util.Log
import java.io.File
import java.util.TreeMap
import java.util.concurrent.locks.ReentrantReadWriteLock

/**
 * 一个统一的读写锁管理，用来管理一级【文件夹】的读写。
 *
 * - 作用在文件夹上，就要读写锁整个子树文件夹。
 * - 整个目录树逐级获取读写锁，离开的时候逐级释放读写锁。
 *
 * @param root 限制管理的根目录
 */
open class FileLocker (val root: String) {

    /**
     * Tree root, named by the full root path; it starts without a lock and is never unlinked,
     * because the upward walk in releaseLocks stops at a node with no parent.
     */
    private val rootLocker = FolderLocker(parentFolderLocker = null, name = root)

    /**
     * 收集当前文件夹的所有子文件夹
     */
    private fun collectLockers(root: FolderLocker, lockers: MutableList<FolderLocker>) {
        if (root.files.isEmpty()) {
            return
        }
        // Depth-first pre-order over a TreeMap, so each parent comes before its children and
        // siblings come in name order.
        root.files.forEach {
            lockers.add(it.value)
            collectLockers(it.value, lockers)
        }
    }

    /**
     * Returns the nodes on the root-to-path chain, plus the subtree below it, that have a lock,
     * each pinned once. Ancestors and descendants are included only if another call has already
     * given them a lock.
     */
    @Synchronized
    private fun acquireLocks(path: String): MutableList<FolderLocker> {
        val list = mutableListOf<FolderLocker>()
        ensureLockerChain(path, list).also {
            // 收集 path 下所有子文件夹数据
            collectLockers(it, list)
            // Only the target node gets a new fair lock; the caller must pass the result to
            // releaseLocks exactly once to undo the holdCount increments.
            if (it.readWriteLock == null) {
                // 确保文件夹锁
                it.readWriteLock = ReentrantReadWriteLock(true)
            }
        }
        val result = mutableListOf<FolderLocker>()
        list.forEach {
            // 还没有锁的，同时锁（文件或者文件夹）没有创建
            if (it.readWriteLock == null) {
                return@forEach
            }
            // 增加占用，留待后续归还对象
            it.holdCount++
            result.add(it)
        }
        return result
    }

    /**
     * Must run after the caller has unlocked; a node whose holdCount reaches 0 loses its lock
     * object, so a later acquire creates a fresh one.
     */
    @Synchronized
    private fun releaseLocks(lockers: List<FolderLocker>) {
        lockers.forEach {
            it.holdCount--
            // 没有占用的锁，释放锁对象
            if (it.holdCount <= 0) {
                // Drops the lock, then walks upward unlinking nodes. A node that still has
                // children stays linked, and the walk stops at the first parent that still has
                // children or holds.
                it.readWriteLock = null
                if (it.files.isNotEmpty()) {
                    return@forEach
                }
                var locker: FolderLocker? = it
                while (locker != null) {
                    val parent = locker.parentFolderLocker
                    parent?.apply {
                        files.remove(locker!!.name)
                        // 没有子文件夹，
                        // 没有独立文件夹占用，
                        // 则释放当前文件夹锁
                        if (files.isNotEmpty() || holdCount != 0) {
                            // Returns from this element only; the remaining lockers in the list
                            // are still processed.
                            return@forEach
                        }
                        locker = parent;
                    } ?: break
                }
            }
        }
    }

    /**
     * Walks path segment by segment, creating missing nodes, and adds each visited node (root
     * first) to lockers; path must be root itself or start with root plus "/". E.g. root "/r" and
     * path "/r/a/b" visit "/r", then "a" taken from "a/b", then "b", and return node b.
     */
    private fun ensureLockerChain(
        path: String,
        lockers: MutableList<FolderLocker>
    ): FolderLocker {
        var lockerName = path
        var locker = rootLocker
        var parentName: String = rootLocker.name
        while (true) {
            lockers.add(locker)
            // 已到达 path 对应的文件夹
            if (lockerName == parentName) {
                break
            }
            // Strips the segment just consumed plus its slash: "a/b" with parentName "a" becomes
            // "b".
            lockerName = lockerName.substring("$parentName/".length)
            parentName = lockerName

            val i = lockerName.indexOf("/")
            if (i >= 0) {
                parentName = lockerName.substring(0, i)
            }

            // 插入到 root-entry 锁目录树中
            locker.files.getOrPut(parentName) {
                FolderLocker(
                    parentFolderLocker = locker,
                    name = parentName
                )
            }.also { locker = it }
        }
        return locker
    }

    /**
     * holdCount counts pins by running calls; files maps child segment names to child nodes.
     */
    data class FolderLocker(
        val parentFolderLocker: FolderLocker?,
        val name: String,

        // 封锁数(大于0) -> 不在集合中删除
        var holdCount: Int = 0,
        var readWriteLock: ReentrantReadWriteLock? = null,
        val files: TreeMap<String, FolderLocker> = TreeMap(),
    )

    /**
     * 文件直接复制，借助于文件+文件夹都加读写锁达到互斥
     */
    fun copyFileLocked(fromFile: File, toFile: File, function: () -> Boolean): Boolean {
        return copyLocked(
            fromPath = fromFile.path,
            toPath = toFile.path,
            function = function
        )
    }

    /**
     * 文件直接复制，借助于文件+文件夹都加读写锁达到互斥
     */
    fun copyLocked(fromPath: String, toPath: String, function: () -> Boolean): Boolean {
        val time = System.currentTimeMillis()
        val locks = mutableListOf<FolderLocker>()
        var toLocks = listOf<FolderLocker>()
        val fromLocks = try {
            acquireLocks(fromPath).also {
                // When the two paths share nodes, those nodes appear in both lists and in locks,
                // so their holdCount is raised twice and releaseLocks later lowers it twice.
                toLocks = acquireLocks(toPath)
                locks.addAll(it)
                locks.addAll(toLocks)
                // 目标路径已加写锁的文件夹，不再加读锁
                it.removeAll(toLocks)
            }
        } finally {
            Log.d("FileLocker", "copyLock get cost:${System.currentTimeMillis() - time}")
        }
        // Locks are taken in the tree's order (parent first, siblings by name), as readLocked and
        // writeLocked take theirs, so two copies between the same folders cannot wait on each
        // other. Folders shared with the target were removed from fromLocks, so each of them is
        // only write-locked. Unlocking runs in reverse order.
        val ordered = (fromLocks + toLocks).sortedBy { locker ->
            generateSequence(locker) { it.parentFolderLocker }.map { it.name }.toList().asReversed().joinToString("\u0000")
        }
        try {
            ordered.forEach { if (it in toLocks) it.readWriteLock!!.writeLock().lock() else it.readWriteLock!!.readLock().lock() }
            return function.invoke()
        } finally {
            ordered.reversed().forEach { if (it in toLocks) it.readWriteLock!!.writeLock().unlock() else it.readWriteLock!!.readLock().unlock() }
            val time = System.currentTimeMillis()
            try {
                // Runs on every exit, including a throwing callback, after all unlocks.
                releaseLocks(locks)
            } finally {
                Log.d("FileLocker", "copyLock release cost:${System.currentTimeMillis() - time}")
            }
        }
    }

    fun <T> readLockedFile(file: File, clazz: Class<T>, function: () -> Any?): T {
        return readLocked<T>(
            path = file.path,
            clazz = clazz,
            function = function
        )
    }

    fun <T> readLocked(path: String, clazz: Class<T>, function: () -> Any?): T {
        val locks = acquireLocks(path)
        try {
            locks.forEach {
                it.readWriteLock!!.readLock().lock()
            }
            // The cast is unchecked, so a result of the wrong type surfaces only where the caller
            // uses it as T.
            @Suppress("UNCHECKED_CAST")
            return function.invoke() as T
        } finally {
            locks.reversed().forEach { it.readWriteLock!!.readLock().unlock() }
            releaseLocks(locks)
        }
    }

    fun runReadLockedFile(file: File, function: () -> Unit) {
        runReadLocked(
            path = file.path,
            function = function
        )
    }

    fun runReadLocked(path: String, function: () -> Unit) {
        readLocked(path, Unit::class.java, function)
    }

    fun writeLockedFile(file: File, function: () -> Boolean): Boolean {
        return writeLocked(
            path = file.path,
            function = function
        )
    }

    /**
     * The callback's own result is ignored; this returns true whenever the callback completes
     * without throwing.
     */
    companion object {
        /** Copies under the locks of the app's external files folder (ExternalFilesDirectory). */
        fun copyFileLocked(fromFile: File, toFile: File, function: () -> Any?): Boolean =
            ExternalFilesDirectory.INSTANCE.copyFileLocked(fromFile, toFile) {
                function()
                true
            }
    }

    fun writeLocked(path: String, function: () -> Boolean): Boolean {
        val start = System.currentTimeMillis()
        val locks = acquireLocks(path)
        try {
            locks.forEach {
                // Write locks go on every pinned node, ancestors included, so any other call that
                // pinned one of the same nodes waits.
                it.readWriteLock!!.writeLock().lock()
            }
            return function.invoke()
        } finally {
            locks.reversed().forEach { it.readWriteLock!!.writeLock().unlock() }
            System.currentTimeMillis()
            releaseLocks(locks)
        }
    }
}
