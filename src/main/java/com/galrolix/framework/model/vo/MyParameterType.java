package com.galrolix.framework.model.vo;

/**
 * Kinds of MyParameter; each one gets its own editor in MyFunctionFragment.
 */
public enum MyParameterType {
	IDENTIFIER,
	NAME,
	EMAIL,
	URL,
	LOCATION,
	FACEBOOK,
	TWITTER,
	LINKEDIN,
	GOOGLEPLUS,
	TEXTAREA
}
