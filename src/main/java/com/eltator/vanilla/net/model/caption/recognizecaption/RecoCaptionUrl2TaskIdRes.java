package com.eltator.vanilla.net.model.caption.recognizecaption;

import java.io.Serializable;

/**
 * Answer of /audio2subtitle/url: the id of the recognition task to poll.
 */
public class RecoCaptionUrl2TaskIdRes implements Serializable {
    private String taskId;

    public String getTaskId() {
        return this.taskId;
    }

    public void setTaskId(String str) {
        this.taskId = str;
    }
}
