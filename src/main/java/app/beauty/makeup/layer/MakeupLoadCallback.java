/*
 * Turns a loaded makeup description into the panel's presenters once the effect loader succeeds.
 * onSuccess stores the info on the MakeupPanelController and builds one single-item presenter per
 * single makeup, starting each one's own effect load. It then builds a compose presenter that
 * receives those single presenters as its select listeners. Every presenter is registered on the
 * shared beauty context, and the controller's list is rebuilt with the compose presenter first
 * before its views are refreshed.
 */
package app.beauty.makeup.layer;

import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.activity.video.menu.layer.beauty.makeup.bean.BeautyMakeupInfoWrap;
import com.eltator.vanilla.activity.video.menu.layer.beauty.makeup.bean.SingleMakeUpInfo;
import com.eltator.vanilla.activity.video.menu.layer.beauty.makeup.presenter.ComposeMakeupItemPresenter;
import com.eltator.vanilla.activity.video.menu.layer.beauty.makeup.presenter.SingleMakeupItemPresenter;

import beauty.context.AbstractBeautyContext;
import beauty.effect.VideoEffectLoader;
import app.beauty.makeup.EffectSelectListener;
import app.beauty.makeup.load.ComposeMakeupSource;
import app.beauty.makeup.load.SingleMakeupSource;

import java.util.ArrayList;

public final class MakeupLoadCallback implements VideoEffectLoader.LoadCallback {
    public final MakeupPanelController layer;
    public final AbstractBeautyContext layerContext;

    public MakeupLoadCallback(MakeupPanelController layer, AbstractBeautyContext layerContext) {
        this.layer = layer;
        this.layerContext = layerContext;
    }

    @Override
    public void onSuccess(Object effects) {
        // effects must be a BeautyMakeupInfoWrap; any other type throws ClassCastException here.
        BeautyMakeupInfoWrap makeupInfo = (BeautyMakeupInfoWrap) effects;
        layer.makeupInfo = makeupInfo;

        ArrayList<SingleMakeupItemPresenter> singleMakeupItemPresenters = new ArrayList<>();

        for (SingleMakeUpInfo info : makeupInfo.getSingleMakeups()) {
            SingleMakeupItemPresenter presenter = new SingleMakeupItemPresenter();
            SingleMakeupSource source = new SingleMakeupSource(info);
            presenter.setAutoAdjuster(layer.makeupLoader);
            presenter.setVideoEffectLoader(source);
            presenter.layerContext = layerContext;
            Video video = presenter.getCurrentVideo();
            VideoEffectLoader effectLoader = presenter.getVideoEffectLoader();
            if (effectLoader != null) {
                // SingleMakeupCallback later fills this presenter's effects and selected position
                // from the load result.
                effectLoader.load(video, new SingleMakeupCallback(presenter));
            }
            layerContext.addCallback(presenter.getBeautyContextCallback());
            singleMakeupItemPresenters.add(presenter);
        }

        // The copy is needed because ArrayList<SingleMakeupItemPresenter> is not assignable to a
        // list of EffectSelectListener under Java generics.
        ArrayList<EffectSelectListener> selectListeners = new ArrayList<>();
        for (SingleMakeupItemPresenter presenter : singleMakeupItemPresenters) {
            selectListeners.add(presenter);
        }

        ComposeMakeupItemPresenter composeMakeupItemPresenter = new ComposeMakeupItemPresenter(selectListeners);
        ComposeMakeupSource composeSource = new ComposeMakeupSource(makeupInfo);
        composeMakeupItemPresenter.layerContext = layerContext;
        composeMakeupItemPresenter.setRenderer(layer.makeupLoader);
        composeMakeupItemPresenter.setLoader(composeSource);
        composeMakeupItemPresenter.loadEffects((Video) layerContext.getClip());
        layerContext.addCallback(composeMakeupItemPresenter.getClipListener());

        // Clearing first makes a repeated load replace the list rather than append to it. The
        // order gives index 0 to the compose presenter and indexes 1 to n to the single ones, so
        // with three single makeups a selectedIndex of 2 means the second single presenter.
        layer.presenters.clear();
        layer.presenters.add(composeMakeupItemPresenter);
        layer.presenters.addAll(singleMakeupItemPresenters);

        layer.refreshViews();
    }
}
