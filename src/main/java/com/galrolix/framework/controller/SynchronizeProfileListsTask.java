/*
 * Fetches the profile lists that changed since the last synchronization and stores them, then
 * refreshes the menu and the current screen. It runs only for a logged-in user, and only while
 * online unless the lists were never synchronized. A run that finds another synchronization
 * working does nothing. Otherwise it registers itself in SynchronizationModel and releases that
 * registration in onPostExecute or onError, unless it was cancelled. The work goes in this order:
 * optional default zone, server clock, list fetch, list storage with cancellation checks, menu
 * reload, optional profile synchronization, UI refresh.
 */
package com.galrolix.framework.controller;

import android.util.Log;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.DateModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileListModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.SynchronizationModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.ContextRO;
import com.galrolix.framework.service.ro.ProfileFullListRO;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;
import com.galrolix.framework.utils.WelcomeScreenManager;

import java.util.List;

public class SynchronizeProfileListsTask extends BaseTask<Void> {

	private boolean synchronizeProfiles = false;

	/**
	 * True only after this task stored itself in SynchronizationModel, so a run that was skipped
	 * never clears another run's registration.
	 */
	private boolean registered = false;

	public SynchronizeProfileListsTask(boolean synchronizeProfiles,
			BaseActivity baseActivity) {
		super(baseActivity);

		setProgressVisible(false);
		setErrorVisible(false);

		// Only the first synchronization shows the loading screen and reports errors; later runs
		// stay silent.
		if (ProfileListModel.getInstance()
				.getLastSynchronizeProfileListsDate() == null) {
			setLoadingVisible(true);
			setErrorVisible(true);
		}
		setProgressMessage(Resources.StringResources.WORKING_PROGRESS);
		setProgressCancelable(false);
		this.setWorkOnGuest(true);
		setWorkWithoutZone(true);
		this.synchronizeProfiles = synchronizeProfiles;
	}

	@Override
	public Void executeTask() throws Exception {
		Log.d("TEST", "SynchronizeProfileListsTask.executeTask");

		boolean refreshCurrentFragment = false;

		if (LoginModel.getInstance().isLogged()
				&& (ProfileListModel.getInstance()
						.getLastSynchronizeProfileListsDate() == null || Util
						.isOnline())) {

			if (ProfileListModel.getInstance()
					.getLastSynchronizeProfileListsDate() == null) {
				// After the first synchronization the current fragment is refreshed, since it was
				// built before any lists were stored.
				refreshCurrentFragment = true;
			}

			if (SynchronizationModel.getInstance().isSynchronizationWorking()) {
				Log.d("TEST",
						"SynchronizeProfileListsTask.executeTask - already running => cancelled");
			} else {
				SynchronizationModel.getInstance().setSynchronizationTask(this);
				registered = true;

				Log.d("TEST", "SynchronizeProfileListsTask.executeTask - running");

				if (GalrolixApp.getInstance().getConfiguration().isNeedZone()) {
					ContextRO contextRO = GalrolixService.getContextRO(LoginModel.getInstance().getSessionId());
					Long newZoneId = contextRO.getDefaultZoneId();
					// A zone already stored is kept; the server default only fills an empty zone.
					if (LoginModel.getInstance().getZoneId() == null && newZoneId != null) {
						LoginModel.getInstance().setZoneId(newZoneId); // WARNING : ne fonctionne que si l'utilisateur ne change jamais de zone sinon prévoir un recuperation de la bonne zone avec getZoneId
					}
				}


				// The server date is read before the fetch, so the local clock is aligned first.
				DateModel.getInstance().synchronizeWithServer(
						GalrolixService.getServerDate());

				// On the first run the last synchronization date is null.
				List<ProfileFullListRO> fullLists = GalrolixService
						.synchronizeProfileLists(
								ProfileListModel.getInstance()
										.getLastSynchronizeProfileListsDate(),
								LoginModel.getInstance().getSessionId());

				if (fullLists == null || fullLists.isEmpty()) {
					Log.d("TEST",
							"SynchronizeProfileListsTask.executeTask - getting lists =>  0 result");
				} else {
					GalrolixApp.getInstance().getConfiguration()
					.loadMenuDynamic();
					Log.d("TEST",
							"SynchronizeProfileListsTask.executeTask - getting lists => "
									+ fullLists.size() + " results");
				}

				if (fullLists != null && !fullLists.isEmpty()) {
					for (ProfileFullListRO fullListRO : fullLists) {
						// Cancellation is checked before each list; an early return keeps the
						// lists already stored and skips the menu reload and the UI refresh.
						if (isCancelled()) {
							return null;
						}

						ProfileListModel.getInstance()
								.createListEntityFromFullRO(fullListRO);
					}

					if (isCancelled()) {
						return null;
					}

					GalrolixApp.getInstance().getConfiguration()
							.loadMenuDynamic();
				}

				// Only a diagnostic log of whether the stored zone profile is found.
				if (LoginModel.getInstance().getZoneId() != null) {
					Profile zone = ProfileModel.getInstance().getProfile(LoginModel.getInstance().getZoneId());
					if (zone == null)
						Log.d("TEST", "SynchronizeProfileListsTask.executeTask : zone NOT FOUND !!!!!!!!!!");
					else
						Log.d("TEST", "SynchronizeProfileListsTask.executeTask : zone " + zone.getDisplayName());
				}

				if (!isCancelled()) {
					if (synchronizeProfiles) {
						// Profiles are synchronized asynchronously with no activity and no
						// listener, so this run does not wait for them.
						new SynchronizeProfilesTask(null).executeAsync(null);
						updateMenu(refreshCurrentFragment);
						Log.d("TEST",
								"SynchronizeProfileListsTask.executeTask - end");

					} else {
						updateMenu(refreshCurrentFragment);
						Log.d("TEST",
								"SynchronizeProfileListsTask.executeTask - end2");
					}
				}
			}
		}
		return null;
	}

	/**
	 * Does nothing without a current base activity holding a fragment, or when the application is
	 * not open. Otherwise it posts to the current activity's UI thread, refreshes the fragment
	 * only after a first synchronization, and opens the welcome dialog either way.
	 */
	protected void updateMenu(final boolean refreshCurrentFragment) {
		if (Util.getCurrentBaseActivity() != null
				&& Util.getCurrentBaseActivity().getCurrentFragment() != null) {
			Log.d("TEST", "SynchronizeProfileListsTask.refreshmenu");

			if (GalrolixApp.getInstance().isApplicationOpened()) {

				Util.getCurrentActivity().runOnUiThread(new Runnable() {
					public void run() {
						if (refreshCurrentFragment) {
							Util.getCurrentBaseActivity().getCurrentFragment()
									.refreshFragment();
						}
						
						WelcomeScreenManager.getInstance().openWelcomeDialog();
					}
				});
			}
		}
	}

	@Override
	protected void onError(Exception e) {
		super.onError(e);
		// A failed run releases its registration too, so that later synchronizations still run.
		if (registered && !isCancelled()) {
			SynchronizationModel.getInstance().setSynchronizationTask(null);
		}
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);

		Log.d("TEST", "SynchronizeProfileListsTask.onPostExecute");

		// The registration is released here only for tasks that registered and finish uncancelled.
		if (registered && !isCancelled()) {
			SynchronizationModel.getInstance().setSynchronizationTask(null);
		}
	}
}
