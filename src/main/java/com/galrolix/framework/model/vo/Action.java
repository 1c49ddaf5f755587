/*
 * Holds one feed action (comment, like, dislike or share) with its target URL, count and executed
 * flag, and turns these into display text. Setting the executed flag also rewrites the URL of
 * likes and dislikes so that it points to the opposite operation. getDisplayValue picks a singular
 * or plural string resource from the count. The type must be set before setExecuted is called, or
 * the URL is left unchanged.
 */
package com.galrolix.framework.model.vo;

import com.galrolix.framework.R;
import com.galrolix.framework.utils.Resources;

public class Action
{
	private ActionType type;
	private String url;
	private Integer count;
	private boolean executed;
	
	public ActionType getType() {
		return type;
	}
	public void setType(ActionType type) {
		this.type = type;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public Integer getCount() {
		return count;
	}
	public void setCount(Integer count) {
		this.count = count;
	}
	public boolean isExecuted() {
		return executed;
	}
	public void setExecuted(boolean executed) {
		this.executed = executed;
		this.setURLWithExecuted(executed);
	}
	/**
	 * For LIKE and DISLIKE, every "add" in the URL becomes "remove" once the action is executed,
	 * and the reverse when it is not. For example, "like/add" becomes "like/remove". The URL must
	 * already be set for these two types.
	 */
	private void setURLWithExecuted(boolean executed) {
		if(type != null) {
			switch (type) {
			case LIKE:
			case DISLIKE:
				if(executed)
					url = url.replace("add", "remove");
				else
					url = url.replace("remove", "add");
				break;
			default:
				break;
			}					
		}
		
	}
	
	/**
	 * The plural resource is used only when count > 1, so null, 0 or 1 give the singular form. A
	 * null count passes "" as the value. SHARE ignores the count. The type must be set, because a
	 * switch on a null enum throws NullPointerException.
	 */
	public String getDisplayValue() {
		String result = null;
		String value = "";
		if(count != null)
			value = count.toString();
		
		switch (getType()) {
		case SHARE:
			result = Resources.StringResources.SHARE;
			break;
				
		case COMMENT:
			if(count != null && count > 1) 
				result = Resources.StringResources.FEEDS_FOOTERS_ACTION_VALUE(R.string.feeds_footers_comments, value);
			else
				result = Resources.StringResources.FEEDS_FOOTERS_ACTION_VALUE(R.string.feeds_footers_comment, value);
		
			break;
		case DISLIKE:
			if(count != null && count > 1) 
				result = Resources.StringResources.FEEDS_FOOTERS_ACTION_VALUE(R.string.feeds_footers_dislikes, value);
			else
				result = Resources.StringResources.FEEDS_FOOTERS_ACTION_VALUE(R.string.feeds_footers_dislike, value);
			
			break;
		case LIKE:
			if(count != null && count > 1) 
				result = Resources.StringResources.FEEDS_FOOTERS_ACTION_VALUE(R.string.feeds_footers_likes, value);
			else
				result = Resources.StringResources.FEEDS_FOOTERS_ACTION_VALUE(R.string.feeds_footers_like, value);
			
			break;
		}
		
		return result;
	}
	
	public enum ActionType {
		COMMENT, LIKE, DISLIKE, SHARE
	}
}
