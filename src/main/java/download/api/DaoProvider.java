/*
 * Supplies the ModelDao used for model row lookups and inserts.
 */
package download.api;

import app.model.store.ModelDao;

public interface DaoProvider {

    ModelDao getDao();
}
