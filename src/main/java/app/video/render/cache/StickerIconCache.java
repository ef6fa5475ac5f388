/*
 * Keeps one bitmap holder per sticker icon path and fills it in the background. loadIcon returns
 * the path's AtomicReference at once, and it stays empty until loading ends. The first request for
 * a path stores a new holder and queues an IconLoader on the app executor. IconLoader reads the
 * image from app assets, through Glide for paths starting with http, or from a local file. It
 * scales the image to the sticker icon height and posts a BitmapUpdater that fills the holder and
 * redraws the view.
 */
package app.video.render.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import app.core.VideoUtils;
import app.util.store.AppContext;
import editor.timeline.clip.layout.TimelineDimens;

import com.eltator.library.video.bean.attachitem.StickerAttachItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public class StickerIconCache {
    public View view;
    /**
     * An entry is added before loading starts, so a failed load leaves an empty holder. Later
     * loadIcon calls for that path return it without loading again.
     */
    public Map<String, AtomicReference<Bitmap>> cache = new HashMap<>();

    public AtomicReference<Bitmap> loadIcon(StickerAttachItem item) {
        final String iconPath = item.getIconPath();

        final AtomicReference<Bitmap> result = cache.get(iconPath);
        if(result != null) return result;

        final AtomicReference<Bitmap> holder = new AtomicReference<>();
        cache.put(item.getIconPath(), holder);
        AppContext.instance.executor.execute(new IconLoader(view, iconPath, holder));

        return holder;
    }

    public static class IconLoader implements Runnable {
        public WeakReference<View> viewRef;
        public String iconPath;
        public AtomicReference<Bitmap> result;

        public IconLoader(View view, String iconPath, AtomicReference<Bitmap> result) {
            viewRef = new WeakReference<>(view);
            this.iconPath = iconPath;
            this.result = result;
        }

        /**
         * Keeps the aspect ratio using integer math: a 200 x 100 input with stickerIconSize 40
         * becomes 200 * 40 / 100 = 80 wide and 40 high. A null input from a failed decode passes
         * through as null.
         */
        public final Bitmap scaleBitmap(Bitmap input) {
            if (input == null) return null;
            final int height = TimelineDimens.stickerIconSize;
            final int width = input.getWidth() * height / input.getHeight();
            return Bitmap.createScaledBitmap(input, width, height, true);
        }

        @Override
        public void run() {
            Bitmap result = null;
            if (iconPath.startsWith("file:///android_asset/")) {
                String fileName = iconPath.substring(22);
                try {
                    final Bitmap scaled;
                    try (final InputStream stream = VideoUtils.appContext.getAssets().open(fileName)) {
                        scaled = scaleBitmap(BitmapFactory.decodeStream(stream));
                    }
                    result = scaled;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (iconPath.startsWith("http")) {
                AtomicReference<Bitmap> temp = new AtomicReference<>();
                final CountDownLatch latch = new CountDownLatch(1);
                RequestBuilder requestBuilder;
                SimpleTarget target;
                if (iconPath.endsWith("gif")) {
                    RequestBuilder fileRequest = Glide.with(VideoUtils.appContext).as(File.class);
                    // One shared options object serves all GIF requests.
                    requestBuilder = fileRequest.apply(RequestOptions.skipMemoryCacheOf(true));
                    target = new GifFrameLoader(this, temp, latch);
                } else {
                    requestBuilder = Glide.with(VideoUtils.appContext).asBitmap();
                    target = new BitmapTarget(this, temp, latch);
                }
                requestBuilder.load(iconPath).into(target);
                try {
                    // Blocks this executor thread until the target counts down. After a failure
                    // temp is still null, and scaleBitmap passes that null through.
                    latch.await();
                    result = scaleBitmap(temp.get());
                } catch (InterruptedException e) {
                    // 被中断时不显示图标
                }
            } else result = scaleBitmap(BitmapFactory.decodeFile(iconPath));

            // Nothing is posted when no bitmap was produced, so the holder stays empty.
            if (result == null) return;
            AppContext.instance.handler.post(new BitmapUpdater(this, result));
        }
    }
}
