/*
 * Callable that runs a prepared Room query against the RoomDatabase held by a MaterialLockDaoImpl
 * and returns every matching row as a list of MaterialLockInfo. This object owns the query: call
 * leaves it open, and it is released only when the object is finalized. This means call can run
 * more than once on the same query.
 */
package app.material.lock;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class MaterialLockListQuery implements Callable {
    // region 字段

    public final MaterialLockDaoImpl database;
    public final RoomSQLiteQuery query;

    // endregion

    @Override
    public Object call() throws Exception {
        Cursor c = DBUtil.query(database.database, query, false, null);
        try {
            // Each lookup throws if the result lacks that column, so the query must return all
            // four columns.
            int cursorIndexOfTitleId = CursorUtil.getColumnIndexOrThrow(c, "titleId");
            int cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(c, "locked");
            int cursorIndexOfTitleName = CursorUtil.getColumnIndexOrThrow(c, "titleName");
            int cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(c, "categoryId");
            // The list is sized to the row count up front; an empty result gives an empty list,
            // not null.
            ArrayList<MaterialLockInfo> infos = new ArrayList<>(c.getCount());
            while (c.moveToNext()) {
                final MaterialLockInfo current = new MaterialLockInfo(
                        /* titleId= */ c.getString(cursorIndexOfTitleId),
                        /* locked= */ c.getInt(cursorIndexOfLocked) != 0,
                        /* titleName= */ c.getString(cursorIndexOfTitleName),
                        /* categoryId= */ c.getString(cursorIndexOfCategoryId)
                );
                infos.add(current);
            }
            return infos;
        } finally {
            c.close();
        }
    }

    @Override
    public void finalize() {
        query.release();
    }

    public MaterialLockListQuery(MaterialLockDaoImpl database, RoomSQLiteQuery query) {
        this.database = database;
        this.query = query;
    }
}
