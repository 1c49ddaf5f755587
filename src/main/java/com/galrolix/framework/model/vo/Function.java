package com.galrolix.framework.model.vo;

import java.util.Map;

/**
 * A function attached to a profile, built from a FunctionEntity: its type (FunctionEntity.MAP,
 * WEB, REST...) decides how it is executed, and its parameters are keyed by name.
 */
public class Function {

	private String name;

	private String type;

	private String pictureUrl;

	private String thumbnailUrl;

	private Map<String, String> parameters;

	private Profile profile;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public Map<String, String> getParameters() {
		return parameters;
	}

	public void setParameters(Map<String, String> parameters) {
		this.parameters = parameters;
	}

	public void setProfile(Profile profile) {
		this.profile = profile;
	}
}
