package com.galrolix.framework.service.ro;

/**
 * Request body of a new post: text, optional base64 picture and URL, post type key and the
 * profile it is posted on.
 */
public class PostRO {

	private String text;

	private String picture;

	private String url;

	private String postTypeKey;

	private Long targetId;

	public void setText(String text) {
		this.text = text;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setPostTypeKey(String postTypeKey) {
		this.postTypeKey = postTypeKey;
	}

	public void setTargetId(Long targetId) {
		this.targetId = targetId;
	}

}
