/*
 * Turns profile data received as service objects (ProfileRO, ProfileInfoRO, FunctionRO,
 * LocationRO) into ORMLite rows through the DatabaseHelper DAOs, and turns those rows back into
 * the view objects Profile, ProfileSummary, Function and Location. On the write path,
 * synchronizeProfiles opens one transaction and calls saveProfile for each profile. saveProfile
 * upserts the lightweight subscriber and subscribed rows, then the profile itself with its
 * location, medias and function tree. List-valued ids are stored as semicolon-joined strings and
 * split back into summaries when read in getProfileFromEntity. One static ShowProfileTask slot is
 * shared, and any task already in it is cancelled when it is replaced.
 */
package com.galrolix.framework.model;

import android.util.Log;

import com.galrolix.framework.configuration.PictoConfiguration;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.dao.DatabaseHelper;
import com.galrolix.framework.dao.entity.FunctionEntity;
import com.galrolix.framework.dao.entity.FunctionParameterEntity;
import com.galrolix.framework.dao.entity.LocationEntity;
import com.galrolix.framework.dao.entity.ProfileEntity;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.vo.Function;
import com.galrolix.framework.model.vo.FunctionSummary;
import com.galrolix.framework.model.vo.Location;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.service.ro.AccountRO;
import com.galrolix.framework.service.ro.FunctionRO;
import com.galrolix.framework.service.ro.LocationRO;
import com.galrolix.framework.service.ro.MyProfileRO;
import com.galrolix.framework.service.ro.ParameterRO;
import com.galrolix.framework.service.ro.ProfileInfoRO;
import com.galrolix.framework.service.ro.ProfileRO;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Lazy singleton reached through getInstance; it keeps no per-instance state, so every method
 * works only on its arguments and on the DatabaseHelper singleton.
 */
public class ProfileModel {
		
	/**
	 * Created on first use by getInstance and never reset afterwards.
	 */
	private static ProfileModel _instance;
	/**
	 * Holds at most one pending profile task; setShowProfileTask_instance cancels whatever is
	 * already stored before replacing it.
	 */
	private static ShowProfileTask showProfileTask_instance;
	
	/**
	 * Synchronized on the class, so two threads calling this at the same time cannot each create
	 * their own instance.
	 */
	public static synchronized ProfileModel getInstance(){
		if(_instance == null){
			_instance = new ProfileModel();
		}
		return _instance;
	}
	
	/**
	 * Private so that getInstance is the only way to get an instance.
	 */
	private ProfileModel(){
	
	}
	
	/**
	 * Looks the row up by numeric id; saveProfile treats a null result from this DAO call as "not
	 * stored yet".
	 */
	public ProfileEntity getProfileEntity(Long profileId){
		return DatabaseHelper.getInstance().getProfileDao().selectById(profileId);
	}
	
	/**
	 * Looks the row up by its key string rather than by its numeric id.
	 */
	public ProfileEntity getProfileEntity(String profileKey){
		return DatabaseHelper.getInstance().getProfileDao().selectByKey(profileKey);		
	}
	
	public List<ProfileEntity> getProfileEntities(){
		return DatabaseHelper.getInstance().getProfileDao().selectAll(); 
	}
	/**
	 * Returns the raw child rows of the selected profile, filtered by the search text, without
	 * converting them.
	 */
	public List<ProfileEntity> getProfileEntityChildren(Long profileEntityIdSelected,String unifiedSearchValue){
		return DatabaseHelper.getInstance().getProfileDao().selectAllChildren(profileEntityIdSelected,unifiedSearchValue);
				
					
	}
		
	/**
	 * Same query as getProfileEntityChildren, but each child is converted with
	 * getProfileFromEntity. Every conversion makes further DAO lookups for its parent, owner,
	 * friends and functions, so the cost grows with the number of children.
	 */
	public List<Profile> getProfileChildren(Long profileEntityIdSelected, String unifiedSearchValue, boolean resolveFunctionSummary, boolean bindFunction){
		List<ProfileEntity> peSon = DatabaseHelper.getInstance().getProfileDao().selectAllChildren(profileEntityIdSelected,unifiedSearchValue);
		List<Profile> profileSon = new ArrayList<Profile>();
		for (ProfileEntity p : peSon) {
			Profile pSon = ProfileModel.getInstance().getProfileFromEntity(p, resolveFunctionSummary, bindFunction);
			profileSon.add(pSon);
		}
		return profileSon;
	}
	
	/**
	 * Returns the rows the DAO selects as lacking a lastUpdated value. initProfileLastUpdated
	 * clears that field on a single profile.
	 */
	public List<ProfileEntity> getProfileEntitiesForSynchronization(){
		return DatabaseHelper.getInstance().getProfileDao().selectWithoutLastUpdated();
	}
	
	/**
	 * Unlike the one-argument overload, this passes profileId straight to the DAO without a null
	 * check, and the flags choose how much of the function data is attached.
	 */
	public Profile getProfile(Long profileId, boolean resolveFunctionSummary, boolean bindFunction){
		ProfileEntity profileEntity = getProfileEntity(profileId);
		return getProfileFromEntity(profileEntity, resolveFunctionSummary, bindFunction);
	}
	
	/**
	 * Attaches the full function list but no function summaries. getProfileFromEntity calls this
	 * for the parent, location profile and owner, so those nested profiles also carry their
	 * functions.
	 */
	public Profile getProfile(Long profileId){
		if(profileId == null) return null;

		ProfileEntity profileEntity = getProfileEntity(profileId);
		return getProfileFromEntity(profileEntity, false, true);
	}
	
	/**
	 * Chargement d'un profil (sans les données des functions associées)
	 */
	public ProfileSummary getProfileSummary(Long profileId)
	{
		// Always returns a non-null summary. When no row exists, updateProfileSummaryFromEntity
		// leaves it untouched, so its profileId stays null; getProfileFromEntity uses that null to
		// drop ids it cannot resolve.
		ProfileSummary profil = new ProfileSummary();
		ProfileEntity profileEntity = getProfileEntity(profileId);
		updateProfileSummaryFromEntity(profil, profileEntity, false);
		return profil;
	}
	
	/**
	 * True only when a user is logged in and their profile id, read back through Long.valueOf,
	 * equals profileId.
	 */
	public boolean isMe(Long profileId){
		return (LoginModel.getInstance().getProfileId() != null && Long.valueOf(LoginModel.getInstance().getProfileId()).longValue() == profileId.longValue());		
	}
	
