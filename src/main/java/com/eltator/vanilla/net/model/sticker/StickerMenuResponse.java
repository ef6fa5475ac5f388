package com.eltator.vanilla.net.model.sticker;

import java.util.List;

import app.video.layer.download.Availability;

/**
 * One sticker category of /montage/v2/sticker/all. categoryId and stickerList may be null.
 */
public class StickerMenuResponse implements Availability {

    private String categoryId;
    private String categoryName;
    private List<StickerDetailResponse> stickerList;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public List<StickerDetailResponse> getStickerList() {
        return stickerList;
    }

    /** Every category the server sends is shown; a null sticker list leaves its page empty. */
    @Override
    public boolean isAvailable() {
        return true;
    }

    /**
     * One sticker. Its package comes from packageUrl, or from mknAppUrl when packageUrl is blank.
     */
    public static class StickerDetailResponse {
        private String stickerId;
        private String stickerName;
        private String imageUrl;
        private String packageUrl;
        private String mknAppUrl;
        private String rcode;
        private String uuid;
        private int isPro;

        public String getStickerId() {
            return stickerId;
        }

        public String getStickerName() {
            return stickerName;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getPackageUrl() {
            return packageUrl;
        }

        public String getMknAppUrl() {
            return mknAppUrl;
        }

        public String getRcode() {
            return rcode;
        }

        public String getUuid() {
            return uuid;
        }

        public int getIsPro() {
            return isPro;
        }
    }
}
