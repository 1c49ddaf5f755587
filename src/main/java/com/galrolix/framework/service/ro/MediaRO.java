/*
 * Holds one parsed media with its own actions. It is Serializable so that cached feed items, which
 * contain medias, can be written whole.
 */
package com.galrolix.framework.service.ro;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Media (photo) of a profile. Serializable because it is reached from cached feed items.
 */
public class MediaRO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long mediaId;

	private Long profileId;

	private String analyticsName;

	private String displayName;

	private String url;

	private String thumbnailUrl;

	private Date created;

	/**
	 * A primitive, false when the answer omits it.
	 */
	private boolean owner;

	/**
	 * ActionRO is Serializable, which lets this list be cached with the media.
	 */
	private List<ActionRO> actions;

	public Long getMediaId() {
		return mediaId;
	}

	public Long getProfileId() {
		return profileId;
	}

	public String getAnalyticsName() {
		return analyticsName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getUrl() {
		return url;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public Date getCreated() {
		return created;
	}

	public boolean isOwner() {
		return owner;
	}

	public List<ActionRO> getActions() {
		return actions;
	}

}
