/*
 * Binds a demo draft row. It first runs the base DraftHolder binding, then replaces the cover, the
 * second text line and the row click handler with demo-specific values. It also reflects the
 * demo's download state through the status icon, the progress bar and whether the action area
 * responds to taps.
 */
package com.eltator.vanilla.activity.draft.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.eltator.library.video.draft.bean.Draft;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.draft.bean.DemoDraft;

import app.draft.click.DemoDraftClickListener;

import java.util.List;

public class DemoDraftHolder extends DraftHolder {
    public DemoDraftHolder(@NonNull View itemView, List<Draft> drafts) {
        super(itemView, drafts);
    }

    @Override
    public void bind(Draft draft, boolean editMode, DraftAdapter.DraftActionListener listener) {
        super.bind(draft, editMode, listener);
        // The cast holds because DraftAdapter creates this holder only for the demo view type,
        // which getItemViewType returns only for DemoDraft items.
        DemoDraft demoDraft = (DemoDraft) draft;
        if (draft.isAvailable()) {
            // This replaces the file-URI cover set by super.bind; the demo cover path is passed as
            // is, with no file prefix added.
            coverImage.setImageURI(demoDraft.getCoverPath());
            coverImage.getHierarchy().setPlaceholderImage(R.drawable.shape_round_clip_bg);
        } else {
            coverImage.setActualImageResource(R.drawable.shape_load_fail);
        }
        nameView.setText(demoDraft.getName());
        // This overwrites the relative modify time set by super.bind with the demo's description.
        timeView.setText(demoDraft.getDesc());
        if (editMode) {
            checkView.setVisibility(View.VISIBLE);
            actionView.setVisibility(View.GONE);
        } else {
            checkView.setVisibility(View.GONE);
            actionView.setVisibility(View.VISIBLE);
        }
        // setClickable is called after super.bind has attached the action listener, because
        // setting an OnClickListener makes a view clickable again. Only DOWNLOADED leaves the
        // action area tappable, and only it shows the duration; every other state hides the
        // duration but keeps its space.
        switch (demoDraft.getDownloadState()) {
            case UNDOWNLOAD:
                durationView.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.GONE);
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.icon_download);
                actionView.setClickable(false);
                break;
            case DOWNLOADING:
                durationView.setVisibility(View.INVISIBLE);
                statusIcon.setVisibility(View.GONE);
                actionView.setClickable(false);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(demoDraft.getDownloadProgress());
                break;
            case DOWNLOADED:
                durationView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.icon_play_highlight);
                actionView.setClickable(true);
                break;
            case DOWNLOADFAIL:
                durationView.setVisibility(View.INVISIBLE);
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.icon_error);
                actionView.setClickable(false);
                progressBar.setVisibility(View.GONE);
                break;
        }
        // This replaces the DraftClickListener installed by super.bind, so a tap on a demo row
        // goes to the demo-specific handler.
        itemView.setOnClickListener(new DemoDraftClickListener(this, editMode, draft, demoDraft, listener));
    }

}
