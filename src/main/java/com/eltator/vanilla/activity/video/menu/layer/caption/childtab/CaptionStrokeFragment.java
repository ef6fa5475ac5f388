/*
 * Shows the caption stroke options, which are a "none" toggle, a color picker and a width seek
 * bar, all driven by the fragment's caption. onCreateView binds the views and attaches a
 * CaptionStrokeColorListener to the picker. It also hooks the seek bar to the layer callback, then
 * fills the views through initViews, which loadData reuses to refresh them. Choosing none turns
 * the stroke off on each presenter that the layer's helper iterator yields, and on the layer's
 * clone caption.
 */
package com.eltator.vanilla.activity.video.menu.layer.caption.childtab;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eltator.library.video.bean.clip.Caption;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.menu.layer.caption.ConfigCaptionStrokeEnableAction;
import com.eltator.vanilla.activity.video.menu.layer.caption.CaptionStyleChildTabFragment;
import com.eltator.vanilla.widget.ColorUncheckablePicker;
import com.eltator.vanilla.widget.seekbar.BaseSeekBar;
import com.eltator.vanilla.widget.seekbar.SeekSource;

import app.util.StringHelpers;
import app.ui.misc.seekbar.SeekListener;
import app.video.edit.action.VideoEditPresenter;
import app.caption.style.listeners.CaptionStrokeColorListener;
import caption.style.layer.LayerMarker;
import caption.style.layer.CaptionStyleLayer;
import caption.style.layer.CaptionStyleLayer.Callback;

import java.util.Iterator;

public class CaptionStrokeFragment extends CaptionStyleChildTabFragment {
    public static final int defaultIndex = 0;

    /**
     * Fields are assigned by CaptionStrokeFragment_ViewBinding, and each view must exist in
     * fragment_caption_stroke or binding fails when the view is created.
     */
    @BindView(2131297274)
    public BaseSeekBar mStrokeWidthSeekBar;
    @BindView(2131296499)
    public ColorUncheckablePicker mColorPickerView;
    @BindView(2131297275)
    public View mSeekBarParentLayout;
    /**
     * Its selected state shows that the stroke is off, and clicks on it reach selectNone.
     */
    @BindView(2131297288)
    public View mNonSelectView;

    @MainThread
    public CaptionStrokeFragment(Caption captionLayerModel, LayerMarker styleCallBack) {
        super(captionLayerModel, styleCallBack);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_caption_stroke, container, false);
        // Binding must run before any field below is touched, because until then they are all
        // null.
        ButterKnife.bind(this, root);

        mColorPickerView.init(new CaptionStrokeColorListener(this));

        // Seek values are progress units and are converted to pixels before they reach the layer
        // callback. The second argument is true only for the UP_OR_CANCAL source, which separates
        // a release or cancel from values sent during a drag.
        mStrokeWidthSeekBar.addOnSeekValueChangedListener(new SeekListener() {
            @Override
            public void onSeekChanged(float value, float originalValue, SeekSource source) {
                ((Callback) callback).onStrokeWidthChanged(Caption.progress2pixelsStrokeWidth((int) value), source == SeekSource.UP_OR_CANCAL);
            }
        });
        mStrokeWidthSeekBar.setOnlyChangeValueAfterDisallowInterceptTouchEventRequested(true);
        initViews();
        return root;
    }

    @Override
    public void loadData() {
        // Refreshing reuses initViews, so the same enabled and disabled handling applies whenever
        // the caption data is reloaded.
        initViews();
    }

    @Override
    public void initViews() {
        // With the stroke off, only the none toggle is selected and the width row is hidden. With
        // it on, the picker and seek bar mirror the caption.
        boolean isStrokeEnable = caption.isStrokeEnable();
        mNonSelectView.setSelected(!isStrokeEnable);
        if (isStrokeEnable) {
            mSeekBarParentLayout.setVisibility(View.VISIBLE);
            // -1 << 24 is 0xFF000000, so the OR forces full alpha onto the stored stroke color.
            // For example, 0x00FF0000 becomes 0xFFFF0000, opaque red.
            mColorPickerView.setCurrentCheckColor(-1 << 24 | caption.getStrokeColor());
            // The width is stored in pixels and shown as progress, which is the reverse of the
            // listener's conversion.
            mStrokeWidthSeekBar.setDisplayValue((float) Caption.pixels2progressStrokeWidth(caption.getStrokeWidth()), false);
        } else {
            mSeekBarParentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The annotation has no id, so the binding class wires this handler to mNonSelectView.
     */
    @OnClick
    public void selectNone() {
        // Nothing happens when the stroke is already off, so repeat taps do no work.
        if (caption.isStrokeEnable()) {
            mNonSelectView.setSelected(true);
            mColorPickerView.setCurrentCheckColor(null);
            mSeekBarParentLayout.setVisibility(View.GONE);
            // The owning CaptionStyleLayer is the callback's presenter.
            CaptionStyleLayer layer = ((Callback) callback).presenter;
            // The layer is marked as changed before the per-presenter actions run.
            layer.edited = true;
            VideoEditPresenter instruction = layer.getInstruction();
            Caption tempCaption = layer.caption;
            // Each presenter the iterator yields gets its own disable action.
            Iterator iterator = StringHelpers.iterateImpls(instruction, "<this>", tempCaption, "tempCaption", "impls");
            while (iterator.hasNext()) {
                VideoEditPresenter impl = (VideoEditPresenter) iterator.next();
                // A tracked caption is edited through its origin clip; otherwise the temp caption is used
                Pair pair = impl.getTrackingPair();
                AbsTracking3DItem trackingItem;
                Clip originClip;
                if (pair != null && (trackingItem = (AbsTracking3DItem) pair.second) != null) {
                    originClip = trackingItem.getOriginClip();
                } else {
                    originClip = null;
                }
                Caption target;
                if (originClip instanceof Caption) {
                    target = (Caption) originClip;
                } else {
                    target = null;
                }
                // If there is no tracking pair, no tracking item, or an origin clip that is not a
                // Caption, the action falls back to tempCaption.
                if (target == null) {
                    target = tempCaption;
                }
                // The action runs through the presenter's sync manager instead of changing the
                // caption directly.
                impl.getSyncManager().runSynced(new ConfigCaptionStrokeEnableAction(impl, target, false));
            }
            // The layer's clone caption is also switched off, and after that the combined style is
            // reset.
            layer.captionClone.setStrokeEnable(false);
            layer.resetCombinedStyle();
        }
    }
}
