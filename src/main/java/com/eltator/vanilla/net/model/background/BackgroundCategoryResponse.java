/*
 * Holds one background category, with its id, code, name and a list of BackgroundRes entries, each
 * describing one background by id, name, code, image, cover and video URLs, pro flag, rcode and
 * type. Both classes build a JSON-shaped text in toString from their fields. isAvailable decides
 * usability from the category id and the list alone.
 */
package com.eltator.vanilla.net.model.background;

import app.video.layer.download.Availability;

import java.util.List;

public class BackgroundCategoryResponse implements Availability {

    private String categoryCode;
    private String categoryId;
    private String categoryName;

    private List<BackgroundRes> changeBgList;

    @Override
    public String toString() {
        // The output is JSON-shaped only: the type name is quoted outside the braces, values are
        // not escaped, and a null field prints as the text null between quotes, for example
        // "categoryId": "null".
        StringBuilder str = new StringBuilder("\"BackgroundCategoryResponse\": {");
        str.append("\"categoryId\": \"");
        str.append(this.categoryId).append('\"');
        str.append(", \"categoryCode\": \"");
        str.append(this.categoryCode).append('\"');
        str.append(", \"categoryName\": \"");
        str.append(this.categoryName).append('\"');
        str.append(", \"changeBgList\": \"");
        // The list is written through its own toString and then wrapped in quotes, so any quote
        // characters produced by the elements sit inside that quoted value; the final brace closes
        // the object opened in the first line.
        str.append(this.changeBgList).append('\"').append('}');
        return str.toString();
    }

    @Override
    public boolean isAvailable() {
        // Unlike the anime category, this checks categoryId rather than categoryCode; an empty
        // non-null list still passes, and a null name or code does not block it.
        return !(getCategoryId() == null || getChangeBgList() == null);
    }

    /**
     * Static nested class, so entries can be built or filled without an enclosing category
     * instance.
     */
    public static class BackgroundRes {
        private String changeBgCode;
        private String changeBgCoverUrl;
        private String changeBgId;
        private String changeBgName;
        private String changeBgUrl;
        private String changeBgVideoUrl;

        private int isPro;
        private String rcode;

        private String type;

        @Override
        public String toString() {
            // Only id, name, URL, code and cover URL appear in the text; the video URL, isPro,
            // rcode and type are left out, so two entries differing only in those fields print the
            // same.
            StringBuilder str = new StringBuilder("\"BackgroundRes\": {");
            str.append("\"changeBgId\": \"");
            str.append(this.changeBgId).append('\"');
            str.append(", \"changeBgName\": \"");
            str.append(this.changeBgName).append('\"');
            str.append(", \"changeBgUrl\": \"");
            str.append(this.changeBgUrl).append('\"');
            str.append(", \"changeBgCode\": \"");
            str.append(this.changeBgCode).append('\"');
            str.append(", \"changeBgCoverUrl\": \"");
            str.append(this.changeBgCoverUrl).append('\"');
            str.append('}');
            return str.toString();
        }

        public String getChangeBgCode() {
            return this.changeBgCode;
        }

        public String getChangeBgCoverUrl() {
            return this.changeBgCoverUrl;
        }

        public String getChangeBgId() {
            return this.changeBgId;
        }

        public String getChangeBgName() {
            return this.changeBgName;
        }

        public String getChangeBgUrl() {
            return this.changeBgUrl;
        }

        public String getChangeBgVideoUrl() {
            return this.changeBgVideoUrl;
        }

        public int getIsPro() {
            return this.isPro;
        }

        public String getRcode() {
            return this.rcode;
        }

        public String getType() {
            return this.type;
        }

        public void setChangeBgCode(String str) {
            this.changeBgCode = str;
        }

        public void setChangeBgCoverUrl(String str) {
            this.changeBgCoverUrl = str;
        }

        public void setChangeBgId(String str) {
            this.changeBgId = str;
        }

        public void setChangeBgName(String str) {
            this.changeBgName = str;
        }

        public void setChangeBgUrl(String str) {
            this.changeBgUrl = str;
        }

        public void setChangeBgVideoUrl(String str) {
            this.changeBgVideoUrl = str;
        }

        public void setIsPro(int i) {
            this.isPro = i;
        }

        public void setRcode(String str) {
            this.rcode = str;
        }

        public void setType(String str) {
            this.type = str;
        }
    }

    public String getCategoryCode() {
        return this.categoryCode;
    }

    public String getCategoryId() {
        return this.categoryId;
    }

    public String getCategoryName() {
        return this.categoryName;
    }

    public List<BackgroundRes> getChangeBgList() {
        return this.changeBgList;
    }

    public void setCategoryCode(String str) {
        this.categoryCode = str;
    }

    public void setCategoryId(String str) {
        this.categoryId = str;
    }

    public void setCategoryName(String str) {
        this.categoryName = str;
    }

    public void setChangeBgList(List<BackgroundRes> list) {
        this.changeBgList = list;
    }
}
