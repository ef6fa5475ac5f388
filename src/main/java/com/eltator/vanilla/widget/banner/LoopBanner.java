/*
 * Hosts a ViewPager2 and keeps it off the two boundary copies that a looping LoopBannerAdapter
 * adds, so swiping past either end wraps around. setAdapter moves the shared data observer from
 * the old adapter to the new one, hands the new one to the pager and, when it loops, steps off
 * position 0. After that, checkLoopPosition swaps a boundary copy for the real item it mirrors
 * whenever the pager goes idle, a page is selected outside a scroll, or the adapter reports a full
 * change. OnBannerChangeCallback relays page events with real data indices.
 */
package com.eltator.vanilla.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.AdapterDataObserver;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.log.AppLog;

public final class LoopBanner extends FrameLayout {

    private final ViewPager2 viewPager2;

    private final AdapterDataObserver dataObserver;

    private LoopBannerAdapter<?> bannerAdapter;

    /**
     * True from the first non-idle scroll state until the pager settles back to idle;
     * onPageSelected uses it to leave the wrap-around jump to the idle event.
     */
    private boolean isScrolling;

    public LoopBanner(@NotNull Context context) {
        this(context, null);
    }

    public LoopBanner(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopBanner(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public LoopBanner(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        viewPager2 = new ViewPager2(context);

        // Only full data-set changes (onChanged) trigger a re-check, so the pager does not stay on
        // a boundary copy after notifyDataSetChanged.
        dataObserver = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                checkLoopPosition();
            }
        };

        viewPager2.registerOnPageChangeCallback(new OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);

                isScrolling = true;
                switch (state) {
                    case ViewPager2.SCROLL_STATE_IDLE:
                        isScrolling = false;
                        // Waiting for idle lets the settle onto the boundary copy finish before
                        // the unanimated swap to the identical real page.
                        checkLoopPosition();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                AppLog.d("LoopBanner", "onPageSelected = " + position);

                // During a swipe the jump is left to the idle event; a selection outside a scroll
                // is corrected at once.
                if (isScrolling) {

                } else {
                    checkLoopPosition();
                }
            }
        });

        addView(viewPager2, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public final LoopBannerAdapter<?> getBannerAdapter() {
        return bannerAdapter;
    }

    public final ViewPager2 getViewPager2() {
        return viewPager2;
    }

    /**
     * Only stores the reference: unlike setAdapter it neither registers the data observer nor
     * gives the adapter to the pager.
     */
    public final void setBannerAdapter(LoopBannerAdapter<?> bannerAdapter) {
        this.bannerAdapter = bannerAdapter;
    }

    private void attachNewAdapter(LoopBannerAdapter<?> bannerAdapter) {
        bannerAdapter.registerAdapterDataObserver(dataObserver);

        // The field is set before the pager gets the adapter, so any page callback raised by
        // setAdapter already sees the new adapter.
        this.bannerAdapter = bannerAdapter;
        viewPager2.setAdapter(bannerAdapter);

        if (bannerAdapter.canLoop()) {
            checkInitPosition();
        }
    }

    /**
     * Moves from a boundary copy onto the nearest real item, used right after an adapter is attached.
     */
    private boolean checkInitPosition() {
        LoopBannerAdapter<?> bannerAdapter = this.bannerAdapter;
        if (bannerAdapter == null) {
            return false;
        }

        if (!bannerAdapter.canLoop()) {
            return false;
        }

        int currentItem = viewPager2.getCurrentItem();
        int itemCount = bannerAdapter.getItemCount();
        if (itemCount == 0) {
            return false;
        }

        // With 3 real items (5 adapter items), position 0 moves to 1 and position 4 moves to 3;
        // positions 1 to 3 leave target at -1 and nothing moves.
        int target = -1;
        if (currentItem == 0) {
            target = 1;
        } else if (currentItem == itemCount - 1) {
            target = itemCount - 2;
        }

        if (target == currentItem) {
            return false;
        }

        if (target >= 0) {
            viewPager2.setCurrentItem(target, false);
            return true;
        }

        return false;
    }

    /**
     * Jumps from a boundary copy to the real item it mirrors, so that scrolling wraps around.
     */
    private boolean checkLoopPosition() {
        LoopBannerAdapter<?> bannerAdapter = this.bannerAdapter;
        if (bannerAdapter == null) {
            return false;
        }

        if (!bannerAdapter.canLoop()) {
            return false;
        }

        int currentItem = viewPager2.getCurrentItem();
        int itemCount = bannerAdapter.getItemCount();
        if (itemCount == 0) {
            return false;
        }

        // With 3 real items (5 adapter items), position 0 shows real item 2 and jumps to 3, and
        // position 4 shows real item 0 and jumps to 1, so the visible page stays the same.
        int target = -1;
        if (currentItem == 0) {
            target = itemCount - 2;
        } else if (currentItem == itemCount - 1) {
            target = 1;
        }

        if (target == currentItem) {
            return false;
        }

        if (target >= 0) {
            viewPager2.setCurrentItem(target, false);
            return true;
        }

        return false;
    }

    private void releaseCurrentAdapter() {
        RecyclerView.Adapter<?> currentAdapter = this.bannerAdapter;
        if (currentAdapter == null) {
            return;
        }

        // The guard skips adapters that have no observers at all, where unregistering would throw.
        if (currentAdapter.hasObservers()) {
            currentAdapter.unregisterAdapterDataObserver(dataObserver);
        }
    }

    /**
     * Returns -1 with no adapter; otherwise the real data index, e.g. adapter position 4 of 5
     * gives 0.
     */
    public final int getCurrentPosition() {
        LoopBannerAdapter<?> adapter = bannerAdapter;
        if (adapter == null) {
            return -1;
        }

        int position = viewPager2.getCurrentItem();// adapterPosition
        return adapter.toRealPosition(position);
    }

    public final void registerOnBannerChangeCallback(@NotNull OnBannerChangeCallback callback) {
        // A callback registered straight on the pager keeps banner null, so its relay methods
        // return early.
        callback.banner = this;
        viewPager2.registerOnPageChangeCallback(callback);
    }

    public final void setAdapter(@NotNull LoopBannerAdapter<?> adapter) {
        // Release comes first so the shared observer leaves the old adapter before it is
        // registered on the new one.
        releaseCurrentAdapter();

        attachNewAdapter(adapter);
    }

    /**
     * 跟 {@link ViewPager2.OnPageChangeCallback} 使用方式一致，
     * 监听滑动，但是会屏蔽中间的重复项
     * <p>
     * 注：使用前，需用 {@link LoopBanner#registerOnBannerChangeCallback(OnBannerChangeCallback)} 注册
     */
    public static class OnBannerChangeCallback extends OnPageChangeCallback {

        public LoopBanner banner;

        @CallSuper
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);

            LoopBannerAdapter<?> adapter = banner == null ? null : banner.getBannerAdapter();
            if (adapter == null) {
                return;
            }

            onAdapterPageScrolled(adapter.toRealPosition(position), positionOffset, positionOffsetPixels);
        }

        @CallSuper
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);

            LoopBannerAdapter<?> adapter = banner == null ? null : banner.getBannerAdapter();
            if (adapter == null) {
                return;
            }

            // With 3 real items, selecting position 0 reports real index 2, and the jump to
            // position 3 that follows reports 2 again.
            onAdapterPageSelected(adapter.toRealPosition(position));
        }

        public void onAdapterPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @CallSuper
        public void onAdapterPageSelected(int position) {

        }
    }
}
