package music.favorite.presenter.observer;

import androidx.lifecycle.Observer;

import com.eltator.vanilla.activity.music.MusicActivity;
import com.eltator.vanilla.activity.music.favorite.presenter.FavoriteMusicActivityPresenter;
import com.eltator.vanilla.activity.video.menu.layer.sticker.layer.pagemodel.StickerFavoritePagerModel;
import com.eltator.vanilla.net.model.sign.LoginResult;

public final class FavoriteActivityLoginObserver implements Observer<LoginResult> {
    public final FavoriteMusicActivityPresenter presenter;

    public FavoriteActivityLoginObserver(FavoriteMusicActivityPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onChanged(LoginResult result) {
        // Every login change rebinds the favorite tab to the presenter's pager model.
        // selectTab(2) runs only when the current page is already 2. The LoginResult value itself
        // is never read.
        if (presenter.tabIndex == 2) {
            MusicActivity activity = presenter.activity;
            StickerFavoritePagerModel pagerModel = presenter.pagerModel;
            activity.favoriteTabView.bindData(pagerModel);
            activity.selectTab(2);
        } else {
            MusicActivity activity = presenter.activity;
            StickerFavoritePagerModel pagerModel = presenter.pagerModel;
            activity.favoriteTabView.bindData(pagerModel);
        }
    }
}
