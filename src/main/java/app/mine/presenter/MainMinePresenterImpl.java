/*
 * Connects the fragment to MainMineViewModel. User actions are forwarded to the view model or sent
 * to FavoriteService, and LiveData changes come back to the fragment through four observer objects
 * that each hold this presenter. observeData registers those observers with the fragment as
 * LifecycleOwner, so updates reach it only while its lifecycle is active. Reloads started by
 * loadMineData or cancelCollection can arrive there once the observers are registered.
 */
package app.mine.presenter;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.eltator.vanilla.activity.album.bean.CreateFavorListRequest;
import com.eltator.vanilla.activity.album.bean.FavorCollection;
import com.eltator.vanilla.activity.album.bean.FavorListWrapper;
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.FavoriteService;
import com.eltator.vanilla.fragment.presenter.IMainMinePresenter;
import com.eltator.vanilla.fragment.presenter.MainMineViewModel;
import com.eltator.vanilla.net.model.sign.LoginResult;

import app.core.net.ServiceFactory;
import app.core.AppExecutors;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Objects;

public final class MainMinePresenterImpl implements IMainMinePresenter {
    /**
     * Also passed as the LifecycleOwner in observeData and updateUserInfo, so the
     * IMainMineFragment implementation must serve as one.
     */
    public final IMainMinePresenter.IMainMineFragment fragment;
    public final MainMineViewModel viewModel;
    /**
     * Each observer is built once in the constructor and reused, so repeated observeData calls
     * pass the same instances.
     */
    public final Observer<List<FavorCollection>> favorsObserver;
    public final Observer<List<FavorCollection>> collectionsObserver;
    public final Observer<List<FavorListWrapper>> favorWrappersObserver;
    public final Observer<LoginResult> loginResultObserver;

    public MainMinePresenterImpl(IMainMinePresenter.IMainMineFragment mFragment, MainMineViewModel mViewModel) {
        Intrinsics.checkNotNullParameter(mFragment, "mFragment");
        Intrinsics.checkNotNullParameter(mViewModel, "mViewModel");
        this.fragment = mFragment;
        this.viewModel = mViewModel;
        this.favorsObserver = new FavorsObserver(this);
        this.collectionsObserver = new CollectionsObserver(this);
        this.favorWrappersObserver = new FavorWrappersObserver(this);
        this.loginResultObserver = new LoginResultObserver(this);
    }

    @Override // com.eltator.vanilla.fragment.presenter.IMainMinePresenter
    public void cancelCollection(String packageName) {
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        MainMineViewModel viewModel = this.viewModel;
        Objects.requireNonNull(viewModel);
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        ServiceFactory.INSTANCE.getService(FavoriteService.class).addPackage(new CreateFavorListRequest(packageName, 1))
                .subscribeOn(Schedulers.from(AppExecutors.Holder.INSTANCE.executor))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(Throwable::printStackTrace)
                .subscribe(new CreateFavorConsumer(viewModel));
    }

    @Override // com.eltator.vanilla.fragment.presenter.IMainMinePresenter
    public void loadMineData() {
        this.viewModel.loadFavorCollections();
    }

    /**
     * Registers four observers tied to the fragment's lifecycle: user info to loginResultObserver,
     * favorCollections to favorsObserver, collectionsLiveData to collectionsObserver and
     * favorListLiveData to favorWrappersObserver. Calling it again with the same fragment adds no
     * duplicates, because LiveData ignores an observer already bound to the same owner.
     */
    public void observeData() {
        MainMineViewModel viewModel = this.viewModel;
        IMainMinePresenter.IMainMineFragment lifecycleOwner = this.fragment;
        Observer<LoginResult> observer = this.loginResultObserver;
        Objects.requireNonNull(viewModel);
        Intrinsics.checkNotNullParameter(lifecycleOwner, "lifecycleOwner");
        Intrinsics.checkNotNullParameter(observer, "observer");
        viewModel.getMUserInfoLiveData().observe(lifecycleOwner, observer);
        MainMineViewModel viewModel2 = this.viewModel;
        IMainMinePresenter.IMainMineFragment lifecycleOwner2 = this.fragment;
        Observer<List<FavorCollection>> observer2 = this.favorsObserver;
        Objects.requireNonNull(viewModel2);
        Intrinsics.checkNotNullParameter(lifecycleOwner2, "lifecycleOwner");
        Intrinsics.checkNotNullParameter(observer2, "observer");
        viewModel2.getFavorCollections().observe(lifecycleOwner2, observer2);
        MainMineViewModel viewModel3 = this.viewModel;
        IMainMinePresenter.IMainMineFragment lifecycleOwner3 = this.fragment;
        Observer<List<FavorCollection>> observer3 = this.collectionsObserver;
        Objects.requireNonNull(viewModel3);
        Intrinsics.checkNotNullParameter(lifecycleOwner3, "lifecycleOwner");
        Intrinsics.checkNotNullParameter(observer3, "observer");
        viewModel3.getCollectionsLiveData().observe(lifecycleOwner3, observer3);
        MainMineViewModel viewModel4 = this.viewModel;
        IMainMinePresenter.IMainMineFragment lifecycleOwner4 = this.fragment;
        Observer<List<FavorListWrapper>> observer4 = this.favorWrappersObserver;
        Objects.requireNonNull(viewModel4);
        Intrinsics.checkNotNullParameter(lifecycleOwner4, "lifecycleOwner");
        Intrinsics.checkNotNullParameter(observer4, "observer");
        viewModel4.getFavorListLiveData().observe(lifecycleOwner4, observer4);
    }

    /**
     * Triggers a user info refresh on the view model; any return value of getRefreshedUserInfo is
     * discarded here.
     */
    public void refreshUserInfo() {
        MainMineViewModel viewModel = this.viewModel;
        Objects.requireNonNull(viewModel);
        viewModel.getRefreshedUserInfo();
    }

    @Override // com.eltator.vanilla.fragment.presenter.IMainMinePresenter
    public void updateUserInfo(IMainMinePresenter.UserInfoProvider iTransformMaterialProvider, Function1<? super Boolean, Unit> success, Function1<? super String, Unit> failure) {
        Intrinsics.checkNotNullParameter(iTransformMaterialProvider, "iTransformMaterialProvider");
        MainMineViewModel viewModel = this.viewModel;
        IMainMinePresenter.IMainMineFragment lifecycleOwner = this.fragment;
        Objects.requireNonNull(viewModel);
        Intrinsics.checkNotNullParameter(lifecycleOwner, "lifecycleOwner");
        Intrinsics.checkNotNullParameter(iTransformMaterialProvider, "iTransformMaterialProvider");
        viewModel.transformMaterial(iTransformMaterialProvider, lifecycleOwner, success, failure);
    }
}
