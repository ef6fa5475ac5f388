/*
 * Holds the ordered list of saved drafts, newest first, and can be serialized. Drafts added or
 * moved to the top go to index 0. The list is created lazily, so every method except setDraftTop
 * tolerates a null list.
 */
package com.eltator.vanilla.activity.draft.bean;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.eltator.library.video.draft.bean.Draft;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DraftInfos implements Serializable{
    private List<Draft> mDrafts;

    public void addDraft(Draft draft) {
        if (mDrafts == null) {
            mDrafts = new ArrayList<>();
        }
        // Inserting at index 0 keeps the list newest first.
        mDrafts.add(0, draft);
    }

    public void setDraftTop(Draft draft) {
        // The list must already exist. Removal uses equals, and a draft not present is simply
        // inserted at the top.
        mDrafts.remove(draft);
        mDrafts.add(0, draft);
    }

    /**
     * 检查文件是否可用
     */
    public void checkDraftAvailable() {
        if (mDrafts == null) {
            return;
        }
        for (int i = 0; i < mDrafts.size(); i++) {
            Draft draft = mDrafts.get(i);
            // Each draft updates its own availability; nothing is removed here.
            draft.checkAvailable();
        }
    }

    /**
     * 删除 文件不存在的草稿
     */
    public void deleteFailDraft() {
        if (mDrafts == null) {
            return;
        }
        for (int i = 0; i < mDrafts.size(); i++) {
            Draft draft = mDrafts.get(i);
            // getFilePath is overridable, so for a DemoDraft this checks demo.d inside its folder.
            File file = new File(draft.getFilePath());
            if (!file.exists()) {
                mDrafts.remove(draft);
                // Stepping back keeps the item that shifted into slot i from being skipped.
                i--;
            }
        }
    }

    @Nullable
    public Draft getDraft(String id) {
        if (mDrafts == null) {
            return null;
        }
        for (Draft d : mDrafts) {
            // The argument is compared with each draft's name, not its id, and the first match is
            // returned.
            if (TextUtils.equals(id, d.getName())) {
                return d;
            }
        }
        return null;
    }

    @Nullable
    public List<Draft> getDrafts() {
        // Returns the live list, or null if none was ever set or added, so changes by the caller
        // affect this object.
        return mDrafts;
    }

    public void setDrafts(List<Draft> drafts) {
        mDrafts = drafts;
    }

    @Override
    public String toString() {
        // Drafts' strings are joined with no separator; a null list yields an empty string.
        StringBuffer sb = new StringBuffer();
        if (mDrafts == null) {
            return sb.toString();
        }
        for (Draft draft:mDrafts){
            sb.append(draft.toString());
        }
        return sb.toString();
    }
}
