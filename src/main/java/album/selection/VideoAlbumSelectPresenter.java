/*
 * Loads the video album with a minimum-duration filter taken from the intent, then preloads
 * thumbnails gradually. attachPanel starts the loader and creates a ThumbnailHandler. Each
 * applyItems call hands the handler a new list and resets its index under the handler's lock. The
 * handler preloads one thumbnail per message and then reposts itself after 300 ms until the list
 * is exhausted, the list is gone or the fragment is no longer resumed.
 */
package album.selection;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import app.album.loader.AlbumLoader;
import app.album.loader.VideoAlbumLoader;
import app.core.VideoUtils;

import com.eltator.vanilla.activity.album.AlbumSelectFragment;
import com.eltator.vanilla.activity.album.bean.album.IAlbumItem;

import java.lang.ref.WeakReference;
import java.util.List;

public class VideoAlbumSelectPresenter extends AlbumSelectPresenter {

    /**
     * Null until attachPanel runs, so items applied earlier trigger no preloading.
     */
    public ThumbnailHandler thumbHandler;

    /**
     * Walks itemsRef from loadIndex, one thumbnail per message.
     */
    public static class ThumbnailHandler extends Handler {
        public static final int WHAT_LOAD_THUMB;
        public int thumbSize;
        public WeakReference<AlbumSelectFragment> fragmentRef;
        /**
         * Held weakly so that a discarded item list stops the chain instead of being kept alive.
         */
        public WeakReference<List<IAlbumItem>> itemsRef;
        public int loadIndex;

        static {
            WHAT_LOAD_THUMB = 0;
        }

        /**
         * The thumbnail is a square one third of the screen width; a 1080 px screen gives 360 px.
         */
        public ThumbnailHandler(AlbumSelectFragment f) {
            fragmentRef = new WeakReference<>(f);
            Context ctx = f != null ? f.getContext() : null;
            if (ctx != null) {
                thumbSize = VideoUtils.getScreenWidth(ctx) / 3;
            }
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            Handler handler = this;
            // Drops any queued message so that only one preload chain runs. This covers, for
            // example, applyItems posting while a delayed message is still pending.
            handler.removeMessages(0);

            AlbumSelectFragment fragment = fragmentRef.get();

            // A paused or detached fragment ends the chain without a repost; the next applyItems
            // restarts it.
            if (fragment != null && !fragment.isDetached() && fragment.isResumed()) {
                if (thumbSize <= 0) {
                    Context ctx = fragment.getContext();
                    if (ctx != null) {
                        thumbSize = VideoUtils.getScreenWidth(ctx) / 3;
                    }
                }

                // A size still at 0, when no context was available, skips this message and the
                // chain.
                if (thumbSize > 0) {
                    IAlbumItem item = null;

                    // Locks against applyItems swapping the list and resetting the index at the
                    // same moment.
                    synchronized (handler) {
                        WeakReference<List<IAlbumItem>> itemsRef = this.itemsRef;

                        if (itemsRef != null) {
                            List<IAlbumItem> items = itemsRef.get();

                            if (items == null || items.isEmpty()) {
                                return;
                            }

                            // Once loadIndex reaches the size, item stays null and no repost
                            // follows, so the chain ends.
                            if (loadIndex < items.size()) {
                                item = items.get(loadIndex);
                                ++loadIndex;
                            }
                        }
                    }

                    if (item != null) {
                        IAlbumItem thumbItem = item;
                        String thumbPath = thumbItem.getThumbPath();

                        com.bumptech.glide.RequestBuilder request = com.bumptech.glide.Glide.with(fragment).load(thumbPath).centerCrop();

                        int thumbSize2 = this.thumbSize;

                        request.preload(thumbSize2, thumbSize2);

                        // Spaces the preloads 300 ms apart instead of requesting them all at once.
                        this.sendEmptyMessageDelayed(0, 300L);
                    }
                }
            }
        }
        //thumbnail throttle handler
    }

    public VideoAlbumSelectPresenter(AppCompatActivity activity) {
        super(activity);
    }

    @Override
    public void attachPanel(View view, boolean visible) {
        super.attachPanel(view, visible);

        // Defaults to -1 when the extra is absent; the value goes unchanged to the loader's
        // filter.
        long minDuration = this.activity.getIntent().getLongExtra("MIN_DURATION", -1L);
        AlbumLoader loader = new VideoAlbumLoader(this.activity);
        loader.filter = new DurationHolder(minDuration);
        loader.loadAsync(this);
        this.thumbHandler = new ThumbnailHandler(this.selectFragment);
    }

    @Override
    public void applyItems(List<IAlbumItem> items) {
        super.applyItems(items);

        ThumbnailHandler handler = this.thumbHandler;

        if (handler != null) {
            int what = ThumbnailHandler.WHAT_LOAD_THUMB;

            synchronized (handler) {
                // Restarting at 0 preloads the new list from its first item.
                handler.itemsRef = new WeakReference<>(items);
                handler.loadIndex = 0;
            }
            handler.sendEmptyMessage(what);
        }

    }
}
