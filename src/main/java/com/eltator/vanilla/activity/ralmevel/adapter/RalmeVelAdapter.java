/*
 * Supplies subtitle sentence rows and a footer row to a RecyclerView. onCreateViewHolder inflates
 * one of two layouts by view type, wraps either in an UtteranceHolder and widens its content
 * container past the screen width. The payload-aware onBindViewHolder sizes footer rows (type 2)
 * to a sixth of the screen height. As the holders' PositionListener it receives onSelect, which
 * for a negative index posts a RalmeVelTaskRunnable to the main-thread handler. The PAYLOAD_*
 * objects are the markers a partial rebind is matched against.
 */
package com.eltator.vanilla.activity.ralmevel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;

import app.core.VideoUtils;
import app.core.AppExecutors;
import app.ralmevel.animation.AreaTouchListener;
import app.ralmevel.animation.ClipTextCallback;
import app.ralmevel.animation.ClipTextSelectCallback;
import app.ralmevel.animation.RalmeVelTaskRunnable;
import app.ralmevel.animation.UtteranceDataCallback;
import app.ralmevel.animation.WrapperActionClickListener;
import app.ralmevel.animation.WrapperClickListener;
import app.ralmevel.animation.WrapperHideClickListener;
import app.ralmevel.subtitle.SubtitleClip;
import app.log.DebugLog;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class RalmeVelAdapter extends RecyclerView.Adapter implements UtteranceHolder.PositionListener,LifecycleObserver {

    /**
     * Row kinds expressed as classes; FooterType is used through its single shared INSTANCE, and
     * the marker argument of the constructor is ignored.
     */
    public abstract static class RowType {
        public RowType(DefaultConstructorMarker marker) {
        }

        public static final class FooterType extends RowType {
            public FooterType() {
                super(null);
            }

            public static final RowType.FooterType INSTANCE= new RowType.FooterType();

        }
    }
    /**
     * 将操作放入UI线程中执行，handler.post()
     * @param selectedSubtitle 选择的句子下表
     */
    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onSelect(final int selectedSubtitle) {
        // The runnable receives a fresh empty list and the index, and is posted to the main
        // handler rather than run inline, so its work runs on the UI thread whichever thread calls
        // onSelect.
        final ArrayList selectClips = new ArrayList<>();
        if (selectedSubtitle >=0) {
            throw null;
        }
        ((AppExecutors.Holder) null).INSTANCE.mainHandler.post(new RalmeVelTaskRunnable(this,selectClips, selectedSubtitle));

    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onRemove(int selectedSubtitle) {
        throw null;
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    public final void destroyed() {
        throw null;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter((UtteranceHolder) holder, "holder");
        Intrinsics.checkNotNull(null);
        throw null;
    }

    /**
     * Markers for partial rebinds, matched with payloads.contains; for a plain Object that
     * compares identity, so only these exact instances match.
     */
    public static final Object PAYLOAD_TIME=new Object();
    public static final Object PAYLOAD_WRAPPER=new Object();
    public static final Object PAYLOAD_ATTACH=new Object();
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        //viewType==1的时候，显示具体的句子内容
        View itemView;
        // Type 1 inflates the sentence layout, and every other type, the footer included, inflates
        // the footer layout.
        if (viewType == 1) {
            itemView = layoutInflater
                    .inflate(2131493126, parent, false);
            Intrinsics.checkNotNullExpressionValue(itemView, "from(parent.context)\n                        .inflate(R.layout.layout_item_cliptext, parent, false)");
        } else {
            itemView = layoutInflater
                    .inflate(2131493127, parent, false);
            Intrinsics.checkNotNullExpressionValue(itemView, "from(parent.context)\n                            .inflate(R.layout.layout_item_ralmevel_foot, parent, false)");
        }
        // Rows of both kinds are wrapped in UtteranceHolder, which is what lets
        // onViewAttachedToWindow and onBindViewHolder cast every holder to that class.
        final UtteranceHolder holder = new UtteranceHolder(itemView);
        final Context context = VideoUtils.appContext;
        final ViewGroup.LayoutParams layoutParams = holder.contentContainer.getLayoutParams();
        if (layoutParams != null) {
            Intrinsics.checkNotNullExpressionValue(context, "context");
            final float screenWidth = VideoUtils.getScreenWidth(context);
            // Width is the screen width plus a dimension resource in pixels. For example, a
            // 1080-pixel screen and a 120-pixel dimension give 1200, so the container is wider
            // than the screen.
            layoutParams.width = (int) (context.getResources().getDimension(2131165492) + screenWidth);
        }
        // Runs even when the container has no layout params and its width was left unchanged.
        holder.contentContainer.requestLayout();
        if (viewType==1) {
            Intrinsics.checkNotNull(null);
            holder.positionListener = this;
            holder.clipCallback = new ClipTextCallback(null, holder, null, this);
            holder.clipTouchListener = new ClipTextSelectCallback(holder, null, this);
            holder.onStartTimeClick = new UtteranceDataCallback(this);
        }
        return holder;
    }

    //先禁用再启用句子文本框
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // The cast fails for any holder that is not an UtteranceHolder; onCreateViewHolder creates
        // only those.
        Intrinsics.checkNotNullParameter ((UtteranceHolder)holder, "holder");
        super.onViewAttachedToWindow((UtteranceHolder)holder);
        ((UtteranceHolder)holder).clipText.setEnabled(false);
        ((UtteranceHolder)holder).clipText.setEnabled(true);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int index, List payloads) {
        // The same cast rule applies here; the holder is then used through its UtteranceHolder
        // fields.
        Intrinsics.checkNotNullParameter ((UtteranceHolder)holder, "holder");
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        final UtteranceHolder viewHolder = (UtteranceHolder)holder;
        if (viewHolder.getItemViewType()==1) {
            Intrinsics.checkNotNull(null);
            Intrinsics.checkNotNull(null);
            viewHolder.setTouchMode((SubtitleClip) ((List) null).get(index), null);
            if (!payloads.isEmpty()&& payloads.contains(PAYLOAD_TIME)) {
                final long newStart = ((long[]) null)[index];
                Objects.requireNonNull((SubtitleClip) ((List) null).get(index));
                viewHolder.bindTime(newStart, null);
                return;
            }
            if (!payloads.isEmpty()&&payloads.contains(PAYLOAD_WRAPPER)) {
                Intrinsics.checkNotNullParameter((SubtitleClip) ((List) null).get(index), "wrapper");
                return ;
            }
            if (payloads.isEmpty()||!payloads.contains(PAYLOAD_ATTACH)) {
                Intrinsics.checkNotNullParameter(viewHolder, "holder");
                Intrinsics.checkNotNull(null);
                throw null;
            }
            final SubtitleClip wrapper = (SubtitleClip) ((List) null).get(index);
            Intrinsics.checkNotNullParameter(wrapper, "wrapper");
            Intrinsics.checkNotNullParameter(null, "mode");
            DebugLog.log(viewHolder.getLayoutPosition() + " \u7d22\u5f15\u7684attach\u72b6\u6001: "
                    + viewHolder.clipText.isAttachedToWindow());
            viewHolder.clickArea.setOnClickListener(new WrapperClickListener(viewHolder, wrapper));
            viewHolder.touchArea.setOnTouchListener(new AreaTouchListener());
            Intrinsics.checkNotNullParameter(wrapper, "wrapper");
            viewHolder.hideButton.setVisibility(View.INVISIBLE);
            viewHolder.hideButton.setOnClickListener(new WrapperHideClickListener(viewHolder, wrapper));
            viewHolder.actionButton.setOnClickListener(new WrapperActionClickListener(viewHolder, wrapper));
            return;
        }
        // Footer branch: the holder's view type is the one it was created with in
        // onCreateViewHolder.
        if (viewHolder.getItemViewType()==2) {
            //底部项高度为屏幕高度的 1/6
            final ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
            final Context context = viewHolder.itemView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
            // Recomputed on each bind from the current screen height: 2400 pixels give 400, and
            // 2340 gives 390, using float division and then truncation to int.
            layoutParams.height = (int) (VideoUtils.getScreenHeight(context) / 6.0f);
            // Reassigning the params requests a layout, so the new height takes effect.
            viewHolder.itemView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public int getItemViewType(int index) {
        throw null;
    }

}
