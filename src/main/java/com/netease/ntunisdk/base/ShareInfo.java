package com.netease.ntunisdk.base;

import android.graphics.Bitmap;

/**
 * What to share and where: the channel (108 Facebook, 111 Twitter, 121 Instagram), text, link,
 * and the image as a bitmap or a file path.
 */
public class ShareInfo {
	private int shareChannel;
	private String text;
	private String link;
	private String image;
	private Bitmap shareBitmap;

	public int getShareChannel() {
		return shareChannel;
	}

	public void setShareChannel(int shareChannel) {
		this.shareChannel = shareChannel;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public Bitmap getShareBitmap() {
		return shareBitmap;
	}

	public void setShareBitmap(Bitmap shareBitmap) {
		this.shareBitmap = shareBitmap;
	}
}
