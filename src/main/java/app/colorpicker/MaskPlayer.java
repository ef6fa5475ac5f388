package app.colorpicker;

import androidx.fragment.app.Fragment;

import com.eltator.library.video.core.BaseNvsLiveWindow;

import i.m_2;

@i.c_2
public interface MaskPlayer {

    BaseNvsLiveWindow getLiveWindowOrNull();

    Fragment getFragment();

    boolean hasTextureView();

    void stopPlayback();

    void prepare(boolean attach, i.s.a.a_2<m_2> onReady);

    void setOnReady(i.s.a.a_2<m_2> onReady);

    void hideOverlay();

    long getPosition();

    long getPlayPosition();

    void pause();

    void reset();

    void destroy();

    @i.c_2
    interface MaskHost {
        void onDone();
    }

}
