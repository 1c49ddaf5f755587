/*
 * Lets the user pick a zone: one button opens the full zone list, the other offers a single
 * suggested zone. The suggestion is the first zone found near the device's current location; if
 * there is no location, the search fails or finds nothing, a random zone from the cached zone list
 * is offered instead, and if that list has no zone items the button is hidden. Tapping a
 * suggestion changes the zone and, on success, starts the menu. bind must run after init, because
 * it uses the buttons that init looks up.
 */
package com.galrolix.framework.fragment;

import android.location.Location;
import android.view.View;
import android.widget.Button;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.MenuActivity;
import com.galrolix.framework.controller.ChangeZoneTask;
import com.galrolix.framework.controller.SearchProfileTask;
import com.galrolix.framework.controller.StartMenuTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ProfileListModel;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.model.vo.ProfileListItem;
import com.galrolix.framework.utils.LocationService;
import com.galrolix.framework.utils.Resources;

import java.util.Random;

public class ZoneSelectionFragment extends BaseFragment<Void> {

	private Button btChoice;

	private Button btSuggest;

	@Override
	protected int getLayoutId() {
		return R.layout.zone_selection;
	}

	@Override
	public void init() {
		if(getBaseActivity() instanceof MenuActivity){
			((MenuActivity)getBaseActivity()).disableSliding();
		}
		btChoice = (Button) getView().findViewById(R.id.btChoice);
		btSuggest = (Button) getView().findViewById(R.id.btSuggest);
		setAnalyticsViewName("Home - Select Zone");
	}

	@Override
	public void load() throws Exception {
	}

	@Override
	public void bind() {
		// The navigation bar stays hidden on this screen and is shown again only when the user
		// opens the full list.
		getBaseActivity().hideNavigationBar();
		btChoice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getBaseActivity().showNavigationBar();
				ProfileListZoneFragment prlZoneFrag = ProfileListZoneFragment
						.createFragment(true, null, true);
				getBaseActivity().showFragment(prlZoneFrag, true, true);

			}
		});
		Location location = LocationService.getInstance()
				.getCurrentLocation();
		if (location != null) {
			SearchProfileTask spTAsk = new SearchProfileTask(getBaseActivity(),
					"", GalrolixApp.PROFILE_TYPE_ZONE, null, null, null, null,null, location.getLatitude(), location.getLongitude(),null,null ,null, 0, 1);
			// Search errors are not shown to the user; onError falls back to a random zone
			// instead.
			spTAsk.setErrorVisible(false);
			spTAsk.executeAsync(new Task.ITaskListener<ProfileList>() {

				@Override
				public void onSuccess(ProfileList result) {
					if (result == null || result.getElements() == null
							|| result.getElements().size() == 0) {
						if(!selectRandom()){
							btSuggest.setVisibility(View.GONE);
						}
					} else {
						// Only the first result is offered, and it is cast without a type check.
						final ProfileListItem item = (ProfileListItem) result.getElements().get(0);
						btSuggest.setText(Resources.StringResources
								.ZONE_SELECTION_SUGGESTION(item
										.getDisplayName()));
						btSuggest.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								selectZone(item.getProfileId());
							}
						});
					}
				}

				@Override
				public void onStart() {

				}

				@Override
				public void onError(Exception e) {
					e.printStackTrace();
					if(!selectRandom()){
						btSuggest.setVisibility(View.GONE);
					}

				}

				@Override
				public void onCancel() {

				}
			});
		} else {
			if(!selectRandom()){
				btSuggest.setVisibility(View.GONE);
			}
		}
	}

	private void selectZone(final Long zoneId) {
		// Failure or cancellation of the zone change leaves the user on this screen with no
		// feedback, since those callbacks are empty.
		ChangeZoneTask changeZoneTask = new ChangeZoneTask(getBaseActivity(),
				zoneId);
		changeZoneTask.executeAsync(new Task.ITaskListener<Void>() {

			@Override
			public void onSuccess(Void result) {

				new StartMenuTask(getBaseActivity(), true).executeAsync(null);
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onError(Exception e) {

			}

			@Override
			public void onCancel() {

			}
		});
	}

	/**
	 * Returns true once the suggest button is labelled and wired with a random cached zone, and
	 * false when there is nothing to offer, so the caller can hide the button.
	 */
	private boolean selectRandom() {
		ProfileList zonesList = ProfileListModel.getInstance()
				.getListFromKey(GalrolixApp.PROFILE_LIST_ZONES);
		if (zonesList != null && zonesList.getElements() != null
				&& zonesList.getElements().size() > 0) {
			// Checking that at least one element is a ProfileListItem guarantees the do-while
			// below ends; without it, a list holding no zone items would loop forever.
			boolean hasItem = false;
			for (Object element : zonesList.getElements()) {
				if (element instanceof ProfileListItem) {
					hasItem = true;
					break;
				}
			}
			if (!hasItem) {
				return false;
			}
			boolean selectionOk = false;
			ProfileListItem item = null;
			// pick random entries until one is a zone item
			do {
				Random rand = new Random();
				int selected = rand.nextInt(zonesList.getElements().size());
				if (zonesList.getElements().get(selected) instanceof ProfileListItem) {
					selectionOk = true;
					item = (ProfileListItem) zonesList.getElements().get(
							selected);
				}
			} while (!selectionOk);
			// item is non-null here because the loop exits only after assigning it.
			final Long seletedZoneId = item.getProfileId();
			btSuggest.setText(Resources.StringResources
					.ZONE_SELECTION_SUGGESTION(item.getDisplayName()));
			btSuggest.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectZone(seletedZoneId);
				}
			});
			return true;
		}
		return false;
	}

	public static ZoneSelectionFragment createFragment() {
		return new ZoneSelectionFragment();
	}

}
