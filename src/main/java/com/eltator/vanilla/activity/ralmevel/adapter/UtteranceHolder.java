/*
 * Holds an already-inflated transcript row for UtteranceData and caches its text, selection, time
 * and fold views. The caller supplies the item view. The holder builds one touch listener at
 * construction, and setTouchMode later attaches or detaches it depending on the row type. bindTime
 * fills the start-time label. prepareWrapper resets the row's text and expand state and reports
 * the holder's adapter position to positionListener when one is set.
 */
package com.eltator.vanilla.activity.ralmevel.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltator.vanilla.R;
import com.eltator.vanilla.net.model.ralmevel.RecognizeWordData;
import com.eltator.vanilla.net.model.ralmevel.UtteranceData;
import com.eltator.vanilla.widget.ClipTextView;

import app.ralmevel.animation.HolderTouchListener;
import app.recognize.state.ToggleState;

/**
 *
 * 句子口段item容器
 */
public final class UtteranceHolder extends RecyclerView.ViewHolder {
    public static final int DEFAULT_VALUE = 0;

    public ClipTextView.ClipTouchListener clipTouchListener;
    public ClipTextView.ClipCallback clipCallback;
    public PositionListener positionListener;
    public UtteranceClickListener utteranceClickListener;

    public final ClipTextView clipText;

    public final ImageView selectIcon;

    public final View contentContainer;

    public final TextView startTimeText;

    /**
     * One HolderTouchListener is created per holder and reused across binds; setTouchMode attaches
     * it to three views at once.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final View.OnTouchListener touchListener;

    public final ImageView foldIcon;

    public final ImageView expandIcon;

    public UtteranceHolder(View itemView) {
        super(itemView);

        View view = itemView.findViewById(R.id.fast_clip_text);

        clipText = (ClipTextView) view;

        View icon=itemView.findViewById(R.id.iv_select_sentence);
        selectIcon = (ImageView) icon;

        View content=itemView.findViewById(R.id.ll_content_View);
        LinearLayout linearLayout = (LinearLayout) content;

        View container = itemView.findViewById(R.id.rl_container);
        contentContainer = container;


        View startView=itemView.findViewById(R.id.tv_start_time);
        startTimeText = (TextView) startView;


        View foldIconView = itemView.findViewById(R.id.iv_fold);
        foldIcon = (ImageView) foldIconView;


        View expandIconView = itemView.findViewById(R.id.iv_expand);
        expandIcon= (ImageView) expandIconView;

        touchListener =  new HolderTouchListener(this);
    }

    public interface UtteranceClickListener {
        // 句子点击时的方法
        void onUtteranceClick(UtteranceData utterance);
    }

    public interface PositionListener {

        void onSelect(int position);

        void onRemove(int position);
    }

    /**
     * A negative start time clears the label. Otherwise a value such as 65,000,000 becomes 65 s,
     * shown as "01:05". The label is also cleared when every word is deleted, and this includes an
     * utterance with no words, since allDeleted starts true and only a word that is not deleted
     * sets it to false.
     */
    public final void bindTime(long startTime, @NonNull UtteranceData utterance) {
        boolean allDeleted = true;
        if (startTime >= 0) {
            // startTime is in microseconds
            long seconds = startTime / 1000 / 1000;
            String time = String.format("%02d:%02d", (int) (seconds / 60), (int) (seconds % 60));
            startTimeText.setText(time);
        } else {
            startTimeText.setText("");
        }
        for (RecognizeWordData word : utterance.getWords()) {
            if (!word.deleted()) {
                allDeleted = false;
                break;
            }
        }
        if (allDeleted) {
            startTimeText.setText("");
        }
    }

    /**
     * Only the edit row type attaches touchListener. Every other type sets null on all three
     * views, so a recycled holder drops touch handling left from an earlier edit binding. Both
     * text views are made non-focusable in touch mode whatever the type.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void setTouchMode(@NonNull ToggleState wrapper,@NonNull RalmeVelAdapter.RowType currentMode) {
        clipText.setFocusableInTouchMode(false);
        boolean needOpen = currentMode.equals(RalmeVelAdapter.RowType.EditType.INSTANCE);
        startTimeText.setFocusableInTouchMode(false);

        itemView.setOnTouchListener(needOpen ? touchListener : null);
        clipText.setOnTouchListener(needOpen ? touchListener : null);
        startTimeText.setOnTouchListener(needOpen ? touchListener : null);
    }

    /**
     * Hides the expand icon, lets clipText wrap onto several lines and enables the given
     * ToggleState before notifying positionListener. getAbsoluteAdapterPosition returns
     * RecyclerView.NO_POSITION (-1) when the holder has no adapter position, and that value is
     * passed to onRemove as it is.
     */
    public final void prepareWrapper(ToggleState wrapper) {
        expandIcon.setVisibility(View.INVISIBLE);
        clipText.setSingleLine(false);
        wrapper.enabled = true;
        if (positionListener != null) {
            int position = getAbsoluteAdapterPosition();
            positionListener.onRemove(position);
        }
    }
}
