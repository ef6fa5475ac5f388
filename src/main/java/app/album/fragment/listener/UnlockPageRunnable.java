/*
 * Delivers an unlock-code result to the list fragment at one pager position. UnlockCodeObserver
 * posts it with a delay when that page is already showing.
 */
package app.album.fragment.listener;

import androidx.fragment.app.Fragment;

import com.eltator.vanilla.activity.album.fragment.RemoteMaterialHostFragment;
import com.eltator.vanilla.activity.album.fragment.RemoteMaterialListFragment;
import com.eltator.vanilla.net.model.material.UnlockCodeVerifyResult;

import app.core.VideoUtils;

import java.util.Objects;

import kotlin.Pair;

public final class UnlockPageRunnable implements Runnable {
    public final RemoteMaterialHostFragment fragment;
    public final int position;
    /**
     * The first element is a String and the second an UnlockCodeVerifyResult; both are cast when
     * the result is applied.
     */
    public final Pair pair;

    public UnlockPageRunnable(RemoteMaterialHostFragment fragment, int position, Pair pair) {
        this.fragment = fragment;
        this.position = position;
        this.pair = pair;
    }

    @Override
    public final void run() {
        RemoteMaterialHostFragment fragment = this.fragment;
        int position = this.position;
        Pair pair = this.pair;
        Fragment pagerFragment = VideoUtils.getPagerFragment(fragment.viewPager, position);
        // Throws if the pager has no fragment at this position when the runnable runs, so the
        // result is never applied to a missing page.
        Objects.requireNonNull(pagerFragment);
        ((RemoteMaterialListFragment) pagerFragment).applyUnlockResult((String) pair.getFirst(), (UnlockCodeVerifyResult) pair.getSecond());
    }
}
