/*
 * Contract for receiving a UniqueManagers result, plus a release call.
 */
package app.reco.attach;

import recognize.model.UniqueManagers;

public interface MaterialLoadContract {

    void setResult(UniqueManagers result);
    void release();
}
