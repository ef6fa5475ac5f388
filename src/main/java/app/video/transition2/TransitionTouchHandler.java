/*
 * Turns taps on transition icons into click callbacks. ACTION_DOWN hit-tests each abutting clip
 * pair against the icon layer's icon bounds and remembers the hit transition and its two clips.
 * The moved flag means the gesture still counts as a tap: it is set on a hit and cleared once the
 * pointer strays past the system touch slop or the gesture is cancelled. On ACTION_UP, a tap that
 * is still valid calls the presenter's listener, and the transition is marked selected only if the
 * listener returns true.
 */
package app.video.transition2;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.eltator.library.video.bean.ClipRect;
import com.eltator.library.video.bean.Transition;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.track.Track;

import java.util.ArrayList;
import java.util.List;

import app.core.VideoUtils;
import video.seek.module.BaseSeekModule;

/**
 * 交互处理（命中/抬起/点击回调）
 */
public class TransitionTouchHandler extends BaseSeekModule<TransitionPresenter, TransitionIconLayer, TransitionTouchHandler> implements TransitionToucher {
    /**
     * Pointer position at ACTION_DOWN in view coordinates, used for the slop checks.
     */
    public float downX, downY;
    public Transition transition;
    public Video v1, v2;
    /**
     * True while the gesture still counts as a tap on the hit icon.
     */
    public boolean moved;

    public Rect hitRect = new Rect();

    /**
     * Emptied on every ACTION_DOWN and filled with the PicInPic handler bounds only when the
     * timeline holds PicInPic clips.
     */
    public Rect pipRect = new Rect();

    @Override
    public TYPE handleTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
                transition = null;
                v1 = null;
                v2 = null;
                TransitionIconLayer iconLayer = drawer;
                // When the icons are hidden nothing can be hit, so the gesture falls through to
                // IGNORE.
                if (iconLayer.visible) {
                    pipRect.setEmpty();
                    Clip selectClip = dataSource.getSelectedClip();

                    List<? extends Track<? extends Video>> masterTracks = dataSource.getTracks(Master.class);
                    // pictureInPictureTracks starts with every Master track and gains the PicInPic
                    // tracks only when the timeline holds that clip type.
                    List<Track<? extends Video>> pictureInPictureTracks = new ArrayList<>(masterTracks);
                    if (timeline.hasClipType(PicInPic.class)) {
                        pictureInPictureTracks.addAll(dataSource.getTracks(PicInPic.class));
                        pipRect.set(timeline.getClipHandler(PicInPic.class).getBounds());
                    }

                    // 判定所有Clip
                    int scrollX = (int) (event.getX() + seekView.getScrollX());
                    int scrollY = (int) (event.getY() + seekView.getScrollY());
                    // Touch points were shifted by the scroll offset into content coordinates,
                    // matching the bounds that computeIconBounds returns.
                    trackLoop:
                    for (Track<? extends Video> track : pictureInPictureTracks) {
                        List<? extends Video> clips = track.getClips();
                        for (int i = 0; i < clips.size() - 1; i++) {
                            Video leftVideo = clips.get(i);
                            Video rightVideo = clips.get(i + 1);
                            // The gap and selected-clip rules are the same as drawTransition's, so
                            // a pair that gets no icon cannot be hit.
                            if (leftVideo.getOutPoint() != rightVideo.getInPoint()) {
                                continue;
                            }

                            // 选择片段不参与过渡
                            if (selectClip == leftVideo || selectClip == rightVideo) {
                                continue;
                            }

                            boolean isMain = leftVideo instanceof Master;
                            // PicInPic pairs are tested only when the touch lies inside the
                            // PicInPic area.
                            if(!isMain && !pipRect.contains(scrollX, scrollY)) {
                                continue;
                            }

                            Transition trans = leftVideo.getTransition();
                            // A fresh ClipRect keeps this hit test from overwriting the layer's
                            // own clipRect field.
                            iconLayer.computeIconBounds(leftVideo, new ClipRect(), hitRect);
                            int touchSlop = VideoUtils.dpToPxWithContext(VideoUtils.appContext, 5.0F);
                            // The hit area grows by 5 dp on each side; at 10 px per 5 dp, icon
                            // bounds (100,20,140,60) become (90,10,150,70).
                            hitRect.left -= touchSlop;
                            hitRect.top -= touchSlop;
                            hitRect.right += touchSlop;
                            hitRect.bottom += touchSlop;
                            if (hitRect.contains(scrollX, scrollY)) {
                                transition = trans;
                                v1 = leftVideo;
                                v2 = rightVideo;
                                // The first hit ends the search across all tracks.
                                break trackLoop;
                            }
                        }
                    }
                }

                if (transition == null) {
                    return TYPE.IGNORE;
                }
                moved = true;
                return TYPE.FORCE_INTERCEPT;
            }
            case MotionEvent.ACTION_MOVE: {
                // Once the pointer drifts past the touch slop on either axis, the gesture stops
                // being a tap and cannot become one again.
                if(moved && (Math.abs(downX - event.getX()) > ViewConfiguration.getTouchSlop()
                        || Math.abs(downY - event.getY()) > ViewConfiguration.getTouchSlop())) {
                    moved = false;
                }
                return TYPE.FORCE_INTERCEPT;
            }
            case MotionEvent.ACTION_CANCEL:
                // A cancel never fires the callback, because it clears the flag before reaching
                // the ACTION_UP code.
                moved = false;
                // fall through
            case MotionEvent.ACTION_UP:
                if (moved && (Math.abs(downX - event.getX()) > ViewConfiguration.getTouchSlop()
                        || Math.abs(downY - event.getY()) > ViewConfiguration.getTouchSlop())) {
                    moved = false;
                }
                if (moved) {
                    // 触发点击回调；返回 true 时选中该过渡
                    boolean consumed = presenter.clickListener != null
                            && presenter.clickListener.onTransitionClick(transition, v1, v2);
                    // Selection is set only when the listener approves; other transitions'
                    // selected flags are not touched here.
                    if (consumed) {
                        transition.setSelected(true);
                        presenter.seekView.invalidate();
                    }
                }
                break;
        }
        // Every action except a missed ACTION_DOWN claims the event.
        return TYPE.FORCE_INTERCEPT;
    }

    @Override
    public void reset() {
        // Only the hit transition is cleared; the rest of the state is reset on the next
        // ACTION_DOWN.
        transition = null;
    }
}
