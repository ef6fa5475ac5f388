/*
 * A minimal RecyclerView holder that only stores its item view; the protected constructor on a
 * final class limits creation to this package.
 */
package com.eltator.vanilla.activity.ralmevel.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 *
 * 句子口段item容器
 */
public final class UtteranceWrapperHolder extends RecyclerView.ViewHolder {

    protected UtteranceWrapperHolder(View itemView) {
        super(itemView);
    }
}
