/*
 * Mutable holder for the values of an event query: four date fields, three on/off flags, two
 * profile keys, paging values, a parent id and a parent flag. It has no logic beyond its
 * accessors, so every field reads back exactly what was last set.
 */
package com.galrolix.framework.service.ro;

import java.util.Date;

public class EventDataRO
{
	/**
	 * The four date fields start as null, so an unset date reads back as null rather than as a
	 * default time.
	 */
	private Date before = null;
	private Date after = null;
	private Date current = null;
	private Date day = null;
	
	/**
	 * These primitive flags default to false and can never be null, unlike the boxed fields below.
	 */
	private boolean allZones = false;
	private boolean myEvents = false;
	private boolean displaySections = false;
	
	private String profileTypeKey = null;
	private String parentProfileKey = null;
	
	/**
	 * The paging values are boxed Integers that stay null until set, so unboxing them before a
	 * setter has run throws NullPointerException.
	 */
	private Integer startIndex;
	private Integer nbResult;

    private Long parentId;
	
	/**
	 * This is a boxed Boolean with three states: null when never set, true, or false. Callers must
	 * check for null before unboxing it.
	 */
	private Boolean noParent;
	
	public Date getDay()
	{
		return day;
	}
	
	public void setDay(Date day)
	{
		this.day = day;
	}
	
	public Date getCurrent() 
	{
		return current;
	}
	
	public void setCurrent(Date current) 
	{
		this.current = current;
	}
	
	public Date getBefore() 
	{
		return before;
	}
	
	public void setBefore(Date before) 
	{
		this.before = before;
	}
	
	public Date getAfter()
	{
		return after;
	}
	
	public void setAfter(Date after) 
	{
		this.after = after;
	}
	
	public boolean isAllZones() 
	{
		return allZones;
	}
	
	public void setAllZones(boolean allZones) 
	{
		this.allZones = allZones;
	}
	
	public boolean isMyEvents() 
	{
		return myEvents;
	}
	
	public void setMyEvents(boolean myEvents) 
	{
		this.myEvents = myEvents;
	}
	
	public boolean isDisplaySections() 
	{
		return displaySections;
	}
	
	public void setDisplaySections(boolean displaySections)
	{
		this.displaySections = displaySections;
	}
	
	public String getProfileTypeKey() 
	{
		return profileTypeKey;
	}
	
	public void setProfileTypeKey(String profileTypeKey) 
	{
		this.profileTypeKey = profileTypeKey;
	}
	
	public String getParentProfileKey() 
	{
		return parentProfileKey;
	}
	
	public void setParentProfileKey(String parentProfileKey) 
	{
		this.parentProfileKey = parentProfileKey;
	}
    
    public Integer getStartIndex() 
    {
        return startIndex;
    }

    public void setStartIndex(Integer startIndex) 
    {
        this.startIndex = startIndex;
    }

    public Integer getNbResult() 
    {
        return nbResult;
    }

    public void setNbResult(Integer nbResult) 
    {
        this.nbResult = nbResult;
    }
    
    public Long getParentId()
    {
        return parentId;
    }
    
    public void setParentId(Long parentId)
    {
        this.parentId = parentId;
    }

    public Boolean getNoParent() 
    {
        return noParent;
    }

    public void setNoParent(Boolean noParent) 
    {
        this.noParent = noParent;
    }
    
    
}
