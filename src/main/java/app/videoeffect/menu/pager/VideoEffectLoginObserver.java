/*
 * Reacts to each login result change by rebuilding the tabs of the video effect pop layer and
 * reloading its pager from the first page.
 */
package app.videoeffect.menu.pager;

import androidx.lifecycle.Observer;

import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.tabpager.TabPagerView;
import com.eltator.vanilla.activity.video.menu.layer.videoeffect.layer.VideoEffectPopLayer;
import com.eltator.vanilla.net.model.sign.LoginResult;

import kotlin.jvm.internal.Intrinsics;

public final class VideoEffectLoginObserver implements Observer<LoginResult> {
    public final VideoEffectPopLayer layer;

    public VideoEffectLoginObserver(VideoEffectPopLayer videoEffectPopLayer) {
        layer = videoEffectPopLayer;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(LoginResult loginResult) {
        VideoEffectPopLayer videoEffectPopLayer = this.layer;
        Intrinsics.checkNotNullParameter(videoEffectPopLayer, "this$0");
        TabPagerView tabPagerView = videoEffectPopLayer.tabPagerView;
        // If the tab pager view does not exist yet, the change is ignored.
        if (tabPagerView != null) {
            tabPagerView.refreshTab();
            // The field is read again after refreshTab; if it is null at that point, an
            // uninitialized-property exception is thrown.
            TabPagerView tabPagerView2 = videoEffectPopLayer.tabPagerView;
            if (tabPagerView2 != null) {
                tabPagerView2.refreshPager(0);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("tabPagerView");
                throw null;
            }
        }
    }
}