	/**
	 * Every caller gets the picto of the user profile type, whatever the type of the profile being
	 * shown.
	 */
	public PictoConfiguration getDefaultPicto(){
		ProfileTypeConfiguration profileTypeConfiguration = GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(GalrolixApp.PROFILE_TYPE_USER);
		return profileTypeConfiguration.getPictoConfiguration();		
	}
	
	/**
	 * Returns null for null or empty input. Otherwise it returns the entities saved, in input
	 * order, skipping any that saveProfile returned as null. All saves share one ORMLite
	 * transaction, so an exception from any of them rolls back the whole batch, and the checked
	 * SQLException is rethrown wrapped in a RuntimeException.
	 */
	public List<ProfileEntity> synchronizeProfiles(final List<ProfileRO> profileROs) {
		List<ProfileEntity> profileEntities = null;
		if(profileROs != null && !profileROs.isEmpty()){
			try {
				profileEntities = new ArrayList<>();
				final DatabaseHelper helper = DatabaseHelper.getInstance();
				// profileEntities is assigned twice, so it is not effectively final; this final
				// alias is what lets the anonymous Callable add to the same list that is returned.
				final List<ProfileEntity> list = profileEntities;
				TransactionManager.callInTransaction(helper.getConnectionSource(),
						new Callable<Void>() {
					@Override
					public Void call() throws Exception {
						for (ProfileRO profileRO : profileROs) {
							ProfileEntity profileEntity = saveProfile(profileRO, helper);
							if(profileEntity != null){
								list.add(profileEntity);
							}
						}
						return null;
					}
				});
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
		}		
		return profileEntities;
	}
	
	/**
	 * Runs one profile through the batch path so that it also gets its own transaction; the saved
	 * entity is discarded.
	 */
	public void saveProfile(ProfileRO profileRO) {
		if(profileRO == null){
			return;
		}
		List<ProfileRO> profileROs = new ArrayList<ProfileRO>();
		profileROs.add(profileRO);
		synchronizeProfiles(profileROs);
	}
		
	/**
	 * Matches only by id against the profiles listed on the account; a missing entity, a missing
	 * account or an empty list all give false.
	 */
	public boolean isMyProfile(ProfileEntity profileEntity, AccountRO accountRO){
		if (profileEntity == null || accountRO == null || accountRO.getProfiles() == null || accountRO.getProfiles().isEmpty()){
			return false;
		}
		for (MyProfileRO myProfileRO : accountRO.getProfiles()) {
			if(myProfileRO.getProfileId().equals(profileEntity.getId())){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Setting lastUpdated to null makes isProfileInCacheUpToDate return false for this profile
	 * until a later save sets the field again from ProfileRO.getUpdated. When no row exists,
	 * nothing happens.
	 */
	public void initProfileLastUpdated(Long profileId){
		ProfileEntity profileEntity = DatabaseHelper.getInstance().getProfileDao().selectById(profileId);
		if(profileEntity != null){
			profileEntity.setLastUpdated(null);
			try {
				DatabaseHelper.getInstance().getProfileDao().update(profileEntity);
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
		}
	}
	
	/**
	 * Stores a new medias count on the existing row only; an unknown profileId is ignored
	 * silently.
	 */
	public void setProfilMediasCount(Integer countMedias,Long profileId){
		
		ProfileEntity profileEntity = DatabaseHelper.getInstance().getProfileDao().selectById(profileId);
		if(profileEntity != null){
			profileEntity.setMediasCount(countMedias);
			try {
				DatabaseHelper.getInstance().getProfileDao().update(profileEntity);
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
		}
		
		
	}
	
	/**
	 * Changes the given list in place and returns that same list. It walks from the end so that a
	 * removal at index i does not shift elements still waiting to be visited. Example: [A, B, C]
	 * where B is one of the account's profiles gives i=2 keeping C, i=1 removing B, i=0 keeping A,
	 * so the result is [A, C].
	 */
	public List<ProfileEntity> removeMyProfilesFromProfiles(List<ProfileEntity> profileEntities, AccountRO accountRO){
		if(profileEntities == null || profileEntities.isEmpty() || accountRO == null || accountRO.getProfiles() == null || accountRO.getProfiles().isEmpty()){
			return profileEntities;
		}
		for(int i = (profileEntities.size() - 1);i >= 0;i--){
			ProfileEntity profileEntity = profileEntities.get(i);
			for (MyProfileRO myProfileRO : accountRO.getProfiles()) {
				if(profileEntity.getId().equals(myProfileRO.getProfileId())){
					profileEntities.remove(i);
					break;
				}				
			}
		}
		return profileEntities;		
	}
	
	/**
	 * Inserts a lightweight row built from the subset of fields a ProfileInfoRO carries; email,
	 * description, location and functions stay unset. Returns null only when given a null
	 * argument.
	 */
	public ProfileEntity createEntityFromItemRO(ProfileInfoRO profileInfoRO, DatabaseHelper helper){
		if(profileInfoRO == null){
			return null;
		}
		ProfileEntity profileEntity = new ProfileEntity();
		profileEntity.setId(profileInfoRO.getProfileId());
		profileEntity.setParentId(profileInfoRO.getParentId());
		profileEntity.setDisplayName(profileInfoRO.getDisplayName());
		profileEntity.setParentName(profileInfoRO.getParentName());
		profileEntity.setName(profileInfoRO.getName());
		profileEntity.setName2(profileInfoRO.getName2());
		profileEntity.setType(profileInfoRO.getType());
		profileEntity.setPhone(profileInfoRO.getPhone());		
		profileEntity.setScoring(profileInfoRO.getScoring());
		profileEntity.setThumbnailUrl(profileInfoRO.getThumbnailUrl());
		profileEntity.setCoverUrl(profileInfoRO.getCoverUrl());
		profileEntity.setOwnerId(profileInfoRO.getOwnerId());
		profileEntity.setStartDate(profileInfoRO.getStartDate());
		profileEntity.setEndDate(profileInfoRO.getEndDate());
		profileEntity.setFullDay(profileInfoRO.getFullDay());
		profileEntity.setLocationProfileName(profileInfoRO.getLocationProfileName());
		
		
		if(profileInfoRO.getSubscriptionStatus() != null){
			// Converts by constant name, so each status name on the service side must also exist
			// in SubscriptionStatus, or Enum.valueOf throws IllegalArgumentException; a null
			// status becomes UNDEFINED.
			profileEntity.setSubscriptionStatus(Enum.valueOf(SubscriptionStatus.class, profileInfoRO.getSubscriptionStatus().toString()));
		}
		else{
			profileEntity.setSubscriptionStatus(SubscriptionStatus.UNDEFINED);
		}			
		profileEntity.setNotification(profileInfoRO.isNotification());			

		try {
			helper.getProfileDao().create(profileEntity);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		Log.i("Galrolix","Create profile " + profileEntity.getId());
		return profileEntity;		
	}

	/**
	 * Overwrites only the ProfileInfoRO subset on an existing row, so the richer fields already
	 * stored from a full ProfileRO, such as email and location, are kept. Does nothing when
	 * profileInfoRO is null.
	 */
	public void updateEntityFromItemRO(ProfileEntity profileEntity, ProfileInfoRO profileInfoRO, DatabaseHelper helper){
		if(profileInfoRO != null){
			profileEntity.setId(profileInfoRO.getProfileId());
			profileEntity.setParentId(profileInfoRO.getParentId());
			profileEntity.setDisplayName(profileInfoRO.getDisplayName());
			profileEntity.setParentName(profileInfoRO.getParentName());
			profileEntity.setName(profileInfoRO.getName());
			profileEntity.setName2(profileInfoRO.getName2());
			profileEntity.setType(profileInfoRO.getType());
			profileEntity.setPhone(profileInfoRO.getPhone());	
			profileEntity.setScoring(profileInfoRO.getScoring());
			profileEntity.setThumbnailUrl(profileInfoRO.getThumbnailUrl());
			profileEntity.setCoverUrl(profileInfoRO.getCoverUrl());
			profileEntity.setOwnerId(profileInfoRO.getOwnerId());		
			profileEntity.setStartDate(profileInfoRO.getStartDate());
			profileEntity.setEndDate(profileInfoRO.getEndDate());
			profileEntity.setFullDay(profileInfoRO.getFullDay());
			profileEntity.setLocationProfileName(profileInfoRO.getLocationProfileName());
			
			if(profileInfoRO.getSubscriptionStatus() != null){
				profileEntity.setSubscriptionStatus(Enum.valueOf(SubscriptionStatus.class, profileInfoRO.getSubscriptionStatus().toString()));
			}
			else{
				profileEntity.setSubscriptionStatus(SubscriptionStatus.UNDEFINED);
			}			
			profileEntity.setNotification(profileInfoRO.isNotification());			
			try {
				helper.getProfileDao().update(profileEntity);
			} catch (SQLException e) {
				// Unlike the create path, a failed update here is only printed and not rethrown,
				// so the enclosing transaction keeps going.
				e.printStackTrace();
			}
			Log.i("Galrolix","update profile " + profileEntity.getId());
		}
	}
	
	/**
	 * Order of work: upsert every public subscriber, then every public subscribed profile, then
	 * the main profile. The related rows therefore already exist, with fresh display data, when
	 * the main profile's id lists are later resolved into summaries.
	 */
	public ProfileEntity saveProfile(ProfileRO profileRO, DatabaseHelper helper)
	{
		if(profileRO == null)
		{
			return null;
		}
		if(profileRO.getPublicSubscribers() != null){
			for(ProfileInfoRO profileInfoRO : profileRO.getPublicSubscribers()){
				ProfileEntity profile = helper.getProfileDao().selectById(profileInfoRO.getProfileId());
				if(profile == null){
					createEntityFromItemRO(profileInfoRO,helper);
				}
				else{
					updateEntityFromItemRO(profile, profileInfoRO, helper);
				}		
			}			
		}		
		if(profileRO.getPublicSubscribed() != null){
			for(ProfileInfoRO profileInfoRO : profileRO.getPublicSubscribed()){
				ProfileEntity profile = helper.getProfileDao().selectById(profileInfoRO.getProfileId());
				if(profile == null){
					createEntityFromItemRO(profileInfoRO,helper);
				}
				else{
					updateEntityFromItemRO(profile, profileInfoRO, helper);
				}	
			}			
		}
		

				// The main profile is looked up by id; a null result means this is a first save
				// and the create branch runs.
				ProfileEntity profileEntity = helper.getProfileDao().selectById(profileRO.getProfileId());
				if(profileEntity == null){
					// The location row is created before the profile row so that the profile can
					// point to a row that is already stored.
					LocationEntity locationEntity = null;
					if(profileRO.getLocation() != null){
						locationEntity = new LocationEntity();
						updateEntityFromRO(locationEntity, profileRO.getLocation());
						try {
							helper.getLocationDao().create(locationEntity);
						} catch (SQLException e) {
							throw new RuntimeException(e);
						}
						Log.i("Galrolix","Create location for profile " + profileRO.getPhone());
					}				
					profileEntity = new ProfileEntity();			
					profileEntity.setPhone(profileRO.getPhone());			
					profileEntity.setLocationProfileId(profileRO.getLocationProfileId());
					profileEntity.setLocationProfileName(profileRO.getLocationProfileName());
					
					profileEntity.setLocation(locationEntity);
					// This runs after the three explicit setters, so any value they set that
					// updateEntityFromRO also maps is replaced by the service value.
					updateEntityFromRO(profileEntity, profileRO);
					try {
						helper.getProfileDao().create(profileEntity);
					} catch (SQLException e) {
						throw new RuntimeException(e);
					}
					Log.i("Galrolix","Create profile galrolix " + profileEntity.getName());
			
					// Functions and medias are written only after the profile row exists, because
					// both point back to it.
					saveFunctions(profileEntity, profileRO.getFunctionList(), helper);
					MediaModel.getInstance().saveMedias(profileEntity, profileRO.getMedias(), helper);
					
				}
				else{
					// Location sync on an existing profile: when the service sends no location,
					// the stored one is deleted; when none is stored, one is created; otherwise
					// the stored one is updated in place.
					if(profileRO.getLocation() == null){
						if(profileEntity.getLocation() != null){
							try {
								helper.getLocationDao().delete(profileEntity.getLocation());
							} catch (SQLException e) {
								throw new RuntimeException(e);
							}
							profileEntity.setLocation(null);
							Log.i("Galrolix","Delete location for profile " + profileEntity.getName());
						}
					}
					else{
						LocationEntity locationEntity;
						if(profileEntity.getLocation() == null){
							locationEntity = new LocationEntity();
							updateEntityFromRO(locationEntity, profileRO.getLocation());
							try {
								helper.getLocationDao().create(locationEntity);
							} catch (SQLException e) {
								throw new RuntimeException(e);
							}
							profileEntity.setLocation(locationEntity);
							Log.i("Galrolix","Create location for profile " + profileEntity.getName());
						}
						else{
							locationEntity = profileEntity.getLocation();
							updateEntityFromRO(locationEntity, profileRO.getLocation());
							try {
								helper.getLocationDao().update(locationEntity);
							} catch (SQLException e) {
								throw new RuntimeException(e);
							}
							Log.i("Galrolix","Update location for account " + profileEntity.getName());
						}
					}			
					// The profile fields are copied only after the location handling, so the
					// update writes the location reference decided above.
					updateEntityFromRO(profileEntity, profileRO);				
					try {
						helper.getProfileDao().update(profileEntity);
					} catch (SQLException e) {
						throw new RuntimeException(e);
					}
					Log.i("Galrolix","Update profile galrolix " + profileEntity.getName());
					// Medias and functions are replaced on every save, so what the service last
					// sent is the only version kept.
					MediaModel.getInstance().saveMedias(profileEntity, profileRO.getMedias(), helper);
					saveFunctions(profileEntity, profileRO.getFunctionList(), helper);
				}		
			
		return profileEntity;
	}
	
	/**
	 * Replace-all: every function currently attached to the profile is deleted, then the service
	 * list is inserted again from scratch. A null or empty list therefore leaves the profile with
	 * no functions.
	 */
	private void saveFunctions(ProfileEntity profileEntity, List<FunctionRO> functionROs, DatabaseHelper helper){
		try {
			helper.getFunctionDao().delete(profileEntity.getFunctions());
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		if(functionROs != null && !functionROs.isEmpty()){
			for(FunctionRO functionRO : functionROs){
				insertFunctionEntity(functionRO, null, profileEntity, helper);
			}
		}		
	}
	
	/**
	 * Depth-first insert. Each function is created before its parameters and children so that they
	 * can point to it. Example: A with children B and C inserts A, then A's parameters, then B
	 * with parent A, then C with parent A. A null argument skips that branch.
	 */
	private void insertFunctionEntity(FunctionRO functionRO, FunctionEntity parentFunctionEntity, ProfileEntity profileEntity, DatabaseHelper helper){
		if(functionRO != null && profileEntity != null && helper != null){
			FunctionEntity functionEntity = new FunctionEntity();
			updateEntityFromRO(functionEntity, functionRO);
			functionEntity.setProfile(profileEntity);
			functionEntity.setParentFunction(parentFunctionEntity);
			try {
				helper.getFunctionDao().create(functionEntity);
			} catch (SQLException e) {
				throw new RuntimeException(e);
			} 
			Log.i("Galrolix","Create function " + functionEntity.getName());
			if(functionRO.getParameterList() != null){
				for(ParameterRO parameterRO : functionRO.getParameterList()){
					FunctionParameterEntity functionParameterEntity = new FunctionParameterEntity();
					updateEntityFromRO(functionParameterEntity, parameterRO);
					functionParameterEntity.setFunction(functionEntity);
					try {
						helper.getFunctionParameterDao().create(functionParameterEntity);
					} catch (SQLException e) {
						throw new RuntimeException(e);
					} 		
				}
			}
			if(functionRO.getFunctionChildrenList() != null){
				for(FunctionRO subFunctionRO : functionRO.getFunctionChildrenList()){
					insertFunctionEntity(subFunctionRO, functionEntity, profileEntity, helper);
				}				
			}
		}
	}
	
	/**
	 * Builds a detached entity that is never written to the database, with top-level functions
	 * only; their parameters and child functions are not copied.
	 */
	public ProfileEntity getProfileEntityFromRO(ProfileRO profileRO){
		if(profileRO == null){
			return null;
		}
		ProfileEntity profileEntity = new ProfileEntity();		
		updateEntityFromRO(profileEntity, profileRO);
		for(FunctionRO functionRO : profileRO.getFunctionList()){
			FunctionEntity functionEntity = new FunctionEntity();
			updateEntityFromRO(functionEntity, functionRO);
			profileEntity.getFunctions().add(functionEntity);
		}
		return profileEntity;
	}
	
	/**
	 * Thin DAO wrapper; a null profile is ignored and an SQLException is rethrown unchecked.
	 */
	public void updateProfile(ProfileEntity profile){
		if(profile != null){
			try {
				DatabaseHelper.getInstance().getProfileDao().update(profile);
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
		}
	}
	
	/**
	 * Same contract as updateProfile, but deletes the row.
	 */
	public void deleteProfile(ProfileEntity profile){
		if(profile != null){
			try {
				DatabaseHelper.getInstance().getProfileDao().delete(profile);
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
		}
	}
		
	/**
	 * Copies every scalar field from the service object. The phones come from the formatted
	 * getters, and lastUpdated comes from getUpdated, which is what isProfileInCacheUpToDate later
	 * compares against.
	 */
	public void updateEntityFromRO(ProfileEntity profileEntity, ProfileRO profileRO){
		if(profileEntity == null || profileRO == null){
			return;
		}		
		profileEntity.setId(profileRO.getProfileId());
		profileEntity.setParentId(profileRO.getParentId());
		profileEntity.setPhone(profileRO.getFormattedPhone());		
		profileEntity.setPhone2(profileRO.getFormattedPhone2());
		profileEntity.setFax(profileRO.getFax());		
		profileEntity.setAnalyticsName(profileRO.getAnalyticsName());
		profileEntity.setDisplayName(profileRO.getDisplayName());
		profileEntity.setParentName(profileRO.getParentName());
		profileEntity.setName(profileRO.getName());
		profileEntity.setName2(profileRO.getName2());
		profileEntity.setKey(profileRO.getKey());
		profileEntity.setDescription(profileRO.getDescription());
		profileEntity.setDescription2(profileRO.getDescription2());
		profileEntity.setEmail(profileRO.getEmail());
		profileEntity.setThumbnailUrl(profileRO.getThumbnailUrl());
		profileEntity.setPictureUrl(profileRO.getPictureUrl());
		profileEntity.setCoverUrl(profileRO.getCoverUrl());
		profileEntity.setLastUpdated(profileRO.getUpdated());
		profileEntity.setTalkId(profileRO.getTalkId());
		profileEntity.setType(profileRO.getType());
		profileEntity.setWebsite(profileRO.getWebsite());
		profileEntity.setVideoUrl(profileRO.getVideoUrl());
		profileEntity.setBirthDate(profileRO.getBirthDate());
		profileEntity.setScoring(profileRO.getScoring());		
		profileEntity.setBlog(profileRO.getBlog());		
		profileEntity.setLastPost(profileRO.getLastPost());
		profileEntity.setPublicSubscribersCount(profileRO.getPublicSubscribersCount());
		profileEntity.setPublicSubscribersMaybeCount(profileRO.getPublicSubscribersMaybeCount());
		profileEntity.setCommonUserSubscriptionsCount(profileRO.getCommonUserSubscriptionsCount());		
		profileEntity.setMediasCount(profileRO.getMediasCount());		
		profileEntity.setOriginalUrl(profileRO.getOriginalUrl());		
		profileEntity.setStartDate(profileRO.getStartDate());
		profileEntity.setEndDate(profileRO.getEndDate());
		profileEntity.setOwnerId(profileRO.getOwnerId());
		profileEntity.setFullDay(profileRO.getFullDay());
		profileEntity.setZoneId(profileRO.getZoneId());
		profileEntity.setLocationProfileId(profileRO.getLocationProfileId());
		profileEntity.setLocationProfileName(profileRO.getLocationProfileName());
		profileEntity.setSubscribedUsersCount(profileRO.getSubscribedUsersCount());
		// Flattened as "type:count" pairs joined by ';' with the last ';' removed. Example:
		// {user=3, page=1} gives "user:3;page:1", in the map's key order. A null or empty map
		// leaves the stored value as it was.
		if(profileRO.getSubscribedTypeCount() != null && !profileRO.getSubscribedTypeCount().isEmpty()){
			String subscribedTypesCount = "";
			for (String profileTypeKey : profileRO.getSubscribedTypeCount().keySet()) {
				subscribedTypesCount += profileTypeKey + ":" + profileRO.getSubscribedTypeCount().get(profileTypeKey) + ";";
			}
			profileEntity.setSubscribedTypesCount(subscribedTypesCount.substring(0, subscribedTypesCount.length() - 1));			
		}
		
		// Stored as the enum's toString text; updateProfileSummaryFromEntity parses it back with
		// GenderRO.valueOf.
		if(profileRO.getGender() != null){
			profileEntity.setGender(profileRO.getGender().toString());
		}
		
		// Maps each service status to the entity constant of the same name; a status not listed
		// here leaves the stored value unchanged.
		switch (profileRO.getSubscriptionStatus()) {
		case UNDEFINED:
			profileEntity.setSubscriptionStatus(SubscriptionStatus.UNDEFINED);
			break;
		case YES:
			profileEntity.setSubscriptionStatus(SubscriptionStatus.YES);
			break;
		case NO:
			profileEntity.setSubscriptionStatus(SubscriptionStatus.NO);
			break;			
		case MAYBE:
			profileEntity.setSubscriptionStatus(SubscriptionStatus.MAYBE);
			break;
		}		
		profileEntity.setNotification(profileRO.isNotification());	
		profileEntity.setKey(profileRO.getKey());
		
		// Each id list is stored with a trailing ';', for example [12, 34] becomes "12;34;", and a
		// null or empty list becomes "". The reader splits on ';', which drops the trailing empty
		// token.
		String idsString = "";
		List<Long> publicFriendsIds = profileRO.getPublicFriendIds();
		if(publicFriendsIds != null){
			for(int i = 0;i < publicFriendsIds.size();i++){
				idsString += String.valueOf(publicFriendsIds.get(i).longValue());
				idsString += ";";
			}
		}
		profileEntity.setPublicFriendIds(idsString);
	
		idsString = "";
		if(profileRO.getPublicSubscribedIds() != null){
			for(int i = 0;i < profileRO.getPublicSubscribedIds().size();i++){
				idsString += String.valueOf(profileRO.getPublicSubscribedIds().get(i).longValue());
				idsString += ";";
			}
		}
		profileEntity.setPublicSubscribedIds(idsString);
		
		idsString = "";
		if(profileRO.getChildrenIds() != null){
			for(int i = 0;i < profileRO.getChildrenIds().size();i++){
				idsString += String.valueOf(profileRO.getChildrenIds().get(i).longValue());
				idsString += ";";
			}
		}
		profileEntity.setChildrenIds(idsString);
		
	}
		
	/**
	 * Function types are stored as lowercase strings; a null type, or any type not listed, becomes
	 * "undefined".
	 */
	private void updateEntityFromRO(FunctionEntity functionEntity, FunctionRO functionRO){
		if(functionEntity == null || functionRO == null){
			return;
		}		
		functionEntity.setName(functionRO.getName());
		functionEntity.setOrderNum(functionRO.getOrderNum());
		if (functionRO.getType() == null){
			functionEntity.setType("undefined");
		}else{ 
			switch (functionRO.getType())
			{
			case DEFAULT:
				functionEntity.setType("default");
				break;			
			case MAP:
				functionEntity.setType("map");
				break;
			case PROFILE:
				functionEntity.setType("profile");
				break;
			case WEB:
				functionEntity.setType("web");
				break;
			case REST:
				functionEntity.setType("rest");
				break;
			default:
				functionEntity.setType("undefined");
				break;
			}
		}
		functionEntity.setPictureUrl(functionRO.getPictureUrl());
		functionEntity.setThumbnailUrl(functionRO.getThumbnailUrl());
	}
	
	/**
	 * Copies only the name and value of a parameter; the parent function is linked by the caller.
	 */
	private void updateEntityFromRO(FunctionParameterEntity functionParameterEntity, ParameterRO parameterRO){
		if(functionParameterEntity == null || parameterRO == null){
			return;
		}		
		functionParameterEntity.setName(parameterRO.getName());
		functionParameterEntity.setValue(parameterRO.getValue());
	}
	
	/**
	 * Copies the address parts and coordinates into the stored row; the query text is not copied
	 * because it is not mapped onto the entity.
	 */
	public void updateEntityFromRO(LocationEntity locationEntity, LocationRO locationRO){
		if(locationEntity == null || locationRO == null){
			return;
		}
		locationEntity.setAddress(locationRO.getAddress());
		locationEntity.setCity(locationRO.getCity());
		locationEntity.setPostalCode(locationRO.getPostalCode());
		locationEntity.setCountry(locationRO.getCountry());
		locationEntity.setCountryCode(locationRO.getCountryCode());
		locationEntity.setArea1(locationRO.getArea1());
		locationEntity.setArea1Code(locationRO.getArea1Code());
		locationEntity.setArea2(locationRO.getArea2());
		locationEntity.setArea2Code(locationRO.getArea2Code());
		locationEntity.setLatitude(locationRO.getLatitude());
		locationEntity.setLongitude(locationRO.getLongitude());
	}
	
	/**
	 * Same mapping as the entity variant, plus the query text, and written onto an existing view
	 * object.
	 */
	public void updateLocationFromRO(Location location, LocationRO locationRO){
		if(location == null || locationRO == null){
			return;
		}
		location.setAddress(locationRO.getAddress());
		location.setCity(locationRO.getCity());
		location.setPostalCode(locationRO.getPostalCode());
		location.setCountry(locationRO.getCountry());
		location.setCountryCode(locationRO.getCountryCode());
		location.setArea1(locationRO.getArea1());
		location.setArea1Code(locationRO.getArea1Code());
		location.setArea2(locationRO.getArea2());
		location.setArea2Code(locationRO.getArea2Code());
		location.setLatitude(locationRO.getLatitude());
		location.setLongitude(locationRO.getLongitude());
		location.setQuery(locationRO.getQuery());
	}
	
	/**
	 * Builds a new view object from a stored row; the query is not set, because the row does not
	 * carry it.
	 */
	public Location getLocationFromEntity(LocationEntity locationEntity){
		if(locationEntity == null){
			return null;
		}
		Location location = new Location();
		location.setAddress(locationEntity.getAddress());
		location.setCity(locationEntity.getCity());
		location.setPostalCode(locationEntity.getPostalCode());
		location.setCountry(locationEntity.getCountry());
		location.setCountryCode(locationEntity.getCountryCode());
		location.setArea1(locationEntity.getArea1());
		location.setArea1Code(locationEntity.getArea1Code());
		location.setArea2(locationEntity.getArea2());
		location.setArea2Code(locationEntity.getArea2Code());
		location.setLatitude(locationEntity.getLatitude());
		location.setLongitude(locationEntity.getLongitude());
		return location;
	}
	
	/**
	 * Builds a fresh view object from service data, without the query text.
	 */
	public Location getLocationFromRO(LocationRO locationRO){
		if(locationRO == null){
			return null;
		}
		Location location = new Location();
		location.setAddress(locationRO.getAddress());
		location.setCity(locationRO.getCity());
		location.setPostalCode(locationRO.getPostalCode());
		location.setCountry(locationRO.getCountry());
		location.setCountryCode(locationRO.getCountryCode());
		location.setArea1(locationRO.getArea1());
		location.setArea1Code(locationRO.getArea1Code());
		location.setArea2(locationRO.getArea2());
		location.setArea2Code(locationRO.getArea2Code());
		location.setLatitude(locationRO.getLatitude());
		location.setLongitude(locationRO.getLongitude());
		return location;
	}
	
	/**
	 * Writes a view location back onto the service object, query included, for example after a
	 * pick on a map; either argument being null makes it a no-op.
	 */
	public void updateLocationROFromVO(LocationRO locationRO, Location locationFromMap){
		if(locationFromMap == null || locationRO == null){
			return;
		}
		locationRO.setAddress(locationFromMap.getAddress());
		locationRO.setCity(locationFromMap.getCity());
		locationRO.setPostalCode(locationFromMap.getPostalCode());
		locationRO.setCountry(locationFromMap.getCountry());
		locationRO.setCountryCode(locationFromMap.getCountryCode());
		locationRO.setArea1(locationFromMap.getArea1());
		locationRO.setArea1Code(locationFromMap.getArea1Code());
		locationRO.setArea2(locationFromMap.getArea2());
		locationRO.setArea2Code(locationFromMap.getArea2Code());
		locationRO.setLatitude(locationFromMap.getLatitude());
		locationRO.setLongitude(locationFromMap.getLongitude());
		locationRO.setQuery(locationFromMap.getQuery());
	}
	
	
	public MyProfileRO getMyProfileROFromEntity(ProfileEntity profileEntity) {
		return null;
	}
	
	public ProfileRO getProfileROFromEntity(ProfileEntity profileEntity){
		return null;
	}
	
	public void addProfileInContact(ProfileEntity profileEntity, int contactID){
		
	}



	/**
	 * With no reference date, this only checks that a cached row exists and has a lastUpdated
	 * value.
	 */
	public boolean isProfileInCacheUpToDate(Long profileId) {
		return isProfileInCacheUpToDate(profileId, null);
	}
	
	/**
	 * True when the cached row exists, has a lastUpdated value, and that value converted to GMT is
	 * not earlier than lastUpdated. Example: cached 10:00 against a reference of 09:00 gives true;
	 * against 11:00 it gives false.
	 */
	public boolean isProfileInCacheUpToDate(Long profileId,Date lastUpdated)
	{
		ProfileEntity result = ProfileModel.getInstance().getProfileEntity(profileId);
		Date resultLastUpdatedGMT = null;
		if (result != null){
			resultLastUpdatedGMT = DateModel.convertToGmt(result.getLastUpdated());
		}
		return (result != null && resultLastUpdatedGMT != null && (lastUpdated == null || ((resultLastUpdatedGMT).compareTo(lastUpdated) >= 0)));
	}
	
	/**
	 * Parses JSON into a ProfileRO with default Gson settings; a null string gives null.
	 */
	public ProfileRO getProfileROFromString(String profileROStr){
		if(profileROStr == null){
			return null;
		}
		Gson gson = new GsonBuilder().create(); 
		return gson.fromJson(profileROStr, ProfileRO.class);
	}
	
	/**
	 * Inverse of getProfileROFromString with the same default Gson settings, so a round trip keeps
	 * every field Gson serializes by default.
	 */
	public String getStringFromProfileRO(ProfileRO profileRO){
		if(profileRO == null){
			return null;
		}
		Gson gson = new GsonBuilder().create();
		return gson.toJson(profileRO);
	}

	/**
	 * Joins the first and last name with a space and trims the result. Example: first null and
	 * last "Lee" gives " Lee", trimmed to "Lee". When both parts are null or blank, the result is
	 * nickName, which may itself be null.
	 */
	public String getProfileDisplayName(String firstName,String lastName,String nickName)
	{
		String displayName = "";

		if(firstName != null)
			displayName += firstName;

		if(lastName != null)
			displayName += " " + lastName;

		if (displayName != null)
			displayName = displayName.trim();

		if((displayName == null) || (displayName.equals("")))
			displayName = nickName;

		return displayName;
	}
	
	/**
	 * Fills the summary fields first, then the detail fields, the unread message count, the
	 * related profiles and the id lists. Parent, location profile and owner are loaded as full
	 * Profiles through getProfile, so the conversion recurses through each reference chain.
	 */
	public Profile getProfileFromEntity(ProfileEntity profileEntity, boolean bindFunctionSummary, boolean bindFunction){
		
		if(profileEntity == null){
			return null;
		}
		Profile profileModel = new Profile();
		updateProfileSummaryFromEntity(profileModel, profileEntity, bindFunctionSummary);
		profileModel.setAnalyticsName(profileEntity.getAnalyticsName());
		profileModel.setPhone(profileEntity.getPhone());		
		profileModel.setPhone2(profileEntity.getPhone2());	
		profileModel.setPublicSubscribersMaybeCount(profileEntity.getPublicSubscribersMaybeCount());
		profileModel.setFax(profileEntity.getFax());	
		
		profileModel.setEmail(profileEntity.getEmail());
		profileModel.setWebsite(profileEntity.getWebsite());
		profileModel.setVideoUrl(profileEntity.getVideoUrl());
		profileModel.setBlog(profileEntity.getBlog());		
		profileModel.setLastPost(profileEntity.getLastPost());
		profileModel.setMediasCount(profileEntity.getMediasCount());				
		profileModel.setOriginalUrl(profileEntity.getOriginalUrl());
		profileModel.setUnreadMessageCount(TalkModel.getInstance().getUnreadMessagesCount(profileEntity.getId()));
		
		profileModel.setSubscribedUsersCount(profileEntity.getSubscribedUsersCount());
		profileModel.setSubscribedTypesCount(profileEntity.getSubscribedTypesCount());
		
		profileModel.setLocationProfileName(profileEntity.getLocationProfileName());
		
		if(profileEntity.getParentId() != null){
			profileModel.setParent(getProfile(profileEntity.getParentId()));			
		}
		if(profileEntity.getLocationProfileId() != null){
			profileModel.setLocationProfile(getProfile(profileEntity.getLocationProfileId()));			
		}
		if(profileEntity.getOwnerId() != null){
			profileModel.setOwner(getProfile(profileEntity.getOwnerId()));			
		}		
		if(profileEntity.getLocation() != null){
			profileModel.setLocation(getLocationFromEntity(profileEntity.getLocation()));
		}
		
		
		profileModel.setMedias(MediaModel.getInstance().getMediaFromProfileEntity(profileEntity));			
				
		// Each token is parsed as a long. A token that does not parse, such as the lone "" left by
		// splitting an empty string, is skipped through NumberFormatException. An id with no
		// stored row gives a summary whose profileId is null, and it is dropped.
		List<ProfileSummary> friends = new ArrayList<ProfileSummary>();
		if(profileEntity.getPublicFriendIds() != null ){
			String[] friendsIdsStr = profileEntity.getPublicFriendIds().split(";");
		
			for(int i = 0;i < friendsIdsStr.length;i++){
				try{
					Long friendId = Long.valueOf(friendsIdsStr[i]);					
					ProfileSummary friend = getInstance().getProfileSummary(friendId);
					if(friend.getProfileId() != null){
						friends.add(friend);
					}
				}
				catch(NumberFormatException nfe){
					continue;
				}
			}
		}		
		profileModel.setPublicFriends(friends);	

		// Same parsing and filtering as the friends list, applied to the subscribed ids.
		List<ProfileSummary> publicSubcribed = new ArrayList<ProfileSummary>();
		if(profileEntity.getPublicSubscribedIds() != null){
			String[] subscribedIdsStr = profileEntity.getPublicSubscribedIds().split(";");

			for(int i = 0;i < subscribedIdsStr.length;i++){
				try{
					Long publicSubcribedId = Long.valueOf(subscribedIdsStr[i]);					
					ProfileSummary subscribed = getInstance().getProfileSummary(publicSubcribedId);
					if(subscribed.getProfileId() != null){
						publicSubcribed.add(subscribed);
					}
				}
				catch(NumberFormatException nfe){
					continue;
				}
			}
		}		
		profileModel.setPublicSubscribedProfiles(publicSubcribed);	
		
		// Same parsing and filtering again, applied to the child ids.
		List<ProfileSummary> childrenProfiles = new ArrayList<ProfileSummary>();
		if(profileEntity.getChildrenIds() != null ){
			String[] childrenIdsStr = profileEntity.getChildrenIds().split(";");
		
			for(int i = 0;i < childrenIdsStr.length;i++){
				try{
					Long childrenId = Long.valueOf(childrenIdsStr[i]);					
					ProfileSummary child = getInstance().getProfileSummary(childrenId);
					if(child.getProfileId() != null){
						childrenProfiles.add(child);
					}
				}
				catch(NumberFormatException nfe){
					continue;
				}
			}
		}		
		profileModel.setChildrenProfiles(childrenProfiles);	
		
		// Functions are copied into an array before conversion, and each converted Function gets a
		// back-reference to this profile.
		if(bindFunction){
			FunctionEntity[] functions = new FunctionEntity[profileEntity.getFunctions().size()];
			profileEntity.getFunctions().toArray(functions);
			List<Function> profileFunctions = new ArrayList<Function>();		
			for(int i = 0;i < functions.length;i++){			
				profileFunctions.add(getFunctionFromEntity(functions[i], profileModel));
			}
			profileModel.setProfileFunctions(profileFunctions);
		}
		
		profileModel.setNotification(profileEntity.isNotification());									
		profileModel.setSubscriptionStatus(profileEntity.getSubscriptionStatus());		
		
		return profileModel;
	}
	
	/**
	 * Parameters are turned into a name-to-value map; when two parameters share a name, the one
	 * converted last wins. The profile reference is not set here.
	 */
	public Function getFunctionFromEntity(FunctionEntity functionEntity)
	{
		Function function  = new Function();
		function.setName(functionEntity.getName());
		function.setThumbnailUrl(functionEntity.getThumbnailUrl());
		function.setType(functionEntity.getType());		
		function.setPictureUrl(functionEntity.getPictureUrl());
		FunctionParameterEntity[] functionParameter = new FunctionParameterEntity[functionEntity.getFunctionParameters().size()];
		functionEntity.getFunctionParameters().toArray(functionParameter);
		Map<String,String> mapParameter = new HashMap<String,String>();
		for(int i = 0;i < functionParameter.length;i++){			
			mapParameter.put(functionParameter[i].getName(),functionParameter[i].getValue());		
		}
		function.setParameters(mapParameter);
		
		
		return function;
	}

	/**
	 * Converts the function the same way and also links it to the profile that owns it.
	 */
	public Function getFunctionFromEntity(FunctionEntity functionEntity, Profile profile)
	{
		Function func = getFunctionFromEntity(functionEntity);
		func.setProfile(profile);
		
		return func;
	}
	
	/**
	 * Returns null for a null entity; otherwise a new summary filled by
	 * updateProfileSummaryFromEntity.
	 */
	public ProfileSummary getProfileSummaryFromEntity(ProfileEntity profileEntity, boolean bindFunctions){
		if(profileEntity == null){
			return null;
		}
		ProfileSummary profileModel = new ProfileSummary();
		updateProfileSummaryFromEntity(profileModel, profileEntity, bindFunctions);
		return profileModel;
	}

	
	/**
	 * Fills the summary in place and returns it, or returns it untouched when either argument is
	 * null. Start and end dates are converted to GMT here, so isPostEvent compares GMT values.
	 */
	public ProfileSummary updateProfileSummaryFromEntity(ProfileSummary profileModel, ProfileEntity profileEntity, boolean bindFunctions)
	{
		if(profileModel == null || profileEntity == null){
			return profileModel;
		}
		profileModel.setProfileId(profileEntity.getId());
		profileModel.setUpdated(profileEntity.getLastUpdated());
		profileModel.setDisplayName(profileEntity.getDisplayName());
		profileModel.setParentName(profileEntity.getParentName());
		profileModel.setProfileName(profileEntity.getName());
		profileModel.setProfileName2(profileEntity.getName2());
		profileModel.setKey(profileEntity.getKey());
		profileModel.setDescription(profileEntity.getDescription());
		profileModel.setDescription2(profileEntity.getDescription2());
		profileModel.setType(profileEntity.getType());
		profileModel.setThumbnailUrl(profileEntity.getThumbnailUrl());
		profileModel.setCoverUrl(profileEntity.getCoverUrl());		
		profileModel.setSubscriptionStatus(profileEntity.getSubscriptionStatus());		
		profileModel.setNotification(profileEntity.isNotification());
	
		profileModel.setTalkId(profileEntity.getTalkId());		
		profileModel.setPublicSubscribersCount(profileEntity.getPublicSubscribersCount());
		profileModel.setCommonUserSubscriptionsCount(profileEntity.getCommonUserSubscriptionsCount());
		profileModel.setBirthDate(profileEntity.getBirthDate());
		profileModel.setScoring(profileEntity.getScoring());
		profileModel.setOwnerId(profileEntity.getOwnerId());
		profileModel.setZoneId(profileEntity.getZoneId());
		profileModel.setStartDate(DateModel.convertToGmt(profileEntity.getStartDate()));
		profileModel.setEndDate(DateModel.convertToGmt(profileEntity.getEndDate()));
		profileModel.setFullDay(profileEntity.getFullDay()); 
		profileModel.setLocationProfileName(profileEntity.getLocationProfileName());
		
		// Contact flags only record whether a value is present. The phone2 and blog checks run
		// afterwards and can only switch a flag on. Example: phone "" and phone2 "0600" gives
		// false, then true.
		if(profileEntity.getPhone() != null){
			profileModel.setPhone(!profileEntity.getPhone().equals(""));		
		}
		if(profileEntity.getPhone2() != null &&  !profileEntity.getPhone2().equals("")){
			profileModel.setPhone(true);		
		}
		if(profileEntity.getEmail() != null){
			profileModel.setEmail(!profileEntity.getEmail().equals(""));
		}
		if(profileEntity.getWebsite() != null){
			profileModel.setWebsite(!profileEntity.getWebsite().equals(""));
		}
		if(profileEntity.getBlog() != null &&  !profileEntity.getBlog().equals("")){
			profileModel.setWebsite(true);		
		}
		if(profileEntity.getLocation() != null){
			profileModel.setAddress(profileEntity.getLocation() != null);
		}
		// Parent and owner are resolved as nested summaries that take the same bindFunctions flag,
		// so each level makes one more DAO lookup.
		if(profileEntity.getParentId() != null){
			ProfileEntity profileParent = getProfileEntity(profileEntity.getParentId());			
			profileModel.setParent(getProfileSummaryFromEntity(profileParent, bindFunctions));			
		}
		
		if(profileEntity.getOwnerId() != null){
			ProfileEntity profileOwner = getProfileEntity(profileEntity.getOwnerId());			
			profileModel.setOwner(getProfileSummaryFromEntity(profileOwner, bindFunctions));			
		}		

		// The literal text "null" is skipped along with empty text, so GenderRO.valueOf only sees
		// stored names it can parse.
		if(profileEntity.getGender() != null && profileEntity.getGender().length()>0 && !profileEntity.getGender().equals("null")){
			profileModel.setGender(ProfileInfoRO.GenderRO.valueOf(profileEntity.getGender()));
		}

		// Function summaries are loaded through FunctionModel only when the caller asks for them.
		if(bindFunctions){
			List<FunctionSummary> functionList = FunctionModel.getInstance().getFunctionsFromProfileEntity(profileEntity);
			profileModel.setFunctions(functionList);
		}
		
		
		return profileModel;
	}
	/**
	 * Builds a summary without functions, so the dates are GMT-converted before the check.
	 */
	public boolean isPostEvent(ProfileEntity profileEvent, Date shortDate){
		ProfileSummary profileSummary = getInstance().getProfileSummaryFromEntity(profileEvent, false);
		return getInstance().isPostEvent(profileSummary, shortDate);		
	}
	/**
	 * Returns true unless a start date exists and one of these holds: dayBetween is negative and
	 * there is no end date, or the end date is before shortDate; or dayBetween is zero and there
	 * is neither an end date nor a true fullDay, or the end date is before shortDate. Example:
	 * dayBetween 0 with fullDay true and no end date gives true.
	 */
	public boolean isPostEvent(ProfileSummary profileSummary, Date shortDate)
	{
		boolean postEvent = true;
		if(profileSummary.getStartDate() != null){
			long dayBetween = DateModel.getDaysBetweenDates(shortDate,profileSummary.getStartDate());
			if(dayBetween < 0){
				if(profileSummary.getEndDate() != null){
					if(profileSummary.getEndDate().getTime() < shortDate.getTime()){
						postEvent = false;
					}
				}
				else{
					postEvent = false;
				}
			}
			else if(dayBetween == 0){					
				if(profileSummary.getEndDate() != null || (profileSummary.getFullDay() != null && profileSummary.getFullDay())){		
					if((profileSummary.getFullDay() != null && profileSummary.getFullDay()) || profileSummary.getEndDate() != null){		
						if(profileSummary.getEndDate() != null){
							if(profileSummary.getEndDate().getTime() < shortDate.getTime()){
								postEvent = false;
							}
						}
					}
					else{
						postEvent = false;
					}
				}
				else{
					postEvent = false;
				}					
			}
		}
		return postEvent;
	}
	
	/**
	 * Looks up the configuration by the summary's type string; profile must not be null.
	 */
	public ProfileTypeConfiguration getProfileTypeConfigurationFromProfile(ProfileSummary profile){
		return GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(profile.getType());
	}
	
	/**
	 * Uses the same class lock as getInstance. Passing null simply cancels and clears the current
	 * task.
	 */
	public synchronized static void setShowProfileTask_instance(ShowProfileTask showProfileTask) {
		if(ProfileModel.showProfileTask_instance != null){
			ProfileModel.showProfileTask_instance.cancel();
			ProfileModel.showProfileTask_instance = null;
		}
		ProfileModel.showProfileTask_instance = showProfileTask;
	}	
}
