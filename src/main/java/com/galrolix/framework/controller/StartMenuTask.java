/*
 * Starts the main user interface. It marks the app as started and shows the start fragment, in
 * MenuActivity when the slide menu is enabled and otherwise in BaseActivity. It then clears the
 * pending fragment and starts SynchronizeProfileListsTask asynchronously, whose success opens the
 * welcome dialog. The two-argument constructor builds the configured first fragment by reflection
 * and selects the matching menu elements.
 */
package com.galrolix.framework.controller;

import android.util.Log;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.activity.MenuActivity;
import com.galrolix.framework.configuration.MenuElement;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.fragment.FeedsFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ProfileListModel;
import com.galrolix.framework.utils.WelcomeScreenManager;

public class StartMenuTask extends BaseTask<Void> {

	private BaseFragment<?> fragment;
	private boolean synchronize;

	public StartMenuTask(BaseActivity context, BaseFragment<?> fragment,
			boolean synchronize) {
		super(context);
		init(fragment, synchronize);
	}

	@SuppressWarnings("unchecked")
	public StartMenuTask(BaseActivity context, boolean synchronize) {
		super(context);
		BaseFragment<?> fragment = null;
		try {
			// newInstance needs a public no-argument constructor; any exception while looking up
			// or creating the fragment falls back to FeedsFragment.
			fragment = ((Class<BaseFragment<Object>>) GalrolixApp.getInstance()
					.getConfiguration().getFirstFragment()).newInstance();
		} catch (Exception e) {
			fragment = new FeedsFragment();
			e.printStackTrace();
		}

		for (MenuElement menuElement : GalrolixApp.getInstance()
				.getConfiguration().getMenuElements()) {
			// Compares classes by identity, selecting each element whose fragment is the first
			// fragment and deselecting all others.
			menuElement.setSelected(menuElement.getFragmentClass() == GalrolixApp
					.getInstance().getConfiguration().getFirstFragment());
		}

		init(fragment, synchronize);
	}
	
	private void init(BaseFragment<?> fragment, boolean synchronize) {
		this.fragment = fragment;
		this.synchronize = synchronize;

		setErrorVisible(false);
		setProgressCancelable(false);
		setProgressVisible(false);
		setWorkOnGuest(true);
		setWorkWithoutZone(true);
	}

	public StartMenuTask(BaseActivity context, boolean synchronize,
			boolean fragmentDefaultLaunch) {
		this(context, synchronize);
		this.fragmentDefaultLaunch = fragmentDefaultLaunch;

	}
	/**
	 * Only the three-argument constructor sets this; the others leave it false.
	 */
	private boolean fragmentDefaultLaunch = false;

	@Override
	public Void executeTask() throws Exception {
		Log.d("TEST", "StartMenuTask.executeTask");

		GalrolixApp.setStarted(true);

		// True while the profile lists have never been synchronized; it is passed to MenuActivity.
		boolean syncFreeze;
		if (ProfileListModel.getInstance()
				.getLastSynchronizeProfileListsDate() == null) {
			syncFreeze = true;
		} else {
			syncFreeze = false;
		}

		if (GalrolixApp.getInstance().getConfiguration().isSlideMenuEnabled()) {
			MenuActivity.showActivity(getContext(), fragment,
					fragmentDefaultLaunch, syncFreeze);
		} else {
			BaseActivity.showActivity(getContext(), fragment, true, true);
		}

		GalrolixApp.getInstance().getConfiguration().setPendingFragment(null);

		// Runs with synchronizeProfiles false, so only the lists are fetched, not the profiles.
		new SynchronizeProfileListsTask(false, context)
				.executeAsync(new Task.ITaskListener<Void>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(Void result) {
						WelcomeScreenManager.getInstance().openWelcomeDialog();
					}

					@Override
					public void onError(Exception e) {
					}

					@Override
					public void onCancel() {
					}
				});

		// The synchronize flag only adds a log line here.
		if (synchronize) {
			Log.d("TEST", "StartMenuTask.executeTask - synchronize");
		}

		return null;
	}
}
