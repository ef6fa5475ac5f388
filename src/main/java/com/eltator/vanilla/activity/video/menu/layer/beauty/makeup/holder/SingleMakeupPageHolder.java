/*
 * Hosts one page of a makeup panel inside a RecyclerView: a ruler for the effect strength and a
 * selectable list of effects sized from the screen width. User input goes out to whatever
 * BeautyEffectView is stored in presenter: ruler drags go to onDrag, and list selections go to
 * onChannelChange or setValue. Refresh calls come back in through MakeupRefreshListener, which
 * redraws the adapter rows, reconfigures the ruler or moves the list selection. The adapter starts
 * with no effect list, so refreshAllEffect(List) must supply one before rows show data.
 */
package com.eltator.vanilla.activity.video.menu.layer.beauty.makeup.holder;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util.StringHelpers;
import app.core.VideoUtils;
import app.beauty.makeup.MakeupRefreshListener;
import app.video.beauty.effect.BaseEffect;
import beauty.effect.BeautyEffectCallback;
import beauty.effect.BeautyEffectView;

import com.eltator.R;
import com.eltator.vanilla.activity.video.menu.layer.beauty.makeup.BeautyMakeupListAdapter;
import com.eltator.vanilla.activity.video.menu.layer.beauty.widget.recyclerview.SelectedRecyclerView;
import com.eltator.vanilla.activity.video.menu.layer.beauty.widget.ruler.BeautyRulerView;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Objects;

public final class SingleMakeupPageHolder extends RecyclerView.ViewHolder implements MakeupRefreshListener {

    /**
     * Not set by this class. The listeners read it when each event fires, so assigning it later
     * takes effect, and while it is null, drags and selections are silently dropped.
     */
    public BeautyEffectView presenter;

    public int screenWidth;

    public int itemWidth;

    public final BeautyMakeupListAdapter adapter;

    public final BeautyRulerView rulerView;

    public final SelectedRecyclerView beautyListView;

    @Override
    public void refreshAllEffect(List<? extends BaseEffect> effects) {
        Intrinsics.checkNotNullParameter(effects, "effects");
        BeautyMakeupListAdapter adapter2 = this.adapter;
        Objects.requireNonNull(adapter2);
        Intrinsics.checkNotNullParameter(effects, "effects");
        adapter2.effects = effects;
        adapter2.notifyDataSetChanged();
    }

    public SingleMakeupPageHolder(ViewGroup group) {
        super(StringHelpers.inflate(group, "parentView", R.layout.layer_beauty_panel, group, false));

        Context sAppContext = VideoUtils.appContext;
        Intrinsics.checkNotNullExpressionValue(sAppContext, "sAppContext");

        screenWidth = VideoUtils.getScreenWidth(sAppContext);
        // One sixth of the screen width, by integer division. For example, 1080 px gives 180 and
        // 1085 px also gives 180.
        itemWidth = screenWidth / 6;

        // Begins with a null effect list, which refreshAllEffect(List) replaces.
        adapter = new BeautyMakeupListAdapter(null,  itemWidth, 1);

        BeautyRulerView ruler = itemView.findViewById(R.id.ruler);

        // Each ruler change forwards the progress and whether the drag has finished. The presenter
        // is read at call time, not captured here.
        ruler.addOnProgressCallback(new BeautyRulerView.ProgressCallback() {

            @Override
            public void onProgressChanged(int progress, float percent, boolean dragFinish) {
                BeautyEffectCallback callback = SingleMakeupPageHolder.this.presenter;
                if (callback != null) {
                    callback.onDrag(progress, dragFinish);
                }

            }
        });

        this.rulerView = ruler;
        SelectedRecyclerView listView = itemView.findViewById(R.id.beauty_list);

        listView.setAdapter(this.adapter);
        // Tapping the already selected item sends its position to setValue, while moving the
        // selection sends the new and the other position to onChannelChange. Both are skipped
        // while presenter is null.
        listView.setOnSelectedListener(new SelectedRecyclerView.OnSelectedListener() {

            @Override
            public void onItemReselected(int clickPosition) {
                BeautyEffectCallback callback = SingleMakeupPageHolder.this.presenter;
                if (callback != null) {
                    callback.setValue(clickPosition);
                }
            }

            @Override
            public void onSelectionChanged(int selectedPosition, int reselectedPosition) {
                Log.i("beautyShape", Intrinsics.stringPlus("onItemAutoSelected = ", selectedPosition));
                BeautyEffectCallback callback = SingleMakeupPageHolder.this.presenter;
                if (callback != null) {
                    callback.onChannelChange(selectedPosition, reselectedPosition);
                }

            }
        });

        this.beautyListView = listView;
    }

    @Override
    public void refreshAllEffect() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refreshEffect(final int position) {
        adapter.notifyItemChanged(position);
    }

    @Override
    public void refreshError(int position) {}

    @Override
    public void refreshRuler(BaseEffect valueEffect) {
        Intrinsics.checkNotNullParameter(valueEffect, "valueEffect");
        rulerView.setProgressRule((int) valueEffect.leftPgsValue(), (int) valueEffect.rightPgsValue(), (int) valueEffect.anchorPgsValue(), (int)valueEffect.getApplyProgress());
        rulerView.setDisable(valueEffect.isEffectClosed());
    }

    @Override
    public void selectPosition(int position) {
        beautyListView.selectPosition(position);
    }
}
