/*
 * Feeds a ViewPager with upgrade preview pages. When both videoUrl and imageUrl are set, a leading
 * page shows the image and opens a video player on click. One page follows for each image URL.
 * Each page shows a placeholder and tip until Glide loads the image, then sizes it to 305 dp wide
 * at its own aspect ratio, or shows an error image and tip on failure. With two or more pages,
 * getCount reports Integer.MAX_VALUE and instantiateItem folds positions back with a modulo, so
 * paging wraps around.
 */
package com.eltator.vanilla.upgrade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.eltator.vanilla.upgrade.video.UpgradeVideoPlayActivity;

import app.core.VideoUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

public class UpgradeAdapter extends PagerAdapter {

    @NonNull
    public Fragment fragment;
    /**
     * The real page count, fixed at construction; getCount may report a larger virtual count.
     */
    public final int count;
    @Nullable
    public List<String> urls;
    @NonNull
    public Context context;
    @Nullable
    public String videoUrl;
    @Nullable
    public String imageUrl;

    public UpgradeAdapter(@NonNull Fragment fragment,
                          @NonNull Context context,
                          @NonNull List<String> urls,
                          @Nullable String videoUrl,
                          @Nullable String imageUrl) {
        this.fragment = fragment;
        this.context = context;
        this.urls = urls;
        this.videoUrl = videoUrl;
        this.imageUrl = imageUrl;
        // Example: both URLs set with three urls gives count 4; only one of them set with three
        // urls gives 3.
        int length = (!TextUtils.isEmpty(videoUrl) && !TextUtils.isEmpty(this.imageUrl)) ? 1 : 0;
        count = this.urls != null ? length + urls.size() : length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Folds the virtual position into 0 to count - 1; with count 4, position 9 becomes page 1.
        position %= count;
        View view = View.inflate(context, 2131493070, null);
        final ImageView photoView = view.findViewById(2131296773);
        final ImageView coverView = view.findViewById(2131296726);
        final TextView tips = view.findViewById(2131297755);
        photoView.setVisibility(View.GONE);
        coverView.setVisibility(View.VISIBLE);
        String url = "";

        // The cover shows a placeholder loaded at high priority without animation while the real
        // image loads at low priority below.
        Glide
                .with(fragment)
                .load(2131755011)
                .priority(Priority.HIGH)
                .dontAnimate()
                .into(coverView);
        //在显示大图的过程中显示占位图
        tips.setVisibility(View.VISIBLE);
        tips.setText(2131821542);
        // The loading tip is centered under the cover view until one of the listener callbacks
        // moves or hides it.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.BELOW, 2131296726);
        tips.setLayoutParams(layoutParams);

        if (!TextUtils.isEmpty(videoUrl) && !TextUtils.isEmpty(imageUrl)) {
            // Page 0 is the video page only when both URLs exist. Its click handler casts context
            // to Activity, so context must be an Activity in that case.
            if (position == 0) {
                url = imageUrl;
                photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(context, UpgradeVideoPlayActivity.class);
                        intent.putExtra("url", videoUrl);
                        context.startActivity(intent);
                        ((Activity)context).overridePendingTransition(2130772025, 2130772027);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else if (urls != null) {
                // Shifts the index past the video page, so position 1 reads urls.get(0).
                url = urls.get(position -= 1);
                photoView.setOnClickListener(null);
            }
        } else if (urls != null) {
            // Without a video page, positions map straight to urls.
            url = urls.get(position);
            photoView.setOnClickListener(null);
        }

        // Both callbacks return false, so Glide still puts the error image or the loaded drawable
        // into photoView after them.
        RequestListener<Drawable> listener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                             boolean isFirstResource) {
                // On failure the photo view is shown wrap-content and centered, the cover is
                // hidden, and the tip is swapped and moved below the photo.
                photoView.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                photoView.setLayoutParams(layoutParams);
                coverView.setVisibility(View.GONE);

                tips.setVisibility(View.VISIBLE);
                tips.setText(2131821541);
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams1.addRule(RelativeLayout.BELOW, 2131296773);
                tips.setLayoutParams(layoutParams1);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                             boolean isFirstResource) {
                Drawable drawable = resource;
                photoView.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                coverView.setVisibility(View.GONE);
                // Only inside a RelativeLayout is the size computed. Example: a 1000x1500 image
                // gives ratio 1.5, and 915 px wide at density 3 gives 1372 px tall. Otherwise it
                // fills the parent.
                if (photoView.getParent() instanceof RelativeLayout) {
                    //给imageView设置宽度
                    int widthForImage = VideoUtils.dpToPx(305.0f);
                    float ratio = (float) drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
                    layoutParams1.width = widthForImage;
                    layoutParams1.height = (int) (widthForImage * ratio);
                    layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
                }
                photoView.setLayoutParams(layoutParams1);
                tips.setVisibility(View.GONE);
                return false;
            }
        };
        // On failure this request shows the error drawable instead of the URL's image, and it
        // loads at low priority.
        RequestBuilder<Drawable> drawableGlideRequest = Glide
                .with(fragment)
                .load(url)
                .error(2131231420)
                .priority(Priority.LOW);
        //只保留当前的加载监听
        // listener() replaces any earlier listener list, so no listener from an earlier item is
        // carried into this request.
        drawableGlideRequest.listener(listener);
        drawableGlideRequest.into(photoView);
        // The page is both added and returned as the key; isViewFromObject compares by identity
        // and destroyItem removes that same view.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Two or more pages get Integer.MAX_VALUE slots so swiping never hits an end; one page or
        // none is reported as is and does not loop.
        if (count > 1) {
            return Integer.MAX_VALUE;
        } else {
            return count;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
