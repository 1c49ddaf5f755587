/*
 * Keeps one shared model that turns service-side CategoryRO, MyFunctionRO and MyParameterRO
 * objects into the view objects MyFunctionCategory, MyFunction and MyParameter, and turns
 * functions and parameters back again. setFunctionsCatalog must run before getFunctionsCatalog or
 * getFunctionFromCatalog return anything, because the catalog is null until then. The profile
 * operations change the MyProfileRO held by LoginModel in place, adding or removing MyFunctionRO
 * entries. Lists built from ROs are sorted with Collections.sort, so the view types' natural
 * ordering sets their order.
 */
package com.galrolix.framework.model;

import com.galrolix.framework.model.vo.MyFunction;
import com.galrolix.framework.model.vo.MyFunctionCategory;
import com.galrolix.framework.model.vo.MyParameter;
import com.galrolix.framework.model.vo.MyParameterType;
import com.galrolix.framework.service.ro.CategoryRO;
import com.galrolix.framework.service.ro.MyFunctionRO;
import com.galrolix.framework.service.ro.MyParameterRO;
import com.galrolix.framework.service.ro.MyProfileRO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyFunctionModel {
	
	/**
	 * Created on first use by getInstance and then shared by every caller.
	 */
	private static MyFunctionModel _instance;
	
	/**
	 * Null until setFunctionsCatalog first runs, and after that a list, which may be empty.
	 */
	private List<MyFunctionCategory> myFunctionCategories;
	
	private MyFunctionModel() {
	}
	
	
	/**
	 * Synchronized so that two threads calling this at the same time for the first time still
	 * create only one instance.
	 */
	public static synchronized MyFunctionModel getInstance() {
		if (_instance == null) {
			_instance = new MyFunctionModel();
		}		
		return _instance;
	} 
	
	/**
	 * Returns the stored list itself, so callers see and can change the shared catalog.
	 */
	public List<MyFunctionCategory> getFunctionsCatalog() {
		return myFunctionCategories;
	}
	
	public void setFunctionsCatalog(List<CategoryRO> categoryROs) {
		
		// The list is replaced before the null or empty check, so an empty input clears any
		// earlier catalog instead of keeping it.
		this.myFunctionCategories = new ArrayList<MyFunctionCategory>();
		if ( categoryROs == null || categoryROs.isEmpty() ) {
			return;
		}
		
		for (CategoryRO categoryRO : categoryROs) {
			this.myFunctionCategories.add(getMyFunctionCategoryFromRO(categoryRO));
		}
		// The order comes from MyFunctionCategory's compareTo.
		Collections.sort(this.myFunctionCategories);
	}
	
	/**
	 * Builds new MyFunction objects on every call, so changes to them do not reach the profile
	 * unless they are written back through getMyFunctionRO.
	 */
	public List<MyFunction> getMyFunctions(MyProfileRO myProfileRO) {
		
		List<MyFunction> myFunctions = new ArrayList<MyFunction>();
		if ( myProfileRO == null || myProfileRO.getFunctionList() == null || myProfileRO.getFunctionList().isEmpty() ) {
			return myFunctions;
		}
		
		for (MyFunctionRO myFunctionRO : myProfileRO.getFunctionList()) {
			myFunctions.add(getMyFunctionFromRO(myFunctionRO));
		}
		Collections.sort(myFunctions);
		
		return myFunctions;
	}

	/**
	 * Scans the profile's functions in order and converts the first one whose instance id matches;
	 * returns null when the profile has no functions or nothing matches.
	 */
	public MyFunction getMyFunction(MyProfileRO myProfileRO, long functionInstanceId) {
		
		MyFunction function = null;
		if ( myProfileRO == null || myProfileRO.getFunctionList() == null || myProfileRO.getFunctionList().isEmpty() ) {
			return function;
		}
		
		for (MyFunctionRO myFunctionRO : myProfileRO.getFunctionList()) {
			
			// The id is boxed so that equals can compare it with the RO's Long; an RO with a null
			// instance id simply does not match.
			if ( Long.valueOf(functionInstanceId).equals(myFunctionRO.getFunctionInstanceId()) ) {
				function = getMyFunctionFromRO(myFunctionRO);
				break;
			}
		}
		
		return function;
	}

	/**
	 * Searches the catalog by functionId rather than the profile by instance id, and returns the
	 * catalog's own object rather than a copy.
	 */
	public MyFunction getFunctionFromCatalog(long functionId) {
		
		if ( this.getFunctionsCatalog() == null || this.getFunctionsCatalog().isEmpty() ) {
			return null;
		}
		
		for (MyFunctionCategory myFunctionCategory : this.getFunctionsCatalog()) {
			
			if ( myFunctionCategory.getFunctionList() == null || myFunctionCategory.getFunctionList().isEmpty() ) {
				continue;
			}
			for (MyFunction catalogFunction : myFunctionCategory.getFunctionList()) {
				if ( catalogFunction.getFunctionId().equals(functionId) ) {
					return catalogFunction;
				}
			}
		}
		return null;
	}
	
	/**
	 * Does nothing when LoginModel has no profile.
	 */
	public void addFunctionToMyProfile(MyFunction newFunction) {
		
		if (newFunction == null) {
			return;
		}
		MyProfileRO myProfile = LoginModel.getInstance().getMyProfile();
		if ( myProfile != null ) {
			
			MyFunctionRO myFunctionRO = getMyFunctionRO(newFunction);
			if ( myProfile.getFunctionList() == null ) {
				myProfile.setFunctionList(new ArrayList<MyFunctionRO>());
			}
			// The new entry's orderNum is the list size before adding; with 3 existing functions
			// it gets 3, the next free position if earlier entries are numbered 0 to n-1.
			myFunctionRO.setOrderNum(myProfile.getFunctionList().size());
			myProfile.getFunctionList().add(myFunctionRO);
		}
	}
	
	/**
	 * Matches on functionInstanceId, so a function without one is ignored; only the first match is
	 * removed, and the order numbers of the remaining entries are left as they were.
	 */
	public void removeFunctionFromMyProfile(MyFunction removeFunction) {
		
		if (removeFunction == null || removeFunction.getFunctionInstanceId() == null) {
			return;
		}
		
		MyProfileRO myProfile = LoginModel.getInstance().getMyProfile();
		if ( myProfile == null || myProfile.getFunctionList() == null || myProfile.getFunctionList().isEmpty() ) {
			return;
		}
		
		for (int i=0; i<myProfile.getFunctionList().size(); i++) {
			
			if ( removeFunction.getFunctionInstanceId().equals(myProfile.getFunctionList().get(i).getFunctionInstanceId()) ) {
				// Returning right after remove means the index shift caused by the removal never
				// affects the loop.
				myProfile.getFunctionList().remove(i);
				return;
			}
		}
	}
	
	private MyFunctionCategory getMyFunctionCategoryFromRO(CategoryRO categoryRO) {
		
		if (categoryRO == null ) {
			return null;
		}
		
		MyFunctionCategory myFunctionCategory = new MyFunctionCategory();
		myFunctionCategory.setName(categoryRO.getName());
		myFunctionCategory.setOrderNum(categoryRO.getOrderNum());
		
		// A category with no functions keeps a null function list, which is why
		// getFunctionFromCatalog checks for null.
		if (categoryRO.getFunctionList() == null || categoryRO.getFunctionList().isEmpty() ) {
			return myFunctionCategory;
		}
		
		myFunctionCategory.setFunctionList(new ArrayList<MyFunction>());
		for (MyFunctionRO myFunctionRO : categoryRO.getFunctionList()) {
			myFunctionCategory.getFunctionList().add(getMyFunctionFromRO(myFunctionRO));
		}
		Collections.sort(myFunctionCategory.getFunctionList());
		
		return myFunctionCategory;
	}
	
	private MyFunction getMyFunctionFromRO(MyFunctionRO myFunctionRO) {
		
		if (myFunctionRO == null ) {
			return null;
		}
		
		MyFunction myFunction = new MyFunction();
		myFunction.setName(myFunctionRO.getName());
		myFunction.setDescription(myFunctionRO.getDescription());				
		myFunction.setPictureUrl(myFunctionRO.getPictureUrl());
		myFunction.setOrderNum(myFunctionRO.getOrderNum());
		myFunction.setFunctionId(myFunctionRO.getFunctionId());
		myFunction.setFunctionInstanceId(myFunctionRO.getFunctionInstanceId());
		myFunction.setConfigurable(myFunctionRO.isConfigurable());
		myFunction.setCustomizable(myFunctionRO.isCustomizable());
		
		// Parameters are always a list, even when empty, unlike a category's function list.
		myFunction.setParameters(new ArrayList<MyParameter>());
		if (myFunctionRO.getParameterList() == null || myFunctionRO.getParameterList().isEmpty() ) {
			return myFunction;
		}		
		for (MyParameterRO myParameterRO : myFunctionRO.getParameterList()) {
			myFunction.getParameters().add(getMyParameterFromRO(myParameterRO));
		}
		Collections.sort(myFunction.getParameters());
		
		return myFunction;
	}
	
	/**
	 * Copies only name, orderNum, both ids and parameters; description, pictureUrl and the
	 * configurable and customizable flags are not carried over, and the parameters keep the
	 * MyFunction's order.
	 */
	public MyFunctionRO getMyFunctionRO(MyFunction myFunction) {
		
		if (myFunction == null ) {
			return null;
		}
		
		MyFunctionRO myFunctionRO = new MyFunctionRO();
		myFunctionRO.setName(myFunction.getName());
		myFunctionRO.setOrderNum(myFunction.getOrderNum());
		myFunctionRO.setFunctionId(myFunction.getFunctionId());
		myFunctionRO.setFunctionInstanceId(myFunction.getFunctionInstanceId());
		
		myFunctionRO.setParameterList(new ArrayList<MyParameterRO>());
		if (myFunction.getParameters() == null || myFunction.getParameters().isEmpty() ) {
			return myFunctionRO;
		}		
		for (MyParameter myParameter : myFunction.getParameters()) {
			myFunctionRO.getParameterList().add(getMyParameterRO(myParameter));
		}
		
		return myFunctionRO;
	}

	private MyParameter getMyParameterFromRO(MyParameterRO myParameterRO) {
		
		if (myParameterRO == null ) {
			return null;
		}
		
		MyParameter myParameter = new MyParameter();
		myParameter.setName(myParameterRO.getName());
		myParameter.setLabel(myParameterRO.getLabel());		  
		myParameter.setValue(myParameterRO.getValue());
		// orderNum is set only when present, so otherwise MyParameter keeps its own default.
		if (myParameterRO.getOrderNum() != null ) {
			myParameter.setOrderNum(myParameterRO.getOrderNum());
		}
		
		// Each RO type maps to the MyParameterType of the same name; getType() must be non-null,
		// because switching on a null enum throws NullPointerException.
		switch (myParameterRO.getType()) {
			case IDENTIFIER:
				myParameter.setType(MyParameterType.IDENTIFIER);
				break;
			case NAME:
				myParameter.setType(MyParameterType.NAME);
				break;
			case EMAIL:
				myParameter.setType(MyParameterType.EMAIL);
				break;
			case URL:
				myParameter.setType(MyParameterType.URL);
				break;
			case LOCATION:
				myParameter.setType(MyParameterType.LOCATION);
				break;
			case FACEBOOK:
				myParameter.setType(MyParameterType.FACEBOOK);
				break;
			case TWITTER:
				myParameter.setType(MyParameterType.TWITTER);
				break;
			case LINKEDIN:
				myParameter.setType(MyParameterType.LINKEDIN);
				break;
			case GOOGLEPLUS:
				myParameter.setType(MyParameterType.GOOGLEPLUS);
				break;
			case TEXTAREA:
				myParameter.setType(MyParameterType.TEXTAREA);
				break;
		}		
		return myParameter;
	}
	
	/**
	 * Only name and value are carried back; label, type and orderNum are dropped.
	 */
	private MyParameterRO getMyParameterRO(MyParameter myParameter) {
		
		if (myParameter == null ) {
			return null;
		}
		
		MyParameterRO myParameterRO = new MyParameterRO();		
		myParameterRO.setName(myParameter.getName());		
		myParameterRO.setValue(myParameter.getValue());
		
		return myParameterRO;
	}

}
