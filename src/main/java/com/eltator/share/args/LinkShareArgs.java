/*
 * Mutable holder for a link share: title, description, link URL, and a preview image given either
 * as a URL or as raw bytes.
 */
package com.eltator.share.args;

public class LinkShareArgs {
	public LinkShareArgs() {
	}

	/**
	 * @param title
	 * @param des
	 * @param linkUrl
	 * @param imageUrl
	 */
	public LinkShareArgs(String title, String des, String linkUrl, String imageUrl) {
		super();
		this.title = title;
		this.des = des;
		this.linkUrl = linkUrl;
		// This constructor leaves image null, and the other leaves imageUrl null, so only one
		// image source is set at a time.
		this.imageUrl = imageUrl;
	}

	/**
	 * @param title
	 * @param des
	 */
	public LinkShareArgs(String title, String des, byte[] image, String linkUrl) {
		// The argument order differs from the other constructor: the image comes before linkUrl,
		// so swapping constructors can silently misplace strings.
		super();
		this.title = title;
		this.des = des;
		// The array is stored by reference, so later changes by the caller show through getImage.
		this.image = image;
		this.linkUrl = linkUrl;
	}

	private String title;
	private String des;

	public String getDes() {
		return des;
	}

	public byte[] getImage() {
		return image;
	}

	private byte[] image;
	private String linkUrl;
	private String imageUrl;

	public String getImageUrl() {
		return imageUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public void setImage(byte[] image) {
		this.image = image;
	}

	public void setImageUrl(String imgUrl) {
		this.imageUrl = imgUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
