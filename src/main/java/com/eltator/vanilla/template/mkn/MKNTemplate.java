/*
 * Root of an MKN template: it wraps version and platform strings plus one MKNTemplateModel,
 * defines the integer business clip types that IMKNResource.getMknBizType reports, and builds from
 * the model's tracks a map of clips keyed by id. Gson serves both toString and copy, which sends
 * the object through JSON and back, so field names double as JSON keys.
 */
package com.eltator.vanilla.template.mkn;

import com.google.gson.Gson;
import com.eltator.vanilla.template.mkn.model.MKNClip;
import com.eltator.vanilla.template.mkn.model.MKNTemplateModel;
import com.eltator.vanilla.template.mkn.model.MKNTrack;

import org.jetbrains.annotations.NotNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述: MKN模版数据源的根Bean
 */
public final class MKNTemplate implements Serializable {
    private String version;
    /**
     * 制作该模版的平台号
     */
    private String makePlatform;
    /**
     * 建议解析该模版的最小版本
     */
    private String suggestParseMinVersion;
    /**
     * Starts as an empty model, so getTemplate is non-null on a new object; setTemplate does no
     * null check, and getAllVideoMap reads it directly.
     */
    @NotNull
    /**
     * MKN模版数据源核心class
     */
    private MKNTemplateModel template = new MKNTemplateModel();

    /**
     * 业务clipType：视频文件
     */
    public static final int CLIP_TYPE_MASTER = 101;
    /**
     * 业务clipType：视/图频文件
     */
    public static final int CLIP_TYPE_PIC_IN_PIC = 102;
    /**
     * 业务clipType：字幕
     */
    public static final int CLIP_TYPE_CAPTION = 202;
    /**
     * 业务clipType：快编字幕sticker语法糖
     */
    public static final int CLIP_TYPE_STICKER = 201;
    /**
     * 业务clipType：识别字幕（Caption一方面可以是自定义，一方面可以识别视频文件生成）
     */
    public static final int CLIP_TYPE_RECOGNIZE_CAPTION = 203;
    /**
     * 业务clipType：视频提取的音频文件（用于替换原先音频/录音等）
     */
    public static final int CLIP_TYPE_EXTRACT_AUDIO = 301;
    /**
     * 业务clipType：音乐文件
     */
    public static final int CLIP_TYPE_MUSIC = 302;
    /**
     * 业务clipType：录音
     */
    public static final int CLIP_TYPE_RECORD_AUDIO = 303;
    /**
     * 业务clipType：音效
     */
    public static final int CLIP_TYPE_MUSIC_EFFECT = 304;
    /**
     * 业务clipType：酷炫效果/过渡效果
     */
    public static final int CLIP_TYPE_VIDEO_FX = 400;
    /**
     * 业务clipType：UN不认识
     */
    public static final int CLIP_TYPE_NONE = -1;

    /**
     * The clip types above group by hundreds: 1xx video or picture, 2xx caption and sticker, 3xx
     * audio and 400 effects. The value -1 means unrecognised and is the IMKNResource default.
     * Companion has a private constructor and holds nothing, and Gson skips static fields, so it
     * never appears in JSON.
     */
    public static final Companion Companion = new Companion();

    /**
     * 取类型为0或1的track下的素材Map，以clip id为key
     * */
    public final Map<String, MKNClip> getAllVideoMap() {
        // LinkedHashMap keeps insertion order: tracks in list order, then clips in list order
        // within each track. A repeated id replaces the earlier clip but keeps its first position;
        // for example tracks [type 0: a, b], [type 2: c], [type 1: a2, d] give a→a2, b, d.
        Map<String, MKNClip> map = new LinkedHashMap<>();
        List<MKNTrack> tracks = template.getTracks();
        // Null tracks yield an empty map rather than null; a new map is built on every call, so
        // changes to it do not touch the template.
        if (tracks != null) {
            Iterable trackIterable = tracks;
            // The first pass keeps only tracks of type 0 or 1, and the second pass flattens their
            // clips.
            Collection filteredTracks = new ArrayList();
            Iterator trackIterator = trackIterable.iterator();

            while(trackIterator.hasNext()) {
                Object trackElement = trackIterator.next();
                MKNTrack track = (MKNTrack)trackElement;
                int type = track.getType();
                if (type == 0 || track.getType() == 1) {
                    filteredTracks.add(trackElement);
                }
            }

            Iterator filteredIterator = ((Iterable)filteredTracks).iterator();

            while(filteredIterator.hasNext()) {
                Object trackElement = filteredIterator.next();
                Iterable clips = ((MKNTrack)trackElement).getClips();
                if (clips != null) {
                    Iterator clipIterator = clips.iterator();

                    while(clipIterator.hasNext()) {
                        Object clipElement = clipIterator.next();
                        MKNClip clip = (MKNClip)clipElement;
                        String id = clip.getId();
                        // Clips without an id are left out, since they cannot serve as keys.
                        if(id==null) {
                            continue;
                        } else {
                            map.put(id, clip);
                        }
                    }
                }
            }
        }
        return map;
    }

    public final MKNTemplate copy() {
        // Deep copy by serializing to JSON and parsing it back; anything Gson skips, such as
        // static fields, is not carried over.
        Gson gs = new Gson();
        String json = gs.toJson(this);
        return gs.fromJson(json, MKNTemplate.class);
    }
    @Override
    public String toString() {
        Gson gs = new Gson();
        return gs.toJson(this);
    }

    public final String getVersion() {
        return this.version;
    }

    public final void setVersion(String version) {
        this.version = version;
    }

    public final String getMakePlatform() {
        return this.makePlatform;
    }

    public final void setMakePlatform(String makePlatform) {
        this.makePlatform = makePlatform;
    }

    public final String getSuggestParseMinVersion() {
        return this.suggestParseMinVersion;
    }

    public final void setSuggestParseMinVersion(String suggestParseMinVersion) {
        this.suggestParseMinVersion = suggestParseMinVersion;
    }

    @NotNull
    public final MKNTemplateModel getTemplate() {
        return this.template;
    }

    public final void setTemplate(@NotNull MKNTemplateModel template) {
        this.template = template;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
