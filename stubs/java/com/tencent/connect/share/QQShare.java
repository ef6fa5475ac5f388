// Stand-in for the QQ open SDK's share keys (com.tencent.connect.share.QQShare), which no registry
// serves: the Bundle keys and values a QQ share request is built from.
package com.tencent.connect.share;

public class QQShare {
    public static final String SHARE_TO_QQ_KEY_TYPE = "type";
    public static final int SHARE_TO_QQ_TYPE_DEFAULT = 1;
    public static final String SHARE_TO_QQ_TITLE = "title";
    public static final String SHARE_TO_QQ_SUMMARY = "summary";
    public static final String SHARE_TO_QQ_TARGET_URL = "target_url";
    public static final String SHARE_TO_QQ_IMAGE_URL = "image_url";
    public static final String SHARE_TO_QQ_APP_NAME = "app_name";
    public static final String SHARE_TO_QQ_EXT_INT = "ext_int";
}
