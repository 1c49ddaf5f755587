/*
 * Read-only holder of what a share shows: link, title, caption, description and picture link,
 * exposed through getters with no setters.
 */
package com.galrolix.framework.service.ro;

/**
 * Content to share on a social network.
 */
public class ShareContentRO {

	private String url;

	private String title;

	private String caption;

	private String description;

	private String pictureUrl;

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}

	public String getCaption() {
		return caption;
	}

	public String getDescription() {
		return description;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

}
