package com.galrolix.framework.configuration;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registry of the header views to add, per header slot, on top of the screens having that slot.
 */
public class ActionHeaderView {

	/**
	 * Header slots.
	 */
	public enum Type {
		FEEDS_PROFILE,
		TALK_PROFILE
	}

	private Map<Type, List<Class<? extends View>>> actionHeaders = new HashMap<Type, List<Class<? extends View>>>();

	/**
	 * Headers of one slot are shown in the order they are added.
	 */
	public void addActionHeader(Type type, Class<? extends View> headerClass) {
		List<Class<? extends View>> headers = actionHeaders.get(type);
		if (headers == null) {
			headers = new ArrayList<Class<? extends View>>();
			actionHeaders.put(type, headers);
		}
		headers.add(headerClass);
	}

	/**
	 * Returns a copy; empty when no header is registered for the slot.
	 */
	public List<Class<? extends View>> getActionHeaders(Type type) {
		List<Class<? extends View>> headers = actionHeaders.get(type);
		return headers == null ? new ArrayList<Class<? extends View>>() : new ArrayList<Class<? extends View>>(headers);
	}
}
