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

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPostTypeKey() {
		return postTypeKey;
	}

	public void setPostTypeKey(String postTypeKey) {
		this.postTypeKey = postTypeKey;
	}

	public Long getTargetId() {
		return targetId;
	}

	public void setTargetId(Long targetId) {
		this.targetId = targetId;
	}

}
