/*
 * Builds the display resources for one mask feature button: a localized title, a background chosen
 * by selection state, and a feature-specific icon selector. Five features get their own title and
 * icon, and every feature gets the same title colour and default typeface.
 */
package app.platform;

import android.graphics.Color;
import android.graphics.Typeface;

import com.eltator.library.recognize.bean.MaskMaterial;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.vanilla.R;

import app.core.AppUtils;
import app.core.common.provider.MaskResProvider;

public final class MaskStyleProvider implements MaskResProvider {

    @Override
    public MaskMaterial.ViewRes getViewRes(FeatureEnum featureId, boolean selected) {
        MaskMaterial.ViewRes viewRes = new MaskMaterial.ViewRes();
        // A feature not matched by this chain still gets a ViewRes, but with no title, background
        // or icon set, only the shared colour and typeface below.
        if (FeatureEnum.ORIGIN == featureId) {
            viewRes.setTitle(AppUtils.getAppContext().getString(R.string.editor_origin_video));
            // Selected buttons get the white background and unselected ones the grey-white
            // variant; every branch uses this same pair.
            viewRes.setBgResId(selected ? R.drawable.bg_white : R.drawable.bg_gray_white_2);
            viewRes.setIconResId(R.drawable.mask_origin_selector);
        } else if (FeatureEnum.HUMAN == featureId) {
            viewRes.setTitle(AppUtils.getAppContext().getString(R.string.editor_human));
            viewRes.setBgResId(selected ? R.drawable.bg_white : R.drawable.bg_gray_white_2);
            viewRes.setIconResId(R.drawable.mask_human_selector);
        } else if (FeatureEnum.HEAD == featureId) {
            viewRes.setTitle(AppUtils.getAppContext().getString(R.string.editor_head_cloth));
            viewRes.setBgResId(selected ? R.drawable.bg_white : R.drawable.bg_gray_white_2);
            viewRes.setIconResId(R.drawable.mask_head_cloth_selector);
        } else if (FeatureEnum.CUSTOM == featureId) {
            viewRes.setTitle(AppUtils.getAppContext().getString(R.string.editor_custom));
            viewRes.setBgResId(selected ? R.drawable.bg_white : R.drawable.bg_gray_white_2);
            viewRes.setIconResId(R.drawable.mask_custom_selector);
        } else if (FeatureEnum.CHROMA == featureId) {
            viewRes.setTitle(AppUtils.getAppContext().getString(R.string.editor_chroma));
            viewRes.setBgResId(selected ? R.drawable.bg_white : R.drawable.bg_gray_white_2);
            viewRes.setIconResId(R.drawable.mask_chroma_selector);
        }
        // The colour string is ARGB, so the title is black at alpha 0xcc, about 80% opacity (204
        // of 255).
        viewRes.setTitleColor(Color.parseColor("#cc000000"));
        viewRes.setTypeface(Typeface.DEFAULT);
        return viewRes;
    }
}
