/*
 * Contract between the "mine" screen and its presenter: the fragment asks for data with
 * loadMineData, and the presenter pushes the login result and favourite lists back through
 * IMainMineFragment. Profile edits go through updateUserInfo, which reads the new values from a
 * UserInfoProvider and reports the outcome through Kotlin callbacks rather than a return value.
 */
package com.eltator.vanilla.fragment.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.eltator.vanilla.activity.album.bean.FavorCollection;
import com.eltator.vanilla.activity.album.bean.FavorListWrapper;
import com.eltator.vanilla.net.model.sign.LoginResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;

public interface IMainMinePresenter {
    void loadMineData();
    /**
     * The success callback receives a Boolean and the error callback a String.
     */
    void updateUserInfo(IMainMinePresenter.UserInfoProvider provider,
                        Function1<? super Boolean, Unit> onUpdateSuccess,
                        Function1<? super String, Unit> onUpdateError);
    void cancelCollection(String templateId);
    /**
     * Extending LifecycleOwner lets a presenter tie its observations to the screen's lifecycle.
     */
    interface IMainMineFragment extends LifecycleOwner {
        void showLoginResult(LoginResult result);
        /** A screen that shows no favourites keeps the lists it gets unused. */
        default void showFavorCollections(List<? extends FavorCollection> collections) {
        }
        default void showCreatedCollections(List<? extends FavorCollection> collections) {
        }
        default void showFavorWrappers(List<? extends FavorListWrapper> wrappers) {
        }
    }
    interface UserInfoProvider {
        String getUserId();

        String getUserName();

        String getAvatarUrl();

        /**
         * Boxed Integer, so a provider may return null where an int could not.
         */
        Integer getUserType();
    }
}
