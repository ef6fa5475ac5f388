/*
 * Response wrapper adding one typed result object to BaseModel's status fields.
 */
package com.eltator.library.base.net.response;

public class BaseObjModel<T> extends BaseModel {
    /**
     * 对应服务器返回的对象字段
     */
    public T result;

    public T getResult() {
        return result;
    }
}
