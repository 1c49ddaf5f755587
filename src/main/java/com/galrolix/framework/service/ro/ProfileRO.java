/*
 * Holds profile data on top of CommonProfileRO: a function list, lists of friend, subscribed and
 * child ids as Long values, and lists of ProfileInfoRO entries for subscribed and subscriber
 * profiles. Accessors read and write the fields directly with no copying.
 */
package com.galrolix.framework.service.ro;

import java.util.ArrayList;
import java.util.List;

public class ProfileRO extends CommonProfileRO {

	/**
	 * The only field with a starting value is an empty ArrayList, so getFunctionList is non-null
	 * until a setter passes null.
	 */
	private List<FunctionRO> functionList = new ArrayList<FunctionRO>();

	/**
	 * Null until set; each list has its own setter, so filling one says nothing about the others.
	 */
	private List<Long> publicFriendIds;

	private List<Long> publicSubscribedIds;

	private List<Long> childrenIds;

	private List<ProfileInfoRO> publicSubscribed;

	private List<ProfileInfoRO> publicSubscribers;

	public List<FunctionRO> getFunctionList() {
		return functionList;
	}

	public void setFunctionList(List<FunctionRO> functionList) {
		this.functionList = functionList;
	}

	public List<Long> getPublicFriendIds() {
		return publicFriendIds;
	}

	public void setPublicFriendIds(List<Long> publicFriendIds) {
		this.publicFriendIds = publicFriendIds;
	}

	public List<Long> getPublicSubscribedIds() {
		return publicSubscribedIds;
	}

	public void setPublicSubscribedIds(List<Long> publicSubscribedIds) {
		this.publicSubscribedIds = publicSubscribedIds;
	}

	public List<Long> getChildrenIds() {
		return childrenIds;
	}

	public void setChildrenIds(List<Long> childrenIds) {
		this.childrenIds = childrenIds;
	}

	public List<ProfileInfoRO> getPublicSubscribed() {
		return publicSubscribed;
	}

	public void setPublicSubscribed(List<ProfileInfoRO> publicSubscribed) {
		this.publicSubscribed = publicSubscribed;
	}

	public List<ProfileInfoRO> getPublicSubscribers() {
		return publicSubscribers;
	}

	public void setPublicSubscribers(List<ProfileInfoRO> publicSubscribers) {
		this.publicSubscribers = publicSubscribers;
	}

}
