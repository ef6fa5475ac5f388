/*
 * Observer that rebuilds the sticker layer's tabs whenever a new LoginResult is posted, then calls
 * refreshPager(0) on the tab pager if one exists.
 */
package app.sticker.layer;

import androidx.lifecycle.Observer;

import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.tabpager.TabPagerView;
import com.eltator.vanilla.activity.video.menu.layer.sticker.layer.StickerLayerPresenter;
import com.eltator.vanilla.net.model.sign.LoginResult;

import kotlin.jvm.internal.Intrinsics;

public final class StickerRefreshObserver implements Observer {
    public final StickerLayerPresenter presenter;

    public StickerRefreshObserver(StickerLayerPresenter stickerLayerPresenter) {
        this.presenter = stickerLayerPresenter;
    }

    @Override
    public final void onChanged(Object obj) {
        // The presenter's layer owns both the tab strip and the pager, so both are reached through
        // it.
        StickerLayerPresenter stickerLayerPresenter = this.presenter;
        LoginResult loginResult = (LoginResult) obj;
        Intrinsics.checkNotNullParameter(stickerLayerPresenter, "this$0");
        stickerLayerPresenter.layer.refreshTab();
        TabPagerView tabPagerView = stickerLayerPresenter.layer.tabPager;
        // tabPager can be null, in which case only the tab strip is refreshed.
        if (tabPagerView != null) {
            tabPagerView.refreshPager(0);
        }
    }
}
