package com.galrolix.framework.model.vo;

import com.galrolix.framework.dao.entity.SubscriptionStatus;

/**
 * Subscription state of the user towards one profile, kept by FriendshipModel under the profile
 * id.
 */
public class Friendship {

	private SubscriptionStatus status;

	public SubscriptionStatus getStatus() {
		return status;
	}

	public void setStatus(SubscriptionStatus status) {
		this.status = status;
	}
}
