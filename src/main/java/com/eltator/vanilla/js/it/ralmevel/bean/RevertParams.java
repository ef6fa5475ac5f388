/*
 * Serializable bean that carries a time parameter, a type string and a unique id.
 */
package com.eltator.vanilla.js.it.ralmevel.bean;

import java.io.Serializable;

public final class RevertParams implements Serializable {
    private TimeParams timeParam;
    private String type;
    private String uniqueId;

    public final TimeParams getTimeParam() {
        return this.timeParam;
    }

    public final void setTimeParam(TimeParams timeParam) {
        this.timeParam = timeParam;
    }

    public final String getType() {
        return this.type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final String getUniqueId() {
        return this.uniqueId;
    }

    public final void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    /**
     * Stores all three arguments as given, with no null checks. The setters can replace any of
     * them later, so the object is not fixed after construction.
     */
    public RevertParams(TimeParams timeParam, String type, String uniqueId) {
        this.timeParam = timeParam;
        this.type = type;
        this.uniqueId = uniqueId;
    }
}
