/*
 * Pay result listener whose constructor takes a LiveData holding a loading flag.
 */
package payment;

import androidx.lifecycle.MutableLiveData;

import app.pro.subscribe.PayResultListener;

public final class LoadingObserver implements PayResultListener {
    public LoadingObserver(MutableLiveData<Boolean> isLoading) {
    }
}
