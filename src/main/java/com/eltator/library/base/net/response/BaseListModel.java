/*
 * Response wrapper that adds a typed result list and a loadMoreKey map of paging parameters to the
 * status fields inherited from BaseModel.
 */
package com.eltator.library.base.net.response;

import java.util.List;
import java.util.Map;

public class BaseListModel<T> extends BaseModel {
    /**
     * 对应服务端返回的列表字段
     */
    public List<T> result;

    /**
     * 列表分页加载的参数
     */
    private Map<String, String> loadMoreKey;

    public List<T> getResult() {
        return result;
    }

    public Map<String, String> getLoadMoreKey() {
        return loadMoreKey;
    }
}
