package com.galrolix.framework.service.ro;

/**
 * Request body of a recommendation.
 */
public class RecommendationRO {

	private Long profileId;

	private String phone;

	private String status;

}
