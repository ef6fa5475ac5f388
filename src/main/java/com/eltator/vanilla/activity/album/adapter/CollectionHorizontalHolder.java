/*
 * Collection holder for horizontal cards that changes only the favor styling. The favor count is
 * followed by the fav string, and unfavored items use the act_favor_bg background. All other
 * binding is inherited from CollectionHolder.
 */
package com.eltator.vanilla.activity.album.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.eltator.vanilla.R;

import app.tordevia.FormatCountKt;

public class CollectionHorizontalHolder extends CollectionHolder {
    public CollectionHorizontalHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * 对收藏数特殊处理
     */
    @Override
    public void setFavorCount(TextView text,int count){
        // Formats the count first and then appends the resource string, so the suffix follows the
        // abbreviated number.
        text.setText(FormatCountKt.formatCount(count)+text.getResources().getString(R.string.fav));
    }
    @Override
    public int getDefaultFavorBg() {
        return R.drawable.act_favor_bg;
    }

}
