/*
 * Response wrapper built on BaseModel whose result holds a MusicUrlRaw with a music URL and an
 * expire int. result stays null until setResult is called.
 */
package com.eltator.vanilla.net.model.music;

import com.eltator.library.base.net.response.BaseModel;

import java.io.Serializable;

/************************************************
 * 获取音乐链接外层model类
 * *************************************************
 */
public class MusicUrlWrapper extends BaseModel {
    private MusicUrlRaw result;

    public MusicUrlRaw getResult() {
        return result;
    }

    public void setResult(MusicUrlRaw result) {
        this.result = result;
    }

    public static class MusicUrlRaw implements Serializable {
        private String musicUrl;
        /**
         * Stored and returned as is; this class does no conversion and no expiry check.
         */
        private int expire;

        public int getExpire() {
            return expire;
        }

        public String getMusicUrl() {
            return musicUrl;
        }

        public void setExpire(int expire) {
            this.expire = expire;
        }

        public void setMusicUrl(String musicUrl) {
            this.musicUrl = musicUrl;
        }
    }
}
