/*
 * Models one row of a feed. Its FeedItemType fixes what kind of row it is, and it also holds ids,
 * author and group details, date parts, styled text, image URLs, a list of Action entries and a
 * list of Media entries. Most members only store and return values. A few helpers answer questions
 * from that state: whether there is a delete action, a picture or a video, and which Action has a
 * given type. equals and hashCode define identity by feedId, so lists and hash sets treat two
 * items with the same feedId as one.
 */
package com.galrolix.framework.model.vo;

import android.text.Spannable;

import com.galrolix.framework.configuration.PictoConfiguration;

import java.util.Date;
import java.util.List;

public class FeedItem {
	
	/**
	 * The type is the only value set at construction. Every other reference field starts as null,
	 * and the boolean flags start as false.
	 */
	public FeedItem(FeedItemType type){
		this.type = type;
	}
	
	/**
	 * These are the kinds of feed row. The type is fixed by the constructor but can be changed
	 * later through setType.
	 */
	public enum FeedItemType {
		UNDEFINED,
		TITLE,
		FOOTER,
		PROFILE,
		POST,
		COMMENT,
		FUNCTION,
		PICTURE,
		PICTURE2,
		PICTURE3,
		PICTURE4,
		ARTICLE,
		SECTION,
        SEPARATOR
    }

    private FeedItemType type;
	/**
	 * Starts false explicitly, so a new item reports no further content until
	 * setHasNextContent(true) is called.
	 */
	private boolean hasNextContent = false;
	private Long feedId;
	private Long sharePostId;
	private Long currentProfileId;
	private Long commentId;
	private String webType;
	private String author;
	private String authorAction;
	private Long groupId;
	private String groupName;
	private String groupAction;
	private String action;
	private String deleteAction;
	private String reportAction;
	/**
	 * Starts false, so a date is shown for an item only when a caller turns it on.
	 */
	private boolean displayDate = false;
	private Date date;
	private String day;
	private String dayNumber;
	private String month;
	private Date dateNext;
	/**
	 * Spannable keeps styling spans, and the object is stored by reference, so spans added later
	 * through the same reference show up here.
	 */
	private Spannable contentShort;
	private Spannable content;
	private String title;
	private String analyticsName;
	private String profileType;
	private String thumbnailUrl;
	private String originalUrl;
	private String thumbnailUrl2;
	private String detail;
	private String detail2;
	/**
	 * Both lists stay null until set, and their getters hand back the stored list itself, so
	 * callers must check for null.
	 */
	private List<Action> actions;
	private List<Media> medias;
	private PictoConfiguration pictoConfigurationTitle;
	
