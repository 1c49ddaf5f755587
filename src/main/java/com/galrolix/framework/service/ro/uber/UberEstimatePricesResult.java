package com.galrolix.framework.service.ro.uber;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the Uber API for price estimates (GET estimates/price).
 */
public class UberEstimatePricesResult {

	@SerializedName("prices")
	public List<UberEstimatePriceRO> uberEstimatePriceROs;

	/**
	 * One product's price estimate; estimatePrice is Uber's formatted range, e.g. "€10-13".
	 */
	public static class UberEstimatePriceRO {

		@SerializedName("product_id")
		public String productId;

		@SerializedName("estimate")
		public String estimatePrice;
	}
}
