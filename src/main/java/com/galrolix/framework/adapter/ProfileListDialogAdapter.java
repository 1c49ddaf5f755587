/*
 * Supplies the rows of a profile-picking dialog, one per profile with no section headers. The
 * constructor hands the superclass a flattened element list from ProfileListModel, and getView
 * turns each element into a list-style or grid-style row, depending on the display type chosen at
 * construction. Each row shows the display name and a thumbnail. The thumbnail is bound through
 * the inherited imageModel using the profile type's picto settings with the popup text colour
 * applied. A new row is inflated on every call; convertView is not reused.
 */
package com.galrolix.framework.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.component.ProfileListDialog;
import com.galrolix.framework.configuration.PictoConfiguration;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.ProfileListModel;
import com.galrolix.framework.model.vo.IProfileListElement;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.model.vo.ProfileListItem;
import com.galrolix.framework.utils.Resources;

public class ProfileListDialogAdapter extends GalrolixListAdapter<IProfileListElement> {

	private ProfileListDialog.ProfileListDisplay displayType;

	public ProfileListDialogAdapter(BaseActivity context,
			ProfileList items, ImageModel imageModel, ProfileListDialog.ProfileListDisplay displayType) {
		// The list is flattened by getProfileListWithoutSections before the superclass stores it,
		// because getView casts every element to ProfileListItem.
		super(context, ProfileListModel.getInstance()
				.getProfileListWithoutSections(items).getElements(), imageModel);
		this.displayType = displayType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v=null;
		// Only the List and Grid cases assign v, and the findViewById calls below need one of
		// those two layouts to have been inflated.
		switch (displayType) {
		case List:
			v = LayoutInflater.from(activity).inflate(
					R.layout.profile_list_dialog_itemlist, parent, false);
			break;
		case Grid:
			v = LayoutInflater.from(activity).inflate(
					R.layout.profile_list_dialog_itemgrid, parent, false);
			break;
		}
		TextView tvDisplayName = (TextView) v.findViewById(R.id.tvDisplayName);

		ImagePictoView wivProfile = (ImagePictoView) v
				.findViewById(R.id.wivProfile);

		ProfileListItem item = (ProfileListItem) getItem(position);
		tvDisplayName.setText(item.getDisplayName());

		ProfileTypeConfiguration profileTypeConfiguration = GalrolixApp
				.getInstance().getConfiguration()
				.getProfileTypeConfiguration(item.getType());
		// A separate PictoConfiguration is built from the profile type's settings, and only that
		// new object gets the popup text colour before binding.
		PictoConfiguration pictoConf = new PictoConfiguration(
				profileTypeConfiguration.getPictoConfiguration());
		pictoConf.setPictoTextColor(Resources.ColorResources.PICTO_POPUP_COLOR);
		imageModel.bind(wivProfile, item.getThumbnailUrl(), pictoConf);

		return v;
	}

}
