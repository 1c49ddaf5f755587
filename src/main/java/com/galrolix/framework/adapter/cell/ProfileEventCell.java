/*
 * Event-style profile cell. It shows the display name, a second line describing the event's dates,
 * and a date widget bound to the start date. Text lines that are empty are collapsed. A tap
 * anywhere on the cell goes to the base onClick.
 */
package com.galrolix.framework.adapter.cell;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.ProfileDate;
import com.galrolix.framework.model.DateModel;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.ProfileSummary;

public class ProfileEventCell extends ProfileBaseCell {

	protected GalrolixTextView tvMain;
	protected GalrolixTextView tvSecond;
	protected ProfileDate profileDate;

	public ProfileEventCell(BaseActivity activity, LayoutInflater inflater, ViewGroup parent,
			ImageModel imageModel, Bundle parameters) {
		super(activity, R.layout.profile_cell_event, inflater, parent, imageModel, parameters);

		tvMain = (GalrolixTextView) getCellView().findViewById(R.id.tvMain);
		tvSecond = (GalrolixTextView) getCellView().findViewById(R.id.tvSecond);
		profileDate = (ProfileDate) getCellView().findViewById(R.id.profileDate);
	}

	@Override
	public void bind(ProfileSummary profile) {
		this.profile = profile;

		// An empty or null name sets the view GONE so the layout closes the gap. Because VISIBLE
		// is set explicitly in the other branch, a reused cell recovers from an earlier hidden
		// state.
		if (TextUtils.isEmpty(profile.getDisplayName())) {
			tvMain.setVisibility(View.GONE);
		} else {
			tvMain.setVisibility(View.VISIBLE);
			tvMain.setText(profile.getDisplayName());
		}

		// Hidden under the same empty-text rule as the display name.
		String second = generateSecondText(profile);
		if (TextUtils.isEmpty(second)) {
			tvSecond.setVisibility(View.GONE);
		} else {
			tvSecond.setVisibility(View.VISIBLE);
			tvSecond.setText(second);
		}

		profileDate.bind(profile.getStartDate());

		// The listener is set on the whole cell view, and it delegates to ProfileBaseCell.onClick,
		// which reads the profile stored above.
		getCellView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ProfileEventCell.this.onClick();
			}
		});
	}

	/**
	 * Overridable hook. The default passes the start date, end date and full-day flag to
	 * DateModel.getEventString.
	 */
	protected String generateSecondText(ProfileSummary profile) {
		return DateModel.getEventString(profile.getStartDate(), profile.getEndDate(),
				profile.getFullDay());
	}
}
