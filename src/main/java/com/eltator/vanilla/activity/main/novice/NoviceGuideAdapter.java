/*
 * RecyclerView adapter for the novice guide images. urls and checkedStates are parallel lists
 * indexed by position. A full bind loads the image through Glide and, for unchecked items, starts
 * a pulsing scale animation on the controller view. A bind that carries payloads only changes the
 * controller's visibility and whether a GIF plays. Each item's click listener receives this
 * adapter and the bound position.
 */
package com.eltator.vanilla.activity.main.novice;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import app.main.novice.guide.NoviceGuideClickListener;
import app.main.novice.guide.NoviceGuideImageTarget;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.eltator.vanilla.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class NoviceGuideAdapter extends RecyclerView.Adapter<NoviceGuideViewHolder> {

    /**
     * The item count comes from this list, so checkedStates needs at least as many entries, or
     * get(position) fails.
     */
    public final List<String> urls = new ArrayList<>();

    /**
     * One flag per url, at the same index.
     */
    public final List<Boolean> checkedStates = new ArrayList<>();

    public static final Object LOCK = new Object();

    @Override
    public int getItemCount() {
        return urls.size();
    }

    @Override
    public void onBindViewHolder(NoviceGuideViewHolder holder, int position, List payloads) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(payloads, "payloads");

        // With no payload the item is rebound in full, including the image request.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // 有payload的话则更新控制器状态
            boolean checked = checkedStates.get(position);
            String imageUrl = urls.get(position);
            Intrinsics.checkNotNullParameter(imageUrl, "url");
            // A checked item stops its pulse and hides the controller, while an unchecked item
            // shows it again.
            if (checked) {
                holder.cancelAnimation();
                holder.controllerView.setVisibility(View.GONE);
            } else {
                holder.controllerView.setVisibility(View.VISIBLE);
            }

            // The full bind sets alpha to 0 for checked items, so it is reset to 1 here.
            holder.controllerView.setAlpha(1);

            Drawable drawable = holder.imageView.getDrawable();
            // Only GIF drawables are affected: checked starts playback and unchecked stops it.
            // Static images and the placeholder are left as they are.
            if (drawable instanceof GifDrawable) {
                GifDrawable gifDrawable = (GifDrawable) drawable;
                if (checked) {
                    gifDrawable.start();
                } else {
                    gifDrawable.stop();
                }

            }
        }
    }


    @Override
    public NoviceGuideViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        return new NoviceGuideViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(NoviceGuideViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");

        String url = urls.get(position);
        boolean checked = checkedStates.get(position);
        Intrinsics.checkNotNullParameter(url, "url");

        Intrinsics.checkNotNullExpressionValue(holder.imageView.getContext(), "mImage.context");
        RequestBuilder<Drawable> request = Glide.with(holder.imageView).asDrawable().load(url);
        // The target receives the checked flag, so it can act on the loaded drawable for this
        // state.
        request.placeholder(R.drawable.place_holder).into(new NoviceGuideImageTarget(holder, checked));
        // A checked item keeps its controller visible but fully transparent, while an unchecked
        // one is opaque.
        holder.controllerView.setAlpha(checked ? 0f : 1f);
        holder.controllerView.setVisibility(View.VISIBLE);
        // A recycled holder may still run the pulse from an earlier position, so it is stopped
        // before any new one starts.
        holder.cancelAnimation();

        if (!checked) {
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator animator = ObjectAnimator.ofFloat(holder.controllerView, "scaleX", 1f, 0.8f);
            // A repeat count of -1 means infinite. REVERSE makes the scale go 1 to 0.8 and back to
            // 1, and so on.
            animator.setRepeatCount(-1);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            ObjectAnimator endAnimator = ObjectAnimator.ofFloat(holder.controllerView, "scaleY", 1f, 0.8f);
            endAnimator.setRepeatCount(-1);
            endAnimator.setRepeatMode(ValueAnimator.REVERSE);
            // The duration set on the AnimatorSet applies to both child animators, so each 1 to
            // 0.8 leg takes 700 ms.
            animatorSet.setDuration(700);

            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.play(animator).with(endAnimator);
            animatorSet.start();
            // Kept so cancelAnimation can stop it on the next bind.
            holder.animatorSet = animatorSet;
        }

        // The position is captured at bind time, so the listener keeps that index until the item
        // is bound again.
        holder.itemView.setOnClickListener(new NoviceGuideClickListener(this, position));
    }

}
