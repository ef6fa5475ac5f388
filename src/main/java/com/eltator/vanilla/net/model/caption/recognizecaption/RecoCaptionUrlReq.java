/*
 * Serializable request pairing a media URL with a caption type; the constructor takes the URL
 * first and the type second, and setters allow either to be replaced afterwards.
 */
package com.eltator.vanilla.net.model.caption.recognizecaption;

import java.io.Serializable;

public class RecoCaptionUrlReq implements Serializable {
    private String captionType;
    private String url;

    public RecoCaptionUrlReq(String url, String captionType) {
        this.url = url;
        this.captionType = captionType;
    }

    public String getCaptionType() {
        return this.captionType;
    }

    public String getUrl() {
        return this.url;
    }

    public void setCaptionType(String str) {
        this.captionType = str;
    }

    public void setUrl(String str) {
        this.url = str;
    }
}
