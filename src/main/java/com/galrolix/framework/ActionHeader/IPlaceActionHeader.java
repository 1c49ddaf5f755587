package com.galrolix.framework.ActionHeader;

import com.galrolix.framework.model.vo.Profile;

/**
 * Action header of a place page. PlaceFragment builds it from a single Context constructor, then
 * calls bind and bindProperties.
 */
public interface IPlaceActionHeader extends IActionHeader {

	public void bindProperties(Profile profile);
}
