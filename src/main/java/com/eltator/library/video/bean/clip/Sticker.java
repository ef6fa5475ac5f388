/*
 * Sticker is a touchable paster clip that holds a sticker attach item, a flip flag, an opacity and
 * an optional icon bitmap reference. Callers usually build it with an in point and end, then call
 * setAttachItem, which sets the timing again from the item. clone and copy give the copy its own
 * clone of the attach item, but the copy shares the icon reference with the original.
 */
package com.eltator.library.video.bean.clip;

import android.graphics.Bitmap;

import com.eltator.library.video.bean.attachitem.StickerAttachItem;

import app.media.library.video.touch.Touchable;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 贴纸
 *
 *
 */

public class Sticker extends PasterClip implements Touchable {
	private StickerAttachItem mAttachItem;

	/**
	 * Transient, so Java serialization leaves it out and it is null after deserialization until
	 * setIconRef is called. copy passes the same AtomicReference object to the clone, so a bitmap
	 * set through one sticker is seen by both.
	 */
	private transient AtomicReference<Bitmap> mIconRef;
	private boolean mFlip = false;

	/* 贴纸透明度，默认为1 */
	private float mOpacity = 1.0f;

	public Sticker(long inPoint, long end) {
		super();
		setInPoint(inPoint);
		setEnd(end);
		setShowing(true);
	}

	/**
	 * Used only by clone, which then fills every field through copy.
	 */
	private Sticker() {
		super();
	}

	@Override
	public boolean canTouch() {
		return true;
	}

	@Override
	public StickerAttachItem getAttachItem() {
		// The stored item is passed through attributeIntercept, so the result may differ from the
		// raw field that getOriginAttachItem returns.
		return attributeIntercept.interceptAttachItem(this, mAttachItem);
	}

	@Override
	public StickerAttachItem getOriginAttachItem() {
		return mAttachItem;
	}

	@Override
	public Class getBaseClass() {
		return Sticker.class;
	}

	@Override
	public Clip clone(boolean autoCrition) {
		Sticker clone = new Sticker();
		clone.copy(this, autoCrition);
		return clone;
	}

	@Override
	public void copy(Clip in, boolean autoCrition) {
		super.copy(in, autoCrition);
		if (in instanceof Sticker) {
			Sticker org = (Sticker) in;
			// When the source has no attach item, this sticker keeps its current item and does not
			// clear it.
			if (org.mAttachItem != null) {
				mAttachItem = org.mAttachItem.clone();
			}
			mFlip = org.mFlip;
			mIconRef = org.mIconRef;
			mOpacity = org.mOpacity;
		}
	}

	public void setFlip(boolean flip) {
		mFlip = flip;
	}

	public boolean isFlip() {
		return mFlip;
	}

	@Override
	public void setVisible(boolean visible) {
		this.isVisible = visible;
	}

	public AtomicReference<Bitmap> getIconRef() {
		return mIconRef;
	}

	public void setIconRef(AtomicReference<Bitmap> iconRef) {
		mIconRef = iconRef;
	}

	public void setAttachItem(StickerAttachItem item) {
		mAttachItem = item;
		// The end comes from the item's initial duration and the start is reset to 0 afterwards,
		// so any earlier start or end is replaced.
		setEnd(item.getInitializeDuration());
		setStart(0);
	}

	public float getOpacity() {
		return mOpacity;
	}

	public void setOpacity(float opacity) {
		this.mOpacity = opacity;
	}

}
