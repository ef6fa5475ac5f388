/*
 * An RxJava Consumer for a server response: when the response reports success, it sets the
 * sensors_id_reported flag in PreferenceStore to true. A failed response leaves the stored flag as
 * it was.
 */
package app.sensors;

import android.content.Context;

import com.eltator.library.base.net.response.BaseObjModel;

import app.util.store.PreferenceStore;

import io.reactivex.functions.Consumer;

public final class SensorsIdReporter implements Consumer<BaseObjModel> {
    public final Context context;

    public SensorsIdReporter(Context context) {
        this.context = context;
    }

    @Override
    public final void accept(BaseObjModel respond) {
        final Context context = this.context;
        if (respond.success()) {
            PreferenceStore.getInstance(context).putBoolean("sensors_id_reported", true);
        }
    }
}
