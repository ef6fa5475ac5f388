// Stand-in for the proprietary video SDK (com.meicam.sdk), an engine and renderer that no
// registry serves: a plain stand-in that lets the app's code run (no decoding or drawing).
package com.meicam.sdk;

import java.util.HashMap;
import java.util.Map;

/** Base of the engine's objects: each carries named attachments that the app sets and reads. */
public class NvsObject {
    private final Map<String, Object> attachments = new HashMap<>();

    public void setAttachment(String key, Object value) {
        if (value == null) {
            attachments.remove(key);
        } else {
            attachments.put(key, value);
        }
    }

    public Object getAttachment(String key) {
        return attachments.get(key);
    }
}
