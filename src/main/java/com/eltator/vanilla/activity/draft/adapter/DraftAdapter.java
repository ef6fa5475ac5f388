/*
 * Feeds the draft list into a RecyclerView. Each row's view type is picked from the draft's class,
 * a matching holder is built, and bind is called with the current edit mode and action listener.
 * Every holder receives the adapter's selectedDrafts list. removeSelectedDrafts walks the list,
 * drops selected ordinary drafts, and resets selected demos to UNDOWNLOAD.
 */
package com.eltator.vanilla.activity.draft.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltator.library.video.draft.bean.Draft;
import com.eltator.vanilla.activity.draft.bean.DemoDraft;

import java.util.ArrayList;
import java.util.List;

public class DraftAdapter extends RecyclerView.Adapter {
    /**
     * Rows are shown in this list's order; callers change it directly and must notify the adapter
     * themselves.
     */
    public List<Draft> drafts = new ArrayList<>();
    public List<Draft> selectedDrafts = new ArrayList<>();
    public DraftActionListener listener;
    public boolean editMode = false;
    /**
     * This must stay different from DraftHolder.DEFAULT_FLAG (0), or demo rows would get a plain
     * DraftHolder.
     */
    public int demoViewType = 1;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DraftHolder draftHolder = (DraftHolder) holder;
        draftHolder.bind(drafts.get(position), editMode, listener);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return viewType == demoViewType ? new DemoDraftHolder(parent, selectedDrafts) : new DraftHolder(parent, selectedDrafts);
    }

    @Override
    public int getItemCount() {
        return drafts.size();
    }

    @Override
    public int getItemViewType(int position) {
        Draft draft = drafts.get(position);
        if (draft instanceof DemoDraft) {
            return demoViewType;
        }
        return DraftHolder.DEFAULT_FLAG;
    }

    public List<Draft> removeSelectedDrafts() {
        // This local list shadows the field of the same name, so the field is left untouched and
        // the method returns a fresh list.
        List<Draft> selectedDrafts = new ArrayList<>();
        for (int i = 0; i < drafts.size(); i++) {
            Draft draft = drafts.get(i);
            if (draft.isSelected()) {
                selectedDrafts.add(draft);
                // Selected demo drafts stay in the list and are only reset to UNDOWNLOAD; only
                // non-demo drafts are removed.
                if (draft instanceof DemoDraft) {
                    ((DemoDraft) draft).setDownloadState(DemoDraft.STATE.UNDOWNLOAD);
                } else {
                    drafts.remove(i);
                    // Stepping back keeps the next item from being skipped. For example, with [A,
                    // B] both selected, A is removed at i=0, i drops to -1 and then rises to 0, so
                    // B is checked at its new index.
                    i--;
                }
            }
        }
        // The whole list is refreshed because several rows may have moved or changed.
        notifyDataSetChanged();
        return selectedDrafts;
    }

    /**
     * The holders' click listeners call back into this interface.
     */
    public interface DraftActionListener {
        void openDraft(Draft draft);

        void showMenuPopup(Draft draft);

        void downloadDemo(DemoDraft draft);
    }

}
