package com.galrolix.framework.ActionHeader;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Default action header of place pages: the message and follow buttons of ActionMessageFollow.
 */
public class PlaceActionHeader extends ActionMessageFollow {

	public PlaceActionHeader(final Context pContext) {
		super(pContext);
	}

	public PlaceActionHeader(final Context pContext, final AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}
}
