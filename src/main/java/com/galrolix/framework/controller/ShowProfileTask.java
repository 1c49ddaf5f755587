/*
 * Opens one profile in the way its configured profile type calls for: a talk screen, a list of
 * child profiles, a resource action (run a function, dial a phone, open a link), a map navigation,
 * or a profile fragment. executeTask runs in the background; it reads the profile entity from
 * ProfileModel and fetches it again through GetProfileFromIdTask when it is missing or older than
 * the requested date. Fragment changes are posted with runOnUiThread and check cancellation again
 * when they run. The task registers itself in ProfileModel while it works and clears that in
 * onPostExecute. Crashlytics keys carry the profile id and name, and are reset unless the
 * profile-fragment branch queued a fragment in the current activity.
 */
package com.galrolix.framework.controller;

import android.util.Log;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.dao.entity.ProfileEntity;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.fragment.ProfileListChildrenFragment;
import com.galrolix.framework.fragment.TalkFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.DateModel;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.GoogleAnalyticsCustomField;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.utils.Util;
import com.crashlytics.android.Crashlytics;

import java.util.Date;

public class ShowProfileTask extends BaseTask<Void> {

	private Long profileId;
	/**
	 * Together with currentFragmentClass, this describes what the caller is showing now, so the
	 * same fragment is not reopened for the same profile.
	 */
	private Long currentProfileId;
	private Class<?> currentFragmentClass;
	private boolean openInNewActivity;
	/**
	 * Minimum freshness of the local copy: an older copy, or a null date, makes the task fetch the
	 * profile again.
	 */
	private Date date;
	private ShowMode showMode;
	/**
	 * When set, opening the profile also sends an analytics event that carries this value as a
	 * custom field.
	 */
	private String urlScheme;

	public String getUrlScheme() {
		return urlScheme;
	}

	public void setUrlScheme(String urlScheme) {
		this.urlScheme = urlScheme;
	}

	/**
	 * The shorter constructors all end in the last one, defaulting to ShowMode.DEFAULT, no current
	 * fragment and the same activity.
	 */
	public ShowProfileTask(Long profileId, Date date, BaseActivity context) {
		this(profileId, date, context, ShowMode.DEFAULT);
	}

	public ShowProfileTask(Long profileId, Date date, BaseActivity context,
			ShowMode showMode, boolean openInNewActivity) {
		this(profileId, date, null, null, context, showMode, openInNewActivity);
	}

	public ShowProfileTask(Long profileId, Date date, BaseActivity context,
			ShowMode showMode) {
		this(profileId, date, null, null, context, showMode);
	}

	public ShowProfileTask(Long profileId, Date date, Long currentProfileId,
			Class<?> currentFragmentClass, BaseActivity context) {
		this(profileId, date, currentProfileId, currentFragmentClass, context,
				ShowMode.DEFAULT);
	}

	public ShowProfileTask(Long profileId, Date date, Long currentProfileId,
			Class<?> currentFragmentClass, BaseActivity context,
			ShowMode showMode) {
		this(profileId, date, currentProfileId, currentFragmentClass, context,
				showMode, false);
	}

	public ShowProfileTask(Long profileId, Date date, Long currentProfileId,
			Class<?> currentFragmentClass, BaseActivity context,
			ShowMode showMode, boolean openInNewActivity) {
		super(context);
		this.profileId = profileId;
		this.currentProfileId = currentProfileId;
		this.date = date;
		this.currentFragmentClass = currentFragmentClass;
		// Both indicators stay off; the activity's own progress bar is shown only when a fetch is
		// needed.
		setLoadingVisible(false);
		setProgressVisible(false);
		this.setWorkOnGuest(true);
		this.showMode = showMode;
		this.openInNewActivity = openInNewActivity;
	}

