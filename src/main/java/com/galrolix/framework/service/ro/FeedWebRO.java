package com.galrolix.framework.service.ro;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Serializable record of a single feed entry: identifiers, display content, action strings, dates,
 * and lists of item and action objects. The deprecated like and comment counters are still stored
 * and exposed through their accessors. Only setContent changes its input: it converts newlines
 * into HTML line breaks before storing the text.
 */
public class FeedWebRO implements Serializable
{
	/**
	 * A fixed serialVersionUID of 1 keeps already-serialized instances readable as long as the
	 * field layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	
	private Long feedId;
    private String content;
    private String thumbnailUrl;
	private String action;
	private String deleteAction;
	private String groupName;
	private String groupAction;
	private String reportAction;
	private String updateAction;
	/**
	 * The type is held as a plain String, not as the FeedWebTypeRO enum declared below.
	 */
	private String type;
	private String analyticsName;
	private String profileType;
	private Date date;
	private Date dateNext;
    @Deprecated
	private String commentAction;
    @Deprecated
	private Integer likesCount;
    @Deprecated
	private Boolean isProfileLike;
    @Deprecated
	private String likeAction;
    @Deprecated
	private Integer commentsCount;
	
	/**
	 * Both lists start empty and non-null, but their setters accept null, so callers that replace
	 * them must not pass null if readers iterate without checking.
	 */
	private List<FeedWebItemRO> items = new ArrayList<FeedWebItemRO>();
	private List<ActionRO> actions = new ArrayList<ActionRO>();
	
	/**
	 * Enumerates the kinds of feed entry. Nothing in this class converts between it and the String
	 * type field.
	 */
	public enum FeedWebTypeRO
	{
		PROFILE_CREATED, PROFILE_MODIFIED, RECOMMENDATION, SUBSCRIPTION, POST_SENT, MEDIA_ADDED
	}
	
    public Long getFeedId()
    {
        return feedId;
    }

    public void setFeedId(Long feedId)
    {
        this.feedId = feedId;
    }
	
	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		// Every "\n" becomes "<br/>", so "a\nb" is stored as "a<br/>b". A "\r\n" pair leaves the
		// "\r" behind as "\r<br/>". A null argument is stored as null.
		this.content = content != null ? content.replace("\n", "<br/>") : content;
	}

    public String getThumbnailUrl()
    {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl)
    {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getAction()
	{
		return action;
	}

	public void setAction(String action)
	{
		this.action = action;
	}

	public String getDeleteAction()
	{
		return deleteAction;
	}
	
	public String getGroupName()
    {
		return groupName;
	}

	public void setGroupName(String groupName)
    {
		this.groupName = groupName;
	}

	public String getGroupAction()
    {
		return groupAction;
	}

	public void setGroupAction(String groupAction)
    {
		this.groupAction = groupAction;
	}

	public void setDeleteAction(String deleteAction)
	{
		this.deleteAction = deleteAction;
	}

	public String getReportAction()
	{
		return reportAction;
	}

	public void setReportAction(String reportAction)
	{
		this.reportAction = reportAction;
	}

	public String getUpdateAction()
	{
		return updateAction;
	}

	public void setUpdateAction(String updateAction)
	{
		this.updateAction = updateAction;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getAnalyticsName()
	{
		return analyticsName;
	}
    
	public void setAnalyticsName(String analyticsName)
	{
		this.analyticsName = analyticsName;
	}

	public String getProfileType()
	{
		return profileType;
	}

	public void setProfileType(String profileType)
	{
		this.profileType = profileType;
	}

	public Date getDate()
	{
		return date;
	}

	public void setDate(Date date)
	{
		this.date = date;
	}

	public Date getDateNext()
	{
		return dateNext;
	}

	public void setDateNext(Date dateNext)
	{
		this.dateNext = dateNext;
	}

	@Deprecated
	public Integer getLikesCount()
    {
		return likesCount;
	}
    
	@Deprecated
    public void setLikesCount(Integer likesCount)
	{
		this.likesCount = likesCount;
	}

	@Deprecated
    public Boolean getIsProfileLike()
	{
		return isProfileLike;
	}
    
	@Deprecated
    public void setIsProfileLike(Boolean isProfileLike)
	{
		this.isProfileLike = isProfileLike;
	}

	@Deprecated
    public String getLikeAction()
	{
		return likeAction;
	}
    
	@Deprecated
    public void setLikeAction(String likeAction)
	{
		this.likeAction = likeAction;
	}

	@Deprecated
    public Integer getCommentsCount()
	{
		return commentsCount;
	}
    
	@Deprecated
    public void setCommentsCount(Integer commentsCount)
	{
		this.commentsCount = commentsCount;
	}
    
	@Deprecated
    public String getCommentAction()
    {
        return commentAction;
    }
    
    @Deprecated
    public void setCommentAction(String commentAction)
    {
        this.commentAction = commentAction;
    }
    
    public List<FeedWebItemRO> getItems()
    {
		return items;
	}
    
    /**
     * The given list is stored as-is. Serializing this object then succeeds only if every element
     * in it, and in actions, is itself Serializable.
     */
    public void setItems(List<FeedWebItemRO> items) 
    {
		this.items = items;
	}

    public List<ActionRO> getActions()
    {
        return actions;
    }
    
    public void setActions(List<ActionRO> actions)
    {
        this.actions = actions;
    }
}
