/*
 * Carries the settings and results of one feed load: which posts to include or exclude, display
 * and filter flags, a key and a next key, an end-of-feed flag, and the list of loaded FeedItem
 * entries. Every field is public and most also have accessors, so code can read or write either
 * way and both routes touch the same state. Nothing here checks that the fields fit together or
 * does any work beyond storing and returning values.
 */
package com.galrolix.framework.model.vo;

import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.fragment.FeedFragmentBase;

import java.util.List;

public class FeedInfo 
{
	public FeedInfo(){}
	
	
	/**
	 * displayMode, loadComment, isGroup, timeType and external have no initial value and start as
	 * null. external has no accessor and is reached only through the public field.
	 */
	public FeedItemAdapter.FeedPostDisplayMode displayMode;
	public Boolean loadComment;
	public Boolean isGroup;
	public FeedItemAdapter.FeedDatetimeType timeType;
	public Boolean external;
	
	/**
	 * These getters return the Boolean wrapper, so a value never set comes back as null, and
	 * unboxing it in a condition throws NullPointerException.
	 */
	public Boolean getLoadComment() {
		return loadComment;
	}
	public void setLoadComment(Boolean loadComment) {
		this.loadComment = loadComment;
	}
	public Boolean getIsGroup() {
		return isGroup;
	}
	public void setIsGroup(Boolean isGroup) {
		this.isGroup = isGroup;
	}
	
	public FeedItemAdapter.FeedDatetimeType getTimeType() {
		return timeType;
	}
	public void setTimeType(FeedItemAdapter.FeedDatetimeType timeType) {
		this.timeType = timeType;
	}
	public FeedItemAdapter.FeedPostDisplayMode getDisplayMode() {
		return displayMode;
	}
	public void setDisplayMode(FeedItemAdapter.FeedPostDisplayMode displayMode) {
		this.displayMode = displayMode;
	}
	public Boolean getPost() {
		return post;
	}
	public void setPost(Boolean post) {
		this.post = post;
	}
	public Boolean getMedia() {
		return media;
	}
	public void setMedia(Boolean media) {
		this.media = media;
	}
	public Boolean getAllZones() {
		return allZones;
	}
	public void setAllZones(Boolean allZones) {
		this.allZones = allZones;
	}
	public Boolean getSubscribers() {
		return subscribers;
	}
	public void setSubscribers(Boolean subscribers) {
		this.subscribers = subscribers;
	}
	public Boolean getMargined() {
		return margined;
	}
	public void setMargined(Boolean margined) {
		this.margined = margined;
	}
	
	public String[] getPostKeys() {
		return postKeys;
	}

	/**
	 * The varargs parameter means a call with no arguments stores an empty array, not null. A
	 * caller that passes its own array shares it with this object, because the reference is stored
	 * as given.
	 */
	public void setPostKeys(String... postKeys) {
		this.postKeys = postKeys;
	}

	public String[] getExcludedPostKeys() {
		return excludedPostKeys;
	}

	/**
	 * Works like setPostKeys: an empty call stores a zero-length array, and a passed array is kept
	 * by reference.
	 */
	public void setExcludedPostKeys(String... excludedPostKeys) {
		this.excludedPostKeys = excludedPostKeys;
	}

	public Boolean isExcludedPublic() {
		return excludedPublic;
	}
	public void setExcludedPublic(Boolean excludedPublic) {
		this.excludedPublic = excludedPublic;
	}
	public String getGroupKey() {
		return groupKey;
	}
	public void setGroupKey(String groupKey) {
		this.groupKey = groupKey;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getNextKey() {
		return nextKey;
	}
	public void setNextKey(String nextKey) {
		this.nextKey = nextKey;
	}
	public Boolean getEndFeed() {
		return endFeed;
	}
	public void setEndFeed(Boolean endFeed) {
		this.endFeed = endFeed;
	}
	public Action.ActionType getScoringType() {
		return scoringType;
	}
	public void setScoringType(Action.ActionType scoreType) {
		this.scoringType = scoreType;
	}
	public FeedFragmentBase.Type getType() {
		return type;
	}
	public void setType(FeedFragmentBase.Type type) {
		this.type = type;
	}
	public List<FeedItem> getFeedItems() {
		return feedItems;
	}
	public void setFeedItems(List<FeedItem> feedItems) {
		this.feedItems = feedItems;
	}
	
	public String getRelatedArticlesCategoryProfileTypeKey() {
		return relatedArticlesCategoryProfileTypeKey;
	}

	public void setRelatedArticlesCategoryProfileTypeKey(
			String relatedArticlesCategoryProfileTypeKey) {
		this.relatedArticlesCategoryProfileTypeKey = relatedArticlesCategoryProfileTypeKey;
	}
	/**
	 * The fields from here on are the same state the accessors above read and write; fields
	 * declared after the methods are still initialised when the object is constructed.
	 */
	public List<FeedItem> feedItems;	
	public String key;
	public String nextKey;
    public String[] postKeys;
    public String[] excludedPostKeys;
    public String groupKey;
    public String relatedArticlesCategoryProfileTypeKey;
	/**
	 * Unlike the flags at the top, these start as false rather than null, so their getters give a
	 * usable value before any setter runs.
	 */
	public Boolean endFeed = false;
	public FeedFragmentBase.Type type;
	public Boolean excludedPublic = false;
	public Boolean margined = false;
	public Boolean media = false;
	public Boolean allZones = false;
	public Boolean subscribers = false;
	public Boolean post = false;
	/**
	 * Holds an Action.ActionType and starts as null until setScoringType is called.
	 */
	public Action.ActionType scoringType;
	
}
