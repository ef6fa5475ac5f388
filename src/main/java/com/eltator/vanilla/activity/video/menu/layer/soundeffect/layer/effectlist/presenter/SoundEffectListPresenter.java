/*
 * Loads the sound effect categories for one category id from MontageApi with RxJava and hands the
 * mapped list to the caller's callbacks. Each loadData builds a new request and passes it through
 * IoSchedulerTransformer. It checks every response with ResponseCheckConsumer, then maps it with
 * CategoryListMapper, which is given this presenter. Subscriptions collect in compositeDisposable,
 * so release cancels any request still in flight. Everything arrives as one page: hasMore is false
 * and loadMore does nothing.
 */
package com.eltator.vanilla.activity.video.menu.layer.soundeffect.layer.effectlist.presenter;

import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.vanilla.net.model.musiceffect.SoundEffectCategory;

import app.network.service.MontageApi;
import app.soundeffect.list.SoundEffectDependencies;
import app.core.net.ServiceFactory;
import app.net.rx.IoSchedulerTransformer;

import app.soundeffect.list.rx.CategoryListMapper;
import app.soundeffect.list.rx.FailureConsumer;
import app.soundeffect.list.rx.ResponseCheckConsumer;
import app.soundeffect.list.rx.SuccessConsumer;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.io.File;
import java.util.List;

public final class SoundEffectListPresenter extends AbsSoundEffectListPresenter {
    /**
     * Absolute music effect directory with a trailing separator, so a file name can be appended
     * directly.
     */
    public final String musicEffectDir;
    public final CompositeDisposable compositeDisposable;
    public final String categoryId;

    @Override
    public boolean hasMore() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void loadData(Function1<? super List<SoundEffectCategory>, Unit> onSuccess, Function1<? super Throwable, Unit> onFailed) {
        Observable observable = ServiceFactory.ApiFactory.create(MontageApi.class).getSoundEffectCategory(this.categoryId).compose(IoSchedulerTransformer.INSTANCE);
        ResponseCheckConsumer responseCheckConsumer = ResponseCheckConsumer.INSTANCE;
        Consumer<Object> emptyConsumer = Functions.emptyConsumer();
        Action action = Functions.EMPTY_ACTION;
        // doOnNext runs before map, so an exception thrown by the response check skips the mapper
        // and reaches FailureConsumer. The completion action and the subscribe hook do nothing.
        Disposable disposable = observable.doOnNext(responseCheckConsumer).map(new CategoryListMapper(this))
                .subscribe(new SuccessConsumer(onSuccess), new FailureConsumer(onFailed), action, emptyConsumer);
        compositeDisposable.add(disposable);
    }

    @Override
    public void loadMore(Function1<? super List<SoundEffectCategory>, Unit> onSuccess, Function1<? super Throwable, Unit> onFailed) {
    }

    @Override
    public void release() {
        super.release();
        // Once disposed, the composite disposes anything added later, so a loadData call after
        // release is cancelled at once.
        this.compositeDisposable.dispose();
    }

    public SoundEffectListPresenter(String categoryId, String tabTitle, SoundEffectDependencies soundEffectDependencies) {
        super(categoryId, tabTitle, soundEffectDependencies);
        this.categoryId = categoryId;
        File filesDir = FileUtils.getFilesDir(FileUtils.FILE.MUSIC_EFFECT);
        this.musicEffectDir = filesDir.getAbsolutePath() + File.separator;
        this.compositeDisposable = new CompositeDisposable();
    }
}
