/*
 * Reads and writes TrackEvent rows in the track table, with eventData kept as a Gson JSON string.
 * Reads acquire a RoomSQLiteQuery and run it through DBUtil. In finally they always close the
 * cursor and release the statement. Insert and delete-all run in a transaction that is only marked
 * successful if the statement returns without throwing. Every method first asserts it is not
 * inside a suspending transaction.
 */
package app.track

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import androidx.sqlite.db.SupportSQLiteStatement

class TrackDaoImpl(val database: RoomDatabase) : TrackDao {
    /**
     * One Gson holder serves both purposes: parsing eventData on read and serializing it on
     * insert.
     */
    val jsonConverter = GsonProvider()

    override fun getAllTracks(): List<TrackEvent> {
        val sql = "SELECT * FROM track"
        val statement = RoomSQLiteQuery.acquire(sql, 0)
        this.database.assertNotSuspendingTransaction()
        val query = DBUtil.query(this.database, statement, false, null)
        try {
            // Column positions are looked up by name once, before the loop. A missing column
            // throws instead of reading the wrong one.
            val columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id")
            val columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "eventId")
            val columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "pageId")
            val columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "eventType")
            val columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "eventData")
            val columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "timestamp")
            // The list is pre-sized to the cursor's row count.
            val mutableList = ArrayList<TrackEvent>(query.count)
            while (query.moveToNext()) {
                // These are placeholder values, and every field is overwritten from the cursor
                // below.
                val trackEvent = TrackEvent(0, "", null, "", null, 0)
                trackEvent.id = query.getLong(columnIndexOrThrow)
                trackEvent.eventId = query.getString(columnIndexOrThrow2)
                trackEvent.pageId = query.getString(columnIndexOrThrow3)
                trackEvent.eventType = query.getString(columnIndexOrThrow4)
                // A null value here skips Gson through the ?.let below and leaves eventData null.
                val eventDataJson = query.getString(columnIndexOrThrow5)
                // JSON that cannot be parsed into a map is read as null
                trackEvent.eventData = runCatching {
                    eventDataJson?.let { jsonConverter.gson.fromJson(it, Map::class.java) as Map<String, Any> }
                }.getOrNull()
                trackEvent.timestamp = query.getLong(columnIndexOrThrow6)
                mutableList.add(trackEvent)
            }
            return mutableList
        } finally {
            query.close()
            statement.release()
        }
    }

    override fun getCount(): Long {
        val statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM track", 0)
        this.database.assertNotSuspendingTransaction()
        val query = DBUtil.query(this.database, statement, false, null)
        try {
            // An empty cursor yields 0 instead of throwing.
            return if (query.moveToFirst()) query.getLong(0) else 0L
        } finally {
            query.close()
            statement.release()
        }
    }

    override fun deleteAll() {
        this.database.assertNotSuspendingTransaction()
        // The shared statement is reused across calls, and it is released back in finally even if
        // the delete throws.
        val statement = deleteAllStatement.acquire()
        this.database.beginTransaction()
        try {
            statement.executeUpdateDelete()
            this.database.setTransactionSuccessful()
        } finally {
            this.database.endTransaction()
            deleteAllStatement.release(statement)
        }
    }

    /**
     * SharedSQLiteStatement hands out this statement through acquire and takes it back through
     * release in deleteAll.
     */
    val deleteAllStatement: SharedSQLiteStatement = object : SharedSQLiteStatement(database) {
        override fun createQuery(): String = "DELETE FROM track"
    }

    val insertAdapter: EntityInsertionAdapter<TrackEvent> = object : EntityInsertionAdapter<TrackEvent>(database) {
        // Bind positions 1 to 6 follow the column order in createQuery. Nullable strings bind NULL
        // explicitly.
        override fun bind(statement: SupportSQLiteStatement, value: TrackEvent) {
            statement.bindLong(1, value.id)
            val eventId = value.eventId
            if (eventId == null) {
                statement.bindNull(2)
            } else {
                statement.bindString(2, eventId)
            }
            val pageId = value.pageId
            if (pageId == null) {
                statement.bindNull(3)
            } else {
                statement.bindString(3, pageId)
            }
            val eventType = value.eventType
            if (eventType == null) {
                statement.bindNull(4)
            } else {
                statement.bindString(4, eventType)
            }
            // A map that cannot be serialized is stored as null
            val eventDataJson = value.eventData?.let { runCatching { jsonConverter.gson.toJson(it) }.getOrNull() }
            if (eventDataJson == null) {
                statement.bindNull(5)
            } else {
                statement.bindString(5, eventDataJson)
            }
            statement.bindLong(6, value.timestamp)
        }

        // nullif(?, 0) sends NULL in place of an id of 0: id 0 becomes NULL, while id 7 stays 7.
        // OR REPLACE replaces a row that clashes on a unique constraint instead of failing.
        override fun createQuery(): String = "INSERT OR REPLACE INTO `track` (`id`,`eventId`,`pageId`,`eventType`,`eventData`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?,?)"
    }

    override fun insertTrack(trackEvent: TrackEvent) {
        this.database.assertNotSuspendingTransaction()
        this.database.beginTransaction()
        try {
            // The insert commits only if it returns normally. If insert throws, endTransaction
            // runs without the success mark and the write is rolled back.
            insertAdapter.insert(trackEvent)
            this.database.setTransactionSuccessful()
        } finally {
            this.database.endTransaction()
        }
    }
}
