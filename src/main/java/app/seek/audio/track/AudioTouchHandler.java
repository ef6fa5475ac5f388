/*
 * Decides whether the audio track claims a touch gesture, and reports a tap on it to the listener.
 * On ACTION_DOWN it records the down point and tests it, shifted by the seek view's scroll,
 * against the clip area when the presenter holds clips, or against the title strip (icon plus
 * text) when it holds none. A miss, a disabled presenter or editing mode returns null so the next
 * toucher gets the event. Later MOVE and UP events drop the tap once the finger passes the touch
 * slop, and an UP that still counts as a tap fires the listener.
 */
package app.seek.audio.track;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.eltator.library.video.bean.clip.Audio;
import com.eltator.library.video.bean.clip.ISelectable;
import com.eltator.library.video.widget.seek.module.IToucher;

import java.util.ArrayList;

import editor.timeline.clip.layout.TimelineDimens;
import app.video.render.track.TrackToucher;
import app.clip.render.ClipRenderer;

/**
 * 实现音频轨道的单击事件的拦截
 *
 * @see #getTouchType(MotionEvent)
 */
public class AudioTouchHandler extends TrackToucher<Audio, AudioTrackModule, AudioTrackLayer, AudioTouchHandler> {

    /**
     * 空白处点击监听器
     *
     * */
    public interface OnAudioEmptyClickListener{
        /**
         * 空白处被点击
         * */
        void onAudioEmptyClick();
    }

    /**
     * Armed only by a hit on ACTION_DOWN and cleared by slop movement or by ACTION_UP; its value
     * picks INTERCEPT or IGNORE at the end of getTouchType.
     */
    public boolean isTapCandidate = false;
    /**
     * View-relative coordinates of the last ACTION_DOWN; scroll offsets are added only at hit-test
     * time.
     */
    public float touchDownX,touchDownY;

    public OnAudioEmptyClickListener emptyClickListener;

    public AudioTouchHandler(OnAudioEmptyClickListener listener){
        emptyClickListener = listener;
    }

    @Override
    public boolean isEditable(ISelectable clip) {
        // Editability follows the drawer's editing flag alone; the clip argument is not consulted.
        return drawer.editing;
    }

    @Override
    public IToucher.TYPE getTouchType(MotionEvent event) {
        // In editing mode this handler takes no part in any event and returns null, leaving the
        // event to the next toucher.
        if (drawer.editing){
            return null;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touchDownX = event.getX();
                touchDownY = event.getY();
                // 轨道标题区域（图标 + 文字），未创建音频轨道时用于判断落点
                ClipRenderer painter = drawer.currentPainter;
                Rect emptyRect;
                if (painter instanceof MusicEffectTrackRenderer) {
                    MusicEffectTrackRenderer renderer = (MusicEffectTrackRenderer) painter;
                    emptyRect = renderer.getTrackRect();
                    int left = emptyRect.left;
                    // Pins the strip to the visible left edge once the track start scrolls off
                    // screen, e.g. track left 0 with scrollX 300 gives a strip starting at 300.
                    if (renderer.seekView.getScrollX() >= left) {
                        left = renderer.seekView.getScrollX();
                    }
                    emptyRect.left = left;
                    int padding = TimelineDimens.iconPadding;
                    // Right edge is left + padding + icon width + padding + text width, e.g. 300 +
                    // 8 + 24 + 8 + 60 = 400.
                    emptyRect.right = renderer.addMusicIcon.getIntrinsicWidth() + (left + padding) + padding + (int) renderer.textPaint.measureText(renderer.addMusicText);
                    // When suspended, the rect is shifted by the vertical scroll so it matches the
                    // touch point, which also has scrollY added.
                    if (drawer.isSuspend()) {
                        emptyRect.offset(0, drawer.seekView.getScrollY());
                    }
                } else {
                    // An empty Rect contains no point, so without a music renderer the no-clip
                    // branch below always returns null.
                    emptyRect = new Rect();
                }
                // 创建了音频轨道，只有点在音频轨道上的时候才拦截手势触摸事件，点在音频轨道外面的时候将事件丢给下一个Toucher
                if (presenter.enabled){
                    // The clip count chooses the hit area: the whole track rect when clips exist,
                    // otherwise the title strip built above.
                    if (((ArrayList) presenter.getAllClips()).size() > 0){
                        Rect trackRect;
                        if (drawer.currentPainter instanceof MusicEffectTrackRenderer) {
                            trackRect = ((MusicEffectTrackRenderer) drawer.currentPainter).getTrackRect();
                            if (drawer.isSuspend()) {
                                trackRect.offset(0, drawer.seekView.getScrollY());
                            }
                        } else {
                            trackRect = new Rect();
                        }

                        // The touch point is moved into content coordinates by adding both scroll
                        // offsets before the containment test.
                        if (!trackRect.contains((int) touchDownX + seekView.getScrollX(), (int) touchDownY + seekView.getScrollY())){// 落点在音频轨道外面，将事件丢给下个ToucherHandler
                           return null;
                        }
                    }else {// 未创建音频轨道
                        if (!emptyRect.contains((int) (touchDownX + seekView.getScrollX()), (int) (touchDownY + seekView.getScrollY()))){// 落点在标题区域外面，将事件丢给下个ToucherHandler
                           return null;
                        }
                    }
                }else {// 未开启音频轨道，将事件丢给下个ToucherHandler
                   return null;
                }

                // DONE claims the DOWN for this handler; the armed flag lets the following MOVE
                // and UP events be judged as a possible tap.
                isTapCandidate = true;
                return IToucher.TYPE.DONE;
            }
            case MotionEvent.ACTION_MOVE: {
                if (isTapCandidate) {
                    float deltaX = Math.abs(event.getX() - touchDownX);
                    float deltaY = Math.abs(event.getY() - touchDownY);
                    // Movement past the slop on either axis means a drag, so the gesture stops
                    // counting as a tap.
                    if (deltaX > ViewConfiguration.getTouchSlop() || deltaY > ViewConfiguration.getTouchSlop()) {
                        isTapCandidate = false;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (isTapCandidate) {
                    float deltaX = Math.abs(event.getX() - touchDownX);
                    float deltaY = Math.abs(event.getY() - touchDownY);
                    // The release point is checked as well, so movement between the last MOVE and
                    // the UP still disqualifies the tap.
                    if (deltaX > ViewConfiguration.getTouchSlop() || deltaY > ViewConfiguration.getTouchSlop()) {
                        isTapCandidate = false;
                    }

                    if (isTapCandidate && emptyClickListener != null){// 确认是点击事件，而不是滚动事件
                        emptyClickListener.onAudioEmptyClick();
                    }
                }
                // Reset after every UP so the next gesture starts clean and this UP returns
                // IGNORE.
                isTapCandidate = false;
                break;
            }
        }

        // A MOVE still within the slop returns INTERCEPT; any other event reaching here returns
        // IGNORE.
        return isTapCandidate ? IToucher.TYPE.INTERCEPT : IToucher.TYPE.IGNORE;
    }
}
