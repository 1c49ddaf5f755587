/*
 * Cover-style profile cell. It shows the display name, the profile name and the cover image, drawn
 * with a picto configuration derived from the profile's type. Tapping the cover opens the profile
 * through ShowProfileTask. Unlike the base onClick, the show mode here depends on forceTalk alone.
 */
package com.galrolix.framework.adapter.cell;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.ProfileListAdapter;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.configuration.PictoConfiguration;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.controller.ShowProfileTask.ShowMode;
import com.galrolix.framework.fragment.ProfileListFragment;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.utils.Resources.ColorResources;

public class ProfileCoverCell extends ProfileBaseCell {
	protected ImagePictoView ivCover;
	protected GalrolixTextView tvDisplayName;
	protected GalrolixTextView tvProfileName;

	/**
	 * Always inflates profile_cell_cover; the three ids below must exist in it.
	 */
	public ProfileCoverCell(BaseActivity currentActivity, LayoutInflater inflater,
			ViewGroup parent, ImageModel imageModel, Bundle params) {
		super(currentActivity, R.layout.profile_cell_cover, inflater, parent, imageModel, params);

		this.ivCover = (ImagePictoView) getCellView().findViewById(R.id.ivCover);
		this.tvDisplayName = (GalrolixTextView) getCellView().findViewById(R.id.tvDisplayName);
		this.tvProfileName = (GalrolixTextView) getCellView().findViewById(R.id.tvProfileName);
	}

	@Override
	public void bind(ProfileSummary profile) {

		// Stored so the click listener reads the profile bound at the time of the tap.
		this.profile = profile;

		tvDisplayName.setText(profile.getDisplayName());
		tvProfileName.setText(profile.getProfileName());

		// The picto configuration is null when no profile type configuration is found for this
		// profile.
		imageModel.bind(ivCover, profile.getCoverUrl(), getPictoConfigurationForCover(profile));

		// Only the cover image is clickable, and each bind replaces its listener.
		ivCover.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BaseActivity currentActivity = getActivity();
				try {
					// Without a current activity the tap does nothing.
					if (currentActivity != null) {
                        Class fragClass;
                        if ((getAdapter() != null) && (getAdapter() instanceof ProfileListAdapter)) {
                        	fragClass = ((ProfileListAdapter)getAdapter()).getFragment().getClass();
                        } else {
                        	fragClass = ProfileListFragment.class;
                        }
			                // The adapter's show mode is not consulted: FORCE_TALK when forceTalk
			                // is set, DEFAULT otherwise.
			                ShowMode m = null;
							if (forceTalk) {
								m = ShowMode.FORCE_TALK;				
							} else {
								m = ShowMode.DEFAULT;
							}							 			
			                new ShowProfileTask(ProfileCoverCell.this.profile.getProfileId(), null, null, fragClass, getActivity(), m)
									.executeAsync(null);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Returns null when the profile's type has no configuration.
	 */
	protected PictoConfiguration getPictoConfigurationForCover(ProfileSummary profile) {
		ProfileTypeConfiguration config = ProfileModel.getInstance()
				.getProfileTypeConfigurationFromProfile(profile);
		PictoConfiguration pictoConfig = null;
		if (config != null) {
			// Builds a new configuration from the type's own one, then sets it to non-rounded with
			// the cover picto colours.
			pictoConfig = new PictoConfiguration(config.getPictoConfiguration());
			pictoConfig.setRounded(false);
			pictoConfig.setPictoTextColor(ColorResources.PROFILE_HEADER_COVER_PICTO_COLOR);
			pictoConfig
					.setPictoBackgroundColor(ColorResources.PROFILE_HEADER_COVER_PICTO_BACKGROUND_COLOR);
		}
		return pictoConfig;
	}
}
