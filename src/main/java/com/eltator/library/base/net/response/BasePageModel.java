/*
 * Wraps one page of results in a result object that carries the list and a total. The fields are
 * public and are also reachable through getters and setters.
 */
package com.eltator.library.base.net.response;

import java.util.List;

/**
 * A page of a list the server returns as "resultList" with the total count.
 */
public class BasePageModel<T> extends BaseModel {
    public Result<T> result;

    public Result<T> getResult() {
        return result;
    }

    public void setResult(Result<T> result) {
        this.result = result;
    }

    /**
     * Serializing a Result succeeds only if its list and every element are serializable too. total
     * is 0 and resultList is null until they are set.
     */
    public static class Result<T> implements java.io.Serializable {
        public List<T> resultList;
        public int total;

        public List<T> getResultList() {
            return resultList;
        }

        public void setResultList(List<T> resultList) {
            this.resultList = resultList;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
