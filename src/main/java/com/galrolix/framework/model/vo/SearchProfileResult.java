package com.galrolix.framework.model.vo;

import java.util.List;

/**
 * A profile found by a server search, as shown by SearchProfileAdapter: its picture and up to
 * five function thumbnails.
 */
public class SearchProfileResult {

	private Long profileId;

	private String displayName;

	private String city;

	private String pictureUrl;

	private List<String> functionThumbnailUrls;

	public Long getProfileId() {
		return profileId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getCity() {
		return city;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public List<String> getFunctionThumbnailUrls() {
		return functionThumbnailUrls;
	}
}
