package com.galrolix.framework.service.ro;

/**
 * Request body of a recommendation.
 */
public class RecommendationRO {

	private Long profileId;

	private String phone;

	private String status;

	public Long getProfileId() {
		return profileId;
	}

	public void setProfileId(Long profileId) {
		this.profileId = profileId;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
