/*
 * Shows one beauty shape tool as a custom FrameLayout: an icon, a name, a progress bar and a
 * numeric progress label inflated from item_portrait_tool. Three public bindView overloads accept
 * AdjustValueEffect, MsBeautyValueEffect or StBeautyValueEffect, pull each one's inactive icon,
 * active icon and name, and pass them to one private bindView. That method styles the item from
 * the effect's selected, closed and adjusting flags.
 */
package com.eltator.vanilla.activity.video.menu.layer.beauty.shape;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.video.menu.layer.adjust.effect.AdjustValueEffect;
import app.video.beauty.effect.BaseEffect;

import com.eltator.R;
import com.eltator.vanilla.activity.video.menu.layer.beauty.shape.bean.MsBeautyValueEffect;
import com.eltator.vanilla.activity.video.menu.layer.beauty.shape.bean.StBeautyValueEffect;
import com.eltator.vanilla.activity.video.menu.layer.beauty.widget.progressbar.BeautyProgressView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BeautyShapeItemView extends FrameLayout {
    private final BeautyProgressView progressBar;
    private final ImageView imgIcon;
    private final TextView textProgress;
    private final TextView textEffectName;

    /**
     * The bean's icon is used as the inactive image and actIcon as the active one.
     */
    public final void bindView(AdjustValueEffect bean) {
        Intrinsics.checkNotNullParameter(bean, "bean");
        bindView(bean, bean.icon, bean.actIcon, bean.name);
    }

    public BeautyShapeItemView(Context context) {
        // Mask 14 sets bits 2, 4 and 8, so the attributes, style attribute and style resource all
        // default to null, 0 and 0. The next two constructors pass 12, which keeps the attributes,
        // and 8, which keeps the attributes and style attribute as well.
        this(context, null, 0, 0, 14, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public BeautyShapeItemView(Context context, AttributeSet attributes) {
        this(context, attributes, 0, 0, 12, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public BeautyShapeItemView(Context context, AttributeSet attributes, int styleAttr) {
        this(context, attributes, styleAttr, 0, 8, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public BeautyShapeItemView(Context context, AttributeSet attributes, int styleAttr, int styleRes) {
        super(context, attributes, styleAttr, styleRes);
        Intrinsics.checkNotNullParameter(context, "context");

        // The root is this view, so the layout's children are added here, and the four lookups
        // below must come after this call to find them.
        inflate(context, R.layout.item_portrait_tool, this);
        View view = this.findViewById(R.id.progress_bar);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.progress_bar)");
        this.progressBar = (BeautyProgressView) view;

        view = this.findViewById(R.id.img_icon);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.img_icon)");

        this.imgIcon = (ImageView)view;

        view = this.findViewById(R.id.text_progress);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.text_progress)");
        this.textProgress = (TextView)view;

        view = this.findViewById(R.id.text_effete_name);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.text_effete_name)");
        this.textEffectName = (TextView)view;
    }

    // Default-argument bridge: set bits in mask replace the matching argument with its default.
    public BeautyShapeItemView(Context context, AttributeSet attributes, int styleAttr, int styleRes, int mask, DefaultConstructorMarker marker) {
        this(context,
                (mask & 2) != 0 ? null : attributes,
                (mask & 4) != 0 ? 0 : styleAttr,
                (mask & 8) != 0 ? 0 : styleRes);
    }


    /**
     * Every call resets the text color and alpha before applying state, so a reused view never
     * keeps the dimmed look or colors from an earlier bind.
     */
    private final void bindView(BaseEffect effect, int negativeRes, int activeRes, String name) {
        textEffectName.setText(name);
        // The progress bar receives both the applied progress and the animation progress from the
        // effect.
        progressBar.setProgress(effect.getApplyProgress(), effect.animProgress());
        textProgress.setTextColor(Color.parseColor("#FF007AFF"));
        setAlpha(1.0F);
        // The highlighted name and active icon appear only when the effect is both selected and
        // not closed.
        if (effect.isEffectSelected() && !effect.isEffectClosed()) {
            textEffectName.setTextColor(Color.parseColor("#FF007AFF"));
            imgIcon.setImageResource(activeRes);
        } else {
            textEffectName.setTextColor(Color.parseColor("#CC000000"));
            imgIcon.setImageResource(negativeRes);
        }

        // Closed wins over every other state and dims the item to half opacity. Otherwise the icon
        // shows, except when the effect is selected and adjusting, where the number replaces it.
        if (effect.isEffectClosed()) {
            setAlpha(0.5F);
            textProgress.setVisibility(View.GONE);
            imgIcon.setVisibility(View.VISIBLE);
        } else if (!effect.isEffectSelected()) {
            textProgress.setVisibility(View.GONE);
            imgIcon.setVisibility(View.VISIBLE);
        } else if(effect.isEffectAdjusting()) {
            TextView textProgress = this.textProgress;
            // The current progress is cut to a whole number, so 42.7 is shown as "42".
            textProgress.setText(String.valueOf((int) effect.getCurrentProgress()));
            textProgress.setVisibility(View.VISIBLE);
            imgIcon.setVisibility(View.GONE);
        } else {
            textProgress.setVisibility(View.GONE);
            imgIcon.setVisibility(View.VISIBLE);
        }
    }

    public void _$_clearFindViewByIdCache() {}

    public final void bindView(MsBeautyValueEffect bean) {
        Intrinsics.checkNotNullParameter(bean, "bean");
        // The value effect supplies its own inactive icon, active icon and name through getters.
        bindView(bean, bean.getNegativeRes(), bean.getActiveRes(), bean.getName());
    }

    public final void bindView(StBeautyValueEffect bean) {
        Intrinsics.checkNotNullParameter(bean, "bean");
        bindView(bean, bean.getNegativeRes(), bean.getActiveRes(), bean.getName());
    }
}