	@Override
	public Void executeTask() throws Exception {
		Util.hideSoftKeyboard(context);

		GoogleAnalyticsCustomField googleAnalyticsCustomField = null;
		if (getUrlScheme() != null) {
			googleAnalyticsCustomField = new GoogleAnalyticsCustomField(2,
					getUrlScheme());
		}

		// Lets ProfileModel reach the running task until onPostExecute clears the reference.
		ProfileModel.setShowProfileTask_instance(this);

		// FORCE_TALK skips loading entirely and opens the talk fragment for the id, without
		// history.
		if (showMode == ShowMode.FORCE_TALK) {
			getContext().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					getContext().showFragment(
							TalkFragment.createFragment(profileId), false, true);
				}
			});
		} else {

			ProfileEntity profileEntity = ProfileModel.getInstance()
					.getProfileEntity(profileId);

			Date profileEntityUpdatedDateGMT = null;

			if (profileEntity != null) {
				// The local timestamp is converted to GMT so it can be compared with the requested
				// date.
				profileEntityUpdatedDateGMT = DateModel.convertToGmt(profileEntity
						.getLastUpdated());
			}

			// The finally block hides the progress bar whether the fetch succeeded, threw or was
			// never started.
			try {
			// reload the profile when it is missing locally or older than the requested date
			if (profileEntity == null
					|| profileEntityUpdatedDateGMT == null
					|| date == null
					|| date.compareTo(profileEntityUpdatedDateGMT) > 0) {
				getContext().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						context.displayProgressBar(true);
					}
				});

				// Runs synchronously inside this background task and replaces the local entity
				// with the fetched one.
				profileEntity = new GetProfileFromIdTask(profileId, date,
						getContext()).execute();
			}

			// A task cancelled during the fetch shows nothing, though the progress bar is still
			// hidden.
			if (!isCancelled()) {

				Profile profile = ProfileModel.getInstance()
						.getProfileFromEntity(profileEntity, false, true);

				if (googleAnalyticsCustomField != null) {
					GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(
							context,
							profile,
							GoogleAnalyticsModel.Category.SpecialAction,
							GoogleAnalyticsModel.Event.OpenSchemeProfileWithType,
							GoogleAnalyticsModel.SocialAction.None,
							googleAnalyticsCustomField);
				}

				if (profile != null) {
					Crashlytics.setLong("PROFILE_ID", profile.getProfileId());
					Crashlytics.setString("PROFILE_DISPLAY_NAME",
							profile.getDisplayName());
					ProfileTypeConfiguration profileTypeConfiguration = GalrolixApp
							.getInstance().getConfiguration()
							.getProfileTypeConfiguration(profile.getType());
					// Set only when the default branch queues a profile fragment; a category list
					// or a resource action leaves it false.
					boolean hasFragmentTolaunch = false;

					if (profileTypeConfiguration != null) {
						if (profileTypeConfiguration.isCategory()) {
							ProfileListChildrenFragment fragment = new ProfileListChildrenFragment();
							fragment.setParameter(ProfileListChildrenFragment
									.createParameter(profileId, false));

							getContext().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (!isCancelled()) {
										getContext().showFragment(fragment,
												true, true);
									}
								}
							});
						} else if (profileTypeConfiguration.isResource()) {
							// Resources try, in order, the first profile function, a non-blank
							// phone and a non-blank website; a phone of "  " with a website set
							// opens the website.
							if (profile.getProfileFunctions() != null
									&& profile.getProfileFunctions().size() > 0) {
								new ExecuteFunctionTask(getContext(),
										profile.getProfileFunctions().get(0))
										.execute();
							} else if (profile.getPhone() != null
									&& !profile.getPhone().trim().equals("")) {

								Util.makePhoneDial(profile.getPhone());

							} else if (profile.getWebsite() != null
									&& !profile.getWebsite().trim().equals("")) {

								BaseActivity.openLinkInApplication(context,
										profile.getWebsite(), true);
							} else {
								// TODO : throw exception ?
								Log.w("SHOW_PROFILE_TASK",
										"This type of Resource is not supported");
							}
						} else {
							// Navigation needs a location; without one, a navigation mode falls
							// through to the fragment branch. FORCE_NAVIGATION passes false and
							// FORCE_NAVIGATION_WALKING passes true.
							if (showMode == ShowMode.FORCE_NAVIGATION
									&& profile.getLocation() != null) {
								Util.launchGoogleNavigationMap(context,
										profile.getLocation().getLatitude(),
										profile.getLocation().getLongitude(),
										false);
							} else if (showMode == ShowMode.FORCE_NAVIGATION_WALKING
									&& profile.getLocation() != null) {
								Util.launchGoogleNavigationMap(context,
										profile.getLocation().getLatitude(),
										profile.getLocation().getLongitude(),
										true);
							} else {

								BaseFragment<Object> fragment = null;

								// The primary fragment is used when no current fragment is known,
								// or the current one is another class, or it shows another or
								// unknown profile. Example: current class equals the primary
								// fragment and currentProfileId equals profileId, so
								// getProfileFragment2 is used if configured, and otherwise nothing
								// opens.
								if (profileTypeConfiguration
										.getProfileFragment() != null
										&& ((currentFragmentClass != null && (!currentFragmentClass
												.equals(profileTypeConfiguration
														.getProfileFragment())
												|| currentProfileId == null || !currentProfileId
												.equals(profileId))) || currentFragmentClass == null)) {
									// newInstance needs a public no-arg constructor.
									fragment = profileTypeConfiguration
											.getProfileFragment().newInstance();
								} else if (profileTypeConfiguration
										.getProfileFragment2() != null) {
									fragment = profileTypeConfiguration
											.getProfileFragment2()
											.newInstance();
								}

								if (fragment != null) {

									fragment.setParameter(profileId);

									// A final copy is needed so the anonymous Runnable can use the
									// fragment.
									final BaseFragment<Object> finalFragment = fragment;
									hasFragmentTolaunch = true;

									getContext().runOnUiThread(
											new Runnable() {

												@Override
												public void run() {
													// Checked again on the UI thread because the task
													// can be cancelled between posting and running.
													if (!isCancelled()) {
														if (openInNewActivity)
															BaseActivity
																	.showActivity(
																			getContext(),
																			finalFragment);
														else
															getContext()
																	.showFragment(
																			finalFragment,
																			true,
																			true);
													}
												}
											});

								}

							}
						}
					}

					// With a new activity, or with no profile fragment queued here, the crash keys
					// no longer describe the screen in front.
					if (!hasFragmentTolaunch || openInNewActivity) {
						Crashlytics.setLong("PROFILE_ID", -1);
						Crashlytics.setString("PROFILE_DISPLAY_NAME", null);
					}
				}

			}
			} finally {
				getContext().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						context.displayProgressBar(false);
					}
				});
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// Releases the registration made at the start of executeTask.
		ProfileModel.setShowProfileTask_instance(null);
	}

	/**
	 * DEFAULT lets the profile type decide what to show; the other modes force the talk screen or
	 * a navigation launch.
	 */
	public static enum ShowMode {
		DEFAULT, FORCE_TALK, FORCE_NAVIGATION, FORCE_NAVIGATION_WALKING
	}
}
