/*
 * Holds one static helper that hands the empty-string test to Android's TextUtils.
 */
package com.galrolix.framework.utils;

import android.text.TextUtils;

public class StringTools {

	/**
	 * True for null or "".
	 */
	public static boolean stringIsEmpty(String string) {
		return TextUtils.isEmpty(string);
	}
}
