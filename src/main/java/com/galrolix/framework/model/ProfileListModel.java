/*
 * Converts profile lists between three forms: server response objects, database entities, and
 * in-memory view lists built from sections and items. createListEntityFromRO and
 * createListEntityFromFullRO replace any stored list that has the same key inside one ORMLite
 * transaction. They then insert rows in list, section, item order, so each child row is built
 * against a parent that was already created. Summary items refresh a cached profile only when the
 * incoming update time is newer, while full items pass the whole profile to saveProfile. The other
 * methods build or filter view lists. In those lists, elements mixes named section headers and
 * items in display order, while sections and items hold them separately.
 */
package com.galrolix.framework.model;

import android.util.Log;

import com.galrolix.framework.dao.DatabaseHelper;
import com.galrolix.framework.dao.entity.ProfileEntity;
import com.galrolix.framework.dao.entity.ProfileListEntity;
import com.galrolix.framework.dao.entity.ProfileListItemEntity;
import com.galrolix.framework.dao.entity.ProfileListSectionEntity;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.vo.IProfileListElement;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.model.vo.ProfileListItem;
import com.galrolix.framework.model.vo.ProfileListSearchItem;
import com.galrolix.framework.model.vo.ProfileListSection;
import com.galrolix.framework.service.ro.ProfileFullListItemRO;
import com.galrolix.framework.service.ro.ProfileFullListRO;
import com.galrolix.framework.service.ro.ProfileFullListSectionRO;
import com.galrolix.framework.service.ro.ProfileInfoRO;
import com.galrolix.framework.service.ro.ProfileListItemRO;
import com.galrolix.framework.service.ro.ProfileListRO;
import com.galrolix.framework.service.ro.ProfileListSectionRO;
import com.galrolix.framework.service.ro.ProfileSearchResultRO;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public class ProfileListModel
{
	// ===========================================================
	// Singleton
	// ===========================================================

	private static ProfileListModel _instance;

	/**
	 * Synchronized, so concurrent first calls cannot create two instances; the class holds no
	 * other state.
	 */
	public synchronized static ProfileListModel getInstance() {
		if (_instance == null)
			_instance = new ProfileListModel();

		return _instance;
	}

	/**
	 * Private, so getInstance is the only way to obtain the model.
	 */
	private ProfileListModel() {
	}

	// ===========================================================
	// Methods
	// ===========================================================

	public ProfileListEntity getListEntityFromKey(String key) {
		return DatabaseHelper.getInstance().getProfileListDao().selectByKey(key);
	}

	/**
	 * If the key lookup yields null, getListFromEntity returns null as well.
	 */
	public ProfileList getListFromKey(String key) {
		ProfileListEntity entity = getListEntityFromKey(key);
		return getListFromEntity(entity);
	}

	/**
	 * Returns null for a null ro and creates no rows. Otherwise it returns the entity object built
	 * here, whose fields are filled inside the transaction.
	 */
	public ProfileListEntity createListEntityFromRO(final ProfileListRO ro) {
		ProfileListEntity result = null;

		if (ro != null) {
			final DatabaseHelper helper = DatabaseHelper.getInstance();
			try {
				// Create a transaction for the upcoming inserts
				result = new ProfileListEntity();
				// result is assigned twice, so it is not effectively final and the anonymous
				// Callable cannot capture it; this alias can be captured.
				final ProfileListEntity fEntity = result;

				// The delete and every insert below run in one transaction; any exception thrown by
				// the callable rolls all of them back, so the old list stays, and reaches the caller
				// as a RuntimeException.
				TransactionManager.callInTransaction(helper.getConnectionSource(), new Callable<Void>()
				{
					@Override
					public Void call() throws Exception {
						// The old list with the same key is deleted before the new row is created,
						// so both never exist at once within the transaction.
						ProfileListEntity entity = helper.getProfileListDao().selectByKey(ro.getKey());
						if (entity != null) {
							deleteListEntity(entity);
						}

						fEntity.setKey(ro.getKey());
						fEntity.setDisplayFastscroll(ro.getDisplayFastScroll());
						// This server timestamp is what getLastSynchronizeProfileListsDate later
						// reads back through selectMostRecent.
						fEntity.setLastUpdated(ro.getUpdated());
						try {
							// The list row is inserted before its sections, which reference it
							// through setList.
							helper.getProfileListDao().create(fEntity);
						}
						catch (SQLException e) {
							throw new RuntimeException(e);
						}

						Log.i("Galrolix", "Create profile list " + fEntity.getKey());

						// An empty sections list leaves a stored list with no sections.
						for (ProfileListSectionRO s : ro.getSections()) {
							createListSectionEntityFromRO(s, fEntity, helper);
						}

						return null;
					}
				});
			}
			catch (SQLException e) {
				// callInTransaction declares SQLException, and it is rethrown unchecked like every
				// other database error in this class.
				throw new RuntimeException(e);
			}
		}

		return result;
	}

	/**
	 * A null entity is ignored. This uses the singleton helper's DAO, and it runs inside the
	 * transaction when called from the create methods.
	 */
	public void deleteListEntity(ProfileListEntity entity) {
		if (entity != null) {
			try {
				DatabaseHelper.getInstance().getProfileListDao().delete(entity);
			}
			catch (SQLException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * A null ro yields null and no row. Otherwise the section row is inserted first, then one item
	 * row per item RO in the given order.
	 */
	public ProfileListSectionEntity createListSectionEntityFromRO(ProfileListSectionRO ro, ProfileListEntity listEntity, DatabaseHelper helper) {
		ProfileListSectionEntity entity = null;

		if (ro != null) {
			entity = new ProfileListSectionEntity();
			entity.setName(ro.getName());
			entity.setOrderNum(ro.getOrderNum());
			entity.setList(listEntity);

			try {
				helper.getProfileListSectionDao().create(entity);
			}
			catch (SQLException e) {
				throw new RuntimeException(e);
			}
			Log.i("Galrolix", "Create profile list section " + entity.getName());

			for (ProfileListItemRO i : ro.getItems()) {
				createListItemFromRO(i, entity, helper);
			}
		}

		return entity;
	}

	/**
	 * Returns the stored profile, updated only when stale, or a newly created one when none is
	 * cached for that profile id.
	 */
	public ProfileEntity checkEntityAndUpdate(ProfileInfoRO profileInfoRO, DatabaseHelper helper)
	{
		ProfileEntity entity = ProfileModel.getInstance().getProfileEntity(profileInfoRO.getProfileId());
		if (entity != null) {
			// Stale means the stored lastUpdated is null or earlier than the incoming one. For
			// example, stored 10:00 and incoming 11:00 gives compareTo < 0, so the fields are
			// copied and saved. With stored 11:00 and incoming 10:00 or 11:00, the entity is
			// returned unchanged.
			if ((entity.getLastUpdated() != null && (entity.getLastUpdated().compareTo(profileInfoRO.getUpdated()) < 0)) || entity.getLastUpdated() == null) {
				// Outdated entity: clear its timestamp and copy the summary fields
				entity.setLastUpdated(null);

				entity.setId(profileInfoRO.getProfileId());
				entity.setParentId(profileInfoRO.getParentId());
				entity.setOwnerId(profileInfoRO.getOwnerId());
				entity.setDisplayName(profileInfoRO.getDisplayName());
				entity.setName(profileInfoRO.getName());
				entity.setName2(profileInfoRO.getName2());
				entity.setType(profileInfoRO.getType());
				entity.setPhone(profileInfoRO.getPhone());
				entity.setScoring(profileInfoRO.getScoring());
				entity.setThumbnailUrl(profileInfoRO.getThumbnailUrl());
				entity.setCoverUrl(profileInfoRO.getCoverUrl());
				entity.setStartDate(profileInfoRO.getStartDate());
				entity.setEndDate(profileInfoRO.getEndDate());
				entity.setFullDay(profileInfoRO.getFullDay());
				// The status is matched by constant name. A name absent from SubscriptionStatus
				// throws IllegalArgumentException, and a null status throws NullPointerException.
				entity.setSubscriptionStatus(Enum.valueOf(SubscriptionStatus.class, profileInfoRO.getSubscriptionStatus().toString()));
				try {
					DatabaseHelper.getInstance().getProfileDao().update(entity);
				}
				catch (SQLException e) {
					throw new RuntimeException(e);
				}
			}
		}
		else {
			// No cached profile, so one is created from the summary data with the caller's helper.
			entity = ProfileModel.getInstance().createEntityFromItemRO(profileInfoRO, helper);
		}
		return entity;
	}

	/**
	 * The ProfileListItemRO is passed as a ProfileInfoRO, so the cached profile is refreshed
	 * before the item row is linked to it.
	 */
	public ProfileListItemEntity createListItemFromRO(ProfileListItemRO ro, ProfileListSectionEntity sectionEntity, DatabaseHelper helper)
	{
		ProfileListItemEntity entity = null;

		if (ro != null) {
			// We first check entity version
			ProfileEntity profileEntity = checkEntityAndUpdate(ro, helper);

			entity = new ProfileListItemEntity();
			entity.setOrderNum(ro.getOrderNum());
			entity.setProfile(profileEntity);
			entity.setSection(sectionEntity);

			try {
				helper.getProfileListItemDao().create(entity);
			}
			catch (SQLException e) {
				throw new RuntimeException(e);
			}
			Log.i("Galrolix", "Create profile list item " + entity.getOrderNum());
		}

		return entity;
	}

	/**
	 * A null entity gives null. Every section goes into sections and every item goes into items. A
	 * header is added to elements only when its name is non-empty. For example, section "A" with
	 * two items followed by section "" with one item gives elements A, a1, a2, b1, plus two
	 * sections and three items.
	 */
	public ProfileList getListFromEntity(ProfileListEntity entity) {
		ProfileList result = null;

		if (entity != null) {
			result = new ProfileList();

			result.setKey(entity.getKey());
			result.setDisplayFastScroll(entity.getDisplayFastscroll());

			for (ProfileListSectionEntity section : entity.getSections()) {
				ProfileListSection listSection = new ProfileListSection();
				listSection.setName(section.getName());
				if (listSection.getName() != null && !listSection.getName().equals("")) {
					result.getElements().add(listSection);
				}
				result.getSections().add(listSection);
				for (ProfileListItemEntity item : section.getItems()) {
					ProfileListItem listItem = new ProfileListItem();
					ProfileModel.getInstance().updateProfileSummaryFromEntity(listItem, item.getProfile(), true);
					listItem.setSection(listSection);
					result.getElements().add(listItem);
					result.getItems().add(listItem);
				}
			}
		}

		return result;
	}

	/**
	 * A null or empty list gives null. The single unnamed section is kept out of elements, so
	 * elements and items both hold only the search items, and those items get no section.
	 */
	public ProfileList getListFromListProfileSearchResultRO(List<ProfileSearchResultRO> list)
	{
		ProfileList result = null;
		if (list != null && !list.isEmpty())
		{
			result = new ProfileList();
			ProfileListSection section = new ProfileListSection();
			section.setName("");
			result.getSections().add(section);

			for (ProfileSearchResultRO itemRO : list) {
				ProfileListSearchItem listItem = getSearchItemFromProfileSearchResultRO(itemRO);
				result.getElements().add(listItem);
				result.getItems().add(listItem);
			}
		}
		return result;
	}



	/**
	 * A null or empty list gives null. Items are added to elements only, and the items list stays
	 * empty.
	 */
	public ProfileList getListFromListProfileInfoRO(List<ProfileInfoRO> list)
	{
		ProfileList result = null;
		if (list != null && !list.isEmpty())
		{
			result = new ProfileList();
			ProfileListSection section = new ProfileListSection();
			section.setName("");
			result.getSections().add(section);

			for (ProfileInfoRO itemRO : list) {
				// We first check entity version
				checkEntityAndUpdate(itemRO, DatabaseHelper.getInstance());
				ProfileListItem listItem = new ProfileListItem();
				// The profile is read back from the database after the refresh, so the item shows
				// the stored state, including any fields that checkEntityAndUpdate left untouched.
				ProfileModel.getInstance().updateProfileSummaryFromEntity(listItem, ProfileModel.getInstance().getProfileEntity(itemRO.getProfileId()), true);
				listItem.setSection(section);
				result.getElements().add(listItem);
			}
		}
		return result;
	}

	/**
	 * Same layout as getListFromEntity, but built from the server object, and each item refreshes
	 * the profile cache first. Items are added to elements only, not to items.
	 */
	public ProfileList getListFromRO(ProfileListRO ro) {
		ProfileList result = null;

		if (ro != null) {
			result = new ProfileList();

			result.setKey(ro.getKey());
			result.setDisplayFastScroll(ro.getDisplayFastScroll());

			for (ProfileListSectionRO section : ro.getSections()) {
				ProfileListSection listSection = new ProfileListSection();
				listSection.setName(section.getName());
				if (listSection.getName() != null && !listSection.getName().equals("")) {
					result.getElements().add(listSection);
				}
				result.getSections().add(listSection);
				for (ProfileListItemRO itemRO : section.getItems()) {
					// We first check entity version
					checkEntityAndUpdate(itemRO, DatabaseHelper.getInstance());
					ProfileListItem listItem = new ProfileListItem();
					ProfileModel.getInstance().updateProfileSummaryFromEntity(listItem, ProfileModel.getInstance().getProfileEntity(itemRO.getProfileId()), true);
					listItem.setSection(listSection);
					result.getElements().add(listItem);
				}
			}
		}

		return result;
	}



	/**
	 * Performs no database writes, passes false instead of true to the summary mapping, and
	 * returns an empty but non-null list for an empty input.
	 */
	public ProfileList getProfileListFromListProfileEntity(List<ProfileEntity> listProfileEntity)
	{
		ProfileList list = new ProfileList();
		ProfileListSection section = new ProfileListSection();
		section.setName("");
		list.getSections().add(section);
		for (ProfileEntity profileEntity : listProfileEntity) {
			ProfileListItem listItem = new ProfileListItem();
			ProfileModel.getInstance().updateProfileSummaryFromEntity(listItem, profileEntity, false);
			listItem.setSection(section);
			list.getElements().add(listItem);
		}
		return list;
	}

	/**
	 * Returns the lastUpdated of the list that selectMostRecent picks, or null when no list is
	 * stored.
	 */
	public Date getLastSynchronizeProfileListsDate()
	{
		Date result = null;
		ProfileListEntity lastUpdatedProfileListEntity = DatabaseHelper.getInstance().getProfileListDao().selectMostRecent();

		if (lastUpdatedProfileListEntity == null) {
			Log.d("TEST", "ProfileListModel.getLastSynchronizeProfileListsDate => NULL");
		}
		else {
			Log.d("TEST", "ProfileListModel.getLastSynchronizeProfileListsDate => " + lastUpdatedProfileListEntity.getLastUpdated());
			result = lastUpdatedProfileListEntity.getLastUpdated();
		}

		return result;
	}

	/**
	 * Keeps every non-item element, such as section headers. Among items, it keeps only events
	 * that pass isPostEvent, so items of any other type are dropped. The sections collection is
	 * shared with futurList rather than rebuilt, and the items list stays empty.
	 */
	public ProfileList getPostEventList(ProfileList futurList, Date limitDate)
	{
		ProfileList list = new ProfileList();
		list.setSections(futurList.getSections());
		for (IProfileListElement element : futurList.getElements()) {
			if (element instanceof ProfileListItem) {
				ProfileListItem profile = (ProfileListItem) element;
				// Each item's type must be non-null, since equals is called on it.
				if (profile.getType().equals(GalrolixApp.PROFILE_TYPE_EVENT)) {
					if (ProfileModel.getInstance().isPostEvent(profile, limitDate)) {
						list.getElements().add(element);
					}
				}
			}
			else {
				list.getElements().add(element);
			}
		}
		return list;
	}

	/**
	 * Keeps headers and the items whose status equals the given one; a null status on an item
	 * never matches. Headers remain even when all of their items are removed, and sections is
	 * shared with the input.
	 */
	public ProfileList getSubscribedProfiles(ProfileList profileList, SubscriptionStatus status)
	{
		ProfileList subscribedProfileList = new ProfileList();
		subscribedProfileList.setSections(profileList.getSections());
		for (IProfileListElement profileListElement: profileList.getElements())
		{
			if (profileListElement instanceof  ProfileListItem)
			{
				ProfileListItem item = (ProfileListItem) profileListElement;
				if (item.getSubscriptionStatus() != null && item.getSubscriptionStatus().equals(status))
				{
					subscribedProfileList.getElements().add(profileListElement);
				}
			}
			else
			{
				subscribedProfileList.getElements().add(profileListElement);
			}
		}

		return subscribedProfileList;
	}

	/**
	 * Only elements is filled; the result has no sections or items.
	 */
	public ProfileList getProfileListFromProfileListSearchItems(List<ProfileListSearchItem> profileListItems)
	{
		ProfileList result = new ProfileList();
		result.getElements().addAll(profileListItems);
		return result;
	}

	/**
	 * Start and end dates pass through DateModel.convertToGmt. The subscription status follows the
	 * same by-name rule as in checkEntityAndUpdate.
	 */
	public ProfileListSearchItem getSearchItemFromProfileSearchResultRO(ProfileSearchResultRO profileSearchResultRO)
	{
		ProfileListSearchItem item = new ProfileListSearchItem();
		item.setProfileId(profileSearchResultRO.getProfileId());
		item.setUpdated(profileSearchResultRO.getUpdated());
		item.setDisplayName(profileSearchResultRO.getDisplayName());
		item.setProfileName(profileSearchResultRO.getName());
		item.setParentName(profileSearchResultRO.getParentName());
		item.setType(profileSearchResultRO.getType());
		item.setThumbnailUrl(profileSearchResultRO.getThumbnailUrl());
		item.setStartDate(DateModel.convertToGmt(profileSearchResultRO.getStartDate()));
		item.setEndDate(DateModel.convertToGmt(profileSearchResultRO.getEndDate()));
		item.setFullDay(profileSearchResultRO.getFullDay());
		item.setOwnerId(profileSearchResultRO.getOwnerId());
		item.setCommonUserSubscriptionsCount(profileSearchResultRO.getCommonUserSubscriptionsCount());
		item.setPublicSubscribersCount(profileSearchResultRO.getPublicSubscribersCount());
		item.setSubscriptionStatus(Enum.valueOf(SubscriptionStatus.class, profileSearchResultRO.getSubscriptionStatus().toString()));
		item.setDistance(profileSearchResultRO.getDistance());
		item.setLocation(ProfileModel.getInstance().getLocationFromRO(profileSearchResultRO.getLocation()));

		return item;
	}

	/**
	 * Drops section headers and any other non-item elements. The sections and items of the result
	 * stay empty.
	 */
	public ProfileList getProfileListWithoutSections(ProfileList res)
	{
		ProfileList result = new ProfileList();
		for (IProfileListElement item : res.getElements())
		{
			if (item instanceof ProfileListItem)
			{
				result.getElements().add(item);
			}
		}
		return result;
	}

	/**
	 * Linear scan that returns the first item with a matching id, or null. Values are compared
	 * with longValue because == on two Long objects compares references. Every scanned item must
	 * have a non-null profile id.
	 */
	public ProfileListItem getProfileListItem(Long profileId, ProfileList profileList)
	{
		if ((profileId != null) && (profileList != null) && (profileList.getElements() != null) && (!profileList.getElements().isEmpty()))
		{
			for (IProfileListElement item: profileList.getElements())
			{
				if (item instanceof ProfileListItem)
				{
					ProfileListItem itm = (ProfileListItem) item;
					if (profileId.longValue() == itm.getProfileId().longValue())
					{
						return itm;
					}
				}
			}
			return null;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Same replace-by-key transaction as createListEntityFromRO, but it walks full section and
	 * item objects. A failure anywhere rolls back the delete and all inserts.
	 */
	public ProfileListEntity createListEntityFromFullRO(final ProfileFullListRO ro) {
		ProfileListEntity result = null;

		if (ro != null) {
			final DatabaseHelper helper = DatabaseHelper.getInstance();
			try {
				// Create a transaction for the upcoming inserts
				result = new ProfileListEntity();
				final ProfileListEntity fEntity = result;

				TransactionManager.callInTransaction(helper.getConnectionSource(), new Callable<Void>()
				{
					@Override
					public Void call() throws Exception {
						ProfileListEntity entity = helper.getProfileListDao().selectByKey(ro.getKey());
						if (entity != null) {
							deleteListEntity(entity);
						}

						fEntity.setKey(ro.getKey());
						fEntity.setDisplayFastscroll(ro.getDisplayFastScroll());
						fEntity.setLastUpdated(ro.getUpdated());
						try {
							helper.getProfileListDao().create(fEntity);
						}
						catch (SQLException e) {
							throw new RuntimeException(e);
						}

						Log.i("Galrolix", "Create profile list " + fEntity.getKey());

						for (ProfileFullListSectionRO s : ro.getSections()) {
							createListSectionEntityFromFullRO(s, fEntity, helper);
						}

						return null;
					}
				});
			}
			catch (SQLException e) {
				throw new RuntimeException(e);
			}
		}

		return result;
	}

	/**
	 * Mirrors createListSectionEntityFromRO for full section objects. A null ro yields null and no
	 * row.
	 */
	public ProfileListSectionEntity createListSectionEntityFromFullRO(ProfileFullListSectionRO ro, ProfileListEntity listEntity, DatabaseHelper helper) {
		ProfileListSectionEntity entity = null;

		if (ro != null) {
			entity = new ProfileListSectionEntity();
			entity.setName(ro.getName());
			entity.setOrderNum(ro.getOrderNum());
			entity.setList(listEntity);

			try {
				helper.getProfileListSectionDao().create(entity);
			}
			catch (SQLException e) {
				throw new RuntimeException(e);
			}
			Log.i("Galrolix", "Create profile list section " + entity.getName());

			for (ProfileFullListItemRO i : ro.getItems()) {
				createListItemFromFullRO(i, entity, helper);
			}
		}

		return entity;
	}

	/**
	 * Unlike createListItemFromRO, this does no timestamp comparison here; the full profile goes
	 * straight to saveProfile, and the item row links to the entity it returns.
	 */
	public ProfileListItemEntity createListItemFromFullRO(ProfileFullListItemRO ro, ProfileListSectionEntity sectionEntity, DatabaseHelper helper)
	{
		ProfileListItemEntity entity = null;

		if (ro != null) {
			// Save the full profile before linking it to the list item
			ProfileEntity profileEntity = ProfileModel.getInstance().saveProfile(ro, helper);

			entity = new ProfileListItemEntity();
			entity.setOrderNum(ro.getOrderNum());
			entity.setProfile(profileEntity);
			entity.setSection(sectionEntity);

			try {
				helper.getProfileListItemDao().create(entity);
			}
			catch (SQLException e) {
				throw new RuntimeException(e);
			}
			Log.i("Galrolix", "Create profile list item " + entity.getOrderNum());
		}

		return entity;
	}

}
