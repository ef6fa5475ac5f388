/*
 * Loads the effects of a single category from the network and exposes them as one complete page.
 * loadData asks MontageApi for the category's effects and runs the call through
 * IoSchedulerTransformer. It then hands the results to VideoEffectListConsumer and failures to
 * OnFailedConsumer, which wrap the given callbacks.
 */
package com.eltator.vanilla.activity.video.menu.layer.videoeffect.layer.videoeffectlist.presenter;

import app.core.net.ServiceFactory;
import app.net.rx.IoSchedulerTransformer;
import app.network.service.MontageApi;
import app.video.effect.list.task.OnFailedConsumer;
import app.video.effect.list.task.VideoEffectListConsumer;
import app.videoeffect.menu.pager.VideoEffectDependencies;

import com.eltator.vanilla.activity.video.menu.layer.videoeffect.VideoEffectMenuItem;
import com.eltator.vanilla.activity.video.menu.layer.videoeffect.bean.VideoEffectCategory;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;

public final class VideoEffectListPresenter extends AbsVideoEffectListPresenter {

    public final VideoEffectCategory category;

    public VideoEffectListPresenter(VideoEffectCategory category,
                                    VideoEffectDependencies dependencies) {
        // Category id and name are read once here; the base class builds its tag from the id.
        super(
                category.getCategoryId(),
                category.getCategoryName(),
                dependencies
        );
        this.category = category;
    }

    @Override
    public void loadData(Function1<? super List<VideoEffectMenuItem>, Unit> onSuccess,
                           Function1<? super Throwable, Unit> onFailed) {
        final MontageApi api = ServiceFactory.ApiFactory.create(MontageApi.class);
        final Disposable dis = api.getVideoEffects(category.getCategoryId())
                .compose(IoSchedulerTransformer.INSTANCE)
                .subscribe(
                        new VideoEffectListConsumer(this, onSuccess),
                        new OnFailedConsumer(onFailed),
                        Functions.EMPTY_ACTION, Functions.emptyConsumer()
                );
        // Kept in disposables so the request can be disposed along with the presenter's other
        // subscriptions.
        disposables.add(dis);
    }

    /**
     * Does nothing and calls neither callback, matching hasMore returning false.
     */
    @Override
    public void loadMore(Function1<? super List<VideoEffectMenuItem>, Unit> onSuccess,
                               Function1<? super Throwable, Unit> onFailed) {
    }

    @Override
    public boolean hasMore() {
        // One page only, so loadMore never has work to do.
        return false;
    }

    @Override
    public boolean isEmpty() {
        // Always false, even before any data has arrived.
        return false;
    }
}
