package com.galrolix.framework.model;

import com.galrolix.framework.model.vo.Friendship;

import java.util.HashMap;

/**
 * FriendshipModel, stores friendships by profile id
 * 
 * implements Singleton pattern
 */
public class FriendshipModel {

	private static FriendshipModel _instance = null;
	
	/**
	 * Keyed by profile id. Storing again for the same id replaces the earlier friendship.
	 */
	HashMap<String,Friendship> friendships;
	
	/**
	 * Getter for FriendshipModel instance
	 * 
	 * @return FriendshipModel instance
	 */
	public synchronized static FriendshipModel getInstance() {
		if (null == _instance) {
			_instance = new FriendshipModel();
		}
		return _instance;
	}

	/**
	 * Constructor
	 */
	private FriendshipModel() {
		friendships = new HashMap<String,Friendship>();
	}

    public void setFriendship(Friendship friendship,String profileId){
    	friendships.put(profileId, friendship);
    }
    
    public Friendship getFriendship(String profileId){
    	// null when nothing has been stored for this profile id.
    	return friendships.get(profileId);
    }
}
