/*
 * Plain holder for one album item: every member is a field with accessors and no checks, so the
 * getters hand back the same Date and List objects that were set.
 */
package com.galrolix.framework.model.vo;

import java.util.Date;
import java.util.List;

/**
 * A photo or video of a profile album, with its actions (comments, likes, dislikes, shares).
 */
public class Media {

	/**
	 * Boxed Long, so null means no id was set; compare ids with equals, not ==.
	 */
	private Long mediaId;

	/**
	 * Setter only: the owning profile id is written here but not read through this class.
	 */
	private Long profileId;

	private String analyticsName;

	private String displayName;

	private String url;

	private String thumbnailUrl;

	private Date created;

	private boolean owner;

	/**
	 * Null until setActions is called; changes made through getActions() alter this media's own
	 * list.
	 */
	private List<Action> actions;

	public Long getMediaId() {
		return mediaId;
	}

	public void setMediaId(Long mediaId) {
		this.mediaId = mediaId;
	}

	public void setProfileId(Long profileId) {
		this.profileId = profileId;
	}

	public String getAnalyticsName() {
		return analyticsName;
	}

	public void setAnalyticsName(String analyticsName) {
		this.analyticsName = analyticsName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public Date getCreated() {
		return created;
	}

	public void setCreated(Date created) {
		this.created = created;
	}

	public boolean isOwner() {
		return owner;
	}

	public void setOwner(boolean owner) {
		this.owner = owner;
	}

	public List<Action> getActions() {
		return actions;
	}

	public void setActions(List<Action> actions) {
		this.actions = actions;
	}
}
