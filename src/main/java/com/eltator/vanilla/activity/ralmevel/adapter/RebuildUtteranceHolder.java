/*
 * Binds one transcript row of a RecyclerView: clippable text, a selection icon, a start-time label
 * and fold or expand controls, all driven by an UtteranceItem. The constructor inflates the row,
 * caches its child views and two margins, and connects clipText's handle interceptor and
 * window-visibility events to caller-supplied objects. bindTime, bindMode, highlightItem and
 * updateFoldState each change a separate set of views, so they can run in any order on each bind.
 * Clicks on the row and the fold controls go to listener objects that receive this holder.
 */
package com.eltator.vanilla.activity.ralmevel.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.ralmevel.adapter.bean.RalmeVelMode;
import com.eltator.vanilla.activity.ralmevel.adapter.bean.FoldType;
import com.eltator.vanilla.widget.ClipTextView;
import com.eltator.vanilla.widget.handletextview.SelectHandleTextView;

import app.util.store.AppContext;
import app.ralmevel.animation.FoldToggleClickListener;
import app.ralmevel.animation.FoldTypeClickListener;
import app.ralmevel.animation.HolderClickListener;
import app.ralmevel.animation.UtteranceActionClickListener;
import ralmevel.selection.StutterGroup;
import ralmevel.selection.UtteranceGroup;
import ralmevel.selection.UtteranceItem;
import ralmevel.selection.UtteranceWrapper;
import app.ui.misc.touch.BoundsCheck;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.math.MathKt;

/**
 *
 * 句子口段item容器
 */
public final class RebuildUtteranceHolder extends RecyclerView.ViewHolder {

    public static final int DEFAULT_VALUE = 0;

    /**
     * These callback slots stay null until they are assigned from outside the holder, because
     * nothing in this class sets them.
     */
    public ExpandListener expandListener;
    public FoldListener foldListener;
    public ItemClickListener itemClickListener;
    public TimeChangeListener timeChangeListener;

    public final BoundsCheck handleDisplayInterceptor;
    public final Function2<RebuildUtteranceHolder, Boolean, Unit>  windowVisibleCallback;

    /**
     * Pixel margins, read once per holder from dimension resources and rounded to the nearest
     * whole pixel.
     */
    public final int startMargin;
    public final int endMargin;

    public final ClipTextView clipText;

    public final ImageView selectIcon;

    public final View contentContainer;

    public final TextView startTimeText;

    public final ImageView foldIcon;

    public final ImageView expandIcon;

    public final TextView foldHintText;

    /**
     * The row is inflated with attachToRoot false because RecyclerView attaches item views itself,
     * so parent only supplies the context and layout params.
     */
    public RebuildUtteranceHolder(@NonNull ViewGroup parent, @NonNull BoundsCheck handleDisplayInterceptor, @NonNull Function2<? super RebuildUtteranceHolder, ? super Boolean, Unit> holderInWindowVisibleCallback) {
        // item layout resource
        super(LayoutInflater.from(parent.getContext()).inflate(2131493126,
                parent, false));
        this.handleDisplayInterceptor = handleDisplayInterceptor;
        this.windowVisibleCallback = (Function2<RebuildUtteranceHolder, Boolean, Unit>) holderInWindowVisibleCallback;

        // dimension resources
        startMargin = MathKt.roundToInt(AppContext.appContext.getResources().getDimension(2131165660));
        endMargin = MathKt.roundToInt(AppContext.appContext.getResources().getDimension(2131165414));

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

        View foldHintTextView = itemView.findViewById(R.id.tv_fold);
        foldHintText= (TextView) foldHintTextView;

        clipText.addHandleDisplayInterceptor(handleDisplayInterceptor);
        // Each window-visibility change of clipText is forwarded together with this holder, so one
        // shared callback can tell which row reported it.
        clipText.setOnWindowVisibleCallback(new SelectHandleTextView.WindowVisibleCallback() {
            @Override
            public void onWindowVisible(boolean visible) {
                windowVisibleCallback.invoke(RebuildUtteranceHolder.this,visible);
            }
        });

    }

    public interface ExpandListener {
        void onHintClick(int position);
    }

    public interface FoldListener {
        void onFoldClick(int position, FoldType foldType);

        void onExpandClick(int position);
    }

    public interface ItemClickListener {
        void onItemClick(UtteranceItem utterance, int position);
    }