	public FeedItemType getType() {
		return type;
	}
	public void setType(FeedItemType type) {
		this.type = type;
	}
	public boolean isHasNextContent() {
		return hasNextContent;
	}
	public void setHasNextContent(boolean hasNextContent) {
		this.hasNextContent = hasNextContent;
	}
	public Long getFeedId() {
		return feedId;
	}
	public void setFeedId(Long feedId) {
		this.feedId = feedId;
	}
	public Long getSharePostId() {
		return sharePostId;
	}
	public void setSharePostId(Long sharePostId) {
		this.sharePostId = sharePostId;
	}
	public Long getCurrentProfileId() {
		return currentProfileId;
	}
	public void setCurrentProfileId(Long currentProfileId) {
		this.currentProfileId = currentProfileId;
	}
	public Long getCommentId() {
		return commentId;
	}
	public void setCommentId(Long commentId) {
		this.commentId = commentId;
	}
	public boolean isDisplayDate() {
		return displayDate;
	}
	public void setDisplayDate(boolean displayDate) {
		this.displayDate = displayDate;
	}
	public Date getDate() {
		return date;
	}
	public void setDate(Date date) {
		this.date = date;
	}
	public String getDay() {
		return day;
	}
	public void setDay(String day) {
		this.day = day;
	}
	public String getDayNumber() {
		return dayNumber;
	}
	public void setDayNumber(String dayNumber) {
		this.dayNumber = dayNumber;
	}
	public String getMonth() {
		return month;
	}
	public void setMonth(String month) {
		this.month = month;
	}
	public Date getDateNext() {
		return dateNext;
	}
	public void setDateNext(Date dateNext) {
		this.dateNext = dateNext;
	}
	public Spannable getContentShort() {
		return contentShort;
	}
	public void setContentShort(Spannable contentShort) {
		this.contentShort = contentShort;
	}
	public Spannable getContent() {
		return content;
	}
	public void setContent(Spannable content) {
		this.content = content;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getAnalyticsName() {
		return analyticsName;
	}
	public void setAnalyticsName(String analyticsName) {
		this.analyticsName = analyticsName;
	}
	public String getProfileType() {
		return profileType;
	}
	public void setProfileType(String profileType) {
		this.profileType = profileType;
	}
	public String getThumbnailUrl() {
		return thumbnailUrl;
	}
	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}
	public String getOriginalUrl() {
		return originalUrl;
	}
	public void setOriginalUrl(String originalUrl) {
		this.originalUrl = originalUrl;
	}
	public String getThumbnailUrl2() {
		return thumbnailUrl2;
	}
	public void setThumbnailUrl2(String thumbnailUrl2) {
		this.thumbnailUrl2 = thumbnailUrl2;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public String getDetail2() {
		return detail2;
	}
	public void setDetail2(String detail2) {
		this.detail2 = detail2;
	}
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public String getDeleteAction() {
		return deleteAction;
	}
	
	public String getReportAction() {
		return reportAction;
	}
	
	public void setReportAction(String reportAction) {
		this.reportAction = reportAction;
	}

	public void setDeleteAction(String deleteAction) {
		this.deleteAction = deleteAction;
	}
	/**
	 * An action that is null, empty or whitespace-only counts as absent. For example, "  " gives
	 * true and "delete?id=3" gives false.
	 */
	public boolean hasNoDeleteAction() {
		return deleteAction == null ||  deleteAction.trim().equals("");
	}
	public String getGroupAction() {
		return groupAction;
	}
	public void setGroupAction(String groupAction) {
		this.groupAction = groupAction;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public List<Action> getActions() {
		return actions;
	}
	public void setActions(List<Action> actions) {
		this.actions = actions;
	}
	public List<Media> getMedias() {
		return medias;
	}
	public void setMedias(List<Media> medias) {
		this.medias = medias;
	}
	
	
	/**
	 * Scans the actions in list order and returns the first one whose type matches, or null when
	 * the list is null or nothing matches. Each Action in the list must have a non-null type,
	 * because getType().equals is called on it. If two actions share a type, only the earlier one
	 * is ever returned.
	 */
	public Action getAction(Action.ActionType actionType) {
		if(getActions() == null)
			return null;
		for(Action action : getActions()) {
			if(action.getType().equals(actionType))
				return action;
		}
		
		return null;
	}
	public String getWebType() {
		return webType;
	}
	public void setWebType(String webType) {
		this.webType = webType;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getAuthorAction() {
		return authorAction;
	}
	public void setAuthorAction(String authorAction) {
		this.authorAction = authorAction;
	}
	public Long getGroupId() {
		return groupId;
	}
	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}  
	
	/**
	 * True only for a thumbnail URL that is non-blank after trimming. originalUrl and
	 * thumbnailUrl2 are not looked at.
	 */
	public boolean hasPicture() {
		return this.getThumbnailUrl() != null && this.getThumbnailUrl().trim().length() > 0;
	}
	
	/**
	 * Checks the detail text, not a media entry. Any detail that is non-blank after trimming makes
	 * this true.
	 */
	public boolean hasVideo() {
		return this.getDetail() != null && this.getDetail().trim().length() > 0;
	}
	
	public PictoConfiguration getPictoConfigurationTitle() {
		return pictoConfigurationTitle;
	}
	public void setPictoConfigurationTitle(PictoConfiguration pictoConfiguration) {
		this.pictoConfigurationTitle = pictoConfiguration;
	}
	
	
	/**
	 * Two items with a feedId are equal when their feedId values are equal, whatever their type or content, so
	 * List.contains and indexOf match on feedId alone; an item without a feedId equals only itself.
	 */
	@Override
	public boolean equals(Object o) {
		// instanceof is false for null, so comparing with null gives false without a
		// NullPointerException.
		if(!(o instanceof FeedItem))
			return false;
		
		FeedItem item = (FeedItem)o;
		
		if(this.feedId == null)
			return this == item;
		
		// Long.equals compares numeric values, so two separately boxed ids such as 1000L still
		// match. When the other item has no feedId, the result is false.
		return this.feedId.equals(item.feedId);

	}

	@Override
	public int hashCode() {
		// Consistent with equals: items sharing a feedId get the same hash. Every item without a
		// feedId hashes to 0, so in a HashSet these share one bucket but stay distinct, since they
		// are equal only to themselves.
		return feedId == null ? 0 : feedId.hashCode();
	}

}
