/*
 * Mutable holder for one draft demo entry: a title, a description, a draft URL, a package URL and
 * an md5 string. Each is a String with a plain getter and setter, with no checks, and each is null
 * until set.
 */
package com.eltator.vanilla.net.model.draft;

public class DraftDemoItem {
    private String draftDesc;
    private String draftTitle;
    private String draftUrl;
    /**
     * The md5 is only stored and returned; nothing in this class compares it with any content.
     */
    private String md5;
    private String packageUrl;

    public String getDraftDesc() {
        return draftDesc;
    }

    public String getDraftTitle() {
        return draftTitle;
    }

    public String getDraftUrl() {
        return draftUrl;
    }

    public String getMd5() {
        return md5;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public void setDraftDesc(String draftDesc) {
        this.draftDesc = draftDesc;
    }

    public void setDraftTitle(String draftTitle) {
        this.draftTitle = draftTitle;
    }

    public void setDraftUrl(String draftUrl) {
        this.draftUrl = draftUrl;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setPackageUrl(String packageUrl) {
        this.packageUrl = packageUrl;
    }
}
