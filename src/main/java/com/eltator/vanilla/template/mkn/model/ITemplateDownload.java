package com.eltator.vanilla.template.mkn.model;

import androidx.annotation.Nullable;

public interface  ITemplateDownload {
    /***
     * 正常文件回调
     * @param path 文件路径
     * @param errorCode 错误码
     * */
    default void normalFileCallback(@Nullable String path, int errorCode) {
    }

    /***
     * 压缩文件保存路径
     * @param token 素材token字符串
     * @param filePath 解压文件夹
     * @param filePathList 压缩文件夹内的全部文件列表
     * */
    default void zipFileCallback(@Nullable String token, @Nullable String filePath, @Nullable String filePathList) {
    }

    /**下载失败回调*/
    default void downloadFail(@Nullable Throwable throwable) {
        // A null throwable is ignored. Without an override, printing the stack trace is the only
        // sign of failure.
        if(throwable!=null) {
            throwable.printStackTrace();
        }
    }
}
