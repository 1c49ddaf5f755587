package com.galrolix.framework.model.vo;

import android.text.Spannable;

/**
 * Footer row of a feed entry, with a second content/action pair besides FeedItem's own.
 */
public class FeedItemFooter extends FeedItem {

	private Spannable content2;
	private String action2;

	public FeedItemFooter(FeedItemType type) {
		super(type);
	}

	public void setContent2(Spannable content2) {
		this.content2 = content2;
	}

	public void setAction2(String action2) {
		this.action2 = action2;
	}
}
