/*
 * View model that requests the home page guide pictures. loadGuide returns at once when the
 * "novice_guide_close_clicked" preference is set. Otherwise it sends a request on every call, with
 * the transformer built from the activity. The result goes to NoviceGuideModelConsumer, which is
 * given this view model. Errors go to NoOpConsumer.
 */
package com.eltator.vanilla.activity.main.novice;

import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.core.VideoUtils;
import app.main.novice.guide.NoOpConsumer;
import app.main.novice.guide.NoviceGuideModelConsumer;
import app.network.service.MontageApi;
import app.util.store.PreferenceStore;

import app.core.net.ServiceFactory;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.internal.functions.Functions;

import java.util.List;

public final class NoviceGuideViewModel extends AndroidViewModel {

    /**
     * Nothing in this class sets a value. It holds none until something posts the guide URLs.
     */
    public final MutableLiveData<List<String>> guideUrls = new MutableLiveData<>();

    public final void loadGuide(AppCompatActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        PreferenceStore preferenceStore = PreferenceStore.getInstance(activity);
        // Once this flag is true, no request is made and guideUrls is left unchanged.
        if (preferenceStore.getBoolean("novice_guide_close_clicked")) {
            return;
        }

        // 每次都会去请求
        ServiceFactory.ApiFactory.create(MontageApi.class).getHomePagePics().compose(VideoUtils.toRxTransformer(activity)).subscribe(new NoviceGuideModelConsumer(this), NoOpConsumer.INSTANCE, Functions.EMPTY_ACTION, Functions.emptyConsumer());
    }

    public NoviceGuideViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "app");
    }
}
