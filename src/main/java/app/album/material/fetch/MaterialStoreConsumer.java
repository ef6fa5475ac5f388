/*
 * Stores a received list in the material lock table. It gets the database singleton with the
 * application context, casts its DAO to MaterialLockDaoImpl and inserts every element in one
 * insertAll call.
 */
package app.album.material.fetch;

import app.core.VideoUtils;

import app.material.lock.MaterialLockDaoImpl;

import com.eltator.vanilla.fragment.album.db.MaterialDatabase;

import java.util.List;

public final class MaterialStoreConsumer implements io.reactivex.functions.Consumer {
    public static final MaterialStoreConsumer instance = new MaterialStoreConsumer();

    @Override
    public final void accept(Object o) {
        List it = (List) o;
        MaterialLockDaoImpl dao = (MaterialLockDaoImpl) MaterialDatabase.getInstance(VideoUtils.appContext).materialLockDao();
        dao.insertAll(it);
    }
}
