package com.eltator.vanilla.fragment.album.db;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import app.material.lock.MaterialLockDaoImpl;
import app.material.lock.MaterialLockInfo;

/**
 * The lock state of library materials is kept in the material database; an unlocked material
 * stays unlocked, and a second listing does not lock it again.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialDatabaseTest {

    @Test
    public void unlockIsStoredAndKept() {
        Context context = RuntimeEnvironment.getApplication();
        MaterialDatabase.instance = null;
        MaterialDatabase database = MaterialDatabase.getInstance(context);
        assertSame(database, MaterialDatabase.COMPANION.getDatabase(context));
        MaterialLockDaoImpl dao = (MaterialLockDaoImpl) database.materialLockDao();

        assertNull(dao.findByTitleId("t1"));
        dao.insertAll(Collections.singletonList(new MaterialLockInfo("t1", true, "Pack", "c1")));
        assertTrue(dao.findByTitleId("t1").locked);

        MaterialLockInfo info = dao.findByTitleId("t1");
        info.locked = false;
        dao.update(info);
        // Listing the collection again inserts the locked state only for materials not yet known.
        dao.insertAll(Collections.singletonList(new MaterialLockInfo("t1", true, "Pack", "c1")));
        assertFalse(dao.findByTitleId("t1").locked);
        database.close();
        MaterialDatabase.instance = null;
    }
}
