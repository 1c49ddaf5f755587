package com.galrolix.framework.service.ro.uber;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the Uber API for pickup time estimates (GET estimates/time).
 */
public class UberTimesResult {

	@SerializedName("times")
	public List<UberTimeRO> uberTimeROs;

	/**
	 * One product's pickup estimate. estimate is in seconds; estimateTime and estimatePrice are not
	 * sent by Uber but filled in by the app (GetUberTimesTask, GetUberEstimatePricesTask).
	 */
	public static class UberTimeRO {

		@SerializedName("product_id")
		public String productId;

		@SerializedName("display_name")
		public String displayName;

		@SerializedName("estimate")
		public Integer estimate;

		public String estimateTime;

		public String estimatePrice;
	}
}