    public interface TimeChangeListener {
        void onTimeChanged(int index, int utteranceIndex, int type);
    }

    /**
     * The hint text is hidden first, so only FOLD_HINT ever shows it. A null or unknown fold type
     * reaches the last branch and hides both icons. For example, EXPAND with collapseTranslation
     * false shows only expandIcon.
     */
    public final void updateFoldState(FoldType foldType, boolean collapseTranslation) {
        foldHintText.setVisibility(View.GONE);
        if (foldType == FoldType.FOLD_ARROW) {
            foldIcon.setVisibility(View.VISIBLE);
            expandIcon.setVisibility(View.INVISIBLE);
            // A new listener is created on each call, carrying this holder and the current fold
            // type.
            foldIcon.setOnClickListener(new FoldTypeClickListener(this, foldType));
        }else if (foldType == FoldType.EXPAND) {
            foldIcon.setVisibility(View.INVISIBLE);
            if (collapseTranslation) {
                expandIcon.setVisibility(View.INVISIBLE);
            }else {
                expandIcon.setVisibility(View.VISIBLE);
            }
            expandIcon.setOnClickListener(new HolderClickListener(this));
        }else if (foldType == FoldType.FOLD_HINT) {
            foldIcon.setVisibility(View.INVISIBLE);
            expandIcon.setVisibility(View.INVISIBLE);
            foldHintText.setVisibility(View.VISIBLE);
            foldHintText.setOnClickListener(new FoldToggleClickListener(this, foldType));
        }else {
            foldIcon.setVisibility(View.INVISIBLE);
            expandIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Minutes are not wrapped into hours: 3,723,000,000 gives 3723 s, shown as "62:03". The label
     * is then cleared for fully active items and for StutterGroup items, so only other items keep
     * the formatted time.
     */
    public final void bindTime(long startTime, @NonNull UtteranceItem data) {
        // startTime is in microseconds
        long seconds = startTime / 1000 / 1000;
        String text = String.format("%02d:%02d", (int) (seconds / 60), (int) (seconds % 60));
        startTimeText.setText(text);

        if (data.isFullyActive() || data instanceof StutterGroup) {
            startTimeText.setText("");
        }
    }

    /**
     * Only UtteranceWrapper and UtteranceGroup have their checked flag read here. Checked rows get
     * the tint colour and unchecked rows get white, while any other item type leaves the
     * background as it is.
     */
    public final void highlightItem(@NonNull UtteranceItem data) {
        if (data instanceof UtteranceWrapper){
            if (!((UtteranceWrapper) data).checked) {
                itemView.setBackgroundColor(Color.WHITE);
            } else {
                itemView.setBackgroundColor(Color.parseColor("#1A007AFF"));
            }
        } else if (data instanceof UtteranceGroup){
            if (!((UtteranceGroup) data).checked) {
                itemView.setBackgroundColor(Color.WHITE);
            } else {
                itemView.setBackgroundColor(Color.parseColor("#1A007AFF"));
            }
        }else {
            return;
        }
    }

    /**
     * MULTI shows the selection icon with the checked or unchecked drawable and turns off touch on
     * clipText. Any other mode hides the icon and enables text touch for every item except
     * UtteranceGroup. A null mode throws NullPointerException at the enum switch.
     */
    public final void bindMode(@NonNull UtteranceItem data, @NonNull RalmeVelMode mode) {
        switch (mode) {
            case MULTI:
                selectIcon.setVisibility(View.VISIBLE);
                clipText.setTouchEnable(false);
                clipText.setFocusableInTouchMode(false);
                // unchecked / checked selection drawables
                if (!data.isChecked()) {
                    selectIcon.setImageResource(2131231327);
                } else {
                    selectIcon.setImageResource(2131231093);
                }
                break;
            default:
                if (data instanceof UtteranceGroup){
                    clipText.setTouchEnable(false);
                    clipText.setFocusableInTouchMode(false);
                }else {
                    clipText.setTouchEnable(true);
                    clipText.setFocusableInTouchMode(true);
                }
                selectIcon.setVisibility(View.INVISIBLE);
                break;
        }
        // The row listener is replaced on every bind, so a recycled holder carries the current
        // data item and not one from an earlier binding.
        itemView.setOnClickListener(new UtteranceActionClickListener(data, this));
    }
}
