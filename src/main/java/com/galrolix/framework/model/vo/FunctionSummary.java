package com.galrolix.framework.model.vo;

/**
 * Light function descriptor attached to a ProfileSummary: name and thumbnail shown in profile
 * cells.
 */
public class FunctionSummary {

	private String name;

	private String thumbnailUrl;

	public void setName(String name) {
		this.name = name;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}
}
