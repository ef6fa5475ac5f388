/*
 * RxJava mapper that builds a PasterMenuItem from a sticker detail response. It copies the id,
 * resource code, name, icon URL, pro flag and UUID one to one, and chooses a single download path.
 */
package app.sticker.layer;

import com.eltator.vanilla.activity.video.menu.layer.sticker.PasterMenuItem;
import com.eltator.vanilla.net.model.sticker.StickerMenuResponse;

import app.core.VideoUtils;

import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

/**
 * Sticker 转 PasterMenuItem
 */
public final class StickerToPasterMapper implements Function {
    public static final StickerToPasterMapper INSTANCE = new StickerToPasterMapper();

    @Override
    public final Object apply(Object obj) {
        StickerMenuResponse.StickerDetailResponse stickerDetailResponse = (StickerMenuResponse.StickerDetailResponse) obj;
        Intrinsics.checkNotNullParameter(stickerDetailResponse, "stickerDetailResponse");
        
        PasterMenuItem paster = new PasterMenuItem();
        paster.setId(stickerDetailResponse.getStickerId());
        paster.setResourceId(stickerDetailResponse.getRcode());
        paster.setName(stickerDetailResponse.getStickerName());
        paster.setIconUrl(stickerDetailResponse.getImageUrl());
        paster.setProfessionalConfig(stickerDetailResponse.getIsPro());

        // The download path is the package URL if that is not blank, else the app URL if that is
        // not blank, else an empty string. Example: a blank package URL with app URL "a" gives
        // "a"; both blank gives "".
        if (VideoUtils.isBlank(stickerDetailResponse.getPackageUrl())) {
            paster.setDownloadPath(VideoUtils.isBlank(stickerDetailResponse.getMknAppUrl()) ? "" : stickerDetailResponse.getMknAppUrl());
        } else {
            paster.setDownloadPath(stickerDetailResponse.getPackageUrl());
        }

        paster.setUuid(stickerDetailResponse.getUuid());
        return paster;
    }
}
