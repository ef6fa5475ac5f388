/*
 * Maps each timeline editing mode to four things: the track drawer classes that are active, those
 * that are suspended, the clip classes that accept touch, and the vertical drawing order. The base
 * methods give the defaults. Constants override them either by calling super and appending to the
 * result, or by building their own lists. Every call returns a newly built list, so callers can
 * change it without affecting later calls.
 */
package com.eltator.library.video.widget.seek.module.thumbnail.normal;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.PasterClip;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.bean.clip.VideoFxClip;

import app.video.render.track.AbstractTrackDrawer;
import app.seek.audio.track.AudioTrackLayer;
import app.paster.sticker.PasterTrackFactory;
import app.video.anim.combo.MaskAnimDrawer;
import app.timeline.master.MasterTrackPanel;
import app.editor.pip.PicInPicDrawerProvider;

import java.util.ArrayList;
import java.util.List;

public enum  DrawerMode {
    /**
     * Adds the picture-in-picture provider to the default drawers; touchable clips stay null.
     */
    MASTER {
        @Override
        public List<Class<? extends AbstractTrackDrawer>> getActiveDrawers() {
            List<Class<? extends AbstractTrackDrawer>> drawers = super.getActiveDrawers();
            drawers.add(PicInPicDrawerProvider.class);
            return drawers;
        }
    },

    /**
     * Uses the same active drawers as MASTER but adds a touchable set of four clip types.
     */
    PIC_IN_PIC {
        @Override
        public List<Class<? extends AbstractTrackDrawer>> getActiveDrawers() {
            List<Class<? extends AbstractTrackDrawer>> drawers = super.getActiveDrawers();
            drawers.add(PicInPicDrawerProvider.class);
            return drawers;
        }

        @Override
        public List<Class<? extends Clip>> getTouchableClips() {
            List<Class<? extends Clip>> clips = new ArrayList<>();
            clips.add(Master.class);
            clips.add(PicInPic.class);
            clips.add(PasterClip.class);
            clips.add(VideoFxClip.class);
            return clips;
        }
    },

    /**
     * Uses the same drawer set as MASTER; touchable clips stay null.
     */
    REPLACING {
        @Override
        public List<Class<? extends AbstractTrackDrawer>> getActiveDrawers() {
            List<Class<? extends AbstractTrackDrawer>> drawers = super.getActiveDrawers();
            drawers.add(PicInPicDrawerProvider.class);
            return drawers;
        }
    },

    /**
     * Replaces every default: only the audio layer is active, the mask-animation and paster
     * drawers are suspended, and tracks are drawn top to bottom.
     */
    AUDIO {
        @Override
        public List<Class<? extends AbstractTrackDrawer>> getActiveDrawers() {
            List<Class<? extends AbstractTrackDrawer>> drawers = new ArrayList<>();
            drawers.add(AudioTrackLayer.class);
            return drawers;
        }

        @Override
        public List<Class<? extends AbstractTrackDrawer>> getSuspendDrawers() {
            List<Class<? extends AbstractTrackDrawer>> drawers = new ArrayList<>();
            drawers.add(MaskAnimDrawer.class);
            drawers.add(PasterTrackFactory.class);
            return drawers;
        }

        @Override
        public DRAW_DIRECTION getTrackDrawDirection() {
            return DRAW_DIRECTION.TOP_TO_BOTTOM;
        }
    },

    /**
     * Adds the paster factory to the default drawers; touchable clips are the same four types as
     * in PIC_IN_PIC, in a different order.
     */
    PASTER {
        @Override
        public List<Class<? extends AbstractTrackDrawer>> getActiveDrawers() {
            List<Class<? extends AbstractTrackDrawer>> drawers = super.getActiveDrawers();
            drawers.add(PasterTrackFactory.class);
            return drawers;
        }

        @Override
        public List<Class<? extends Clip>> getTouchableClips() {
            List<Class<? extends Clip>> clips = new ArrayList<>();
            clips.add(Master.class);
            clips.add(PicInPic.class);
            clips.add(VideoFxClip.class);
            clips.add(PasterClip.class);
            return clips;
        }
    },

    /**
     * Adds the mask-animation drawer to the default drawers, with the same four touchable clip
     * types.
     */
    VIDEOEFFECT {

        @Override
        public List<Class<? extends AbstractTrackDrawer>> getActiveDrawers() {
            List<Class<? extends AbstractTrackDrawer>> drawers = super.getActiveDrawers();
            drawers.add(MaskAnimDrawer.class);
            return drawers;
        }

        @Override
        public List<Class<? extends Clip>> getTouchableClips() {
            List<Class<? extends Clip>> clips = new ArrayList<>();
            clips.add(Master.class);
            clips.add(PicInPic.class);
            clips.add(VideoFxClip.class);
            clips.add(PasterClip.class);
            return clips;
        }
    };

    /**
     * A fresh list is built on each call, so an overriding constant's append via super never leaks
     * into another call.
     */
    public List<Class<? extends AbstractTrackDrawer>> getActiveDrawers() {
        List<Class<? extends AbstractTrackDrawer>> drawers = new ArrayList<>();
        drawers.add(MasterTrackPanel.class);
        drawers.add(AudioTrackLayer.class);
        return drawers;
    }

    /**
     * Default suspended drawers are the same classes as the default active ones; only AUDIO
     * overrides this.
     */
    public List<Class<? extends AbstractTrackDrawer>> getSuspendDrawers() {
        List<Class<? extends AbstractTrackDrawer>> drawers = new ArrayList<>();
        drawers.add(MasterTrackPanel.class);
        drawers.add(AudioTrackLayer.class);
        return drawers;
    }

    /**
     * Returns null, not an empty list, for MASTER, REPLACING and AUDIO, so callers must check for
     * null.
     */
    public List<Class<? extends Clip>> getTouchableClips() {
        return null;
    }

    /**
     * Bottom to top unless a constant overrides it; only AUDIO does.
     */
    public DRAW_DIRECTION getTrackDrawDirection() {
        return DRAW_DIRECTION.BOTTOM_TO_TOP;
    }

    public enum DRAW_DIRECTION {
        TOP_TO_BOTTOM,
        BOTTOM_TO_TOP,
    }
}
