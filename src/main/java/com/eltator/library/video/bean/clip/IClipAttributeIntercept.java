/*
 * Hooks that let an implementer override a clip's attach item, its visibility and the mask bitmap
 * of a recognition track.
 */
package com.eltator.library.video.bean.clip;

import android.graphics.Bitmap;

import com.eltator.library.video.bean.attachitem.IAttachItem;

import recognize.mask.RecognizeTrack;

public interface IClipAttributeIntercept {

    final class DefaultImpls {
        /**
         * Fallback that ignores the interceptor argument and returns the clip's own isVisible
         * field.
         */
        public static boolean interceptVisible(IClipAttributeIntercept iClipAttributeIntercept, Clip clip) {
            return clip.isVisible;
        }
    }

    /**
     * 覆盖拦截attachItem，前提clip的设置attachItem 的得到的attachItem
     */
    <T extends IAttachItem> T interceptAttachItem(Clip clip, T attachItem);

    /**
     * 覆盖拦截visible属性
     */
    boolean interceptVisible(Clip mClip);

    /**
     * 覆盖修改图片
     *
     * @param track  track
     * @param origin origin bitmap
     * @return edit bitmap
     */
    Bitmap interceptMaskBitmap(RecognizeTrack track, Bitmap origin);
}
