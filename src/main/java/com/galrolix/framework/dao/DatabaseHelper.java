package com.galrolix.framework.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galrolix.framework.dao.entity.FunctionEntity;
import com.galrolix.framework.dao.entity.FunctionParameterEntity;
import com.galrolix.framework.dao.entity.LocationEntity;
import com.galrolix.framework.dao.entity.MediaActionEntity;
import com.galrolix.framework.dao.entity.MediaEntity;
import com.galrolix.framework.dao.entity.MessageEntity;
import com.galrolix.framework.dao.entity.ProfileEntity;
import com.galrolix.framework.dao.entity.ProfileListEntity;
import com.galrolix.framework.dao.entity.ProfileListItemEntity;
import com.galrolix.framework.dao.entity.ProfileListSectionEntity;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.utils.Resources;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * SQLite database of the application, one per account: its file is named after the account id
 * stored by LoginModel (Resources.StringResources.DB_NAME), so a logged-out user gets the database
 * of no account. The singleton is reopened when the account changes (initInstance,
 * resetInstance). The DAO getters rethrow SQL failures unchecked, like the models do.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static final Class<?>[] TABLES = {
			ProfileEntity.class,
			LocationEntity.class,
			FunctionEntity.class,
			FunctionParameterEntity.class,
			MediaEntity.class,
			MediaActionEntity.class,
			MessageEntity.class,
			ProfileListEntity.class,
			ProfileListSectionEntity.class,
			ProfileListItemEntity.class
	};

	private static DatabaseHelper _instance;

	private final String databaseName;

	private DatabaseHelper(Context context, String databaseName) {
		super(context, databaseName, null, Resources.NumberResources.DB_VERSION);
		this.databaseName = databaseName;
	}

	/**
	 * The database of the current account, opened on first use.
	 */
	public static synchronized DatabaseHelper getInstance() {
		if (_instance == null) {
			initInstance();
		}
		return _instance;
	}

	/**
	 * Closes the current database and opens the one of the account now stored by LoginModel
	 * (after a logout, the database of no account).
	 */
	public static synchronized void initInstance() {
		closeInstance();
		_instance = new DatabaseHelper(GalrolixApp.getInstance(), getCurrentDatabaseName());
	}

	/**
	 * Closes the current database, deletes its file first when deleteDatabase is true (a new login
	 * starts from an empty cache), and opens the database of the account now stored by LoginModel.
	 */
	public static synchronized void resetInstance(boolean deleteDatabase) {
		if (deleteDatabase) {
			String name = _instance != null ? _instance.databaseName : getCurrentDatabaseName();
			closeInstance();
			GalrolixApp.getInstance().deleteDatabase(name);
			Log.i("Galrolix", "Delete database " + name);
		}
		initInstance();
	}

	private static void closeInstance() {
		if (_instance != null) {
			_instance.close();
			_instance = null;
			// The cached DAOs are bound to the closed connection source.
			DaoManager.clearCache();
		}
	}

	private static String getCurrentDatabaseName() {
		String accountId = LoginModel.getInstance().getAccountId();
		return Resources.StringResources.DB_NAME(accountId != null ? Long.valueOf(accountId) : null);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			for (Class<?> table : TABLES) {
				TableUtils.createTable(connectionSource, table);
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The database only caches server data, so an upgrade drops every table and creates them
	 * again.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			for (Class<?> table : TABLES) {
				TableUtils.dropTable(connectionSource, table, true);
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		onCreate(database, connectionSource);
	}

	public ProfileDaoImpl getProfileDao() {
		return dao(ProfileEntity.class);
	}

	public Dao<LocationEntity, Integer> getLocationDao() {
		return dao(LocationEntity.class);
	}

	public FunctionDaoImpl getFunctionDao() {
		return dao(FunctionEntity.class);
	}

	public Dao<FunctionParameterEntity, Integer> getFunctionParameterDao() {
		return dao(FunctionParameterEntity.class);
	}

	public MediaDaoImpl getMediaDao() {
		return dao(MediaEntity.class);
	}

	public Dao<MediaActionEntity, Integer> getMediaActionDao() {
		return dao(MediaActionEntity.class);
	}

	public MessageDaoImpl getMessageDao() {
		return dao(MessageEntity.class);
	}

	public ProfileListDaoImpl getProfileListDao() {
		return dao(ProfileListEntity.class);
	}

	public Dao<ProfileListSectionEntity, Integer> getProfileListSectionDao() {
		return dao(ProfileListSectionEntity.class);
	}

	public Dao<ProfileListItemEntity, Integer> getProfileListItemDao() {
		return dao(ProfileListItemEntity.class);
	}

	private <D extends Dao<T, ?>, T> D dao(Class<T> entityClass) {
		try {
			return getDao(entityClass);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}
}
