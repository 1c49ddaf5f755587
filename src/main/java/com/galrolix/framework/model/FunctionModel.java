/*
 * Turns function entities into FunctionSummary objects that keep only the name and thumbnail URL,
 * one at a time or for a whole profile, through one lazily created shared instance. The profile
 * method calls the single-entity converter for each function in the list.
 */
package com.galrolix.framework.model;

import com.galrolix.framework.dao.entity.FunctionEntity;
import com.galrolix.framework.dao.entity.ProfileEntity;
import com.galrolix.framework.model.vo.FunctionSummary;

import java.util.ArrayList;
import java.util.List;

/**
 * FunctionModel class, converts function entities to summaries
 * 
 * implements Singleton pattern
 */

public class FunctionModel {

	private static FunctionModel _instance = null;
	

	/**
	 * Getter for FunctionModel instance
	 * 
	 * @return FunctionModel instance
	 */
	public synchronized static FunctionModel getInstance() {
		// The instance is created on the first call, under the class lock, so concurrent first
		// calls get the same object.
		if (null == _instance) {
			_instance = new FunctionModel();
		}
		return _instance;
	}

	/**
	 * Constructor
	 */
	private FunctionModel() {
	}
	
    public FunctionSummary getFunctionSummaryFromEntity(FunctionEntity functionEntity){
    	if(functionEntity == null){
    		return null;
    	}else{
    		FunctionSummary functionSummary = new FunctionSummary();
    		functionSummary.setName(functionEntity.getName());
    		functionSummary.setThumbnailUrl(functionEntity.getThumbnailUrl());
    		return functionSummary;
    	}
    }
    
    public List<FunctionSummary> getFunctionsFromProfileEntity(ProfileEntity profile){
    	// A null profile, a null function list or an empty one all return null rather than an
    	// empty list.
    	if(profile == null || profile.getFunctions() == null || profile.getFunctions().isEmpty()){
    		return null;
    	}
    	List<FunctionSummary> functions = new ArrayList<FunctionSummary>();
    	FunctionSummary function;
    	for(FunctionEntity functionEntity:profile.getFunctions()){
    		// A null entity becomes a null element, so the result keeps the input's size and
    		// order.
    		function = getFunctionSummaryFromEntity(functionEntity);
    		functions.add(function);
    	}
    	return functions;
    }
    
    
}
