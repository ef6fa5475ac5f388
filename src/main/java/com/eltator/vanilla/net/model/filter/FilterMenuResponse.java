/*
 * Describes one filter category as a Long id, a name and a list of FilterDetailResponse entries.
 * Each entry carries the data for a single filter: preview and download URLs, md5, uuid, rcode and
 * two flag values. Both classes are mutable beans with no validation, and their toString methods
 * build readable dumps for logging. The list is stored by reference and stays null until
 * setFilterList is called.
 */
package com.eltator.vanilla.net.model.filter;

import java.util.List;

public class FilterMenuResponse {

    /**
     * Boxed Long, so an unset id reads as null rather than 0.
     */
    private Long categoryId;
    private String categoryName;
    private List<FilterDetailResponse> filterList;

    public Long getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public List<FilterDetailResponse> getFilterList() {
        return filterList;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * The caller's list itself is kept, so later changes to that list show through getFilterList.
     */
    public void setFilterList(List<FilterDetailResponse> filterList) {
        this.filterList = filterList;
    }

    @Override
    public String toString() {
        return "FilterMenuResponse{" +
                "categoryId=" + categoryId +
                ", categoryName='" + categoryName + '\'' +
                ", filterList=" + filterList +
                '}';
    }

    /**
     * The two flags differ in type: isVip is a boxed Integer that can be null, while isPro is a
     * primitive int that reads 0 until set.
     */
    public static class FilterDetailResponse {
        private Long    filterId;
        private String  filterName;
        private String  showUrl;
        private String  downloadUrl;
        private Integer isVip;
        private int     isPro;
        private String  md5;
        private String  uuid;
        private String  rcode;

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public Long getFilterId() {
            return filterId;
        }

        public String getFilterName() {
            return filterName;
        }

        public Integer getIsVip() {
            return isVip;
        }

        public String getMd5() {
            return md5;
        }

        /**
         * getPro and setPro are the accessors for the isPro field; there is no getIsPro.
         */
        public int getPro() {
            return isPro;
        }

        public String getRcode() {
            return rcode;
        }

        public String getShowUrl() {
            return showUrl;
        }

        /**
         * getUUID and getUuid return the same uuid field, and setUUID and setUuid both write it,
         * so either spelling sees writes made through the other.
         */
        public String getUUID() {
            return uuid;
        }

        public String getUuid() {
            return uuid;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public void setFilterId(Long filterId) {
            this.filterId = filterId;
        }

        public void setFilterName(String filterName) {
            this.filterName = filterName;
        }

        public void setIsVip(Integer isVip) {
            this.isVip = isVip;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public void setPro(int pro) {
            isPro = pro;
        }

        public void setRcode(String rcode) {
            this.rcode = rcode;
        }

        public void setShowUrl(String showUrl) {
            this.showUrl = showUrl;
        }

        public void setUUID(String uuid) {
            this.uuid = uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        @Override
        public String toString() {
            // Lists every field of the entry except isPro.
            return "FilterDetailResponse{" +
                    "filterId=" + filterId +
                    ", filterName='" + filterName + '\'' +
                    ", showUrl='" + showUrl + '\'' +
                    ", downloadUrl='" + downloadUrl + '\'' +
                    ", isVip=" + isVip +
                    ", md5='" + md5 + '\'' +
                    ", uuid='" + uuid + '\'' +
                    ", rcode='" + rcode + '\'' +
                    '}';
        }
    }
}
