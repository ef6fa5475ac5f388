/*
 * Sets a key-frame tool button to disabled, "add" or "delete" from a key-frame state, and records
 * which action a tap should take. The state comes either from a tracking presenter, where it is
 * worked out here from the selected item, the current time and the last selected key frame, or
 * from a video-edit presenter that already holds it. Both paths end in the same mapping: DISABLE
 * turns the button off, SELECTING shows the delete icon, and any other state shows the add icon.
 */
package com.eltator.vanilla.activity.video.menu.layer.toolview;

import android.content.Context;

import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.bean.clip.tracking.TrackingKeyFrame;
import com.eltator.library.video.bean.clip.tracking.TrackingKeyFrameResult;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.keyframe.KeyFrameState;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.tracking.TrackingStickerAdjustPresenter;

import app.tracking.stickeradjust.KeyFrameStateHolder;
import app.video.edit.action.VideoEditPresenter;

import java.util.Objects;
import java.util.TreeMap;

public class KeyFrameToolView extends ToolView {
    /**
     * Icon resources swapped in by state; the base constructor is given the add icon, so a new
     * button starts in add mode, matching isAddMode's initial true.
     */
    private int mAddIcon;
    private int mDelIcon;
    /**
     * True while the button shows the add icon; read through isAddMode() to decide whether a tap
     * adds or deletes.
     */
    private boolean isAddMode = true;

    public KeyFrameToolView(Context context, int addIcon, int delIcon, int text) {
        super(context, addIcon, text);
        mAddIcon = addIcon;
        mDelIcon = delIcon;
    }

    /**
     * Works out the state in three stages. No selected item, or a current time outside the item's
     * local range, gives DISABLE. No key frame found at the current time, or one found that is not
     * the last selected, gives UNSELECTING. Otherwise the state is SELECTING, unless that key
     * frame sits at time 0 and is the item's only key frame, so the last key frame cannot be
     * deleted.
     */
    public void checkKeyFrameState(TrackingStickerAdjustPresenter presenter) {
        presenter.invalidate();
        long currentTimeStamp = presenter.dataSource.getCurrentTimeStamp();
        KeyFrameStateHolder holder;
        if (presenter.getSelectedItem() == null) {
            holder = new KeyFrameStateHolder(KeyFrameState.DISABLE, null);
        } else {
            // The range test uses the time converted to the item's local timeline, while
            // findKeyFrame below receives the unconverted time.
            boolean isInLocalRange = presenter.isTimeInRange(presenter.toLocalTimeStamp(currentTimeStamp));
            if (!isInLocalRange) {
                holder = new KeyFrameStateHolder(KeyFrameState.DISABLE, null);
            } else {
                AbsTracking3DItem stickerItem = presenter.getSelectedItem();
                TreeMap<Long, TrackingKeyFrame> keyFrames = stickerItem == null ? null : stickerItem.getKeyFrames();
                int keyFrameSize = keyFrames == null ? 0 : keyFrames.size();
                // The drawer's half icon width is passed along with the time, so the lookup
                // depends on how wide the key-frame icons are drawn.
                TrackingKeyFrameResult result = presenter.findKeyFrame(currentTimeStamp, presenter.drawer.getHalfIconWidth());
                //当前时间无关键帧
                if (result == null) {
                    holder = new KeyFrameStateHolder(KeyFrameState.UNSELECTING, null);
                } else {
                    //结果关键帧
                    TrackingKeyFrame resultKeyFrame = result.getKeyFrame();
                    //获取上一次选中关键帧
                    TrackingKeyFrame keyFrame = presenter.getLastKeyFrame();
                    long keyframeTime = result.getKeyframeTime();
                    boolean isSelected = Objects.equals(resultKeyFrame, keyFrame);
                    if (!isSelected) {
                        holder = new KeyFrameStateHolder(KeyFrameState.UNSELECTING, null);
                    } else {
                        //只剩时间为0的关键帧时不给删除
                        if (keyframeTime == 0L && keyFrameSize == 1) {
                            holder = new KeyFrameStateHolder(KeyFrameState.UNSELECTING, null);
                        } else {
                            holder = new KeyFrameStateHolder(KeyFrameState.SELECTING, result.getKeyFrame());
                        }
                    }
                }
            }
        }
        // Only the state is used below; the key frame stored in the holder for SELECTING is not
        // read here.
        KeyFrameState state = holder.keyFrameState;
        //禁用添加按钮
        if(state == KeyFrameState.DISABLE){
            setEnabled(false);
        }else {
            //开启按钮
            setEnabled(true);
            //当前选中关键帧可删除关键帧
            if(state == KeyFrameState.SELECTING){
                isAddMode = false;
                setIcon(mDelIcon);
            }else {
                isAddMode = true;
                setIcon(mAddIcon);
            }
        }
    }

    /**
     * Same mapping as the other overload, but the state is read ready-made from the seek
     * presenter's key-frame info.
     */
    public void checkKeyFrameState(VideoEditPresenter presenter) {
        KeyFrameState state = presenter.seekPresenter.getKeyFrameInfo().state;
        //禁用添加按钮
        if(state == KeyFrameState.DISABLE){
            setEnabled(false);
        }else {
            //开启按钮
            setEnabled(true);
            //当前选中关键帧可删除关键帧
            if(state == KeyFrameState.SELECTING){
                isAddMode = false;
                setIcon(mDelIcon);
            }else {
                isAddMode = true;
                setIcon(mAddIcon);
            }
        }
    }

    public boolean isAddMode() {
        return isAddMode;
    }

    /**
     * This and setCanDelete set the mode directly, skipping any state check, and always enable the
     * button.
     */
    public void setCanAdd() {
        setEnabled(true);
        isAddMode = true;
        setIcon(mAddIcon);
    }

    public void setCanDelete() {
        setEnabled(true);
        isAddMode = false;
        setIcon(mDelIcon);
    }
}
