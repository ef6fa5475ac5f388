/*
 * Abstract base for the drawing module of a clip-touch group: a ChildModule typed by its
 * presenter, drawer and toucher peers and parent modules, that also draws clips.
 */
package app.seek.clip.touch;

import com.eltator.library.video.bean.clip.Clip;

import video.seek.module.ChildModule;
import video.seek.module.SeekModule;

public abstract class ClipDrawer<CLIP extends Clip, PRESENTER extends ClipPresenter, DRAWER extends ClipDrawer, TOUCHER extends ClipToucher, PARENT_PRESENTER extends SeekModule, PARENT_DRAWER extends SeekModule, PARENT_TOUCHER extends SeekModule> extends ChildModule<PRESENTER, DRAWER, TOUCHER, PARENT_PRESENTER, PARENT_DRAWER, PARENT_TOUCHER> implements ClipDrawable<CLIP> {
}
