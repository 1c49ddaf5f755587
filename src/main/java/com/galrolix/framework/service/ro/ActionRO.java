package com.galrolix.framework.service.ro;

import java.io.Serializable;

/**
 * Action offered on a feed, feed item or media (comment, like, dislike, share). url is the
 * action URL the app parses (see FeedModel), count the current number, executed whether the user
 * already did it. Serializable because feeds are cached on disk.
 */
public class ActionRO implements Serializable {

	private static final long serialVersionUID = 1L;

	public enum ActionTypeRO {
		COMMENT, LIKE, DISLIKE, SHARE
	}

	private ActionTypeRO type;

	private String url;

	private Integer count;

	private boolean executed;

	public ActionTypeRO getType() {
		return type;
	}

	public void setType(ActionTypeRO type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public boolean isExecuted() {
		return executed;
	}

	public void setExecuted(boolean executed) {
		this.executed = executed;
	}

}
