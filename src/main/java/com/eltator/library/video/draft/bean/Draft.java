/*
 * Serializable record of one saved editing draft: its id, name, file and cover paths, duration,
 * modification time, the media files it links to, and per-file compress and reverse records held
 * in nested Check objects. checkAvailable sets the available flag from whether every linked file
 * exists and, when hasUserTemplateDraft is set, from whether the template set is non-empty. copy
 * builds a new Draft with its own containers, filled with the same element references.
 */
package com.eltator.library.video.draft.bean;

import androidx.annotation.NonNull;

import app.util.StringHelpers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Draft implements Serializable {
    public static final int GENERAL = 0;
    public static final int FAST_CLIP = 1;

    private long id;
    private String name;
    @NonNull
    private String filePath;
    private String coverPath;
    private long duration;
    private long modifyTime;
    /**
     * Setters clear and refill these same list objects rather than replacing them, so a list
     * obtained earlier from a getter sees later updates.
     */
    private List<String> linkedFiles = new ArrayList<>();
    private List<Check> linkedCompressFiles = new ArrayList<>();
    private String recordRoutes;
    private boolean available = true;
    private boolean needPro;
    private boolean hasUserTemplateDraft = false;
    /**
     * Draft does not override equals or hashCode, so this set tells drafts apart by object
     * identity.
     */
    private Set<Draft> userTemplateDraft;
    private int draftType = GENERAL;//0,默认为普通剪辑草稿 1，为快速剪辑草稿

    /**
     * Being transient, this field is left out of Java serialization, so a deserialized draft
     * starts unselected. copy also leaves it false.
     */
    private transient boolean isSelected;

    public Draft() {
        userTemplateDraft = new HashSet<>();
        // The id defaults to the creation time in milliseconds. copy overwrites it and setId can
        // replace it, so two drafts built in the same millisecond share an id unless one is
        // changed.
        this.id = System.currentTimeMillis();
    }

    /**
     * Scalar fields are assigned directly. The two lists and the template set are added into the
     * new draft's own containers, while the elements themselves, the Check objects and nested
     * drafts, are shared.
     */
    public Draft copy() {
        Draft result = new Draft();
        result.id = this.id;
        result.name = this.name;
        result.filePath = this.filePath;
        result.coverPath = this.coverPath;
        result.duration = this.duration;
        result.modifyTime = this.modifyTime;
        result.linkedFiles.addAll(this.getLinkedFiles());
        result.linkedCompressFiles.addAll(this.getCheckFiles());
        result.recordRoutes = this.recordRoutes;
        result.available = this.available;
        result.hasUserTemplateDraft = this.hasUserTemplateDraft;
        // setUserTemplateDraft can make this set null. In that case the result keeps the empty set
        // its constructor created.
        if (userTemplateDraft != null)
            result.userTemplateDraft.addAll(this.userTemplateDraft);
        result.draftType = this.draftType;
        result.needPro = this.needPro;
        return result;
    }

    public boolean isRalmeVel() {
        return draftType == FAST_CLIP;
    }

    /**
     * The loop stops at the first linked file that does not exist, and an empty list leaves temp
     * true. For example, with hasUserTemplateDraft true and an empty template set, the draft
     * becomes unavailable even when every file exists. With the flag false, only file existence
     * counts.
     */
    public void checkAvailable() {
        boolean temp = true;
        for (String path : this.getLinkedFiles()) {
            if (!StringHelpers.fileExists(path)) {
                temp = false;
                break;
            }
        }
        if (!isHasUserTemplateDraft() || this.getUserTemplateDraft().size() > 0)
            this.setAvailable(temp);
        else
            this.setAvailable(false);
    }

    public List<Check> getCheckFiles() {
        return linkedCompressFiles;
    }

    /**
     * Copies the given elements into the existing list. Passing the list that getCheckFiles
     * returned would clear it first and leave it empty.
     */
    public void setCheckFiles(List<Check> linkedCompressFiles) {
        this.linkedCompressFiles.clear();
        this.linkedCompressFiles.addAll(linkedCompressFiles);
    }

    public static class Check implements Serializable {
        private String path;
        private String compress;
        private boolean reverse;
        private String reversePath;
        private boolean isVideo;

        private boolean support4k;//是否支持4k正向压缩

        /**
         * This constructor leaves support4k false. Only the six-argument form sets it.
         */
        public Check(String filePath, String compressFilePath, boolean reverse, String reversePath, boolean isVideo) {
            this.path = filePath;
            this.compress = compressFilePath;
            this.reverse = reverse;
            this.reversePath = reversePath;
            this.isVideo = isVideo;
        }

        public Check(String filePath, String compressFilePath, boolean reverse, String reversePath, boolean isVideo, boolean support4k) {
            this.path = filePath;
            this.compress = compressFilePath;
            this.reverse = reverse;
            this.reversePath = reversePath;
            this.isVideo = isVideo;
            this.support4k = support4k;
        }

        public String getCompress() {
            return compress;
        }

        public String getPath() {
            return path;
        }

        public String getReversePath() {
            return reversePath;
        }

        public boolean isReverse() {
            return reverse;
        }

        public boolean isSupport4k() {
            return support4k;
        }

        public void setSupport4k(boolean support4k) {
            this.support4k = support4k;
        }

        public boolean isVideo() {
            return isVideo;
        }

        /**
         * True when a compress path is set, or when reverse is on and a reverse path is set.
         * Reverse alone, without a path, does not count.
         */
        public boolean needCheck() {
            return compress != null || (reverse && reversePath != null);
        }

        public void setCompress(String compress) {
            this.compress = compress;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setReverse(boolean reverse) {
            this.reverse = reverse;
        }

        public void setReversePath(String reversePath) {
            this.reversePath = reversePath;
        }

        public void setVideo(boolean video) {
            isVideo = video;
        }

        @NonNull
        @Override
        public String toString() {
            return "Check{" +
                    "path='" + path + '\'' +
                    ", compress='" + compress + '\'' +
                    ", reverse=" + reverse +
                    ", reversePath='" + reversePath + '\'' +
                    ", isVideo=" + isVideo +
                    ", support4k=" + support4k +
                    '}';
        }
    }

    public List<String> getLinkedFiles() {
        return linkedFiles;
    }

    public void setLinkedFiles(List<String> linkedFiles) {
        this.linkedFiles.clear();
        this.linkedFiles.addAll(linkedFiles);
    }

    public String getName() {
        return name;
    }

    @NonNull
    public String getFilePath() {
        return filePath;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public long getId() {
        return id;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFilePath(@NonNull String filePath) {
        this.filePath = filePath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public Date getModifyDate() {
        return new Date(this.getModifyTime());
    }

    //时间戳返回时间戳
    public long getModifyTime() {
        // A zero modifyTime counts as unset: the first read stores the current time and returns
        // it, and later reads return that same value. getModifyDate reads through here and so also
        // stamps the time.
        if (this.modifyTime == 0) return this.modifyTime = new Date().getTime();
        return this.modifyTime;
    }

    /**
     * Both overloads write the raw field, so setting 0 makes the next getModifyTime stamp the
     * current time again.
     */
    public void setModifyDate(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setModifyDate(Date modifyTime) {
        this.modifyTime = modifyTime.getTime();
    }

    public String getRecordRoutes() {
        return recordRoutes;
    }

    public void setRecordRoutes(String recordRoutes) {
        this.recordRoutes = recordRoutes;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }


    public boolean isHasUserTemplateDraft() {
        return hasUserTemplateDraft;
    }

    public void setHasUserTemplateDraft(boolean userTemplateDraft) {
        this.hasUserTemplateDraft = userTemplateDraft;
    }

    public boolean isNeedPro() {
        return needPro;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setNeedPro(boolean needPro) {
        this.needPro = needPro;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setDraftType(int draftType) {
        this.draftType = draftType;
    }

    public int getDraftType() {
        return draftType;
    }

    public Set<Draft> getUserTemplateDraft() {
        return userTemplateDraft;
    }

    public void setUserTemplateDraft(Set<Draft> userTemplateDraft) {
        this.userTemplateDraft = userTemplateDraft;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    @Override
    public String toString() {
        // Prints modifyTime straight from the field, so an unset value shows as 0. draftType and
        // needPro are not included.
        return "Draft{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", filePath='" + filePath + '\'' +
                ", coverPath='" + coverPath + '\'' +
                ", duration=" + duration +
                ", modifyTime=" + modifyTime +
                ", linkedFiles=" + linkedFiles +
                ", linkedCompressFiles=" + linkedCompressFiles +
                ", recordRoutes='" + recordRoutes + '\'' +
                ", available=" + available +
                ", hasUserTemplateDraft=" + hasUserTemplateDraft +
                ", userTemplateDraft=" + userTemplateDraft +
                ", isSelected=" + isSelected +
                '}';
    }
}
