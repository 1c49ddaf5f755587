package com.galrolix.framework.component.quickaction3d;

/**
 * One entry of a QuickAction popup: an id given back on click, and its title.
 */
public class QuickActionItem {

	private final int actionId;
	private final String title;

	public QuickActionItem(int actionId, String title) {
		this.actionId = actionId;
		this.title = title;
	}

	public int getActionId() {
		return actionId;
	}

	public String getTitle() {
		return title;
	}
}
