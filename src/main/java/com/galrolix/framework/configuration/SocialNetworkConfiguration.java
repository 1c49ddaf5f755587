package com.galrolix.framework.configuration;

/**
 * Login and share settings common to every social network. The login screen shows one button per
 * network whose connection is enabled, placed in the slot given by orderNum (0 to 3).
 */
public class SocialNetworkConfiguration {

	private boolean connectEnabled;
	private boolean shareEnabled;
	private int orderNum;

	/**
	 * Connection and sharing start disabled.
	 * @param orderNum	default slot of the login button, distinct per network
	 */
	protected SocialNetworkConfiguration(int orderNum) {
		this.orderNum = orderNum;
	}

	public boolean isConnectEnabled() {
		return connectEnabled;
	}

	public void setConnectEnabled(boolean connectEnabled) {
		this.connectEnabled = connectEnabled;
	}

	public boolean isShareEnabled() {
		return shareEnabled;
	}

	public void setShareEnabled(boolean shareEnabled) {
		this.shareEnabled = shareEnabled;
	}

	public int getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}
}
