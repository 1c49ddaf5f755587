/*
 * Full-layout search row that adds a third line with the distance. It replaces the second line
 * with an event date range for event types, or the parent-qualified name otherwise. bind runs the
 * base binding first, then shows or hides the third line from getThirdText.
 */
package com.galrolix.framework.adapter.cell;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.DateModel;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.MapModel;
import com.galrolix.framework.model.vo.ProfileListSearchItem;
import com.galrolix.framework.model.vo.ProfileSummary;

public class SearchProfileFullCell extends SearchProfileBaseCell {

    protected GalrolixTextView tvThirdText;

	public SearchProfileFullCell(BaseActivity activity, LayoutInflater layoutInflater, ViewGroup viewGroup, ImageModel im, Bundle params) {
		super(activity, R.layout.search_profile_cell_full, layoutInflater, viewGroup, im, params);
		tvThirdText = (GalrolixTextView) getCellView().findViewById(R.id.tvThirdText);
	}

	@Override
	public void bind(ProfileSummary pf) {
		super.bind(pf);

		// Third line (distance)
		String third = getThirdText();
		// Only null or empty text hides this line; unlike the base lines, whitespace-only text
		// stays visible.
		if (third == null || third.length() == 0) {
			tvThirdText.setVisibility(View.GONE);
		} else {
			tvThirdText.setVisibility(View.VISIBLE);
		}
		tvThirdText.setText(third);
	}

	@Override
	protected String getSecondText() {
		String full = "";
		ProfileTypeConfiguration profilesTypesConfiguration = GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(profile.getType());
		// Unlike the base version, no subscriber count is added, and the parent-qualified name is
		// shown even when it matches the display name.
		if (profilesTypesConfiguration.isEvent()) {
			// Event date
			full = DateModel.getEventString(profile.getStartDate(), profile.getEndDate(), profile.getFullDay());
		} else {
			
			// Parent
			full = profile.getProfileNameWithParentName();

		}
		return full;
	}

	@Override
	protected String getThirdText() {
		String full = "";
		// Distance exists only on ProfileListSearchItem results; other summaries or a null
		// distance give an empty string, which bind hides.
		if (profile instanceof ProfileListSearchItem) {
			Long d = ((ProfileListSearchItem) profile).getDistance();
			if (d != null) {
				full = MapModel.getInstance().getDistanceFormatted(d);
			}
		}
		return full;
	}

}
