package app.mask.cache;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter;
import com.eltator.vanilla.activity.video.menu.layer.mask.anim.MaskLayerAnimManger;

import i.m_2;
import i.s.b.r_2;

import recognize.mask.RecognizeTrack;

@i.c_2
public final class MaskApplyListener implements MaskPresenter.ItemCallback {

    public final MaskLayerAnimManger animManager;
    public final i.s.a.a_2<m_2> onFinished;
    public final MaskPresenter.ItemCallback delegate;

    public MaskApplyListener(
            MaskLayerAnimManger animManager,
            i.s.a.a_2<m_2> onFinished,
            MaskPresenter.ItemCallback delegate
    ) {
        this.animManager = animManager;
        this.onFinished = onFinished;
        this.delegate = delegate;
    }

    /**
     * The item must be a Clip, since it is cast for setClip. The anim manager is set up and marked
     * released before onFinished runs, and the delegate is called last.
     */
    @Override
    public void onItem(RecognizeTrack item) {
        r_2.e(item, "item");
        animManager.instruction.setClip((Clip) item);
        animManager.attach(item);
        animManager.released = true;
        onFinished.invoke();
        delegate.onItem(item);
    }
}
