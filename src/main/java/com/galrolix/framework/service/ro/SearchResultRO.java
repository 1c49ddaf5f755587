package com.galrolix.framework.service.ro;

import java.util.List;

/**
 * Answer of the company search: the total number of matches and the page of results.
 */
public class SearchResultRO {

	private Integer total;

	private List<ProfileInfoRO> results;

}
