/*
 * Shifts the items of a ProfileList by one so a spinner can offer a "no filter" entry first.
 * getCount adds one, getItem maps position p to list item p - 1 and returns null at 0, and getView
 * draws the null entry as emptyElementText with the picture hidden. Every other row shows the
 * display name and a thumbnail styled by the picto configuration of the profile's type.
 */
package com.galrolix.framework.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.model.vo.ProfileListItem;

/**
 * Spinner entries of a profile filter: position 0 is the "no filter" label, then one entry per
 * profile of the list, so profile i is at position i + 1.
 */
public class ProfileListSpinnerAdapter extends GalrolixListAdapter<ProfileListItem> {

	private final String emptyElementText;

	public ProfileListSpinnerAdapter(BaseActivity context, ProfileList profileList, String emptyElementText, ImageModel imageModel) {
		super(context, profileList.getItems(), imageModel);
		this.emptyElementText = emptyElementText;
	}

	@Override
	public int getCount() {
		// Example: a list of 3 profiles gives 4 entries, at positions 0 to 3.
		return super.getCount() + 1;
	}

	/**
	 * Null for the "no filter" entry.
	 */
	@Override
	public ProfileListItem getItem(int position) {
		return position == 0 ? null : super.getItem(position - 1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.profile_list_item, parent, false);
		}
		TextView tvDisplayName = (TextView) convertView.findViewById(R.id.tvDisplayName);
		ImagePictoView wivProfile = (ImagePictoView) convertView.findViewById(R.id.wivProfile);

		ProfileListItem item = getItem(position);
		if (item == null) {
			tvDisplayName.setText(emptyElementText);
			// A recycled view may come from a profile row, so the picture is hidden here and made
			// visible again in the other branch.
			wivProfile.setVisibility(View.GONE);
		} else {
			tvDisplayName.setText(item.getDisplayName());
			wivProfile.setVisibility(View.VISIBLE);
			imageModel.bind(wivProfile, item.getThumbnailUrl(), GalrolixApp.getInstance().getConfiguration()
					.getProfileTypeConfiguration(item.getType()).getPictoConfiguration());
		}

		return convertView;
	}
}
