package com.galrolix.framework.service.ro;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Describes one named function: its type, its order, a parameter list and a list of child
 * functions. It is Comparable by order number, so sorting a list of these puts them in ascending
 * orderNum. A missing orderNum counts as 0.
 */
public class FunctionRO implements Comparable<FunctionRO>
{
	private String name;
	private FunctionTypeRO type;
	private Integer orderNum;
	/**
	 * Both lists start empty. The setters can replace them with null, while
	 * setParameterListFromMap never does.
	 */
	private List<ParameterRO> parameterList = new ArrayList<ParameterRO>();
	private List<FunctionRO> functionChildrenList = new ArrayList<FunctionRO>();
    private String pictureUrl;
    private String thumbnailUrl;
    
	public static enum FunctionTypeRO
	{
		DEFAULT, MAP, PROFILE, WEB, REST
	}
	
	public static enum VisibilityMode
	{
		
	}
	
	public static enum ConfigurationType
	{
		
	}

	public String getName()
    {
	    return name;
    }

	public void setName(String name)
    {
	    this.name = name;
    }

	public FunctionTypeRO getType()
    {
	    return type;
    }

	public void setType(FunctionTypeRO type)
    {
	    this.type = type;
    }

	public Integer getOrderNum()
    {
	    // A null orderNum reads as 0, so this getter never returns null, and compareTo can unbox
	    // it without a check.
	    return orderNum != null ? orderNum : 0;
    }

	public void setOrderNum(Integer orderNum)
    {
	    this.orderNum = orderNum;
    }

	public List<ParameterRO> getParameterList()
	{
		return parameterList;
	}

	public void setParameterList(List<ParameterRO> parameterList) 
	{
		this.parameterList = parameterList;
	}
	
	/**
	 * A null map leaves the current list unchanged. Otherwise the list is rebuilt from the map's
	 * values in the map's own iteration order, and the keys are dropped.
	 */
	public void setParameterListFromMap(Map<String, ParameterRO> parameterMap) 
	{
		if(parameterMap != null)
			this.parameterList = new ArrayList<ParameterRO>(parameterMap.values());
	}
	
	public List<FunctionRO> getFunctionChildrenList()
    {
	    return functionChildrenList;
    }
    
    public void setFunctionChildrenList(List<FunctionRO> functionChildrenList)
    {
        this.functionChildrenList = functionChildrenList;
    }
    
    public String getPictureUrl()
    {
        return pictureUrl;
    }
    
    public void setPictureUrl(String pictureUrl)
    {
        this.pictureUrl = pictureUrl;
    }
    
    public String getThumbnailUrl()
    {
        return thumbnailUrl;
    }
    
    public void setThumbnailUrl(String thumbnailUrl)
    {
        this.thumbnailUrl = thumbnailUrl;
    }
    
    @Override
    public int compareTo(FunctionRO another)
    {
        // The comparison uses getOrderNum, so a null order sorts as 0. For example, orders 2, null
        // and -1 sort to -1, null, 2. Passing null as the other function throws
        // NullPointerException.
        return getOrderNum().compareTo(another.getOrderNum());
    }
}
