/*
 * Converts media between remote objects, stored entities and Media view objects, delegating action
 * conversion and storage to MediaActionModel. A singleton also holds the in-memory list of current
 * medias, and appendMedias merges a newer batch into such a list by media id. saveMedias replaces
 * a profile's stored medias, creating each media row before its actions.
 * updateMediaEntityFromMedia finds an existing entity by media id, copies the Media fields onto it
 * and updates its action rows.
 */
package com.galrolix.framework.model;

import android.util.Log;

import com.galrolix.framework.dao.DatabaseHelper;
import com.galrolix.framework.dao.entity.MediaEntity;
import com.galrolix.framework.dao.entity.ProfileEntity;
import com.galrolix.framework.model.vo.Media;
import com.galrolix.framework.service.ro.MediaRO;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaModel {
	/**
	 * Shared list of medias, empty at start; the setter replaces the reference as given, so it may
	 * be set to null.
	 */
	private List<Media> currentMedias = new ArrayList<Media>();

	private static MediaModel _instance;

	private MediaModel() {
	}

	public static synchronized MediaModel getInstance() {
		if (_instance == null) {
			_instance = new MediaModel();
		}

		return _instance;
	}

	public List<Media> getCurrentMedias() {
		return currentMedias;
	}

	public void setCurrentMedias(List<Media> currentMedias) {
		this.currentMedias = currentMedias;
	}

	/**
	 * Keeps the order of currentMedias, replaces items whose id appears in newMedias, then appends
	 * the unmatched new ones in their own order. Example: current [A1, B1, C1] and new [B2, D2],
	 * where B2 has B1's id, gives [A1, B2, C1, D2]. If newMedias repeats an id, the map keeps the
	 * last one; either list being null throws NullPointerException.
	 */
	public static List<Media> appendMedias(List<Media> currentMedias, List<Media> newMedias) {
		List<Media> finalMedias = new ArrayList<Media>();
		// Works on a copy so removing matched items does not change the caller's newMedias.
		List<Media> tmpMedias = new ArrayList<Media>(newMedias);

		Map<Long, Media> newMediasMap = new HashMap<Long, Media>();
		for (Media media : newMedias) {
			newMediasMap.put(media.getMediaId(), media);
		}

		for (Media currentMedia : currentMedias) {
			Media newerMedia = newMediasMap.get(currentMedia.getMediaId());

			if (newerMedia != null) {
				finalMedias.add(newerMedia);

				// Removes the replacement from the leftovers so it is not appended a second time.
				tmpMedias.remove(newerMedia);
			} else {
				finalMedias.add(currentMedia);
			}
		}

		if (!tmpMedias.isEmpty()) {
			finalMedias.addAll(tmpMedias);
		}

		return finalMedias;
	}

	/**
	 * Actions may end up null, because getMediaActionsFromROs returns null for a missing or empty
	 * list.
	 */
	public Media getMediaFromRO(MediaRO mediaRO) {
		Media media = new Media();

		media.setMediaId(mediaRO.getMediaId());
		media.setAnalyticsName(mediaRO.getAnalyticsName());
		media.setProfileId(mediaRO.getProfileId());
		media.setThumbnailUrl(mediaRO.getThumbnailUrl());
		media.setUrl(mediaRO.getUrl());
		media.setCreated(mediaRO.getCreated());
		media.setDisplayName(mediaRO.getDisplayName());
		media.setOwner(mediaRO.isOwner());
		media.setActions(MediaActionModel.getInstance().getMediaActionsFromROs(mediaRO.getActions()));

		return media;
	}

	public Media getMediaFromEntity(MediaEntity mediaEntity) {
		Media media = new Media();

		media.setMediaId(mediaEntity.getMediaId());
		media.setAnalyticsName(mediaEntity.getAnalyticsName());
		// Takes the profile id from the related profile entity, so an entity without a profile
		// throws NullPointerException.
		media.setProfileId(mediaEntity.getProfile().getId());
		media.setThumbnailUrl(mediaEntity.getThumbnailUrl());
		media.setUrl(mediaEntity.getUrl());
		media.setCreated(mediaEntity.getCreated());
		media.setDisplayName(mediaEntity.getDisplayName());
		media.setOwner(mediaEntity.isOwner());
		media.setActions(MediaActionModel.getInstance().getMediaActionsFromEntity(mediaEntity));

		return media;
	}

	/**
	 * Unlike the action helpers, returns an empty list, never null, for null or empty input.
	 */
	public List<Media> getMediasFromROs(List<MediaRO> mediasRO) {
		List<Media> medias = new ArrayList<Media>();

		if (mediasRO != null && !mediasRO.isEmpty()) {
			for (MediaRO mediaRO : mediasRO) {
				medias.add(getMediaFromRO(mediaRO));
			}
		}

		return medias;
	}

	public List<Media> getMediaFromProfileEntity(ProfileEntity profileEntity) {
		List<Media> medias = new ArrayList<Media>();

		if (profileEntity != null && profileEntity.getMedias() != null && !profileEntity.getMedias().isEmpty()) {
			for (MediaEntity mediaEntity : profileEntity.getMedias()) {
				medias.add(getMediaFromEntity(mediaEntity));
			}
		}

		return medias;
	}

	/**
	 * Deletes every stored media of the profile before inserting, so a null or empty RO list
	 * leaves the profile with no medias; a null profile throws NullPointerException.
	 */
	public void saveMedias(ProfileEntity profile, List<MediaRO> mediasRO, DatabaseHelper helper) {
		// Delete profile medias
		try {
			helper.getMediaDao().delete(profile.getMedias());
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}

		// Create profile medias
		if (mediasRO != null && !mediasRO.isEmpty()) {
			for (MediaRO mediaRO : mediasRO) {
				insertMediaEntity(mediaRO, profile, helper);
			}
		}
	}
	
	/**
	 * The media row is created before its actions are saved, so each action entity is linked to a
	 * media that is already stored.
	 */
	private void insertMediaEntity(MediaRO mediaRO, ProfileEntity profile, DatabaseHelper helper) {
		if (mediaRO != null && profile != null && helper != null) {
			MediaEntity mediaEntity = new MediaEntity();

			// Update entity
			updateEntityFromRO(mediaEntity, mediaRO);
			mediaEntity.setProfile(profile);

			// Create entity
			try {
				helper.getMediaDao().create(mediaEntity);
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}

			// Save media actions
			MediaActionModel.getInstance().saveMediaActions(mediaEntity, mediaRO.getActions(), helper);

			Log.i("Galrolix", "Create media " + mediaEntity.getDisplayName());
		}
	}

	private void updateEntityFromRO(MediaEntity entity, MediaRO ro) {
		if (entity != null && ro != null) {
			entity.setCreated(ro.getCreated());
			entity.setAnalyticsName(ro.getAnalyticsName());
			entity.setDisplayName(ro.getDisplayName());
			entity.setMediaId(ro.getMediaId());
			entity.setOwner(ro.isOwner());
			entity.setThumbnailUrl(ro.getThumbnailUrl());
			entity.setUrl(ro.getUrl());
		}
	}

	public void updateMediaEntityFromMedia(Media media) {
		// Looks up the stored media by its media id; if no row is found, nothing is changed.
		MediaEntity mediaEntity = DatabaseHelper.getInstance().getMediaDao().selectByMediaId(media.getMediaId());

		if (mediaEntity != null) {
			mediaEntity.setCreated(media.getCreated());
			mediaEntity.setAnalyticsName(media.getAnalyticsName());
			mediaEntity.setDisplayName(media.getDisplayName());
			mediaEntity.setMediaId(media.getMediaId());
			mediaEntity.setOwner(media.isOwner());
			mediaEntity.setThumbnailUrl(media.getThumbnailUrl());
			mediaEntity.setUrl(media.getUrl());

			// Updates the stored actions of this entity with the Media's actions, matched by type.
			MediaActionModel.getInstance().updateMediaEntityFromActions(mediaEntity, media.getActions());
		}
	}
}
