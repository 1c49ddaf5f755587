package com.galrolix.framework.service.ro;

import java.util.Date;

/**
 * Mutable holder for the filters of a feed query: flags, group and post keys, a display mode, a
 * scoring type, paging values and a date. Its only logic is in getPostKeys and
 * getExcludedPostKeys. They split the matching comma-separated key string into an array on first
 * read and cache the result.
 */
public class FeedDataRO
{
	/**
	 * Most flags are boxed Booleans that stay null until set. The is* getters return them
	 * unchanged, so using one directly in an if statement throws NullPointerException when it is
	 * unset.
	 */
	private Boolean group;
	private Boolean external;
	private Boolean allZones;
	private String groupKey;
	
	private String postKey;
	private String[] postKeys;
	private String excludedPostKey;
	private String[] excludedPostKeys;
	private Boolean excludedPublic;
	private Boolean post;
	private Boolean html;
    private Boolean comment;
	private Boolean media;
	private Boolean subscribers;
	
	private PostDisplayModeRO postDisplayMode;
	
	private ActionRO.ActionTypeRO scoringType;
	
	private Long startIndex;
    private Long nbResult;
    private Date date = null;
    
	/**
	 * These are the display modes a query can ask for. The field holding one stays null when none
	 * is set.
	 */
	public static enum PostDisplayModeRO
	{
		DEFAULT, NEWS, ARTICLE
	};
    
    public Boolean isHtml()
    {
        return html;
    }

    public void setHtml(Boolean html)
    {
        this.html = html;
    }

    public Boolean isComment()
    {
        return comment;
    }

    public void setComment(Boolean comment)
    {
        this.comment = comment;
    }

	public Long getStartIndex()
	{
		return startIndex;
	}
    public void setStartIndex(Long startIndex)
	{
		this.startIndex = startIndex;
	}
    public Long getNbResult()
	{
		return nbResult;
	}
    public void setNbResult(Long nbResult)
	{
		this.nbResult = nbResult;
	}
    public Date getDate()
    {
        return date;
    }
    public void setDate(Date date)
    {
        this.date = date;
    }
    public Boolean getExternal()
    {
        return external;
    }

    public void setExternal(Boolean external)
    {
        this.external = external;
    }

	public Boolean isGroup()
	{
		return group;
	}

	public void setGroup(Boolean group)
	{
		this.group = group;
	}

	public Boolean isAllZones()
	{
		return allZones;
	}

	public void setAllZones(Boolean allZones)
	{
		this.allZones = allZones;
	}

	public String getGroupKey()
	{
		return groupKey;
	}

	public void setGroupKey(String groupKey)
	{
		this.groupKey = groupKey;
	}

	public String getPostKey()
	{
		return postKey;
	}

	public void setPostKey(String postKey)
	{
		this.postKey = postKey;
	}

	/**
	 * Computed lazily: if no array was set, a non-blank postKey is split on commas, so "a,b" gives
	 * ["a","b"]. Pieces are not trimmed, so "a, b" gives "a" and " b". The array is cached, so a
	 * later setPostKey has no effect once this has run. A null or blank postKey leaves the result
	 * null.
	 */
	public String[] getPostKeys()
	{
		if (postKeys == null) 
		{
			if ((postKey != null) && (!postKey.trim().equals("")))
				postKeys = postKey.split(",");
		}
		
		return postKeys;
	}

	public void setPostKeys(String[] postKeys)
	{
		this.postKeys = postKeys;
	}
	
	public String getExcludedPostKey()
	{
		return excludedPostKey;
	}

	public void setExcludedPostKey(String excludedPostKey)
	{
		this.excludedPostKey = excludedPostKey;
	}

	/**
	 * This follows the same lazy split-and-cache rule as getPostKeys, applied to excludedPostKey.
	 * With excludedPostKey "x,y,z" and no array set, it returns three keys. A blank string returns
	 * null.
	 */
	public String[] getExcludedPostKeys()
	{
		if (excludedPostKeys == null) 
		{
			if ((excludedPostKey != null) && (!excludedPostKey.trim().equals("")))
				excludedPostKeys = excludedPostKey.split(",");
		}
		
		return excludedPostKeys;
	}

	public void setExcludedPostKeys(String[] excludedPostKeys)
	{
		this.excludedPostKeys = excludedPostKeys;
	}

	public Boolean isExcludedPublic()
	{
		return excludedPublic;
	}

	public void setExcludedPublic(Boolean excludedPublic)
	{
		this.excludedPublic = excludedPublic;
	}

	public Boolean isPost()
	{
		return post;
	}

	public void setPost(Boolean post)
	{
		this.post = post;
	}

	public Boolean isMedia()
	{
		return media;
	}

	public void setMedia(Boolean media)
	{
		this.media = media;
	}

	public Boolean isSubscribers()
	{
		return subscribers;
	}

	public void setSubscribers(Boolean subscribers)
	{
		this.subscribers = subscribers;
	}

	public ActionRO.ActionTypeRO getScoringType()
	{
		return scoringType;
	}

	public void setScoringType(ActionRO.ActionTypeRO scoringType)
	{
		this.scoringType = scoringType;
	}

	public PostDisplayModeRO getPostDisplayMode()
	{
		return postDisplayMode;
	}

	public void setPostDisplayMode(PostDisplayModeRO postDisplayMode)
	{
		this.postDisplayMode = postDisplayMode;
	}
}
