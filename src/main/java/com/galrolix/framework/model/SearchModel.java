package com.galrolix.framework.model;

import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.dao.DatabaseHelper;
import com.galrolix.framework.dao.ProfileDaoImpl;
import com.galrolix.framework.dao.entity.ProfileEntity;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.vo.ProfileList;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

/**
 * Singleton searching the profiles stored on the device, which SearchProfilesFragment shows
 * before the server results arrive.
 */
public class SearchModel {

	private static SearchModel _instance;

	public static synchronized SearchModel getInstance() {
		if (_instance == null) {
			_instance = new SearchModel();
		}
		return _instance;
	}

	private SearchModel() {
	}

	/**
	 * Stored profiles whose display name contains the query (case-insensitive for ASCII letters),
	 * as one page of a list with a single unnamed section. A profile type keeps only profiles of
	 * that type, and forceTalk only profiles that can be talked to (with a talk id). Types whose
	 * configuration disables search are left out, as in the server results.
	 */
	public ProfileList searchProfilesAndList(String query, String profileTypeKey, boolean forceTalk) {
		ProfileDaoImpl dao = DatabaseHelper.getInstance().getProfileDao();
		try {
			QueryBuilder<ProfileEntity, Long> builder = dao.queryBuilder();
			Where<ProfileEntity, Long> where = builder.where().like("displayName", new SelectArg("%" + query + "%"));
			if (profileTypeKey != null && profileTypeKey.length() > 0) {
				where.and().eq("type", new SelectArg(profileTypeKey));
			}
			if (forceTalk) {
				where.and().isNotNull("talkId");
			}
			builder.orderBy("displayName", true);
			List<ProfileEntity> profiles = builder.query();
			for (Iterator<ProfileEntity> it = profiles.iterator(); it.hasNext();) {
				ProfileTypeConfiguration conf = GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(it.next().getType());
				if (conf != null && !conf.isSearchEnabled()) {
					it.remove();
				}
			}
			return ProfileListModel.getInstance().getProfileListFromListProfileEntity(profiles);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}
}
