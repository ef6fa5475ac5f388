/*
 * Lists caption bubble styles in a four-column grid. onCreateView sets up the list and the retry
 * view, onViewCreated binds the apply-all control, and onActivityCreated requests the bubbles for
 * the SDK version. On success an adapter is built from the caption's current bubble, the result
 * list, the callback and this fragment. On failure the error view is shown. Nothing is requested
 * when the caption or callback is missing, as with the no-argument constructor.
 */
package com.eltator.vanilla.activity.video.menu.layer.caption;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewKt;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meicam.sdk.NvsStreamingContext;
import com.eltator.library.base.net.response.BaseListModel;
import com.eltator.library.base.net.response.BaseModel;
import com.eltator.library.video.bean.clip.Caption;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.menu.layer.caption.adapter.BubbleSelectRVAdapter;
import com.eltator.vanilla.widget.error.NetErrorView;

import app.core.VideoUtils;
import app.log.AppLog;
import app.net.callback.BaseObserver;
import caption.style.layer.LayerMarker;
import app.video.captionanim.CaptionBubbleCallback;
import app.caption.style.listeners.CaptionApplyAllHelper;
import app.network.service.MontageApi;
import app.core.net.ServiceFactory;

import java.util.List;

public class CaptionBubbleFragment extends Fragment implements CaptionApplyAllHelper {
    public RecyclerView bubbleList;
    public LayerMarker callback;
    public Caption caption;
    public NetErrorView errorView;

    public CaptionBubbleFragment() {
    }

    @MainThread
    public CaptionBubbleFragment(Caption caption, LayerMarker callback) {
        this.callback = callback;
        this.caption = caption;
    }

    @Override
    public void onApplyAllChanged(boolean selected) {
        CaptionApplyAllHelper.setApplyAllSelected(this, selected);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadBubbles();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_caption_menu_bubble, container, false);
        bubbleList = view.findViewById(R.id.bubbleList);
        errorView = view.findViewById(R.id.errorView);
        errorView.setOnRetry(new CaptionBubbleCallback(this));
        // Four columns per row.
        bubbleList.setLayoutManager(new GridLayoutManager(inflater.getContext(), 4));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        CaptionApplyAllHelper.bindApplyAll(view, caption, callback);
    }

    /**
     * 请求网络获取资源数据
     */
    public void loadBubbles() {
        // Both are needed by the adapter built on success, so nothing is requested without them.
        if (caption == null || callback == null) {
            return;
        }
        NvsStreamingContext streamingContext = NvsStreamingContext.getInstance();
        String version = streamingContext.getSdkVersion().majorVersion + "." + streamingContext.getSdkVersion().minorVersion + "." + streamingContext.getSdkVersion().revisionNumber;
        ServiceFactory.ApiFactory.create(MontageApi.class)
                .getAllBubbles(version)
                .compose(VideoUtils.toRxTransformer(this)).subscribe(new BaseObserver() {
            @Override
            public void onSuccess(BaseModel baseModel) {
                BaseListModel listBaseModel = (BaseListModel) baseModel;
                // The error is hidden before the null checks, so a retry that returns an empty
                // result still clears it.
                ViewKt.setVisible(errorView, false);
                if (getContext() == null || listBaseModel == null) {
                    return;
                }
                // The raw list goes to the adapter as it is, with no check on its element type.
                List result = listBaseModel.getResult();
                if (result == null) {
                    return;
                }

                // Each success installs a new adapter, replacing the one from any earlier request,
                // e.g. after a retry.
                bubbleList.setAdapter(new BubbleSelectRVAdapter(getContext(), caption.getCaptionBubble(), result, callback, CaptionBubbleFragment.this));

            }

            @Override
            public void onFailure(String apiName, @Nullable String msg, @Nullable Throwable t) {
                // Only the error view is shown; an adapter set by an earlier success stays in
                // place.
                ViewKt.setVisible(errorView, true);
                AppLog.debug("getCaptionBubbleList", apiName + msg + t);
            }
        });
    }


}
