/*
 * A single row in the draft list. The constructor inflates the row layout and caches its child
 * views. bind fills them from a Draft, shows either the select box or the action area depending on
 * edit mode, and attaches click listeners that receive this holder and the adapter's listener.
 * drafts is the adapter's selectedDrafts list, and containsDraft looks up a draft in it by id.
 */
package com.eltator.vanilla.activity.draft.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewKt;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eltator.library.video.draft.bean.Draft;
import com.eltator.vanilla.R;

import app.core.VideoUtils;
import app.draft.click.DraftClickListener;
import app.draft.click.DraftDeleteListener;
import app.draft.click.DraftSelectListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 草稿列表单个视图
 */
public class DraftHolder extends RecyclerView.ViewHolder {
    /**
     * DraftAdapter returns this as the view type for drafts that are not DemoDraft.
     */
    public static final int DEFAULT_FLAG = 0;
    public SimpleDraweeView coverImage;
    public TextView nameView;
    public TextView durationView;
    public TextView timeView;
    public ImageView statusIcon;
    public ProgressBar progressBar;
    public View checkView;
    public View actionView;
    public View ralmeVelBadge;
    public Context context;
    /**
     * Used only for drafts modified a day or more ago, which show as a date such as 2020-03-07.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * The same list object as DraftAdapter.selectedDrafts, shared by every holder.
     */
    public List<Draft> drafts;

    public DraftHolder(@NonNull View parent, List<Draft> drafts) {
        // The row is inflated against the parent for its layout params, but not attached to it;
        // RecyclerView attaches it later. The View parameter must actually be a ViewGroup.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_draft, (ViewGroup) parent, false));
        this.drafts = drafts;
        context = parent.getContext();
        coverImage = itemView.findViewById(R.id.draft_cover_preview);
        nameView = itemView.findViewById(R.id.draft_name);
        timeView = itemView.findViewById(R.id.draft_time);
        durationView = itemView.findViewById(R.id.draft_duration);
        actionView = itemView.findViewById(R.id.draft_actions);
        statusIcon = itemView.findViewById(R.id.draft_status);
        progressBar = itemView.findViewById(R.id.progress_bar);
        checkView = itemView.findViewById(R.id.draft_select);
        ralmeVelBadge = itemView.findViewById(R.id.fast_clip_badge);
        ImageView clipBackground = itemView.findViewById(R.id.draft_clip_background);
        int width = VideoUtils.dpToPxWithContext(context, 100);
    }

    public void bind(Draft draft, boolean editMode, DraftAdapter.DraftActionListener listener) {
        // A file URI is built by prefixing the draft's cover path with the file scheme.
        coverImage.setImageURI(new StringBuilder().append("file:///").append(draft.getCoverPath()).toString());
        ViewKt.setVisible(ralmeVelBadge, draft.isRalmeVel());
        nameView.setText(draft.getName());
        timeView.setText(getTimeString(draft.getModifyDate()));
        // Two divisions by 1000 turn the stored duration into whole seconds. For example,
        // 95,000,000 becomes 95 seconds, which is formatted as 01:35.
        long duration = draft.getDuration() / 1000 / 1000;
        durationView.setText(String.format("%02d:%02d", (int) (duration / 60), (int) (duration % 60)));
        actionView.setOnClickListener(new DraftDeleteListener(listener, draft));
        //选择
        checkView.setOnClickListener(new DraftSelectListener(this, draft));
        // The checked state comes from the draft itself, so a recycled row shows the right mark.
        checkView.setSelected(draft.isSelected());

        // Exactly one of the select box and the action area is visible at a time.
        if (editMode) {
            checkView.setVisibility(View.VISIBLE);
            actionView.setVisibility(View.GONE);
        } else {
            checkView.setVisibility(View.GONE);
            actionView.setVisibility(View.VISIBLE);
        }

        itemView.setOnClickListener(new DraftClickListener(this, draft, editMode, listener));
    }

    /**
     * Returns false when the shared list is null or holds no draft with the same id.
     */
    public boolean containsDraft(Draft draft) {
        if (drafts != null) {
            for (Draft d : drafts) {
                if (d.getId() == draft.getId()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Works in whole seconds. Less than 60 seconds ago gives a fixed "just now"-style pair of
     * strings. Less than an hour gives the number of minutes, less than a day the number of hours,
     * each wrapped by resource strings, and anything older gives the date. For example, a draft
     * modified 150 seconds ago passes the first test, since time+60 is not after now, and fails
     * the second, giving minute = 150/60 = 2.
     */
    private String getTimeString(Date date) {
        String timeString;
        long time = date.getTime() / 1000;
        long now = System.currentTimeMillis() / 1000;
        if (time + 60 > now) {
            timeString = VideoUtils.appContext.getString(R.string.edit_2) + VideoUtils.appContext.getString(R.string.edit_3);
        } else if (time + 60 * 60 > now) {
            long minute = (now - time) / 60;
            timeString = VideoUtils.appContext.getString(R.string.edit_2) + minute + VideoUtils.appContext.getString(R.string.edit_4);
        } else if (time + 60 * 60 * 24 > now) {
            long hour = (now - time) / 60 / 60;
            timeString = VideoUtils.appContext.getString(R.string.edit_2) + hour + VideoUtils.appContext.getString(R.string.edit_5);
        } else {
            timeString = dateFormat.format(date);
        }
        return timeString;
    }


}
