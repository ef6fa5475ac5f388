/*
 * Holds the server's response code and message and classifies the code as success, login needed or
 * server busy.
 */
package com.eltator.library.base.net.response;

import app.core.VideoUtils;

import java.io.Serializable;

public class BaseModel implements Serializable {

    private static final String SUCCESS = "0000";
    private static final String CODE_SERVER_BUSY = "RENDER01";
    private static final String CODE_NEED_LOGIN = "5111";

    /**
     * 服务端返回的状态码
     */
    public String responseCode;

    /**
     * 服务端返回的错误提示
     */
    public String responseMsg;

    public boolean isNeedLogin() {
        return CODE_NEED_LOGIN.equals(responseCode);
    }

    public boolean serverBusy() {
        return CODE_SERVER_BUSY.equalsIgnoreCase(responseCode);
    }

    /**
     * A code that VideoUtils.isBlank accepts also counts as success; success and serverBusy
     * compare ignoring case, while isNeedLogin compares exactly.
     */
    public boolean success() {
        return SUCCESS.equalsIgnoreCase(responseCode) || VideoUtils.isBlank(responseCode);
    }
}
