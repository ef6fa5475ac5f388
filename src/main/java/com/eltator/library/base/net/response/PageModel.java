package com.eltator.library.base.net.response;

import java.util.List;

/**
 * A page of a list the server returns: the page's records and the total count.
 */
public class PageModel<T> extends BaseModel {
    public Result<T> result;

    public Result<T> getResult() {
        return result;
    }

    public static class Result<T> implements java.io.Serializable {
        public List<T> records;
        public int total;

        public List<T> getRecords() {
            return records;
        }

        public int getTotal() {
            return total;
        }
    }
}
