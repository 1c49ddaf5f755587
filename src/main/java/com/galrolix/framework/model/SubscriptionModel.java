package com.galrolix.framework.model;

import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.model.vo.ProfileListItem;
import com.galrolix.framework.model.vo.Subscription;

/**
 * Singleton holding the sign-up flow in progress: what the user typed, the areas (zones) offered
 * and the area suggested for the user's position. init() starts a new flow.
 */
public class SubscriptionModel {

	/**
	 * Sort orders of subscriber and subscription lists; sent by name as the "sortField" parameter.
	 */
	public enum SortField {
		DISPLAY_NAME,
		START_DATE
	}

	private static SubscriptionModel _instance;

	private Subscription subscription = new Subscription();

	private ProfileList profileListAreas;

	private ProfileListItem suggestedArea;

	public static synchronized SubscriptionModel getInstance() {
		if (_instance == null) {
			_instance = new SubscriptionModel();
		}
		return _instance;
	}

	private SubscriptionModel() {
	}

	/**
	 * Forgets the previous flow: empty subscription, no areas, no suggestion.
	 */
	public void init() {
		subscription = new Subscription();
		profileListAreas = null;
		suggestedArea = null;
	}

	public Subscription getSubscription() {
		return subscription;
	}

	public ProfileList getProfileListAreas() {
		return profileListAreas;
	}

	public void setProfileListAreas(ProfileList profileListAreas) {
		this.profileListAreas = profileListAreas;
	}

	public ProfileListItem getSuggestedArea() {
		return suggestedArea;
	}

	public void setSuggestedArea(ProfileListItem suggestedArea) {
		this.suggestedArea = suggestedArea;
	}
}
