package com.galrolix.framework.fragment;

import android.view.ViewGroup;

import com.galrolix.framework.component.ProfileInfoView;

/**
 * Information page of a profile: its header, then a ProfileInfoView whose blocs subclasses fill in
 * bindBlocs().
 */
public abstract class ProfileInfoFragment extends ProfileFragment {

	private ProfileInfoView profileInfoView;

	@Override
	public void init() {
		super.init();
		// A view shown again is bound again with a new information view.
		if (profileInfoView != null && profileInfoView.getParent() != null) {
			((ViewGroup) profileInfoView.getParent()).removeView(profileInfoView);
		}
		profileInfoView = new ProfileInfoView(getBaseActivity(), getImageModel());
	}

	@Override
	public void bind() {
		super.bind();
		if (profile != null) {
			addView(profileInfoView);
			profileInfoView.bind(this);
			profileInfoView.bindProperty(profile);
			bindBlocs();
		}
	}

	protected abstract void bindBlocs();

	public ProfileInfoView getProfileInfoView() {
		return profileInfoView;
	}
}
