/*
 * Holds a response whose result is a list of entries, each with a numeric id, an appKey and an
 * appValue.
 */
package com.eltator.vanilla.net.model;

import com.eltator.library.base.net.response.BaseModel;

import java.io.Serializable;
import java.util.List;

public class AppConfig extends BaseModel {
    public List<Res> result;

    public class Res implements Serializable {
        public int id;
        public String appKey;
        public String appValue;
    }
}
