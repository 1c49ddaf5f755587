/*
 * Profile list dialog that shows its entries in a grid: setParameters picks Grid through the
 * override below, so onCreateView inflates the grid stub.
 */
package com.galrolix.framework.component;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.ProfileList;

public class ProfileListGridDialog extends ProfileListDialog {

	public ProfileListGridDialog() {
		super();
	}

	/**
	 * Hides the parent factory, so calling newInstance on this class still yields a grid dialog.
	 */
	public static ProfileListDialog newInstance(final BaseActivity activity, ProfileList profileList,
                                                String title, ImageModel imageModel) {
        return newGridInstance(activity, profileList, title, imageModel);
    }
	
	public static ProfileListGridDialog newGridInstance(final BaseActivity activity, ProfileList profileList,
													   String title, ImageModel imageModel) {
		ProfileListGridDialog dialog = new ProfileListGridDialog();
		dialog.setParameters(activity, profileList, imageModel);
		dialog.setArguments(generateParameters(title));
		return dialog;
	}

	@Override
	protected ProfileListDisplay getDefaultDisplayType() {
		return ProfileListDisplay.Grid;
	}
}
